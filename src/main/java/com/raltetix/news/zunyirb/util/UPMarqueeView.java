/*
 * A ViewFlipper that cycles through a list of views, one flip every three seconds, using slide-in
 * and slide-out animations loaded from resources. setViews swaps in the new children and starts
 * the cycle.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.raltetix.news.zunyirb.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {

	private boolean isSetAnimDuration = false;
	/**
	 * Flip interval in milliseconds. It is applied once in init, so changing the field afterwards
	 * does not affect a running flipper.
	 */
	private int interval = 3000;
	private int animDuration = 0; // 动画时间
	private Context mContext;

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.mContext = context;
		this.setAutoStart(true);
		this.setFlipInterval(interval);
		Animation animIn = AnimationUtils.loadAnimation(mContext,R.anim.anim_marquee_in);
		// isSetAnimDuration is still false when init runs, so both animations keep the durations
		// defined in their resources.
		if (isSetAnimDuration)
			animIn.setDuration(animDuration);
		this.setInAnimation(animIn);
		Animation animOut = AnimationUtils.loadAnimation(mContext,R.anim.anim_marquee_out);
		if (isSetAnimDuration)
			animOut.setDuration(animDuration);
		this.setOutAnimation(animOut);
	}

	/**
	 * 设置循环显示的View
	 * 
	 * @param views
	 *            View 列表
	 */
	public void setViews(List<View> views) {
		// A null or empty list leaves the current children and the flipping state untouched.
		if (views == null || views.size() == 0)
			return;

		// Old children are removed first, so repeated calls replace the views instead of appending
		// to them.
		this.removeAllViews();

		for (int i = 0; i < views.size(); i++) {
			this.addView(views.get(i));
		}

		this.startFlipping();
	}

}

/*
 * Helpers for dragging channel items in a column editor. getView snapshots a view into an
 * ImageView, and getMoveViewGroup adds a full-window LinearLayout on the decor view. getMoveView
 * places a view in such a group at given coordinates through its margins. saveChannel then stores
 * both lists so each item's added flag and position match its list and index.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;

import java.sql.SQLException;
import java.util.List;

public class EditColumnUtil {

	/**
	 * Destroying the old cache first forces a fresh render. The bitmap is copied before the cache
	 * is disabled, because disabling discards the cached bitmap.
	 */
	public static ImageView getView(View v, Context context) {
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(bm);
		return iv;
	}

	/**
	 * xy holds x at index 0 and y at index 1, used as left and top margins; the view must have no
	 * parent yet, or addView throws.
	 */
	public static View getMoveView(ViewGroup viewGroup, View view, int[] xy) {
		int x = xy[0];
		int y = xy[1];

		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	public static ViewGroup getMoveViewGroup(Activity activity) {
		Window window = activity.getWindow();
		ViewGroup win = (ViewGroup) window.getDecorView();
		LinearLayout moveLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams winParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		moveLayout.setLayoutParams(winParams);
		win.addView(moveLayout);
		return moveLayout;
	}

	/**
	 * Positions restart at 0 for each list. For example, active [A, B] and other [C] store A as
	 * flag "1" at 0, B as "1" at 1, and C as "0" at 0. A failed write is only logged, and the loop
	 * continues.
	 */
	public static void saveChannel(ClassifyDao dao,
			List<ClassifyInfo> active, List<ClassifyInfo> other) {
		for (int i = 0; i < active.size(); i++) {
			ClassifyInfo channelItem = active.get(i);
			channelItem.setColumnIsAdd("1");
			channelItem.setPosition(i);
			try {
				dao.createOrUpdate(channelItem);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < other.size(); i++) {
			ClassifyInfo channelItem = other.get(i);
			channelItem.setColumnIsAdd("0");
			channelItem.setPosition(i);
			try {
				dao.createOrUpdate(channelItem);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Shows a full-screen loading popup centred over a given parent view, with a rounded background
 * and the caption passed to the constructor. The constructor only stores its arguments. Each
 * showPop call builds and shows a new PopupWindow and returns it, so the caller holds the handle
 * needed to dismiss it.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;

public class LoadPopWindow {

	private String title;
	private PopupWindow window;
	private Context context;
	private View parent;

	public LoadPopWindow(Context context, View parent, String title) {
		this.context = context;
		this.parent = parent;
		this.title = title;
	}

	public PopupWindow showPop() {
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(10f);
		gd.setColor(this.context.getResources().getColor(
				R.color.background));
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.loading, null);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.process_linear);
		linearLayout.setBackgroundDrawable(gd);
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(this.title);
		TextView text=(TextView) view.findViewById(R.id.uploadPercent);
		// The percentage line in the shared loading layout is hidden because this class never
		// fills it in.
		text.setVisibility(View.GONE);
		// Each call overwrites the window field, so an earlier popup stays on screen unless the
		// caller dismissed it.
		window = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		window.setOutsideTouchable(false);
		
		this.window.showAtLocation(this.parent, Gravity.CENTER, 0, 0);
		return window;
	}

}

/*
 * Every conversion funnels into dip2px, so changing its rounding changes all fourteen names at
 * once.
 */
package com.obdedex.lib.image;

import android.content.Context;

/** dp to px (rounded) for the screen's density; every name callers use goes to dip2px. */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
		// is 27.5 + 0.5, giving 28 px. The cast truncates toward zero, so -10 dp gives -27, not
		// -28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * All names from here down, including the radius ones, return exactly what dip2px returns.
	 */
	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toPixels(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toPixelSize(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int sizeDpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPxRadius(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPxRadius(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int radiusDpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int radiusToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toRadiusPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int cornerRadius(Context context, float dp) {
		return dip2px(context, dp);
	}
}

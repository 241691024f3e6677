/*
 * Static lookups of screen dimensions, taken from the resources' display metrics, the default
 * display and the framework's status_bar_height resource, plus status bar colouring; none of them
 * keeps state.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/** Screen and status bar sizes. */
public class ScreenUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The display size in pixels. */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        return point;
    }

    /** Height of the status bar in pixels (0 when the system has none). */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, hence the 0 fallback.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Colours the status bar and keeps the screen's root view below it. */
    public static void setTranslucentStatus(Activity activity, View rootView, String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour is parsed with Color.parseColor, for example "#FF0000"; text it cannot
            // parse throws IllegalArgumentException. Before Lollipop the colour is skipped and
            // only the fitsSystemWindows step runs.
            activity.getWindow().setStatusBarColor(Color.parseColor(color));
        }
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
        }
    }
}

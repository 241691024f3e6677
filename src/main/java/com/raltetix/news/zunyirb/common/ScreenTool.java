/*
 * Reads the screen width in pixels from the context's display metrics, so it follows the current
 * orientation.
 */
package com.raltetix.news.zunyirb.common;

import android.content.Context;

public class ScreenTool {
    /** Width of the screen in pixels. */
    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

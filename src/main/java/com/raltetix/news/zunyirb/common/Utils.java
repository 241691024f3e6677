/*
 * Returns the screen size as a new two-element list, with width at index 0 and height at index 1,
 * read from the context's display metrics.
 */
package com.raltetix.news.zunyirb.common;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    /** The screen's width and height in pixels, in that order. */
    public static List<Integer> getScreenWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        List<Integer> size = new ArrayList<Integer>();
        size.add(metrics.widthPixels);
        size.add(metrics.heightPixels);
        return size;
    }
}

/*
 * Binds VolunteerType items through CategoryAdapter, passing along the theme color and a fixed 2
 * whose use is defined in CategoryAdapter.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Context;

import com.raltetix.news.zunyirb.adapter.CategoryAdapter;

import java.util.List;

/** Rows of the volunteer classify drop-down: a CategoryAdapter of classifies. */
public class VolTypeAdapter extends CategoryAdapter<VolunteerType> {

    public VolTypeAdapter(Context context, List<VolunteerType> list, String themeColor) {
        super(context, list, themeColor, 2);
    }
}

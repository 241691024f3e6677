/*
 * Fixes the type code to 1, so each item's label comes from VolunteerStatuBean.getText.
 */
package com.raltetix.news.zunyirb.adapter;

import android.content.Context;

import com.raltetix.news.zunyirb.yanbian.VolunteerStatu;

import java.util.List;

/** Rows of the volunteer state drop-down: a CategoryAdapter of states. */
public class WindowAdapter extends CategoryAdapter<VolunteerStatu.VolunteerStatuBean> {

    public WindowAdapter(Context context, List<VolunteerStatu.VolunteerStatuBean> list, String themeColor) {
        super(context, list, themeColor, 1);
    }
}

/*
 * Makes a ListView report the full height of all its rows, so every item shows when its parent
 * scrolls the list as a whole.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that measures all its rows, for use inside a ScrollView or a list row. */
public class DefineListview extends ListView {

    public DefineListview(Context context) {
        super(context);
    }

    public DefineListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an AT_MOST height this large, ListView measures every child and sums their heights.
        // The shift keeps the value inside the size bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

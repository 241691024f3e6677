// Stand-in for FlycoTabLayout's SegmentTabLayout: a bordered row of tabs from titles; the selected
// one is filled with the indicator colour.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SegmentTabLayout extends TabStrip {
    private final GradientDrawable border = new GradientDrawable();

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(border);
        underline = false;
    }

    public void setTabData(String[] titles) {
        setTitles(titles);
    }

    public void setBarStrokeColor(int color) {
        // The stroke is always one dp wide here, while FlycoTabLayout lets its width be set.
        border.setStroke((int) getResources().getDisplayMetrics().density, color);
    }

    public void setDividerColor(int color) {
        ColorDrawable line = new ColorDrawable(color) {
            @Override
            public int getIntrinsicWidth() {
                return 1;
            }
        };
        tabs.setDividerDrawable(line);
        tabs.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    @Override
    void refresh() {
        super.refresh();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundColor(i == current ? indicatorColor : 0);
        }
    }
}

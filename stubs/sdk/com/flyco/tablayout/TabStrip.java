// Shared part of the FlycoTabLayout stand-ins: a scrollable row of title tabs, one selected.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends HorizontalScrollView {
    final LinearLayout tabs;
    private final Paint paint = new Paint();
    int current;
    int selectColor = 0xffffffff;
    int unselectColor = 0xff666666;
    int indicatorColor = 0xffffffff;
    boolean underline = true;
    private OnTabSelectListener listener;

    TabStrip(Context context, AttributeSet attrs) {
        // The tl_ attributes from layout XML are never read, so colours and sizes come only from
        // the setters; FlycoTabLayout reads them from attrs.
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    void setTitles(CharSequence[] titles) {
        tabs.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        if (current >= titles.length) {
            current = 0;
        }
        refresh();
    }

    private void onTabClick(int position) {
        if (position != current) {
            setCurrentTab(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    public void setCurrentTab(int position) {
        // Selecting a tab does not scroll it into view here, as FlycoTabLayout's sliding layout
        // does.
        current = position;
        refresh();
    }

    public int getCurrentTab() {
        return current;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        refresh();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        refresh();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        refresh();
    }

    void refresh() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == current ? selectColor : unselectColor);
        }
        invalidate();
    }

    /** Underlines the selected tab with the indicator colour. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (underline && tab != null) {
            paint.setColor(indicatorColor);
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), paint);
        }
    }
}

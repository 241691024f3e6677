/*
 * A ViewPager whose touch handling and intercept checks catch IllegalArgumentException from the
 * base class, print it and carry on.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the base call throws, false is returned, so the event is reported as not handled.
        boolean onTouchEvent = false;
        try {
            onTouchEvent = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return onTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On an exception, false means the pager does not intercept, and the event goes on to the
        // child.
        boolean onInterceptTouchEvent = false;
        try {
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return onInterceptTouchEvent;
    }
}

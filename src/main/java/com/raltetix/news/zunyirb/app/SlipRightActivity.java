/*
 * Closes the screen on a right swipe by comparing where the finger went down with where it came
 * up; every other touch goes through the normal dispatch.
 */
package com.raltetix.news.zunyirb.app;

import android.view.MotionEvent;

/**
 * A screen that closes when the user slides a finger to the right across it (a web screen base,
 * as YuQingDetailActivity keeps its page in mWebView).
 */
public class SlipRightActivity extends BaseWebActivity {
    private float downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is kept in the fields so the matching ACTION_UP can measure the
                // slide.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Example on a 1080-pixel-wide screen: the slide must exceed 360 pixels to the
                // right, and a 400-pixel slide may drift less than 200 pixels up or down.
                float dx = ev.getX() - downX;
                // a mostly horizontal slide to the right over a third of the screen width
                if (dx > getResources().getDisplayMetrics().widthPixels / 3f
                        && Math.abs(ev.getY() - downY) < dx / 2) {
                    finish();
                    // Returning true without calling super keeps the finishing ACTION_UP from
                    // reaching the views under the finger.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

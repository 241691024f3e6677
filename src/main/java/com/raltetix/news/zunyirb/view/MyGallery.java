/*
 * Drives the banner by sending the Gallery's own DPAD key steps. The timer runnable reposts itself
 * every INTERVAL while running is true. Flings are turned into single key steps. Touches lock out
 * the parent set through setParentView. Attach and detach pause and resume the timer without
 * changing running.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;

/**
 * The headline banner: a Gallery that moves one picture per fling, turns on its own every few
 * seconds between startTimer() and stopTimer(), and keeps a parent list from taking its drags.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
    /**
     * Delay in milliseconds between automatic turns, and before the first one.
     */
    private static final long INTERVAL = 4000;
    private ViewGroup parentView;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Checking running lets a callback already queued when stopTimer() runs end the chain.
            if (!running) return;
            // With zero or one picture there is nothing to turn to, but the chain keeps going so
            // that items added later start turning.
            if (getCount() > 1) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void startTimer() {
        // Removing any queued turn first means repeated starts keep one chain instead of stacking
        // several.
        removeCallbacks(turn);
        running = true;
        postDelayed(turn, INTERVAL);
    }

    public void stopTimer() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) return false;
        // Velocity is ignored, so every fling moves exactly one picture. A finger moving right
        // shows the previous picture (LEFT); a finger moving left shows the next one.
        onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentView != null) {
            int action = ev.getActionMasked();
            // The parent is locked out only while the finger is down or moving; UP and CANCEL pass
            // false, which hands control back.
            parentView.requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the queued turn but left running true, so a banner that was turning
        // starts again when it is reattached.
        if (running) startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}

/*
 * Opens the row by scrolling this view's content by the button width; the children themselves are
 * never moved. A touch records its start in down. checkDrag turns it into a horizontal drag past
 * the touch slop. onTouchEvent follows the finger with a clamped scroll, and release snaps open or
 * closed at half the button width. open and close animate scrollX and tell the listener only when
 * the state changes.
 */
package com.raltetix.news.zunyirb.pullto;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to show a button. Its first child is the row at full width, its
 * second child (the delete button) lies just right of it. The listener hears a touch going down
 * and the row opening or closing.
 */
public class SwipeView extends ViewGroup {
    private OnSwipeChangeListener listener;
    /**
     * Movement in pixels below which a gesture is not yet a drag.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * Scroll offset at touch down, so dragging an open row continues from its open position.
     */
    private int startScroll;
    /**
     * open is the last reported state, not the live scroll. Only open() and close() change it.
     */
    private boolean dragging, open;

    public interface OnSwipeChangeListener {
        void onOpen(SwipeView view);

        void onDown(SwipeView view);

        void onClose(SwipeView view);
    }

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeChangeListener(OnSwipeChangeListener listener) {
        this.listener = listener;
    }

    public void open() {
        // Animates even when already open, which also settles a partly dragged row.
        ObjectAnimator.ofInt(this, "scrollX", menuWidth()).setDuration(200).start();
        if (!open) {
            open = true;
            if (listener != null) listener.onOpen(this);
        }
    }

    public void close() {
        ObjectAnimator.ofInt(this, "scrollX", 0).setDuration(200).start();
        if (open) {
            open = false;
            if (listener != null) listener.onClose(this);
        }
    }

    private int menuWidth() {
        // Without a second child the width is 0, so the row cannot open.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        LayoutParams lp = content.getLayoutParams();
        // The row gets full width. An exact height from its layout params is used; otherwise it
        // measures unconstrained, since the wrap and match constants are negative.
        int heightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = content.getMeasuredHeight();
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            LayoutParams mlp = menu.getLayoutParams();
            int widthSpec = mlp != null && mlp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(mlp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // The button is forced to the row's height, with a fixed width from its params or its
            // own measured width.
            menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The measured width leaves out the button, which lies past the right edge and is reached
        // only by scrolling.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View content = getChildAt(0);
        content.layout(0, 0, width, content.getMeasuredHeight());
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Placed from x = width, so a scrollX equal to its width shows it exactly.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkDrag(ev)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    // Moving the finger left raises the scroll. With startScroll 0, downX 300 and
                    // x now 200, the scroll is 100, then clamped to 0..button width.
                    int x = (int) (startScroll + downX - ev.getX());
                    setScrollX(Math.max(0, Math.min(menuWidth(), x)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Snaps at half the button width: with a 200 px button, 101 opens and 100
                    // closes.
                    if (getScrollX() > menuWidth() / 2) open();
                    else close();
                } else if (open) {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        // A down is ignored while a drag is still marked, keeping the earlier start point.
        if (dragging) return;
        downX = ev.getX();
        downY = ev.getY();
        startScroll = getScrollX();
        if (listener != null) listener.onDown(this);
    }

    private boolean checkDrag(MotionEvent ev) {
        if (dragging) return true;
        float dx = ev.getX() - downX;
        // Needs at least touchSlop of horizontal motion, and more horizontal than vertical. With
        // slop 16, dx 20 and dy 25 stays a vertical gesture for the parent.
        if (Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(ev.getY() - downY)) return false;
        dragging = true;
        // Moves the start to where dragging began, so the row does not jump by the slop distance.
        downX = ev.getX();
        // Stops a parent list from taking the gesture for its own vertical scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }
}

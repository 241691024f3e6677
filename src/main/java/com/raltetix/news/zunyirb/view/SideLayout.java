/*
 * A FrameLayout that refuses a touch gesture once it moves faster sideways than vertically. Every
 * event is fed to a VelocityTracker. On a move where the horizontal speed beats the vertical
 * speed, dispatch returns false and the children do not receive that event.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.FrameLayout;

/**
 *侧滑方拦截方法
 *
 * **/
public class SideLayout extends FrameLayout {
    /**
     * Created lazily and recycled on up, on cancel, or on the first mostly horizontal move.
     */
    private VelocityTracker mVelocityTracker;

    public SideLayout(Context context) {
        super(context);
    }


    public SideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the comparison of the two speeds matters, so the unit value does not change
                // the outcome. For example, X 300 and Y -120 gives 300 > 120, so the event is
                // refused.
                mVelocityTracker.computeCurrentVelocity(500);
                if (Math.abs(mVelocityTracker.getXVelocity()) > Math.abs(mVelocityTracker.getYVelocity())) {
                    // Releasing here means the next event starts a new tracker with no earlier
                    // history.
                    releaseVelocityTracker();
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}

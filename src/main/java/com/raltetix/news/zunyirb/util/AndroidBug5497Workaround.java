/*
 * Keeps the activity's content view as tall as the part of the window still visible, so a keyboard
 * over a full-screen window does not cover the focused input. assistActivity hooks a global-layout
 * listener onto the first child of the window's content frame. After every layout pass, the
 * listener compares the bottom edge of the visible frame with the one seen last time. Only when
 * that edge moved does it rewrite the child's layout height and request a new layout. It must be
 * called after setContentView, because the child at index 0 has to exist already.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android bug 5497: a full-screen (translucent status bar) window is not resized when the soft
 * keyboard opens. This shrinks the content to the visible part of the window, so pages and
 * inputs stay above the keyboard.
 */
public class AndroidBug5497Workaround {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Bottom edge of the visible frame at the last resize; it starts at 0, so the first layout
     * pass always sets a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        // The instance is kept alive by the listener it registers, so the caller needs no
        // reference to it.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root view 2000 px tall, visible bottom at 1200 gives a difference of 800,
            // which is more than 500, so the child is set to 1200 px. A difference of at most a
            // quarter, such as a system bar, restores the full 2000 px.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}

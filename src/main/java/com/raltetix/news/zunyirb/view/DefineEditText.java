/*
 * Lets a multi-line edit box inside a scrolling parent scroll its own text. While a finger is down
 * or moving, it asks the parent not to intercept only when the text can scroll up or down; when
 * all the text fits, the parent still gets the drag.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** A multi-line EditText that scrolls its own text instead of letting a parent ScrollView take the drag. */
public class DefineEditText extends EditText {

    public DefineEditText(Context context) {
        super(context);
    }

    public DefineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        // On ACTION_UP the request is not renewed, because the gesture ends there.
        if (getParent() != null && event.getActionMasked() != MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(canScroll);
        }
        return super.onTouchEvent(event);
    }
}

/*
 * A TextView whose line limit switches between three lines and no limit, driven by a state value
 * that a list row passes each time it binds.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows a few lines collapsed and all of them expanded; the list rows hand it the
 * text once their width is known.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** state 0 shows the text collapsed, any other state shows it whole. */
    public void updateForRecyclerView(CharSequence text, int width, int state) {
        // For example, state 0 gives maxLines 3, while state 1 or -1 gives Integer.MAX_VALUE,
        // which shows every line.
        int lines = state == 0 ? COLLAPSED_LINES : Integer.MAX_VALUE;
        // The limit is reset only when it changes, so binding the same row again does not force a
        // new layout.
        if (getMaxLines() != lines) {
            setMaxLines(lines);
        }
        // The comparison is done on strings, so equal text in another CharSequence type is not set
        // again; a null text throws here.
        if (!text.toString().equals(getText().toString())) {
            setText(text);
        }
    }
}

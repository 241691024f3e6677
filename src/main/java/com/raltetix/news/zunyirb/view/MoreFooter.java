/*
 * A list footer view that switches between an idle "fetch more" prompt and a loading state with a
 * spinner. Every constructor inflates the footer layout into this frame and starts in the idle
 * state. Callers switch states with loading and reset.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;

public class MoreFooter extends FrameLayout {

    private TextView mText;
    private ProgressBar mProgress;

    public MoreFooter(Context context) {
        super(context);
        init();
    }

    public MoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this frame as root attaches the layout as a child and returns the frame
        // itself, so the lookups search the new children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.more_footer, this);
        mText = (TextView) v.findViewById(R.id.more_footer_text);
        mProgress = (ProgressBar) v.findViewById(R.id.more_footer_progress);
        reset();
    }

    public void loading() {
        mText.setVisibility(View.VISIBLE);
        // Only the text changes from reset. The spinner is made visible beside it.
        mText.setText(getContext().getString(R.string.loading));
        mProgress.setVisibility(View.VISIBLE);
    }

    public void reset() {
        // Shows the idle fetch-more prompt.
        mText.setVisibility(View.VISIBLE);
        // The prompt string is formatted with a fixed count of 15. The spinner is hidden until
        // loading is called.
        mText.setText(getContext().getString(R.string.fetch_more, Integer.valueOf(15)));
        mProgress.setVisibility(View.GONE);
    }

}

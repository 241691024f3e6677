/*
 * Works as a small state machine. In IDLE, touches move the content. Release picks REFRESHING or
 * LOADING, holds the content one bar height away and calls the listener. The layout then ignores
 * touches until refreshFinish or loadmoreFinish shows the result and, 300 ms later, slides back.
 * offset is the one position value, and move applies it to the content, header and footer
 * together.
 */
package com.raltetix.news.zunyirb.pullto;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A layout around one scrolling content view (its child in the layout file). Pulled down when the
 * content is at its top, it shows a header and, released past the header's height, calls
 * onRefresh; pulled up at the bottom it calls onLoadMore. The listener ends either with
 * refreshFinish / loadmoreFinish (0 = done, otherwise failed), which slide the content back.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * Only IDLE lets touches drive the layout. The other two states hold until a finish call.
     */
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private OnRefreshListener listener;
    private TextView header, footer;
    private View content;
    /**
     * lastY is the y of the previous event. offset is the content shift in pixels: positive when
     * pulled down, negative when pulled up.
     */
    private float lastY, offset;
    /**
     * True once the current gesture has shifted the content. From then on the children get one
     * cancel and no further events of that gesture.
     */
    private boolean pulling;
    private int state = IDLE;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void refreshFinish(int refreshResult) {
        finish(refreshResult == 0 ? "刷新成功" : "刷新失败");
    }

    public void loadmoreFinish(int refreshResult) {
        finish(refreshResult == 0 ? "加载成功" : "加载失败");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child from the layout file counts as content. The labels are added after
        // it, so they draw on top.
        content = getChildCount() > 0 ? getChildAt(0) : null;
        header = label(Gravity.TOP);
        footer = label(Gravity.BOTTOM);
        move(0);
    }

    private TextView label(int gravity) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        // Each label is one bar high and pinned to the top or bottom. move then translates it out
        // of view.
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight(), gravity));
        return label;
    }

    private int barHeight() {
        // 50 dp converted to pixels on each call, e.g. 150 px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    private void move(float newOffset) {
        offset = newOffset;
        if (content != null) content.setTranslationY(offset);
        // At offset 0 the header sits just above the top edge and the footer just below the
        // bottom, so both stay hidden until pulled.
        header.setTranslationY(offset - barHeight());
        footer.setTranslationY(offset + barHeight());
        // Texts change only while idle, so the in-progress and result texts survive the slide
        // back.
        if (state == IDLE) {
            header.setText(offset > barHeight() ? "释放立即刷新" : "下拉刷新");
            footer.setText(-offset > barHeight() ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void finish(String text) {
        (state == LOADING ? footer : header).setText(text);
        state = IDLE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the slide back if a new pull has started within the 300 ms.
                if (state == IDLE && !pulling) move(0);
            }
        }, 300);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without content, or while refreshing or loading, touches go straight to the children.
        if (content == null || state != IDLE) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving gives drag resistance: a 200 px finger move shifts the content 100 px.
                // With a 150 px bar, a refresh needs more than 300 px of finger travel.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A pull down begins only when the content cannot scroll further up. Once shifted,
                // any movement continues the pull, clamped at 0, so one gesture cannot cross to
                // the load side.
                if (offset > 0 || (offset == 0 && dy > 0 && !content.canScrollVertically(-1))) {
                    move(Math.max(0, offset + dy));
                } else if (offset < 0 || (offset == 0 && dy < 0 && !content.canScrollVertically(1))) {
                    move(Math.min(0, offset + dy));
                }
                if (offset != 0 && !pulling) {
                    pulling = true;
                    // Sends the children a copy turned into a cancel, so a list stops its own
                    // press or scroll. The copy comes from obtain and is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Move events are consumed during a pull, so the content does not scroll as well.
                if (pulling) return true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // Must pass one bar height: with a 150 px bar, offset 160 refreshes and offset 120 slides
        // back.
        if (offset > barHeight()) {
            state = REFRESHING;
            header.setText("正在刷新...");
            // The content stays one bar down, so the header text stays visible while the listener
            // works.
            move(barHeight());
            // The state is set before the call, so a refreshFinish made inside onRefresh still
            // takes effect.
            if (listener != null) listener.onRefresh(this);
        } else if (-offset > barHeight()) {
            state = LOADING;
            footer.setText("正在加载...");
            move(-barHeight());
            if (listener != null) listener.onLoadMore(this);
        } else {
            move(0);
        }
    }
}

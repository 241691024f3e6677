/*
 * Draws evenly spaced stops along a line, with the current stop enlarged and red. All touch and
 * step input goes through select(), which clamps the index, ignores no-op changes and notifies the
 * listener. setString() and setCurrentPosition() only redraw and never call the listener.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider of labelled stops (the font sizes of the article page). A tap or drag picks
 * the nearest stop; pre()/next() step; each change of stop is reported to the listener.
 */
public class SlideSelectView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so drawing and touch do nothing until setString() is called.
     */
    private String[] strings = new String[0];
    /**
     * Index into strings of the highlighted stop.
     */
    private int currentPosition;
    private onSelectListener listener;

    public interface onSelectListener {
        void onSelect(int pos);
    }

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp(1));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setString(String[] strings) {
        // null is stored as an empty array, and the current index is pulled back inside the new
        // bounds (0 when the array is empty).
        this.strings = strings == null ? new String[0] : strings;
        if (currentPosition >= this.strings.length) currentPosition = Math.max(0, this.strings.length - 1);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // The value is stored as given, without calling the listener.
        currentPosition = position;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void pre() {
        select(currentPosition - 1);
    }

    public void next() {
        select(currentPosition + 1);
    }

    private void select(int position) {
        // No stops means nothing can be selected.
        if (strings.length == 0) return;
        // The index is clamped to the valid range, so pre() at stop 0 and next() at the last stop
        // are no-ops.
        position = Math.max(0, Math.min(strings.length - 1, position));
        if (position == currentPosition) return;
        currentPosition = position;
        invalidate();
        if (listener != null) listener.onSelect(position);
    }

    private float stopX(int i) {
        // Stops are spread across the width minus a 20dp margin on each side. For example, with a
        // width of 360px, a 40px margin and 5 stops, stop 2 sits at 40 + 280·2/4 = 180.
        float margin = dp(20);
        float width = getWidth() - 2 * margin;
        // With one stop there is no span to divide, so it is centred; this also avoids dividing by
        // zero.
        return strings.length < 2 ? getWidth() / 2f : margin + width * i / (strings.length - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fills what the parent allows, and the height defaults to 60dp unless the
        // parent imposes one.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strings.length == 0) return;
        // The line sits at two thirds of the height, leaving room above it for the labels 16dp
        // higher.
        float lineY = getHeight() * 2 / 3f;
        // The line runs from the first stop to the last, drawn in grey before the loop recolours
        // the paint.
        canvas.drawLine(stopX(0), lineY, stopX(strings.length - 1), lineY, linePaint);
        for (int i = 0; i < strings.length; i++) {
            boolean current = i == currentPosition;
            linePaint.setColor(current ? Color.RED : Color.GRAY);
            canvas.drawCircle(stopX(i), lineY, dp(current ? 8 : 4), linePaint);
            textPaint.setColor(current ? Color.RED : Color.DKGRAY);
            canvas.drawText(strings[i], stopX(i), lineY - dp(16), textPaint);
        }
        // The shared line paint is reset to grey so the next frame's line is not drawn in the last
        // stop's colour.
        linePaint.setColor(Color.GRAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (strings.length == 0) return false;
        int action = event.getActionMasked();
        // Every DOWN, MOVE and UP snaps to the stop nearest the finger, so dragging moves the mark
        // stop by stop.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < strings.length; i++) {
                // The comparison is strict, so at an exact midpoint the lower index wins.
                if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) nearest = i;
            }
            select(nearest);
        }
        // Returning true claims the gesture, so the view keeps receiving MOVE and UP events.
        return true;
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

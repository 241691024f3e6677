/*
 * setParam must be called first; until then shade returns at once and both shades keep their
 * layout state. Scrolling and each layout pass both recompute the shades from the current scroll
 * offset. They compare the content width with the screen room left after the strip's left offset
 * and the "more" button.
 */
package com.raltetix.news.zunyirb.page;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The scrolling strip of column names: shows the left and right shades while there are names
 * hidden on that side.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private View content;
    private ImageView leftImage;
    private ImageView rightImage;
    private View moreColumns;
    private View column;
    private int screenWidth;
    private Activity activity;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param content     the row of column names inside this strip
     * @param moreColumns the "more columns" button right of the strip, or null
     * @param column      the layout holding the strip
     */
    public void setParam(Activity activity, int screenWidth, View content, ImageView leftImage,
                         ImageView rightImage, View moreColumns, View column) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.content = content;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.moreColumns = moreColumns;
        this.column = column;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l is the new horizontal scroll offset.
        shade(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout pass can change the content width without any scroll, so the shades are
        // rechecked at the current offset.
        shade(getScrollX());
    }

    private void shade(int scrollX) {
        // Does nothing once the activity is finishing, or while any view it needs is unset.
        if (activity == null || activity.isFinishing() || content == null
                || leftImage == null || rightImage == null) {
            return;
        }
        int moreWidth = moreColumns == null ? 0 : moreColumns.getMeasuredWidth();
        // getLeft is relative to column's parent, so it counts as screen room only when that
        // parent starts at the screen edge.
        int left = column == null ? 0 : column.getLeft();
        // the names fit: no shades
        if (content.getWidth() <= screenWidth - moreWidth - left) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            return;
        }
        // The left shade shows whenever the strip has scrolled past its start.
        leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        // The right shade shows while part of the content is still hidden. With content 1500,
        // moreWidth 100 and left 20 at scrollX 0, 1500 + 120 = 1620 > 1080 shows it. At scrollX
        // 540, 1500 − 540 + 120 = 1080 is not greater, so it hides at the end.
        rightImage.setVisibility(content.getWidth() - scrollX + moreWidth + left > screenWidth
                ? View.VISIBLE : View.GONE);
    }
}

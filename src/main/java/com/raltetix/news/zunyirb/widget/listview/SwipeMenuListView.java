/*
 * Wraps the caller's adapter so that each row is a MenuRow, whose scrollX moves the caller's view
 * left and reveals the buttons laid out beyond its right edge. A gesture runs through down() on
 * the first touch, then checkSwipe() on moves to decide whether it is a horizontal swipe, then
 * onTouchEvent, which drags the touched row's scrollX between 0 and the menu width, and on release
 * snaps it open or closed with a 200 ms animation. touchRow, openRow and swiping are shared across
 * these steps, and openRow is cleared whenever its view is rebound or the adapter changes.
 */
package com.raltetix.news.zunyirb.widget.listview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows slide left under a horizontal drag to show the buttons that the
 * SwipeMenuCreator puts in each row's SwipeMenu. A button click is reported with the row's
 * position in the caller's adapter; the row closes unless the listener returns true. One row is
 * open at a time. A BaseSwipListAdapter can turn swiping off per row.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;
    private ListAdapter userAdapter;
    /**
     * Minimum horizontal travel in pixels before a move counts as a swipe.
     */
    private final int touchSlop;
    /**
     * Where the gesture started. downX is moved to the point where the swipe begins, so the row
     * starts sliding from there.
     */
    private float downX, downY;
    /**
     * The row's scrollX at touch-down, so dragging an open row continues from its open offset.
     */
    private int startScroll;
    /**
     * touchRow is the row under the current gesture (null off the rows); openRow is the row left
     * open, if any.
     */
    private MenuRow touchRow, openRow;
    private boolean swiping;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // Re-wrapping the adapter rebuilds the rows, so new rows get menus from the new creator.
        if (userAdapter != null) setAdapter(userAdapter);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        userAdapter = adapter;
        // The old rows are discarded, so no row can still be open.
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here because a child that consumes it would keep it from reaching
        // onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipe(ev)) {
            // Intercepting a horizontal move takes the rest of the gesture from the child, which
            // receives CANCEL, so a drag does not also click the row.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // When the list itself first sees the swipe, a CANCEL is passed to ListView so it
                // drops its pressed state and its own scroll or click handling.
                if (!swiping && checkSwipe(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The scroll offset follows the finger from the swipe's start: with
                    // startScroll 0, downX 300 and the finger at 220, the offset is 80. It is
                    // clamped to 0…menuWidth, so with a 180px menu the finger at 50 gives 180.
                    int x = (int) (startScroll + downX - ev.getX());
                    touchRow.setScrollX(Math.max(0, Math.min(touchRow.menuWidth(), x)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (onSwipeListener != null) onSwipeListener.onSwipeEnd(touchRow.position);
                    // Release snaps by how far the menu shows: with a 180px menu, an offset of 100
                    // (over 90) opens it, and 90 or less closes it.
                    if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
                        open(touchRow);
                    } else {
                        close(touchRow);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        // A second DOWN during a swipe must not replace the row being dragged.
        if (swiping) return;
        downX = ev.getX();
        downY = ev.getY();
        int position = pointToPosition((int) downX, (int) downY);
        // pointToPosition counts from the adapter start, while getChildAt counts visible children,
        // hence the offset.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // Headers or footers are not MenuRows, so touches on them never swipe.
        touchRow = child instanceof MenuRow ? (MenuRow) child : null;
        // An open row closes when the touch lands on another row or on its visible content; with a
        // width of 720 and a 180px menu, x below 540 closes it. Touches on the buttons leave it
        // open so their clicks can fire.
        if (openRow != null && (openRow != touchRow || downX < openRow.getWidth() - openRow.menuWidth())) {
            close(openRow);
        }
        startScroll = touchRow == null ? 0 : touchRow.getScrollX();
    }

    private boolean checkSwipe(MotionEvent ev) {
        if (swiping) return true;
        float dx = ev.getX() - downX;
        // It is not a swipe when there is no row, the row has no buttons (or has not been
        // measured), the move is within the slop, or the move is more vertical than horizontal.
        if (touchRow == null || touchRow.menuWidth() == 0 || Math.abs(dx) < touchSlop
                || Math.abs(dx) < Math.abs(ev.getY() - downY)) {
            return false;
        }
        // Only a BaseSwipListAdapter can veto per row; any other adapter lets every row swipe.
        if (userAdapter instanceof BaseSwipListAdapter
                && !((BaseSwipListAdapter) userAdapter).getSwipEnableByPosition(touchRow.position)) {
            return false;
        }
        swiping = true;
        // Resetting downX here starts the drag from zero rather than jumping by the slop distance.
        downX = ev.getX();
        // This keeps an enclosing scroll container from taking the rest of the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onSwipeListener != null) onSwipeListener.onSwipeStart(touchRow.position);
        return true;
    }

    private void open(MenuRow row) {
        // This animates the row's scrollX property through setScrollX. The listener fires only
        // when openRow changes, so reopening the same row does not report it again.
        ObjectAnimator.ofInt(row, "scrollX", row.menuWidth()).setDuration(200).start();
        if (openRow != row) {
            openRow = row;
            if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuOpen(row.position);
        }
    }

    private void close(MenuRow row) {
        // A row that is not openRow is still animated back, but no close is reported for it.
        ObjectAnimator.ofInt(row, "scrollX", 0).setDuration(200).start();
        if (openRow == row) {
            openRow = null;
            if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuClose(row.position);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Wraps each row of the caller's adapter in a MenuRow. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the caller's adapter are forwarded, so the list refreshes as it would
            // without the wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // View types are forwarded, so recycled MenuRows are only handed back to rows of the
            // same type.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // The caller recycles its own view taken from inside the MenuRow. If it returns a
            // different view, a new MenuRow is built, and the creator is called again for that
            // row's menu.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) menuCreator.create(menu);
                row = new MenuRow(content, menu);
            }
            // A recycled row now shows another item, so it must not still count as the open one.
            if (row == openRow) openRow = null;
            // Every bound row starts closed.
            row.setScrollX(0);
            // Updated on each bind, so button clicks and swipe callbacks report the row's current
            // position.
            row.position = position;
            return row;
        }
    }

    /** A row: the caller's view at full width, and its menu laid out just right of it. */
    private class MenuRow extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        int position;

        MenuRow(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                // setTextSize(float) treats the value as sp.
                if (item.getTitleSize() > 0) button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is read when the click happens, so it reflects the row's latest
                        // binding.
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) close(MenuRow.this);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(
                        item.getWidth() > 0 ? item.getWidth() : dp(90), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        int menuWidth() {
            // This is 0 until the row has been measured, which checkSwipe treats as "no menu".
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // A fixed height in the content's layout params is honoured; otherwise the content
            // takes its natural height.
            int heightSpec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            // The menu takes its natural width (the sum of the button widths) and exactly the
            // content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row is only as wide as the list, so the menu stays off-screen until scrollX
            // moves it in.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu starts at the row's right edge, and scrolling by its width brings it fully
            // into view.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }
}

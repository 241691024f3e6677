/*
 * Sets up drag-and-drop for a RecyclerView through ItemTouchHelper: items can be dragged in all
 * four directions but not swiped, and a move onto a different view type is refused. Each accepted
 * move is passed to the adapter when it implements OnItemMovedListener. The dragged item is scaled
 * to 1.2 times its size until the gesture ends. Long-press dragging is off, so a drag starts only
 * when other code calls the helper's startDrag.
 */
package com.raltetix.news.zunyirb.app;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class RecyclerItemTouchHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        //允许上下左右拖拽
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN|ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT ;
        // The swipe flags are 0, so onSwiped is never called.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 不同Type之间不能移动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof OnItemMovedListener) {
            // 通知数据交换
            ((OnItemMovedListener) adapter).onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state arrives with a null holder when a drag ends, so this check limits the
        // scaling to active drags; clearView then restores the size.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 当拖拽的时候改变Item的状态
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }
    }
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}

/*
 * Lets a RecyclerView backed by a BaseRecyclerAdapter reorder its items by dragging, with swiping
 * turned off. Items in a grid can be dragged in all four directions, and items in any other layout
 * only up and down. Long-press dragging is off, so the caller must start each drag. Each move
 * reorders the adapter's own data list in place and then notifies the adapter.
 */
package com.solrino.base.message;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;

import java.util.Collections;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    private BaseRecyclerAdapter adapter;

    public ItemDragCallback(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 设置拖拽方向为上下左右
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // 不设置滑动方向
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this off, ItemTouchHelper drags only when startDrag is called, for example from a
        // handle's touch listener.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        final int start;
        final int end;
        // Moves the item one step at a time: from 1 to 4 swaps (1,2), (2,3), (3,4), and from 4 to
        // 1 swaps (4,3), (3,2), (2,1). Both bounds are clamped to the list, so no index past
        // either end is swapped.
        if (fromPosition < toPosition) {
            start = Math.max(fromPosition, 0);
            end = Math.min(toPosition, adapter.getData().size() - 1);
            for (int i = start; i < end; i++) {
                Collections.swap(adapter.getData(), i, i + 1);
            }
        } else {
            end = Math.max(toPosition, 0);
            start = Math.min(fromPosition, adapter.getData().size() - 1);
            for (int i = start; i > end; i--) {
                Collections.swap(adapter.getData(), i, i - 1);
            }
        }
        adapter.notifyItemMoved(start, end);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}

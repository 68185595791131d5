/*
 * Gives every item the same fixed offsets on all four sides, plus extra bottom space on the last
 * item when lastBottom is set.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 每个条目四周的间距（像素）；lastBottom 为最后一个条目额外的底部间距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int lastBottom;

    /** 四周各留 space 的一半，相邻条目之间合起来为 space。 */
    public SpaceItemDecoration(int space) {
        // Integer halving drops odd pixels: space 15 gives 7 per side, so neighbours end up 14
        // apart.
        this(space / 2, space / 2, space / 2, space / 2, 0);
    }

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this(left, top, right, bottom, 0);
    }

    public SpaceItemDecoration(int left, int top, int right, int bottom, int lastBottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Only the item at the adapter's last position gets lastBottom; with no adapter or no
        // position it is not added.
        if (adapter != null && position >= 0 && position == adapter.getItemCount() - 1) {
            outRect.bottom += lastBottom;
        }
    }
}

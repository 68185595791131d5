/*
 * Gives list edges their own margins and puts spacing only between items, for linear lists and
 * grids. The layout manager is read on each call: with one span, items are treated as a single row
 * or column, and for a grid each item's column, row and the last row are worked out from its
 * position.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表间距（像素）：left/top/right/bottom 为列表边缘的留白，horizontalSpacing/verticalSpacing 为条目之间的间距。
 * 线性和网格列表都适用。
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public SpacingDecoration(int left, int top, int right, int bottom, int horizontalSpacing, int verticalSpacing) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        boolean horizontal = false;
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            horizontal = ((GridLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        } else if (manager instanceof LinearLayoutManager) {
            horizontal = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        }
        // Single line: the first item gets the start edge, every other item gets spacing before
        // it, and only the last gets the end edge; the cross sides get the edge margins. Any
        // layout manager other than these two counts as a vertical list.
        if (spanCount == 1) {
            boolean first = position == 0;
            boolean last = position == count - 1;
            if (horizontal) {
                outRect.left = first ? left : horizontalSpacing;
                outRect.right = last ? right : 0;
                outRect.top = top;
                outRect.bottom = bottom;
            } else {
                outRect.top = first ? top : verticalSpacing;
                outRect.bottom = last ? bottom : 0;
                outRect.left = left;
                outRect.right = right;
            }
            return;
        }
        int column = position % spanCount;
        int row = position / spanCount;
        // Example: spanCount 3 and 7 items give lastRow 2; position 4 is column 1, row 1, with
        // half spacing left and right and spacing on top, and position 6 is column 0 of the last
        // row, with the left and bottom edges.
        int lastRow = (count - 1) / spanCount;
        // Inner sides get half spacing each, so neighbours sit a full horizontalSpacing apart;
        // items in all columns get equal widths only when left and right equal half the spacing.
        outRect.left = column == 0 ? left : horizontalSpacing / 2;
        outRect.right = column == spanCount - 1 ? right : horizontalSpacing / 2;
        outRect.top = row == 0 ? top : verticalSpacing;
        outRect.bottom = row == lastRow ? bottom : 0;
    }
}

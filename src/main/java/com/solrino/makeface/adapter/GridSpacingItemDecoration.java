/*
 * Sets per-cell offsets for a GridLayoutManager grid in getItemOffsets, splitting the horizontal
 * spacing by column index so that every cell loses the same width. It also holds helpers that
 * paint ColorDrawable strips, spacing thick, below or to the right of each visible child, plus
 * column and row checks based on position arithmetic.
 */
package com.solrino.makeface.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds top spacing to every grid cell and shares the horizontal spacing between columns so all cells
 * keep equal widths; no bottom spacing is added.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private Drawable divider;

    public GridSpacingItemDecoration(int spacing, int color) {
        this.spacing = spacing;
        divider = new ColorDrawable(color);
    }

    /**
     * Expects a GridLayoutManager; any other layout manager makes this cast throw
     * ClassCastException.
     */
    private int getSpanCount3(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        return spanCount;
    }

    /**
     * 每一项的边距
     *
     * @param outRect 边距
     * @param view    recyclerView　ItemView
     * @param parent  recyclerView
     * @param state   recycler 内部数据管理
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int mSpanCount2 = getSpanCount3(parent);
        // 列数
        int mSpanCount = mSpanCount2;
        // 位置
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int childCount = parent.getAdapter().getItemCount();

        // Every column gets the same total horizontal inset; gaps between columns and outer edges
        // are all spacing wide.
        if (isFirstColumn(pos, mSpanCount)) {
            outRect.set(spacing, spacing, spacing / mSpanCount, 0);
        } else {
            int column = pos % mSpanCount;
            outRect.set(spacing - column * spacing / mSpanCount, spacing, (column + 1) * spacing / mSpanCount, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip sits just under the child, widened by its horizontal padding, and is
            // spacing tall.
            int left = child.getLeft() - child.getPaddingLeft();
            int right = child.getRight() + child.getPaddingRight();
            int top = child.getBottom() + child.getPaddingBottom();
            int bottom = top + spacing;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - child.getPaddingTop();
            int bottom = child.getBottom() + child.getPaddingBottom();
            // The strip starts at the child's right edge plus padding and is spacing wide,
            // covering the child's padded height.
            int left = child.getRight() + child.getPaddingRight();
            int right = left + spacing;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    private boolean isLastColumn(int pos, int gridSpanCount) {
        // True when pos + 1 is a multiple of the span count; with 3 columns that is positions 2,
        // 5, 8 and so on.
        return (pos + 1) % gridSpanCount == 0;
    }

    private boolean isInLastRow(int itemCount, int gridSpanCount, int adapterCount) {
        // With 10 items in 3 columns the threshold is 10 - 1 = 9, so only position 9 qualifies.
        return itemCount >= adapterCount - adapterCount % gridSpanCount;
    }

    private boolean isFirstColumn(int pos, int gridSpanCount) {
        return pos % gridSpanCount == 0;
    }
}

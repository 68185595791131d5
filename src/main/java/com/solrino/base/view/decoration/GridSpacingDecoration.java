/*
 * Splits column spacing among the columns of a grid so every item gets the same total horizontal
 * offset, and adds row spacing above or below items; the column is the position modulo the span
 * count.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表间距：列间距 horizontalSpacing、行间距 verticalSpacing（像素），includeEdge 时四周也留同样的间距。
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final float horizontalSpacing;
    private final float verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, float horizontalSpacing, float verticalSpacing, boolean includeEdge) {
        this.spanCount = Math.max(1, spanCount);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // With includeEdge, spanCount 3 and spacing 30, columns get left/right 30/10, 20/20 and
        // 10/30, so each item has 40 in all and neighbours sit 30 apart; without it they get 0/20,
        // 10/10 and 20/0.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = (int) (horizontalSpacing - column * horizontalSpacing / spanCount);
            outRect.right = (int) ((column + 1) * horizontalSpacing / spanCount);
            if (position < spanCount) {
                outRect.top = (int) verticalSpacing;
            }
            outRect.bottom = (int) verticalSpacing;
        } else {
            outRect.left = (int) (column * horizontalSpacing / spanCount);
            outRect.right = (int) (horizontalSpacing - (column + 1) * horizontalSpacing / spanCount);
            if (position >= spanCount) {
                outRect.top = (int) verticalSpacing;
            }
        }
    }
}

/*
 * Spaces items in a two-column staggered grid, converting dp spacing to pixels once. Each item
 * gets right and bottom spacing, and only even spans also get left spacing. The layout manager
 * must be a StaggeredGridLayoutManager, because each item's params are cast to its type.
 */
package com.solrino.group.list;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import xrecyclerview.ArrowRefreshHeader;

public class StaggeredGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private int horizontalSpacing;

    public StaggeredGridSpacingDecoration(Context context, int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalSpacing, context.getResources().getDisplayMetrics());
        this.verticalSpacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, verticalSpacing, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // With 8 px spacing, span 0 gets 8 left and 8 right, and span 1 gets 0 left and 8 right.
        // The outer edges and the middle gap are therefore all 8 px.
        if (lp.getSpanIndex() % 2 == 0) {
            outRect.left = horizontalSpacing;
        } else {
            outRect.left = 0;
        }
        outRect.right = horizontalSpacing;
        if (view instanceof ArrowRefreshHeader) {
            /**
             * 下拉刷新view不留底部间距
             */
            outRect.bottom = 0;
        } else {
            outRect.bottom = verticalSpacing;
        }
    }
}

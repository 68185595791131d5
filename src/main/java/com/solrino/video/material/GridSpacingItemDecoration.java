/*
 * Gives grid items spacing offsets for a RecyclerView. The item at adapter position 0 gets no
 * offsets at all, and columns are counted from position 1.
 */
package com.solrino.video.material;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 每行显示的列数
     */
    private int spanCount;

    /**
     * 网格的列间距
     */
    private float spacing;

    /**
     * 网格的行间距
     */
    private float verticalSpacing;

    /**
     * 是否需要边框
     */
    private boolean includeEdge;

    /**
     * @param spanCount spanCount 每行显示的列数
     * @param spacing spacing 网格的列间距
     * @param verticalSpacing 网格的行间距
     * @param includeEdge 是否需要边框
     */
    public GridSpacingItemDecoration(
            int spanCount, float spacing, float verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        if (position == 0) {
            return;
        }
        // With spanCount 3, positions 1, 2 and 3 fall in columns 0, 1 and 2, and position 4 starts
        // again at column 0.
        int column = (position - 1) % spanCount; // item column

        if (includeEdge) {

            // With edges, spanCount 3 and spacing 6, column 0 gets left 6 and right 2, column 1
            // gets left 4 and right 4, and column 2 gets left 2 and right 6. The int casts drop
            // fractions.
            outRect.left = (int) (spacing - column * spacing / spanCount);
            outRect.right = (int) ((column + 1) * spacing / spanCount);

            // In this branch, positions below spanCount also get a top offset, and every item gets
            // a bottom offset.
            if (position < spanCount) { // top edge
                outRect.top = (int) verticalSpacing;
            }
            outRect.bottom = (int) verticalSpacing; // item bottom
        } else {
            // Without edges, spanCount 3 and spacing 6, columns 0, 1 and 2 get left 0, 2, 4 and
            // right 4, 2, 0. Each gap between neighbours then totals 6, and the outer sides get 0.
            outRect.left = (int) (column * spacing / spanCount);
            outRect.right = (int) (spacing - (column + 1) * spacing / spanCount);
            // Only positions at or above spanCount get a top offset. With spanCount 3, that is
            // position 3 onward.
            if (position >= spanCount) {
                outRect.top = (int) verticalSpacing;
            }
        }
    }
}

/*
 * Adds fixed gaps around RecyclerView items, with the dp sizes turned into pixels once, at
 * construction. Mode 0 spaces a horizontal row and mode 1 a vertical column; any other mode adds
 * no offsets.
 */
package com.solrino.video.view;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mode;
    private int horizontalSpace;
    private int verticalSpace;

    public SpacingItemDecoration(int mode, int horizontalSpace, int verticalSpace) {
        this.mode = mode;
        // applyDimension scales by screen density and the cast drops the fraction: 5 dp at density
        // 2.75 gives 13.75, stored as 13 px.
        this.horizontalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalSpace,
                AppManager.getInstance()
                        .getContext()
                        .getResources()
                        .getDisplayMetrics());
        this.verticalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                verticalSpace,
                AppManager.getInstance()
                        .getContext()
                        .getResources()
                        .getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (mode == 0) {
            // horizontal item 分割线
            if (pos == 0) {
                // Only position 0 gets a leading gap while every item gets a trailing one, so each
                // gap between items is one space wide rather than two.
                outRect.left = horizontalSpace;
            }
            outRect.right = horizontalSpace;
            outRect.bottom = outRect.top = verticalSpace;
        } else if (mode == 1) {
            // vertical item 分割线
            if (pos == 0) {
                outRect.top = verticalSpace;
            }
            outRect.bottom = verticalSpace;
            outRect.right = outRect.left = horizontalSpace;
        }
    }
}

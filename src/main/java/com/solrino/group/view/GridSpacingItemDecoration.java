/*
 * Sets only the left and right insets of grid RecyclerView items. An item whose span size equals
 * spanCount gets none, the item at span index 1 gets 6dp left and 12dp right, and any other span
 * index gets 12dp left and 6dp right. Views whose params are not GridLayoutManager.LayoutParams
 * are given no offsets here.
 */
package com.solrino.group.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.utils.density.DensityUtils;

/**
 * 网格列表的item间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    public GridSpacingItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Context context = view.getContext();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutParams;
            int column = params.getSpanIndex();
            // item占满整行时不留间距
            if (params.getSpanSize() == spanCount) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // 判断preview是左列还是右列
                if (column == 1) { // 右列
                    outRect.left = DensityUtils.dip2px(context, 6f);
                    outRect.right = DensityUtils.dip2px(context, 12f);
                } else { // 左列
                    outRect.left = DensityUtils.dip2px(context, 12f);
                    outRect.right = DensityUtils.dip2px(context, 6f);
                }
            }
        }
    }
}

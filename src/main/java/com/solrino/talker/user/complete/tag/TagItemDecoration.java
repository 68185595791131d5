/*
 * Adds fixed spacing around each tag cell, 7dp left and right and 14dp above, converted to pixels
 * once in the constructor, so neighbouring cells sit 14dp apart horizontally.
 */
package com.solrino.talker.user.complete.tag;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.talker.helper.DensityUtils;

/**
 * 描述: 标签分割线
 */
class TagItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int topSpace;

    public TagItemDecoration() {
        horizontalSpace = DensityUtils.dpToPx(7.0F);
        topSpace = DensityUtils.dpToPx(14.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = outRect.right = horizontalSpace;
        outRect.top = topSpace;
    }
}

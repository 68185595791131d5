/*
 * Adds space before every item except the first, above items in a vertical linear list and to the
 * left otherwise.
 */
package com.solrino.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 只在相邻条目之间留 space（像素），首尾不留。
 */
public class ItemGapDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemGapDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 and items without an adapter position get no offset.
        if (position <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a vertical grid also gets gaps on top;
        // any other layout manager gets left gaps.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL) {
            outRect.top = space;
        } else {
            outRect.left = space;
        }
    }
}

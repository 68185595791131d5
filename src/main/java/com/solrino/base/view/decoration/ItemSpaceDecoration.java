/*
 * Reserves space before every item but the first, on the left when horizontal and on top for any
 * other orientation value, and fills that gap with the paint colour in onDraw.
 */
package com.solrino.base.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目之间的间隔（像素），用 color 填充。orientation 为 RecyclerView.HORIZONTAL(0) 或 VERTICAL(1)。
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemSpaceDecoration(int orientation, int space, int color) {
        this.orientation = orientation;
        this.space = space;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and items without an adapter position get no gap, matching the children
        // onDraw skips.
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Colour 0 is fully transparent, so drawing is skipped.
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue;
            }
            if (orientation == RecyclerView.HORIZONTAL) {
                // Each band sits just before the child, as wide as the space and as tall as the
                // child; in the vertical case it spans the child's width above it.
                c.drawRect(child.getLeft() - space, child.getTop(), child.getLeft(), child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getTop() - space, child.getRight(), child.getTop(), paint);
            }
        }
    }
}

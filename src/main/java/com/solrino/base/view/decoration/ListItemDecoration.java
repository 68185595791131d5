/*
 * Draws a divider after items, below them in a vertical list and to the right otherwise, sized by
 * the drawable's intrinsic size. hasDivider decides for both offsets and drawing, so space is
 * reserved exactly where a divider is drawn. Without a drawable set, nothing is reserved or drawn.
 */
package com.solrino.base.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线，用 setDrawable 设置的图形绘制；showLast 为 false 时最后一个条目后不画。
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final boolean showLast;
    private Drawable divider;

    public ListItemDecoration(Context context, int orientation, boolean showLast) {
        this.orientation = orientation;
        this.showLast = showLast;
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    /**
     * With 5 items and showLast false, positions 0 to 3 get a divider and 4 does not; items
     * without an adapter position, or with no adapter, get none.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        if (divider == null) {
            return false;
        }
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter == null) {
            return false;
        }
        return showLast || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = divider.getIntrinsicHeight();
        } else {
            outRect.right = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                // The divider spans the list's width inside its padding and starts at the child's
                // bottom, inside the offset reserved for it.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}

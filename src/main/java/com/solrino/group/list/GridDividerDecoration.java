/*
 * Spaces and draws dividers between the items of a grid-style RecyclerView. getItemOffsets
 * reserves dividerHeight pixels to the right of and below each item, and drops one of those gaps
 * for items it judges to be in the last row or last column. Both judgements read the span count
 * and orientation of a GridLayoutManager or StaggeredGridLayoutManager. onDraw then paints a
 * ColorDrawable below each attached child, to its right, or both, according to the mode given at
 * construction.
 */
package com.solrino.group.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Any value other than these three makes onDraw draw nothing.
     */
    public final static int MODE_HORIZONTAL = 0;
    public final static int MODE_VERTICAL = 1;
    public final static int MODE_BOTH = 2;

    private Drawable divider;
    private int drawMode = MODE_HORIZONTAL;
    /**
     * Gap size in pixels, used both for item offsets and for the thickness of drawn dividers;
     * setSpacing changes it.
     */
    private int dividerHeight = 2;

    public GridDividerDecoration(Context context, int color, int mode) {
        divider = new ColorDrawable(color);
        drawMode = mode;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        a.recycle();
    }

    /**
     * Returns the span count for grid and staggered grid managers, and -1 for any other layout
     * manager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * For a GridLayoutManager with 3 spans, positions 2, 5 and 8 satisfy (pos + 1) % 3 == 0 and so
     * count as last column. For a horizontal staggered grid, the item count is rounded down to a
     * multiple of spanCount, and positions at or past that count are last.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {// Grid 最后一列的 (pos + 1) % spanCount == 0

                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    /**
     * Mirrors isLastColumn. In a GridLayoutManager or a vertical staggered grid the count is
     * rounded down to a multiple of spanCount: with 7 items and 3 spans it becomes 6, so only
     * position 6 is in the last row. A horizontal staggered grid uses (pos + 1) % spanCount == 0
     * instead.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount) {// 如果是最后一行，则不需要绘制底部
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // StaggeredGridLayoutManager 且横向滚动
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // While predictive animations will run, last-column items keep a right gap as well.
        boolean willRunPredictiveAnimations = state.willRunPredictiveAnimations();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = layoutParams.getViewLayoutPosition();

        // 列数
        int spanCount = getSpanCount(parent);
        // Uses the adapter's full item count rather than the attached children, so the last row
        // and column are judged over the whole data set.
        int childCount = parent.getAdapter().getItemCount();

        //最后一行
        if (isLastRow(parent, pos, spanCount, childCount)) {
            // Last-row items get only a right gap and no bottom gap.
            outRect.set(0, 0, dividerHeight, 0);
        }
        //最后一列
        else if (isLastColumn(parent, pos, spanCount, childCount)) {
            if (willRunPredictiveAnimations) {
                outRect.set(0, 0, dividerHeight, dividerHeight);
            } else {
                // Outside predictive animations, a last-column item gets only a bottom gap.
                outRect.set(0, 0, 0, dividerHeight);
            }
        } else {
            outRect.set(0, 0, dividerHeight, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (drawMode == MODE_HORIZONTAL) {
            drawHorizontal(c, parent);
        } else if (drawMode == MODE_VERTICAL) {
            drawVertical(c, parent);
        } else if (drawMode == MODE_BOTH) {
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip spans the child's width plus its margins, plus one extra dividerHeight to
            // the right to fill the corner where a vertical divider meets it. It sits just below
            // the bottom margin.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + dividerHeight;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // A strip dividerHeight wide that starts at the child's right margin and runs from its
            // top margin to its bottom margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void setSpacing(int space) {
        this.dividerHeight = space;
    }
}

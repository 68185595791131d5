/*
 * Computes per-item margins for a staggered grid, using spacing given in dp and converted to
 * pixels once at construction. Items ahead of headerCount get the base class offsets. Data items
 * get spacing on their outer sides, plus a leading margin only for the first spanCount items. The
 * layout manager must be a StaggeredGridLayoutManager, because each item's layout params are cast
 * to its type.
 */
package com.solrino.group.list;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private int spanCount;
    private int verticalSpacing;
    private int horizontalSpacing;
    private int orientation;
    private int headerCount;

    public GridSpacingDecoration(Context context, int orientation, int spanCount, int horizontalSpacing,
                                 int verticalSpacing) {

        this.spanCount = spanCount;
        // The cast truncates: 5 dp at a density of 2.75 gives 13.75, stored as 13 px.
        this.horizontalSpacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalSpacing, context.getResources().getDisplayMetrics());
        this.verticalSpacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, verticalSpacing, context.getResources().getDisplayMetrics());
        this.orientation = orientation;
    }

    /**
     * Set this to the number of header views placed ahead of the data, so spacing is worked out on
     * data positions. It defaults to 0.
     */
    public void setHeaderCount(int count) {
        headerCount = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position yields -1 here, so it falls into the base case along
        // with headers.
        int adapterPosition = parent.getChildAdapterPosition(view) - headerCount;
        if (adapterPosition < 0) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        if (orientation == ORIENTATION_VERTICAL) {
            // With two spans, the outer edges get full spacing and the shared edge gets half from
            // each side. Spacing 10 gives span 0 top 10 and bottom 5, and span 1 top 5 and bottom
            // 10, so the gap between them is 10. With any other span count, both sides get half,
            // rounded down (7 gives 3).
            outRect.top = spanCount == 2 && spanIndex % 2 == 0 ? verticalSpacing : verticalSpacing / 2;
            outRect.bottom = spanCount == 2 && (spanIndex + 1) % 2 == 0 ? verticalSpacing : verticalSpacing / 2;
            outRect.right = horizontalSpacing;
            // Only the first spanCount data items get the leading edge spacing. Later items rely
            // on the neighbouring item's trailing spacing for the gap.
            if (adapterPosition >= spanCount) {
                outRect.left = 0;
            } else {
                outRect.left = horizontalSpacing;
            }
        } else if (orientation == ORIENTATION_HORIZONTAL) {
            outRect.left = spanCount == 2 && spanIndex % 2 == 0 ? horizontalSpacing : horizontalSpacing / 2;
            outRect.right = spanCount == 2 && (spanIndex + 1) % 2 == 0 ? horizontalSpacing : horizontalSpacing / 2;
            outRect.bottom = verticalSpacing;
            if (adapterPosition >= spanCount) {
                outRect.top = 0;
            } else {
                outRect.top = verticalSpacing;
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}

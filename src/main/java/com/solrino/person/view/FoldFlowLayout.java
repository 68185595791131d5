/*
 * Extends the tag flow layout with a fold switch. When folded, the view's height is cut to the
 * first FOLD_LINES rows of tags. It does this by walking the visible children's measured sizes
 * after the normal measure pass and wrapping them into rows the same way.
 */
package com.solrino.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.base.view.tag.FlowTagLayout;

/**
 * Tag flow that can be folded to its first {@link #FOLD_LINES} lines (the search history); the
 * tags beyond them are clipped until it is unfolded.
 */
public class FoldFlowLayout extends FlowTagLayout {

    private static final int FOLD_LINES = 2;

    private boolean fold;

    public FoldFlowLayout(Context context) {
        super(context);
    }

    public FoldFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only an actual change triggers a new layout pass.
     */
    public void setFold(boolean fold) {
        if (this.fold != fold) {
            this.fold = fold;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When unfolded or empty, the height from the normal measure pass stands.
        if (!fold || getChildCount() == 0) {
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int lines = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A child that does not fit starts a new row, unless the row is still empty; that
            // keeps a lone over-wide tag on its row. The finished row's tallest child is added to
            // height.
            if (lineWidth + childWidth > width && lineWidth > 0) {
                height += lineHeight;
                lines++;
                if (lines > FOLD_LINES) {
                    break;
                }
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        if (lines <= FOLD_LINES) {
            return;
        }
        // Example: width 300 and tags 120 wide and 40 high. Tags 1–2 fill row 1, tags 3–4 fill row
        // 2, and tag 5 opens row 3. At that point height is 80, so the view is measured 80 high,
        // or less if the full height was smaller.
        setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), height));
    }
}

/*
 * Row of round dots marking pages. setCount rebuilds one child view per page and selects the
 * first, and selectPage or switchPage repaint dots by giving each a fresh oval background. The
 * selected index is the only state beyond the children, so each repaint first checks it against
 * the current child count.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分页圆点指示器
 */
public class GenericIndicatorView extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#FF999999");
    private static final int NORMAL_COLOR = Color.parseColor("#FFDDDDDD");

    private int count;
    /**
     * -1 means no dot is selected yet.
     */
    private int selected = -1;

    public GenericIndicatorView(Context context) {
        this(context, null);
    }

    public GenericIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public boolean isInitialized() {
        return count > 0;
    }

    public void setCount(int count) {
        this.count = count;
        removeAllViews();
        // Six density-independent pixels per dot, with half a dot of margin on each side; at
        // density 2 that is a 12-pixel dot with 6-pixel margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
            paint(dot, false);
        }
        // The old index refers to children that were just removed, so it is cleared before page 0
        // is selected; with count 0 the selectPage call returns without effect.
        selected = -1;
        selectPage(0);
    }

    public void selectPage(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (selected >= 0 && selected < getChildCount()) {
            paint(getChildAt(selected), false);
        }
        paint(getChildAt(position), true);
        selected = position;
    }

    public void switchPage(int from, int to) {
        // from is cleared separately, so a dot other than the tracked one can be unpainted; if to
        // is out of range, from is still cleared while the tracked selection stays.
        if (from >= 0 && from < getChildCount()) {
            paint(getChildAt(from), false);
        }
        selectPage(to);
    }

    private void paint(View dot, boolean isSelected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(isSelected ? SELECTED_COLOR : NORMAL_COLOR);
        dot.setBackground(d);
    }
}

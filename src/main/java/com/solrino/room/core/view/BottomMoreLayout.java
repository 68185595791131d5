/*
 * Custom container that places only its visible children in a grid of at most five equal columns.
 * Fewer than five visible children split the full width in one row, while five or more wrap into
 * rows of five. onMeasure collects the visible children into a list and computes the column width.
 * onLayout places children from that same list, so a layout always reflects the latest measure
 * pass. Gone and invisible children take no space.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部更多布局 自定义 每一行五个Child，如果少于五个就平分
 */

public class BottomMoreLayout extends ViewGroup {

    private static final int MAX_COLUMNS = 5; // 每一行显示5个

    /**
     * Filled by onMeasure and read by onLayout, holding the visible children in child order.
     */
    private List<View> visibleChildren = new ArrayList<>();

    /**
     * Computed in onMeasure from the measured width: the width divided by the visible count below
     * five, otherwise divided by five.
     */
    private int columnWidth;// 每一列的宽度

    private int visibleCount;// 可见个数

    public BottomMoreLayout(Context context) {
        this(context, null);
    }

    public BottomMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 测量宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default result is overwritten by setMeasuredDimension below. Only the size of the
        // width spec is used as this view's width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        visibleChildren.clear();
        int childCount = getChildCount();
        int visibleCount = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (null != child) {
                if (child.getVisibility() == VISIBLE) {
                    visibleCount++;
                    visibleChildren.add(child);
                }
            }
        }
        this.visibleCount = visibleCount;

        // Returning here leaves columnWidth from an earlier pass, but onLayout then has no
        // children to place.
        if (visibleCount == 0) {// 没有可见的子view，宽高置零
            setMeasuredDimension(width, 0);
            return;
        }

        // Example: 1080 px with 3 visible children gives 360 px per column, and with 7 children it
        // gives 216 px. Integer division drops the remainder, so 1000 px over 3 children leaves 1
        // px empty at the right.
        if (this.visibleCount < MAX_COLUMNS) {
            columnWidth = width / visibleCount;
        } else {
            columnWidth = width / MAX_COLUMNS;
        }

        int height = 0;
        int visibleChildrenCount = visibleChildren.size();
        for (int i = 0; i < visibleChildrenCount; i++) {
            View childView = visibleChildren.get(i);

            // 再次将child传入，调用measure
            measureChild(childView, MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
            height = childView.getMeasuredHeight();
        }

        // Example: 7 visible children give 7 / 5 = 1 full row with remainder 2, so the height
        // covers two rows. 10 children give exactly two rows.
        int rows = visibleCount / MAX_COLUMNS; // 有几行
        if (visibleCount % MAX_COLUMNS != 0) {
            setMeasuredDimension(width, (rows + 1) * height);
        } else {// 正好整数行
            setMeasuredDimension(width, rows * height);
        }
    }

    /**
     * //摆放子view的位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int actualHeight = 0;
        int x = 0;
        int y = 0;
        // Child coordinates are relative to this view, so the left and top arguments are not used.
        if (this.visibleCount < MAX_COLUMNS) {
            int visibleChildrenCount = visibleChildren.size();
            for (int i = 0; i < visibleChildrenCount; i++) {

                View childView = visibleChildren.get(i);
                actualHeight = childView.getMeasuredHeight();
                y = 0;

                childView.layout(x, y, x + columnWidth, y + actualHeight);

                x += columnWidth; // 每次+childWidth
            }
        } else {// 大于等于 MAX_COLUMNS 情况
            int visibleChildrenCount = visibleChildren.size();
            for (int i = 0; i < visibleChildrenCount; i++) {

                View childView = visibleChildren.get(i);
                actualHeight = childView.getMeasuredHeight();

                // Indices 5, 10 and so on start a new row: x returns to 0 and y moves down by that
                // child's height. With 7 children, indices 0 to 4 fill row 0, and indices 5 and 6
                // sit in row 1 at x 0 and x columnWidth.
                if (i != 0) {
                    if (i % MAX_COLUMNS == 0) {// 整除后换行

                        x = 0;
                        y += actualHeight;
                    }
                } else {
                    y = 0;
                }

                childView.layout(x, y, x + columnWidth, y + actualHeight);

                x += columnWidth; // 每次+childWidth
            }
        }
    }
}

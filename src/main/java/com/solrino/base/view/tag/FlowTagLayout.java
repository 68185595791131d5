/*
 * Lays out adapter-supplied tag views left to right in wrapping lines. Lines are limited by width,
 * an optional per-line child cap and an optional line cap. onMeasure walks the children, records
 * each line's width and works out the total size. onLayout reads those widths while placing
 * children again, centring lines for CENTER_HORIZONTAL and optionally mirroring every position.
 * With showMore, the last child is a "more" control: space is kept for it on the last allowed
 * line, and it is placed where overflow starts. Each adapter data change rebuilds all child views.
 */
package com.solrino.base.view.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowTagLayout extends ViewGroup {

    protected TagAdapter adapter;
    private AdapterDataObserver adapterObserver;
    /**
     * Width of each line from the last onMeasure, in order; onLayout reads it to centre lines.
     */
    private List<Integer> lineWidths = new ArrayList<>();
    /**
     * In measure it is added to each tag's width; in layout it is the gap left of each tag.
     * Defaults to 8dp.
     */
    private int tagMarginRight;
    private int tagMarginBottom;
    private int gravity;
    /**
     * 0 means no line cap.
     */
    private int maxLines;
    /**
     * Used only when the height is not exact and the measured content height is 0.
     */
    private int tagMinHeight;
    /**
     * When true, the last child is the "more" control.
     */
    private boolean showMore;
    /**
     * Mirrors each child across both axes, so the first tag lands at the bottom right.
     */
    private boolean reverseOrder;

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        tagMarginRight =
                a.getDimensionPixelSize(R.styleable.FlowTagLayout_tagMarginRight, DensityUtils.dipToPx(context, 8.0F));
        tagMarginBottom =
                a.getDimensionPixelSize(R.styleable.FlowTagLayout_tagMarginBottom, DensityUtils.dipToPx(context, 5.0F));
        maxLines = a.getInteger(R.styleable.FlowTagLayout_maxLines, 0);
        tagMinHeight = a.getDimensionPixelSize(R.styleable.FlowTagLayout_tagMinHeight, 0);
        showMore = a.getBoolean(R.styleable.FlowTagLayout_isShowMore, false);
        reverseOrder = a.getBoolean(R.styleable.FlowTagLayout_isReverseOrder, false);
        // 0 or less means no per-line cap.
        maxChildCountOfLine = a.getInteger(R.styleable.FlowTagLayout_maxChildCountOfLine, 0);
        a.recycle();
    }

    private AddFinishedListener addFinishedListener;

    public void setFlowTagAddFinishedObservable(AddFinishedListener listener) {
        this.addFinishedListener = listener;
    }

    /**
     * Static, so all instances share it, and only the one-argument constructor sets it. When true,
     * getChildMeasureSpec passes size 0 under UNSPECIFIED, matching the framework's behaviour for
     * apps that target below M.
     */
    private static boolean legacyTargetSdk;

    public FlowTagLayout(Context context) {
        this(context, null);
        legacyTargetSdk = context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setGravity(int style) {
        this.gravity = style;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call only gives a provisional size; setMeasuredDimension at the end replaces
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int lineCount = 0;
        int lineChildCount = 0;

        // Cleared on every pass so widths from an earlier measure cannot shift the centring.
        lineWidths.clear();

        int childCount = getChildCount();
        outloop: for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Each child's footprint includes its right and bottom margins.
            int vw = child.getMeasuredWidth() + tagMarginRight;
            int vh = child.getMeasuredHeight() + tagMarginBottom;
            // The i != 0 check keeps the first child on the first line even when it is wider than
            // the view.
            if (lineWidth + vw > sizeWidth && i != 0) {
                lineCount++;
                // With maxLines 2, the second wrap makes lineCount 2 and stops: the current line
                // is closed with one final bottom margin, and later children are not measured.
                if (maxLines > 0 && lineCount >= maxLines) {
                    lineWidths.add(lineWidth);
                    width = Math.max(lineWidth, width);
                    height += lineHeight + tagMarginBottom;
                    break outloop;
                }
                lineWidths.add(lineWidth);
                width = Math.max(lineWidth, width);
                // lineHeight already includes tagMarginBottom through vh, so only the final line
                // adds an extra margin.
                height += lineHeight;
                lineWidth = vw;
                lineHeight = vh;
                lineChildCount = 1;
            } else {
                // With no per-line cap, or while the line holds fewer tags than the cap, the child
                // joins the current line; otherwise it starts a new line.
                if (maxChildCountOfLine <= 0 || lineChildCount < maxChildCountOfLine) {
                    lineHeight = Math.max(lineHeight, vh);
                    lineWidth += vw;
                    lineChildCount++;
                } else {
                    lineCount++;
                    if (maxLines > 0 && lineCount >= maxLines) {
                        lineWidths.add(lineWidth);
                        width = Math.max(lineWidth, width);
                        height += lineHeight + tagMarginBottom;
                        break outloop;
                    }
                    lineWidths.add(lineWidth);
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                    lineWidth = vw;
                    lineHeight = vh;
                    lineChildCount = 1;
                }
            }

            // The last child closes its line and adds one extra bottom margin.
            if (i == childCount - 1) {
                lineWidths.add(lineWidth);
                width = Math.max(lineWidth, width);
                height += lineHeight + tagMarginBottom;
            }
        }

        // The "more" child may have been cut off by the line cap, so it is measured here to give
        // onLayout a size for it.
        if (showMore) {
            View childView = getChildAt(getChildCount() - 1);
            if (childView != null) {
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            }
        }

        int heightNew = tagMinHeight;

        // An EXACTLY mode keeps the given size; otherwise the content size is used. With no
        // content height and tagMinHeight 40, the height is 40.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : heightNew > 0 && height == 0 ? heightNew : height);
    }

    private int maxChildCountOfLine;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        int currYStart = 0;

        int currXStart = 0;
        // The first line starts at half the spare width: a 300 px view with a 200 px line starts
        // at 50.
        if (gravity == Gravity.CENTER_HORIZONTAL && !lineWidths.isEmpty()) {
            currXStart = (width - lineWidths.get(0)) / 2;
        }

        int index = 0;
        int lineCount = 0;
        int lineChildCount = 0;
        int lineMaxHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // GONE children are skipped without moving the position, although measure still
            // counted them.
            if (child.getVisibility() != GONE) {
                int cw = child.getMeasuredWidth();

                int ch = child.getMeasuredHeight();
                int realReservedSpace = 0;
                // On the last allowed line (lineCount + 1 == maxLines), the "more" child's width
                // plus its margin is kept free, so that line wraps earlier.
                if (showMore && (lineCount + 1) == maxLines) {
                    int moreChildWidth = getChildAt(getChildCount() - 1).getMeasuredWidth();
                    realReservedSpace = moreChildWidth + tagMarginRight;
                }
                // 判断是否需要换行
                if ((currXStart + tagMarginRight + cw > width - realReservedSpace
                        || (maxChildCountOfLine > 0 && lineChildCount >= maxChildCountOfLine)) && i != 0) {
                    lineCount++;
                    // Reaching the line cap stops placement. With showMore, the "more" child goes
                    // at the current x on the last line, into the reserved space.
                    if (maxLines > 0 && lineCount >= maxLines) {
                        if (showMore) {
                            // 显示展示更多按钮
                            View childView = getChildAt(getChildCount() - 1);
                            if (childView != null) {
                                layoutWithMargins(childView, currXStart, currYStart);
                                return;
                            }
                        }
                        return;
                    }
                    // The line's step uses the tallest child on the line.
                    currYStart += lineMaxHeight + tagMarginBottom;
                    lineMaxHeight = 0;
                    lineChildCount = 0;
                    if (gravity == Gravity.CENTER_HORIZONTAL) {

                        try {
                            // index starts at 0 for the first line, so ++index picks the next
                            // line's width. If layout wraps more lines than measure recorded, the
                            // lookup throws and the line starts at 0.
                            currXStart = (width - lineWidths.get(++index).intValue()) / 2;
                            if (currXStart < 0) {
                                // 行宽超过控件宽度时从左侧开始
                                currXStart = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            currXStart = 0;
                        }

                    } else {
                        currXStart = 0;
                    }
                }

                // Tags advance right along currXStart and down by line along currYStart, with each
                // margin placed before the tag.
                if (!reverseOrder) {
                    child.layout(currXStart + tagMarginRight, currYStart + tagMarginBottom,
                            currXStart + cw + tagMarginRight, currYStart + ch + tagMarginBottom);
                } else {
                    // Mirrors the same box: x is measured from the right edge and y from the
                    // bottom edge of the measured height.
                    child.layout(width - (currXStart + tagMarginRight + cw), height - (currYStart + tagMarginBottom + ch),
                            width - (currXStart + tagMarginRight), height - (tagMarginBottom + currYStart));
                }

                currXStart += cw + tagMarginRight;
                lineMaxHeight = Math.max(lineMaxHeight, ch);
                lineChildCount++;
            }
        }
    }

    /**
     * Uses the same offsets as normal-order placement and ignores reverseOrder.
     */
    private void layoutWithMargins(View child, int l, int t) {
        child.layout(l + tagMarginRight, t + tagMarginBottom,
                l + child.getMeasuredWidth() + tagMarginRight, t + child.getMeasuredHeight() + tagMarginBottom);
    }

    public void setTagAdapter(TagAdapter adapter) {
        bindAdapter(adapter);
    }

    /**
     * Unregisters the old adapter's observer before clearing children, then registers a fresh
     * observer. Binding adds no children: they appear only after the adapter reports a change, and
     * a null adapter simply empties the layout.
     */
    private void bindAdapter(TagAdapter adapter) {
        if (adapterObserver != null && this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            this.adapter.onAttachParent(this);
        }
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapterObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
            adapter.setParent(this);
        }
    }

    /**
     * Requires an adapter. It discards every view and requests a new one per position with no view
     * to reuse, then calls the finished listener after the last add.
     */
    protected void rebuildChildren() {
        removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (addFinishedListener != null) {
            addFinishedListener.onAddFinished();
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();

        // The width spec removes padding and then tagMarginRight through place, so a child can be
        // at most the row width minus its margin.
        final int childWidthMeasureSpec =
                getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width,
                        tagMarginRight);
        final int childHeightMeasureSpec =
                getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height, 0);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Only onChanged rebuilds; invalidation leaves the current children in place.
     */
    private class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    public interface AddFinishedListener {
        void onAddFinished();
    }

    /**
     * Applies the framework's rules for turning a parent spec and a child layout size into a child
     * spec, then subtracts place when the size exceeds it. This also happens for fixed sizes: 300
     * with place 16 gives 284, while 10 stays 10.
     */
    public static int getChildMeasureSpec(int spec, int padding, int childDimension, int place) {
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        // Padding larger than the spec size is clamped to 0.
        int size = Math.max(0, specSize - padding);

        // A childDimension that matches no case leaves size 0 and mode 0, which is UNSPECIFIED.
        int resultSize = 0;
        int resultMode = 0;

        switch (specMode) {
            // Parent has imposed an exact size on us
            case MeasureSpec.EXACTLY:
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParams.MATCH_PARENT) {
                    // Child wants to be our size. So be it.
                    resultSize = size;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                }
                break;

            // Parent has imposed a maximum size on us
            case MeasureSpec.AT_MOST:
                if (childDimension >= 0) {
                    // Child wants a specific size... so be it
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParams.MATCH_PARENT) {
                    // Child wants to be our size, but our size is not fixed.
                    // Constrain child to not be bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                } else if (childDimension == LayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size. It can't be
                    // bigger than us.
                    resultSize = size;
                    resultMode = MeasureSpec.AT_MOST;
                }
                break;

            // Parent asked to see how big we want to be
            case MeasureSpec.UNSPECIFIED:
                if (childDimension >= 0) {
                    // Child wants a specific size... let him have it
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == LayoutParams.MATCH_PARENT) {
                    // Child wants to be our size... find out how big it should
                    // be
                    if (legacyTargetSdk) resultSize = 0;
                    else resultSize = size;
                    resultMode = MeasureSpec.UNSPECIFIED;
                } else if (childDimension == LayoutParams.WRAP_CONTENT) {
                    // Child wants to determine its own size.... find out how
                    // big it should be
                    if (legacyTargetSdk) resultSize = 0;
                    else resultSize = size;
                    resultMode = MeasureSpec.UNSPECIFIED;
                }
                break;
        }
        if (resultSize > place) {
            resultSize = resultSize - place;
        }

        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }
}

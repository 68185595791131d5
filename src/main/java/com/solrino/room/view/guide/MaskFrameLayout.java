/*
 * Draws a mask over the screen with holes cut around anchor views, and places guide views around
 * each hole. A HoleLayout kept at child index 0 holds the cut-out layer and a blank background
 * view. Each other view goes either into that layer (inHole) or onto this layout above it. Each
 * target is a GuideHighlight keyed by its anchor view in targets. showTarget computes its bounds
 * from screenBounds, places its views by rewriting margins and gravity in positionView, registers
 * the hole path, and intercept later hands drawing to it. Targets added before the first size
 * change wait, through post, until screenBounds exists.
 */
package com.solrino.room.view.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaskFrameLayout extends FrameLayout implements HoleLayout.DrawInterceptor {

    /**
     * Anchor codes read by positionView. The same values serve both axes, but their meaning
     * depends on the axis, as the switch cases there show; the literal 5 acts as a further code
     * that spans the hole edge to edge.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_TOP = 1 << 1;
    public static final int ALIGN_RIGHT = 1 << 2;
    public static final int ALIGN_BOTTOM = 1 << 3;
    public static final int CENTER = 1 << 4;

    /**
     * Highlights keyed by anchor view. Adding another highlight for the same anchor replaces the
     * entry after its earlier views are carried over (see showTarget); intercept also looks
     * children up here.
     */
    private Map<View, GuideHighlight> targets = new HashMap<>();

    /**
     * Cut-out layer; kept at index 0 so it is drawn beneath every other child of this FrameLayout.
     */
    public HoleLayout holeLayout;

    private int[] screenLocation = new int[2];

    /**
     * This layout's rectangle in screen pixels. It stays null until the first size change or a
     * deferred add, and addMaskTargetWithListener uses null to decide whether to wait.
     */
    private Rect screenBounds;

    private MaskWindowListener mountListener;



    public MaskFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Creates the hole layer only when absent and adds it at index 0. It runs again after the
     * layer is removed, and then the existing instance is reused.
     */
    private void init(Context context) {
        if (holeLayout == null) {
            createHoleLayout(context);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(holeLayout, 0, params);
    }

    /**
     * The blank full-size view at index 0 of the hole layer is where setBackground puts the mask's
     * background.
     */
    private void createHoleLayout(Context context) {
        holeLayout = new HoleLayout(context);
        holeLayout.setHoldDrawInterceptor(this);
        View view = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        holeLayout.addView(view, 0, params);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // If the hole layer is removed, for example by removeAllViews, it is added back on a later
        // pass of the message loop, not inside this removal callback.
        if (holeLayout == child) {
            post(new Runnable() {
                @Override
                public void run() {
                    init(getContext());
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScreenBounds();
    }

    /**
     * Example: located at (0, 72) and measured 1080 x 1848, this gives Rect(0, 72, 1080, 1920). It
     * uses the measured size, so it only means something after measurement.
     */
    private void updateScreenBounds() {
        getLocationOnScreen(screenLocation);
        if (screenBounds == null) {
            screenBounds = new Rect();
        }
        screenBounds.left = screenLocation[0];
        screenBounds.top = screenLocation[1];
        screenBounds.right = screenBounds.left + getMeasuredWidth();
        screenBounds.bottom = screenBounds.top + getMeasuredHeight();
    }

    public void setOnMountWindowChangeListener(MaskWindowListener listener) {
        mountListener = listener;
    }

    /**
     * 将 View 添加到holeLayout 或 MaskLayout 本身，
     * 当它被添加到 holeLayout 时， holeLayout所挖的洞 会展示这个 View
     * @param child Child
     * @param inHole 是否被添加到 holeLayout
     */
    public void addViewToHoleOrSelf(View child, boolean inHole) {
        if (inHole) {
            holeLayout.addView(child);
        } else {
            super.addView(child);
        }
    }

    /*
     * 外部设置自定义背景，若holelayout不存在则创建
     */
    @Override
    public void setBackground(Drawable background) {
        // This can run before init, since the superclass constructor may apply a background from
        // attributes; the hole layer is created here and init then reuses it. super.setBackground
        // is never called, so this layout keeps no background and the drawable fills the layer
        // beneath the holes.
        if (holeLayout == null) {
            createHoleLayout(getContext());
        }
        View firstView = holeLayout.getChildAt(0);
        if (firstView != null) {
            firstView.setBackground(background);
        }
    }


    /**
     * 添加一个空洞
     * @param targetView 空洞用来 anchor 的 View
     * @param viewsInHole 空洞中的 View
     */
    public void addTarget(View targetView, View... viewsInHole) {
        addTargetWithListener(targetView, null, viewsInHole);
    }

    public void addTargetWithListener(View targetView, View.OnClickListener listener, View... viewsInHole) {
        addTargetWithRect(targetView, null, listener, viewsInHole);
    }

    public void addTargetWithFlags(View targetView, int layoutFlags, View... viewsInHole) {
        addTargetWithRectAndFlags(targetView, null, layoutFlags, 0, null, viewsInHole);
    }

    public void addTargetWithFlagsAndListener(View targetView, int layoutFlags, View.OnClickListener listener, View... viewsInHole) {
        addTargetWithRectAndFlags(targetView, null, layoutFlags, 0, listener, viewsInHole);
    }

    public void addTargetWithRect(View targetView, Rect position, View.OnClickListener listener, View... viewsInHole) {
        addTargetWithRectAndFlags(targetView, position, 0, 0, listener, viewsInHole);
    }

    /**
     * Every addTarget overload ends here, with null margins, flag 0, radius 0 and no listener
     * unless given. The Rect is passed to GuideHighlight as it is.
     */
    public void addTargetWithRectAndFlags(View targetView, Rect margins, int layoutFlag, float clipCornerRadius, View.OnClickListener listener, View... viewsInFrame) {
        GuideHighlight highlight = new GuideHighlight(targetView, margins, layoutFlag, clipCornerRadius, viewsInFrame);
        addMaskTargetWithListener(highlight, listener);
    }

    public void addMaskTarget(GuideHighlight highlight) {
        addMaskTargetWithListener(highlight, null);
    }

    /**
     * 添加一个 Highlight
     * @param highlight 新的 Highlight
     * @param listener 若有该参数，则为 highlight.anchorView，添加一个普通的 View 覆盖上去，点击时调用 listener
     */
    public void addMaskTargetWithListener(final GuideHighlight highlight, View.OnClickListener listener) {
        // The click overlay goes into highlight.views before placement, so it is positioned
        // together with the other views.
        if (listener != null) {
            addClickOverlay(highlight, listener);
        }
        // Without screenBounds no bounds can be computed, so the highlight is shown after a post.
        // The null check inside repeats because onSizeChanged may have filled it in by then.
        if (screenBounds != null) {
            showTarget(highlight);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (screenBounds == null) {
                        updateScreenBounds();
                    }
                    showTarget(highlight);
                }
            });
        }
    }

    private void showTarget(final GuideHighlight highlight) {
        if (highlight == null) {
            return;
        }
        // Re-adding an anchor keeps the earlier highlight's views in front of the new ones:
        // earlier [A, B] plus new [C] gives [A, B, C]. placeChildViews then skips any view that
        // still has a parent.
        GuideHighlight preHighlight = targets.get(highlight.anchorView);
        if (preHighlight != null && preHighlight.views != null) {
            List<View> viewsInFrame = preHighlight.views;
            if (highlight.views == null) {
                highlight.views = new ArrayList<>();
            }
            highlight.views.addAll(0, viewsInFrame);
        }
        highlight.updateBounds(screenBounds);
        placeChildViews(highlight);
        holeLayout.addHole(highlight.anchorView, highlight.createPath());
        // The map entry is replaced only after the hole is added; invalidate then redraws with the
        // new highlight.
        targets.put(highlight.anchorView, highlight);
        invalidate();
    }

    public void reset() {
        // releaseTargets must run before targets.clear, because it walks the map to detach each
        // highlight's views.
        releaseTargets();
        clearHoles();
        targets.clear();
    }

    public void clearHoles() {
        holeLayout.clearHoles();
    }

    /**
     * 释放所有 Highlight 的 views
     */
    public void releaseTargets() {
        for (View anchorView : targets.keySet()) {
            GuideHighlight highlight = targets.get(anchorView);
            if (highlight == null) {
                continue;
            }
            highlight.detachViews();
        }
    }

    /**
     * 为空洞添加一个普通 View，用于接收点击事件
     * @param highlight 该空洞
     * @param listener 点击的回调
     */
    private void addClickOverlay(GuideHighlight highlight, View.OnClickListener listener) {
        if (highlight == null) {
            return;
        }
        // A plain View with WRAP_CONTENT takes the whole size offered after its margins, so with
        // both anchors set to 5 the overlay covers exactly the hole rectangle. inHole stays false,
        // so it is added to this layout above the hole layer, where it receives the clicks.
        View emptyChild = new View(getContext());
        MaskRelativeLayoutParams params = new MaskRelativeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 5：左右、上下都与空洞边界对齐
        params.horizontalAnchor = 5;
        params.verticalAnchor = 5;
        emptyChild.setLayoutParams(params);
        emptyChild.setOnClickListener(listener);
        if (highlight.views == null) {
            highlight.views = new ArrayList<>();
        }
        highlight.views.add(emptyChild);
    }

    /**
     * 遍历 highlight 中所有的 views 将其放置到指定位置
     */
    private void placeChildViews(GuideHighlight highlight) {
        // There is nothing to place without bounds or views; updateBounds must have run first.
        if (highlight == null || highlight.bounds == null || highlight.views == null || highlight.views.size() == 0) {
            return;
        }
        RectF bounds = highlight.bounds;
        List<View> stillIn屏幕 = highlight.views;
        for (View child : stillIn屏幕) {
            // Views that already have a parent are left untouched, so earlier views carried over
            // by showTarget are not added twice.
            if (child.getParent() != null) {
                continue;
            }

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // Views without MaskRelativeLayoutParams are added to this layout with their own
            // params and are not positioned against the hole.
            if (!(layoutParams instanceof MaskRelativeLayoutParams)) {
                addView(child);
                continue;
            }
            MaskRelativeLayoutParams params = (MaskRelativeLayoutParams) layoutParams;
            //   位置 params
            positionView(params, bounds, child);

            ViewParent parent = child.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(child);
            }
            // holeLayout or maskLayout
            if (params.inHole) {
                holeLayout.addView(child);
            } else {
                addView(child);
            }
        }
    }


    /**
     *
     * 其实就是根据 ALIGN 动态设置 params 中的 gravity 以及四个margin
     */
    private void positionView(MaskRelativeLayoutParams params, RectF bounds, View child) {
        // Base margins are captured only once, so repeated positioning does not add up. leftMargin
        // 16 with bounds.left 100 gives 116, and a later call with bounds.left 120 gives 136, not
        // 252. Margins count from this layout's edges, so bounds are taken as coordinates inside
        // this layout, and the int casts truncate fractional edges.
        params.captureBaseMargins();

        // Each matched horizontal case overwrites gravity, so any vertical bits set earlier are
        // dropped; the vertical switch ORs new ones back in.
        switch (params.horizontalAnchor) {
            case ALIGN_LEFT: {
                params.gravity = Gravity.START;
                params.leftMargin =  params.leftMarginBase + (int) bounds.left;
                break;
            }
            // On the horizontal axis, ALIGN_TOP puts the child's left edge at the hole's right
            // edge, just right of the hole.
            case ALIGN_TOP: {
                params.gravity = Gravity.START;
                params.leftMargin = params.leftMarginBase + (int) bounds.right;
                break;
            }
            case ALIGN_RIGHT: {
                params.gravity = Gravity.END;
                // The right margin is the gap from the hole's right edge to this layout's right
                // edge. Width 1080 and bounds.right 900 give 180 plus the base.
                params.rightMargin = params.rightMarginBase + ((int) (getMeasuredWidth() - bounds.right));
                break;
            }
            case ALIGN_BOTTOM: {
                params.gravity = Gravity.END;
                // Puts the child's right edge at the hole's left edge, so the child sits left of
                // the hole.
                params.rightMargin =  params.rightMarginBase + ((int) (getMeasuredWidth() - bounds.left));
                break;
            }
            case CENTER: {
                params.gravity = Gravity.START;
                // The child is measured first because centering needs its width. bounds.left 100,
                // hole width 200 and child width 80 give 100 + 100 - 40 = 160.
                measureView(child, getMeasuredWidth(), getMeasuredHeight());
                int childWidth = child.getMeasuredWidth();
                // 利用 gravity 让 View 居中需要查看当前 View 中 child 的大小， 以确定居中的位置
                params.leftMargin = params.leftMarginBase + ((int) (bounds.left + bounds.width() / 2 - childWidth / 2));
                break;
            }
            // Code 5 sets both side margins, so a child that fills the offered width spans the
            // hole from its left edge to its right edge.
            case 5: {
                params.gravity = Gravity.START;
                params.leftMargin =  params.leftMarginBase + ((int) bounds.left);
                params.rightMargin =  params.rightMarginBase + ((int) (getMeasuredWidth() - bounds.right));
                break;
            }
            default:
                // Any other code, including the default -1, leaves margins alone and keeps the
                // params' gravity, falling back to START only when none was given.
                if (params.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                    params.gravity = Gravity.START;
                }
                break;
        }
        // There is no default case, so an unmatched vertical code adds no vertical gravity bits;
        // FrameLayout then places the child from the top using topMargin.
        switch (params.verticalAnchor) {
            case ALIGN_LEFT: {
                params.gravity |= Gravity.TOP;
                params.topMargin =  params.topMarginBase + ((int) (bounds.top));
                break;
            }
            case ALIGN_TOP: {
                params.gravity |= Gravity.TOP;
                // On the vertical axis, ALIGN_TOP puts the child's top at the hole's bottom, just
                // below the hole.
                params.topMargin = params.topMarginBase + 	((int) (bounds.bottom));
                break;
            }
            case ALIGN_RIGHT: {
                params.gravity |= Gravity.BOTTOM;
                params.bottomMargin = params.bottomMarginBase + ((int) (getMeasuredHeight() - bounds.bottom));
                break;
            }
            case ALIGN_BOTTOM: {
                params.gravity |= Gravity.BOTTOM;
                // Vertically, ALIGN_BOTTOM puts the child's bottom at the hole's top, just above
                // it.
                params.bottomMargin = params.bottomMarginBase + ((int) (getMeasuredHeight() - bounds.top));
                break;
            }
            case CENTER: {
                params.gravity |= Gravity.TOP;
                measureView(child, getMeasuredWidth(), getMeasuredHeight());
                int childHeight = child.getMeasuredHeight();
                // 利用 gravity 让 View 居中需要查看当前 View 中 child 的大小，以确定居中的位置
                params.topMargin = params.topMarginBase + ((int) (bounds.top + bounds.height() / 2 - childHeight / 2));
                break;
            }
            case 5: {
                params.gravity |= Gravity.TOP;
                params.topMargin = params.topMarginBase + (int) (bounds.top);
                params.bottomMargin =  params.bottomMarginBase + ((int) (getMeasuredHeight() - bounds.bottom));
                break;
            }
        }
    }

    /**
     * 尝试测量 view，在 MaskLayout 已测量后，此方法才有效
     */
    public void measureView(View view, int parentWidth, int parentHeight) {
        // A view already measured with a positive size keeps that size; one measured as 0 in
        // either dimension is measured again.
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            return;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();

        int widthSpec;
        int heightSpec;

        if (params == null) {
            widthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
            heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
        } else {
            if (params.width == LayoutParams.WRAP_CONTENT) {
                widthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
            } else if (params.width == LayoutParams.MATCH_PARENT) {
                widthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
            } else {
                // Fixed sizes are clamped to the parent: a width of 2000 with parentWidth 1080
                // measures exactly 1080.
                widthSpec = MeasureSpec.makeMeasureSpec(Math.min(params.width, parentWidth), MeasureSpec.EXACTLY);
            }

            if (params.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
            } else if (params.height == LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.min(params.height, parentHeight), MeasureSpec.EXACTLY);
            }
        }

        view.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwards attach and detach events to the listener, if one is set.
        if (mountListener != null) {
            mountListener.onWindowAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mountListener != null) {
            mountListener.onWindowDetached();
        }
    }

    @Override
    public boolean intercept(View child, Canvas canvas, Path path, Paint paint) {
        // This layout is registered as the hole layer's draw interceptor in createHoleLayout. A
        // view matches only if it is an anchor key in targets, and its highlight's drawOverlay
        // result is returned; any other view gives false.
        GuideHighlight highlight = targets.get(child);
        if (highlight != null) {
            return highlight.drawOverlay(canvas, paint);
        }
        return false;
    }

    public static class MaskRelativeLayoutParams extends FrameLayout.LayoutParams {

        /**
         * Each base stays null until the first captureBaseMargins, which records the margins set
         * from XML or code as a fixed base that the hole offsets are added to.
         */
        Integer leftMarginBase;
        Integer rightMarginBase;
        Integer topMarginBase;
        Integer bottomMarginBase;

        /**
         * Chooses the parent in placeChildViews: the hole layer when true, this layout otherwise.
         */
        public boolean inHole;

        /**
         * -1 matches no anchor case, so the margins on that axis are left as they are.
         */
        public int horizontalAnchor = -1;
        public int verticalAnchor = -1;

        public MaskRelativeLayoutParams(int width, int height) {
            super(width, height);
        }

        public MaskRelativeLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public MaskRelativeLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public MaskRelativeLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public MaskRelativeLayoutParams(LayoutParams source) {
            super(source);
        }

        void captureBaseMargins() {
            if (leftMarginBase == null) {
                leftMarginBase = leftMargin;
            }
            if (rightMarginBase == null) {
                rightMarginBase = rightMargin;
            }
            if (topMarginBase == null) {
                topMarginBase = topMargin;
            }
            if (bottomMarginBase == null) {
                bottomMarginBase = bottomMargin;
            }
        }
    }

    public interface MaskWindowListener {
        void onWindowAttached();

        void onWindowDetached();
    }
}

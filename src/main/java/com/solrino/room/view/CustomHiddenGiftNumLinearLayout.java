/*
 * Shows a string as a row of digit images: one ImageView per character, each backed by a drawable
 * named live_num_ plus that character. setData adds children when the value is longer than any
 * earlier one, sets each child's background and hides children past the end, so views are reused
 * and never removed. Sizes and margins come from the setters, which convert dp to pixels.
 * createChildView alone reads them, so they must be called before the setData that creates the
 * views they should affect.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;

/**
 * 以数字图片展示礼物数量的layout
 */

public class CustomHiddenGiftNumLinearLayout extends LinearLayout {

    private Context context;
    private static final int DEFAULT_VALUE = 0;
    private int childViewWidth;
    private int childViewHeight;
    private int firstChildViewWidth;
    private int firstChildViewHeight;
    private int childMarginLeft;
    private int childMarginTop;
    private int childMarginRight;
    private int childMarginBottom;
    /**
     * The child count only grows; a shorter value hides the extra digit views.
     */
    private int childCount;//已创建的子view数量，数据更长时才补充子view
    /**
     * When false, the first digit gets no left margin and a fixed 5-pixel bottom margin in place
     * of childMarginLeft and childMarginBottom.
     */
    private boolean firstItemMarginEnabled;//首个item margin是否生效

    public CustomHiddenGiftNumLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomHiddenGiftNumLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomHiddenGiftNumLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        childMarginLeft  = DEFAULT_VALUE;//初始化left边距
        childMarginTop = DEFAULT_VALUE;
        childMarginRight = DEFAULT_VALUE;
        childMarginBottom = DEFAULT_VALUE;
        firstItemMarginEnabled = false;
    }

    //设置layout子view的宽度
    public void setChildViewWidthFromSecond(int childwidth) {
        // A value of 0 leaves later views at wrap_content width.
        childViewWidth = ScreenUtils.dip2px(context, childwidth);
    }

    //设置layout子view的高度
    public void setChildViewHeightFromSecond(int childHeight) {
        childViewHeight = ScreenUtils.dip2px(context, childHeight);
    }

    //第一个item宽度
    public void setFirstChildViewWidth(int childwidth) {
        firstChildViewWidth = ScreenUtils.dip2px(context, childwidth);
    }

    //第一个item高度
    public void setFirstChildViewHeight(int childHeight) {
        firstChildViewHeight = ScreenUtils.dip2px(context, childHeight);
    }

    //设置每个view的margin值，四边都一样
    public void setChildViewMargin(int margin) {
        childMarginLeft  = DensityUtils.dip2px(context, margin);//初始化left边距
        childMarginTop = DensityUtils.dip2px(context, margin);
        childMarginRight = DensityUtils.dip2px(context, margin);
        childMarginBottom = DensityUtils.dip2px(context, margin);
    }

    //设置子view上边距
    public void setChildViewMarginTop(int marginTop) {
        childMarginTop = DensityUtils.dip2px(context, marginTop);
    }

    //设置子view左边距
    public void setChildViewMarginLeft(int marginLeft) {
        childMarginLeft = DensityUtils.dip2px(context, marginLeft);
    }


    /**
     * 首个item的margin值设置是否生效
     * @param firstEnabled false--margin值无效  true--margin设置有效
     */
    public void setFirstItemMarginEnabled(boolean firstEnabled) {
        firstItemMarginEnabled = firstEnabled;
    }

    public void setChildViewMarginRight(int marginRight) {
        childMarginRight = DensityUtils.dip2px(context, marginRight);
    }

    public void setChildViewMarginBottom(int marginBottom) {
        childMarginBottom = DensityUtils.dip2px(context, marginBottom);
    }

    public void setData(String value) {
        // An empty value creates nothing and hides every existing child.
        char[] chars = value.toCharArray();
        if (chars.length > childCount) {//随后只做填充，不做减少
            // New views are appended after the existing ones, and the index passed decides
            // first-item treatment, so only the very first view ever created gets it.
            for (int i = childCount; i < chars.length; i++){
                ImageView imageView = createChildView(i);
                addView(imageView);
            }
        }
        for (int i = 0; i < chars.length; i++){
            View childView = getChildAt(i);
            // Example: value "305" sets the three children to live_num_3, live_num_0 and
            // live_num_5.
            childView.setBackground(getDrawableByName("live_num_"+chars[i]));
            childView.setVisibility(VISIBLE);
        }
        // With children created for "1234", a later "56" hides the last two, and a following "789"
        // shows three again without adding views.
        for (int i = chars.length; i < getChildCount(); i++){
            getChildAt(i).setVisibility(GONE);
        }

        // Holds the longest length reached so far, so the check above adds only the missing views.
        childCount = Math.max(childCount, chars.length);
    }

    /**
     * 创建显示单个数字的子view, index为0时按首个item处理
     */
    private ImageView createChildView(int index) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!firstItemMarginEnabled && index == 0) {
            lp.setMargins(0, childMarginTop, childMarginRight, 5);
        } else {
            lp.setMargins(childMarginLeft, childMarginTop, childMarginRight, childMarginBottom);
        }
        ImageView imageView = new ImageView(context);
        // Width falls back from the first-item width to the common width to wrap_content, each
        // step taken only when the value before it is 0; height follows the same order.
        if (firstChildViewWidth != 0 && index == 0) {//第一个
            lp.width = firstChildViewWidth;
        } else if (childViewWidth != 0) {
            lp.width = childViewWidth;
        }
        if (firstChildViewHeight != 0 && index == 0) {
            lp.height = firstChildViewHeight;
        } else if (childViewHeight != 0) {
            lp.height = childViewHeight;
        }
        // Bottom gravity lines digits of different heights up along their lower edge.
        lp.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * 通过名称取drawable
     */
    private Drawable getDrawableByName(String resName) {
        // getIdentifier returns 0 when no drawable has that name, so every character in the value
        // needs a matching live_num_ drawable.
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return context.getDrawable(resId);
    }

}

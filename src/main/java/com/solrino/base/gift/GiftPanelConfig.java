/*
 * Holds static, changeable settings for the gift panel grid, its item background and its indicator
 * drawable. setLargeLayout changes the column count and the page size together so the two stay in
 * step.
 */
package com.solrino.base.gift;

import com.solrino.base.R;

public class GiftPanelConfig {

    /*
     * 礼物面板每行的列数及每页的礼物数
     */
    public static int defaultColumnCount = 4;
    /**
     * Set once when the class loads, as 4 × 2 = 8. Changing defaultColumnCount by itself does not
     * update it; only setLargeLayout keeps the two values matched.
     */
    public static int defaultPageSize = defaultColumnCount * 2;

    public static int itemBackground = R.drawable.rect_11ffffff_c9;

    public static int indicatorDrawable = R.drawable.selector_regift_background_indicator;

    /**
     * 设置礼物面板是否为大布局
     * @param isLargeLayout 是否为大布局
     */
    public static void setLargeLayout(boolean isLargeLayout) {
        if (isLargeLayout) {
            //大布局下每页只展示一行
            defaultColumnCount = 7;
            // A large layout shows one row per page, so the page size equals the column count: 7
            // gifts per page, against 4 × 2 = 8 in the normal layout.
            defaultPageSize = defaultColumnCount;
        } else {
            defaultColumnCount = 4;
            defaultPageSize = defaultColumnCount * 2;
        }
    }

    /**
     * 设置礼物背景
     * @param background 背景Drawable资源Id
     */
    public static void setItemBackground(int background) {
        GiftPanelConfig.itemBackground = background;
    }

    /**
     * 设置指示器背景
     * @param drawable 背景Drawable资源Id
     */
    public static void setIndicatorDrawable(int drawable) {
        GiftPanelConfig.indicatorDrawable = drawable;
    }
}

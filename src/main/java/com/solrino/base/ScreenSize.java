/*
 * Stores one dp in pixels and the screen width and height as static constants, computed once on
 * class load from AppManager's context.
 */
package com.solrino.base;

import com.solrino.library.utils.density.DensityUtils;

public class ScreenSize {

    public static final int ONE_DP = DensityUtils.dip2px(AppManager.getInstance().getContext(), 1.0F);
    public static final int SCREEN_WIDTH = DensityUtils.getScreenWidth(AppManager.getInstance().getContext());
    public static final int SCREEN_HEIGHT = DensityUtils.getScreenHeight(AppManager.getInstance().getContext());
}

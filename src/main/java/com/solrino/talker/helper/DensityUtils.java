package com.solrino.talker.helper;

import com.solrino.base.AppManager;

/**
 * dp, sp, px 单位 转换
 */
public class DensityUtils {
    /**
     * dp的单位 转成为 px(像素)
     *
     * @param dpValue 要转换像素的dp值
     * @return 返回对应的像素值
     */
    public static int dpToPx(float dpValue) {
        final float scale = AppManager.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px(像素) 的单位 转成为 dp
     *
     * @param pxValue 要装成dp的像素值
     * @return 返回对应的dp值
     */
    public static int pxToDp(float pxValue) {
        final float scale = AppManager.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px(像素) 的单位 转成为 sp
     *
     * @param pxValue 要装成sp的像素值
     * @return 返回对应的sp值
     */
    public static int pxToSp(float pxValue) {
        final float fontScale = AppManager.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp的单位 转成为 px(像素)
     *
     * @param spValue 要转换像素的sp值
     * @return 返回sp对应的px的值
     */
    public static int spToPx(float spValue) {
        final float fontScale = AppManager.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}

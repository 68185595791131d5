/*
 * Reports whether the device looks like a Flyme build by checking the brand and the display build
 * strings against two keyword constants; either match returns true.
 */
package com.solrino.base.manage;

import android.os.Build;
import android.text.TextUtils;

/**
 * 判断是否为魅族的手机
 */

public class FlymeUtils {

    /** 如果这个手机厂商包含这个值，则为魅族 */
    public static final String BRAND_KEYWORD = "";
    /** 如果手机系统显示版本中包含该关键字,则为魅族系统 */
    public static final String FLYME_KEYWORD = "Flyme";

    /**
     * 是否为魅族的手机
     *
     */
    public static boolean isFlyme() {
        String brand = Build.BRAND;
        String display = Build.DISPLAY;
        // Each side first rules out a null or empty build field, so contains is only called on a
        // real string.
        return (!TextUtils.isEmpty(brand) && brand.contains(BRAND_KEYWORD))
                || (!TextUtils.isEmpty(display) && display.contains(FLYME_KEYWORD));
    }
}

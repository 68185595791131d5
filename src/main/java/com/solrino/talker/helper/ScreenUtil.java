/*
 * Reads the screen width and height in pixels from the system Resources display metrics, so no
 * Context is needed.
 */
package com.solrino.talker.helper;

import android.content.res.Resources;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

/*
 * Static device checks used by the face-editing pages.
 */
package com.solrino.makeface.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;

/**
 * 捏脸页面的设备判断
 */
public class FaceUtils {

    /**
     * 是否平板（屏幕尺寸为large及以上）
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; large and xlarge both count, since the size
        // constants rise with screen size.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 是否有虚拟导航栏：屏幕实际高度大于应用可用高度
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        // getRealSize includes system decorations and getSize excludes them, so a difference on
        // either axis (a bottom bar in portrait, a side bar in landscape) counts as a navigation
        // bar.
        display.getRealSize(realSize);
        display.getSize(size);
        return realSize.y > size.y || realSize.x > size.x;
    }
}

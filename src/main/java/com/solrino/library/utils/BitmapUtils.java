/*
 * Delegates to ViewShotUtils.viewToBitmap, so a null view, or one still zero-sized after
 * measuring, yields null.
 */
package com.solrino.library.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 位图工具
 */
public class BitmapUtils {

    /** 视图当前内容的位图 */
    public static Bitmap createViewBitmap(View view) {
        return ViewShotUtils.viewToBitmap(view);
    }
}

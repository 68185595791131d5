package com.solrino.gsylibrarysource.utils;

import android.content.Context;

/**
 * Screen helpers of the video player: dp to px, and the screen width.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

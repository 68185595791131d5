package com.solrino.gsylibrarysource.utils;

/**
 * The picture scale mode of the video views, shared by all players: 0 default (fit), 1 16:9,
 * 2 4:3, 4 full screen (cropped), -4 stretched full screen.
 */
public class ScaleHelper {

    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    private ScaleHelper() {
    }

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }
}

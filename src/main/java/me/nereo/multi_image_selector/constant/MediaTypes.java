/*
 * Constants for choose modes, time and size limits, and a MIME prefix test for videos.
 */
package me.nereo.multi_image_selector.constant;

import com.solrino.opensource.R;

public final class MediaTypes {

    public static final int MODE_ALL = 0;
    public static final int MODE_IMAGE = 1;
    public static final int MODE_VIDEO = 2;
    public static final int MODE_GIF = 3;

    public static long ONE_MINUTE_MS = 60 * 1000;
    public static long THREE_SECONDS_MS = 3 * 1000;
    public static final int TEN_MEGABYTES = 10 * 1024 * 1024;

    public static final int ALL_VIDEO_TITLE_ID = R.string.mis_all_video;
    public static final String VIDEO_TAG = "video";

    /**
     * Case-sensitive prefix check where null gives false; "video/mp4" matches and "image/gif" does
     * not.
     */
    public static boolean isVideoMime(String str) {
        return str != null && str.startsWith(VIDEO_TAG);
    }
}

/*
 * Builds the web page addresses that share links and rule pages point to, each by appending a
 * fixed path and the given id as a query parameter to the shared H5_HOST prefix.
 */
package com.solrino.config;

/**
 * 分享与说明页的网页地址.
 */
public class UrlConstants {

    public static final String H5_HOST = "https://www.voiceapp.example/";

    private UrlConstants() {
    }

    public static String getRoomUrl(long roomId) {
        return H5_HOST + "share/live?roomId=" + roomId;
    }

    public static String getRoomUserUrl(long uid) {
        return H5_HOST + "share/live/user?uid=" + uid;
    }

    public static String getRoomCategoryUrl(long categoryId) {
        return H5_HOST + "share/category?categoryId=" + categoryId;
    }

    public static String getPersonPageUrl(long uid) {
        return H5_HOST + "share/user?uid=" + uid;
    }

    public static String getVideoUrl(long videoId) {
        return H5_HOST + "share/video?videoId=" + videoId;
    }

    /**
     * Both ids go into the query string; for novelId 7 and contentId 12 the result ends in
     * share/novel/dialog?novelId=7&contentId=12.
     */
    public static String getNovelDialogUrl(long novelId, long contentId) {
        return H5_HOST + "share/novel/dialog?novelId=" + novelId + "&contentId=" + contentId;
    }

    public static String getShareShowUrl(int groupId) {
        return H5_HOST + "share/group?groupId=" + groupId;
    }

    public static String getGachaIntroUrl(int typeId) {
        return H5_HOST + "rule/gacha?typeId=" + typeId;
    }
}

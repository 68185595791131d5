/*
 * Builds the in-app jump links. Each method appends a host and, where it takes any, query
 * parameters to SCHEME. Many user, level, medal, guard and VIP helpers only delegate to one
 * builder, so each of their names yields the same link. Numbers go in by plain string
 * concatenation, while free text such as a medal name or group title passes through encode first.
 * The novel-app address is the exception: a fixed string returned unchanged.
 */
package com.solrino.config;

/**
 * 应用内跳转地址: kilatalker://host?参数, 由 HandleSchemaActivity 按 host 分发.
 */
public class SchemeUrls {

    /**
     * Every builder except the two novel-app methods starts its link with this prefix.
     */
    public static final String SCHEME = "kilatalker://";

    private SchemeUrls() {
    }

    public static String getSchemeUrl() {
        return SCHEME + "mylevel";
    }

    public static String getHomeSchemeUrl() {
        return SCHEME + "home";
    }

    public static String getLiveSchemeUrl(long roomId) {
        return SCHEME + "live?roomid=" + roomId;
    }

    public static String getLiveNotificationSchemeUrl(long roomId) {
        return SCHEME + "livenotification?roomid=" + roomId;
    }

    public static String getUserInfoSchemeUrl(long uid) {
        return SCHEME + "userinfo?uid=" + uid;
    }

    public static String getUserInfoSlidSchemeUrl(long uid, boolean canSlide) {
        return SCHEME + "userinfo?uid=" + uid + "&is_can_slid=" + (canSlide ? 1 : 0);
    }

    /**
     * This and the next four methods return exactly getUserInfoSchemeUrl's link, so a change there
     * changes all five.
     */
    public static String getUserProfileSchemeUrl(long uid) {
        return getUserInfoSchemeUrl(uid);
    }

    public static String getUserHomeUrl(long uid) {
        return getUserInfoSchemeUrl(uid);
    }

    public static String getUserPageUrl(long uid) {
        return getUserInfoSchemeUrl(uid);
    }

    public static String getUserSchemeUrl(long uid) {
        return getUserInfoSchemeUrl(uid);
    }

    public static String buildUserPageUrl(long uid) {
        return getUserInfoSchemeUrl(uid);
    }

    public static String getCategorySchemeUrl(long categoryId) {
        return SCHEME + "category?categoryid=" + categoryId;
    }

    /**
     * @param balance 当前余额
     * @param from    充值入口来源
     */
    public static String getChargeSchemeUrl(long balance, int from) {
        return SCHEME + "charge?balance=" + balance + "&from=" + from;
    }

    public static String getUserLevelCenterSchemeUrl(long uid) {
        return SCHEME + "userlevelcenter?uid=" + uid;
    }

    public static String getLevelUrl(long uid) {
        return getUserLevelCenterSchemeUrl(uid);
    }

    public static String getUserMedalListSchemeUrl(long uid, String name) {
        return SCHEME + "userMedalList?uid=" + uid + "&name=" + encode(name);
    }

    public static String getMedalUrl(long uid, String name) {
        return getUserMedalListSchemeUrl(uid, name);
    }

    public static String getGuardianGroupSchemeUrl(long authorId) {
        return SCHEME + "guardianGroup?author_id=" + authorId;
    }

    public static String getGuardUrl(long authorId) {
        return getGuardianGroupSchemeUrl(authorId);
    }

    public static String getMyDoukaListSchemeUrl(int contentType, long uid, long roomId, int isAuthor, int tabIndex) {
        // Parameters always appear in this fixed order as unescaped integers.
        return SCHEME + "mydoukalist?contenttype=" + contentType + "&uid=" + uid + "&roomid=" + roomId
                + "&isauthor=" + isAuthor + "&tabindex=" + tabIndex;
    }

    public static String getAnchorRankSchemeUrl(int tabIndex) {
        return SCHEME + "anchorrank?tabindex=" + tabIndex;
    }

    public static String getVipRechargeSchemeUrl() {
        return SCHEME + "viprecharge";
    }

    public static String getBuyVipUrl() {
        return getVipRechargeSchemeUrl();
    }

    public static String getWatchRecordSchemeUrl() {
        return SCHEME + "watchrecord";
    }

    public static String getMyPurchaseSchemeUrl() {
        return SCHEME + "mypurchase";
    }

    public static String getMaterialVideoSchemeUrl(long materialId, int groupActivityId) {
        return SCHEME + "materialvideo?material_id=" + materialId + "&groupActivityId=" + groupActivityId;
    }

    public static String getIpMaterialListSchemeUrl(int groupActivityId) {
        return SCHEME + "piamateriallist?groupActivityId=" + groupActivityId;
    }

    public static String getIpPartyListSchemeUrl(int groupActivityId) {
        return SCHEME + "activitylist?groupActivityId=" + groupActivityId;
    }

    public static String getGroupListSchemeUrl(int type, int tabIndex, long id, String title) {
        // Only title is encoded; type, tabIndex and id are digits and need no escaping.
        return SCHEME + "hometag?type=" + type + "&tabindex=" + tabIndex + "&id=" + id + "&title=" + encode(title);
    }

    /**
     * 伴生小说应用的启动地址 (URL 编码), 调用方解码后用 ACTION_VIEW 打开.
     */
    public static String getNovelAppScheme() {
        // Not built from SCHEME or passed through encode, so the caller receives it still encoded.
        return "kilanovel%3A%2F%2Fhome";
    }

    public static String getKilaNovelSchemeUrl() {
        return getNovelAppScheme();
    }

    /**
     * Applies UTF-8 form encoding, in which a space becomes + rather than %20.
     */
    private static String encode(String value) {
        if (value == null) {
            // A null value yields an empty parameter such as title= instead of the text null that
            // concatenation would add.
            return "";
        }
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so in practice this fallback to the raw
            // value is never reached.
            return value;
        }
    }
}

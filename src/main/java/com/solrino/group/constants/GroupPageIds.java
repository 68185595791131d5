/*
 * Page identifier strings for the group screens, as public constants with no logic.
 * ACTIVITIES_DETAILS_PAGE and PAGE_ACTIVITIES_FEED_PAGE hold the same values as events in
 * GroupAnalyticsEvents.
 */
package com.solrino.group.constants;

public class GroupPageIds {
    /**
     * rank_talent, feed_detail, rank_group_contributor and lable_page are the only values here
     * without the group_ prefix.
     */
    public static final String RANK_TALENT        = "rank_talent";
    public static final String FEED_DETAIL        = "feed_detail";
    public static final String GROUP_SUMMARY      = "group_summary";
    public static final String GROUP_CREATE       = "group_create";
    public static final String GROUP_PAGE         = "group_page";
    public static final String GROUP_MEMBERS      = "group_members";
    public static final String GROUP_ONLINE_LIST  = "group_online_list";
    public static final String GROUP_ONLINE_CHATROOM     = "group_online_chatroom";
    /**
     * The only value here that ends with an underscore.
     */
    public static final String GROUP_ONLINE_OPERATION    = "group_online_operation_";
    public static final String GROUP_ONLINE_VIDEO        = "group_online_video";
    public static final String GROUP_ONLINE_NOVEL        = "group_online_novel";
    public static final String RANK_GROUP_CONTRIBUTOR    = "rank_group_contributor";
    public static final String PAGE_VIDEO_FEED           = "group_page_video_feed";
    public static final String PAGE_LIVE_END_FEED        = "group_page_live_end_feed";
    public static final String PAGE_NOVEL_FEED           = "group_page_novel_feed";
    public static final String PAGE_DYNAMIC_FEED           = "group_page_dynamic_feed";
    public static final String PAGE_INTRODUCE            = "group_page_introduce";
    public static final String ACTIVITIES_DETAILS_PAGE   = "group_activities_details";

    public static final String PAGE_ACTIVITIES_FEED_PAGE = "group_page_activities_feed";
    /**
     * Spelled lable, matching the prefix of GroupAnalyticsEvents.LABEL_PAGE_SHOW.
     */
    public static final String LABEL_PAGE                = "lable_page";

    public static final String PAGE_DYNAMIC_TOP  = "group_page_dynamic_top";
}

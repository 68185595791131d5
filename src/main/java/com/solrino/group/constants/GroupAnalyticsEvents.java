/*
 * Collects analytics event names for the group screens as public string constants, with no state
 * or logic. Every value is a fixed lowercase string. Several repeat values held in GroupPageIds
 * and GroupUmEvents, so editing one here leaves the matching constant there unchanged.
 */
package com.solrino.group.constants;

public class GroupAnalyticsEvents {

    /**
     * Page-level events. Their values mostly start with group_, but the two refresh events below
     * do not.
     */
    public static final String PAGE_SHOW = "group_page_show";
    public static final String SUMMARY_BACK = "group_summary_back";
    public static final String PAGE_BACK = "group_page_back";
    public static final String SHOW_CONTRIBUTOR = "show_contributor";
    public static final String SKIP_FOLLOW_CONTRIBUTOR = "skip_follow_contributor";
    public static final String CLICK_SCROLL = "click_scroll";
    public static final String CLICK_CHECK_IN = "group_click_check_in";
    public static final String CHECK_IN_SUCCESS = "group_check_in_success";
    public static final String PAGE_DROPDOWN_REFRESH = "page_dropdown_refresh";
    public static final String PAGE_PULLUP_REFRESH = "page_pullup_refresh";

    /**
     * Names and values differ in word order here; for example, CLICK_VIDEO_WORK holds
     * video_work_click. Search by value, not by name.
     */
    public static final String CLICK_VIDEO_WORK = "video_work_click";
    public static final String CLICK_VIDEO_USER = "video_user_click";
    public static final String CLICK_NOVEL_USER = "novel_user_click";
    /**
     * Each online action gets its own value with the click_online_ prefix.
     */
    public static final String CLICK_ONLINE_USER = "click_online_user";
    public static final String CLICK_CHATROOM_ENTER = "click_chatroom_enter";
    public static final String CLICK_ONLINE_CHATTING = "click_online_chatting";
    public static final String CLICK_ONLINE_CONSUME_LIVE = "click_online_consume_live";
    public static final String CLICK_ONLINE_CONSUME_VIDEO = "click_online_consume_video";
    public static final String CLICK_ONLINE_CONSUME_NOVEL = "click_online_consume_novel";
    public static final String CLICK_ONLINE_LIKE = "click_online_like";
    public static final String CLICK_ONLINE_COMMENT = "click_online_comment";
    public static final String CLICK_ONLINE_SCAN = "click_online_scan";


    public static final String CLICK_GROUP_NOTICE = "group_notice_click";
    public static final String CLICK_FOLLOW_SELECTED = "click_follow_selectedusers";
    public static final String CLICK_FOLLOW_ALL = "click_follow_allusers";
    /**
     * Same string as GroupPageIds.PAGE_ACTIVITIES_FEED_PAGE, so this event name and that page id
     * cannot be told apart by value.
     */
    public static final String PAGE_ACTIVITIES_FEED = "group_page_activities_feed";
    /**
     * Has no group_ prefix, unlike most of the names around it.
     */
    public static final String FEED_DETAIL_GROUP= "feed_detail_group";


    /**
     * Matches GroupPageIds.ACTIVITIES_DETAILS_PAGE character for character.
     */
    public static final String ACTIVITIES_DETAILS = "group_activities_details";
    public static final String CLICK_ACTIVITIES_JOIN = "click_activities_join";
    public static final String CLICK_ACTIVITIES_BANNER = "click_activities_banner";

    /**
     * The value's word order, comment_like_click, is reversed from the name.
     */
    public static final String CLICK_COMMENT_LIKE = "comment_like_click";
    /**
     * The value reads second_comment_send_success, not sent as in the constant's name.
     */
    public static final String SECOND_COMMENT_SENT = "second_comment_send_success";

    public static final String CLICK_UNFOLLOW_FOOT = "unfollow_click_foot";
    public static final String CLICK_LIVE_DETAIL_CONSUME = "live_detail_consume_click";
    public static final String CLICK_LIVE_DETAIL_USER = "live_detail_user_click";


    /**
     * The value spells lable, as GroupPageIds.LABEL_PAGE does, so string comparisons must use that
     * spelling.
     */
    public static final String LABEL_PAGE_SHOW = "lable_page_show";
    public static final String CLICK_FANSROOM_GROUP = "click_fansroom_group";

    public static final String POST_TAKE_PICTURE = "post_takepicture";
    public static final String POST_PICTURE_LIST = "post_picturelist";
    /**
     * The value is post_cancle, and string matches must use that form.
     */
    public static final String POST_CANCEL = "post_cancle";

    public static final String CLICK_CONTENT_CONSUME = "content_consume_click";
    public static final String CLICK_RADIO_GROUP_PAGE = "click_radio_group_page_radio";

    /**
     * Same values as GroupUmEvents.DISCOVER_CLICK_CONTENT and DISCOVER_CLICK_GROUP, declared there
     * in the opposite order.
     */
    public static final String CLICK_DISCOVER_CONTENT = "groupdiscover_click_content";
    public static final String CLICK_DISCOVER_GROUP   = "groupdiscover_click_group";

    /**
     * Begins with index_ rather than group_.
     */
    public static final String INDEX_DISCOVER_SHOW   = "index_groupdiscover_show";

    public static final String POST_AUDIO = "post_audio";

    public static final String CLICK_HIS_GUARD_JOIN = "his_guard_group_click_join";

    public static final String SUMMARY_JOIN = "group_summary_join";
    public static final String SUMMARY_TOUR = "group_summary_tour";

    public static final String PAGE_JOIN = "group_page_join";

    public static final String CREATE_POST         = "group_create_post";

    /**
     * Summary and per-tab page events. The video and novel tabs each have a plain, a _hot and a
     * _new variant, and the feed has _hot and _new beside PAGE_FEED.
     */
    public static final String PAGE_SUMMARY = "group_page_summary";
    public static final String PAGE_FEED    = "group_page_feed";
    public static final String CLICK_DYNAMIC_TOP    = "group_dynamic_top_click";
    public static final String CLICK_ITEM_TAG    = "group_item_tag_click";
    public static final String PAGE_FEED_HOT    = "group_page_feed_hot";
    public static final String PAGE_FEED_NEW    = "group_page_feed_new";
    public static final String PAGE_VIDEO       = "group_page_video";
    public static final String PAGE_VIDEO_HOT   = "group_page_video_hot";
    public static final String PAGE_VIDEO_NEW   = "group_page_video_new";
    public static final String PAGE_NOVEL       = "group_page_novel";
    public static final String PAGE_NOVEL_HOT   = "group_page_novel_hot";
    public static final String PAGE_NOVEL_NEW   = "group_page_novel_new";
    public static final String PAGE_REPLAY      = "group_page_replay";
    public static final String PAGE_SHARE       = "group_page_share";
    public static final String SUMMARY_LINKS    = "group_summary_links";
    public static final String PAGE_POST        = "group_page_post";
    public static final String PAGE_ONLINE      = "group_page_online";
    public static final String PAGE_CHAT        = "group_page_chat";
    public static final String PAGE_LIVE        = "group_page_live";
    /**
     * Has no group_ prefix, unlike SUMMARY_LOAD beside it.
     */
    public static final String FEED_DETAIL_LOAD = "feed_detail_load";
    public static final String SUMMARY_LOAD     = "group_summary_load";
}

/*
 * Collects string identifiers for app pages and screens as public static final String constants,
 * grouped by area with blank lines and short headings. Most values are lowercase snake_case. A
 * few, such as the Activity ids, use CamelCase class-style names instead. Paired my_ and his_ ids
 * separate a user's own view from another user's view of the same list. Some fields share a value
 * with another field here or in other classes in the package. Because the values are compile-time
 * constants inlined into readers, a changed string reaches only recompiled callers.
 */
package com.solrino.analytics.data;

/**
 * 事件上报 路径id
 */
public class UxaPageId {

    /**
     * "default" is also the value of UxaTopics.DEFAULT; the two are separate fields, so editing
     * one leaves the other unchanged.
     */
    public static final String COMMON_DEFAULT = "default";
    /**
     * Same "group_discovery" value as GROUP_CONSUMEFEED below, so either field yields the same
     * page id.
     */
    public static final String GROUP_DISCOVERY = "group_discovery";
    public static final String PROFILE_HOST = "profile_host";
    public static final String PROFILE_ROLE = "profile_role";
    public static final String PROFILE_ROLE_CONTRIBUTION = "profile_role_contribution";
    public static final String PROFILE_ROLE_LIST = "profile_role_list";
    /**
     * These three values are CamelCase class-style names rather than the snake_case used by most
     * ids in this class.
     */
    public static final String IP_DETAIL_ACTIVITY = "IpDetailActivity";
    public static final String ROLE_DETAIL_ACTIVITY = "RoleDetailActivity";
    public static final String NEW_TAGS_LIST_ACTIVITY = "NewTagsListActivity";
    public static final String CHATROOM_CONVERSATION = "chatroom_conversation";
    public static final String PRIVATE_CONVERSATION = "private_conversation";
    public static final String LEVEL_HOST = "level_host";

    /**
     * Together with MY_WORK_LIST_LIVE, these ids follow the his_work_list and my_work_list pattern
     * with a _live suffix.
     */
    public static final String HIST_WORK_LIST_LIVE = "his_work_list_live";
    public static final String MY_WORK_LIST_LIVE = "my_work_list_live";
    public static final String LIVE_ROOM = "live_room";
    public static final String LIVE_ROOM_GUARD_RANK = "live_room_guard_rank";
    public static final String CHATROOM_AUDIENCE = "chatroom_audience";
    public static final String CHATROOM_INFO = "chatroom_info";
    public static final String INDEX_RECOMMEND = "index_recommend";
    public static final String INDEX_RECOMMEND_DETAILS = "index_recommend_details";
    public static final String INDEX_LIVE = "index_live";
    public static final String INDEX_COLLECTIONLIST = "index_collectionlist";
    public static final String INDEX_FOLLOWED = "index_followed";
    public static final String INDEX_NOVEL = "index_novel";
    public static final String INDEX_NEWS = "index_news";

    //New logic for exposure statistics
    public static final String INDEX_LIVE_VISITOR = "index_live_visitor";
    public static final String INDEX_GROUP_VISITOR = "index_group_visitor";
    /**
     * Holds "group_discovery", identical to GROUP_DISCOVERY.
     */
    public static final String GROUP_CONSUMEFEED = "group_discovery";
    public static final String GROUP_CONSUMEFEED_VISITOR = "group_discovery_visitor";
    public static final String INDEX_RECOMMEND_VISITOR = "index_recommend_visitor";

    public static final String ACCOUNT_VERIFY = "account_verify";
    public static final String USER_LOGIN = "user_login";
    public static final String USER_SETTING = "user_setting";
    public static final String MY_PURCHASE = "my_purchase";
    public static final String MY_LEFT_GOLD = "my_left_gold";
    public static final String SETTING_PASSWORD = "setting_password";
    public static final String USER_VERIFY = "user_verify";

    /**
     * my_ ids describe the current user's lists, and the his_ ids that follow describe another
     * user's lists of the same kind.
     */
    public static final String MY_WORK_LIST = "my_work_list";
    public static final String MYFOLLOW_LIST = "myfollow_list";
    public static final String MYFANS_LIST = "myfans_list";
    public static final String HIS_WORK_LIST = "his_work_list";
    public static final String HISFOLLOW_LIST = "hisfollow_list";
    public static final String HISFANS_LIST = "hisfans_list";
    public static final String PLAY_HISTORY = "play_history";

    /**
     * Another my/his pair, for honor lists.
     */
    public static final String KILA_MYHONORLIST = "kila_myhonorlist";
    public static final String KILA_HISHONORLIST = "kila_hishonorlist";

    //yunying module
    public static final String NEWUSER_TEST = "newuser_test";
    public static final String NEWUSER_SUBMIT_INFO = "newuser_submit_info";
    public static final String NEWUSER_CHOOSE_GROUP = "newuser_choose_group";
    /**
     * The value starts with "newuser_" without an underscore inside "new user", matching the other
     * newuser_ ids above rather than the field name.
     */
    public static final String NEW_USER_RECOMMENDFOLLOW = "newuser_recommendfollow";
    public static final String OFFICIAL_NOTICE = "official_notice";
    public static final String FULL_SCREEN_PICTURE = "full_screen_picture";
    public static final String GUIDE_JOIN_GUARD = "guide_join_guard";
    /**
     * "dns" equals UxaTopics.DNS_PARSER, though the two fields sit in different classes.
     */
    public static final String DNS_PAGE = "dns";
    public static final String WARP_GATE_PAGE = "warp_gate_page";


    public static final String BOTTOM_TAB = "bottom_tab";
    /**
     * The string "index_label_show" shares no words with the field name, so searching reported
     * data by the field name will not find it.
     */
    public static final String HOME_FIND = "index_label_show";
    public static final String RANK_CENTER = "rank_center";
    public static final String RANK_GOLD = "rank_gold";
    public static final String RANK_FANS_GUARD = "rank_fans_guard";
    public static final String KILA_GUARD_RANK = "kila_guard_rank";
    public static final String PUBLISH_AUDIO = "publish_audio";
    public static final String PUBLISH_FILE = "publish_file";

    //核心运营类
    public static final String PUBLISH_ENTRANCE = "publish_entrance";
    public static final String SUBJECT = "subject";

    public static final String SPLASH = "splash";
    /**
     * The value is "adv_launch", not "adv".
     */
    public static final String ADV = "adv_launch";
    public static final String SEARCH = "search";

    public static final String AVG_READ = "avg_read";
    public static final String YOUDU_NEW_NOVEL = "youdu_new_novel"; // 新关联小说页
    public static final String YOUDU_CLLECTIONLIST = "youdu_collectionlist";// 收藏列表
    /**
     * The his_ counterpart of YOUDU_CLLECTIONLIST, following the same my/his pairing as the other
     * youdu ids.
     */
    public static final String YOUDU_HISCOLLECTIONLIST = "youdu_hiscollectionlist";// 收藏列表
    public static final String YOUDU_MYNOVELIST = "youdu_mynovelist";// 我的小说
    public static final String YOUDU_HISNOVELIST = "youdu_hisnovelist";// 他的小说
    public static final String YOUDU_MYHONORLIST = "youdu_myhonorlist";// 我的荣誉
    public static final String YOUDU_HISHONORLIST = "youdu_hishonorlist";// 他的荣誉

    public static final String GASHAPON = "gashapon";
    public static final String FOLLOWERS_NOTICE = "followers_notice";
    public static final String COMMENT_NOTICE = "comment_notice";
    public static final String LIKE_NOTICE = "like_notice";
    public static final String NOTICE_BAR_KILA_PUSH = "notice_bar_kila_push";
    public static final String USER_SETTING_HIDE = "user_setting_hide";
    public static final String GROUP_CLASSIFICATION_LIST = "group_classification_list";
    /**
     * Managed-group and group-list ids both come in my/his pairs.
     */
    public static final String MYGROUP_MANAGED = "mygroup_managed";
    public static final String HISGROUP_MANAGED = "hisgroup_managed";
    public static final String MYGROUP_LIST = "mygroup_list";
    public static final String HISGROUP_LIST = "hisgroup_list";
    public static final String MEMBER_RIGHT = "member_right";

    public static final String COAT_ROOM_PAGE = "coat_room_page";
    public static final String COAT_ROOM_BUY_GOODS = "coat_room_buy_goods";
    public static final String NOVEL_SUMMARY = "novel_summary";
    /**
     * The value is "audio_fullscreen", which does not follow the field name.
     */
    public static final String AUDIO_BLACK_PAGE = "audio_fullscreen";
    public static final String NIELIAN_STATION_PAGE = "nielian_station_page";
    public static final String PROFILE_VISIT = "profile_visit";
    public static final String MY_DOWN_PAGE = "my_down_page";

    public static final String COMMENT_LIST = "comment_list";
    /**
     * These two values are "dress_up" and "dress_unknown" and do not echo the field names.
     */
    public static final String MAKE_FACE_PAGE = "dress_up";
    public static final String MAKE_FACE_DRESS_UNKNOWN_PAGE = "dress_unknown";
    /**
     * Extends "his_work_list" with a _novel suffix, like the _live variant above.
     */
    public static final String HIS_WORK_LIST_NOVEL = "his_work_list_novel";
    public static final String SCHEMA = "schema";

    /**
     * The three search ids share the search_result_ prefix, and the more_ variants name the
     * expanded user and group lists.
     */
    public static final String SEARCH_RESULT_TOTAL = "search_result_total";
    public static final String SEARCH_RESULT_MORE_USER = "search_result_more_user";
    public static final String SEARCH_RESULT_MORE_GROUP = "search_result_more_group";
}

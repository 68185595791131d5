/*
 * Event key strings for the tuoke match flow and its onboarding: feed show, start match, the
 * nickname, gender and birthday next buttons, and the location and make-friends pages.
 */
package com.solrino.talker.tuoke;

/**
 * Every value here except the nickname, gender and birthday keys is also defined with the same
 * string in TuokeEventKeys, so events sent with either constant carry the same key.
 */
public class TuokeMatchEventKeys {
    /**
     * 拓客首页-推荐feed展示
     */
    public static final String INDEX_TUOKE_FEEDS_SHOW = "index_tuoke_feeds_show";

    /**
     * 点击开始匹配
     */
    public static final String CLICK_MASSAGE_TUOKE_MATCH = "click_massage_tuoke_match";

    /**
     * 拓客用户信息 - 输入完昵称之后，点击下一步
     */
    public static final String CLICK_TUOKE_NICKNAME_NEXT = "click_tuoke_nickname_next";

    /**
     * 拓客用户信息- 选择完性别标签后，点击下一步
     */
    public static final String CLICK_TUOKE_GENDER_NEXT = "click_tuoke_gender_next";

    /**
     * 拓客用户信息-选择完生日后点击下一步
     */
    public static final String CLICK_TUOKE_BIRTHDAY_NEXT = "click_tuoke_birthday_next";

    /**
     * 拓客用户信息引导-location授权界面上报
     */
    public static final String INDEX_TUOKE_INFORMATION_LOCATION_SHOW= "index_tuoke_information_location_show";

    /**
     * 拓客用户信息引导-交友需求标签界面页面显示
     */
    public static final String INDEX_TUOKE_INFORMATION_MAKEFRIENDS_SHOW = "index_tuoke_information_makefriends_show";

    /**
     * 拓客用户信息引导-makefriends标签点击
     */
    public static final String CLICK_TUOKE_INFORMATION_MAKEFRIENDS_TAG = "click_tuoke_information_makefriends_tag";
    /**
     * 拓客用户信息引导-makefriends开始匹配按钮点击
     */
    public static final String CLICK_TUOKE_INFORMATION_MAKEFRIENDS_START = "click_tuoke_information_makefriends_start";

    /**
     * 消息中心-匹配列表-直播间头像点击
     */
    public static final String CLICK_MASSAGE_TUOKE_MATCHINGLIST_LIVEZONE_PROFILE = "click_massage_tuoke_matchinglist_livezone_profile";
}

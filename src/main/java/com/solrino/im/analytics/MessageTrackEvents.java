/*
 * String event names reported to analytics for the message center. They cover showing the center,
 * switching its announcement, follower, like and comment tabs, and taps on feed users and on
 * private-chat greeting and space-like items. The constants have no behaviour. MASSAGE_CENTER_SHOW
 * and the two tuoke private-conversation keys hold the same strings as in
 * PrivateConversationTrackEvents.
 */
package com.solrino.im.analytics;

/**
 * 自定义事件
 */

public class MessageTrackEvents {

    public static final String MASSAGE_CENTER_SHOW = "massage_center_show"; //进入消息中心


    public static final String CLICK_NEWS_ANNOUNCEMENT = "click_news_gonggao"; //切换官方公告模块
    public static final String CLICK_NEWS_FOLLOWER = "click_news_follower";
    public static final String CLICK_NEWS_LIKE = "click_news_like";
    public static final String CLICK_NEWS_COMMENT = "click_news_comment";

    public static final String CLICK_MASSAGE_TUOKE_MATCHING_LIST_USER = "click_massage_tuoke_matchinglist_user"; //信息流,点击用户

    /**
     * Both this and CLICK_MASSAGE_TUOKE carry the same comment but different strings, so they are
     * reported as two separate events.
     */
    public static final String CLICK_TUOKE_MASSAGE_CENTER_DIALOG = "click_tuoke_massage_center_dialog"; //信息流,点击文案
    public static final String CLICK_MASSAGE_TUOKE = "click_massage_tuoke"; //信息流,点击文案

    /**
     * Same value as the constant of this name in PrivateConversationTrackEvents, so either class
     * reports an identical event name.
     */
    public static final String CLICK_TUOKE_PRIVATE_CONVERSATION_GREET = "click_tuoke_private_conversation_greet"; //私聊页聊天,点击文案
    public static final String CLICK_TUOKE_PRIVATE_CONVERSATION_LIVE_ZONE_CARD = "click_tuoke_private_conversation_livezonecard"; //私聊页聊天,点击空间点赞
}

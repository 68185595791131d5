/*
 * String event names for the private chat screen. They cover the message center and feed being
 * shown, taps on the match card's avatar, name and question mark, taps on the bubble, and taps on
 * new-post, avatar, card, space-like and greeting items. The values are plain keys with no
 * behaviour. Three of them repeat strings from MessageTrackEvents.
 */
package com.solrino.im.analytics;

/**
 * 自定义事件
 */

public class PrivateConversationTrackEvents {

    public static final String MASSAGE_CENTER_SHOW = "massage_center_show"; //进入消息中心
    public static final String INDEX_NEWS_SHOW = "index_news_show";//信息流展示


    /**
     * The avatar, name and question-mark taps on the match card each get their own key, so each
     * tap is counted apart.
     */
    public static final String CLICK_PRIVATE_CONVERSATION_MATCHING_CARD_HEAD_PROFILE = "click_private_conversation_matchingcard_head_profile"; //点击匹配名片,头像
    public static final String CLICK_PRIVATE_CONVERSATION_MATCHING_CARD_PROFILE = "click_private_conversation_matchingcard_profile"; //点击匹配名片,名字
    public static final String CLICK_PRIVATE_CONVERSATION_MATCHING_CARD_QUESTION = "click_private_conversation_matchingcard_question"; //点击匹配名片,问号
    public static final String CLICK_PRIVATE_CONVERSATION_CHARACTER_SETTING = "click_private_conversation_character_setting"; //点击气泡

    public static final String CLICK_TUOKE_PRIVATE_CONVERSATION_SEND_DAILY_LIFE = "click_tuoke_private_conversation_senddailylife"; //私聊页聊天,点击新动态
    public static final String CLICK_TUOKE_PRIVATE_CONVERSATION_CHAT_PROFILE = "click_tuoke_private_conversation_chat_profile"; //私聊页聊天,用户头像
    public static final String CLICK_TUOKE_PRIVATE_CONVERSATION_CARD_PROFILE = "click_tuoke_private_conversation_card_profile"; //私聊页聊天,点击名片
    /**
     * Its Chinese comment differs from the one in MessageTrackEvents, but the string is identical.
     */
    public static final String CLICK_TUOKE_PRIVATE_CONVERSATION_LIVE_ZONE_CARD = "click_tuoke_private_conversation_livezonecard"; //私聊页聊天,空间点赞
    public static final String CLICK_TUOKE_PRIVATE_CONVERSATION_GREET = "click_tuoke_private_conversation_greet"; //私聊页聊天,点击文案

}

/*
 * String constants that name analytics event keys: one for exposure events, and the rest for
 * clicks and refreshes in the feed. The class is final and holds only constants, so it is used
 * through its static fields alone.
 */
package com.solrino.eventkeys;

public final class EventKeys {

    //-----------------------------曝光事件------------------------//
    public static final String EXPOSED = "exposed";

    //-----------------------------瀑布流事件----------------------//
    //feed流内容点击
    public static final String CONTENT_CONSUME_CLICK = "contentconsume_click";
    //信息流整个分组点击
    public static final String FEED_GROUP_CLICK = "feedgroup_click";

    /**
     * Follows the same form as the other click keys: the clicked object written as one word, then
     * _click.
     */
    public static final String CONTENT_INFO_CLICK = "contentinfo_click";
    //主播点击
    public static final String USER_CLICK = "user_click";
    //分享按钮
    public static final String SHARE_CLICK = "share_click";
    //评论按钮
    public static final String COMMENT_CLICK = "comment_click";
    //点赞按钮
    public static final String LIKE_CLICK = "like_click";
    //更多按钮
    public static final String MORE_CLICK = "more_click";
    //我的关注
    public static final String MY_GROUP_CLICK = "mygroup_click";
    //下拉刷新
    public static final String DROPDOWN_REFRESH = "dropdown_refresh";
    //上拉刷新
    public static final String PULLUP_REFRESH = "pullup_refresh";
    //热门评论点击
    public static final String HOT_COMMENT_CLICK = "hotcomment_click";
    //热门评论头像点击
    public static final String HOT_COMMENT_USER_CLICK = "hotcommentuser_click";
}

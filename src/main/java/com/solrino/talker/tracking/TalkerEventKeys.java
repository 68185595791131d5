/*
 * Event key strings for talker analytics: clicks on content, feed groups, users, share, comment,
 * like, more and hot comments, plus pull-down and pull-up refresh counts.
 */
package com.solrino.talker.tracking;

public final class TalkerEventKeys {


    /**
     * The key for exposure events; every other key in this class ends in _click or _refresh.
     */
    public static final String EXPOSED = "exposed";

    //内容消费点击
    public static final String CONTENT_CONSUME_CLICK = "contentconsume_click";
    /**
     * talker 用户点击发送动态group
     */
    public static final String FEED_GROUP_CLICK = "feedgroup_click";
    /**
     * talker 用户点击 动态发表成功 消息提示
     */
    public static final String CONTENT_INFO_CLICK = "contentinfo_click";

    /**
     * 用户点击用户头像/用户昵称
     */
    public static final String USER_CLICK = "user_click";


    /**
     * 分享点击
     */
    public static final String SHARE_CLICK = "share_click";

    /**
     * 评论点击
     */
    public static final String COMMENT_CLICK = "comment_click";

    /**
     * 点赞点击
     */
    public static final String LIKE_CLICK = "like_click";

    /**
     * 更多点击
     */
    public static final String MORE_CLICK = "more_click";

    /**
     * talker 用户点击跳转talker group
     */
    public static final String MY_GROUP_CLICK = "mygroup_click";

    /**
     * talker 下拉列表的刷新下拉刷新次数
     */
    public static final String DROPDOWN_REFRESH = "dropdown_refresh";

    /**
     * talker 上拉列表的刷新上拉刷新次数
     */
    public static final String PULLUP_REFRESH = "pullup_refresh";

    /**
     * 热门评论点击
     */
    public static final String HOT_COMMENT_CLICK = "hotcomment_click";

    /**
     * 热门评论用户头像/用户昵称点击
     */
    public static final String HOT_COMMENT_USER_CLICK = "hotcommentuser_click";
}

/*
 * Integer codes 1 to 13 identifying kinds of push message, such as private message, like, mute,
 * room status and joining a room. They are plain int constants, so nothing checks that a received
 * value falls in this range.
 */
package com.solrino.imsdk.core.util;

public class PushType {
    //推送类型-私信
    public static final int PUSH_TYPE_MESSATE = 1;
    //推送类型-点赞
    public static final int PUSH_TYPE_LIKE = 2;
    public static final int PUSH_TYPE_FIRE_ANCHOR = 3;
    //推送类型-禁言
    public static final int PUSH_TYPE_FORBIDEN = 4;
    //推送类型-房间状态
    public static final int PUSH_TYPE_ROOM_STATUE = 5;
    //推送类型-公共消息，如 红包/分享起号/清楚公屏消息
    public static final int PUSH_TYPE_PUBLIC = 6;
    //推送类型-分享
    public static final int PUSH_TYPE_SHARE = 7;
    //推送类型-关注主播
    public static final int PUSH_TYPE_FOCUS_ANCHOR = 8;
    //推送类型-加入购物车
    public static final int PUSH_TYPE_ADDTOCART = 9;
    //推送类型-商品
    public static final int PUSH_TYPE_PRODUCT = 10;
    //推送类型-直播状态
    public static final int PUSH_TYPE_LIVE_STATUS = 11;
    //推送类型-加入房间
    public static final int PUSH_TYPE_JOIN_ROOM = 12;
    //手气红包中奖
    public static final int PUSH_TYPE_AWARD = 13;
}

/*
 * Lists integer codes for a content's main category, from 0 for all through 6, as public static
 * constants that need no instance.
 */
package com.solrino.group.network.data;

/**
 * 内容主分类
 */
public class CategoryType {

    public static final int ALL = 0;

    // 直播间
    public static final int LIVING_ROOM = 1;

    // 视频
    public static final int VIDEO = 2;

    public static final int NOVEL = 3;

    // 直播回放
    public static final int LIVING_PLAY_BACK = 4;

    // 直播预告
    public static final int LIVING_AND_PREVIEW = 5;

    // 电台
    public static final int RADIO = 6;

}

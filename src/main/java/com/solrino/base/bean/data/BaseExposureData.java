package com.solrino.base.bean.data;

import org.json.JSONObject;

public interface BaseExposureData extends BaseData {

    /**
     * These codes are not the same as the BizType enum codes; for example, video is 12 here but 2
     * in BizType.
     */
    int BIZ_TYPE_ROOM = 1;// 直播间
    int BIZ_TYPE_VIDEO = 12;// 视频
    int BIZ_TYPE_USER = 19;// 用户
    int BIZ_TYPE_NOVEL = 8; // 小说
    int BIZ_TYPE_NOVEL_CHAPTER = 23;// 有读章节

    int BIZ_TYPE_NEW_TAG = 25;//新标签

    int BIZ_TYPE_IP = 35;// IP热点

    int BIZ_TYPE_ANIME = 36;// 番剧

    int BIZ_TYPE_RADIO_DRAMA = 15;// 广播剧

    int BIZ_TYPE_RECORD = 16;// 录制高能


    /**
     * 业务类型
     */
    int getBizType();

    /**
     * 业务id
     */
    long getContentId();

    /**
     * 实验埋点所需字段自定义化
     * 注:字段需toMap()原有key一致
     */
    JSONObject getExtraExpData();
}

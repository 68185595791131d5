/*
 * Callers receive a room lookup result that may be null, and a LiveRoomParam when new pull
 * parameters are needed.
 */
package com.solrino.room.liveplayservice;

import com.solrino.base.bean.data.DataLiveRoomInfo;

/**
 * 播放服务的数据回调：直播间信息查询结果（失败为null），以及需要重新取拉流参数（token）时的请求.
 */
public interface LivePlayServiceCallback {

    void onLivePlayServiceRoomInfo(DataLiveRoomInfo liveRoomInfo);

    void getLivePlayServiceNewToken(LiveRoomParam liveRoomParam);
}

/*
 * Joins one post with its author's user data and live room data in a single feed entry.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataStarFeedBean implements BaseData {
    public DataStarBean personalDynamicResp;
    public DataLogin userResp;
    public DataLiveRoomInfo roomResp;
}

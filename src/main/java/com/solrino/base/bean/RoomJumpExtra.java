/*
 * Bundles options for entering a room as plain public fields; isErrorToast starts true, sceneType
 * starts 0, and every other field keeps its Java default until a caller sets it.
 */
package com.solrino.base.bean;

import com.solrino.base.bean.data.DataEnterRoomInfoMessage;

public class RoomJumpExtra {
    public boolean isErrorToast = true;

    public boolean needFinishLiveStreamingEvent; // true 需要finish 直播热启
    public boolean isNotification;
    public long sceneType = 0; // 房间不同场景 跳转推荐本场热门类型, 默认传0
    // 房间加载成功之后展示礼物面板
    public boolean showGift;
    public long sourceType;
    public long sourceSubtype;
    public boolean filterInvalidLive;
    public DataEnterRoomInfoMessage enterRoomInfoMessage;
    public String uxaTopic;
    public String uxaEventKey;
    public int mGroupId;

    public boolean isMinPlayerEnter;
}

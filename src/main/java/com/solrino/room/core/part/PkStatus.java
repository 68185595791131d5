package com.solrino.room.core.part;

import com.solrino.base.bean.data.DataRoomPkResp;

/**
 * 直播间PK状态接口.
 */
public interface PkStatus {

    int getPkState();

    /**
     * @return PK卡片视图是否已创建
     */
    boolean isPkCardShowing();

    /**
     * Releases every PK resource and clears the saved PK info, so getPkRoomInfo returns null until
     * new PK info arrives.
     */
    void releaseHangUpAll();

    /**
     * 略过查询服务器
     * @return PK主体信息
     */
    DataRoomPkResp getPkRoomInfo();

    /**
     * 用当前保存的PK信息重新刷新
     */
    void refreshPkRoomInfo();

    /**
     * @return PK结束后的资源是否尚未释放
     */
    boolean isPkResourceAlive();

    /**
     * @return PK是否正在进行
     */
    boolean isPkRunning();
}

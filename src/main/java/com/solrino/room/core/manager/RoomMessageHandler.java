package com.solrino.room.core.manager;

import com.solrino.base.PresenterAttacher;
import com.solrino.base.bean.data.DataLiveMsgContent;

/**
 * 消息处理基类
 */
public interface RoomMessageHandler extends PresenterAttacher {

    /**
     * 礼物消息分发
     *
     * @param type   礼物类型
     * @param goodId 礼物id
     */
    void onGiftMessage(long type, int combo, long goodId, DataLiveMsgContent data);

    /**
     * 礼物撤销
     *
     * @param type   礼物类型
     * @param goodId 礼物id
     */
    void onGiftRevoke(long type, int combo, long goodId, DataLiveMsgContent data);

    /**
     * 礼物combo变更
     */
    void onGiftComboChanged(long goodId, int combo);

    /**
     * 用户加入消息分发
     */
    void onUserJoined(long uid);

    /**
     * 用户离开消息分发
     */
    void onUserLeft(long uid);

    /**
     * 禁言/取消禁言用户
     */
    void onMute(long uid);

    /**
     * 踢人消息分发
     */
    void onKick(long uid, long masterUid);

    /**
     * 点赞用户
     */
    void onPraise(long uid);

    /**
     * 取消点赞
     */
    void onUnpraise(long uid, long roomID);

    /**
     * 分享房间
     */
    void onShare(long roomID);

    /**
     * 收藏房间
     */
    void onCollect(long roomID);

    /**
     * 关注主播
     */
    void onFollow(long roomID, long uuid);

    /**
     * 订阅
     */
    void onSubscribe(long uid, long roomID);

    /**
     * 主播切换房间
     */
    void onRoomUpdate(long fromRoomId, long toRoomId);

    /**
     * 团员加入
     */
    void onGuardJoin( long groupName);

    /**
     * 团员离开
     */
    void onGuardLeave( long uid,long groupName);

    /**
     * uid封禁
     */
    void onBanned(long uid);

    /**
     * uid解封
     */
    void onUnbanned(long uid);

    /**
     * 房间置顶
     */
    void onPinned(long roomID);

    /**
     * 房间取消置顶
     */
    void onUnpinned(long roomID);

    /**
     * 增加管理员变更
     */
    void onAdminAdded(long uid);

    /**
     * 移除管理员变更
     */
    void onAdminRemoved(long uid);

    /**
     * 用户状态变更
     */
    void onUserStateChanged(long userId, long state);

    /**
     * 直播开始
     */
    void onStart();

    /**
     * 直播强制结束
     */
    void onReset();

    /**
     * 定时广播
     */
    void onTimedEvent(long totalRoomCount, long interval, long timestamp);

    /**
     * 抽奖结束
     */
    void onLotteryEnd(long liveFinishTime);

    /**
     * 抽奖开始
     */
    void onLotteryStart(long liveShowTime);

    /**
     * 上传进度变更
     */
    void onUploadProgress(int progress);


    /**
     * 排行榜更新
     */
    void onRankChanged(long roomId);

    /**
     * 公告更新
     */
    void onNoticeChanged(long roomId);
}

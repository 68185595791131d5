/*
 * Implements RoomMessageHandler by writing one AppLog line per callback under the RoomModelImpl
 * tag. Each line is the method name followed by name=value pairs of that method's arguments.
 * attachPresenter only stores the reference, and no method returns data, so the class has no
 * effect beyond the log.
 */
package com.solrino.room.core.manager;

import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.log.AppLog;

/**
 * 直播间消息的数据层：记录presenter分发来的房间事件（礼物、进出、禁言、管理员变更等）。
 * 事件的界面处理在presenter里完成，这里只记日志.
 */
public class RoomModelImpl implements RoomMessageHandler {

    /**
     * Tag shared by every log line in this class.
     */
    private static final String TAG = "RoomModelImpl";

    private Presenter presenter;

    @Override
    public <P extends Presenter> void attachPresenter(P presenter) {
        // Replaces any previously attached presenter; null is accepted.
        this.presenter = presenter;
    }

    @Override
    public void onGiftMessage(long type, int combo, long goodId, DataLiveMsgContent data) {
        // For example, type 1, combo 3 and goodId 42 log "onGiftMessage type=1 combo=3 goodId=42
        // data=" followed by data's toString, or by "null" when data is null.
        AppLog.logLiveCommon(TAG, "onGiftMessage" + " type=" + type + " combo=" + combo + " goodId=" + goodId + " data=" + data);
    }

    @Override
    public void onGiftRevoke(long type, int combo, long goodId, DataLiveMsgContent data) {
        // Same format as onGiftMessage, under the onGiftRevoke name.
        AppLog.logLiveCommon(TAG, "onGiftRevoke" + " type=" + type + " combo=" + combo + " goodId=" + goodId + " data=" + data);
    }

    @Override
    public void onGiftComboChanged(long goodId, int combo) {
        // Logs goodId before combo, matching this method's parameter order.
        AppLog.logLiveCommon(TAG, "onGiftComboChanged" + " goodId=" + goodId + " combo=" + combo);
    }

    @Override
    public void onUserJoined(long uid) {
        AppLog.logLiveCommon(TAG, "onUserJoined" + " uid=" + uid);
    }

    @Override
    public void onUserLeft(long uid) {
        AppLog.logLiveCommon(TAG, "onUserLeft" + " uid=" + uid);
    }

    @Override
    public void onMute(long uid) {
        AppLog.logLiveCommon(TAG, "onMute" + " uid=" + uid);
    }

    @Override
    public void onKick(long uid, long masterUid) {
        // Both ids go on one line, so the kicked uid and masterUid can be read together.
        AppLog.logLiveCommon(TAG, "onKick" + " uid=" + uid + " masterUid=" + masterUid);
    }

    @Override
    public void onPraise(long uid) {
        AppLog.logLiveCommon(TAG, "onPraise" + " uid=" + uid);
    }

    @Override
    public void onUnpraise(long uid, long roomID) {
        // roomID is logged next to uid exactly as received, with no check that it matches the
        // current room.
        AppLog.logLiveCommon(TAG, "onUnpraise" + " uid=" + uid + " roomID=" + roomID);
    }

    @Override
    public void onShare(long roomID) {
        AppLog.logLiveCommon(TAG, "onShare" + " roomID=" + roomID);
    }

    @Override
    public void onCollect(long roomID) {
        AppLog.logLiveCommon(TAG, "onCollect" + " roomID=" + roomID);
    }

    @Override
    public void onFollow(long roomID, long uuid) {
        AppLog.logLiveCommon(TAG, "onFollow" + " roomID=" + roomID + " uuid=" + uuid);
    }

    @Override
    public void onSubscribe(long uid, long roomID) {
        AppLog.logLiveCommon(TAG, "onSubscribe" + " uid=" + uid + " roomID=" + roomID);
    }

    @Override
    public void onRoomUpdate(long fromRoomId, long toRoomId) {
        AppLog.logLiveCommon(TAG, "onRoomUpdate" + " fromRoomId=" + fromRoomId + " toRoomId=" + toRoomId);
    }

    @Override
    public void onGuardJoin(long groupName) {
        // groupName is a long here, so it is logged as a number.
        AppLog.logLiveCommon(TAG, "onGuardJoin" + " groupName=" + groupName);
    }

    @Override
    public void onGuardLeave(long uid, long groupName) {
        AppLog.logLiveCommon(TAG, "onGuardLeave" + " uid=" + uid + " groupName=" + groupName);
    }

    @Override
    public void onBanned(long uid) {
        AppLog.logLiveCommon(TAG, "onBanned" + " uid=" + uid);
    }

    @Override
    public void onUnbanned(long uid) {
        AppLog.logLiveCommon(TAG, "onUnbanned" + " uid=" + uid);
    }

    @Override
    public void onPinned(long roomID) {
        AppLog.logLiveCommon(TAG, "onPinned" + " roomID=" + roomID);
    }

    @Override
    public void onUnpinned(long roomID) {
        AppLog.logLiveCommon(TAG, "onUnpinned" + " roomID=" + roomID);
    }

    @Override
    public void onAdminAdded(long uid) {
        AppLog.logLiveCommon(TAG, "onAdminAdded" + " uid=" + uid);
    }

    @Override
    public void onAdminRemoved(long uid) {
        AppLog.logLiveCommon(TAG, "onAdminRemoved" + " uid=" + uid);
    }

    @Override
    public void onUserStateChanged(long userId, long state) {
        AppLog.logLiveCommon(TAG, "onUserStateChanged" + " userId=" + userId + " state=" + state);
    }

    @Override
    public void onStart() {
        // Logs only the bare name; there are no arguments.
        AppLog.logLiveCommon(TAG, "onStart");
    }

    @Override
    public void onReset() {
        AppLog.logLiveCommon(TAG, "onReset");
    }

    @Override
    public void onTimedEvent(long totalRoomCount, long interval, long timestamp) {
        // All three values are logged raw, with no unit conversion of interval or timestamp.
        AppLog.logLiveCommon(TAG, "onTimedEvent" + " totalRoomCount=" + totalRoomCount + " interval=" + interval + " timestamp=" + timestamp);
    }

    @Override
    public void onLotteryEnd(long liveFinishTime) {
        AppLog.logLiveCommon(TAG, "onLotteryEnd" + " liveFinishTime=" + liveFinishTime);
    }

    @Override
    public void onLotteryStart(long liveShowTime) {
        AppLog.logLiveCommon(TAG, "onLotteryStart" + " liveShowTime=" + liveShowTime);
    }

    @Override
    public void onUploadProgress(int progress) {
        // Each progress call writes its own line, so frequent updates produce one line per call.
        AppLog.logLiveCommon(TAG, "onUploadProgress" + " progress=" + progress);
    }

    @Override
    public void onRankChanged(long roomId) {
        AppLog.logLiveCommon(TAG, "onRankChanged" + " roomId=" + roomId);
    }

    @Override
    public void onNoticeChanged(long roomId) {
        AppLog.logLiveCommon(TAG, "onNoticeChanged" + " roomId=" + roomId);
    }
}

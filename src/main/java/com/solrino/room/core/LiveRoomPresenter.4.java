package com.solrino.room.core;

import android.text.TextUtils;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.config.AppConfig;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.LiveRoomRequestManager;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.liveplayservice.listener.PlayerListenerAdapter;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.musicencounter.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.surface.RemoteSurfaceListener;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;

/**
 * Presenter for the live room screen, shared by host and viewer; the isHost flag picks the branch
 * in close, resume and destroy handling.
 */
public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback,
        GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener,
        RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    /**
     * Static, so the current room info outlives this presenter; destroy and close code null-checks
     * it before reading status or room id.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo;
    MessageHandler mHandler;
    public boolean isLiveIMDisconnect;
    private boolean isHost;
    private boolean isForbidedComment;// 是否禁言
    private boolean isAutomShare;
    private boolean isNeedCallRemoveFromMicList;// 是否需要调用从上麦列表移除

    private MsgList<DataGoods> queueToMyDataGoodss;
    private MsgList<DataGoods> queueToPlayDataGoodss;
    private MsgList<LiveChatBean> queueToGoWall;

    private int mHistoryPraiseCount;// 上次更新时的点赞数
    private int mPraiseCount;// 当前点赞数
    private long communicateId;
    private PlayerListenerAdapter mediaPlayerEventAdapter;
    private DynamicEffectGiftQueue dynamicEffectGiftQueue;
    private DataMusicEncounter mMEData;
    private boolean mCountDownAnimationEnd;
    public boolean isInAvRoom;
    private LiveSdkDelegate sdkDelegate;

    interface BooleanCallback {
        void onResult(boolean result);
    }

    interface BooleanListener {
        void onResult(boolean allowed);
    }

    /**
     * Runs on resume: it may start the host's countdown, makes sure the IM module is initialised,
     * and re-enters the room if the IM link dropped.
     */
    private void handleOnResumeAction() {
        setCanStopUploadScreenRecord(true);
        AppLog.d("LiveRoomPresenter", "onUIResume isHost:" + isHost
                + "; isImmeStart:" + dataLiveRoomInfo.isImmeStart()
                + "; isInAvRoom:" + isInAvRoom
                + "; isAutomShare:" + isAutomShare);
        // Only a host with an immediate-start room who is not yet in the AV room and still has the
        // auto-share flag set gets the countdown here.
        if (isHost && dataLiveRoomInfo != null && dataLiveRoomInfo.isImmeStart() && !isInAvRoom && isAutomShare) {
            if (dataLiveRoomInfo.getStatus() != 0
                    && !getUI().isCountDownAnimating()) {// 如果已经直播并且当前没在av房间开启321动画，让主播进入av房间
                AppLog.d("LiveRoomPresenter", "onResume 开启321动画，让主播进入AVRoom");
                getUI().startCountDownAnimation();
                // Clear the flag before reporting the share type, so a later resume does not start
                // the countdown a second time.
                isAutomShare = false;
                updateHostChooseShareType(0);
            }
        }
        ChatRoomNavigator chatRoomNavigator = ServiceLocator.getInstance().getImModuleService();
        // Initialise the IM module once, and mark it so that later resumes skip this.
        if (!chatRoomNavigator.isInitialized()) {
            chatRoomNavigator.init(getContext());
            chatRoomNavigator.setInitialized(true);
        }
        // After an IM disconnect the UXIM room is reset and the room entered again; only a viewer
        // in a mobile video live room takes the mobile entry path.
        if (isLiveIMDisconnect) {
            LiveSdkDelegate.getInstance().resetUXIMRoom();
            if (LiveSdkDelegate.getInstance().isMobileVideoLive() && !isHost) {//进入移动直播间
                enterLiveRoom(dataLiveRoomInfo.getRoomId() + "", isHost, true, dataLiveRoomInfo.getRtmpPlayUrl());
            } else {//进入直播间
                enterLiveRoom(dataLiveRoomInfo.getRoomId() + "", isHost, false, dataLiveRoomInfo.getRtmpPlayUrl());
            }
        }
    }

    @Override
    public void onUIDestory() {
        ServiceLocator.getInstance().getImModuleService().release();
        // Only a user who is still in the mic request queue, and who still needs removing, is
        // taken off it on destroy.
        if (isInRequest() && isNeedCallRemoveFromMicList && dataLiveRoomInfo != null) {
            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
            if (null != dataLogin) {
                ((LiveStreamingActivity) getContext()).removeFromRequestList(dataLiveRoomInfo.getRoomId(), 1,
                        dataLogin.getId(), communicateId);
            }
        }
        if (sdkDelegate != null) {
            sdkDelegate.stopQueryOnMicList();
            sdkDelegate.setLiveRoomPresenter(null);
            // For a viewer in a room with status 4 the delegate keeps its room info and heartbeat;
            // every other viewer, and always the host, has them torn down.
            if (!isHost) {
                if (dataLiveRoomInfo != null) {
                    if (dataLiveRoomInfo.getStatus() != 4) {
                        sdkDelegate.onUiDestroy();
                        sdkDelegate.setDataLiveRoomInfo(null, true);
                        sdkDelegate.removeHeartBeat();
                    }
                }
            } else {
                sdkDelegate.onUiDestroy();
                sdkDelegate.setDataLiveRoomInfo(null, true);
                sdkDelegate.removeHeartBeat();
            }
            sdkDelegate.clearOnNetworkDelayListener();
        }

        if (mHandler != null) {
            // A null token drops every pending callback and message, so none reaches the UI after
            // it is gone.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (queueToPlayDataGoodss != null) {
            queueToPlayDataGoodss = null;
        }

        if (queueToMyDataGoodss != null) {
            queueToMyDataGoodss = null;
        }

        if (queueToGoWall != null) {
            queueToGoWall = null;
        }

        // If the user is still in a music encounter game: before it starts (progress 0) the
        // matching player is taken out, otherwise talk stops, and the request state is reset
        // either way.
        if (isInMEGame()) {
            if (!getUI().getMusicEncounterView().getIsOut()) {
                DataMusicEncounter dataMusicEncounter = getUI().getMusicEncounterView().getDataMusicEncounter();
                if (dataMusicEncounter != null && dataMusicEncounter.progress == 0) {
                    for (int i = 0; i < dataMusicEncounter.players.size(); i++) {
                        // Compare each player uid with the logged-in uid, so only the current
                        // user's own entry leaves the game.
                        if (dataMusicEncounter.players.get(i).uid ==
                                ServiceLocator.getInstance().getAccountService().getUid()) {
                            exitMEBeforeStart(dataMusicEncounter.players.get(i), dataMusicEncounter);
                        }
                    }
                } else {
                    stopTalk();
                }
                setInRequest(0);
            }
        }
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
        // Reset the room-scoped fields on the shared login user (manager flag, fans group, style,
        // guard level), so they do not carry over into the next room.
        if (dataLogin != null) {
            dataLogin.setIsManager(0);
            dataLogin.setBuyFansGroup(false);
            dataLogin.setFansGroupName("");
            dataLogin.setStyleId(1);
            dataLogin.setGuardLevel(1);
        }
        // The leave report is sent only for rooms with status 1, and only while
        // AppConfig.disableLeaveReport is off.
        if (!AppConfig.disableLeaveReport
                && dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 1) {
            ApiRequests.getInstance().updateWithLongString(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()
                    , "Android_RoomFragment", null);
        }
        // Unregister the player listener last, after the teardown above, so player events stop
        // reaching a destroyed presenter.
        LivePlayRoomManager.getInstance().unregisterListener(mediaPlayerEventAdapter);
    }

    @Override
    protected RoomMessageHandler crateModel() {
        return new LiveRoomModel();
    }

    @Override
    public void onBigGiftAnimEnd() {
        if (getUI() != null && !getUI().isDetached()) {
            // Take the finished gift off the effect queue, copy it to the small-gift queues, then
            // play the next effect.
            DataGoods _dataGoods = dynamicEffectGiftQueue.poll();
            addBigGiftToSmallGiftQueue(_dataGoods);// 送大礼物时需要把礼物展示到小礼物
            getUI().playNextDynamicEffectGift(dynamicEffectGiftQueue, _dataGoods, "onBigGiftAnimEnd", true);
            ((LiveRoomView) getUI()).updateGiftQueues(queueToMyDataGoodss, queueToPlayDataGoodss);
        }
    }

    /**
     * Close-button handling, checked in this order: active screen-record upload, paid preview,
     * music encounter game, then the host or viewer exit paths.
     */
    public void onClickClose() {
        if (ScreenRecordUploader.getInstance().isActive()) {
            showScreenRecordUploadingExitDialog();
            return;
        }
        if (dataLiveRoomInfo != null) {
            AppLog.d("LiveRoomPresenter", "room status is:" + dataLiveRoomInfo.getStatus());
            // In a paid room preview, close re-queries the room info instead of leaving.
            if (dataLiveRoomInfo.isPaymentPreview()) {//收费直播间预览状态
                queryNewRoomInfo();
                return;
            }
            if (isInMEGame()) {
                LiveRoomLevelMusicEncounter musicEncounter = getUI().getMusicEncounterView();
                if (isHost) {
                    // A host can end the game only before it starts (progress 0); after that a
                    // toast is shown and the page stays open.
                    if (mMEData.progress == 0) {
                        showCloseMEGameDialogHost();
                    } else {
                        ToastUtils.showToast(getString(R.string.music_encounter_tip_finish));
                    }
                    return;
                } else {
                    if (musicEncounter.getIsPlayer() && !musicEncounter.getIsOut()) {
                        showPlayerExitMEGameDialog();
                        return;
                    }
                }
            }

            if (isHost) {
                if (dataLiveRoomInfo.getStatus() == 0) {
                    getUI().finishPage();
                }
                // While the immediate-start countdown is still running, the host cannot close the
                // page.
                if (!mCountDownAnimationEnd && dataLiveRoomInfo.isImmeStart()) {
                    return;
                }
                // If the status is not 4, or the host is not in the AV room, the host leaves the
                // engine at once; otherwise the hang-up dialog is shown first.
                if (dataLiveRoomInfo.getStatus() != 4 || !isInAvRoom) {
                    LiveSdkDelegate.getInstance().exitEngineRoom(35);
                    sdkDelegate.setInAvRoom(false);
                    // 如果有新的点赞数，就上报点赞
                    if (mPraiseCount > mHistoryPraiseCount) {
                        LiveRoomRequestManager.getInstance().uploadPraise(dataLiveRoomInfo.getRoomId(),
                                mPraiseCount, "Android_RoomFragment");
                    }
                    getUI().finishPage();
                } else {
                    showHangUpAndExitDialogHost();
                }
            } else {
                // A viewer on mic gets the hang-up dialog, a viewer in the request queue gets the
                // cancel dialog, and any other viewer exits directly.
                if (isMySelfOnMic()) {// 上麦中
                    showHangUpAndExitDialogViewer(true, -1);
                } else if (isInRequest()) {// 申请连麦
                    showExitCancelMicDialog();
                } else {
                    getUI().viewerExitRoom();
                }
            }
        } else {
            AppLog.d("LiveRoomPresenter", "room is null");
            getUI().finishPage();
        }
    }

    /**
     * True when the logged-in user's id, as a string, is in the current on-mic id list; false with
     * no login or no list.
     */
    public boolean isMySelfOnMic() {
        boolean result = false;
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (dataLogin != null && getCurrentOnMicIds() != null) {
            if (getCurrentOnMicIds().contains(String.valueOf(dataLogin.getId()))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Sends message type 3 with the room id (0 when the room is null), stops background play and
     * clears the delegate room before quitting the room.
     */
    public void closeLiveRoom() {
        // 移除IM房间
        sendCustomMessage(3, LiveRoomMessageFactory
                .buildEnterJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()));
        LiveSdkDelegate.getInstance().backgroudPlayQuitRoom(false);
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null, true);
        LiveSdkDelegate.getInstance().setBackgroundPlaying(false);
        if (LiveSdkDelegate.getInstance() != null) {
            quiteLiveRoom(false);
        }
    }

    public void viewerClickCloseAction() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // In a room with status 4 the delegate keeps the room info and background playing stays
        // on; otherwise the viewer quits and background play is cleared.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 4) {
            LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo, true);
            LiveSdkDelegate.getInstance().setBackgroundPlaying(true);
        } else {
            quiteLiveRoom(false);
            sendCustomMessage(3, LiveRoomMessageFactory
                    .buildEnterJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()));
            LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null, true);
            LiveSdkDelegate.getInstance().setBackgroundPlaying(false);
        }
        if (isInRequest()) {
            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginUser();
            if (dataLogin != null) {
                removeFromRequestList(dataLogin);
            }
        }
        // Praise is reported on exit only when the viewer is not muted and the count has grown.
        if (!isForbidedComment()) {
            if (mPraiseCount > mHistoryPraiseCount) {
                LiveRoomRequestManager.getInstance().uploadPraise(dataLiveRoomInfo.getRoomId(),
                        mPraiseCount, "Android_RoomFragment");
            }
        }
        if (!isHost) {
            // A viewer clears the cached on-mic list so it does not carry over into the next room.
            LiveSdkDelegate.getInstance().getCurrentOnMicBeans().clear();
        }
    }

    // --------------------------------//
    //             IM消息            //
    //--------------------------------//
    public void onNewMessageText(String id, String message) {
        parseMessage(id, message);
    }

    public void onNewMessageSystem(int type) {
        AppLog.errorLog("groutDeleted type = " + type);
        // On a system message the room is ending, so the mic list removal on destroy is skipped
        // and background play is turned off.
        isNeedCallRemoveFromMicList = false;
        LiveSdkDelegate.getInstance().setBackgroundPlaying(false);
        receiveEndLive();
    }

    public void onNewMessageCustom(String id, String message) {
        parseMessage(id, message);
    }

    /**
     * Returns true when a message carries a different room id than the current room, so it is
     * dropped. Types 540 and 541, an empty room id and a null room are never intercepted.
     */
    private boolean interceptMessage(int msgType, String roomId) {
        boolean isIntercept = false;
        if (msgType != 540
                && msgType != 541
                && !TextUtils.isEmpty(roomId)
                && dataLiveRoomInfo != null) {
            if (!roomId.equals(String.valueOf(dataLiveRoomInfo.getRoomId()))) {
                isIntercept = true;
            }
        }
        return isIntercept;
    }
}

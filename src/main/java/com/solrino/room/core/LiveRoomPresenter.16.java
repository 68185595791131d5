package com.solrino.room.core;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseLiveEnd;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseStartLive;
import com.solrino.base.event.LiveEndEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.end.LiveEndFragment;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.surface.RemoteSurfaceListener;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.manager.PiaMusicManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.question.AnswerQuestionListener;
import java.util.List;
import java.util.Map;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener,LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback,
        RequestMicListener, AnswerQuestionListener {


    private LiveSdkDelegate sdkDelegate;

    public static DataLiveRoomInfo dataLiveRoomInfo;

    public ResponseLiveEnd mResponse;

    private boolean isHost;

    public boolean isPreviewStatus;

    private int mHistoryPraiseCount;

    private int mPraiseCount;

    public boolean isLiveIMDisconnect;

    RoomHandler mHandler;

    private Map<String, DataMicBean> mCurrentOnMicBeans;

    public boolean isInAvRoom;

    interface ResultCallback {
        void onResult(boolean result);
    }

    interface StateCallback {
        void onStateChanged(boolean state);
    }


    private CommonDialog screenRecordExitDialog;

    /**
     * Offered when leaving while a screen recording is still uploading. Confirm stops the upload
     * and closes the room; cancel resumes the upload. Any failure to show the dialog is swallowed.
     */
    public void showScreenRecordUploadingExitDialog() {
        try {
            String title = getString(R.string.dialog_screen_record_title_uploading_exit_room);
            screenRecordExitDialog = new CommonDialog(getContext());
            screenRecordExitDialog.init().setTitle(title)
                    .setConfirmText(R.string.dialog_screen_record_btn_wait_a_minute)
                    .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            //强制退直播间
                            stopUploadScreenRecord("LiveRoomPresenter showScreenRecordUploadingExitDialog");
                            onClickClose();

                        }
                    })
                    .setCancelText(R.string.dialog_screen_record_btn_cancel)
                    .setCancelListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View view) {
                            continueUploadScreenRecord();
                        }
                    })
                    .show();
        } catch (Exception e) {
            //弹窗显示失败时忽略
        }
    }

    @Override
    public boolean getScreenRecordExitDialogNotShow() {
        return screenRecordExitDialog == null || !screenRecordExitDialog.isShowing();
    }

    /**
     * 显示主播挂断并退出直播的确认弹窗
     */
    public void showHangUpAndExitDialogHost() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.init().setContent(R.string.live_tv_confirm_out)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // An active voice connection must be hung up first; the dialog action
                        // stops here without leaving the AV room.
                        if (getUI().isVoiceConnectActive()) {
                            ToastUtils.show(ResourceUtils.getString(R.string.hang_up_live_voice_connect_first));
                            return;
                        }
                        sdkDelegate.setInAvRoom(false);

                        // Mic hang-ups and ending the live run only for the host; for anyone else
                        // the confirm only leaves the AV room.
                        if (isHost) {
                            //挂断当前所有连麦
                            if (mCurrentOnMicBeans != null && mCurrentOnMicBeans.size() > 0) {
                                // Cleared before hanging up each mic so the hang-ups below follow
                                // the isNeedCallRemoveFromMicList=false path.
                                isNeedCallRemoveFromMicList = false;
                                // Iterates over a list of ids rather than the map itself while
                                // hostExecuteHangUpAction runs for each id.
                                List<String> onMicIds = getCurrentOnMicIds();
                                for (String micId : onMicIds) {
                                    hostExecuteHangUpAction(micId);
                                }
                            }
                            EventTracker.trackEvent(getContext(), "click_liveroom_confirmcloseroom");
                            // Marks the end as host-initiated before the request, so a close
                            // message arriving later in receiveEndLive only refreshes room info
                            // instead of calling hostEndLive again.
                            hostEndLiveInitiatived = true;
                            hostEndLive(true);
                            ServiceLocator.getInstance().getCommonService().onHostLiveEnded();
                        }

                    }
                })
                .setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        EventTracker.trackEvent(getContext(), "click_liveroom_canclecloseroom");
                    }
                })
                .show();
    }

    private boolean hostEndLiveCompleted;
    private boolean hostEndLiveInitiatived;

    /**
     * 主播结束直播
     */
    public void hostEndLive(final boolean isStopRecordAudio) {

        // When the room is not live there is nothing to end on the server; praise is reported and
        // the room closed directly.
        if (!RoomFragment.isLiving) {

            // Praise is reported only when it grew past the historical count, e.g. 80 history and
            // 95 now reports 95; equal counts send nothing.
            if (mPraiseCount > mHistoryPraiseCount) {
                LiveRoomModel.getInstance().reportPraiseCount(dataLiveRoomInfo.getRoomId(), mPraiseCount, "Android_RoomFragment");
            }

            getUI().closeRoom();

            return;

        }

        // Praise is reported here only for a host-initiated end; receiveEndLive passes false, so
        // that path does not report praise.
        if (isStopRecordAudio) {
            if (mPraiseCount > mHistoryPraiseCount) {
                LiveRoomModel.getInstance().reportPraiseCount(dataLiveRoomInfo.getRoomId(), mPraiseCount, "Android_RoomFragment");
            }
        }

        questionEnd();

        // Throws if the on-mic map was never assigned; the not-living branch above returns before
        // reaching here, so only a live room clears it.
        mCurrentOnMicBeans.clear();

        // Room info held by the SDK delegate is cleared before the end request goes out, so
        // nothing keeps acting on the old room while the request is pending.
        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(null,true);

        getUI().removeVirtualLiveView();

        LiveMusicManager.getInstance().reset();

        PiaMusicManager.getInstance().reset(true);

        LiveSdkDelegate.getInstance().resetCurMusicCategory();

        // Result callbacks may arrive after the view is gone, so each handler checks the UI before
        // touching it.
        ApiRequests.getInstance().endLive(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseLiveEnd liveEnd = (ResponseLiveEnd) data;
                        handleEndResult(liveEnd);
                    }

                    @Override
                    public void failure(Throwable ex) {
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // Codes 5402 and 5938 are claimed as handled here, so they are kept from
                        // the default error handling; failure() itself does nothing.
                        if (code == 5402 || code == 5938) {
                            return true;
                        }
                        return false;
                    }

                    private void handleEndResult(final ResponseLiveEnd data) {

                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }

                        if (data == null) {
                            return;
                        }

                        // On a non-200 header the engine room is still left (reason code 35) and
                        // picture/video resources released, so a rejected end request does not
                        // keep the host streaming; no summary page is shown.
                        if (data.getBaseHeader().getCode() != 200) {
                            LiveSdkDelegate.getInstance().exitEngineRoom(35);
                            RoomPicAndVideoManager.getInstance().release();
                            queryNewRoomInfo();
                            return;
                        }

                        mResponse = data;

                        // Reason code 30 is the normal end path; 35 is used only for the non-200
                        // branch above.
                        LiveSdkDelegate.getInstance().exitEngineRoom(30);
                        RoomPicAndVideoManager.getInstance().release();

                        // The first successful end response shows the summary page and sets
                        // hostEndLiveCompleted; any later successful end in the same presenter
                        // only refreshes room info, so the summary is never shown twice.
                        if (hostEndLiveCompleted) {
                            queryNewRoomInfo();
                        } else {
                            hostEndLiveCompleted = true;
                            DataEndLive endLive = mResponse.getData();
                            DataLiveRoomInfo roomResp = endLive.getRoomResp();
                            // With no room data in the response the end event and summary page are
                            // skipped, but hostEndLiveCompleted stays true.
                            if (roomResp != null) {
                                // The server's like count can lag behind likes counted locally;
                                // the larger value is shown, e.g. server 120 and local 150 gives
                                // 150.
                                if (roomResp.getLikeCount() < mPraiseCount) {
                                    roomResp.setLikeCount(mPraiseCount);
                                }

                                LiveEndEvent liveEndEvent = new LiveEndEvent();
                                liveEndEvent.setData(endLive);
                                EventBusHelper.post(liveEndEvent);
                                queryNewRoomInfo();
                                LiveEndFragment.show((FragmentActivity) getActivity(), endLive);
                            }

                        }
                    }
                });

    }

    /**
     * Handles the room-closed notice. The host either ends the live itself (if it did not start
     * the end and the room is still status 4) or refreshes; viewers tear down playback and fetch
     * the summary.
     */
    private void receiveEndLive() {
        if (null == dataLiveRoomInfo) {
            return;
        }

        if (getUI() == null) {
            return;
        }

        if (isHost) {
            isMuteMode = false;
            mCurrentOnMicBeans.clear();
            // Without a host-started end, a room still at status 4 is ended from here with
            // isStopRecordAudio false; any other status only refreshes room info.
            if (!hostEndLiveInitiatived) {
                if (dataLiveRoomInfo.getStatus() == 4) {
                    hostEndLive(false);
                } else {
                    queryNewRoomInfo();
                }

            } else {
                queryNewRoomInfo();
            }
        } else {
            // Status 4 is the live status set in startLiveNow; only then do viewers go through the
            // end teardown.
            if (dataLiveRoomInfo.getStatus() == 4) {
                // Only a viewer who is on the mic is in the engine room and needs to leave it.
                if (isMySelfOnMic()) {
                    LiveSdkDelegate.getInstance().exitEngineRoom(30);
                }

                getUI().resetRoomViews();
                //关播，会收到im的关播消息，  收到这个消息说明已经结束直播
                LivePlayRoomManager.getInstance().stopPlayback();
                //关播后变为竖屏
                resetVideoSize();
                if (mPraiseCount > mHistoryPraiseCount) {
                    LiveRoomModel.getInstance().reportPraiseCount(dataLiveRoomInfo.getRoomId(), mPraiseCount, "Android_RoomFragment");
                }

                EventBusHelper.post(new LiveEndEvent());
                ApiRequests.getInstance().getLiveSummary(dataLiveRoomInfo.getRoomId(),
                        "Android_RoomFragment", new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                handleEndResult((ResponseLiveEnd) data);
                            }

                            @Override
                            public void failure(Throwable ex) {
                            }

                            private void handleEndResult(final ResponseLiveEnd data) {

                                if (getUI() == null || getUI().isDetached()) {
                                    return;
                                }

                                if (data == null) {
                                    return;
                                }

                                // A failed summary only shows a toast and, unlike success, does
                                // not refresh room info.
                                if (data.getBaseHeader().getCode() != 200) {
                                    showToast(R.string.get_room_data_fail);
                                } else {
                                    DataEndLive endLive = data.getData();
                                    DataGroup groupInfo = null;
                                    if (endLive.getRoomResp() != null) {
                                        groupInfo = endLive.getRoomResp().getGroupResp();
                                    }
                                    // isHost is checked again because the response arrives later;
                                    // the host shows the summary without the extra option, and
                                    // viewers instead get a group guide if not yet joined (isJoin
                                    // other than 1).
                                    if (isHost) {
                                        LiveEndFragment.show((FragmentActivity) getActivity(), endLive, false);
                                    } else {
                                        if (null != groupInfo) {
                                            if (groupInfo.getIsJoin() != 1) {
                                                getUI().showGroupGuide(groupInfo);
                                            }
                                        }
                                    }

                                    queryNewRoomInfo();
                                }
                            }
                        });
            } else {
                queryNewRoomInfo();
            }
        }
    }


    private int unReadMicNum; //未读的连麦消息个数---主播
    private int unanswerQuestionNum; //未解答问题个数---主播

    /**
     * 提问支付成功后发送自定义消息
     */
    public void questionPaySuccess(int cost, int total) {
        // Read once into a local so the null check and getRoomId use the same object; a missing
        // room uses id 0, and a missing UI uses bubble id 0.
        DataLiveRoomInfo room = dataLiveRoomInfo;
        String message = LiveRoomMessageFactory.buildPriceJson(cost, total,
                room == null ? 0 : room.getRoomId(), getUI() != null ? getUI().getNextBubbleId() : 0);
        sendCustomMessage(1, message);
    }

    public void getUnanswerQuestionNumSuccess(int unanswerQuestionNum) {
        if (isHost) {
            this.unanswerQuestionNum = unanswerQuestionNum;
            getUI().setUnanswerQuestionNum(unanswerQuestionNum);
        }
    }

    public void getUnReadMicNumSuccess(int unReadMicNum) {
        if (isHost) {
            this.unReadMicNum = unReadMicNum;
            getUI().setUnReadMicNum(unReadMicNum);
        }
    }

    /**
     * 拉黑用户
     */
    public void onClickForbidUser(final long uid) {
        EventTracker.trackEvent(getContext(), "blacklist_add");
        if (null != dataLiveRoomInfo) {

            // Status 1 is reported as the preview page; every other status counts as the living
            // page.
            String request_page = "";
            if (dataLiveRoomInfo.getStatus() == 1) {
                request_page = "live_room_preview";
            } else {
                request_page = "live_room_living";
            }

            AnalyticsTracker.getInstance().newEvent("relation", "click_pullblack")
                    .setPage(request_page).setType("1").report();
            ApiRequests.getInstance().addFavorite(dataLiveRoomInfo.getRoomId(), uid,
                    "Android_RoomFragment", new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            onForbidSuccess((ResponseNoData) data);
                        }

                        @Override
                        public void failure(Throwable ex) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }
                            getUI().showToast(R.string.forbid_user_failure);
                        }

                        private void onForbidSuccess(final ResponseNoData data) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }

                            // The room may have been cleared while the request was in flight;
                            // without it no room id exists for the invite message.
                            if (dataLiveRoomInfo == null) {
                                return;
                            }
                            getUI().showToast(R.string.forbid_user_success);

                            // After the user is blacklisted, a room invite message is sent to that
                            // user's id.
                            sendCustomMessageC2C(String.valueOf(uid), LiveRoomMessageFactory.buildRoomInviteJson(dataLiveRoomInfo.getRoomId()));
                        }
                    });
        }
    }


    private boolean isSyncWeibo;  //同步微博 true 为选中

    private boolean isForbidedComment;//当前进入页面是否被禁言

    public void checkUserIsForbided() {
        if (dataLiveRoomInfo != null) {
            DataLogin data = ServiceLocator.getInstance().getAccountService()
                    .getLoginData();
            // Without login data there is no uid, so the forbid status stays at its last value,
            // false by default.
            if (null == data) {
                return;
            }
            long uid = data.getUid();
            ApiRequests.getInstance().getForbidStatus(dataLiveRoomInfo.getRoomId(), uid,
                    "Android_RoomFragment", new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            onForbidStatus((ResponseIsForbid) data);
                        }

                        @Override
                        public void failure(Throwable ex) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }
                            AppLog.logLiveCommonThrowable("LiveRoomPreseter", "检查禁言失败", ex);
                        }

                        private void onForbidStatus(final ResponseIsForbid data) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }

                            if (data == null) {
                                return;
                            }

                            if (null == data.getData()) {
                                return;
                            }

                            // The flag is only updated on a full response; failures and empty data
                            // keep the previous value.
                            isForbidedComment = data.getData().isForbid();

                        }
                    });
        }
    }

    public boolean isForbidedComment() {
        return isForbidedComment;
    }


    public void onClickSyncWeibo() {
        if (isSyncWeibo) {
            isSyncWeibo = false;
        } else {
            isSyncWeibo = true;
        }
        getUI().setSyncWeiboChecked(isSyncWeibo);
    }

    public void updateSyncWeiboFlag(boolean isSyncWeiboSelect) {
        isSyncWeibo = isSyncWeiboSelect;
    }

    public void releasePreviousAllResources() {
        // Without an SDK delegate neither the room nor the UI resources are released.
        if (sdkDelegate != null) {
            sdkDelegate.backgroudPlayQuitRoomWithoutPlayService(false);
            releasePreviousUIResources();
        }
    }

    private boolean isNeedCallRemoveFromMicList;

    public void refreshRoomExtraUi(DataLiveRoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // A null room is ignored, so an earlier room stays in place.
        dataLiveRoomInfo = roomInfo;
        rollPolling();
        AppLog.logLiveCommon("LiveRoomPresenter", "refreshRoomMember 开启正计时");
        isLiveIMDisconnect = true;
        isInAvRoom = true;

    }


    private boolean isMuteMode;//是否全局禁言

    public void updateDataLiveRoomInfo(DataLiveRoomInfo roomInfo) {
        dataLiveRoomInfo = roomInfo;
        // Marks the room as living; hostEndLive reads this flag to choose between ending on the
        // server and just closing.
        RoomFragment.isLiving = true;
        getUI().setRoomInfo(roomInfo);
    }


    public DataLiveRoomInfo getDataLiveRoomInfo() {
        return dataLiveRoomInfo;
    }


    public void startLiveNow() {
        // Posted to the handler so the start check and the request run on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Taken before the request so the start-live log records the request duration,
                // e.g. start 1000 and end 1350 gives 350.
                final long startTime = System.currentTimeMillis() ;
                // A start request is sent only for a non-PC room that has not already started in a
                // live UI; every other case is treated as already in the AV room.
                if (dataLiveRoomInfo != null && !LiveSdkDelegate.getInstance().isPCRoomType() && (getUI() == null || getUI().isDetached() || !getUI().isLiveStarted())) {
                    //判断当前房间状态
                    if (dataLiveRoomInfo.getStatus() != 4) {

                        AppLog.logLiveCalling("[Create] start live");
                        String streamName = ServiceLocator.getInstance().getMediaService().getStreamName();
                        ApiRequests.getInstance().startLive(dataLiveRoomInfo.getRoomId(), streamName, "Android_RoomFragment", new ResponseCallback() {
                                    @Override
                                    public void completed(Object data) {
                                        handleStartLiveResult((ResponseStartLive) data);
                                    }

                                    private void handleStartLiveResult(ResponseStartLive data) {

                                        if (getUI() == null || getUI().isDetached()) {
                                            return;
                                        }

                                        if (data != null) {
                                            if (data.isSuccess()) {
                                                final long endTime = System.currentTimeMillis() ;

                                                dataLiveRoomInfo.setActualTime(data.getData().getActualTime());
                                                // Local room info is marked live (status 4) right
                                                // after the server accepts, before the UI is told
                                                // and the room info is pushed again.
                                                dataLiveRoomInfo.setStatus(4);
                                                dataLiveRoomInfo.setImmeStart(false);
                                                isInAvRoom = true;
                                                updateMusicHostInAvRoom();
                                                LiveSdkDelegate.getInstance().setInAvRoom(true);
                                                AppLog.logLiveMessageDetail("LiveRoomIM", "enterAvRoom onSuccess"
                                                        +" roomIdShort = " + dataLiveRoomInfo.getShortRoomId()
                                                        +" roomIdLong = " + dataLiveRoomInfo.getRoomId()
                                                );
                                                updateDataLiveRoomInfo(dataLiveRoomInfo);

                                                getUI().onLiveStarted();

                                                AppLog.logLiveCalling("主播    您已经发布了直播,可以开始说话啦");
                                                onEnterAvRoomSuccessHost(true);

                                                AppLog.logLiveCommon("LiveRoomPresenter", "主播调用startRoom后，调用发微博");
                                                sendWeiBo();
                                                // The log needs the response header for its code and
                                                // message, so without a header no log is written.
                                                if (data.getBaseHeader() != null) {
                                                    int previewStatus = isPreviewStatus ? 1 : 0;

                                                    int roomType = dataLiveRoomInfo == null ? -1 : dataLiveRoomInfo.getFuncType();
                                                    LogReportManager.getInstance().addLog(
                                                            LogEventFactory.startLiveEvent(startTime, previewStatus, endTime , endTime - startTime ,
                                                                    data.getBaseHeader().getCode()+"-"+data.getBaseHeader().getMsg() ,
                                                                    (dataLiveRoomInfo == null?"":dataLiveRoomInfo.getRoomId()+"") ,
                                                                    ServiceLocator.getInstance().getAccountService().getUserId() ,
                                                                    roomType+""
                                                            )
                                                    );
                                                }
                                            }

                                        }
                                    }

                                    @Override
                                    public void failure(Throwable ex) {
                                        final long endTime = System.currentTimeMillis();
                                        AppLog.logLiveCommon("LiveRoomPresenter", "[Create] start live error");
                                        // The in-AV-room flags are reset before the UI check, so
                                        // they stay correct even when the view is gone.
                                        isInAvRoom = false;
                                        LiveSdkDelegate.getInstance().setInAvRoom(false);
                                        if (getUI() == null || getUI().isDetached()) {
                                            return;
                                        }
                                        getUI().onStartLiveFailed();

                                        int previewStatus = isPreviewStatus ? 1 : 0;

                                        int roomType = dataLiveRoomInfo == null ? -1 : dataLiveRoomInfo.getFuncType();
                                        LogReportManager.getInstance().addLog(
                                                LogEventFactory.startLiveEvent(startTime, previewStatus, endTime , endTime - startTime ,
                                                        "300"+ex.getMessage() ,
                                                        (dataLiveRoomInfo == null?"":dataLiveRoomInfo.getRoomId()+"") ,
                                                        ServiceLocator.getInstance().getAccountService().getUserId() ,
                                                        roomType+""
                                                )
                                        );
                                    }
                                }
                        );
                    } else {
                        LiveSdkDelegate.getInstance().setInAvRoom(true);
                        onEnterAvRoomSuccessHost(false);
                    }

                }else{
                    LiveSdkDelegate.getInstance().setInAvRoom(true);

                    onEnterAvRoomSuccessHost(false);
                }
            }
        });
    }



}

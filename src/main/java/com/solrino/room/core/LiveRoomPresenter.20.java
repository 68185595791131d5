package com.solrino.room.core;

import android.content.Context;
import android.view.View;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseBroadcastOrWallConfig;
import com.solrino.base.bean.response.ResponseForceEndWarn;
import com.solrino.base.bean.response.ResponseLiveBubble;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseMEGetAllPlayers;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseRestRoomBannerInfo;
import com.solrino.base.bean.response.ResponseRoomVirtualModel;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.R;
import com.solrino.room.core.listener.MusicEncounterPlayer;
import com.solrino.room.core.listener.RemoteSurfaceListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftSelectListener;
import com.solrino.room.gift.GiftSender;
import com.solrino.room.gift.effect.EffectPlayListener;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import java.util.ArrayList;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback,
        ConnectionListener, LiveMainViewsContainer.LiveRoomEventListener, MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftListFragment.GiftPanelCallback, GiftSender.GiftCallback, EffectPlayListener, GiftSelectListener, GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    /**
     * Static, so it is shared by every presenter instance and outlives any single one; the
     * callbacks re-check it for null.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo; //直播间信息
    private boolean isHost;
    private DataEnterRoomInfoMessage mEnterRoomInfoMessage;
    private int followAnchorStatus;
    private boolean isSwitchRoom; //是否切换房间
    MessageHandler mHandler;

    private DataMusicEncounter mMEData;
    private boolean showBalanceNotEnoughing;

    private DataSingleVirtualModel virtualModel;
    private boolean hostEndLiveCompleted;

    /**
     * 主播关闭声音匹配互动的确认弹框
     */
    public void showCloseMEGameDialogHost() {
        CommonDialog dialog = new CommonDialog(getUI().getHostActivity());
        dialog.setTitleText(getString(R.string.music_encounter_close_dialog_title));
        dialog.setContentText(getString(R.string.music_encounter_close_dialog_content));
        dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                //主播关闭互动
                hostEndMusicCounterGame();
                // The game is ended before the dialog is dismissed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 玩家在声音匹配互动游戏中退出游戏
     */
    public void showPlayerExitMEGameDialog() {
        CommonDialog dialog = new CommonDialog(getUI().getHostActivity());
        dialog.setTitleText(getString(R.string.music_encounter_exit_dialog_title));
        dialog.setContentText(getString(R.string.music_encounter_exit_dialog_content));
        dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void playAgain() {
        AppLog.logLiveCommon("MusicEncounter", "playAgain");
        if (isHost) {
            hostCreateMusicCounterGame();
        } else {
            if (isInMEGame()) {
                // A rejoin uses the game id from the view's current encounter data and is skipped
                // when there is none.
                DataMusicEncounter dataMusicEncounter = getUI().getMusicEncounterView().getDataMusicEncounter();
                if (dataMusicEncounter != null) {
                    grabSeat(dataMusicEncounter.gameId);
                }
            }
        }
    }

    //5秒轮询
    private void hostPollMEPLayer() {
        if (mMEData == null) {
            return;
        }

        ApiRequests.getInstance().getAllMEPlayers("Android_RoomFragment", mMEData.gameId, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseMEGetAllPlayers response = (ResponseMEGetAllPlayers) object;
                if (response.isSuccess()) {
                    if (response.getData() == null) {
                        return;
                    }
                    // The UI and mMEData can both be gone by the time the response arrives, so
                    // each is checked before use.
                    if (getUI() == null) {
                        return;
                    }
                    if (mMEData == null) {
                        return;
                    }
                    ArrayList<DataMusicEncounter.Player> list = response.getData().getPlayerinfo();
                    if (list == null) {
                        return;
                    }
                    // Same-size lists are compared by uid only: if every new uid already appears
                    // among the old players, the roster is treated as unchanged and nothing is
                    // redrawn or broadcast. A change in player order or in other player fields
                    // alone is not picked up.
                    if (mMEData.players.size() == list.size()) {
                        boolean same = true;
                        for (DataMusicEncounter.Player playerNew : list) {
                            boolean add = false;
                            for (DataMusicEncounter.Player playerOld : mMEData.players) {
                                if (playerNew.uid == playerOld.uid) {
                                    add = true;
                                }
                            }
                            if (!add) {
                                same = false;
                            }
                        }

                        if (same) {
                            return;
                        }
                    }

                    // mMEData is checked again because the roster comparison above leaves no path
                    // that clears it, so this guard only matters if the field is cleared elsewhere
                    // before this point.
                    if (mMEData == null) {
                        return;
                    }
                    // The list is updated in place rather than replaced, so anything else holding
                    // mMEData.players sees the new roster.
                    mMEData.players.clear();
                    mMEData.players.addAll(list);
                    mMEData.state = 904;
                    getUI().showMusicEncounter(mMEData, false);
                    LiveSdkDelegate.getInstance().startQueryOnMicList();

                    // Falls back to room id 0 when the room info has already been cleared, so the
                    // round message is still sent.
                    sendCustomMessage(1, LiveRoomMessageFactory.buildMusicRoundJson(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), mMEData));

                    sendMEOldVersionIM();
                    // The encounter message is written only while progress is 0; later rounds skip
                    // it.
                    if (mMEData.progress == 0) {
                        writeMusicEncounterMsg();
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });

        // Rescheduled on every call regardless of the response, so polling runs every 5000 ms for
        // as long as the handler keeps delivering this message; a failed or skipped response only
        // waits for the next tick.
        mHandler.sendEmptyMessageDelayed(-5345667, 5000);
    }

    /**
     * 查询主播虚拟形象
     */
    public void queryHostVirtualModel() {
        // Unlike the other queries, this one does not guard against dataLiveRoomInfo being null
        // before reading the room id.
        ApiRequests.getInstance().fetchRoomVirtualModel(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                if (!isUIExists()) {
                    return;
                }
                ResponseRoomVirtualModel responseVirtualModel = (ResponseRoomVirtualModel) object;
                if (responseVirtualModel.isSuccess()) {
                    // getData() is dereferenced without a null check, so a success response with
                    // no data body throws here.
                    virtualModel = responseVirtualModel.getData().getUserKneadFaceResp();
                    if(null == virtualModel){
                        AppLog.logLiveCommon("LiveRoomPresenter","查询主播虚拟形象为null");
                        return;
                    }
                    // Types 0 and any unlisted value do nothing; 1 checks a custom model by
                    // pendant id and 2 checks a face model by protocol, both reporting to
                    // simpleDownLoadListener.
                    switch (virtualModel.getVirtualModelCustomerKFaceType()) {
                        case 0:
                            break;
                        case 1:
                            FaceResUtil.getInstance().checkCustomModelExistById(getUI().getPageName(), virtualModel.getPendantId(), simpleDownLoadListener, true);
                            break;
                        case 2:
                            FaceResUtil.getInstance().checkKFaceModelExist("Android_RoomFragment", virtualModel.getProtocol(), simpleDownLoadListener, true);
                            break;
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon("LiveRoomPresenter", "查询主播虚拟形象失败");
            }
        });
    }

    private SimpleDownLoadListener simpleDownLoadListener;

    /**
     * 查询休息室背景
     */
    public void queryRestRoomBannerInfo() {
        if (null == dataLiveRoomInfo) {
            return;
        }

        ApiRequests.getInstance().fetchRestRoomBannerInfo(dataLiveRoomInfo.getUid(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                if (!isUIExists()) {
                    return;
                }
                ResponseRestRoomBannerInfo response = (ResponseRestRoomBannerInfo) object;
                // The banner is shown only if the static room info still exists when the response
                // arrives.
                if (response.isSuccess() && null != dataLiveRoomInfo) {
                    getUI().showRestRoomBanner(response.getData());
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * 查询直播间tag标签和背景, 更新页面背景
     */
    public void queryRoomTags2Bg() {
        if (null == dataLiveRoomInfo) {
            return;
        }

        ApiRequests.getInstance().getLiveRoomInfo2(dataLiveRoomInfo.getId(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                if (!isUIExists()) {
                    return;
                }
                ResponseLiveRoomInfo response = (ResponseLiveRoomInfo) object;
                // dataLiveRoomInfo is static and can be cleared while the request is in flight, so
                // it is checked again here before only the tag and background fields are copied
                // onto it.
                if (response.isSuccess() && null != dataLiveRoomInfo) {
                    DataLiveRoomInfo liveRoomInfo = response.getData();

                    if (null != dataLiveRoomInfo) {
                        dataLiveRoomInfo.setTagList(liveRoomInfo.getTagList());
                        dataLiveRoomInfo.setUserTagName(liveRoomInfo.getUserTagName());
                        dataLiveRoomInfo.setDefaultBackgroundPicUrl(liveRoomInfo.getDefaultBackgroundPicUrl());
                        dataLiveRoomInfo.setBackPic(liveRoomInfo.getBackPic());

                        getUI().refreshRoomTags();
                        getUI().updateRoomBackground(dataLiveRoomInfo.getDefaultBackgroundPicUrl());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public boolean isSwitchRoom() {
        return isSwitchRoom;
    }

    /**
     * Returns the value just set.
     */
    public boolean setIsSwitchRoom(boolean isSwitchRoom) {
        this.isSwitchRoom = isSwitchRoom;
        return isSwitchRoom;
    }

    public void queryNewRoomInfo() {
        if (null != dataLiveRoomInfo) {
            queryNewRoomInfo(dataLiveRoomInfo.getUid());
        }
    }

    public void queryNewRoomInfo(long uid) {
        ApiRequests.getInstance().getLiveRoomInfo2(uid, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseLiveRoomInfo response = (ResponseLiveRoomInfo) object;
                dealNewRoomInfo(response);
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private void dealNewRoomInfo(ResponseLiveRoomInfo response) {
        AppLog.logLiveCommon("LiveRoomPresenter", "处理切换当前直播间");
        if (!isUIExists()) {
            return;
        }
        if (response.isSuccess()) {
            // Reset only on a successful response; a failed response returns with the flag
            // unchanged.
            hostEndLiveCompleted = false;
        } else {
            return;
        }
        DataLiveRoomInfo dataLiveRoomInfoTemp = response.getData();
        if (null == dataLiveRoomInfoTemp) {
            return;
        }
        // Status 4 is checked first, so the rest and payment-preview branches only apply to rooms
        // in any other status.
        if (dataLiveRoomInfoTemp.getStatus() == 4) {
            // A room with a positive gold price that is not yet paid shows the pay prompt instead
            // of switching.
            if (dataLiveRoomInfoTemp.getGoldPrice() > 0 && !dataLiveRoomInfoTemp.isPaid()) {//付费房间
                getUI().showPayRoomInfo(dataLiveRoomInfoTemp);
            } else {
                showNotWifiAlter();
                isSwitchRoom = true;
                getUI().switchToRoom(dataLiveRoomInfoTemp);
                LivePlayRoomManager.getInstance().sendRoomInfo(dataLiveRoomInfoTemp);
            }

        } else if (dataLiveRoomInfoTemp.isInRestModeInLive()) { //主播休息
            isSwitchRoom = true;
            getUI().switchToRoom(dataLiveRoomInfoTemp);
            LivePlayRoomManager.getInstance().sendRoomInfo(dataLiveRoomInfoTemp);
        } else if (dataLiveRoomInfoTemp.isPaymentPreview() && dataLiveRoomInfoTemp.isPaid()) { //付费时段
            isSwitchRoom = true;
            getUI().switchToRoom(dataLiveRoomInfoTemp);
        }
    }

    public void queryPayRoomInfo(final DataLiveRoomInfo dataLiveRoomInfo) {
        ApiRequests.getInstance().getLiveRoomInfo2(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseLiveRoomInfo response = (ResponseLiveRoomInfo) object;
                handlePayRoomInfo(response);

            }

            public void handlePayRoomInfo(ResponseLiveRoomInfo response) {
                // getData() is not null-checked, so a success response without data throws at the
                // next line.
                if (isUIExists() && response.isSuccess()) {
                    DataLiveRoomInfo dataLiveRoomInfoTemp = response.getData();
                    // Both the success and failure paths mark the room for immediate start; on
                    // failure the caller's room info is used as it was passed in.
                    dataLiveRoomInfoTemp.setImmeStart(true);
                    getUI().switchToRoom(dataLiveRoomInfoTemp);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    // This sets the flag on the object passed by the caller, so the caller sees
                    // the change.
                    dataLiveRoomInfo.setImmeStart(true);
                    getUI().switchToRoom(dataLiveRoomInfo);
                }
            }
        });
    }

    @Override
    public void chooseEffect(int effect) {
        getUI().showChosenEffect(effect);
    }

    public void createBroadcast(long roomId, String content, long amount) {
        ApiRequests.getInstance().createOrder(roomId, content, amount, 1, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleBroadcastOrder((ResponseOrder) object);

            }

            public void handleBroadcastOrder(ResponseOrder response) {
                if (isUIExists()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (null != response) {
                        if (response.isSuccess()) {
                            getUI().onOrderCreated();
                            ToastUtils.showToast(getString(R.string.checking_broadcast));
                        } else if (response.getBaseHeader().getCode() == 4002) {
                            showBalanceNotEnoughing = true;
                            showBalanceNotEnough();
                        }
                    }
                    // The loading state is cleared whether the order succeeded, failed with 4002,
                    // or the response was null.
                    getUI().setOrderLoading(false);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().setOrderLoading(false);
                }
            }

            // Returning true only for 4002 keeps the shared handler from also reacting to the
            // balance error shown above.
            @Override
            public boolean isDealErrorCode(int errorCode, String msg) {
                return errorCode == 4002;
            }
        });
    }

    public void createGoWall(long roomId, String content, long amount) {
        ApiRequests.getInstance().submitOrder(roomId, content, amount, 1, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleWallOrder((ResponseOrder) object);
            }

            public void handleWallOrder(ResponseOrder response) {
                if (isUIExists()) {
                    getUI().dismissWaitingDialogIfShowing();
                    if (null != response) {
                        if (response.isSuccess()) {
                            getUI().onOrderCreated();
                        } else if (response.getBaseHeader().getCode() == 4002) {
                            showBalanceNotEnoughing = true;
                            showBalanceNotEnough();
                        }
                    }
                    getUI().setOrderLoading(false);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isUIExists()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().setOrderLoading(false);
                }
            }

            @Override
            public boolean isDealErrorCode(int errorCode, String msg) {
                return errorCode == 4002;
            }
        });
    }

    /**
     * 荧幕金额配置
     */
    public void getBroadcastOrWallConfig() {
        ApiRequests.getInstance().requestBroadcastConfig("Android_RoomFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleBroadcastWallConfig((ResponseBroadcastOrWallConfig) object);
                    }

                    public void handleBroadcastWallConfig(ResponseBroadcastOrWallConfig response) {
                        if (isUIExists()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (null != response && response.isSuccess()) {
                                getUI().showBroadcastOrWallConfig(response.getData());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isUIExists()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                }
        );
    }

    public DataEnterRoomInfoMessage getEnterRoomInfoMessage() {
        return mEnterRoomInfoMessage;
    }

    public void setEnterRoomInfoMessage(DataEnterRoomInfoMessage mEnterRoomInfoMessage) {
        this.mEnterRoomInfoMessage = mEnterRoomInfoMessage;
    }

    public void checkIsFollowAnchor(long anchorUid, BooleanCallback callback) {
        long myUid = ServiceLocator.getInstance().getAccountService().getUid();
        // When the viewer is the anchor, no request is made and the callback is never invoked;
        // only the UI and followAnchorStatus are updated.
        if (myUid == anchorUid) {
            //如果是当前用户就是主播的情况
            getUI().updateFollowStatus(true);
            followAnchorStatus = 1;
            return;
        }

        ApiRequests.getInstance().getRelation(myUid, anchorUid, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                // A non-success response leaves followAnchorStatus and the callback untouched,
                // unlike failure() which resets to 0 and reports false.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                ResponseRelation response = (ResponseRelation) object;
                if (null != response && response.isSuccess()) {
                    DataRelation relation = response.getData();
                    // followAnchorStatus is 1 for following and 0 otherwise, including a missing
                    // relation.
                    followAnchorStatus = relation != null && relation.isFollow() ? 1 : 0;
                    if (callback != null) {
                        callback.onResult(relation != null && relation.isFollow());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                followAnchorStatus = 0;
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public void liveRoomFloatingScreenAnalytics() {
        //直播间浮屏广告-点击

        Context context = getContext();
        // Both analytics calls are skipped unless the context supplies page ids.
        if (context instanceof UxaPageProvider) {
            AnalyticsTracker.getInstance().newEvent("default", "live_room_notice_click")
                    .setCurrentPageId(((UxaPageProvider) context).getUxaPageId())
                    .setSourcePageId(((UxaPageProvider) context).getSourcePageId())
                    .setEventType("1").report();
            // Only the floating-screen click is also sent through EventTracker; the PK click is
            // reported only to AnalyticsTracker.
            EventTracker.onEvent(context, "live_room_notice_click");
        }
    }

    public void liveRoomPKClickUserAnalytics() {
        //直播间PK用户-点击

        Context context = getContext();
        if (context instanceof UxaPageProvider) {
            AnalyticsTracker.getInstance().newEvent("default", "live_room_pkuser_click")
                    .setCurrentPageId(((UxaPageProvider) context).getUxaPageId())
                    .setSourcePageId(((UxaPageProvider) context).getSourcePageId())
                    .setEventType("1").report();
        }
    }

    /**
     * 获取可装备的气泡
     */
    public void getBackpackBubble() {
        ApiRequests.getInstance().requestLiveBubble("Android_RoomFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        handleBubble((ResponseLiveBubble) object);
                    }

                    public void handleBubble(ResponseLiveBubble response) {
                        if (isUIExists()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (null != response && response.isSuccess()) {
                                getUI().showBackpackBubble(response.getData());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isUIExists()) {
                            getUI().dismissWaitingDialogIfShowing();
                        }
                    }
                }
        );
    }

    /**
     * 查询强制结束直播的警告信息
     */
    public void forceEndWarn() {
        // getUI() is used before the request is made, so this must be called while the UI is
        // attached.
        ApiRequests.getInstance().requestForceEndWarn(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object object) {
                ResponseForceEndWarn response = (ResponseForceEndWarn) object;
                if (isUIExists() && response != null && response.isSuccess()) {
                    // getData() is not null-checked on success.
                    getUI().showForceEndWarn(response.getData().getWarnResp());
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    interface BooleanListener {
        void onResult(boolean success);
    }

    interface BooleanCallback {
        void onResult(boolean isFollow);
    }
}

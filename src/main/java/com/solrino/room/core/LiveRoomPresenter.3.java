package com.solrino.room.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.PicVideoUploadListener;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.room.R;
import com.solrino.room.RoomConfig;
import com.solrino.room.admin.RoomManagerHelper;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.core.part.PkPresenter;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.liveplayservice.listener.PlayerListenerAdapter;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.video.RemoteSurfaceListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback,
        ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener, LiveRoomListener,
        MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener,
        RoomManagerHelper.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback, RequestMicListener,
        AnswerQuestionListener {

    private boolean canStopUploadScreenRecord;

    private LiveSdkDelegate sdkDelegate;
    public boolean isInAvRoom;

    private MsgList<LiveChatBean> chatCaches;

    private boolean readycache;

    private int mPraiseCount;

    public static DataLiveRoomInfo dataLiveRoomInfo;

    public boolean isLiveIMDisconnect;

    MessageHandler mHandler;

    // 系统消息
    private List<LiveRoomMessageFactory.LiveBeanBuilder> systemMsgs;
    private boolean isShowSystemMsg;

    boolean isFirstPraiseSend;

    private boolean isWeiboLogin;
    // 上次获得到的点赞投递的数量
    private int mHistoryPraiseCount;
    // 点赞开关
    private boolean isPraising;
    // 每天显示的次数
    private int mHasShowedCount;

    private MsgList<DataGoods> queueToPlayDataGoodss;
    private MsgList<DataGoods> queueToMyDataGoodss;
    private MsgList<LiveChatBean> queueToGoWall;

    private DataQuestionBean mDataQuestionBean;

    private PicVideoUploadListener mOnSendImageSuccessListener;

    private DynamicEffectGiftQueue dynamicEffectGiftQueue;

    private boolean isHost;

    private PkPresenter mPkPresenter;
    // 未回复问卷数量
    private int unanswerQuestionNum;
    // 未回复的连麦请求数量
    private int unReadMicNum;

    private boolean mIsRoomInPause;
    private long mSendCustomMessageStartTime;
    private long mSendCustomMessageC2CStartTime;
    /**
     * 是否需要查询最新直播间数据
     */
    private boolean mShouldQueryNewRoom;
    /**
     * 是否正在切换房间
     */
    private boolean isSwitchRoom;

    private LivePlayRenderView mRenderView;

    private PlayerListenerAdapter mediaPlayerEventAdapter;

    interface BooleanListener {
        void onResult(boolean checked);
    }

    interface BooleanCallback {
        void onResult(boolean result);
    }

    public void quiteLiveRoom(boolean isStopLive) {
        // The exit uses the room id from the shared static room info, and nothing happens when
        // either the delegate or the room info is null. The isStopLive argument is not used.
        if (null != sdkDelegate && null != dataLiveRoomInfo) {
            sdkDelegate.quitSelfLiveRoom(String.valueOf(dataLiveRoomInfo.getRoomId()));
        }
    }

    public int getHostSpeakDB() {
        // Returns 0 while no SDK delegate exists.
        if (null == sdkDelegate) {
            return 0;
        }
        return sdkDelegate.getSpeakerDB();
    }

    public int getMicDB() {
        if (null == sdkDelegate) {
            return 0;
        }
        return sdkDelegate.getMicDB();
    }

    public DataLiveRoomInfo getRoomInfo() {
        return dataLiveRoomInfo;
    }

    public void sendCustomMessage(int msgType, String content) {
        if (sdkDelegate != null) {
            // The start time is recorded just before sending, so the delegate's result can be
            // timed against it.
            mSendCustomMessageStartTime = System.currentTimeMillis();
            sdkDelegate.sendCustomMessage(msgType, content);
        }
    }

    public void sendCustomMessage(int msgType, String content, boolean flag) {
        if (sdkDelegate != null) {
            mSendCustomMessageStartTime = System.currentTimeMillis();
            sdkDelegate.sendCustomMessage(msgType, content, flag);
            // Only this overload reports the rest-room analytics. The two-argument overload sends
            // without it.
            doSendMsgAnalysis();
        }
    }

    private void doSendMsgAnalysis() {
        // The event is sent only while the room is live in rest mode.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("room", String.valueOf(dataLiveRoomInfo.getRoomId()));
            EventTracker.onEvent(getContext(), "interactive_restroom_details", map);
            AnalyticsTracker.getInstance().newEvent("interact", "restroom_send_comment")
                .setCurrentPageId("live_room").setEventData(map).setEventType("1").send();
        }
    }

    public void sendCustomMessageC2C(String tag, String content) {
        if (sdkDelegate != null) {
            mSendCustomMessageC2CStartTime = System.currentTimeMillis();
            sdkDelegate.sendCustomMessageC2C(tag, content);
        }
    }

    private boolean isPraiseType(int msgType) {
        // Returns false whenever there is no SDK delegate, even for the praise type.
        if (null == sdkDelegate) {
            return false;
        }
        // 点赞消息类型
        return 9112 == msgType;
    }

    public void showToast(String tips, int code) {
        // The code is appended in brackets after the tip text, for example "failed [500]".
        ToastUtils.show(tips + " [" + code + "]");
    }

    public void startTalk(int sourceType) {
        if (sdkDelegate != null) {
            sdkDelegate.startTalk(sourceType);
        }
    }

    public void stopTalk() {
        if (sdkDelegate != null) {
            sdkDelegate.stopTalk();
        }
    }

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        AppLog.logLiveMessageDetail(LiveRoomPresenter.class.getSimpleName(), this + "onUICreate");

        // The handler is reused across UI creations. Clearing every pending callback and message
        // stops a delayed message queued for the previous room from firing against the newly
        // loaded one.
        if (mHandler == null) {
            mHandler = new MessageHandler();
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (sdkDelegate == null) {
            sdkDelegate = LiveSdkDelegate.getInstance(AppManager.getInstance().getContext(), isHost);
        }

        // The shared delegate is pointed at this presenter on every create, so SDK callbacks reach
        // the current instance even when the delegate already existed.
        sdkDelegate.setLiveRoomPresenter(this);

        initOtherPresenter();

        getUI().initRoomViews();

        // The room info is stored in a static field, so it is shared by every presenter instance.
        // When the UI supplies none, the method stops here and none of the later setup, listeners
        // or tracking runs.
        dataLiveRoomInfo = getUI().getLiveRoomInfo();
        if (dataLiveRoomInfo == null) {
            return;
        }

        AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "onUiCreate 初始化room信息");

        if (isVideoRoom() && !isHost) {
            createRenderView();
            int w = LivePlayRoomManager.getInstance().getVideoWidth();
            int h = LivePlayRoomManager.getInstance().getVideoHeight();
            AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "width:" + w + ",height:" + h);
            // The render view is attached only once the player reports a positive width and
            // height. Otherwise it is created but stays unattached.
            if (w > 0 && h > 0 && mRenderView != null) {
                addRendViewToUI(w, h, mRenderView);
            }
        }

        valueEngineTypeForSingleRoom();

        // The history praise count starts equal to the current like count, so the difference
        // between the two begins at zero for this room.
        mPraiseCount = dataLiveRoomInfo.getLikeCount();
        mHistoryPraiseCount = mPraiseCount;

        if (dataLiveRoomInfo.isInRestModeInLive()) {
            // 进入房间获取历史消息列表
            getHistoryCommentsInRestMode();

            if (null != getUI()) {
                HashMap<String, String> liveRoom = new HashMap<>();
                liveRoom.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                AnalyticsTracker.getInstance().newEvent("consume", "live_room_rest").setEventType("7")
                    .setCurrentPageId("live_room").setSourcePageId(getUI().getSourcePageId())
                    .setEventData(liveRoom).commit();
            }
        } else {
            // 进入房间获取历史消息列表
            getHistoryComments();

            if (null != getUI()) {
                HashMap<String, String> liveRoom = new HashMap<>();
                liveRoom.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                liveRoom.put("anchorId", String.valueOf(getRoomInfo().getUid()));
                liveRoom.put("lead", String.valueOf(getUI().getLeadType()));
                AnalyticsTracker.getInstance().newEvent("consume", "live_room_living").setEventType("7")
                    .setCurrentPageId(getUI().getCurrentPageId()).setSourcePageId(getUI().getSourcePageId())
                    .setEventData(liveRoom).commit();

                DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
                if (RoomConfig.enableFirstCharge && dataLogin != null
                        && dataLogin.isRecharge()) {
                    getNewUserFirstCharge();
                }
                EventTracker.trackPageEvent(getContext(), "live_room_living");
            }
        }

        CacheCleaner.mark("event_2");
        EventTracker.onEvent(getContext(), "__cust_event_2");
        if (!isHost) {
            checkUserIsForbided();
            checkViewerIsManager();
            queryViewerInfo();
            // Polling is started here only for a viewer whose room status is 4 and who reached
            // this room by switching rooms.
            if (4 == dataLiveRoomInfo.getStatus()) {
                AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "听众端进入房间成功开启正计时");
                if (isSwitchRoom) {
                    // 切换房间时开启轮询
                    rollPolling();
                }
            }
            // Only viewers register for player events; the host path never adds this listener.
            LivePlayRoomManager.getInstance().addPlayerEventListener(mediaPlayerEventAdapter);
        } else {
            if (dataLiveRoomInfo.getFuncType() == 7) {
                queryHostVirtualModel();
            }
            isWeiboLogin = ServiceLocator.getInstance().getAccountService().isWeiboLogin();
            showOrHideSyncWeibo();
            queryMcTopicList();
            getUI().setRestMode(dataLiveRoomInfo.isInRestModeInLive());
        }

        ((LiveStreamingActivity) getContext()).dismissWaitingDialogIfShowing();
        // This runs after the handler and room info are set, because the big-gift path reads the
        // room id and posts to mHandler.
        checkIfShowBigGift();
        updateJoinFansGroupTimes();
    }

    private void initOtherPresenter() {
        mPkPresenter = new PkPresenter(this, getUI());
    }

    private void updateJoinFansGroupTimes() {
        Context context = getContext();
        long uid = ServiceLocator.getInstance().getAccountService().getUid();

        long firstTime = (long) PrefsHelper
            .get(context, "today_first_showed_join_fans_group_time" + uid, 0L);
        long stepTime = System.currentTimeMillis() - firstTime;

        // The count is reset once 24 hours have passed since the stored first-show time, which is
        // 86,400,000 ms. If no time was stored, firstTime is 0, so the elapsed time is always
        // large enough to reset. Keys are suffixed with the uid, so each account keeps its own
        // count.
        if (stepTime >= 24 * 60 * 60 * 1000) {
            // 已超过一天，重置已显示次数
            PrefsHelper.put(context, "today_has_showed_join_fans_group_count" + uid, 0);
            mHasShowedCount = 0;
        } else {
            mHasShowedCount = (int) PrefsHelper
                .get(context, "today_has_showed_join_fans_group_count" + uid, 0);
        }
    }

    private void checkIfShowBigGift() {
        // The pending object is taken from the model here, not just read, so it is handled on this
        // one entry only.
        Object object = LiveRoomModel.getInstance().takePendingData();
        if (object == null) {
            return;
        }
        // The class is matched exactly, so subclasses of either bean are not handled.
        if (object.getClass() == BigGiftBannerBean.class) {
            BigGiftBannerBean bean = ((BigGiftBannerBean) object);
            // The big gift is shown only when the banner targets the room that was actually
            // entered. A mismatch is only logged.
            if (bean.getSkipRoomId() == dataLiveRoomInfo.getRoomId()) {
                Message msg = Message.obtain();
                // 显示大礼物
                msg.what = 8;
                DataGoods dataGoods = LiveRoomModel.getInstance().bannerToGoods(bean);
                msg.obj = dataGoods;
                mHandler.sendMessage(msg);
                AppLog.logLiveCommon("LiveRoomPresenter", "跳转直播间显示大礼物");
            } else {
                AppLog.logLiveCommon("LiveRoomPresenter", "跳转直播间 显示大礼物 roomid不同");
            }
        }
        if (object.getClass() == DataBackpackCompoundGift.class) {

            // 打开礼物面板并选中扭蛋tab
            GiftListFragment.checkedTabId = R.id.rb_gashpon_tab;

            // Falls back to uid 0 when no room info is present.
            long uid = dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getUid();
            onClickGiftCtrl(uid);
        }
    }

    private void queryViewerInfo() {
        DataLogin viewerLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        if (viewerLogin == null) {
            return;
        }
        ApiRequests.getInstance()
            .getUserInfo(viewerLogin.getUid(), "Android_RoomFragment", new ResponseCallback<ResponseUser>() {
                @Override
                public void completed(ResponseUser responseUser) {
                    if (responseUser != null) {
                        DataLogin data = responseUser.getData();
                        if (data != null) {
                            // The login data is fetched again inside the callback because the
                            // account may have changed while the request was running. Only the
                            // level is copied over.
                            DataLogin viewerLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
                            if (viewerLogin != null) {
                                viewerLogin.setLevel(data.getLevel());
                            }
                        }
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                }
            });
    }

    private void checkViewerIsManager() {
        if (dataLiveRoomInfo == null) {
            return;
        }

        ApiRequests.getInstance().getManagerStatus(dataLiveRoomInfo.getRoomId(), dataLiveRoomInfo.getUid(),
            "Android_RoomFragment", new ResponseCallback<ResponseIsManager>() {
                @Override
                public void completed(ResponseIsManager responseIsManager) {
                    if (responseIsManager != null && responseIsManager.getData() != null) {
                        DataLogin viewerLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
                        if (viewerLogin == null) {
                            return;
                        }
                        // The manager flag is written as 1 or 0 on the current login data.
                        // Failures leave the previous value in place.
                        if (responseIsManager.getData().isManager()) {
                            viewerLogin.setIsManager(1);
                        } else {
                            viewerLogin.setIsManager(0);
                        }
                    }
                }

                @Override
                public void failure(Throwable e) {
                }
            });
    }

    /**
     * 进入房间拿历史消息列表
     */
    private void getHistoryComments() {
        // Asks for page 1 with 30 items, which matches the 30-message cap applied in
        // dealHistoryComment.
        ApiRequests.getInstance().getLiveMsgListByPage(dataLiveRoomInfo.getRoomId(), 4, 1, 30,
            "Android_RoomFragment", new ResponseCallback<ResponseLiveMsgList>() {

                @Override
                public void completed(ResponseLiveMsgList responseLiveMsgList) {
                    if (responseLiveMsgList != null && responseLiveMsgList.isSuccess()) {
                        DataLiveMsgList response = responseLiveMsgList.getData();
                        if (response != null && response.getData() != null) {
                            // An empty page falls back to the rest-mode history endpoint, but only
                            // when the room's gold price is zero or below. Nothing is loaded when
                            // the page data or the response is null.
                            if (response.getData().size() > 0) {
                                dealHistoryComment(response.getData());
                            } else {
                                if (dataLiveRoomInfo.getGoldPrice() <= 0) {
                                    getHistoryCommentsInRestMode();
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(Throwable throwable) {
                }
            });
    }

    /**
     * 拿到休息模式下的历史消息列表
     */
    private void getHistoryCommentsInRestMode() {
        // Also used as the fallback for an empty live history page. Both paths end in
        // dealHistoryComment, which applies the same guard and the 30-message cap.
        ApiRequests.getInstance().fetchLiveMsgList(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment",
                                                   new ResponseCallback<ResponseLiveMsgList>() {

            @Override
            public void completed(ResponseLiveMsgList liveMsgList) {
                if (liveMsgList != null && liveMsgList.isSuccess()) {
                    DataLiveMsgList response = liveMsgList.getData();
                    if (response != null && response.getData() != null) {
                        dealHistoryComment(response.getData());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    private void dealHistoryComment(List<DataLiveMsg> liveMsgs) {
        // History is applied only while the chat list holds at most one item. Once live messages
        // have filled the list, a late history response is dropped so it cannot mix into or
        // reorder the chat.
        if (getUI().getChatListSize() > 1) {
            return;
        }
        List<DataLiveMsg> list = new ArrayList<>();
        // 超过30条时只取最后30条做历史消息展示
        if (liveMsgs.size() > 30) {
            // When more than 30 messages arrive, only the last 30 are kept, starting at size minus
            // 30; for example, 45 messages give indexes 15 through 44. Thirty or fewer are taken
            // whole.
            for (int i = liveMsgs.size() - 30; i < liveMsgs.size(); i++) {
                list.add(liveMsgs.get(i));
            }
        } else {
            list.addAll(liveMsgs);
        }

        for (int i = 0; i < list.size(); i++) {
            DataLiveMsg dataLiveMsg = list.get(i);
            String json = dataLiveMsg.getContentString();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject msgJsonObject = new JSONObject(json);
                    LiveRoomMessageFactory.LiveBeanBuilder builder =
                            new LiveRoomMessageFactory.LiveBeanBuilder(msgJsonObject);
                    LiveChatBean bean = builder.buildChatBean();
                    // A message is cached only when its own room id matches the fromRoomId in its
                    // parsed content. Content from another room, or content that builds no bean,
                    // is skipped.
                    if (null != bean && String.valueOf(dataLiveMsg.roomId).equals(bean.fromRoomId)) {
                        cacheMsgChat(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showOrHideSyncWeibo() {
        if (isWeiboLogin && isHost) {
            // The sync option is shown only for a Weibo-logged-in host who is not yet live and
            // whose room status is 1. In every other case where the host is Weibo-logged-in, the
            // view is left unchanged. All other users always have it hidden.
            if (!RoomFragment.isLiving && dataLiveRoomInfo.getStatus() == 1) {
                getUI().showSyncWeibo(true);
            }
        } else {
            getUI().showSyncWeibo(false);
        }
    }

    /**
     * 解析房间引擎类型，解析失败时只记录日志
     */
    private void valueEngineTypeForSingleRoom() {
        String engineType = dataLiveRoomInfo.getEngineType();
        try {

            // A blank engine type leaves AppConstants.roomEngineType at its previous value. A
            // non-numeric value is caught below and also leaves it unchanged.
            if (StringUtils.isBlank(engineType)) {
                AppLog.infoLog("赋值房间引擎开关时异常 engineType为空");
                return;
            }

            int engineTypeInt = Integer.parseInt(engineType);
            // This is a global static, so the last room parsed decides the engine type for the
            // whole process.
            AppConstants.roomEngineType = engineTypeInt;
            AppLog.infoLog("赋值房间引擎开关时正常 engineTyp／e = " + engineTypeInt);
        } catch (Exception e) {
            AppLog.infoLog("赋值房间引擎开关时异常 String转int异常 engineType=" + engineType);
        }
    }

    /**
     * Resets the per-room state so that counts, queues and caches from the previous room do not
     * carry over. The lists and queues must already be created, because they are cleared directly.
     */
    private void releasePreviousUIResources() {
        // 清除点赞的状态
        mPraiseCount = 0;
        isPraising = false;
        mDataQuestionBean = null;
        systemMsgs.clear();
        isShowSystemMsg = false;
        isFirstPraiseSend = false;
        chatCaches.clear();
        readycache = false;
        isInAvRoom = false;
        queueToPlayDataGoodss.clear();
        queueToMyDataGoodss.clear();
        queueToGoWall.clear();
        dynamicEffectGiftQueue.clear();
        mOnSendImageSuccessListener = null;
        unanswerQuestionNum = 0;
        unReadMicNum = 0;
        setInRequest(0);
    }

    @Override
    public void onUIPause() {
        // The screen-record upload is stopped only while it is flagged as stoppable.
        if (canStopUploadScreenRecord) {
            stopUploadScreenRecord("cancel_from_liveroompresenter_onuipause");
        }
        stopRoomAllAnimation();
    }

    @Override
    public void onUIStop() {
        super.onUIStop();
        // Marks the room as paused on stop. onUIResume clears the flag.
        mIsRoomInPause = true;
    }

    private void stopRoomAllAnimation() {
        if (isUIExists()) {
            getUI().stopAllAnimation();
        }
    }

    private void resumeRoomAllAnimation() {
        if (isUIExists()) {
            getUI().resumeAllAnimation();
        }
    }

    @Override
    public void onUIResume() {
        mIsRoomInPause = false;
        // The flag is cleared before the request starts, so a second resume does not query again
        // while this one is running. Marking the IM connection as disconnected makes the newer
        // room data be treated as needing a reconnect.
        if (mShouldQueryNewRoom) {
            mShouldQueryNewRoom = false;
            isLiveIMDisconnect = true;
            AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "进入过群聊/回放，去查询最新直播间信息");
            ApiRequests.getInstance()
                .getLiveRoomInfo2(dataLiveRoomInfo.getUid(), "Android_RoomFragment", new ResponseCallback<ResponseLiveRoomInfo>() {
                    @Override
                    public void completed(ResponseLiveRoomInfo info) {
                        AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "进入过群聊/回放，查询到最新直播间信息");
                        // The response may arrive after the UI is gone, so it is ignored in that
                        // case. An unsuccessful response skips handleOnResumeAction, while a
                        // network failure still runs it.
                        if (!isUIExists()) {
                            return;
                        }
                        if (info.isSuccess()) {
                            dealNewRoomInfo(info);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "进入过群聊/回放，查询最新直播间信息失败");
                        handleOnResumeAction();
                    }
                });
        } else {
            AppLog.logLiveCommon(LiveRoomPresenter.class.getSimpleName(), "没进入过群聊/回放 isHost=" + isHost);
            handleOnResumeAction();
        }

        // Animations resume on every resume, whatever the query path, which mirrors the stop done
        // in onUIPause.
        resumeRoomAllAnimation();
        if (null != mHandler) {
            // 切换房间时移除消息动画
            mHandler.sendEmptyMessageDelayed(12, 500);
        }

    }

}

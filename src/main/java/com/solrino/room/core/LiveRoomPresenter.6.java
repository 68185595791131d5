package com.solrino.room.core;
import android.os.Message;
import android.view.View;
import com.gl.softphone.UGoManager;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataAnchorPicVideoSwitcherStatus;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.ReceiverCallback;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.EventTracker2;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomMessageFactory.LiveBeanBuilder;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.remote.RemoteSurfaceListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener,
        MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener,
        RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    MessageHandler mHandler;

    public static DataLiveRoomInfo dataLiveRoomInfo;

    private List<LiveBeanBuilder> systemMsgs;

    private List<LiveChatBean> wholeLivingRoomGiftMsgs;

    private List<LiveChatBean> wholeLivingRoomBroadcastMsgs;

    private List<LiveChatBean> wholeLivingRoomCommonMsgs;

    private boolean isShowSystemMsg;

    boolean isFirstPraiseSend;

    /**
     * 主播切换连麦时待连接的申请，开麦消息发送成功后再连接
     */
    private DataRequestMicItemBean.DataBean mSwitchToConnectBean;

    private static int mCommunicateStatus;

    private boolean isSwitchOnMic;

    private boolean isHost;

    private boolean isReceiveNobleBuyEventMessage;

    private DataGoods nobleBuyDataGoods;

    interface BooleanCallback {
        void onResult(boolean value);
    }

    interface BooleanListener {
        void onChanged(boolean value);
    }

    private synchronized void setNobleBuyDataGoods(DataGoods nobleBuyDataGoods) {
        this.nobleBuyDataGoods = nobleBuyDataGoods;
    }

    private synchronized void setReceiveNobleBuyEventMessage(boolean isReceiveNobleBuyEventMessage) {
        this.isReceiveNobleBuyEventMessage = isReceiveNobleBuyEventMessage;
    }

    /**
     * 发送贵族购买消息，传入为空时使用缓存的数据
     */
    protected void sendMessageNobleBuyLivingRoom(DataGoods dataGoods) {
        if (mHandler == null) {
            return;
        }
        // A null argument falls back to the cached nobleBuyDataGoods. If that is also null, the
        // receive flag is set so the purchase can be sent once data arrives, and nothing is
        // posted.
        if (dataGoods == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "sendMessageNobleBuyLivingRoom data is nobleBuyDataGoods");
            dataGoods = nobleBuyDataGoods;
            if (dataGoods == null) {
                AppLog.logLiveCommon("LiveRoomPresenter", "sendMessageNobleBuyLivingRoom data is null");
                setReceiveNobleBuyEventMessage(true);
                return;
            }
        } else {
            AppLog.logLiveCommon("LiveRoomPresenter", "sendMessageNobleBuyLivingRoom data is dataGoods");
        }
        // Handler message 8 carries the goods; this path returns early if mHandler is null, unlike
        // cacheMsgChat.
        Message message = Message.obtain();
        message.what = 8;
        message.obj = dataGoods;
        mHandler.sendMessage(message);
    }


    @Override
    public void onMainViewActionUp(int x, int y) {
        if (!DensityUtils.isPointInView(getUI().getMsgBarrageView(), x, y)) {
            // 点击除消息弹幕以外的区域，控制聊天栏收起键盘
            getUI().hideChatKeyboard();
        }
        // A tap outside both excluded views closes panels and popups and, for a viewer whose
        // praise is not intercepted, sends a like.
        if (!DensityUtils.isPointInView(getUI().getTouchExcludedView(), x, y) && !DensityUtils.isPointInView(getUI().getOtherTouchExcludedView(), x, y)) {
            getUI().dismissPanels();
            getUI().dismissPopups();
            if (!isHost && !getUI().isPraiseIntercepted()) {
                // The first like in a session goes out as type 2 with the praise text; every later
                // one goes out as type 3 with count 1. Room id falls back to 0 when room info is
                // missing.
                if (isFirstPraiseSend) {
                    sendCustomMessage(3, LiveRoomMessageFactory.buildCountJson(1,
                            dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0));
                } else {

                    sendCustomMessage(2,
                            LiveRoomMessageFactory.buildContentJson(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0,
                                    getUI().getFirstPraiseContent()));

                    // The rest-mode events are reported only on the first like, because they sit
                    // in the type-2 branch.
                    if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
                        EventTracker.onEventWithValue(getContext(), "interactive_restroom", "" + dataLiveRoomInfo.getId());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("from", "first_like");
                        EventTracker.onEventWithParams(getContext(), "interactive_restroom_details", map);
                    }
                }

                mPraiseCount++;
                getUI().showPraiseAnim();
                isFirstPraiseSend = true;
            }
        }
    }

    /**
     * Landscape variant: no excluded-view or praise-intercept checks, so any tap by a viewer sends
     * a like.
     */
    public void onLandMainViewActionUp(float x, float y) {
        getUI().dismissPanels();
        getUI().dismissPopups();

        if (!isHost) {
            if (isFirstPraiseSend) {
                sendCustomMessage(3, LiveRoomMessageFactory.buildCountJson(1,
                        dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0));
            } else {

                sendCustomMessage(2,
                        LiveRoomMessageFactory.buildContentJson(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0,
                                getUI().getFirstPraiseContent()));

                if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
                    EventTracker.onEventWithValue(getContext(), "interactive_restroom", "" + dataLiveRoomInfo.getId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", "first_like");
                    EventTracker.onEventWithParams(getContext(), "interactive_restroom_details", map);
                }
            }
            mPraiseCount++;
            getUI().showLandPraiseAnim();
            isFirstPraiseSend = true;
        }
    }


    /**
     * 缓存消息
     */
    public void cacheMsgChat(LiveChatBean liveChatBean) {
        // mHandler is used without a null check here, so this must only be called after the
        // handler is created.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = liveChatBean;
        mHandler.sendMessage(message);
    }



    /**
     * 缓存 打赏类消息
     *
     */
    protected void cacheWholeLivingRoomGift(LiveChatBean liveChatBean) {
        if (mHandler != null) {
            Message message = Message.obtain();
            // Message 247 queues a gift message on the handler; it is silently skipped when there
            // is no handler yet.
            message.what = 247;
            message.obj = liveChatBean;
            mHandler.sendMessage(message);
        }
    }

    /****
     * 播放全站广播数据
     */
    public void addEnterViewData(LiveChatBean liveChatBean) {
        if(liveChatBean==null){
            AppLog.logLiveCommon("LiveRoomPresenter","addEnterViewData chatBean = "+liveChatBean);
            return;
        }
        // Types 613, 617 and 651 go to the broadcast queue (cap 1000), 648 to the common queue
        // (cap 100), everything else to the gift queue (cap 100). A message arriving at a full
        // queue is dropped, not queued.
        if(liveChatBean.type==613||liveChatBean.type==617||liveChatBean.type==651){
            if(wholeLivingRoomBroadcastMsgs.size()>=1000){
                AppLog.logLiveCommon("LiveRoomPresenter","全站广播size() = "+wholeLivingRoomBroadcastMsgs.size());
                return;
            }
            // Client-originated broadcasts jump to the head of the broadcast queue so they play
            // before server broadcasts already waiting.
            if(liveChatBean.globalBroadcast!=null&&liveChatBean.globalBroadcast.isClientMessage()){
                wholeLivingRoomBroadcastMsgs.add(0, liveChatBean);
            } else {
                wholeLivingRoomBroadcastMsgs.add(liveChatBean);
            }

        }else if(liveChatBean.type==648){
            if(wholeLivingRoomCommonMsgs.size()>=100){
                return;
            }
            wholeLivingRoomCommonMsgs.add(liveChatBean);
        }else{
            if(wholeLivingRoomGiftMsgs.size()>=100){
                return;
            }
            wholeLivingRoomGiftMsgs.add(liveChatBean);
        }

        // Every accepted message tries to show one item right away; if the view is busy,
        // canShowBigGiftMsg fails and the item stays queued for a later call.
        showNextBigGiftMsg();
    }

    /**
     * 显示下一个大礼物消息
     */
    public void showNextBigGiftMsg() {
        if (getUI() == null || getUI().isDetached()) {
            AppLog.logLiveCommon("LiveRoomPresenter","showNextBigGiftMsg getUI() = "+getUI());
            return;
        }
        if (getUI().canShowBigGiftMsg()) {
            LiveChatBean liveChatBean = null;
            // Priority is fixed: broadcasts first, then gifts, then common messages. Only one item
            // is taken per call.
            if (wholeLivingRoomBroadcastMsgs.size() > 0) {
                liveChatBean = wholeLivingRoomBroadcastMsgs.remove(0);
            } else if (wholeLivingRoomGiftMsgs.size() > 0) {
                liveChatBean = wholeLivingRoomGiftMsgs.remove(0);
            } else if (wholeLivingRoomCommonMsgs.size() > 0) {
                liveChatBean = wholeLivingRoomCommonMsgs.remove(0);
            }

            if (liveChatBean == null) {
                AppLog.logLiveCommon("LiveRoomPresenter","showNextBigGiftMsg liveChatBean = "+liveChatBean);
                return;
            } else {
                // Only types 612, 613, 617, 648, 606 and 651 have a display branch; any other type
                // taken from the gift queue is removed and silently not shown.
                if (liveChatBean.type == 612) {
                    getUI().showCompoundGift(liveChatBean.compoundGift);
                } else if (liveChatBean.type == 613||liveChatBean.type == 617) {
                    getUI().showGlobalBroadcast(liveChatBean.globalBroadcast);
                } else if (liveChatBean.type == 648) {
                    getUI().showCommonMsg(liveChatBean.commonMsg);
                } else if (liveChatBean.type == 606) {
                    getUI().showBigGiftBanner(liveChatBean.bigGiftBanner);
                }else if (liveChatBean.type == 651) {
                    getUI().showLiveChatMsg(liveChatBean);
                }
            }
        }
    }


    /**
     * 添加系统消息
     *
     * liveBeanBuilder 系统消息
     */
    public void addSystemChat(LiveBeanBuilder liveBeanBuilder) {
        // Holds the list's lock for the whole trim-and-add so it cannot interleave with
        // showNextSystemMsg removing from the head. The cap is 25: once full, every type-101 entry
        // that is not a VIP noble is dropped first.
        synchronized (systemMsgs) {
            AppLog.logLiveCommon("LiveRoomPresenter", liveBeanBuilder.toString());
            if (systemMsgs.size() >= 25) {
                Iterator<LiveBeanBuilder> iterator = systemMsgs.iterator();
                while (iterator.hasNext()) {
                    LiveBeanBuilder liveBeanBuilder1 = iterator.next();
                    if (liveBeanBuilder1.getType2() == 101 && !liveBeanBuilder1.buildChatBean().isVipNoble()) {
                        iterator.remove();
                    }
                }
                // If still at 25 after that purge, a new 101 message is discarded outright, while
                // any other type evicts type-241 entries from the front until one slot frees. If
                // no 241 entries exist, the add goes ahead and the list can exceed 25.
                if (systemMsgs.size() >= 25) {
                    if (liveBeanBuilder.getType2() == 101) {
                        return;
                    } else {
                        Iterator<LiveBeanBuilder> iterator1 = systemMsgs.iterator();
                        while (iterator1.hasNext()) {
                            if (iterator1.next().getType2() == 241) {
                                iterator1.remove();
                                if (systemMsgs.size() < 25) {
                                    break;
                                }
                            }
                        }

                    }
                }
            }
            systemMsgs.add(liveBeanBuilder);
            // isShowSystemMsg marks that a display chain is running; only the first message into
            // an idle queue starts it, later ones wait for showNextSystemMsg to pull them.
            if (!isShowSystemMsg) {
                isShowSystemMsg = true;
                showNextSystemMsg();
            }
        }


    }


    /**
     * 显示下一个系统消息
     */
    public void showNextSystemMsg() {
        synchronized (systemMsgs) {
            AppLog.logLiveCommon("LiveRoomPresenter", "showNextSystemMsg");
            // When the view is gone, all pending handler messages and queued system messages are
            // dropped and the chain flag reset, so the next addSystemChat starts fresh.
            if (getUI() == null || getUI().isDetached()) {
                mHandler.removeCallbacksAndMessages(null);
                systemMsgs.clear();
                isShowSystemMsg = false;
                return;
            }

            // Each call hands exactly one message to the handler as what -1; the chain only
            // continues if something calls showNextSystemMsg again after that message is shown.
            if (systemMsgs.size() > 0) {
                Message message = Message.obtain();
                message.what = -1;
                message.obj = systemMsgs.remove(0);
                mHandler.sendMessage(message);
            } else {
                // An empty queue ends the chain: the view is told display is finished and the flag
                // is cleared so the next add restarts it.
                getUI().onSystemMsgShowFinished();//系统消息已完成处理回调
                isShowSystemMsg = false;
            }
        }
    }

    private int mPraiseCount;


    /**
     * 点击消息列表中的用户，显示用户卡片
     */
    public void onClickMsgList(long targetUid, String nickName) {
        if (getUI().isFullScreen()) {
            return;
        }

        // The host may open a card for any uid; viewers are blocked for uids of 0 or below. Both
        // paths dereference dataLiveRoomInfo, so room info must be loaded.
        if (isHost) {
            showUserCardFragment(targetUid, dataLiveRoomInfo.getUid(), nickName);
            // 主播点击单聊按钮
            EventTracker.onEvent(AppManager.getInstance().getContext(),
                    "click_liveroom_anchor_singleChat");

        } else {
            if (targetUid <= 0) {
                return;
            }
            showUserCardFragment(targetUid, dataLiveRoomInfo.getUid(), nickName);
            EventTracker.onEvent(getContext(), "click_liveroom_audience_chatname");
        }
    }

    /**
     * 主播点击进入申请面板
     *
     *
     */
    public void onClickMicHost(View v) {
        EventTracker.onEvent(getContext(), "click_anchor_callbutton");
        PrefsHelper.putValue(getContext(), AppConstants.SHOW_MIC_PROMPT_HOST_FLAG + ServiceLocator.getInstance().getAccountService().getUid(), false);
        getUI().showMicPanel(true);
    }

    /***
     * 观众点击选择照片/视频
     */
    public void onClickSelectPicViewer() {

        // Viewers can only pick pictures or videos after queryAnchorPicVideoSwitcherStatus has
        // reported the anchor's switch as open; until then the flag is false.
        if (!isPicVideoSwitcherOpend) {
            showToast(R.string.micer_cannot_publish_pic_video);
            return;
        }
        // Clears the per-uid prompt flag so the selection hint is not shown again for this
        // account.
        PrefsHelper.putValue(getContext(), AppConstants.SHOW_SELECT_PIC_PROMPT_VIEWER_FLAG + ServiceLocator.getInstance().getAccountService().getUid(), false);
        showViewerSelectPicDialog();
    }

    /**
     * 观众点击进入申请面板
     *
     *
     */
    public void onClickMicViewers(View v) {
        getUI().showMicPanel(false);
        EventTracker.reportEvent(getContext(), "click_audience_callbutton");
    }


    private boolean viewerFirstConnectMic;


    /**
     * 观众通话请求连麦并开始通话成功
     */
    public void onViewerStartTalkSuccess() {
        // Only status 1 or 2 counts as an active request; otherwise the call is stopped, since the
        // connect arrived without a pending request.
        if (mCommunicateStatus != 1 && mCommunicateStatus != 2) {
            AppLog.logLiveCommon("LiveRoomPresenter", "!isInRequest()");
            stopTalk();
            return;
        }
        setInRequest(2);

        // 通话连麦成功，通知主播
        DataLiveRoomInfo dataLiveRoomInfo = getRoomInfo();
        if (dataLiveRoomInfo != null) {
            sendCustomMessageC2C("" + dataLiveRoomInfo.getUid(),
                    LiveRoomMessageFactory.buildFollowJson(dataLiveRoomInfo.getRoomId()));
        }

        queryAnchorPicVideoSwitcherStatus();

        // UI updates are posted to the handler rather than run inline, so they happen on the
        // handler's thread.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getUI().setRequestMicState(false);
                    getUI().setTalkingState(true);
                    if (LiveSdkDelegate.getInstance().isPCVideoRoomType()) {
                        if (getUI().isFullScreen()) {
                            getUI().exitFullScreen();
                        }
                    }

                }
            });
        }

        // The first-connect tip shows only without a headset; the flag is cleared inside the
        // posted task, so if the view is already destroyed the tip is retried on the next connect.
        if (viewerFirstConnectMic && !DensityUtils.isHeadsetOn(AppManager.getInstance().getContext())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().showTip(R.string.first_connect_mic_inmusic);
                        viewerFirstConnectMic = false;
                    }
                }
            });
        }

        EventTracker2.logEvent("client_start_connectmic_and_enteravroom", UGoManager.getInstance().pub_UGoGetWorkingMgw());
        // One network delay listener is created lazily and reused across connects.
        if (mNetworkDelayListener == null) {
            mNetworkDelayListener = new NetworkSignalListener(getUI());
        }
        LiveSdkDelegate.getInstance().setOnNetworkDelayListener(mNetworkDelayListener);


    }

    private ReceiverCallback mNetworkDelayListener;


    private boolean isPicVideoSwitcherOpend;
    private void queryAnchorPicVideoSwitcherStatus() {
        if (dataLiveRoomInfo != null) {
            long uid = dataLiveRoomInfo.getUid();
            ApiRequests.getInstance().fetchAnchorPicVideoSwitcher(uid, "Android_RoomFragment", new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    handleSwitcher((ResponseAnchorPicVideoSwitcher) data);
                }

                public void handleSwitcher(ResponseAnchorPicVideoSwitcher data) {
                    // The result is ignored if the view has detached or the body is empty; a
                    // failure leaves the previous switch state unchanged.
                    if (getUI() != null && !getUI().isDetached() && data != null) {
                        DataAnchorPicVideoSwitcherStatus anchorPicVideoSwitcher = data.getData();
                        if (anchorPicVideoSwitcher != null) {
                            isPicVideoSwitcherOpend = anchorPicVideoSwitcher.isStatus();
                            getUI().setPicVideoSwitcherOpened(isPicVideoSwitcherOpend);
                        }
                    }
                }

                @Override
                public void failure(Throwable error) {

                }
            });
        }

    }


    private long mSendCustomMessageStartTime;
    private long sendMicKeyIMStartTime;
    public void onsendC2CCustomMsgFailed(int errorcode, String result, String errorInfo, String extraInfo) {

        JSONObject jsonObject = null;
        String messageType = null;
        try {
            jsonObject = new JSONObject(result);
            messageType = jsonObject.optString("t");
            // Non-zero, non-praise failures are logged with duration measured from
            // mSendCustomMessageStartTime, while the event start stamp is the C2C start time.
            if (errorcode != 0 && !isPraiseType(errorcode) && dataLiveRoomInfo != null) {
                DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
                if (userInfo != null) {
                    long mSendCustomMessageEndTime = System.currentTimeMillis();
                    LogReportManager.getInstance().addLog(LogEventFactory.sendIMEvent(mSendCustomMessageC2CStartTime,
                            dataLiveRoomInfo.getRoomId() + "",
                            dataLiveRoomInfo.getStatus() + "",
                            messageType,
                            "",
                            mSendCustomMessageEndTime,
                            mSendCustomMessageEndTime - mSendCustomMessageStartTime,
                            errorcode + "-" + errorInfo,
                            ServiceLocator.getInstance().getAccountService().getUid(),
                            extraInfo,
                            userInfo.getLevel(),
                            userInfo.getIsManager()));
                }
            }

            // A failed mic-key message (type 530) is logged separately with the content field. Any
            // exception, including bad JSON in result, is swallowed, so logging can never break
            // the caller.
            if (String.valueOf(530).equals(messageType)) {
                String content = jsonObject.optString("c");
                long mSendCustomMessageEndTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendMicKeyIMEvent(sendMicKeyIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        mSendCustomMessageEndTime,
                        mSendCustomMessageEndTime - sendMicKeyIMStartTime,
                        errorInfo,
                        content,
                        530));
            }

        } catch (Throwable e) {

        }


    }


    private long mSendCustomMessageC2CStartTime;

    public void onSendC2CMsgSuccess(String text, String reason) {

        LiveBeanBuilder liveBeanBuilder = LiveRoomMessageFactory.parseLiveMessage(text);
        if(liveBeanBuilder != null ){
            try {
                // Successful sends other than type 210 are logged; a null room info throws here
                // and is swallowed by the catch.
                if (text != null && liveBeanBuilder.getType2() != 210) {
                    DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
                    if (userInfo != null) {
                        long mSendCustomMessageEndTime = System.currentTimeMillis();
                        LogReportManager.getInstance().addLog(LogEventFactory.sendIMEvent(mSendCustomMessageC2CStartTime,
                                dataLiveRoomInfo.getRoomId() + "",
                                dataLiveRoomInfo.getStatus() + "",
                                liveBeanBuilder.getType2() + "",
                                "",
                                mSendCustomMessageEndTime,
                                mSendCustomMessageEndTime - mSendCustomMessageStartTime,
                                "200-success", ServiceLocator.getInstance().getAccountService().getUid(),
                                reason,
                                userInfo.getLevel(),
                                userInfo.getIsManager()));
                    }
                }
            }catch (Throwable e){}

            // Acknowledgement of type 531 completes a host mic switch: the view is notified, then
            // the deferred connect request, if any, is run once and cleared.
            if (liveBeanBuilder.getType2() == 531) {

                if (isHost) {
                    if(isSwitchOnMic){
                        getUI().onMicSwitchedOn();
                    }
                    if (isSwitchOnMic) {
                        isSwitchOnMic = false;
                        if (mSwitchToConnectBean != null) {
                            onClickRequestMicListConnectOneHost(mSwitchToConnectBean);
                            mSwitchToConnectBean = null;
                        }
                    }
                }
            } else if (liveBeanBuilder.getType2() == 530) {
                long mSendCustomMessageEndTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendMicKeyIMEvent(sendMicKeyIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        mSendCustomMessageEndTime,
                        mSendCustomMessageEndTime - sendMicKeyIMStartTime,
                        "200-success",
                        liveBeanBuilder.getMessage().toString(),
                        530
                ));
            }
        }
    }
}

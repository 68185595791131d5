package com.solrino.room.core;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import com.gl.softphone.UGoManager;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataAudienceCount;
import com.solrino.base.bean.data.DataCreateMEGame;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.base.IMMessageHandler;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.encounter.MusicEncounterPlayer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.grabmusic.GrabMusicFragments;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

// Presenter of the live room. Its message handler receives incoming room
// messages and routes each one to the view or to a presenter helper.
public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    public static DataLiveRoomInfo dataLiveRoomInfo;
    private DataMusicEncounter mMEData;
    private boolean isHostInMEMuteMode;
    private LiveSdkDelegate sdkDelegate;
    private boolean readycache;
    private boolean isMuteMode;
    private boolean isNeedDealConMicToastMsg;
    private boolean isNeedDealDisConMicToastMsg;
    private boolean isHost;
    private boolean isPraising;
    private int mPraiseCount;
    private boolean mIsRoomInPause;
    private final SparseArray<IMMessageHandler> imMsgHandle;
    private List<LiveRoomMessageFactory.LiveBeanBuilder> systemMsgs;
    private DataCreateMEGame mCreateMEData;
    /**
     * 聊天缓存
     */
    private MsgList<LiveChatBean> chatCaches;
    /***
     * 礼物队列
     */
    private MsgList<DataGoods> queueToMyDataGoodss;
    private MsgList<DataGoods> queueToPlayDataGoodss;
    /**
     * 上墙队列
     */
    private MsgList<LiveChatBean> queueToGoWall;
    /**
     * 大礼物动画队列
     */
    private DynamicEffectGiftQueue dynamicEffectGiftQueue;
    private boolean isPicVideoSwitcherOpend;
    private int playerReTryTimes;
    private int mMcCancelTime;
    private boolean hasChangeFromAdd;
    MessageHandler mHandler;

    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            LiveRoomView view = getUI();
            if (view == null || view.isDetached()) {
                removeCallbacksAndMessages(null);
                return;
            }
            // A handler registered in imMsgHandle for this what takes priority. Returning true
            // consumes the message, so the switch below only runs when there is no handler or the
            // handler declines it.
            IMMessageHandler handler = imMsgHandle.get(msg.what);
            if (handler != null && handler.handle(msg)) {
                return;
            }
            switch (msg.what) {
                case 243 :
                    // 连麦超时
                    if (sdkDelegate != null) {
                        sdkDelegate.setConnectMicTimeout(true);
                        sdkDelegate.stopTalk();
                    }
                    break;

                case 106:
                    // The message re-posts itself once per second before it decrements, so the
                    // countdown keeps ticking until something removes message 106. Nothing in this
                    // case stops it when mMcCancelTime reaches zero or goes negative.
                    sendEmptyMessageDelayed(106,1000);

                    mMcCancelTime--;
                    showOrDismissOrUpdateMcCancelDialog(false, true);

                    break;

                case 107:
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().refreshRoomView();
                    }
                    break;
                case -5345666:
                    // 播放失败请求
                    playerReTryTimes++;
                    if (playerReTryTimes==10){
                        playerReTryTimes=0;
                        return;
                    }
                    playerTryAgain();
                    break;
                case -5345667:
                    // Dereferences mMEData without a null check. It only polls while the game is
                    // still at progress 0, that is, before any round has started.
                    if (mMEData.progress == 0) {
                        hostPollMEPLayer();
                    }
                    break;
                case 255:
                    DataAudienceCount myObj = (DataAudienceCount) msg.obj;
                    if (myObj != null) {

                        // A paid room (gold price above 0) shows the paying member count. A free
                        // room shows the watch count instead.
                        if (getDataLiveRoomInfo().getGoldPrice() > 0) {
                            getMemberDetailInfoOnSuccess(myObj.getPayNumber());
                        } else {
                            getMemberDetailInfoOnSuccess(myObj.getWatchNumber());
                        }

                        getUnanswerQuestionNumSuccess(myObj.getUnansweredNumber());
                        getUnReadMicNumSuccess(myObj.getApplyNumber());
                        List<DataWriteMicInfo> users = myObj.getMicList();
                        updateMicDiamonds(users);
                        updateRoomFeedIndex(myObj.getRoomRank());
                    }
                    break;

                case 256:
                    String graffitiCoverUrl = (String) msg.obj;

                    getUI().showGraffitiCover(graffitiCoverUrl);
                    break;
                case 6:
                    getUI().onPraiseAnimEnd();
                    isPraising = false;
                    break;
                case 7:
                    mPraiseCount++;
                    break;
                case -1:
                    final LiveRoomMessageFactory.LiveBeanBuilder audience = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    long delayTime = 1000;
                    // While fewer than three system messages are pending, each one stays up 3000
                    // ms regardless of type. Once three or more are pending, the type sets a
                    // shorter delay: 241 gets 1200 ms, 603 gets 500 ms, and any other type gets
                    // 1000 ms.
                    if (systemMsgs != null && systemMsgs.size() < 3) {
                        delayTime = 3000;
                    } else {
                        if (101 == audience.getType()) {
                            delayTime = 1000;
                        } else if (241 == audience
                                .getType()) {
                            delayTime = 1200;
                        } else if (603 == audience
                                .getType()) {
                            delayTime = 500;
                        } else {
                            delayTime = 1000;
                        }
                    }
                    updateSystemMsg(audience, delayTime);
                    break;

                case 1:
                    // 聊天消息先进缓存，延时批量刷新
                    if (chatCaches.size() >= 150) {
                        chatCaches.removeRange(0, 49);
                    }
                    LiveChatBean chatBean = (LiveChatBean) msg.obj;
                    chatCaches.add(chatBean);
                    // readycache ensures only one refresh (message 12) is pending per 500 ms
                    // batch. No refresh is scheduled while the room is paused; messages still
                    // accumulate in the cache.
                    if (!readycache && !mIsRoomInPause) {
                        readycache = true;
                        sendEmptyMessageDelayed(12, 500);
                    }
                    break;

                case 3:
                    new DataLogin().setId((Long) msg.obj);
                    break;

                case 15:
                    if (isInRequest()) {
                        AppLog.debugLog("收到连麦消息，自己在请求连线列表里");
                        startTalk(msg.arg1);
                    } else {
                        AppLog.debugLog("收到连麦消息，但自己不在请求连线列表里");
                    }
                    break;

                case 18:
                    DataLogin hangUpLogin = ServiceLocator.getInstance().getAccountManager().getLoginData();
                    if (hangUpLogin != null) {
                        requestMicHangUp(hangUpLogin.getUidStr());
                    }
                    break;

                case 30:
                    AppLog.info("LiveRoomPresenter", "MSG_TP_HOST_HANGUP_MIC 收到主播挂断麦成功消息");
                    break;

                case 104:
                    onClickShowRoomDesc();
                    break;

                case 240:
                    final LiveRoomMessageFactory.LiveBeanBuilder questionBuilder = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    // Messages with v below 1 carry the question as JSON under "c". Newer messages
                    // go to dealUiContent. Cases 40, 41, 22 and 23 split on "v" the same way.
                    if (questionBuilder.getMessage().optInt("v") < 1) {
                        DataQuestionBean questionBean = JsonUtils.fromJson(questionBuilder.getStringValue("c"), DataQuestionBean.class);
                        getUI().onNewQuestion(questionBean);
                    } else {
                        dealUiContent(questionBuilder);
                    }
                    break;

                case 241:
                    if (getUI() != null && !getUI().isDetached()) {
                        if (!AppConfig.isLiteMode) {
                            if(dataLiveRoomInfo != null) {
                                ApiRequests.getInstance().queryUserInfo(dataLiveRoomInfo.getUid(),
                                        "Android_RoomFragment", null);
                            }
                        }
                        getUI().refreshHostInfo();
                    }
                    break;
                case 244:
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().showMicNotice();
                    }
                    break;
                case 245:
                    if (getUI() != null && !getUI().isDestoryed()) {
                        getUI().hideMicNotice();
                    }
                    break;

                case 12:
                    // Ends the batch: the whole cache is pushed to the view and readycache is
                    // cleared, so the next chat message schedules a new refresh.
                    view.refreshChatList((List) chatCaches);
                    readycache = false;
                    break;
                case 8:
                    DataGoods dataGoods = (DataGoods) msg.obj;
                    if (dataGoods != null) {
                        // A gift sent by the current user with combo enabled is handled by
                        // handleSelfCombinedGift, logged with code "615", and never enters the
                        // queues below. All other gifts are logged with code "220" and then
                        // queued.
                        if (GiftGoodsUtil.isSelfSend(dataGoods) && GiftGoodsUtil.isComboEnabled(dataGoods)) {
                            handleSelfCombinedGift(dataGoods);
                            LogReportManager.getInstance().addLog(LogEventFactory.receiveGiftIMEvent(System.currentTimeMillis(),
                                    dataLiveRoomInfo.getRoomId() + "", dataLiveRoomInfo.getStatus() + "", "615"
                                            , ServiceLocator.getInstance().getAccountManager().getUid(), dataGoods.getOid() + "", dataGoods.getId() + "",
                                    (int) dataGoods.getPrice(),
                                    dataGoods.getDoubleCount(), dataGoods.isDoubleHit() ? 1 : 0));
                            break;
                        } else {
                            LogReportManager.getInstance().addLog(LogEventFactory.receiveGiftIMEvent(System.currentTimeMillis(),
                                    dataLiveRoomInfo.getRoomId() + "", dataLiveRoomInfo.getStatus() + "", "220"
                                            , ServiceLocator.getInstance().getAccountManager().getUid(), dataGoods.getOid() + "", dataGoods.getId() + "",
                                    (int) dataGoods.getPrice(),
                                    dataGoods.getDoubleCount(), dataGoods.isDoubleHit() ? 1 : 0));
                        }
                        // Only big gifts that have an animation resource and combo enabled take
                        // the big-animation path. Everything else goes to the small gift queue.
                        boolean isNSJL = GiftGoodsUtil.isBigGift(dataGoods) && GiftGoodsUtil.hasAnimResource(dataGoods) && GiftGoodsUtil.isComboEnabled(dataGoods);
                        if (isNSJL) {
                            // The displayed count is set to the combo count before the gift is
                            // queued or merged.
                            dataGoods.setCount(dataGoods.getDoubleCount());
                            if(dynamicEffectGiftQueue==null){
                                break;
                            }
                            //连击礼物
                            BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
                            //判断是否是老版的连击礼物
                            if (!dataGoods.isCombinationGoods()) {
                                if (dataGoods.getSendVersion() != 0) {//新版本
                                    AppLog.debug("LiveRoomPresenter", "收到新版本送礼消息");
                                    // Merges into the running animation only when the gift id,
                                    // sender name and round (lun) all match and the animation is
                                    // still running. Otherwise the gift falls through and is
                                    // enqueued as a new animation.
                                    if (bigGiftAnimFragment != null && bigGiftAnimFragment.getGiftId() == dataGoods.getId() && TextUtils.equals(dataGoods.getOname(), bigGiftAnimFragment.getSenderName()) && bigGiftAnimFragment.isAnimRunning() && bigGiftAnimFragment.getLun() == dataGoods.getLun()) {//没有消失追加
                                        AppLog.debug("LiveRoomPresenter", "同一个礼物 && 同一个送的人 && 同一轮 && 动画没循环结束 ,dataGoods.getDoubleCount()=" + dataGoods.getDoubleCount());
                                        //新版
                                        //已有动画公共部分直接相加
                                        int nowCou = bigGiftAnimFragment.getCurrentCount();
                                        // A combo count other than 1 is treated as an absolute
                                        // value and passed through updateCombo. A count of exactly
                                        // 1 is added to the count currently shown.
                                        if (dataGoods.getDoubleCount() != 1) {
                                            bigGiftAnimFragment.updateCombo(dataGoods.getDoubleCount(), dataGoods.getLun(), dataGoods);
                                        } else {
                                            // After this line, doubleCount already includes
                                            // nowCou, so the next two lines add nowCou a second
                                            // time. For example, with nowCou 5, doubleCount
                                            // becomes 6, while count and the combo count become
                                            // 11.
                                            dataGoods.setDoubleCount(dataGoods.getDoubleCount() + nowCou);
                                            dataGoods.setCount(dataGoods.getDoubleCount() + nowCou);
                                            bigGiftAnimFragment.setComboCount(dataGoods.getDoubleCount() + nowCou);
                                        }
                                        if (queueToPlayDataGoodss != null) {
                                            //实现大礼物动画同时进小礼物队列
                                            addBigGiftToSmallGiftQueue(dataGoods);
                                            view.refreshGiftQueue(queueToMyDataGoodss, queueToPlayDataGoodss);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                //老版本
                                AppLog.debug("LiveRoomPresenter", "收到老版本送礼消息，大礼物不支持连击，需要判断是否是nsjl");
                                // Old-format combination gifts merge into a running animation only
                                // for gift id 1026. Any other id starts a new animation.
                                if (bigGiftAnimFragment != null && bigGiftAnimFragment.getGiftId() == dataGoods.getId() && TextUtils.equals(dataGoods.getOname(), bigGiftAnimFragment.getSenderName()) && bigGiftAnimFragment.isAnimRunning() && dataGoods.getId() == 1026) {//没有消失追加
                                    AppLog.debug("LiveRoomPresenter", "同一个礼物 && 同一个送的人 && 动画没循环结束 && 是nsjl,dataGoods.getDoubleCount()=" + dataGoods.getDoubleCount());
                                    //已有动画公共部分直接相加
                                    int currentgiftCount = bigGiftAnimFragment.getCurrentCount();
                                    if (dataGoods.getDoubleCount() != 1) {
                                        bigGiftAnimFragment.setComboCount(dataGoods.getDoubleCount());
                                    } else {
                                        // The same double addition happens here. With
                                        // currentgiftCount 5, doubleCount becomes 6, while count
                                        // and the combo count become 11.
                                        dataGoods.setDoubleCount(dataGoods.getDoubleCount() + currentgiftCount);
                                        dataGoods.setCount(dataGoods.getDoubleCount() + currentgiftCount);
                                        bigGiftAnimFragment.setComboCount(dataGoods.getDoubleCount() + currentgiftCount);
                                    }
                                    if (queueToPlayDataGoodss != null) {
                                        //实现大礼物动画同时进小礼物队列
                                        addBigGiftToSmallGiftQueue(dataGoods);
                                        view.refreshGiftQueue(queueToMyDataGoodss, queueToPlayDataGoodss);
                                    }

                                    AppLog.debug("LiveRoomPresenter", "收到老版本发送的女神降临连击");
                                    break;
                                }

                            }
                            AppLog.debug("LiveRoomPresenter", "添加礼物进大队列");
                            dynamicEffectGiftQueue.enqueue(dataGoods);
                            // While a big animation is playing, the gift waits in
                            // dynamicEffectGiftQueue. Otherwise the queue head is taken, played
                            // immediately, and also added to the small queue.
                            if (view.isBigGiftAnimPlaying()) {
                                view.refreshGiftQueue(queueToMyDataGoodss, queueToPlayDataGoodss);
                            } else {
                                DataGoods firstGift=dynamicEffectGiftQueue.dequeue();
                                addBigGiftToSmallGiftQueue(firstGift);
                                view.playBigGiftAnim(dynamicEffectGiftQueue, firstGift, "MSG_GIFT", false);
                                view.refreshGiftQueue(queueToMyDataGoodss, queueToPlayDataGoodss);
                            }

                        } else {
                            // Message type 653 has no small-queue animation, so it is dropped
                            // here.
                            if (dataGoods.getMessageType() == 653) {
                                AppLog.debug("LiveRoomPresenter", "653 : buy noble not compat anim");
                                break;
                            }
                            if(queueToPlayDataGoodss==null){
                                break;
                            }
                            //小礼物队列
                            if (queueToPlayDataGoodss.size() >= 300) {
                                queueToPlayDataGoodss.removeRange(100, 200);
                            }
                            if(dataGoods.getDoubleCount()>1){
                                // A combo that LiveRoomModel already tracks jumps to the front of
                                // the queue so the running combo continues. A new combo or a
                                // single gift is appended to the end.
                                if(LiveRoomModel.getInstance().containsCombo(dataGoods,dataGoods.getDoubleCount())){
                                    queueToPlayDataGoodss.add(0,dataGoods);
                                }else{
                                    queueToPlayDataGoodss.add(dataGoods);
                                }
                            }else{
                                queueToPlayDataGoodss.add(dataGoods);
                            }
                            view.refreshGiftQueue(queueToMyDataGoodss, queueToPlayDataGoodss);
                        }

                    }
                    break;
                case 9:
                    if(queueToGoWall==null){
                        break;
                    }
                    LiveChatBean liveChatBean = (LiveChatBean) msg.obj;
                    //上墙队列最多存放1000条 超过不存放
                    if (liveChatBean != null) {
                        // The wall queue is capped at 1000. Entries past the cap are discarded and
                        // the view is not refreshed for them.
                        if (queueToGoWall.size() >= 1000) {
                            AppLog.debug("LiveRoomPresenter", "上墙队列size = " + queueToGoWall.size());
                            break;
                        } else {
                            queueToGoWall.add(liveChatBean);
                        }
                    }
                    view.refreshGoWallQueue(queueToGoWall);
                    break;
                case 40:
                    final LiveRoomMessageFactory.LiveBeanBuilder eventObj = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    if (eventObj.getIntValue("v") < 1) {
                        String jsonStr = eventObj.getStringValue("c");
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            String imgUrl = json.optString("imageUrl");
                            // optString never returns null; a missing key yields an empty string,
                            // which is still passed to the view.
                            if (imgUrl != null) {
                                view.showPicOrVideo(imgUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dealUiContent(eventObj);
                    }
                    break;
                case 41:
                    final LiveRoomMessageFactory.LiveBeanBuilder eventObjTwo = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    if (eventObjTwo.getMessage().optInt("v") < 1) {
                        view.onQuestionStateChanged();
                    } else {
                        dealUiContent(eventObjTwo);
                    }
                    break;
                case 20:
                    List<DataMicBean> myDataMicBeans = getCurrentOnMicBeans();
                    view.updateOnMicList(myDataMicBeans, true, hasChangeFromAdd);
                    view.dismissDialogByTag("request_mic_list");
                    if (!DensityUtils.isHeadsetOn(AppManager.getInstance().getContext()) && LiveMusicManager.getInstance().isFirstConnectMicInMusic()) {
                        view.showToast(R.string.first_connect_mic_inmusic);
                        LiveMusicManager.getInstance().setFirstConnectMicInMusic(false);
                    }
                    AppLog.debug("LiveRoomPresenter", "主播处理的消息,麦上的人数发生了变化");
                    break;

                case 21:
                    //收到主播开播消息，重新获取直播间信息
                    AppLog.debug("LiveRoomPresenter", "收到主播开播消息 isHost" + isHost + "");
                    try {
                        // A parse failure or a missing "rt" is swallowed so that the room-info
                        // query below always runs.
                        String roomType = ((LiveRoomMessageFactory.LiveBeanBuilder) msg.obj).getStringValue("rt");
                        if (!StringUtils.isEmpty(roomType)) {
                            int roomTypeNumber = Integer.parseInt(roomType);
                            // Only room types 5 and 6 are saved locally ahead of the fresh server
                            // data.
                            if (roomTypeNumber == 5 || roomTypeNumber == 6) {
                                //保存最新的房间类型
                                dataLiveRoomInfo.setFuncType(roomTypeNumber);
                                view.updateRoomInfo(dataLiveRoomInfo);
                                LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo,true);
                            }
                        }
                    } catch (Throwable throwable) {

                    }
                    ApiRequests.getInstance().queryLiveRoomInfoById(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {

                        @Override
                        public void completed(Object info) {
                            handleRoomInfo((ResponseLiveRoomInfo) info);
                        }

                        public void handleRoomInfo(ResponseLiveRoomInfo info) {

                            if (info == null || !info.isSuccess() || getUI()== null) {
                                return;
                            }
                            AppLog.debug("LiveRoomPresenter", "收到主播开播消息 queryLiveRoomInfoById completed");
                            dataLiveRoomInfo = info.getData();
                            // Viewers in a video room need a render view created once the host is
                            // live. The host already has one.
                            if (isVideoRoom()) {
                                if (!isHost) {
                                    //主播开播成功，创建播放view
                                    createRenderView();
                                }
                            }
                            getUI().updateRoomInfo(dataLiveRoomInfo);
                            LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo,true);
                            onReceiveHostStartLiveMsg();
                        }

                        @Override
                        public void failure(Throwable e) {
                            AppLog.debug("LiveRoomPresenter", "收到主播开播消息 queryLiveRoomInfoById failure");
                            // Even when the refresh fails, the host start is still handled using
                            // the stale room info.
                            onReceiveHostStartLiveMsg();
                        }
                    });
                    break;
                case 42:
                    getUI().onAllMicHangUp();
                    AppLog.debug("LiveRoomPresenter", "主播处理的消息,所有人都下麦了");
                    break;
                case 43:
                    getUI().onMicRequestChanged();
                    break;

                case 23:
                    final LiveRoomMessageFactory.LiveBeanBuilder whoConnectBuilder = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    if (whoConnectBuilder.getMessage().optInt("v") < 1) {
                        final List<DataMicBean> micBeans = whoConnectBuilder.getMicList();
                        viewerSaveCurrentOnMicBeans(micBeans, true);
                        view.updateMicList(micBeans);
                    } else {
                        dealUiContent(whoConnectBuilder);
                    }
                    break;

                case 22:
                    final LiveRoomMessageFactory.LiveBeanBuilder builder = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    if (builder.getMessage().optInt("v") < 1) {
                        String dataStr = builder.getStringValue("c");
                        DataMicAndQuestionBean dataMicAndQuestionBean = JsonUtils.fromJson(dataStr, DataMicAndQuestionBean.class);
                        if (dataMicAndQuestionBean.ml != null) {
                            viewerSaveCurrentOnMicBeans(dataMicAndQuestionBean.ml, true);
                        }
                        view.updateMicAndQuestion(dataMicAndQuestionBean);
                    } else {
                        dealUiContent(builder);
                    }
                    break;
                case 24:
                    final LiveRoomMessageFactory.LiveBeanBuilder builderUid = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    final List<DataMicBean> micBeansUid = builderUid.getMicList();
                    final DataMicBean connectMicSignalBean = builderUid.getMicBean();
                    final DataLogin dataLogin = ServiceLocator.getInstance().getAccountManager().getLoginData();
                    if (micBeansUid != null && dataLogin != null) {
                        // connectMicSignalBean is dereferenced without a null check once the list
                        // and login are present.
                        if (dataLogin.getId() == connectMicSignalBean.getId()) {
                            //自己连麦成功
                            ToastUtils.show(
                                    getString(R.string.ive_connect_microphone_viewer_conn_one_success_toast));
                        } else {
                            //主播自己或者其他观众连麦成功
                            ToastUtils
                                    .show(String.format(
                                            getString(R.string.ive_connect_microphone_host_conn_one_success_toast),
                                            connectMicSignalBean.getNickname()));
                        }
                    }

                    viewerSaveCurrentOnMicBeans(micBeansUid, true);
                    if (builderUid.getMessage().optInt("v") < 1) {
                        // isNeedDealConMicToastMsg stays false until the first message 24 sets it
                        // to true. The first connect therefore only updates state and does not
                        // call onMicListChanged.
                        if (isNeedDealConMicToastMsg) {
                            view.onMicListChanged();
                        }
                    }
                    isNeedDealConMicToastMsg = true;
                    break;
                case 25:
                    final LiveRoomMessageFactory.LiveBeanBuilder disconnectBuilder = (LiveRoomMessageFactory.LiveBeanBuilder) msg.obj;
                    final List<DataMicBean> disMicBeans = disconnectBuilder.getMicList();
                    final DataMicBean disconnectmicSignalBean = disconnectBuilder.getMicBean();
                    DataLogin loginBean = ServiceLocator.getInstance().getAccountManager().getLoginData();
                    // Returns without updating the mic list when no one is logged in.
                    if(loginBean == null) {
                        return;
                    }
                    // This compares getUid() with the bean id, whereas case 24 uses getId().
                    if (loginBean.getUid() == disconnectmicSignalBean
                            .getId()) {
                        //自己挂断连麦
                        ToastUtils.show(
                                getString(R.string.ive_connect_microphone_viewer_hangup_one_success_toast));
                    } else {
                        //主播自己或者其他观众挂断连麦
                        ToastUtils.show(String
                                .format(getString(R.string.ive_connect_microphone_host_hangup_one_success_toast),
                                        disconnectmicSignalBean.getNickname()));
                    }

                    // Removes the disconnected user from the received list, if present, before it
                    // is saved. The null check on disMicBeans comes only after the list has been
                    // iterated.
                    for (int i = 0; i < disMicBeans.size(); i++) {
                        if (disMicBeans.get(i).getId() == disconnectmicSignalBean
                                .getId()) {
                            disMicBeans.remove(i);
                            break;
                        }
                    }
                    int version = disconnectBuilder.getIntValue("v");
                    if (disMicBeans == null || disMicBeans.size() <= 0) {
                        emptyCurrentOnMicBean();
                        //收到消息触发本地麦上人数消息通知标识
                        if (version < 1) {
                            // The first empty-list message is silent. The flag is set afterwards,
                            // so later empty-list messages notify the view.
                            if (isNeedDealDisConMicToastMsg) {
                                view.onMicListEmpty();
                            }
                        }
                        isNeedDealDisConMicToastMsg = true;
                    } else {
                        viewerSaveCurrentOnMicBeans(disMicBeans, true);
                        //收到消息触发本地麦上人数消息通知标识
                        if (version < 1) {
                            view.onMicListChanged();
                        }
                    }

                    break;

                case 44:
                    //显示连麦接受弹框
                    final String mcName = (String) msg.obj;
                    showMcAcceptDialog(
                            getString(R.string.mc_accept_dialog_default) + mcName);

                    break;

                case 45:
                    getUI().resetMicView();
                    break;

                case 250:
                    //图片视频开关
                    isPicVideoSwitcherOpend = (Boolean) msg.obj;
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().onPicVideoSwitchChanged(isPicVideoSwitcherOpend);
                    }
                    break;
                case 131:
                    //启动播放失败
                    AppLog.infoLog("收到 sendPlayErrorMsg");
                    sdkDelegate.startPlayAgain();
                    break;

                case 246:
                    final Object o = msg.obj;
                    if(o != null && o instanceof LiveRoomMessageFactory.LiveBeanBuilder) {
                        final LiveRoomMessageFactory.LiveBeanBuilder factory = (LiveRoomMessageFactory.LiveBeanBuilder) o;
                        String content = factory.getStringValue("c");
                        if (!TextUtils.isEmpty(content)) {
                            // While the switcher is off, picture and video messages are ignored.
                            // When it is on, the file name is removed and then added again, so a
                            // repeated file is stored only once.
                            if (isPicVideoSwitcherOpend) {
                                final DataRoomPicAndVideo dataRoomPicAndVideo = JsonUtils.fromJson(content, DataRoomPicAndVideo.class);
                                if (dataRoomPicAndVideo == null) {
                                    return;
                                }
                                RoomPicAndVideoManager.getInstance().remove(dataRoomPicAndVideo.getFileName());
                                RoomPicAndVideoManager.getInstance().add(dataRoomPicAndVideo);
                                getUI().showPicOrVideo(dataRoomPicAndVideo.getFileName());
                            }
                        }
                    }
                    break;

                case 247:
                    LiveChatBean enterChatBean = (LiveChatBean) msg.obj;
                    addEnterViewData(enterChatBean);
                    break;

                case 251:
                    String micName = (String) msg.obj;
                    if (!TextUtils.isEmpty(micName)) {
                        String ltspost = String.format(
                                getString(R.string.micer_send_video_notify_msg), micName);

                        SpannableStringBuilder spanStr = new SpannableStringBuilder(ltspost);
                        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
                                AppManager.getInstance().getContext().getResources().getColor(R.color.color_FB5D51));
                        // The span covers the name plus one character, which assumes the format
                        // string starts with the name.
                        spanStr.setSpan(foregroundSpan, 0, micName.length() + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    break;

                case 258:
                    // 音遇游戏消息
                    DataMusicEncounter musicEncounterData = (DataMusicEncounter) msg.obj;
                    // A message with gameId 0 is treated as having no game.
                    if (musicEncounterData == null || musicEncounterData.gameId == 0) {
                        AppLog.debug("MusicEncounter",musicEncounterData==null?"音遇游戏=null":musicEncounterData.toString());
                        return;
                    } else {
                        AppLog.debug("MusicEncounter" , musicEncounterData.toString());
                    }
                    if(isHost) {
                        // The host ignores messages for a game id other than the one it created.
                        if (mCreateMEData != null  && musicEncounterData.gameId != mCreateMEData.getId()) {
                            AppLog.debug("LiveRoomPresenter", "收到游戏id不同音遇消息---本地游戏id:" + mCreateMEData.getId() + "收到的游戏id:" + musicEncounterData.gameId);
                            return;
                        }
                    }
                    if (isHost) {
                        if (mMEData == null) {
                            AppLog.debug("LiveRoomPresenter", "主播收到音遇消息,mMEData=null");
                            return;
                        }

                        // The host drops messages that belong to an earlier round than its local
                        // progress.
                        if (mMEData.progress > musicEncounterData.progress) {
                            AppLog.debug("LiveRoomPresenter" , "主播收到上一轮音遇消息,本地progress" + mMEData.progress + "收到的消息progress" +musicEncounterData.progress );
                            return;
                        }
                    }
                    switch (musicEncounterData.state) {
                        case 900:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 901:
                            mHandler.removeMessages(-5345666);
                            setInRequest(0);
                            LiveSdkDelegate.getInstance().stopQueryOnMicList();
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 902:
                        case 903:
                            if (mMEData == null) {
                                return;
                            }
                            // The 5 s poll (-5345667) is restarted on every seat join, so polling
                            // begins 5 s after the last join. It only proceeds if progress is
                            // still 0.
                            synchronized (this) {
                                AppLog.debug("MusicEncounter", "主播收到 玩家加入了座位");
                                removeMessages(-5345667);
                                mHandler.sendEmptyMessageDelayed(-5345667, 5000);
                            }
                            break;
                        case 904:
                            boolean isInMic = view.getMusicEncounterUser().getIsPlayer();
                            view.updateMusicEncounter(musicEncounterData, true);
                            boolean nowIsInMic = view.getMusicEncounterUser().getIsPlayer();
                            // The user stops talking and leaves the request only when they were a
                            // player before this update and are no longer one after it.
                            if (isInMic && !nowIsInMic) {
                                //如果这一轮我还在麦上，下一轮我掉下来
                                mHandler.removeMessages(-5345666);
                                stopTalk();
                                LiveSdkDelegate.getInstance().stopQueryOnMicList();
                                setInRequest(0);
                            }
                            break;
                        case 905:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 906:
                            if (mMEData == null) {
                                return;
                            }
                            synchronized (this) {
                                // The host accepts a grab only when it is waiting in state 905 for
                                // the same round. The first player in the message becomes the
                                // singer, and a player who is already out is ignored.
                                if (mMEData.progress == musicEncounterData.progress && mMEData.state == 905) {
                                    if (musicEncounterData.players.get(0).isOut) {
                                        return;
                                    }
                                    mMEData.state = 907;
                                    //预留2秒
                                    mMEData.countDownTimes = (mCreateMEData.getSingCostTime() + 2) * 1000;
                                    mMEData.currentSingerUID = musicEncounterData.players.get(0).uid;
                                    for (DataMusicEncounter.Player player : mMEData.players) {
                                        if (player.uid == musicEncounterData.players.get(0).uid) {
                                            player.grabTimes++;
                                            break;
                                        }
                                    }
                                    if (isMuteMode && !isHostInMEMuteMode) {
                                        // In mute mode, the mix scale is zeroed once per game;
                                        // isHostInMEMuteMode keeps it from being set again.
                                        UGoManager.getInstance().pub_UGoSetMixScaleWithMic(0, 0);
                                        isHostInMEMuteMode = true;
                                    }
                                    onCloseOrOpenViewerMic(mMEData.currentSingerUID, 0);
                                    // Progress counts from 1, so round n uses question index n-1.
                                    DataCreateMEGame.QuestionInfosBean questionInfos = ((DataCreateMEGame.QuestionInfosBean) mCreateMEData.getQuestionInfos().get(mMEData.progress - 1));
                                    mMEData.song = new DataMusicEncounter.Song(questionInfos.getTitle(), questionInfos.lyrics,questionInfos.getSinger());

                                    sendCustomMessage(1, LiveRoomMessageFactory.createMusicEncounterMessage(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0L,  mMEData));
                                    view.updateMusicEncounter(mMEData, true);
                                    writeMusicEncounterMsg();
                                }
                            }
                            break;
                        case 907:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 908:
                            hostStartGrade(musicEncounterData);
                            break;
                        case 909:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 910:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 911:
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 912:
                            if (view.getMusicEncounterUser().getIsPlayer()) {
                                stopTalk();
                                LiveSdkDelegate.getInstance().stopQueryOnMicList();
                                setInRequest(0);
                            }
                            GrabMusicFragments.showGrabResult(view.getRoomFragmentManager(), dataLiveRoomInfo,
                                    musicEncounterData.players,
                                    view.getMusicEncounterUser().getIsPlayer() ? 1 : 2,
                                    LiveRoomPresenter.this);
                            view.updateMusicEncounter(musicEncounterData, true);
                            break;
                        case 913:
                            if (mMEData != null) {
                                // Every local player whose uid matches the first player in the
                                // message is kicked.
                                for (int i = 0; i < mMEData.players.size(); i++) {
                                    if (mMEData.players.get(i).uid == musicEncounterData.players.get(0).uid) {
                                        hostKickMEPlayer(mMEData.players.get(i),mMEData.gameId);
                                    }
                                }
                            }
                            break;
                        case 914:
                            view.onMusicEncounterError(musicEncounterData);
                            break;
                        default:
                            break;
                    }
                    break;
                case 259:
                    //PK玩家信息
                    DataPkPlayerUserInfo myObj2 = (DataPkPlayerUserInfo) msg.obj;
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().updatePkPlayerInfo(myObj2);
                    }
                    break;
                case 260:
                    //接收pk结果
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().showPkResult();
                    }
                    break;
                case 253:
                    //守护排行榜
                    List myGuardBean = (List) msg.obj;
                    if (myGuardBean != null && myGuardBean.size() > 0) {
                        updateGuardRankTop3(myGuardBean, myGuardBean.size());
                    }
                    break;
                case 254:
                    //主播排行榜
                    DataLiveAhchorRank myObj3 = (DataLiveAhchorRank) msg.obj;
                    refreshDiamonsCount(myObj3);
                    break;
                case 257:
                    //热门标签
                    List hotTags = (List) msg.obj;
                    if (getUI() != null && !getUI().isDetached()) {
                        getUI().showHotTags(hotTags);
                    }
                    break;
                case 248:
                    //发红包
                    DataRedPacketInfo dataAuctionInfo = (DataRedPacketInfo) msg.obj;
                    getUI().showRedPacket(dataAuctionInfo);
                    break;
                case 249:
                    //抢红包
                    DataGrabRedPacket dataRedPacketInfo = (DataGrabRedPacket) msg.obj;
                    DataRedPacketInfo dataDefaultPacketInfo = new DataRedPacketInfo();
                    dataDefaultPacketInfo.setId(dataRedPacketInfo.getSendRedPacketId());
                    getUI().removeRedPacket(dataDefaultPacketInfo);
                    break;

                case 10000:
                    ((Integer) msg.obj).intValue();
                    // A negative effect id is clamped to 0. The cast of msg.obj above only checks
                    // that it is an Integer.
                    int tempId = view.getEffectView().getEffect().getEffectId() >= 0 ? view.getEffectView().getEffect().getEffectId() : 0;
                    view.showEffect(tempId);
                    break;

            }
        }
    }

    /**
     * Callback with a single boolean result, named isInRequest.
     */
    interface BooleanListener {

        void onResult(boolean isInRequest);
    }

    interface BooleanCallback {

        void onResult(boolean isInRequest);
    }
}

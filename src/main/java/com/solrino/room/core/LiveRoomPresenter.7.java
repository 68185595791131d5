package com.solrino.room.core;
import android.text.TextUtils;
import androidx.fragment.app.FragmentActivity;
import com.gl.softphone.UGoManager;
import com.solrino.base.bean.data.DataEnterRoomInfo;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.ReceiverCallback;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.EventTracker2;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.RoomConfig;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.core.chat.BubbleItem;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.engine.AudioEngineManager;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.encounter.MusicEncounterPlayer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.GiftPanelCallback;
import com.solrino.room.grabmusic.GrabMusicFragments;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.manager.BgSongDialogs;
import com.solrino.room.manager.LiveMusicManager;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.db.MusicDao;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;
import java.util.List;
import java.util.Random;
import org.json.JSONObject;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements
        HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener,
        LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftPanelCallback, GiftCallback, GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener,
        RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    private LiveSdkDelegate sdkDelegate;

    private boolean isHost;
    public boolean isInAvRoom;
    private boolean isInChatRoom;

    private long mSendCustomMessageStartTime;
    private long mSendPicIMStartTime;
    private long mSendGiftIMStartTime;
    private long sendMicIMStartTime;
    private long sendQuestionAndMicIMStartTime;
    private long sendQuestionIMStartTime;
    private ReceiverCallback mNetworkDelayListener;
    public static DataLiveRoomInfo dataLiveRoomInfo;
    private boolean isSwitchRoom;
    private boolean hasSendEnterRoomIMMsg;
    private boolean hostAutoCreateMEGame;
    private boolean shouldAddGiftFragment;

    private DataEnterRoomInfoMessage mEnterRoomInfoMessage;
    private int followAnchorStatus;

    MessageHandler mHandler;

    /**
     * 倒计时动画是否已结束
     */
    private boolean mCountDownAnimationEnd;

    interface BooleanCallback {
        void onResult (boolean result);
    }

    interface BooleanListener {
        void onResult (boolean result);
    }

    public void onsendCustomMsgFailed (int type, String data, String msg) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            String msgType = jsonObj.optString("t");
            // Failure reporting for general messages skips type 0 and praise types, and only runs
            // while room info is present. The per-type reports below run whatever the type is.
            if (type != 0 && !isPraiseType(type) &&
                    dataLiveRoomInfo != null) {

                final DataLogin dataLogin = ServiceLocator.getInstance()
                        .getAccountService().getLoginData();
                if (dataLogin != null) {
                    long endTime = System.currentTimeMillis();

                    JSONObject ucObj = jsonObj.optJSONObject("uc");
                    String uiType = null;
                    if (ucObj != null) {
                        uiType = ucObj.optString("uiType");
                    }
                    //消息发送失败上报
                    LogReportManager.getInstance().addLog(LogEventFactory.sendIMEvent(mSendCustomMessageStartTime
                            , "" + dataLiveRoomInfo.getRoomId()
                            , dataLiveRoomInfo.getStatus() + ""
                            , msgType
                            , uiType
                            , endTime
                            , endTime - mSendCustomMessageStartTime
                            , type + "-" + msg
                            , ServiceLocator.getInstance().getAccountService().getUid(), null, dataLogin.getLevel(), dataLogin.getIsManager()));
                }
            }
            //提问上报
            if (String.valueOf(240).equals(msgType)) {
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendQuestionIMEvent(sendQuestionIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        String.valueOf(240),
                        endTime,
                        endTime - sendQuestionIMStartTime,
                        msg, content));
            } else if (String.valueOf(534).equals(msgType)) {//发送申请麦位上报
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendMicIMEvent(
                        sendMicIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        endTime,
                        endTime - sendMicIMStartTime,
                        msg, content, 534));
            } else if (String.valueOf(532).equals(msgType)) {
                //Wenda上报 提问并申请连麦
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendQuestionAndMicIMEvent(sendQuestionAndMicIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        endTime,
                        endTime - sendQuestionAndMicIMStartTime,
                        msg, content, 532));
            } else if (String.valueOf(300).equals(msgType)) {
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendPicIMEvent(mSendPicIMStartTime
                        , "" + dataLiveRoomInfo.getRoomId()
                        , dataLiveRoomInfo.getStatus() + ""
                        , "300"
                        , endTime
                        , endTime - mSendPicIMStartTime
                        , type + "-" + msg
                        , ServiceLocator.getInstance().getAccountService().getUid(), content));
            } else if (String.valueOf(220).equals(msgType)) {
                String content = jsonObj.optString("c");
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendGiftIMEvent(mSendGiftIMStartTime
                        , "" + dataLiveRoomInfo.getRoomId()
                        , dataLiveRoomInfo.getStatus() + ""
                        , "220"
                        , endTime
                        , endTime - mSendGiftIMStartTime
                        , type + "-" + msg
                        , ServiceLocator.getInstance().getAccountService().getUid(), content));
            }
        } catch (Throwable throwable) {
            // 上报出错时忽略
        }

    }

    public void onSendCustomMsgSuccess (String data) {
        LiveRoomMessageFactory.LiveBeanBuilder liveBeanBuilder = LiveRoomMessageFactory.parseLiveMessage(data);
        if (liveBeanBuilder != null) {
            try {
                //消息发送成功上报
                if (data != null &&
                        liveBeanBuilder.getType2() != 210) {
                    final DataLogin dataLogin = ServiceLocator.getInstance()
                            .getAccountService().getLoginData();
                    if (dataLogin != null) {
                        long endTime = System.currentTimeMillis();
                        JSONObject o = liveBeanBuilder.getMessage().optJSONObject("uc");
                        String uiType = null;
                        if (o != null) {
                            uiType = o.optString("uiType");
                        }
                        LogReportManager.getInstance().addLog(LogEventFactory.sendIMEvent(mSendCustomMessageStartTime
                                , dataLiveRoomInfo.getRoomId() + ""
                                , dataLiveRoomInfo.getStatus() + ""
                                , liveBeanBuilder.getType2() + ""
                                , uiType
                                , endTime
                                , endTime - mSendCustomMessageStartTime
                                , "200-success"
                                , ServiceLocator.getInstance().getAccountService().getUid(), null, dataLogin.getLevel(), dataLogin.getIsManager()));
                    }
                }
            } catch (Throwable throwable) {
                // 上报出错时忽略
            }
            // The room check only applies when both the bean and the room info exist. If either is
            // null, the message goes on to be handled.
            LiveChatBean chatBean = liveBeanBuilder.buildChatBean();
            if (chatBean != null && dataLiveRoomInfo != null) {
                // A sent message whose chat bean names a different room than the current one is
                // dropped before any local display, so a reply that lands after a room switch does
                // not show up in the new room. The send-success report above still runs for it.
                if (!TextUtils.equals(String.valueOf(dataLiveRoomInfo.getRoomId()), chatBean.fromRoomId)) {
                    return;
                }
            }

            // The backpack guide is checked before dispatch, so it is driven by every type that
            // passes the room check, including types that only report.
            initPackGuide(liveBeanBuilder.getType2());

            if (liveBeanBuilder.getType2() == 101) {
                addSystemChat(liveBeanBuilder);
            } else if (liveBeanBuilder.getType2() == 200) {
                LiveChatBean bean = liveBeanBuilder.buildChatBean();
                if (bean != null) {
                    cacheMsgChat(bean);
                }
                getUI().refreshChatList();
            } else if (liveBeanBuilder.getType2() == 230
                    || liveBeanBuilder.getType2() == 211
                    || liveBeanBuilder.getType2() == 701
                    || liveBeanBuilder.getType2() == 706
                    || liveBeanBuilder.getType2() == 241
                    || liveBeanBuilder.getType2() == 652) {
                LiveChatBean bean = liveBeanBuilder.buildChatBean();
                if (bean != null) {
                    cacheMsgChat(bean);
                }
            } else if (liveBeanBuilder.getType2() == 220) {
                DataGoods dataGoods = liveBeanBuilder.getGoods();
                if (dataGoods != null && !dataGoods.isDoubleHit()) {
                    LiveChatBean bean = liveBeanBuilder.buildChatBean();
                    if (bean != null) {
                        cacheMsgChat(bean);
                    }
                }
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendGiftIMEvent(mSendGiftIMStartTime
                        , "" + dataLiveRoomInfo.getRoomId()
                        , dataLiveRoomInfo.getStatus() + ""
                        , "220"
                        , endTime
                        , endTime - mSendGiftIMStartTime
                        , "200-success"
                        , ServiceLocator.getInstance().getAccountService().getUid(), data));
            } else if (liveBeanBuilder.getType2() == 513) {
                LiveChatBean bean = liveBeanBuilder.buildChatBean();
                if (bean != null) {
                    cacheMsgChat(bean);
                }
            } else if (liveBeanBuilder.getType2() == 300) {
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendPicIMEvent(mSendPicIMStartTime
                        , "" + dataLiveRoomInfo.getRoomId()
                        , dataLiveRoomInfo.getStatus() + ""
                        , "300"
                        , endTime
                        , endTime - mSendPicIMStartTime
                        , "200-success"
                        , ServiceLocator.getInstance().getAccountService().getUid(), data));
            } else if (liveBeanBuilder.getType2() == 240) {
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendQuestionIMEvent(sendQuestionIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        String.valueOf(240),
                        endTime,
                        endTime - sendQuestionIMStartTime,
                        "200-success", liveBeanBuilder.buildChatBean().content));
                //成功上报申请连麦
            } else if (liveBeanBuilder.getType2() == 534) {
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendMicIMEvent(sendMicIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        endTime,
                        endTime - sendMicIMStartTime,
                        "200-success", liveBeanBuilder.buildChatBean().content, 534));

            } else if (liveBeanBuilder.getType2() == 532) {
                //Wenda上报 提问并申请连麦
                long endTime = System.currentTimeMillis();
                LogReportManager.getInstance().addLog(LogEventFactory.sendQuestionAndMicIMEvent(sendQuestionAndMicIMStartTime,
                        dataLiveRoomInfo.getRoomId(),
                        dataLiveRoomInfo.getStatus(),
                        endTime,
                        endTime - sendQuestionAndMicIMStartTime,
                        "200-success", liveBeanBuilder.buildChatBean().content, 532));

            }

        }
    }

    private void initPackGuide (int type) {
        // The guide only runs when enabled in the room config and while the guide step is not 2.
        // Step 2 is treated as finished.
        if (!RoomConfig.packGuideEnabled) {
            return;
        }
        if (BackPackGuideManager.getInstance().getGuideStep() == 2) {
            return;
        }
        boolean showPackBtn = false;
        // Only types 200, 230 and 701 can trigger the backpack guide.
        switch (type) {
            case 200:
            case 230:
            case 701:
                showPackBtn = true;
                break;
        }
        if (showPackBtn) {
            BackPackGuideManager.getInstance()
                    .checkPackGuide("Android_RoomFragment", newUserFlag -> {
                        AppLog.logLiveCommon("LiveRoomPresenter", "guideNext: " + newUserFlag);
                        // The callback may arrive after the view has detached, so the UI is
                        // checked again before the guide is shown.
                        if (newUserFlag && !isUIDetach()) {
                            getUI().showPackGuide();
                        }
                    });
        }
    }

    /**
     * Runs when the start countdown finishes. Hosts first fetch the latest messages. If the chat
     * room is already joined, only the AV room is entered; otherwise the whole live room is
     * entered.
     */
    public void onCountDownAnimationEnd () {
        if (dataLiveRoomInfo == null) {
            return;
        }

        getUI().setDefaultBackground(dataLiveRoomInfo.getDefaultBackgroundPicUrl());

        if (isHost) {
            getLatestMsg(dataLiveRoomInfo.getRoomId());
        }
        if (isInChatRoom) {
            AppLog.logLiveMessage("321 已经在chatRoom,直播进avRoom");
            enterAvRoom(dataLiveRoomInfo.getRoomId(), true, dataLiveRoomInfo.getPushFlow());
        } else {
            AppLog.logLiveMessage("321 不在chatRoom,enterLiveRoom");
            enterLiveRoom(dataLiveRoomInfo.getRoomId() + "", true, true, dataLiveRoomInfo.getPushFlow());
        }
        // This flag is set only after entry has started. If room info is null, the method returns
        // early and the flag stays false.
        mCountDownAnimationEnd = true;
    }

    public void setHasSendEnterRoomIMMsg (boolean hasSendEnterRoomIMMsg) {
        // While switching rooms the flag is forced to true whatever the argument is, so the
        // enter-room announcement is not sent again for the room being switched into.
        this.hasSendEnterRoomIMMsg = isSwitchRoom ? isSwitchRoom : hasSendEnterRoomIMMsg;
    }

    /**
     * Called after entering a room. hasEnterToIm true means the IM chat room was joined. The enter
     * announcement (custom message type 3) is sent at most once, guarded by hasSendEnterRoomIMMsg.
     * Visitors never send it, but reportEnterRoom still runs for them.
     */
    public void onEnterLiveRoomSuccess (boolean hasEnterToIm) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        String msg = getContext().getString(LiveRoomSource.DEFAULT_MESSAGE);
        long type = 0;
        long subType = 0;
        if (mEnterRoomInfoMessage != null) {
            type = mEnterRoomInfoMessage.getType();
            List<Long> subtypes = mEnterRoomInfoMessage.getSubtypes();
            // An empty or null subtype list leaves subType at 0.
            if (subtypes != null && subtypes.size() > 0) {
                //取subtypes的第一个做为默认显示
                subType = subtypes.get(0);
            }
            msg = mEnterRoomInfoMessage.getMessage();
        }
        final DataEnterRoomInfo enterInfo = new DataEnterRoomInfo();
        enterInfo.setMessage(msg);
        if (hasEnterToIm) {
            isInChatRoom = true;
            getPkMatchStatusInfo();
            // On the IM path the announcement and the enter report are only made while the room is
            // in rest mode. Otherwise the method returns after asking for PK status.
            if (!dataLiveRoomInfo.isInRestModeInLive()) {
                return;
            }
            if (hasSendEnterRoomIMMsg) {
                return;
            }
            // The flag is set before the asynchronous checks, so a second call made while they are
            // still pending cannot send a second announcement.
            hasSendEnterRoomIMMsg = true;

            if (!ServiceLocator.getInstance().getAccountService().isVisitor()) {
                enterInfo.setIsFollow(1);
                final String jsonData = LiveRoomMessageFactory.buildEnterRoomJson(dataLiveRoomInfo.getRoomId(), enterInfo);
                sendCustomMessage(3, jsonData);
            }
            ApiRequests.getInstance().reportEnterRoom(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", type, subType, null);
        } else {
            rollPolling();
            getUI().updateRoomViews();

            if (hasSendEnterRoomIMMsg) {
                return;
            }
            hasSendEnterRoomIMMsg = true;

            if (!ServiceLocator.getInstance().getAccountService().isVisitor()) {
                // A followAnchorStatus of -1 means the follow state is unknown, so it is asked for
                // before the message is built. Any other value is used as given.
                if (followAnchorStatus != -1) {
                    enterInfo.setIsFollow(followAnchorStatus);
                    // The isVip result is not used. The message is only sent once the fans check
                    // calls back.
                    checkUserBuyFans(getRoomInfo().getRoomId(), getRoomInfo().getUid(), ServiceLocator.getInstance().getAccountService().getUid(), new BooleanListener() {
                        @Override
                        public void onResult (boolean isVip) {
                            final String jsonData = LiveRoomMessageFactory.buildEnterRoomJson(dataLiveRoomInfo.getRoomId(), enterInfo);
                            sendCustomMessage(3, jsonData);
                        }
                    });
                } else {
                    checkIsFollowAnchor(dataLiveRoomInfo.getUid(), new BooleanCallback() {
                        @Override
                        public void onResult (boolean isFollow) {
                            enterInfo.setIsFollow(isFollow ? 1 : 0);
                            checkUserBuyFans(getRoomInfo().getRoomId(), getRoomInfo().getUid(), ServiceLocator.getInstance().getAccountService().getUid(), new BooleanListener() {
                                @Override
                                public void onResult (boolean isVip) {
                                    final String jsonData = LiveRoomMessageFactory.buildEnterRoomJson(dataLiveRoomInfo.getRoomId(), enterInfo);
                                    sendCustomMessage(3, jsonData);
                                }
                            });
                        }
                    });
                }
            }
            ApiRequests.getInstance().reportEnterRoom(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", type, subType, null);
        }
        if (sdkDelegate != null) {
            EventTracker2.reportNetDetect("self im net detect", "im-detect.example");
        }
    }

    /**
     * Host entered the AV room: mark the room as in AV, update music and views, start the elapsed
     * timer with a type 1 message when isInAv, attach the network delay listener, restore headset
     * monitoring and polling, and apply the default effects.
     */
    public void onEnterAvRoomSuccessHost (boolean isInAv) {
        if (LiveSdkDelegate.getInstance().isUxVideoLive()) {
            AudioEngineManager.getInstance().onHostEnterAvRoom();
        }
        isInAvRoom = true;
        updateMusicHostInAvRoom();
        getUI().updateRoomViews();

        if (LiveSdkDelegate.getInstance().isUxVideoLive()) {
            showToast(R.string.publish_video_live_success);
        } else {
            showToast(R.string.publish_live_success);
        }

        // Auto-creating the game happens only once, because the flag is cleared after the first
        // successful AV entry. It is cleared even when no activity is available.
        if (hostAutoCreateMEGame && isUIExists()) {
            FragmentActivity fragmentActivity = getUI().getHostActivity();
            if (fragmentActivity != null) {
                GrabMusicFragments.showGrabMusicList(fragmentActivity, this);
            }
            hostAutoCreateMEGame = false;
        }
        AppLog.logLiveCommon("LiveRoomPresenter", "主播进入AVRoom成功开启正计时");

        // This reads dataLiveRoomInfo without a null check.
        final String countedTimeRoom = LiveRoomMessageFactory.buildRoomEndJson(dataLiveRoomInfo);
        if (isInAv) {
            sendCustomMessage(1, countedTimeRoom);
        }

        AppLog.logLiveCommon("LiveRoomPresenter", "host enter avroom successs");
        if (DensityUtils.isSupported(getContext()) && AppConstants.showAvRoomTip) {
            getUI().showAvRoomTip();
        }

        // The listener is created once and reused across later AV entries.
        if (mNetworkDelayListener == null) {
            mNetworkDelayListener = new NetworkSignalListener(getUI());
        }

        LiveSdkDelegate.getInstance().setOnNetworkDelayListener(mNetworkDelayListener);

        openHeadSetMonitor();
        rollPolling();

        setDefaultEffect();
    }

    private void setDefaultEffect () {
        // 上次选中的效果，没有则随机选一个
        int effectId = (int) PrefsHelper.getValue(getContext(),
                "last_select_live_effect_id", LiveEffectsView.getRandomEffect());
        // Only non-mobile video live restores the saved or random effect. Mobile video is always
        // set to effect 0.
        if (LiveSdkDelegate.getInstance().isNotMobileVideoLive()) {
            getUI().selectLiveEffect(effectId);
        } else {
            getUI().selectLiveEffect(0);
        }
        int soundEffectType = (int) PrefsHelper.getValue(getContext(), "current_select_live_sound_position", 0);
        // A stored sound effect position of 0 means none is selected, so no change is applied.
        if (soundEffectType > 0) {
            UGoManager.getInstance().pub_UgoChangeAudioFxType(soundEffectType);
            PrefsHelper.putValue(getContext(), "current_select_live_sound_position", soundEffectType);
        }
        // 判断是否需要随机找一首歌
        if (!(boolean) PrefsHelper.getValue(getContext(), "has_play_random_music", false)) {
            tryLoadAndPlayRandomMusic();
        }
    }

    private void tryLoadAndPlayRandomMusic () {
        // Rooms with func type 1 never auto-play random music.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getFuncType() == 1) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run () {
                // The database is queried on the worker thread. Playback is then posted to
                // mHandler with a 1 s delay, using an index picked from 0 to size-1. For example,
                // with 5 songs the index is in 0..4.
                final List<BubbleItem> bubbleItemList = MusicDao.queryAll();
                if (bubbleItemList.size() > 0) {
                    LiveMusicManager.getInstance().updatePlaylist(bubbleItemList);
                    final int index = new Random().nextInt(bubbleItemList.size());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run () {
                            //1s 后再播放歌曲
                            LiveMusicManager.getInstance().playLiveMusic(index);
                        }
                    }, 1000L);
                }
            }
        });

    }

    public void openHeadSetMonitor () {
        //耳返开关已打开且耳机已连接时开启耳返
        boolean isHeadsetOpen = (boolean) PrefsHelper.getValue(getContext(), "is_head_set_open", false);
        // Voice backwards (ear return) needs both the saved switch and a headset that is currently
        // connected. It is never switched off here.
        if (isHeadsetOpen && DeviceUtils.isHeadsetConnected(getContext())) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(true);
            getUI().setVoiceBackwardsOpen(true);
        }

        int soundEffectType = (int) PrefsHelper.getValue(getContext(), "current_select_live_sound_position", 0);
        // Unlike setDefaultEffect, this applies the stored value even when it is 0.
        UGoManager.getInstance().pub_UgoChangeAudioFxType(soundEffectType);
    }

    public void onEnterAvRoomSuccessViewer () {
        isInAvRoom = true;
        AppLog.logLiveCommon("LiveRoomPresenter", "viewer enter avroom success");
        if (DensityUtils.isSupported(getContext()) && AppConstants.showAvRoomTip) {
            getUI().showAvRoomTip();
        }
        EventTracker2.reportNetDetect("client enter avroomsuccess", "stream-pull.example");
    }

    public void onEnterChatRoomError () {
        getUI().onEnterChatRoomFailed();

        if (sdkDelegate != null) {
            EventTracker2.reportNetDetect("self im net detect", "im-detect.example");
        }
    }

    public void onEnterAvRoomError (String errorMessage) {
        getUI().onEnterAvRoomFailed(errorMessage);
    }

    /**
     * This reports AV room state only. Chat room membership is tracked separately in isInChatRoom.
     */
    public boolean getIsInRoom () {
        return isInAvRoom;
    }

    public void onClickSong () {
        BgSongDialogs.showBgSongDialog(getContext());
    }

    public void onClickGiftCtrl (long giftFirstCategory) {
        LiveRoomModel liveRoomModel = LiveRoomModel.getInstance();
        DataGoodsList dataGoodsList = liveRoomModel.getGoodsList();
        // The list cached in the model is shown straight away, while a fresh list is requested
        // below.
        prepareShowGiftsList(dataGoodsList);
        liveRoomModel.setGiftCallback((GiftCallback) this);
        // This reads dataLiveRoomInfo without a null check.
        liveRoomModel.requestGiftList("Android_RoomFragment", giftFirstCategory, dataLiveRoomInfo.getRoomId());
        //请求可用包裹道具
        BackpackManager.getInstance().requestBackpackItems(getUI().getPageName(), null);
        EventTracker.onEvent(getContext(), "click_giftbtn");
    }

    @Override
    public void onGetGiftListSuccess (DataGoodsList dataGoodsList) {
        // While the gift fragment still has to be added, the list is prepared as if for first
        // display. Otherwise the panel that is already shown is only updated.
        if (shouldAddGiftFragment) {
            prepareShowGiftsList(dataGoodsList);
        } else {
            getUI().updateGiftList(dataGoodsList);
        }
    }

}

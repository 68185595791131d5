package com.solrino.room.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.solrino.base.bean.data.DataCreateMEGame;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMEGetAllPlayers;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteImage;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.bean.response.ResponseMEGetAllPlayers;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.IAccountService;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.musicencounter.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.remote.RemoteSurfaceListener;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {


    MessageHandler mHandler;

    /**
     * My gift goods queue
     */
    private MsgList<DataGoods> queueToMyDataGoodss;
    /**
     * Message queue of big gifts for animation display
     */
    private MsgList<DataGoods> queueToPlayDataGoodss;
    /**
     * Handle dynamic effect gifts
     */
    private DynamicEffectGiftQueue dynamicEffectGiftQueue;

    private String autoJoinMicKey;

    private boolean isHost;

    private LiveSdkDelegate sdkDelegate;

    public static DataLiveRoomInfo dataLiveRoomInfo;

    interface BooleanCallback {
        void onResult(boolean subscribeSubject);
    }

    interface BooleanListener {
        void onResult(boolean isSubscribe);
    }

    private void showUiByContent(DataUIContent content) {
        if (content == null) {
            return;
        }
        AppLog.logLiveCommon("LiveRoomPresenter", content.toString());
        int uiType = RoomManager.parseUiType(content);
        // Bit 8 is a flag that combines with any layout: it shows an effect and is then cleared,
        // so the switch below only ever sees the remaining layout bits. For example, 13 (8|5)
        // shows the effect and then falls through to case 5, mic plus image.
        if ((uiType & 8) == 8) {
            // 同时改变底图
            int taskId = (content.getEffect().getEffectId() >= 0) ? content.getEffect().getEffectId() : 0;
            getUI().showEffect(taskId);
            uiType = uiType ^ 8;
        }

        // The cases read as bit sets: 1 is image, 2 is question, 4 is mic and 16 is pia. Case 20
        // (16|4) and case 21 (16|4|1) deliberately share the pia-only and pia-with-image branches.
        // Any value with no matching case, including 0, resets the room to plain live mode.
        switch (uiType) {
            case 1:
                // 图片
                showImage(content);
                getUI().hideInteractView();
                break;
            case 2:
                // 问题
                showQuestion(content);
                getUI().hideImage();
                break;
            case 3:
                // 提问，图片
                showImage(content);
                showQuestion(content);
                break;
            case 6:
                // 连麦，提问
                DataMicAndQuestionBean tmpDataMicAndQuestionBean = buildMicAndQuestionBean(content.getMic(), content.getQuestion());
                // Only viewers keep a local copy of who is on the mic. The host never stores this
                // list here.
                if (!isHost) {
                    // buildMicAndQuestionBean returns null when the content has neither a mic list
                    // nor a question, so this dereference depends on the content carrying at least
                    // one of them.
                    viewerSaveCurrentOnMicBeans(tmpDataMicAndQuestionBean.ml, true);
                }
                getUI().showMicAndQuestion(tmpDataMicAndQuestionBean);
                getUI().hideImage();
                break;
            case 5:
                // 连麦，图片
                if (content.getDataMusicEncounter() != null) {
                    showMEGame(content);
                } else {
                    showMic(content);
                    showPia(content, false);
                }
                showImage(content);
                break;
            case 7:
                // 连麦，提问，图片
                showImage(content);
                DataMicAndQuestionBean tmpDataMicAndQuestionBean2 = buildMicAndQuestionBean(content.getMic(), content.getQuestion());
                if (!isHost) {
                    viewerSaveCurrentOnMicBeans(tmpDataMicAndQuestionBean2.ml, true);
                }
                getUI().showMicAndQuestion(tmpDataMicAndQuestionBean2);
                break;
            case 4:
                // 连麦
                if (content.getDataMusicEncounter() != null) {
                    showMEGame(content);
                    break;
                }
                // When pia data is present, showPia stores the on-mic list itself
                // (needSaveCurrentOnMics is true), so showMic is not also called.
                if (content.getPia() != null) {
                    showPia(content, true);
                    break;
                }
                showMic(content);
                showPia(content, false);
                getUI().hideImage();
                break;
            case 16:
            case 20:
                // pia
                showPia(content, true);
                getUI().hideImage();
                break;
            case 17:
            case 21:
                // pia，图片
                showPia(content, true);
                showImage(content);
                break;
            default:
                // 普通直播间
                getUI().hideImage();
                getUI().hideInteractView();
                break;
        }
    }

    /**
     * Builds a combined bean, or returns null when there is neither a mic list nor a question. An
     * empty mic list still produces a bean with an empty ml.
     */
    private DataMicAndQuestionBean buildMicAndQuestionBean(DataWriteMic mic,
                                                           DataWriteQuestion question) {
        DataMicAndQuestionBean tmpDataMicAndQuestionBean = null;
        if (mic != null && mic.getMicList() != null) {
            List<DataMicBean> datas = transToDataMicBeans(mic.getMicList());
            tmpDataMicAndQuestionBean = new DataMicAndQuestionBean();
            tmpDataMicAndQuestionBean.ml = datas;
        }
        if (question != null) {
            if (tmpDataMicAndQuestionBean == null) {
                tmpDataMicAndQuestionBean = new DataMicAndQuestionBean();
            }
            tmpDataMicAndQuestionBean.setQuestionId(question.getQuestionId());
            tmpDataMicAndQuestionBean.setQuestionUid(question.getQuestionUid());
            tmpDataMicAndQuestionBean.setAnswerHeadUrl(question.getAnswerHeadUrl());
            tmpDataMicAndQuestionBean.setAnswerNickname(question.getAnswerNickname());
            tmpDataMicAndQuestionBean.setQuestionNickname(question.getQuestionNickname());
            tmpDataMicAndQuestionBean.setQuestionHeadUrl(question.getQuestionHeadUrl());
            tmpDataMicAndQuestionBean.setContent(question.getContent());
            tmpDataMicAndQuestionBean.setAvatarFrame(question.getAvatarFrame());
        }
        return tmpDataMicAndQuestionBean;
    }

    private void showPia(DataUIContent content, boolean needSaveCurrentOnMics) {
        if (content == null) {
            return;
        }
        DataWritePia dataWritePia = content.getPia();
        DataWriteMic dataWriteMic = content.getMic();
        // Saving is requested by the caller and applies only to viewers with mic data. The UI is
        // updated whether or not the list was saved.
        if (needSaveCurrentOnMics) {
            if (dataWriteMic != null && !isHost) {
                viewerSaveCurrentOnMicBeans(transToDataMicBeans(dataWriteMic.getMicList()), true);
            }
        }

        getUI().showPia(dataWriteMic, dataWritePia);
    }

    /**
     * Does nothing when either the mic object or its list is null. An empty list is still shown
     * and saved.
     */
    private void showMic(DataUIContent content) {
        DataWriteMic dataWriteMic = content.getMic();
        if (dataWriteMic == null) {
            return;
        }
        List<DataWriteMicInfo> tmpList = dataWriteMic.getMicList();
        if (tmpList == null) {
            return;
        }
        List<DataMicBean> datas = transToDataMicBeans(tmpList);
        ((LiveRoomView) getUI()).showMicList(datas);

        checkAndStartQueryMicList(datas);

        if (!isHost) {
            viewerSaveCurrentOnMicBeans(datas, true);
        }
        // Restores the viewer's own on-mic state only when this content was replayed from the last
        // stored message.
        if (isFromLastMsg && isMySelfOnMic()) {
            getUI().setSelfOnMic(true);
        }
    }

    /**
     * Never returns null. A null or empty input gives an empty list, so callers can pass the
     * result straight on.
     */
    private List<DataMicBean> transToDataMicBeans(List<DataWriteMicInfo> writeMicInfos) {
        List<DataMicBean> tmpList = new ArrayList<>();
        if (writeMicInfos != null && writeMicInfos.size() > 0) {
            for (DataWriteMicInfo tmps : writeMicInfos) {
                DataMicBean linkerBean = new DataMicBean(tmps);
                tmpList.add(linkerBean);
            }
        }
        return tmpList;

    }

    private void showQuestion(DataUIContent content) {
        DataWriteQuestion question = content.getQuestion();
        if (question != null) {
            DataQuestionBean questionBean = new DataQuestionBean(question);
            getUI().showQuestion(questionBean);
        }
    }

    private void showImage(DataUIContent content) {
        DataWriteImage dataWriteImage = content.getImage();
        if (dataWriteImage != null) {
            getUI().showImage(dataWriteImage.getImageUrl());
        }
    }


    private boolean isFromLastMsg;

    /**
     * LastMsg消息中的纸片游戏数据
     */
    private DataMusicEncounter mMEData;

    /**
     * 创建纸片游戏的配置缓存数据
     */
    private DataCreateMEGame mCreateMEData;

    private boolean needAutoJoinGame;


    /**
     * 纸片游戏：按主播或观众身份展示游戏
     */
    private void showMEGame(DataUIContent content) {
        final DataMusicEncounter winInfo = content.getDataMusicEncounter();
        if (isHost) {
            mMEData = winInfo;
            // A 5-second timeout message is posted before the request. If the response never
            // arrives, the handler's message fires instead, and hostShowMEGame is called only on
            // success.
            if (mMEData.progress == 0) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(-5345667, 5 * 1000L);
                    ApiRequests.getInstance().getAllMEPlayers("Android_RoomFragment",
                            winInfo.gameId, new ResponseCallback() {
                                @Override
                                public void completed(Object response) {
                                    handleSuccess((ResponseMEGetAllPlayers) response);
                                }

                                public void handleSuccess(ResponseMEGetAllPlayers result) {
                                    if (result.isSuccess() && result.getData() != null) {
                                        // The response may arrive after the view is gone, so the
                                        // UI is checked before mMEData is changed.
                                        if (getUI() == null) {
                                            return;
                                        }
                                        ArrayList<DataMusicEncounter.Player> databeans =
                                                ((DataMEGetAllPlayers) result.getData()).getPlayerinfo();

                                        // The fetched list replaces any players already carried by
                                        // the message instead of merging with them.
                                        mMEData.players = new ArrayList<DataMusicEncounter.Player>();
                                        for (int i = 0; i < databeans.size(); i++) {
                                            DataMusicEncounter.Player playerBean = databeans.get(i);
                                            mMEData.players.add(playerBean);
                                        }
                                        hostShowMEGame(mMEData);
                                    }

                                }

                                @Override
                                public void failure(Throwable throwable) {
                                }
                            });
                    // The return stops hostShowMEGame from running twice, once now and once from
                    // the callback.
                    return;
                }
            }
            hostShowMEGame(winInfo);
        } else { // 判断自己有没有在游戏内
            // A viewer auto-joins only when a join was requested and the game has not started yet.
            // Progress is still shown right away, whatever the request returns.
            if (needAutoJoinGame && winInfo.progress == 0) {
                ApiRequests.getInstance().getAllMEPlayers("Android_RoomFragment",
                        winInfo.gameId, new ResponseCallback() {
                            @Override
                            public void completed(Object response) {
                                handleSuccess((ResponseMEGetAllPlayers) response);
                            }

                            public void handleSuccess(ResponseMEGetAllPlayers result) {
                                if (result.isSuccess() && result.getData() != null) {
                                    ArrayList<DataMusicEncounter.Player> databeans =
                                            ((DataMEGetAllPlayers) result.getData()).getPlayerinfo();
                                    boolean isInGame = false;
                                    IAccountService accountService = ServiceLocator.getInstance().getAccountService();
                                    for (int i = 0; i < databeans.size(); i++) {
                                        DataMusicEncounter.Player playerBean = databeans.get(i);
                                        // Players are matched by uid, and the first match ends the
                                        // search.
                                        if (playerBean.uid == accountService.getUid()) {
                                            isInGame = true;
                                            break;
                                        }
                                    }
                                    if (isInGame) {
                                        DataLogin dataLogin = accountService.getLoginData();
                                        if (dataLogin == null) {
                                            return;
                                        }
                                        // The join message carries only this viewer as its player
                                        // and is marked with state 902.
                                        winInfo.players = new ArrayList<DataMusicEncounter.Player>();
                                        winInfo.players.add(new DataMusicEncounter.Player(accountService.getUid(),
                                                dataLogin.getNickname()));
                                        winInfo.state = 902;
                                        // The host uid is read before the null check on
                                        // dataLiveRoomInfo inside the factory call, so that check
                                        // cannot protect this line.
                                        sendCustomMessageC2C(dataLiveRoomInfo.getUid() + "",
                                                LiveRoomMessageFactory.createMEJoinMessage(dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId(), winInfo));
                                        // The request state is set before the 5-second timeout
                                        // message is queued and before talking starts.
                                        setInRequest(1);
                                        mHandler.sendEmptyMessageDelayed(-5345666, 5000L);
                                        // autoJoinMicKey must hold a decimal integer here. A null
                                        // or non-numeric value makes parseInt throw.
                                        startTalk(Integer.parseInt(autoJoinMicKey));
                                    }
                                }
                            }

                            @Override
                            public void failure(Throwable throwable) {
                            }
                        });
            }
            // 观众显示纸片游戏进度
            getUI().showMusicEncounter(content.getDataMusicEncounter(), false);
        }
    }

    /**
     * 主播展示纸片游戏界面并发送游戏消息
     */
    private void hostShowMEGame(DataMusicEncounter dataMusicEncounter) {
        // Polling of the on-mic list starts before the stored game config is checked. It is
        // stopped again only in the 901/912 branch.
        if (sdkDelegate != null) {
            sdkDelegate.startQueryOnMicList();
        }
        // The config saved when the game was created is reloaded from preferences. It counts only
        // when its id matches the running game's id.
        String meData = (String) PrefsHelper.getValue(getContext(), "createMeGameData", "");
        mCreateMEData = JsonUtils.fromJson(meData, DataCreateMEGame.class);
        // If there is no game data, no stored config, or the ids differ, the game cannot be
        // rebuilt locally, so the host falls back to the big-avatar layout and broadcasts it.
        if (mMEData == null || mCreateMEData == null || mMEData.gameId != mCreateMEData.getId()) {
            // 主播本地没有了游戏配置数据或者不是同一个游戏 展示大头像
            AppLog.logLiveCommon("MEGame", "\u4e3b\u64ad\u672c\u5730\u6ca1\u6709\u4e86\u6e38\u620f\u914d\u7f6e\u6570\u636e\u6216\u8005\u4e0d\u662f\u540c\u4e00\u4e2a\u6e38\u620f \u5c55\u793a\u5927\u5934\u50cf");
            AppLog.logLiveCommon("MEGame", "mMEData=" + (mMEData == null ? "null" : mMEData.toString()));
            AppLog.logLiveCommon("MEGame", "mCreateMEData=" + (mCreateMEData == null ? "null" : mCreateMEData.toString()));
            getUI().hideImage();
            getUI().hideInteractView();
            sendCustomMessage(1, LiveRoomMessageFactory.createShowHeadMessage(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0, getUI().getUIContent()));
            writeShowHeadMsg(getUI().getUIContent());
        } else {
            AppLog.logLiveCommon("MEGame", mMEData.toString());
            AppLog.logLiveCommon("MEGame", mCreateMEData.toString());
            // In states 901 and 912 nothing is shown or sent, and polling is stopped.
            if (mMEData.state == 901 || mMEData.state == 912) {
                if (sdkDelegate != null) {
                    sdkDelegate.stopQueryOnMicList();
                }
                return;
            }

            getUI().showMusicEncounter(dataMusicEncounter, false);
            // The state is forced to 904 only for the broadcast. When the game is already running,
            // it is restored to the previous value afterwards. When progress is 0, it stays 904
            // and the game message is written.
            int state = mMEData.state;
            mMEData.state = 904;
            sendCustomMessage(1,
                    LiveRoomMessageFactory.createMusicEncounterMessage(dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0, mMEData));
            sendMEOldVersionIM();
            if (mMEData.progress == 0) {
                // Clearing this flag marks the following write as new, not a replay of the last
                // stored message.
                isFromLastMsg = false;
                writeMusicEncounterMsg();
            } else {
                mMEData.state = state;
            }
        }
    }


    /**
     * Type 653 is never queued. A null goods object passes this check and goes to the ownership
     * test.
     */
    private void addBigGiftToSmallGiftQueue(DataGoods goods) {
        // 653 类型的消息不加入队列
        if (goods != null && goods.getMessageType() == 653) {
            return;
        }
        // 根据消息目标类型分到不同队列
        if (GiftGoodsUtil.isOwnGoods(goods)) {
            // Gifts that belong to the current user go to their own queue, and all others go to
            // the display queue.
            GiftGoodsUtil.addToList(goods, queueToMyDataGoodss);
        } else {
            GiftGoodsUtil.addToList(goods, queueToPlayDataGoodss);
        }
    }

    /**
     * 把特效礼物添加到队列
     */
    private void addBigGiftsToQueue(DataGoods dataGoods) {
        // A rejected effect gift is only logged and then dropped.
        if (!dynamicEffectGiftQueue.add(dataGoods)) {
            AppLog.logLiveCommon("LiveRoomPresenter", "addBigGiftsToQueue failed");
        }
    }

    /**
     * 按消息类型展示系统消息.
     *
     * @param nextSleepTime 下次显示的延迟时间
     */
    private void updateSystemMsg(LiveRoomMessageFactory.LiveMessageFactoryBuilder messageFactoryBuilder, long nextSleepTime) {
        // Skips updates once the view is detached, because these calls can come in on a delay
        // after teardown.
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        // A missing builder or chat bean tells the UI that the queue is empty, so it can stop
        // waiting for the next message.
        if (messageFactoryBuilder == null || messageFactoryBuilder.buildChatBean() == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "lbb == null || lbb.getLiveChatBean() == null");

            getUI().onMessageEmpty();
            return;
        }
        AppLog.logLiveCommon("LiveRoomPresenter", messageFactoryBuilder.toString() + "----duration =" + nextSleepTime);
        // Types not listed here are ignored and produce no UI call.
        switch (messageFactoryBuilder.getType2()) {
            case 101:
                getUI().showMyMessage(messageFactoryBuilder.buildChatBean(), nextSleepTime);
                break;
            case 241:
                getUI().showOtherMessage(messageFactoryBuilder.buildChatBean(), nextSleepTime);
                break;
            case 200:
                getUI().showGroupMessage(messageFactoryBuilder.buildChatBean(), nextSleepTime);
                break;
            case 603:
                getUI().showSpecialMessage(messageFactoryBuilder.buildChatBean(), nextSleepTime);
                break;
            default:
                break;
        }
    }


    /**
     * 挂断并下麦 or 只挂断上麦
     */
    public void showHangUpAndExitDialogViewer(final boolean exitRoom, int from) {
        String title = getString(R.string.dialog_hangup_and_exit_room_viewer);
        String conFirmText = getString(R.string.common_confirm);
        if (!exitRoom) {
            title = getString(R.string.dialog_hangup_viewer);
            conFirmText = getString(R.string.common_hungup);
        }

        new CommonDialog(getContext()).hideTitle().setContent(title).
                setConfirmText(conFirmText).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // 先挂断并下麦
                closeMic();
                if (exitRoom) {
                    // 挂断并下麦时再退出房间
                    viewerClickCloseAction();

                    ((LiveRoomView) getUI()).exitRoom();
                }
                // 打开对应页面
                if (from > 0) {
                    // from is shifted down by one to become the rank page index. For example, from
                    // = 1 opens index 0.
                    PageRouter.open(getContext(), SchemeUrls.getAnchorRankSchemeUrl(from - 1));

                }
            }
        }).show();
    }

    private void showViewerSelectPicDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        // The array always has three slots. When video is not allowed, the third stays null and
        // the list is passed that way.
        String[] menuNames = new String[3];
        menuNames[0] = getString(R.string.picture_source_gallery);
        menuNames[1] = getString(R.string.picture_source_camera);
        // 弹窗中增加选择视频的按钮
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getFuncType() == 0
                && !getUI().isQuestionMode()
                && AppConfig.supportVideo) {
            menuNames[2] = getString(R.string.micer_select_video);
        }
        dialog.setItems(menuNames, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are matched by view id, which here is the menu position 0, 1 or 2.
                switch (v.getId()) {
                    // 打开相册
                    case 0:
                        StorageManager.getInstance().requestStoragePermission(
                                new SoftReference<Activity>(getActivity()), true,
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        getUI().openGallery(false);
                                    }
                                });
                        break;
                    // 直接启动摄像头
                    case 1:
                        showCameraAction();
                        break;
                    // 选择视频
                    case 2:

                        StorageManager.getInstance().requestStoragePermission(
                                new SoftReference<Activity>(getActivity()), true,
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // 提问模式不支持视频
                                        if (getUI().isQuestionMode()) {
                                            ToastUtils.show(getString(R.string.question_mode_unsupport_video));
                                            return;
                                        }
                                        // pia 模式不支持视频
                                        if(getUI().isPiaMode()){
                                            ToastUtils.show(getString(R.string.live_pia_not_support));
                                            return;
                                        }
                                        getUI().startSelectVideo();
                                        // The presenter registers for room events only once the
                                        // video picker has started.
                                        LiveRoomModel.getInstance().addListener((LiveRoomEventListener) LiveRoomPresenter.this);

                                    }
                                });

                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        addDialogAnim(dialog);
        dialog.showDialog(true);
    }

    /**
     * Places the sheet at the screen height so it slides up from the bottom. The changed params
     * are not applied back to the window here.
     */
    private static void addDialogAnim(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public void showJumpOutCancelMicDialog(final int from) {
        EventTracker.onEvent(getContext(), "click_cancel_applyforcall_verify");
        String title = getString(R.string.dialog_jump_out_cancle_mic);
        String conFirmText = getString(R.string.btn_canncel_mic);
        new CommonDialog(getContext()).hideTitle().setContent(title).
                setConfirmTextRes(R.string.btn_canncel_mic).setCancelTextRes(R.string.common_bule).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // 如果在申请列表中，点击直接取消申请
                if (isInRequest()) {
                    removeFromRequestList(ServiceLocator.getInstance().getAccountService().getLoginData());
                }
                // 取消申请后打开对应页面
                if (from > 0) {
                    PageRouter.open(getContext(), SchemeUrls.getAnchorRankSchemeUrl(from - 1));
                }
            }
        }).show();
    }

    private void showExitCancelMicDialog() {
        // 埋点
        EventTracker.onEvent(getContext(), "click_cancel_applyforcall_verify");
        Context context = getContext();
        String title = context.getString(R.string.request_mic_exit_will_remove_from_mic_list);
        new CommonDialog(context).hideTitle().setContent(title).setConfirmTextRes(R.string.common_confirm_exit).setCancelTextRes(R.string.common_bule).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Cleanup runs before the view exits the room.
                viewerClickCloseAction();

                ((LiveRoomView) getUI()).exitRoom();
            }
        }).show();
    }


    /**
     * just be called by host
     */
    private void requestMicHangUp(String queueId) {
        // 主播点击挂断 - 从麦上抱走用户
        AppLog.logLiveCommon("LiveRoomPresenter", "requestMicHangUp from is host");
        if (TextUtils.isEmpty(queueId) || sdkDelegate == null) {
            // 如果 currentOnMic获取为空
            AppLog.logLiveCommon("LiveRoomPresenter", "currentOnMicBean is null");
            return;
        }
        sdkDelegate.hangUpMic(queueId);
    }

}

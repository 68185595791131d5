package com.solrino.room.core;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataLiveMsgList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.config.AppConfig;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.audio.LiveSoundMusicFragment;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.surface.RemoteSurfaceListener;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.question.AnswerQuestionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements
        HostActivityCallback,
        ConnectionListener,
        LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener,
        LiveRoomListener,
        MusicEncounterPlayer,
        RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftListFragment.GiftPanelCallback,
        GiftCallback,
        GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener,
        RoomOverlayListener,
        RoomOverlayCallback,
        RequestMicListener,
        AnswerQuestionListener {
    /**
     * Static and shared across instances; it is written by saveDataRoomInfo.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo;
    public boolean isInAvRoom;
    // 聊天消息缓存
    private MsgList<LiveChatBean> chatCaches;
    // 已申请、尚未拿到上麦key的用户
    private Map<String, DataMicBean> mRequestMicNoKeyBeans;
    // 已拿到上麦key的用户
    private Map<String, DataMicBean> mRequestMicOnKeyBeans;
    // 当前在麦上的用户
    private Map<String, DataMicBean> mCurrentOnMicBeans;
    // 上麦序号
    private int mOnMicRequestSeq = 0;

    // 发送上麦key消息的时间
    private long sendMicKeyIMStartTime = 0;

    // 超时挂断
    private boolean isTimeUpHangUp = false;
    private int mHangUpDuration = 0;
    /**
     * Every user that has ever been on the mic, by id, used to look up beans for the communicate
     * logs after they leave the other maps.
     */
    private Map<String, DataMicBean> mAllRequestMicBeans;
    private DataMcTopicSingleItem mCurrentMcTopic;

    // 音乐控制
    private LiveSoundMusicFragment musicFragment;

    // 当前的pia戏剧本
    private DataWritePia mCurrentPiaScript;

    private boolean isHost = false;
    private boolean isFromLastMsg = false;

    private CommonDialog mCloseMicDialog;

    // 问题数据
    private DataQuestionBean mDataQuestionBean;
    private LiveSdkDelegate sdkDelegate;

    MessageHandler mHandler;

    /**
     * The host of a PC-type room skips fetching history and therefore never starts polling from
     * here.
     */
    public void getLatestMsg(long roomId) {
        if (isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
            return;
        }
        ApiRequests.getInstance()
                .getLiveMsgList(
                        roomId,
                        1147,
                        "Android_RoomFragment",
                        new ResponseCallback<ResponseLiveMsgList>() {
                            @Override
                            public void completed(ResponseLiveMsgList response) {
                                handleLatestMsgList(response);
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                AppLog.logLiveCommonThrowable("LiveRoomPresenter", "", throwable);
                            }

                            private void handleLatestMsgList(ResponseLiveMsgList response) {
                                // Returns before polling starts when the view is gone or there is
                                // no response. A null getData, by contrast, still reaches
                                // rollPolling.
                                if (getUI() == null || getUI().isDetached() || response == null) {
                                    return;
                                }
                                DataLiveMsgList data = response.getData();
                                if (data != null) {
                                    ArrayList<DataLiveMsg> data1 = data.getData();
                                    if (data1 != null) {
                                        int count = data1.size();
                                        // Only the last element of the returned list is shown,
                                        // treating it as the newest message. An empty or null list
                                        // shows nothing but still starts polling.
                                        if (count > 0) {
                                            int latestMsgIndex = count - 1;
                                            DataLiveMsg dataLiveMsg = data1.get(latestMsgIndex);
                                            showLatestMsg(dataLiveMsg);
                                        }
                                    }
                                }
                                // 开始轮询
                                rollPolling();
                            }
                        });
    }

    // 请求完最新的消息列表，拿最新的一条进行展示
    private void showLatestMsg(DataLiveMsg dataLiveMsg) {
        if (null == dataLiveMsg) {
            return;
        }
        AppLog.logLiveCommon("LiveRoomPresenter", dataLiveMsg.toString());
        // Marks that the UI state now comes from replaying the latest stored message rather than
        // from a live one.
        isFromLastMsg = true;
        switch (dataLiveMsg.bizType) {
            case 1024:
                DataLiveMsgContent contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                if (null != contentUrlDecoded) {
                    DataUIContent uc = contentUrlDecoded.getUc();
                    if (null != uc) {
                        DataWriteMic mic = uc.getMic();
                        if (null != mic) {
                            List<DataMicBean> dataMicBeans = transToDataMicBeans(mic.getMicList());
                            if (null != dataMicBeans && dataMicBeans.size() > 0) {
                                viewerSaveCurrentOnMicBeans(dataMicBeans, true);
                                checkAndStartQueryMicList(dataMicBeans);
                            }
                        }
                        dealLastMsgOfPia(uc);
                        showUiByContent(uc);
                    }
                }

                break;
            case 64:
                contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                if (contentUrlDecoded == null) {
                    break;
                }
                if (contentUrlDecoded.isOldImVersion()) {
                    getUI().setDisplayImage(
                            ServiceLocator.getInstance().getAccountService().getResourceUrlPrefix()
                                    + contentUrlDecoded.picUrl);
                    parseMicData(contentUrlDecoded);
                } else {
                    DataUIContent uc = contentUrlDecoded.getUc();
                    if (null != uc) {
                        // In the new format, a mic payload flagged isMEGame only redraws the UI.
                        // It does not replace the local mic list or run the pia handling.
                        DataWriteMic mic = uc.getMic();
                        if (null != mic && mic.isMEGame) {
                            showUiByContent(uc);
                        } else {
                            if (null != mic) {
                                List<DataMicBean> dataMicBeans = transToDataMicBeans(mic.getMicList());
                                if (null != dataMicBeans && dataMicBeans.size() > 0) {
                                    viewerSaveCurrentOnMicBeans(dataMicBeans, true);
                                    checkAndStartQueryMicList(dataMicBeans);
                                }
                            }

                            dealLastMsgOfPia(uc);
                            showUiByContent(uc);
                        }
                    }

                }

                break;
            case 32:
                contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                if (contentUrlDecoded == null) {
                    break;
                }
                if (contentUrlDecoded.isOldImVersion()) {
                    mDataQuestionBean = new DataQuestionBean(contentUrlDecoded);
                    getUI().setQuestion(mDataQuestionBean);

                    DataMicAndQuestionBean micAndQuestionBean = new DataMicAndQuestionBean();

                    micAndQuestionBean.ml = contentUrlDecoded.ml;
                    micAndQuestionBean.setId(contentUrlDecoded.id);

                    micAndQuestionBean.setAnswerNickname(
                            contentUrlDecoded.answerNickname);
                    micAndQuestionBean.setAnswerHeadUrl(
                            contentUrlDecoded.answerHeadUrl);
                    micAndQuestionBean.setQuestionHeadUrl(
                            contentUrlDecoded.questionHeadUrl);
                    micAndQuestionBean.setQuestionNickname(
                            contentUrlDecoded.questionNickname);
                    micAndQuestionBean.setContent(contentUrlDecoded.question);
                    micAndQuestionBean.setMicReason(contentUrlDecoded.micReason);
                    micAndQuestionBean.setMicPrice(contentUrlDecoded.micPrice);
                    if (null != contentUrlDecoded.ml
                            && contentUrlDecoded.ml.size() > 0) {
                        saveCurrentOnMicBeans(contentUrlDecoded);
                        checkAndStartQueryMicList(contentUrlDecoded.ml);
                    }
                    getUI().showMicAndQuestion(micAndQuestionBean);
                } else {
                    DataUIContent uc = contentUrlDecoded.getUc();
                    if (null != uc) {
                        DataWriteMic mic = uc.getMic();
                        if (null != mic) {
                            List<DataMicBean> dataMicBeans = transToDataMicBeans(mic.getMicList());
                            if (null != dataMicBeans && dataMicBeans.size() > 0) {
                                viewerSaveCurrentOnMicBeans(dataMicBeans, true);
                                checkAndStartQueryMicList(dataMicBeans);
                            }
                        }
                        showUiByContent(uc);
                    }
                }

                break;

            // 清空麦位
            case 16:
                // Unlike the other cases, this uses getContent without a null check, so a message
                // with no content throws here.
                DataLiveMsgContent dataLiveMsgContent = dataLiveMsg.getContent();
                if (dataLiveMsgContent.isOldImVersion()) {
                    getUI().resetOnMicView();
                    emptyCurrentOnMicBean();
                } else {
                    DataUIContent uc = dataLiveMsgContent.getUc();
                    if (uc != null) {
                        dealLastMsgOfPia(uc);
                        showUiByContent(uc);
                    }
                }

                break;
            case 8:
                contentUrlDecoded = dataLiveMsg.getContentUrlDecoded();
                if (contentUrlDecoded == null) {
                    break;
                }
                if (contentUrlDecoded.isOldImVersion()) {
                    saveCurrentOnMicBeans(contentUrlDecoded);
                    if (contentUrlDecoded.ml != null
                            && contentUrlDecoded.ml.size() > 0) {
                        mCurrentMcTopic = contentUrlDecoded.topic;
                        ((LiveRoomView) getUI()).appendMicList(contentUrlDecoded.ml);
                        checkAndStartQueryMicList(contentUrlDecoded.ml);
                    }
                } else {
                    DataUIContent uc = contentUrlDecoded.getUc();
                    if (null != uc) {
                        DataWriteMic mic = uc.getMic();
                        if (null != mic && mic.isMEGame) {
                            showUiByContent(uc);
                        } else {
                            if (null != mic) {
                                List<DataMicBean> dataMicBeans = transToDataMicBeans(mic.getMicList());
                                if (null != dataMicBeans && dataMicBeans.size() > 0) {
                                    viewerSaveCurrentOnMicBeans(dataMicBeans, true);
                                    checkAndStartQueryMicList(dataMicBeans);
                                }
                            }
                            dealLastMsgOfPia(uc);
                            showUiByContent(uc);
                        }
                    }
                }
                break;
            case 2:
                DataLiveMsgContent dataLiveMsgContent2 = dataLiveMsg.getContent();

                if (dataLiveMsgContent2.isOldImVersion()) {
                    DataQuestionBean dataQuestionBean = new DataQuestionBean(dataLiveMsgContent2);
                    getUI().showQuestion2(dataQuestionBean);
                } else {
                    DataUIContent uc = dataLiveMsgContent2.getUc();
                    if (uc != null) {
                        showUiByContent(uc);
                    }
                }

                break;
            case 1:
                DataLiveMsgContent dataLiveMsgContent1 = dataLiveMsg.getContentUrlDecoded();
                if (dataLiveMsgContent1 == null) {
                    // Returns instead of breaking, which skips the on-mic polling check at the end
                    // of the method.
                    return;
                }
                if (dataLiveMsgContent1.isOldImVersion()) {
                    String url1 = "";
                    // Always true after the null return above; url1 stays empty only if picUrl
                    // itself is empty.
                    if (null != dataLiveMsgContent1) {
                        url1 = dataLiveMsgContent1.picUrl;
                    }
                    getUI().setDisplayImage(url1);
                } else {
                    DataUIContent uc = dataLiveMsgContent1.getUc();
                    if (null != uc) {
                        dealLastMsgOfPia(uc);
                        showUiByContent(uc);
                    }
                }
                break;

            default:
                AppLog.logLiveMessage("showLatestMsg 未知类型 " + dataLiveMsg.bizType);
                break;
        }

        // 主播或自己在麦上时，开启轮询获取最新的在麦信息
        if (sdkDelegate == null || mCurrentOnMicBeans.size() <= 0) {
            return;
        }
        if (!isHost && !isMySelfOnMic()) {
            return;
        }
        sdkDelegate.startQueryOnMicList();
    }

    /**
     * Only the host adopts the pia script and its session id from the replayed message; for
     * viewers this does nothing.
     */
    private void dealLastMsgOfPia(DataUIContent uc) {
        if (isHost) {
            DataWritePia pia = uc.getPia();
            if (pia != null) {
                mCurrentPiaScript = pia;
                updateCurrentPiaSessionId(pia.getPiaSessionId());
            }
        }
    }

    private void parseMicData(DataLiveMsgContent dataLiveMsgContent) {
        if (dataLiveMsgContent != null
                && dataLiveMsgContent.ml != null
                && dataLiveMsgContent.ml.size() > 0) {
            saveCurrentOnMicBeans(dataLiveMsgContent);
            getUI().refreshMicList();
            checkAndStartQueryMicList(dataLiveMsgContent.ml);
        }
    }

    /**
     * 判断自己是否上麦了，上麦了,自动开始轮询在麦列表
     *
     * @param onMicBeans 在麦成员
     */
    private void checkAndStartQueryMicList(List<DataMicBean> onMicBeans) {
        if (onMicBeans == null) {
            return;
        }
        // The host always polls whenever a list is given, even an empty one; a viewer polls only
        // if their own id is in the list.
        if (isHost) {
            if (sdkDelegate != null) {
                sdkDelegate.startQueryOnMicList();
            }
            return;
        }

        for (DataMicBean dataMicBean : onMicBeans) {
            // Fetched on every pass; if no user is logged in, no bean matches and polling never
            // starts.
            DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
            if (userInfo != null && dataMicBean.getId() == userInfo.getId()) {
                // 自己在mic上了,就开始轮询刷新最新的麦位信息
                if (sdkDelegate != null) {
                    sdkDelegate.startQueryOnMicList();
                }
                break;
            }
        }
    }

    // 主播关麦
    private void hostExecuteHangUpAction(String uid) {
        requestMicHangUp(uid);
    }

    // 取消上麦
    public void viewerExecuteHangUpAction() {
        if (!isUIExists()) {
            return;
        }
        if (mCloseMicDialog == null) {
            mCloseMicDialog = new CommonDialog(getContext());

            mCloseMicDialog.setTitle(getString(R.string.close_mic_dialog_title));
            mCloseMicDialog.setContent(getString(R.string.close_mic_dialog_content));
            mCloseMicDialog.setCancelText(getString(R.string.close_mic_dialog_title_cancel));
            mCloseMicDialog.setOnCancelClickListener(
                    new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            mCloseMicDialog.dismiss();
                        }
                    });
            mCloseMicDialog.setOnConfirmClickListener(
                    new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View parent) {
                            // The dialog is built once and reused. Confirming stops the talk only
                            // when room info exists, but the dialog is dismissed either way.
                            if (dataLiveRoomInfo != null) {
                                stopTalk();
                                isTimeUpHangUp = false;
                            }
                            mCloseMicDialog.dismiss();
                        }
                    });
            mCloseMicDialog.setConfirmText(getString(R.string.close_mic_dialog_title_confirm));
        }
        mCloseMicDialog.show();
    }

    // 清空麦位成员

    public void emptyCurrentOnMicBean() {
        // Only viewers drop their local mic map and re-enable requesting; the host keeps its map
        // and only refreshes the view.
        if (!isHost) {
            getUI().resetMicState();
            getUI().setMicBarEnabled(false);
            mCurrentOnMicBeans.clear();
            getUI().setMicRequestEnabled(true);
        }
        getUI().refreshMicView();
    }

    /**
     * 保存消息中的在麦列表
     *
     * @param dataLiveMsgContent 详细信息
     */
    private void saveCurrentOnMicBeans(DataLiveMsgContent dataLiveMsgContent) {
        if (dataLiveMsgContent != null
                && dataLiveMsgContent.ml != null
                && dataLiveMsgContent.ml.size() > 0) {
            viewerSaveCurrentOnMicBeans(dataLiveMsgContent.ml, true);
        }
    }

    /**
     * 观众和PC端存入本地麦位列表
     *
     * @param micBeans 麦位数据
     */
    private void viewerSaveCurrentOnMicBeans(List<DataMicBean> micBeans, boolean isClearAll) {
        if (micBeans == null) {
            return;
        }
        try {

            if (isClearAll) {
                mCurrentOnMicBeans.clear();
            }
            for (DataMicBean dataMicBean : micBeans) {
                // Ids are compared with == on the value getId returns; the key used for the map is
                // its String form.
                if (dataMicBean.getId()
                        == ServiceLocator.getInstance().getAccountService().getUid()) {
                    getUI().setMicRequestEnabled(false);
                }
                if (isClearAll) {
                    mCurrentOnMicBeans.put(String.valueOf(dataMicBean.getId()), dataMicBean);
                }
            }
            if (!isHost) {
                getUI().refreshByTag("request_mic_list");
            }
            mAllRequestMicBeans.putAll(mCurrentOnMicBeans);
        } catch (Throwable throwable) {
        }
    }

    // 获取在麦成员列表
    public List<DataMicBean> getCurrentOnMicBeans() {
        try {
            List<DataMicBean> list = new ArrayList<>(mCurrentOnMicBeans.values());
            // Sorted by ascending role, computed as a difference of two ints. Beans with equal
            // roles keep no defined order, because the source is a map's values.
            Collections.sort(
                    list,
                    new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            DataMicBean first = (DataMicBean) lhs;
                            DataMicBean next = (DataMicBean) rhs;
                            return compareByRole(first, next);
                        }

                        public int compareByRole(DataMicBean o1, DataMicBean o2) {
                            return o1.getRole() - o2.getRole();
                        }
                    });
            AppLog.logLiveCommon("LiveRoomPresenter", "getCurrentOnMicBeans 当前麦位成员 " + list.toString());
            return list;
        } catch (Throwable throwable) {
            return new ArrayList<>();
        }
    }

    // 获取在麦成员对应的userID
    public List<String> getCurrentOnMicIds() {
        List<String> ids = new ArrayList<>(mCurrentOnMicBeans.keySet());
        return ids;
    }

    public List<String> getRequestMicIds() {
        return new ArrayList<>(mRequestMicOnKeyBeans.keySet());
    }

    public List<LiveChatBean> getChatCaches() {
        return chatCaches;
    }

    /**
     * 保存房间信息
     *
     * @param dataLiveRoomInfo 房间信息
     */
    public void saveDataRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        // The field is static, so every presenter instance shares the last room saved.
        LiveRoomPresenter.dataLiveRoomInfo = dataLiveRoomInfo;
        AppLog.logLiveCommon("LiveRoomPresenter", "saveDataRoomInfo 更新room信息");
    }

    public void updateMusicHostInAvRoom() {
        if (musicFragment != null) {
            musicFragment.setPresenterAutoPlay(isInAvRoom);
        }
    }

    public void onClickMusicHost() {
        if (getUI() instanceof RoomFragment) {
            ((RoomFragment) getUI()).showSoundEffectFragment(isInAvRoom);
        }
    }

    // 上麦超时
    public void getMicKeySuccessTimeout() {
        String format = getString(R.string.start_talk_time_out);
        for (String range : mRequestMicNoKeyBeans.keySet()) {
            // Keys are user ids as decimal strings, and a non-numeric key would throw
            // NumberFormatException here.
            getUI().removeRequestMic(Long.parseLong(range));
            addCommunicateBuildLog(mAllRequestMicBeans.get(range), getString(R.string.start_talk_time_out), false);
        }
        getUI().showToast(format);
        getUI().resetMicState();
        mRequestMicNoKeyBeans.clear();
    }

    // 上麦人数超限导致上麦失败

    public void upperRoomNumberLimit() {
        String format = getString(R.string.upper_room_number_limit_des);

        for (String range : mRequestMicNoKeyBeans.keySet()) {
            getUI().removeRequestMic(Long.valueOf(range));
            addCommunicateBuildLog(mAllRequestMicBeans.get(range), format, false);
        }

        // The limit message is formatted with the current on-mic count, for example "%d" with
        // three users on the mic gives 3. The log entry above receives the unformatted template.
        getUI().showToast(String.format(format, mCurrentOnMicBeans.size()));

        mRequestMicNoKeyBeans.clear();
    }

    /**
     * 拿到上麦key后通知对应用户
     *
     * @param userID 用户id
     */
    public void getMicKeySuccessFromUgo(String userID, int speakType, int otherSpeakTime) {
        // Moving a user from the no-key map to the on-key map happens only once. A duplicate or
        // unknown userID finds nothing and sends nothing.
        DataMicBean micBean = mRequestMicNoKeyBeans.remove(userID);
        if (micBean != null) {
            micBean.setRequestTime(System.currentTimeMillis());
            mRequestMicOnKeyBeans.put(userID, micBean);
            ///////////////////////////////////////////////////////////////////////////
            // 发送麦位IM消息
            ///////////////////////////////////////////////////////////////////////////
            sendCustomMessageC2C(
                    userID,
                    LiveRoomMessageFactory.buildGiftCountJson(
                            speakType,
                            otherSpeakTime,
                            mHangUpDuration,
                            dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getRoomId()));
            // Records when the key message went out, for measuring how long the user takes to
            // respond.
            sendMicKeyIMStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取PC端返回的成员列表
     *
     * @param pcOnMicBeans pcOnMicBeans
     */
    public void getOnMicBeanSuccessFromPC(List<DataMicBean> pcOnMicBeans) {
        try {
            if (isHost) {
                boolean hasChanged = false;
                for (int index = 0; index < pcOnMicBeans.size(); index++) {
                    DataMicBean dataMicBean = pcOnMicBeans.get(index);
                    DataMicBean micBean = mCurrentOnMicBeans.get(String.valueOf(dataMicBean.getId()));
                    if (micBean == null) {
                        // 无此用户,上麦成功
                        mOnMicRequestSeq += 1;
                        dataMicBean.setOnMicSequence(mOnMicRequestSeq);
                        mCurrentOnMicBeans.put(String.valueOf(dataMicBean.getId()), dataMicBean);
                        FansGroupResp fansGroupResp = dataMicBean.getFansGroupResp();
                        boolean isFansGroup = false;
                        if (fansGroupResp != null) {
                            isFansGroup = fansGroupResp.isIfJoin();
                        }
                        String msg = String.format(getString(R.string.host_connect_mic_success), dataMicBean.getNickname());

                        if (AppConfig.SHOW_FANS_GROUP_INTIMACY) {
                            int intimacy = dataMicBean.getIntimacy();
                            try {
                                // The fans-group message is used only for a joined fan who paid a
                                // positive mic price and whose intimacy formats to a non-empty
                                // string; otherwise the plain success message stands.
                                if (isFansGroup && dataMicBean.getMicPrice() > 0) {
                                    String value = NumberFormatUtils.formatNumber(intimacy);
                                    if (!TextUtils.isEmpty(value)) {
                                        msg = String.format(getString(R.string.host_connect_mic_success_with_group), dataMicBean.getNickname(), value);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // dataLiveRoomInfo is read without a null check on this path. If it is
                        // null, the exception is caught by the outer Throwable handler, and the
                        // rest of the sync for this call is skipped.
                        sendCustomMessage(1, LiveRoomMessageFactory.buildBubbleChatJson(msg, dataLiveRoomInfo.getRoomId(), getUI() != null ? getUI().getNextBubbleId() : 0));
                        addCommunicateBuildLog(dataMicBean, msg, true);
                        // The broadcast list is built after the put above, so it already includes
                        // the newly added user, sorted by role.
                        sendCustomMessage(1, LiveRoomMessageFactory.buildMicJson(getCurrentOnMicBeans(), dataMicBean, dataLiveRoomInfo.getRoomId()));
                        hasChanged = true;
                    }
                }

                // Iterate over a snapshot because entries are removed from mCurrentOnMicBeans
                // inside the loop; iterating the live values view while removing would throw
                // ConcurrentModificationException.
                List<DataMicBean> tempOnMicBeans = new ArrayList<>(mCurrentOnMicBeans.values());
                for (DataMicBean dataMicBean : tempOnMicBeans) {
                    // An empty PC list clears the whole map on the first pass, so later passes see
                    // an empty map and each still broadcasts a hang-up for its own user with an
                    // empty current list.
                    if (pcOnMicBeans.size() == 0) {
                        // 全部下麦
                        mCurrentOnMicBeans.clear();
                        sendCustomMessage(1, LiveRoomMessageFactory.buildAutoHangupMicJson(getCurrentOnMicBeans(), dataMicBean, false, dataLiveRoomInfo.getRoomId()));
                        AppLog.logPcMic("pcOnMicBeans.size() == 0");
                        // contains relies on DataMicBean equality; a bean the PC list reports with
                        // the same id but unequal fields is treated as hung up and removed.
                        hasChanged = true;
                    } else if (!pcOnMicBeans.contains(dataMicBean)) {
                        // 下麦成功
                        mCurrentOnMicBeans.remove(String.valueOf(dataMicBean.getId()));
                        sendCustomMessage(1, LiveRoomMessageFactory.buildAutoHangupMicJson(getCurrentOnMicBeans(), dataMicBean, false, dataLiveRoomInfo.getRoomId()));
                        AppLog.logPcMic("!pcOnMicBeans.contains:" + dataMicBean.getId());
                        hasChanged = true;
                    }
                }

                AppLog.logLiveCalling("hasChanged:" + hasChanged);
                if (hasChanged) {

                    // Exactly one of the two handler messages is sent, depending on whether anyone
                    // is left on the mic; message 43 always follows it whenever anything changed.
                    if (pcOnMicBeans.size() == 0) {
                        Message clearMsg = Message.obtain();
                        clearMsg.what = 42;
                        mHandler.sendMessage(clearMsg);
                        AppLog.logPcMic("全部下麦了");
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 20;
                        mHandler.sendMessage(msg);
                        AppLog.logPcMic("有人在麦上,麦上的人数发生了变化");
                    }

                    Message msg = Message.obtain();
                    msg.what = 43;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Throwable throwable) {
            AppLog.logLiveCallingThrowable("getOnMicBeanSuccessFromPC:", throwable);
        }
    }

    interface BooleanCallback {

        void onResult(boolean result);
    }

    interface BooleanListener {

        void onResult(boolean result);
    }
}

package com.solrino.room.core;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.response.ResponseNoData;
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
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.config.AppConfig;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.room.R;
import com.solrino.room.card.UserCardManager;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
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
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.surface.RemoteSurfaceListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback,
        ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener, LiveRoomListener,
        MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    public static DataLiveRoomInfo dataLiveRoomInfo;
    private long mSendPicIMStartTime;
    private LiveSdkDelegate sdkDelegate;
    private boolean canStopUploadScreenRecord;

    private boolean isHost;

    private boolean isMuteMode;

    private boolean isHostInMEMuteMode;


    MessageHandler mHandler;

    private int mOnMicRequestSeq = 0;
    private Map<String, DataMicBean> mCurrentOnMicBeans;
    private long mMcChangePersonOld;
    private Map<String, DataMicBean> mAllRequestMicBeans;
    private Map<String, DataMicBean> mRequestMicOnKeyBeans; //连麦请求

    private long hostClickConnectOneStartTime;
    private boolean hasChangeFromAdd;

    /**
     * 获取当前在麦上的用户
     * 判断是否要上麦
     *
     * @param onMicBeans 当前在麦上的用户id
     */
    public void getOnMicBeanSuccessFromUgo(Map<String, DataMicBean> allMicBeans, List<String> onMicBeans, List<String> onRequestMicBeans) {
        AppLog.logLiveCalling("当前在麦上的id：" + onMicBeans);
        AppLog.logLiveCalling("当前请求连麦的id：" + onRequestMicBeans);
        try {
            if(isHost) {
                if (mRequestMicOnKeyBeans != null) {
                    for (String str : mRequestMicOnKeyBeans.keySet()) {
                        AppLog.logLiveCalling("mRequestMicOnKeyBeans uid：" + str + " --value= " + mRequestMicOnKeyBeans.get(str));
                    }
                }

                boolean hasChange = false;
                for(int i=0; i<onMicBeans.size(); i++) {
                    String uid = onMicBeans.get(i);
                    AppLog.logLiveCalling("检测上麦uid：" + uid);
                    // Assumes mRequestMicOnKeyBeans is non-null here even though the logging above
                    // checks it; a null map throws and ends the whole pass through the catch
                    // below.
                    DataMicBean dataMicBean = mRequestMicOnKeyBeans.get(uid);
                    if (dataMicBean != null) {
                        // The sequence only grows, so each promoted user gets a higher number than
                        // everyone promoted before, in the order they appear in onMicBeans.
                        ++mOnMicRequestSeq;
                        dataMicBean.setOnMicSequence(mOnMicRequestSeq);
                        // Role comes from the SDK's view of the user, while the rest of the bean
                        // (nickname, price, fans group) stays as it was when the request was
                        // recorded.
                        DataMicBean micBeanFromUgo = allMicBeans.get(uid);
                        if(micBeanFromUgo != null){
                            dataMicBean.setRole(micBeanFromUgo.getRole());
                        }
                        AppLog.logLiveCalling("mCurrentOnMicBeans添加：" + uid + "---" + dataMicBean);
                        // The uid moves from the request map to the on-mic map. The later timeout
                        // loop reads only the request map, so a promoted user can no longer time
                        // out.
                        mCurrentOnMicBeans.put(uid, dataMicBean);

                        AppLog.logLiveCalling("mRequestMicOnKeyBeans移除：" + uid + "---" + dataMicBean);
                        mRequestMicOnKeyBeans.remove(uid);

                        String nickName = dataMicBean.getNickname();
                        FansGroupResp fansGroupResp = dataMicBean.getFansGroupResp();
                        boolean ifJoinFansGroup = false;
                        if(fansGroupResp != null){
                            ifJoinFansGroup = fansGroupResp.isIfJoin();
                        }
                        String format = String.format(getString(R.string.host_connect_mic_success), nickName);
                        // The fans-group wording is used only when the feature is on, the user has
                        // joined the group and the mic is paid (price above zero). A blank
                        // formatted intimacy or a formatting exception keeps the plain success
                        // text.
                        if (AppConfig.FANS_GROUP_ENABLED) {
                            int groupIntimacy = dataMicBean.getIntimacy();
                            if (ifJoinFansGroup && dataMicBean.getMicPrice() > 0) {
                                try {
                                    if (!TextUtils.isEmpty(NumberFormatUtils.formatIntimacy(groupIntimacy))) {
                                        format = String.format(getString(R.string.host_connect_mic_success_with_group)
                                                , nickName, NumberFormatUtils.formatIntimacy(groupIntimacy));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                        String micSuccessToast = String.format(getString(R.string.host_connect_mic_toast), nickName);
                        ToastUtils.show(micSuccessToast);
                        addCommunicateBuildLog(dataMicBean, format, true);
                        // The system tip is sent before the mic-on message. The mic-on message
                        // carries the on-mic list that already includes this user, because the put
                        // above runs first.
                        sendCustomMessage(1,
                                LiveRoomMessageFactory.buildSystemTipMessage(format
                                        , dataLiveRoomInfo.getRoomId()
                                        , getUI() == null ? 0 : getUI().getCurrentTimestamp()));
                        hasChangeFromAdd = true;
                        sendCustomMessage(1,
                                LiveRoomMessageFactory.buildMicOnMessage(getCurrentOnMicBeans()
                                        ,dataMicBean
                                        , dataLiveRoomInfo.getRoomId()));
                        hasChange = true;
                    }else {
                        AppLog.logLiveCalling("dataMicBean = null");
                    }
                }

                if (mCurrentOnMicBeans != null) {
                    for (String str : mCurrentOnMicBeans.keySet()) {
                        AppLog.logLiveCalling("mCurrentOnMicBeans uid：" + str + " --value= " + mCurrentOnMicBeans.get(str));
                    }
                }
                // Iterates over a copy of the values because the loop body removes entries from,
                // or clears, mCurrentOnMicBeans.
                List<DataMicBean> dataMicBeans = new ArrayList<>(mCurrentOnMicBeans.values());
                for (DataMicBean dataOnMicBean : dataMicBeans) {
                    //1.清空都下麦
                    if (onMicBeans.size() == 0) {
                        mCurrentOnMicBeans.clear();
                        String stopTalk = String.format(getString(R.string.host_disconnect_mic_toast), dataOnMicBean.getNickname());
                        ToastUtils.show(stopTalk);

                        sendCustomMessage(1,
                                LiveRoomMessageFactory.buildMicStatusMessage(getCurrentOnMicBeans()
                                        ,dataOnMicBean
                                        , false
                                        , dataLiveRoomInfo.getRoomId()));
                        hasChangeFromAdd = false;
                        AppLog.logLiveCalling("onMicIds.size() == 0");
                        // When the user whose profile change was being tracked leaves the mic, the
                        // marker is reset to -1 and the topic is restored.
                        if (dataOnMicBean.getId() == mMcChangePersonOld) {
                            //连麦者资料信息变化
                            mMcChangePersonOld = -1;
                            mcTopicChangeFromHangUp();
                        }
                    } else {
                        //2.肯定存在，说明人员没有变化
                        if (onMicBeans.contains(String.valueOf(dataOnMicBean.getId()))) {
                            continue;
                        } else {
                            //3.不存在说明某人下麦了
                            mCurrentOnMicBeans.remove(String.valueOf(dataOnMicBean.getId()));
                            String stopTalk = String.format(getString(R.string.host_disconnect_mic_toast), dataOnMicBean.getNickname());
                            ToastUtils.show(stopTalk);

                            sendCustomMessage(1,
                                    LiveRoomMessageFactory.buildMicStatusMessage(getCurrentOnMicBeans()
                                            , dataOnMicBean
                                            , false
                                            , dataLiveRoomInfo.getRoomId()));
                            hasChangeFromAdd = false;
                            AppLog.logLiveCalling("!onMicIds.contains:" + dataOnMicBean.getId());
                            if (dataOnMicBean.getId() == mMcChangePersonOld) {
                                //连麦者资料信息变化
                                mMcChangePersonOld = -1;
                                mcTopicChangeFromHangUp();
                            }
                        }
                    }
                    // This is reached for every bean that was not skipped by the continue above.
                    // On an empty onMicBeans, any previously known mic user marks the pass as
                    // changed.
                    hasChange = true;
                }

                AppLog.logLiveCalling("hasChanged:" + hasChange);
                // Message 42 or 20 is chosen by whether anyone is still on mic, and message 43 is
                // sent after either of them. All three are posted through mHandler, so they are
                // handled later on the handler's thread, not inline.
                if (hasChange) {
                    if (onMicBeans.size() == 0) {
                        Message msg = Message.obtain();
                        msg.what = 42;
                        mHandler.sendMessage(msg);
                        AppLog.logLiveCalling("全部下麦了");
                    } else {
                        //有人在麦上,麦上的人数发生了变化
                        Message msg = Message.obtain();
                        msg.what = 20;
                        mHandler.sendMessage(msg);
                        AppLog.logLiveCalling("有人在麦上,麦上的人数发生了变化");
                    }
                    Message message = Message.obtain();
                    message.what = 43;
                    mHandler.sendMessage(message);
                } else {//人员没有变化
                    // Nothing was added or removed, yet the id sets can still differ. In that case
                    // the on-mic map is rebuilt from onMicBeans using the server-side beans.
                    if (!isSameList(onMicBeans)) {
                        AppLog.logLiveCalling("!isSameList(onMicIds)");
                        mCurrentOnMicBeans.clear();
                        DataMicBean micBeanFromUgo;
                        for(String str : onMicBeans){
                            DataMicBean micBeanFromServer = mAllRequestMicBeans.get(str);
                            micBeanFromUgo = allMicBeans.get(str);
                            if(micBeanFromServer != null && micBeanFromUgo!=null){
                                micBeanFromServer.setRole(micBeanFromUgo.getRole());
                            }
                            // If mAllRequestMicBeans has no entry for the id, a null value is
                            // stored under that uid. Code that walks mCurrentOnMicBeans.values()
                            // has to tolerate null beans.
                            mCurrentOnMicBeans.put(str,micBeanFromServer);
                        }
                        if (mCurrentOnMicBeans != null) {
                            for (String str : mCurrentOnMicBeans.keySet()) {
                                AppLog.logLiveCalling("新的mCurrentOnMicBeans uid：" + str + " --value= " + mCurrentOnMicBeans.get(str));
                            }
                        }

                    }
                }

                // A copy again, because timed-out entries are removed from mRequestMicOnKeyBeans
                // inside the loop.
                List<DataMicBean> dataMicBeans1 = new ArrayList<>(mRequestMicOnKeyBeans.values());
                for (DataMicBean dataMicBean : dataMicBeans1) {
                    // A request still listed by the SDK never expires here. Once it drops off that
                    // list, it is kept until 20 seconds have passed since its request time; for
                    // example, a request made 25000 ms ago is removed.
                    if (!onRequestMicBeans.contains(String.valueOf(dataMicBean.getId()))) {
                        long currentTime = System.currentTimeMillis();
                        long requestTime = dataMicBean.getRequestTime();
                        long time = currentTime - requestTime;
                        if (time > 20 * 1000L) {
                            mRequestMicOnKeyBeans.remove(String.valueOf(dataMicBean.getId()));
                            //响应超时 开启连麦按钮激活状态
                            getUI().removeMicRequest(dataMicBean.getId()); //清空了需要键值
                            getUI().showToast(getString(R.string.start_talk_time_out));
                            getUI().resetConnectMicButton();
                            AppLog.logLiveCalling("key 失效:" + dataMicBean.getId());
                            addCommunicateBuildLog(dataMicBean, getString(R.string.start_talk_time_out), false);
                        }
                    }
                }

                //所有人都下麦了，立刻停止上麦查询
                if ((onMicBeans.size() == 0) && (onRequestMicBeans.size() == 0) && (mRequestMicOnKeyBeans.size() == 0)) {
                    if (sdkDelegate != null) {
                        sdkDelegate.stopQueryOnMicList();
                    }
                }
            }else {
                // Viewer branch. A null onMicBeans is handled here, whereas the host branch would
                // throw on it.
                DataLogin viewerInfo = ServiceLocator.getInstance().getAccountService().getLoginData();

                // If the login data is null and the list is non-empty, the local reset is not
                // triggered.
                if(onMicBeans == null || onMicBeans.size() == 0 || (viewerInfo != null && !onMicBeans.contains(String.valueOf(viewerInfo.getId())))) {
                    if (viewerInfo != null) {
                        AppLog.logLiveCalling("连麦者下麦了:" + viewerInfo.getId());
                    }

                    if (sdkDelegate != null) {
                        sdkDelegate.resetUgoLocalStatus();
                        sdkDelegate.onViewerStopTalkSuccess();
                    }
                }
            }

        } catch (Throwable tr) {
            AppLog.logLiveCallingThrowable("getOnMicBeanSuccessFromUgo:", tr);
        }
    }

    /**
     * Reports one mic-connection attempt. The cost is measured from hostClickConnectOneStartTime,
     * so it is only meaningful if that field was set when the host started the connection. Success
     * is reported with code "200-success"; any other outcome uses "300-" followed by the message.
     * Nothing is logged for a null bean.
     */
    private void addCommunicateBuildLog(DataMicBean micBean, String successMsg, boolean isRequestConnectSuccess){
        long connectEndTime = System.currentTimeMillis();
        if(micBean !=null) {
            long costTime = connectEndTime-hostClickConnectOneStartTime;
            if(isRequestConnectSuccess) {
                LogReportManager.getInstance().addLog(LogEventFactory.communicateBuildEvent(hostClickConnectOneStartTime,
                        String.valueOf(dataLiveRoomInfo.getRoomId()),
                        connectEndTime,
                        costTime,
                        "200-success",
                        successMsg,
                        String.valueOf(micBean.getId()),
                        String.valueOf(micBean.getCommunicateId()),
                        micBean.getMicPrice(),
                        micBean.getIsPaid()));
            }else{
                LogReportManager.getInstance().addLog(LogEventFactory.communicateBuildEvent(hostClickConnectOneStartTime,
                        String.valueOf(dataLiveRoomInfo.getRoomId()),
                        connectEndTime,
                        costTime,
                        "300-" + successMsg,
                        successMsg,
                        String.valueOf(micBean.getId()),
                        String.valueOf(micBean.getCommunicateId()),
                        micBean.getMicPrice(),
                        micBean.getIsPaid()));
            }
        }
    }

    /**
     * Compares the ids as sets of equal size by sorting both lists and checking equality. Two
     * empty lists count as the same.
     */
    private boolean isSameList(List<String> onMicIds) {
        boolean isSameList = false;
        List<String> oldIds = getCurrentOnMicIds();
        if (oldIds.size() <= 0 && onMicIds.size() <= 0) {
            return true;
        }
        Collections.sort(oldIds);
        // This sorts the caller's list in place, so the onMicBeans passed to
        // getOnMicBeanSuccessFromUgo is reordered after this call.
        Collections.sort(onMicIds);
        isSameList = oldIds.equals(onMicIds);
        return isSameList;
    }

    public void showRoomManagerList() {
        FragmentManager supportFragmentManager = ((LiveStreamingActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentManager = supportFragmentManager.beginTransaction();
        // Any fragment already shown under the same tag is handled in the same transaction before
        // a fresh list is added, so only one list fragment keeps that tag.
        Fragment fragment = supportFragmentManager.findFragmentByTag("RoomManagerListFragment");
        if (fragment != null) {
            fragmentManager.a(fragment);
        }
        RoomManagerListFragment fragment2 = RoomManagerListFragment.newInstance(dataLiveRoomInfo.getUid());
        fragment2.setOnRemoveManagerListener(this);
        fragmentManager.add(fragment2, "RoomManagerListFragment");
        fragmentManager.h();
        EventTracker.onEvent(getContext(), "click_usercard_adminmenu_adminlist");
    }

    public void removeManagerFromList(final long managerUid, final boolean isOffLine) {
        ApiRequests.getInstance().removeRoomManager(dataLiveRoomInfo.getUid(), managerUid, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleExitResult((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            public void handleExitResult(ResponseNoData responseNoData) {
                // The callback may arrive after the view is gone, so the result is ignored once
                // the UI is null or destroyed.
                if (getUI() == null || ((LiveRoomView) getUI()).isDestoryed()) {
                    return;
                }
                ((LiveRoomView) getUI()).showToast(R.string.remove_manager_success);
                // The removed manager is told through a one-to-one message, which only happens
                // when room info is still available.
                sendRemoveManagerMsg(managerUid);
                if (isOffLine) {
                    UserCardManager.getInstance().refreshManagerStatus(false);
                }
            }
        });
        EventTracker.onEvent(getContext(), "click_usercard_adminmenu_cancleadmin");
    }

    private void sendRemoveManagerMsg(long managerUid) {
        if (dataLiveRoomInfo != null) {
            sendCustomMessageC2C(String.valueOf(managerUid), LiveRoomMessageFactory.buildRemoveManagerMessage(dataLiveRoomInfo.getRoomId()));
        }
    }

    public void addManager(long forbiddenUid, final String userNickName) {
        ApiRequests.getInstance().addRoomManager(dataLiveRoomInfo.getUid(), forbiddenUid, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleAddResult((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            @Override
            public boolean isDealErrorCode(int i, String s) {
                // Codes 1315 and 1320 are marked as handled by this callback, so handleAddResult
                // branches on them instead of treating them as ordinary successes.
                return ((i == 1315) || (i == 1320));
            }

            public void handleAddResult(ResponseNoData responseNoData) {
                if (getUI() == null || ((LiveRoomView) getUI()).isDestoryed()) {
                    return;
                }
                // 1315 opens an operational dialog with the server's message and 1320 reports a
                // manager limit. Only other codes count as success, which notifies the new manager
                // and refreshes the user card.
                if (responseNoData.getBaseHeader().getCode() == 1315) {
                    ((LiveRoomView) getUI()).showOperationalDialog("operational_room_manager", responseNoData.getBaseHeader().getMsg());
                } else if (responseNoData.getBaseHeader().getCode() == 1320) {
                    ((LiveRoomView) getUI()).onAddManagerLimited(dataLiveRoomInfo.getRoomId(), forbiddenUid);
                } else {
                    ((LiveRoomView) getUI()).showToast(String.format(getString(R.string.add_manager_success_host), userNickName));
                    sendAddManagerMsg(forbiddenUid);
                    UserCardManager.getInstance().refreshManagerStatus(true);
                }
            }
        });
        EventTracker.onEvent(getContext(), "click_usercard_adminmenu_setadmin");
    }

    private void sendAddManagerMsg(long forbiddenUid) {
        if (dataLiveRoomInfo != null) {
            sendCustomMessageC2C(String.valueOf(forbiddenUid), LiveRoomMessageFactory.buildAddManagerMessage(dataLiveRoomInfo.getRoomId()));
        }
    }

    @Override
    public void onRemoveManagerSuccess(long managerUid) {
        sendRemoveManagerMsg(managerUid);
    }

    //使用者挂断成功回调
    public void onViewerHangUpSuccess() {
        // Resets request state and the UI, stops listening for network delay, and tells the host
        // via a one-to-one message that this viewer has left the mic. The local mute flag is
        // cleared because the mic session has ended.
        setInRequest(0);
        getUI().updateMicState(false);
        getUI().onViewerHangUp();
        LiveSdkDelegate.getInstance().clearOnNetworkDelayListener();
        if(dataLiveRoomInfo != null){
            sendCustomMessageC2C("" + dataLiveRoomInfo.getUid(), LiveRoomMessageFactory.buildViewerMicMessage(false, dataLiveRoomInfo.getRoomId()));
        }
        isMuteMode = false;
        // Function types 6 and 7 and video live rooms go back to the video layout after hang-up.
        if (dataLiveRoomInfo != null && (dataLiveRoomInfo.getFuncType() == 6 || dataLiveRoomInfo.getFuncType() == 7 || LiveSdkDelegate.getInstance().isUxVideoLive())) {
            getUI().setVideoMode(true);
            getUI().refreshVideoLayout();
        }
    }

    public void viewerKickedoutResetUI() {
        if (getUI() != null && !getUI().isDetached()) {
            getUI().updateMicState(false);
        }
    }

    /**
     * 麦上玩家/主播中间图片点击事件
     */
    public void onClickPicAndMicComplexHeader() {
        // With nobody on mic, a viewer gets the host's user card and the host gets nothing.
        // Otherwise the on-mic list is shown.
        if (getCurrentOnMicBeans() == null || getCurrentOnMicBeans().isEmpty()) {
            if (!isHost) {
                showUserCardFragment(dataLiveRoomInfo.getUid(),
                        dataLiveRoomInfo.getUid(),
                        dataLiveRoomInfo.getNickName());
            }
        } else {
            //弹起麦上用户列表
            getUI().showOnMicUserList(false);
        }
    }

    public void onClickMuteMic(View v) {
        // The host of a PC-type room cannot toggle mute from here; a toast is shown and no state
        // changes.
        if (isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
            ToastUtils.show(getString(R.string.toast_pc_click_mute_mic));
            return;
        }
        if (!isHost) {
            DataMicBean dataMicBean = mCurrentOnMicBeans.get(String.valueOf(ServiceLocator.getInstance().getAccountService().getLoginUid()));
            // Mic status 2 blocks a viewer from toggling their own mic.
            if (dataMicBean != null && dataMicBean.getMicStatus() == 2) {
                ToastUtils.show(getString(R.string.micer_cannot_open_mic));
                return;
            }
        }
        // Toggles between muted and unmuted. isHostInMEMuteMode always follows isMuteMode here.
        if (isMuteMode) {
            LiveSdkDelegate.getInstance().audioMute(false);
            isMuteMode = false;
            isHostInMEMuteMode = false;
            v.setSelected(false);
            showToast(R.string.mic_opened);
            if (isHost) {
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "anchor_click_mute", "anchor_open_mic");
            } else {
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "caller_click_mute", "caller_open_mic");
            }
        } else {
            LiveSdkDelegate.getInstance().audioMute(true);
            isMuteMode = true;
            isHostInMEMuteMode = true;
            v.setSelected(true);
            showToast(R.string.mic_closed);
            if (isHost) {
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "anchor_click_mute", "anchor_close_mic");
            } else {
                EventTracker.onEventWithLabel(AppManager.getInstance().getContext(), "caller_click_mute", "caller_close_mic");
            }
        }

        getUI().updateMuteState(isMuteMode);
        // Only an on-mic viewer broadcasts the change. The status is 1 when muted and 0 when open,
        // and the whole mic list is sent with it so that other clients can refresh.
        if (!isHost) {
            String userId = String.valueOf(ServiceLocator.getInstance().getAccountService().getLoginUid());
            if (mCurrentOnMicBeans.containsKey(userId)) {
                mCurrentOnMicBeans.get(userId).setMicStatus(isMuteMode ? 1 : 0);
                DataUIContent dataUIContent = getUI().getUIContent();
                List<DataMicBean> dataMicBeans = getCurrentOnMicBeans();
                sendCustomMessage(1, LiveRoomMessageFactory.buildMicListUpdateMessage(dataLiveRoomInfo.getRoomId(), dataMicBeans, dataUIContent));
            }
        }
    }


    public boolean getIsMuteMode() {
        return isMuteMode;
    }

    /**
     * 录屏界面关闭回调
     */
    @Override
    public void onScreenRecordFragmentDismiss() {
        getUI().hideScreenRecordView();
        getUI().restoreViews();
        getUI().setControlsVisibility(0);
        setInRecodScreen(false);
    }

    /**
     * 结束录屏接口回调
     *
     * @param filePath
     */
    @Override
    public void onScreenRecordSuccess(String filePath) {
        ToastUtils.show(getString(R.string.toast_sceen_record_dealing));
        AppLog.logLiveCommon("LiveRoomPresenter", filePath);
        // A blank path counts as a failed save. The in-recording flag is cleared in both cases.
        if (!StringUtils.isBlank(filePath)) {
            getUI().restoreViews();
            getUI().setControlsVisibility(0);
            startUploadScreenRecord(filePath);
        } else {
            ToastUtils.show("录屏保存失败");
        }
        setInRecodScreen(false);
    }

    public void setCanStopUploadScreenRecord(boolean can) {
        canStopUploadScreenRecord = can;
    }

    private void startUploadScreenRecord(String path) {
        ScreenRecordUploader screenRecordUploader = ScreenRecordUploader.getInstance();
        screenRecordUploader.setRequestPage("Android_RoomFragment");
        // Uses the shared uploader instance; this presenter is registered as its listener and the
        // current room info is passed along.
        screenRecordUploader.setContext(getContext()).setListener(this).uploadScreenRecord(path, dataLiveRoomInfo);
    }

    private void stopUploadScreenRecord(String path) {
        ScreenRecordUploader.getInstance().cancelUpload(path);
    }

    private void continueUploadScreenRecord() {
        ScreenRecordUploader.getInstance().shareIfReady();
    }
    /**
     * 刷新主播钻石数
     *
     * @param rank
     */
    public void refreshDiamonsCount(DataLiveAhchorRank rank) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().refreshDiamondsCount(rank);
    }

    /**
     * 更新房间守护主播TOP3 榜
     *
     * @param top3GuardRank
     * @param size
     */
    public void updateGuardRankTop3(List<DataGuardRanking> top3GuardRank, int size) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().updateGuardRankTop3(top3GuardRank, size);
    }

    public void setSendPicIMStartTime() {
        mSendPicIMStartTime = System.currentTimeMillis();
    }

    public void resizeShortVideo(boolean size) {
        if (getUI() == null) {
            return;
        }
        getUI().resizeShortVideo(size);
    }
    interface BooleanCallback {
        void onResult(boolean result);
    }

    interface BooleanListener {
        void onResult(boolean success);
    }
}

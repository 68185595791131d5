package com.solrino.room.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataGetPkInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.bean.data.DataQueryFirstChargeH5;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.bean.response.ResponseGetPkForecastInfo;
import com.solrino.base.bean.response.ResponseGetPkInfo;
import com.solrino.base.bean.response.ResponseGetPkMatchInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.gift.panel.GiftPanelLauncher;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.ReceiverCallback;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DateUtils;
import com.solrino.room.R;
import com.solrino.room.core.base.IMMessageHandler;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.core.part.PkPresenter;
import com.solrino.room.core.view.LivePiaContainerView;
import com.solrino.room.drama.PiaDramaDialog;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.manager.PiaMusicManager;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer,
        RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener, RoomOverlayCallback,
        RequestMicListener, AnswerQuestionListener {

    public static DataLiveRoomInfo dataLiveRoomInfo;

    private long mCurrentPiaSessionId;

    private DataWritePia mCurrentPiaScript;

    private String activityLink;
    private int mHasShowedCount;

    private boolean isFromLastMsg;

    private PkPresenter mPkPresenter;

    public int videoWidth;
    public int videoHeight;

    private boolean mGlobalVoiceConnectOpen;

    private LivePlayRenderView mRenderView;

    private int mShortVideoStatus = 0;

    private ReceiverCallback mNetworkDelayListener;

    MessageHandler mHandler;


    private void getPkMatchStatusInfo() {
        ApiRequests.getInstance().getPkMatchInfo(getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handleMatchInfo((ResponseGetPkMatchInfo) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleMatchInfo(ResponseGetPkMatchInfo matchInfo) {
                // The result is dropped when the view is gone or the response failed. Failures in
                // the network callback do nothing.
                if (!isUIExists() || matchInfo == null || !matchInfo.isSuccess()) {
                    return;
                }

                getUI().showPkMatchStatus(matchInfo.getData());
            }
        });
    }

    public void getPkInfo() {
        final long currentUserId = ServiceLocator.getInstance().getAccountService().getUserId();
        ApiRequests.getInstance().requestPkInfo(currentUserId, getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handlePkInfo((ResponseGetPkInfo) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handlePkInfo(ResponseGetPkInfo response) {
                if (!isUIExists() || response == null || !response.isSuccess()) {
                    return;
                }

                DataGetPkInfo dataGetPkInfo = response.getData();
                // This assumes successful data is not null, since getData() is dereferenced
                // without a check.
                getUI().showUserPkResp(dataGetPkInfo.getUserPkResp());
            }
        });
    }

    public boolean isGlobalVoiceConnectOpen() {
        return mGlobalVoiceConnectOpen;
    }

    public void setVoiceConnect(boolean isOpen) {
        if (isUIExists()) {
            getUI().setVoiceConnectState(isOpen);
        }
    }

    /**
     * These checks run in order and each one returns early with a log line. The notice is only
     * reached when every check passes.
     */
    private void checkAndShowFansGroupGuide(DataGoods goods) {
        if (!isUIExists() || getUI().isGiftPanelShowing()) {
            AppLog.logLiveCommon("LiveRoomPresenter", "ui is not exit");
            return;
        }
        if (LiveRoomModel.debugEnabled) {
            AppLog.logLiveCommon("LiveRoomPresenter", "this room has showed");
            return;
        }
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginInfo();
        if (dataLogin == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "user dataLogin is null");
            return;
        }
        if (dataLogin.isBuyFansGroup()) {
            AppLog.logLiveCommon("LiveRoomPresenter", "user is bug fans group");
            return;
        }
        if (goods == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "data goods is null");
            return;
        }
        if (!LiveRoomModel.getInstance().isSpecialGift(goods)) {
            AppLog.logLiveCommon("LiveRoomPresenter", "data goods is not accept");
            return;
        }
        if (dataLiveRoomInfo == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", " dataLiveRoomInfo is null");
            return;
        }
        // The guide is only for special gifts sent to this room's anchor. It is never shown to the
        // anchor when the anchor is the one sending.
        long receiverId = goods.getGiftReceiverID();
        long anchorId = dataLiveRoomInfo.getUid();
        if (receiverId != anchorId) {
            AppLog.logLiveCommon("LiveRoomPresenter", "is not send to anchor");
            return;
        }
        long currentId = ServiceLocator.getInstance().getAccountService().getUserId();
        if (currentId == anchorId) {
            return;
        }
        DataConfiguration appConfigure = ServiceLocator.getInstance().getCommonService().getConfiguration();
        DataFansGroupNotice dataFansGroupNotice = null;
        if (appConfigure != null) {
            dataFansGroupNotice = appConfigure.getFansGroupNotice();
        }
        if (dataFansGroupNotice == null) {
            dataFansGroupNotice = new DataFansGroupNotice();
        }
        int frequency = dataFansGroupNotice.getFrequency();
        // The frequency comes from configuration, or from a default notice object when
        // configuration has none. Once the shown count reaches it, the notice is not shown again
        // in this presenter.
        if (frequency <= mHasShowedCount) {
            AppLog.logLiveCommon("LiveRoomPresenter", "times is not avaiable mHasShowedCount " + mHasShowedCount + " frequency = " + frequency);
            return;
        }
        mHasShowedCount++;
        getUI().showFansGroupNotice(dataFansGroupNotice);
        // This static flag makes the check above return early for any presenter in the process. It
        // is set after the first showing.
        LiveRoomModel.debugEnabled = true;
        long userId = ServiceLocator.getInstance().getAccountService().getUserId();
        // The count is stored per user ID under a fixed key prefix. The time of the first showing
        // is stored only when the count goes from 0 to 1.
        PrefsHelper.putValue(getContext(), "today_has_showed_join_fans_group_count" + userId, Integer.valueOf(mHasShowedCount));
        if (mHasShowedCount == 1) {
            PrefsHelper.putValue(getContext(), "today_first_showed_join_fans_group_time" + userId, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public void queryPkForecastResult(final long roomId, final boolean isShowNow) {
        ApiRequests.getInstance().getPkForecastInfo(roomId, getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handleForecastInfo((ResponseGetPkForecastInfo) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleForecastInfo(ResponseGetPkForecastInfo result) {
                if (!isUIExists() || result == null || !result.isSuccess()) {
                    return;
                }

                DataGetPkForecastInfo data = result.getData();
                // A success without data is ignored.
                if (data == null) {
                    return;
                }
                getUI().showPkForecast(roomId, data, isShowNow);
            }
        });
    }


    public void showYouthForbidDialog() {
        if (!isUIExists()) {
            return;
        }
        YouthDialogActivity.start(getContext(), 2);
    }


    public void getNewUserFirstCharge() {
        ApiRequests.getInstance().fetchFirstChargeH5Alt(getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(Object result) {
                handleFirstChargeResult((ResponseQueryFirstChargeH5) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleFirstChargeResult(ResponseQueryFirstChargeH5 result) {
                if (!isUIExists() || result == null || !result.isSuccess()) {
                    return;
                }

                DataQueryFirstChargeH5 data = result.getData();
                // The first-charge dialog is only scheduled when the response carries an event.
                if (data != null && data.getEvent() != null) {
                    DataOperationRecommend dataOperationRecommend = data.getEvent();
                    if (dataOperationRecommend != null) {
                        showFirstChargeDialog(dataOperationRecommend);
                    }
                }
            }
        });
    }

    public void showFirstChargeDialog(final DataOperationRecommend recommend) {
        if (recommend == null) {
            return;
        }

        // Zero from the server means unset, so the delay falls back to 15 seconds. The value is in
        // seconds and is turned into milliseconds next, so an interval of 20 gives a 20000 ms
        // delay.
        long delayTime = recommend.getInterval() == 0 ? 15 : recommend.getInterval();
        delayTime = delayTime * 1000;
        // A pop count of zero also means unset and falls back to 2 openings per day.
        int popCount = recommend.getPopCount() == 0 ? 2 : recommend.getPopCount();


        int currentCount = 0;

        long currentDayStartTime = DateUtils.getTodayStartMillis();
        String TIME_COUNT_KEY = "first_charge_time_count"
                + ServiceLocator.getInstance().getAccountService().getUserId();
        // The stored value has the form "<start of day millis>_<count>". An empty or malformed
        // value splits into fewer than two parts and leaves the count at 0.
        String timeCount = (String) PrefsHelper.getValue(getContext(), TIME_COUNT_KEY, "");
        String[] tmp = timeCount.split("_");
        if (tmp.length >= 2) {
            // A stored value with two parts that are not numbers makes parseLong or parseInt throw
            // here, because nothing catches the exception.
            long time = Long.parseLong(tmp[0]);
            // The count only carries over when it was written today. A value from an earlier day
            // is ignored, so the daily limit starts again from 0.
            if (currentDayStartTime == time) {
                currentCount = Integer.parseInt(tmp[1]);
            }
        }

        // Once today's count reaches popCount, nothing is scheduled, so the page opens at most
        // popCount times per day.
        if (currentCount >= popCount) {
            return;
        }

        // Today's start and the count are captured now, while the runnable runs later. If the
        // delay crosses midnight, the stored value keeps the earlier day.
        final long finalTime = currentDayStartTime;

        final int finalCount = currentCount;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // The page is skipped if the context is gone or the backpack was shown. In that
                // case the count is not increased, so a later call can try again.
                if (context == null || RoomConstants.hasShowBackpack) {
                    return;
                }
                String link = PageRouter.appendParam(recommend.getLink(), "from", "viewingtime");
                link = PageRouter.appendParam(link, "pageName", getUI().getCurrentPageId());
                PageRouter.openUrl(context, link);
                // The new count is saved only after the page actually opens. The string resource
                // has to produce the same "<time>_<count>" form that the parsing above expects.
                PrefsHelper.putValue(context, TIME_COUNT_KEY, String.format(context.getString(R.string.first_charge_time_count),
                        finalTime, (finalCount + 1)));

                // The first-charge page has just opened, so a pending backpack guide is marked to
                // be skipped.
                if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
                    BackPackGuideManager.getInstance().setSkipGuide(true);
                }
            }
        }, delayTime);
    }


    public void initNetWorkListener() {
        // One listener is created and reused. It captures the UI that existed at the time of the
        // first call.
        if (mNetworkDelayListener == null) {
            mNetworkDelayListener = new NetworkSignalListener(getUI());
        }

        LiveSdkDelegate.getInstance().setOnNetworkDelayListener(mNetworkDelayListener);
    }

    public void postDelayed(Runnable runnable, int delayMillis) {
        // Runnables posted before the handler exists are dropped.
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }

    public void writePiaMsg(DataWritePia piaCache, List<DataMicBean> currentMicList, DataUIContent uc) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        // This one-shot flag skips exactly one send and is cleared at the same moment, so the next
        // call sends again.
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent msgContent = new DataLiveMsgContent(currentMicList, null, dataLiveRoomInfo.getNickName());
        msgContent.setPia(piaCache);
        msgContent.setUc(uc);

        // The room ID, the fixed type 1024 and the room's actual time are sent together with the
        // mic list, the pia script and the UI content.
        ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(),
                1024, dataLiveRoomInfo.getActualTime(), msgContent,
                "Android_RoomFragment",
                new ResponseCallback() {

                    @Override
                    public void completed(Object result) {
                        handleNoDataResult((ResponseNoData) result);
                    }

                    @Override
                    public void failure(Throwable error) {

                    }

                    private void handleNoDataResult(ResponseNoData result) {

                    }
                });
    }


    public long getCurrentPiaSessionId() {
        return mCurrentPiaSessionId;
    }

    public void updateCurrentPiaSessionId(long piaSessionId) {
        this.mCurrentPiaSessionId = piaSessionId;
    }

    public DataWritePia getCurrentPiaScript() {
        return mCurrentPiaScript;
    }

    public void updateCurrentPiaScript(DataPiaDrama piaDrama) {
        if (piaDrama != null) {
            if (mCurrentPiaScript == null) {
                mCurrentPiaScript = new DataWritePia();
            }
            mCurrentPiaScript.setId(piaDrama.getId());
            mCurrentPiaScript.setContentUrl(piaDrama.getContentUrl());
            mCurrentPiaScript.setTitle(piaDrama.getTitle());
            mCurrentPiaScript.setScriptNo(piaDrama.getScriptNo());
            mCurrentPiaScript.setPiaSessionId(getCurrentPiaSessionId());
        } else {
            mCurrentPiaScript = null;
        }
    }

    public void showScriptSearchFragment() {
        if (!isUIExists()) {
            return;
        }
        if (dataLiveRoomInfo == null) {
            return;
        }
        if (!checkCanPia()) {
            return;
        }
        // This cast assumes the presenter's context is a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        String fragmentTag = "pia_script_search_tag";
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        // Any existing dialog with the same tag goes into this transaction before the new one is
        // added under that tag.
        if (fragment != null) {
            transaction.a(fragment);
        }
        // A script ID of 0 is passed when no script is chosen yet.
        long scriptId = mCurrentPiaScript == null ? 0 : mCurrentPiaScript.getId();
        PiaDramaDialog piaDramaFragment = PiaDramaDialog.newInstance(dataLiveRoomInfo.getRoomId(), scriptId);
        piaDramaFragment.setOnDramaChosenListener(new PiaDramaDialog.DramaChosenListener() {
            @Override
            public void onDramaChosen(DataPiaDrama piaDrama, long piaSessionId) {
                // The session ID is updated before the script, because updateCurrentPiaScript
                // copies the current session ID into the script.
                updateCurrentPiaSessionId(piaSessionId);
                // If a script was already chosen, this counts as a replacement or a cancel, so the
                // pia music is stopped before the new script, or null, takes its place.
                boolean isCancel = mCurrentPiaScript != null;
                if (isCancel) {
                    PiaMusicManager.getInstance().stopAndClear();
                }
                updateCurrentPiaScript(piaDrama);
                getUI().notifyPiaScriptChanged(isCancel);
            }
        });
        transaction.add(piaDramaFragment, fragmentTag);
        transaction.h();
    }

    private boolean checkCanPia() {
        // Pia is only allowed when the room status is 4. When the room info is null, this check is
        // skipped rather than failing.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() != 4) {
            ToastUtils.show(getContext().getString(R.string.live_current_mode_not_support_pia));
            return false;
        }
        // A running PK blocks pia only when it is not still in its preparing phase.
        if (!getUI().isPkPreparing() && getUI().isPkRunning()) {
            ToastUtils.show(getContext().getString(R.string.live_current_is_pk_not_support_pia));
            return false;
        }
        if (getUI().isVideoRunning()) {
            ToastUtils.show(getContext().getString(R.string.live_current_is_video_not_support_pia));
            return false;
        }
        if (getUI().isQuestionRunning()) {
            ToastUtils.show(getContext().getString(R.string.live_current_is_question_not_support_pia));
            return false;
        }
        if (isInMEGame()) {
            ToastUtils.show(getContext().getString(R.string.live_current_is_me_game_not_support_pia));
            return false;
        }
        return true;
    }

    public void endPiaRequest(long piaSessionId, final LivePiaContainerView.PiaActionListener listener) {
        ApiRequests.getInstance().getPiaSession("Android_RoomFragment", piaSessionId, (Long) null, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleSessionResult((ResponseDataPiaSession) result);
            }

            @Override
            public void failure(Throwable error) {

            }

            private void handleSessionResult(ResponseDataPiaSession result) {
                if (!isUIExists() || listener == null || result == null || !result.isSuccess()) {
                    return;
                }
                // The session ID is reset to 0 only after the server confirms. On failure, the old
                // ID stays.
                updateCurrentPiaSessionId(0);
                listener.onAction();
            }
        });
    }

    public void uxaPiaMicChange() {
        HashMap<String, String> lastSubmitData = new HashMap<>(4);
        // This dereferences dataLiveRoomInfo without a null check, so it needs the room info to be
        // set.
        lastSubmitData.put("anchorId", String.valueOf(dataLiveRoomInfo.getUid()));
        lastSubmitData.put("pia_sessionId", String.valueOf(getCurrentPiaSessionId()));
        List<DataMicBean> currentOnMicList = getCurrentOnMicBeans();
        // With no one on mic, an empty string is sent rather than "[]".
        String micList = "";
        if (currentOnMicList != null && currentOnMicList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < currentOnMicList.size(); i++) {
                // The user IDs are added to the JSON array as strings, for example ["12","34"].
                jsonArray.put(String.valueOf(currentOnMicList.get(i).getId()));
            }
            micList = jsonArray.toString();
        }
        lastSubmitData.put("pia_micro_uids", micList);

        AnalyticsTracker.getInstance()
                .newEvent("default", "pia_line")
                .setCurrentPageId(getUI().getCurrentPageId())
                .setSourcePageId(getUI().getSourcePageId())
                .withParams(lastSubmitData)
                .setType("8")
                .commit();
    }

    @Override
    public void onMainViewActionDown() {
    }

    @Override
    public void onGiftCardClick(long giftPrice) {
        if (getUI().isGiftPanelShowing()) {
            getUI().dismissGiftPanel();
        }
        GiftPanelLauncher.openGiftCard((FragmentActivity) getActivity(), giftPrice);
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public void putIMMsgHandler(int msgType, IMMessageHandler iMMessageHandler) {
        imMsgHandle.put(msgType, iMMessageHandler);
    }

    private final SparseArray<IMMessageHandler> imMsgHandle;

    public void sendMessageToHandler(Message msg, int delay) {
        if (msg == null) {
            return;
        }
        if (mHandler != null) {
            // Any exception from the handler while queuing the message is swallowed. The message
            // is then simply not delivered.
            try {
                mHandler.sendMessageDelayed(msg, delay);
            } catch (Exception e) {
            }
        }
    }

    public long getHostID() {
        // Both return 0 when no room info is loaded yet.
        return dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getUid();
    }

    public long getRoomId() {
        return dataLiveRoomInfo == null ? 0 : dataLiveRoomInfo.getId();
    }

    class MessageHandler extends Handler {
        private MessageHandler() {
        }
    }

    public PkPresenter getPkPresenter() {
        return mPkPresenter;
    }

    /**
     * Creates the render view on first use and returns the cached one afterwards.
     */
    public LivePlayRenderView createRenderView() {
        if (mRenderView == null) {
            AppLog.logLiveCommon("LiveRoomPresenter", "mRenderView 创建了新对象");
            mRenderView = new LivePlayRenderView(getContext());
            mRenderView.setSurfaceStateChangeListener(new LivePlayRenderView.SurfaceStateListener() {
                @Override
                public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
                    LivePlayRoomManager.getInstance().setSurfaceTexture(surfaceTexture);
                    AppLog.logLiveCommon("LiveRoomPresenter", "onSurfaceCreate");
                }

                @Override
                public void onSurfaceDestroyed(SurfaceTexture surfaceTexture) {
                    AppLog.logLiveCommon("LiveRoomPresenter", "onSurfaceDestroy");
                }
            });

            // A size is applied only if the player already knows a positive width and height.
            // Otherwise the view keeps its default size.
            int videoWidth = LivePlayRoomManager.getInstance().getVideoWidth();
            int videoHeight = LivePlayRoomManager.getInstance().getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                mRenderView.setVideoSize(videoWidth, videoHeight);
            }
        }
        return mRenderView;
    }

    public int getShortVideoStatus() {
        return mShortVideoStatus;
    }

    public void setShortVideoStatus(int videoStatus) {
        this.mShortVideoStatus = videoStatus;
    }

    public void addShortVideoToUI() {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        // This reuses the cached render view, so the same view and listener are attached again
        // instead of being created twice.
        mRenderView = createRenderView();
        int videoRotation = LivePlayRoomManager.getInstance().getVideoRotation();

        // A non-zero rotation is applied once and then cleared in the manager, so it is not
        // applied again on the next attach.
        if (videoRotation != 0) {
            mRenderView.setVideoRotation(videoRotation);
            LivePlayRoomManager.getInstance().clearRotation();
        }
        getUI().attachRenderView(mRenderView);
    }

    private void addRendViewToUI(int videoWidth, int videoHeight, LivePlayRenderView renderView) {
        if (!isVideoRoom() || videoWidth <= 0 || videoHeight <= 0 || renderView == null) {
            return;
        }
        // The ratio is height divided by width. Below 1 means a landscape frame, so 1280x720 gives
        // 0.5625 and uses the plain attach, while 720x1280 gives about 1.78 and uses the sized
        // attach.
        float ratio = videoHeight * 1.0f / videoWidth;
        if (ratio < 1.f) {
            // A landscape frame in func type 7 or a mobile video live room is not attached here at
            // all.
            if (dataLiveRoomInfo != null &&
                    (dataLiveRoomInfo.getFuncType() == 7 ||
                            LiveSdkDelegate.isMobileVideoLive(dataLiveRoomInfo.getFuncType()))) {
                return;
            }
            getUI().attachRenderView(renderView);
        } else {
            getUI().attachRenderViewWithSize(renderView, videoWidth, videoHeight);
        }
        // The size is set after attaching, and only when one of the attach calls above ran.
        renderView.setVideoSize(videoWidth, videoHeight);
    }

    public boolean isVideoRoom() {
        if (dataLiveRoomInfo == null) {
            return false;
        }
        int liveType = dataLiveRoomInfo.getFuncType();
        // Func types 1, 6 and 7, plus mobile video live types, count as video rooms. Null room
        // info counts as not a video room.
        return liveType == 1 ||
                liveType == 6 ||
                liveType == 7 ||
                LiveSdkDelegate.isMobileVideoLive(liveType);
    }

    public void resetVideoSize() {
        if (videoWidth != 0) {
            videoWidth = 0;
        }
        if (videoHeight != 0) {
            videoHeight = 0;
        }
    }

    private void sendMsgToRefreshViewers() {

    }

    public int getPkType() {
        return 3;
    }

    interface BooleanListener {
        void onResult(boolean result);
    }

    interface BooleanCallback {
        void onResult(boolean yes);
    }

}

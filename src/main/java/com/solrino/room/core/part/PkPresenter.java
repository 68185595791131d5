/*
 * Runs the live room's PK flow. IM messages registered in the constructor start, update and end a
 * PK. updatePkRoomInfo stores the latest DataRoomPkResp, drops older states of the same PK, builds
 * the card part and dispatches to it by state. One lazily recreated WeakHandler carries the
 * heartbeat loop, the hang-up and continue-match timers, the roll poll and the ticks forwarded by
 * PkCountDownManager, and handleMessage turns these into card updates. releasePkEndResources stops
 * per-PK work when a PK ends, while releaseHangUpAllResource also clears the handler and the
 * stored PK data.
 */
package com.solrino.room.core.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.JsonUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.base.IMMessageHandler;
import com.solrino.room.core.base.RoomPart;
import com.solrino.room.core.base.RoomPartPresenter;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.network.data.DataPKMatchStart;
import com.solrino.room.pk.PkLottieHelper;
import com.solrino.room.view.RoomLottieDialogFragment;
import com.solrino.weakhandler.WeakHandler;

import java.io.File;

/**
 * 直播间PK逻辑控制中心 .
 */
public class PkPresenter extends RoomPartPresenter implements Handler.Callback, IMMessageHandler, PkStatus {

    private static final String LOG_TAG = "PKPresenter";

    /**
     * 心跳间隔 十秒
     */
    private static final int HEART_BEAT_DELAY = 10000;

    /**
     * Delay in ms before the roll poll that follows the end of the match countdown.
     */
    private static final int ROLL_POLLING_DELAY = 3000;

    /**
     * These codes share the handler with PkCountDownManager's -100 and -200, so all values must
     * differ.
     */
    private static final int MSG_SHOW_CARD_TIMER = -201;
    private static final int MSG_UPDATE_CARD = -202;
    private static final int MSG_ROLL_POLLING = -203;

    /**
     * 悬浮框View
     */
    private PkRoomPart pkCardUi;

    /**
     * The latest accepted PK info. It is null when no PK has arrived or after
     * releaseHangUpAllResource.
     */
    private DataRoomPkResp pkRoomInfo;

    private boolean isSponsor;

    /**
     * releaseHangUpAllResource nulls this. getHeartBeat recreates it, while direct uses here check
     * it for null first.
     */
    private WeakHandler handler = new WeakHandler(this);
    private PkCountDownManager countDownManager;
    private Runnable heartBeatTask;

    /**
     * PK是否开始
     */
    private boolean pkStarted;

    /**
     * 结束后状态是否释放
     */
    private boolean pkEndReleased;

    public PkPresenter(LiveRoomPresenter presenter, LiveRoomView view) {
        super(presenter, view);

        PkConfig.loadSettings();

        // Types 630, 631, 632 and 634 go to handleRoomMessage below; 650 goes to the separate
        // notice handler.
        presenter.putIMMsgHandler(630, this);
        presenter.putIMMsgHandler(631, this);
        presenter.putIMMsgHandler(632, this);
        presenter.putIMMsgHandler(634, this);
        presenter.putIMMsgHandler(650, new PkStartMessageHandler());
    }

    @Override
    public boolean handleRoomMessage(Message message) {

        switch (message.what) {
            case 630:
                handlePkStart();
                roomPresenter.rollPolling();
                break;
            case 631:

                roomPresenter.rollPolling();

                roomView.onPkStateChanged();

                // Local timers and the dialog are released before the end dialog is shown. A chat
                // body is optional.
                releasePkEndResources();

                if (message.obj instanceof LiveChatBean) {
                    LiveChatBean chat = (LiveChatBean) message.obj;

                    cacheChatMessages(chat);

                    onPkEndMessage(chat.pkEndMessage);
                }

                break;
            case 634:
                if (message.obj instanceof DataRoomPkResp) {

                    // A stale update for the same PK must not restart the heartbeat.
                    // updatePkRoomInfo applies the same check and ignores it too.
                    if (!pkStarted && !isOutdatedUpdate((DataRoomPkResp) message.obj)) {
                        handlePkStart();
                    }

                    DataRoomPkResp pkPk = (DataRoomPkResp) message.obj;
                    pkPk.setIMType(true);
                    updatePkRoomInfo(pkPk);
                } else {
                    AppLog.logLiveCommon(LOG_TAG, "on message update pk info error");
                }

                break;
            case 632:
                // Unlike 631, this case stops only the heartbeat; the countdown timers and the
                // dialog are left untouched.
                removeHeartBeat();

                roomPresenter.rollPolling();

                roomView.onPkStateChanged();
                break;
            default:
                break;
        }
        // Always reports the message as handled, including unknown types.
        return true;
    }

    /**
     * 开始PK
     */
    private void handlePkStart() {
        AppLog.logLiveCommon(LOG_TAG, "dealPKStartLogic");

        if (null != handler) {
            // Clearing all callbacks and messages drops any earlier heartbeat, hang-up timers,
            // roll poll and countdown ticks before a fresh heartbeat starts.
            handler.removeCallbacksAndMessages(null);
        }

        // Sends one request now; sendHeartBeat then reschedules itself every 10 s.
        sendHeartBeat();

        roomView.onPkStart();

        pkStarted = true;
        pkEndReleased = false;

        downloadHostHeaderPic();
    }

    /**
     * PK 展示框的View
     *
     * @param part 部件
     */
    @Override
    public void attachPart(RoomPart part) {
        if (part instanceof PkRoomPart) {
            pkCardUi = (PkRoomPart) part;
        }
    }

    /**
     * 刷新UI以及倒计时
     *
     * @param dataPk PK信息
     */
    public void updatePkRoomInfo(final DataRoomPkResp dataPk) {

        // 同一场PK的旧状态消息不刷新UI
        if (pkRoomInfo != null && pkRoomInfo.getPkId() == dataPk.getPkId()) {
            // For the same pkId, a lower state or kill state is treated as an older message.
            // Stored state 4 with incoming 3 is dropped. A different pkId is always accepted.
            if (pkRoomInfo.getState() > dataPk.getState()) {
                AppLog.logLiveCommon(LOG_TAG, "pkupdate lastState > newState");
                return;
            }

            if (pkRoomInfo.getKillState() > dataPk.getKillState()) {
                AppLog.logLiveCommon(LOG_TAG, "kill state lastState > newState");
                return;
            }
        }

        pkRoomInfo = dataPk;
        // The user is the sponsor when the PK's sponsor uid equals the current user's id.
        isSponsor = pkRoomInfo.getSponsorUid() == getCurrentUserId();

        int pkState = dataPk.getState();

        AppLog.logLiveCommon(LOG_TAG, "updatePkRoomInfo pk_state = " + pkState + " / killState = " + dataPk.getKillState());

        // Card setup runs only while no card view exists. State 5 never builds one.
        if (!isPkCardShowing() && pkState != 5) {

            // For state 1 no card is built; establish polling starts instead.
            if (pkState != 1) {

                createPkCard();

                roomView.onPkStart(dataPk, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (pkCardUi != null) {
                            // The animated refresh waits for the view's start animation to end.
                            // The null check covers a card released in the meantime.
                            pkCardUi.refreshPkAnim(dataPk);
                        }
                    }
                });

                // startCountDown ignores repeats while its task runs, so only the first call takes
                // effect.
                scheduleCountDown(dataPk);
            } else {
                if (roomView.isRestartLive()) {
                    roomView.registerPKListener();
                    AppLog.logLiveCommon(LOG_TAG, "updatePkRoomInfo2 isRestartLive registerPKListener");
                }

                PkEstablishPollingManager.getInstance()
                        .startPolling(dataPk.getPkId(), "Android_RoomFragment", false);
            }
        }

        if (pkCardUi == null) {
            AppLog.logLiveCommon(LOG_TAG, "updatePKRoomInfo pkUI is null");
            return;
        }

        // 视图暂停刷新时只记录最新状态，不刷新PK卡片
        if (roomView.isPkUiRefreshPaused()) {
            return;
        }

        // Reached whenever a card part exists, so later updates of the same PK refresh it even
        // though setup above was skipped.
        updatePkCardUi(dataPk);
    }

    private boolean isOutdatedUpdate(DataRoomPkResp dataPk) {
        // True only for the same pkId with a regressed state or kill state, matching the early
        // returns in updatePkRoomInfo.
        return pkRoomInfo != null && pkRoomInfo.getPkId() == dataPk.getPkId()
                && (pkRoomInfo.getState() > dataPk.getState()
                || pkRoomInfo.getKillState() > dataPk.getKillState());
    }

    private PkCountDownManager getCountDownManager() {
        if (null == countDownManager) {
            countDownManager = new PkCountDownManager(this);
        }
        return countDownManager;
    }

    private void scheduleCountDown(DataRoomPkResp dataPk) {
        // Remaining ms is the match minutes times 60000 minus the time elapsed by the server's
        // clock. 5 minutes, start 1000000 and server 1060000 give 300000 - 60000 = 240000.
        // startCountDown ignores a negative result.
        long duration = dataPk.getDuration() * PkCountDownManager.MINUTE_MILLIS - (dataPk.getServerSysTime() - dataPk.getStartTime());

        getCountDownManager().startCountDown(duration);
    }

    /**
     * PK倒计时更新
     *
     * @param leftTime 倒计时剩余时间
     */
    private void refreshCountDownText(long leftTime) {
        // Negative time left is shown as zero.
        if (leftTime >= 0) {
            pkCardUi.showCountDownText(formatCountDown(leftTime));
        } else {
            pkCardUi.showCountDownText(formatCountDown(0));
        }
    }

    public String formatCountDown(long leftTime) {
        long adjustTime = leftTime;
        String countDownFormat = getString(R.string.count_down);
        // The text from DurationFormatUtils is inserted into the count_down string's format
        // pattern.
        String countDown = DurationFormatUtils.formatDurationHmsCompact(adjustTime);

        return String.format(countDownFormat, countDown);
    }

    /**
     * 创建PK卡片UI
     */
    private void createPkCard() {
        if (roomPresenter == null || roomView == null) {
            return;
        }

        // The part and its prop controller are built once. Later calls only attach the existing
        // part to the container again.
        if (pkCardUi == null) {
            pkCardUi = new PkRoomPart(roomPresenter.getActivity(), roomView, roomPresenter);
            pkCardUi.attachPresenter(this);
            pkCardUi.addController(new PKPropPart(roomPresenter, roomView));
        }

        AppLog.logLiveCommon(LOG_TAG, "createPkCardUI");
        pkCardUi.attachLayout(roomView.getPkCardContainer());
    }

    /**
     * PK UI根据状态刷新
     *
     * @param dataPk PK信息
     */
    private void updatePkCardUi(DataRoomPkResp dataPk) {
        // State 3 branches on kill state 1, 2 or anything else. State 4 ends the PK's timers.
        // State 5 also clears the handler and the stored info. Other states change nothing.
        switch (dataPk.getState()) {
            case 3: {

                switch (dataPk.getKillState()) {
                    case 1:
                        pkCardUi.updateInPkKillReady(dataPk);
                        break;
                    case 2:
                        pkCardUi.updateInPkKillStarted(dataPk);
                        break;
                    default:
                        pkCardUi.updateInPking(dataPk);
                        break;
                }
                break;
            }
            case 4:
                pkCardUi.updateInPkEnd(dataPk);
                releasePkEndResources();
                break;
            case 5:
                pkCardUi.updateInPkHangUp(dataPk);
                releaseHangUpAllResource();
                break;
            default:
                break;
        }
    }

    private void releasePkEndResources() {
        AppLog.logLiveCommon(LOG_TAG, "releasePKEndResource");

        // Heartbeat, dialog and countdown timers stop here. The handler and pkRoomInfo are kept,
        // so hang-up and continue-match messages can still arrive.
        removeHeartBeat();
        //关闭大框
        removeLottieDialog();

        if (null != countDownManager) {
            // Cancels the Timer but keeps the manager object, which builds a new Timer on its next
            // start.
            countDownManager.release();
        }

        pkEndReleased = true;
        pkStarted = false;
    }

    public void schedulePkTimers() {
        // With the default settings, the continue-match button is hidden after 30 s, and after 120
        // s the card switches to its hang-up view using the stored info.
        getHeartBeat().sendEmptyMessageDelayed(MSG_SHOW_CARD_TIMER, PkConfig.getOnceAgainDuration());
        getHeartBeat().sendEmptyMessageDelayed(MSG_UPDATE_CARD, PkConfig.getAutoHangUpDuration());
    }

    public boolean isPkCardReady() {
        return roomView != null && roomView.isAdded() && pkCardUi != null;
    }

    /**
     * 定时消息处理
     *
     * @param msg 消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PkCountDownManager.MSG_KILL_LEAD:
                if (msg.obj instanceof Boolean) {
                    // arg1 holds the remaining seconds and obj holds the sponsor flag.
                    pkCardUi.showKillStayText((boolean) msg.obj, msg.arg1);
                }

                break;
            case PkCountDownManager.MSG_COUNT_DOWN:
                if (msg.obj instanceof Long) {
                    refreshCountDownText((long) msg.obj);

                    // A value of -1 in arg1 or arg2 means that part has nothing new to show on
                    // this tick.
                    if (msg.arg1 >= 0) {
                        pkCardUi.showMinuteCountdown(msg.arg1);
                    }

                    if (msg.arg2 >= 0) {
                        pkCardUi.showReadyCountdown(msg.arg2);
                    }
                }
                break;
            case MSG_UPDATE_CARD:
                if (pkCardUi != null) {
                    pkCardUi.updateInPkHangUp(getPkRoomInfo());
                }
                break;
            case MSG_SHOW_CARD_TIMER:
                if (pkCardUi != null) {
                    pkCardUi.hideContinueMatch();
                }
                break;
            case PkPresenter.MSG_ROLL_POLLING:
                // Polls only while the stored PK is still in state 3; otherwise the message is
                // dropped.
                if (null != roomPresenter && pkRoomInfo != null) {
                    if (pkRoomInfo.getState() == 3) {
                        roomPresenter.rollPolling();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void postHeartBeat() {
        // Builds the runnable only once. It is posted by sendHeartBeat, not here.
        if (null == heartBeatTask) {
            heartBeatTask = new Runnable() {
                @Override
                public void run() {
                    sendHeartBeat();
                }
            };
        }
    }

    /**
     * 发送PK心跳并安排下一次心跳
     */
    public void sendHeartBeat() {
        // -1 is sent unless the room status is 4 and PK info is stored.
        long pkId = -1L;

        DataLiveRoomInfo info = getLiveRoomInfo();
        if (info != null && info.getStatus() == 4 && pkRoomInfo != null) {
            pkId = pkRoomInfo.getPkId();
        }

        ApiRequests.getInstance().requestNoDataWithLongString(pkId, getRoomIdString(), null);

        postHeartBeat();
        // Re-posting after each request keeps a 10 s loop running until removeHeartBeat runs or
        // the handler is cleared.
        getHeartBeat().postDelayed(heartBeatTask, HEART_BEAT_DELAY);
    }

    /**
     * 停止发送心跳
     */
    public void removeHeartBeat() {
        // Removes only the heartbeat runnable; other messages on the handler stay queued.
        if (handler != null) {
            if (heartBeatTask != null) {
                handler.removeCallbacks(heartBeatTask);
                AppLog.logLiveCommon(LOG_TAG, "removePkHeartBeat");
            }
        }
    }

    @Override
    public void destroy() {
        AppLog.logLiveCommon(LOG_TAG, "pk presenter destroy");
        releaseHangUpAllResource();
        // PkConfig fields are static, so this resets them for every caller until settings are
        // loaded again.
        PkConfig.reset();
    }

    /**
     * 释放PK全部资源
     */
    public void releaseHangUpAllResource() {
        AppLog.logLiveCommon(LOG_TAG, "releaseHangUpAllResource");
        releasePkEndResources();

        if (handler != null) {
            // Drops all queued timers and ticks, then nulls the handler; getHeartBeat creates a
            // new one on next use.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        isSponsor = false;
        pkRoomInfo = null;
        // Reset to false, so isPkResourceAlive returns true again after a full release.
        pkEndReleased = false;
    }

    public void refreshKillLeadTask(boolean killBegin, long leftTime) {
        // The three kill-lead methods delegate to the lazily created PkCountDownManager.
        getCountDownManager().refreshKillLead(killBegin, leftTime);
    }

    public void cancelKillLead() {
        getCountDownManager().cancelKillLead();
    }

    public void startKillLead(long startTime, long serverTime) {
        getCountDownManager().setKillLeadCountdown(startTime, serverTime);
    }

    public void forwardMessage(Message message) {
        // Ticks that PkCountDownManager produces on its Timer thread are queued here and handled
        // in handleMessage.
        getHeartBeat().sendMessage(message);
    }

    public void removeMessage(int what) {
        getHeartBeat().removeMessages(what);
    }

    public void scheduleRollPolling() {
        getHeartBeat().sendEmptyMessageDelayed(PkPresenter.MSG_ROLL_POLLING, PkPresenter.ROLL_POLLING_DELAY);
    }

    public long getPkId() {
        // Returns -1 when there is no PK, while getCurrentPkId returns 0 in the same case.
        return pkRoomInfo != null ? pkRoomInfo.getPkId() : -1L;
    }

    public boolean isSponsor() {
        return isSponsor;
    }

    private class PkStartMessageHandler implements IMMessageHandler {
        @Override
        public boolean handleRoomMessage(Message msg) {
            // When the view is gone the notice is skipped, but the message is still consumed.
            if (roomView == null || roomView.isDetached()) {
                return true;
            }

            if (msg.obj instanceof String) {
                // Any exception from parsing or showing the notice is logged and swallowed.
                try {
                    DataPKMatchStart dataPKMatchStart =
                            JsonUtils.fromJson((String) msg.obj, DataPKMatchStart.class);
                    roomView.showPkNotice(dataPKMatchStart.getMsg(), dataPKMatchStart.getShowTime());
                } catch (Exception e) {
                    AppLog.logLiveCommon(LOG_TAG, "PKStartMessageHandler handleRoomMessage exception " + e.toString());
                }
            }
            return true;
        }
    }

    private void cacheChatMessages(LiveChatBean chat) {
        if (null == chat) {
            return;
        }

        roomPresenter.cacheMsgChat(chat);

        //如果有MVP信息，就缓存MVP信息
        long userId = getCurrentUserId();

        // A second, converted chat entry is cached only when a user id above 0 has non-empty MVP
        // detail in the end message.
        if (userId > 0 && chat.pkEndMessage != null
                && !TextUtils.isEmpty(chat.pkEndMessage.getPKMvpDetail(userId))) {

            LiveChatBean mvpChat = new LiveChatBean();
            mvpChat.type = chat.type;

            // 转换为Mvp的Bean
            mvpChat.pkEndMessage = chat.pkEndMessage.getPKEndMvpBean();
            roomPresenter.cacheMsgChat(mvpChat);
        }
    }

    /**
     * 关闭Lottie大框
     */
    private void removeLottieDialog() {
        if (getHostCallback() == null) {
            return;
        }
        FragmentActivity activity = getHostCallback().getHostActivity();
        if (activity != null && !activity.isDestroyed()) {

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("RoomLottieDialogFragment");
            if (prev != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                fragmentTransaction.remove(prev);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    private void onPkEndMessage(DataPkEndIMBean pkEndMessage) {

        if (null == pkEndMessage) {
            return;
        }
        showPkEndDialog(pkEndMessage);
    }

    /**
     * 展示结束大框
     *
     * @param dataPkEnd PK结束信息
     */
    private void showPkEndDialog(DataPkEndIMBean dataPkEnd) {
        if (getHostCallback() == null) {
            return;
        }

        FragmentActivity activity = getHostCallback().getHostActivity();
        if (activity != null && !activity.isDestroyed()) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("RoomLottieDialogFragment");
            // Removing and adding in one transaction replaces an older end dialog instead of
            // stacking a second one under the same tag.
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            RoomLottieDialogFragment roomLottieDialogFragment = RoomLottieDialogFragment.newInstance();
            roomLottieDialogFragment
                    .setLottieAnims(PkLottieHelper.buildPkEndAnimations(getCurrentUserId(), dataPkEnd));
            roomLottieDialogFragment
                    .setCustomAnimViews(
                            PkLottieHelper.buildCustomAnimationViews(getHostCallback().getHostActivity()));
            fragmentTransaction.add(roomLottieDialogFragment, "RoomLottieDialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public int getPkState() {
        // Returns -1 when no PK is stored.
        return pkRoomInfo != null ? pkRoomInfo.getState() : -1;
    }

    @Override
    public boolean isPkCardShowing() {
        return pkCardUi != null && pkCardUi.getView() != null;
    }

    @Override
    public void releaseHangUpAll() {
        releaseHangUpAllResource();
    }

    @Override
    public DataRoomPkResp getPkRoomInfo() {
        return pkRoomInfo;
    }

    @Override
    public void refreshPkRoomInfo() {
        if (pkRoomInfo != null) {
            // Replays the stored object. Equal states pass the stale check, so the card is
            // redrawn, for example after UI refresh was paused.
            updatePkRoomInfo(pkRoomInfo);
        }
    }

    @Override
    public boolean isPkResourceAlive() {
        // False from an end release until the next PK start or a full release.
        return !pkEndReleased;
    }

    private WeakHandler getHeartBeat() {
        // Recreates the handler after releaseHangUpAllResource has nulled it.
        if (null == handler) {
            handler = new WeakHandler(this);
        }
        return handler;
    }

    @Override
    protected boolean isPkEnabled() {
        return true;
    }

    private void downloadHostHeaderPic() {
        if (roomPresenter == null) {
            AppLog.logLiveCommon(LOG_TAG, "downLoadRoomHostHeaderPic : mRoomPresenter == null");
            return;
        }

        Activity context = roomPresenter.getActivity();
        if (context == null) {
            AppLog.logLiveCommon(LOG_TAG, "downLoadRoomHostHeaderPic : context == null");
            return;
        }

        DataLiveRoomInfo roomInfo = roomPresenter.getDataLiveRoomInfo();
        if (roomInfo == null) {
            AppLog.logLiveCommon(LOG_TAG, "downLoadRoomHostHeaderPic : roomInfo == null");
            return;
        }

        DataLogin userInfo = roomInfo.getUserInfo();
        if (userInfo == null) {
            AppLog.logLiveCommon(LOG_TAG, "downLoadRoomHostHeaderPic : userInfo == null");
            return;
        }

        String avatarUrl = userInfo.getAvatar();
        if (TextUtils.isEmpty(avatarUrl)) {
            AppLog.logLiveCommon(LOG_TAG, "downLoadRoomHostHeaderPic : avatarUrl == null");
            return;
        }
        String headerPicSize =
                String.format(context.getString(R.string.lottie_user_header_pic_format),
                        265,
                        265,
                        133);

        String url;
        String lastCharAt = "?";
        // A URL with no '?' gets '?' before the size parameters; one that already has a query gets
        // '&'.
        if (avatarUrl.indexOf(lastCharAt) == -1) {
            lastCharAt = "?";
        } else {
            lastCharAt = "&";
        }

        url = avatarUrl + lastCharAt + headerPicSize;

        AppLog.logLiveCommon(LOG_TAG, "downLoadRoomHostHeaderPic : header url:" + url);

        // The image is saved in the no-media image directory, named by the user's uid with a .png
        // suffix.
        File file = new File(StoragePaths.getImageDirWithNoMedia(),
                userInfo.getUid() + ".png");

        ImageLoader.getInstance().downloadImage(context, url, file.getAbsolutePath(), null);
    }

    /**
     * @return PK是否已开始（收到开始消息，尚未结束）
     */
    @Override
    public boolean isPkRunning() {
        // True from handlePkStart until releasePkEndResources.
        return pkStarted;
    }

    public long getCurrentPkId() {
        return pkRoomInfo == null ? 0 : pkRoomInfo.getPkId();
    }

    public long getAnchorUid() {
        DataLiveRoomInfo info = getLiveRoomInfo();
        // Returns 0 when room info is missing.
        return info == null ? 0 : info.getUid();
    }
}

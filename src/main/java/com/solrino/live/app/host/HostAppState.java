/*
 * Host-side implementation of the base module's AppStateHelper. It keeps small pieces of in-memory
 * state that other modules set and read back: page source names, two tokens, a set of flags, a
 * stopwatch, a mode toggle, live activity ids and a ready flag. It forwards reads of
 * configuration, tokens and ids to LoginInfoManager and AppManager, and turns analytics calls into
 * EventTracker events or log lines. Several page and media hooks share one effect, stopping the
 * media service's player. None of the state is persisted or locked, and clearState resets only
 * part of it.
 */
package com.solrino.live.app.host;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.solrino.base.BaseWebFragment;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.log.AppLog;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.AppStateHelper;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.live.EventBusSubscriberIndex;
import com.solrino.live.app.AppManager;
import com.solrino.live.splash.SplashActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.webview.WebViewFragment;
import com.solrino.person.recharge.UserRechargeActivity;
import com.solrino.subscriberindex.GroupSubscriberIndex;
import com.solrino.subscriberindex.ImSubscriberIndex;

import org.greenrobot.eventbus.EventBusBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用级状态 (配置, 令牌, 计时, 页面事件), 注册到 ServiceLocator 作为 common service.
 */
public class HostAppState implements AppStateHelper {

    private static final String TAG = "HostAppState";
    /**
     * Prefix for the per-user youth-mode key; AppManager.resumeYouthTimer builds the same key from
     * the same prefix and uid.
     */
    private static final String YOUTH_MODEL_STATUS_KEY = "youth_model_status";

    /**
     * Handed out by getHandler; anything posted to it runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean refresh;
    private Object data;
    private String topTab;
    private String tab;
    private long lastId;
    private ArrayList<DataSingleVirtualModel> virtualModels;
    private int stateCode;
    private boolean enabled = true;
    /**
     * Holds the names set by setFlag; checkFlag reports membership in this set.
     */
    private final java.util.Set<String> flags = new java.util.HashSet<>();
    private String tokenA;
    private String tokenB;
    /**
     * Stopwatch start in elapsedRealtime milliseconds, with 0 meaning not running; timerElapsed
     * holds the time from earlier runs ended by pauseTimer.
     */
    private long timerStart;
    private long timerElapsed;
    /**
     * Number of startTimer calls since the last clearState.
     */
    private int count;
    /**
     * Set to 0 by resetMode and flipped by switchAccountType.
     */
    private int mode;
    private long groupActivityId;
    private long partyId;
    private boolean chatRoomJoined;
    private boolean ready;

    /**
     * 加入应用各模块的订阅索引 (base 模块的索引由 EventBusHelper 自己加入)
     */
    private static Context context() {
        return AppManager.getInstance().getContext();
    }

    @Override
    public void register(EventBusBuilder builder) {
        // Each module's generated subscriber index is added so EventBus can find subscriber
        // methods without reflection.
        builder.addIndex(new EventBusSubscriberIndex());
        builder.addIndex(new GroupSubscriberIndex());
        builder.addIndex(new ImSubscriberIndex());
    }

    @Override
    public boolean checkState(Context context) {
        // A usable state needs both a context and saved login data.
        return context != null && LoginInfoManager.getInstance().getLoginData() != null;
    }

    @Override
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public void setSource(String topTab, String tab) {
        this.topTab = topTab;
        this.tab = tab;
    }

    @Override
    public void setLastId(long id) {
        this.lastId = id;
    }

    @Override
    public void setVirtualModels(ArrayList<DataSingleVirtualModel> models) {
        this.virtualModels = models;
    }

    @Override
    public void reportProgress(String id, long nanoTime, String extra, float progress) {
        AppLog.logLiveCommon(TAG, "progress " + id + " " + extra + " " + progress);
    }

    @Override
    public void recordEvent(long newTime, String reportEvent, double distanceWithNow) {
        AppLog.logLiveCommon(TAG, "event " + reportEvent + " at " + newTime + " " + distanceWithNow);
    }

    @Override
    public int getStateCode() {
        return stateCode;
    }

    @Override
    public void showAdv(DataAdv adv, int advType, int topTab, String videoId) {
        AppLog.logLiveCommon(TAG, "adv " + advType + " " + topTab + " " + videoId);
    }

    @Override
    public void openPage(Context context, long liveRoomId, int liveRoomStatus) {
        com.solrino.base.user.ServiceLocator.getInstance().getLiveModuleService()
                .openLiveRoom(context, liveRoomId, liveRoomStatus, true);
    }

    @Override
    public void reportError(Exception e) {
        AppLog.logCrash(TAG, e);
    }

    @Override
    public void openPage(Context context, Object obj, int type, String source, int fromType) {
        AppLog.logLiveCommon(TAG, "openPage " + type + " " + source + " " + fromType);
    }

    @Override
    public void setFlag(String noStateAndError, boolean isDesc) {
        // true adds the name and false removes it; removing a name that is absent has no effect.
        if (isDesc) {
            flags.add(noStateAndError);
        } else {
            flags.remove(noStateAndError);
        }
    }

    @Override
    public void setEnabled(boolean track) {
        this.enabled = track;
    }

    @Override
    public BaseWebFragment createWebFragment(String url, String title, String source) {
        return WebViewFragment.newInstance(url);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean checkFlag(String openResult) {
        return flags.contains(openResult);
    }

    @Override
    public boolean checkEnabled(String errorM) {
        // The argument is ignored; the answer is the last value passed to setEnabled, true by
        // default.
        return enabled;
    }

    @Override
    public String getTokenB() {
        return tokenB;
    }

    @Override
    public void setTokenA(String tokenA) {
        this.tokenA = tokenA;
    }

    @Override
    public void setTokenB(String tokenB) {
        this.tokenB = tokenB;
    }

    @Override
    public void clearState() {
        // Resets request state, flags, tokens and count, but keeps the source names, virtual
        // models, the enabled switch, the stopwatch, mode, live ids and the ready flag.
        refresh = false;
        data = null;
        lastId = 0;
        stateCode = 0;
        flags.clear();
        tokenA = null;
        tokenB = null;
        count = 0;
    }

    @Override
    public long getTime() {
        // Example: started at 1,000 ms, paused at 4,000 ms (timerElapsed 3,000), restarted at
        // 10,000 ms and read at 12,000 ms gives 3,000 + 2,000 = 5,000.
        return timerElapsed + (timerStart > 0 ? SystemClock.elapsedRealtime() - timerStart : 0);
    }

    @Override
    public DataTag getTagTwo() {
        return null;
    }

    @Override
    public DataCommonConfiguration getCommonConfiguration() {
        return LoginInfoManager.getInstance().getCommonConfiguration();
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public DataTag getTagOne() {
        return null;
    }

    @Override
    public String getNameA() {
        return topTab;
    }

    @Override
    public String getTokenA() {
        return tokenA;
    }

    @Override
    public String getNameB() {
        return tab;
    }

    @Override
    public String getNameC() {
        return null;
    }

    @Override
    public String getNameD() {
        return null;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public DataConfiguration getConfiguration() {
        return LoginInfoManager.getInstance().getConfiguration();
    }

    @Override
    public void startTimer() {
        // A second start while running keeps the first start time, but count still goes up.
        if (timerStart == 0) {
            timerStart = SystemClock.elapsedRealtime();
        }
        count++;
    }

    @Override
    public void stopTimer() {
        // Discards both the running span and the accumulated time; count is left alone.
        timerStart = 0;
        timerElapsed = 0;
    }

    @Override
    public boolean pauseTimer() {
        if (timerStart == 0) {
            return false;
        }
        // Folds the running span into timerElapsed; when the timer is not running it returns false
        // and changes nothing.
        timerElapsed += SystemClock.elapsedRealtime() - timerStart;
        timerStart = 0;
        return true;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void resetMode() {
        mode = 0;
    }

    /**
     * 青少年模式是否打开, 按用户保存
     */
    @Override
    public boolean isOpen() {
        Object status = PrefsHelper.getValue(AppManager.getInstance().getContext(),
                YOUTH_MODEL_STATUS_KEY + LoginInfoManager.getInstance().getUid(), 0);
        // Only an Integer equal to 1 counts as open; the default 0 or a value of another type
        // gives false.
        return status instanceof Integer && (Integer) status == 1;
    }

    @Override
    public void onPageDestroy(Object page) {
        // A null page would throw here, since its class name is read for the visit-path log.
        AppLog.logVisitPath(page.getClass().getSimpleName() + " destroyed");
    }

    @Override
    public void onPageStart() {
        stopAudioPlayback();
    }

    @Override
    public void onPageResume() {
        stopAudioPlayback();
    }

    @Override
    public void reportAction(String action) {
        EventTracker.onEvent(context(), action);
    }

    @Override
    public void recordAction(String action) {
        EventTracker.onEvent(context(), action);
    }

    @Override
    public void logEvent(String event) {
        EventTracker.onEvent(context(), event);
    }

    /**
     * 清空任务栈, 从启动页重新进入
     */
    @Override
    public void restartApp() {
        Context context = AppManager.getInstance().getContext();
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required when starting from the Application context, and CLEAR_TASK removes
        // the existing activities so the splash page is the only one left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onHostLiveEnded() {
        // Both ending paths clear the same two ids, so a later live session starts without the
        // previous group-activity or party id.
        groupActivityId = 0;
        partyId = 0;
    }

    @Override
    public void onCreateLiveClosed() {
        groupActivityId = 0;
        partyId = 0;
    }

    @Override
    public void recordPublishTime(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Wall-clock milliseconds as text, unlike the elapsedRealtime stopwatch used by getTime.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        EventTracker.onEvent(context(), "publish", params);
    }

    @Override
    public void recordSentGift(long goodsId, String goodsName, double price) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", String.valueOf(goodsId));
        params.put("goods_name", goodsName);
        params.put("price", String.valueOf(price));
        EventTracker.onEvent(context(), "send_gift", params);
    }

    @Override
    public void reportWatchDuration(String mediaType, long roomId, String title, long duration) {
        Map<String, String> params = new HashMap<>();
        params.put("media_type", mediaType);
        params.put("room_id", String.valueOf(roomId));
        params.put("title", title);
        params.put("duration", String.valueOf(duration));
        EventTracker.onEvent(context(), "watch_duration", params);
    }

    @Override
    public void handleShareResult(Context context, int platform, int result, String shareId, int bizType) {
        AppLog.logLiveCommon(TAG, "share " + platform + " " + result + " " + shareId + " " + bizType);
    }

    @Override
    public String getOssEndpoint() {
        // Storage endpoints reuse the API host, and the inner endpoint returns the same value.
        return com.solrino.base.AppManager.getInstance().getApiHost();
    }

    @Override
    public String getOssInnerEndpoint() {
        return getOssEndpoint();
    }

    @Override
    public long getGroupActivityId() {
        return groupActivityId;
    }

    @Override
    public void setGroupActivityId(long groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    @Override
    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    @Override
    public void setChatRoomJoined(boolean joined) {
        this.chatRoomJoined = joined;
    }

    @Override
    public String getHostIp() {
        // Both host getters return the rtmp IP held by AppManager, which is null until
        // setRtmpHostIp runs.
        return AppManager.getInstance().getRtmpHostIp();
    }

    @Override
    public String getRtmpIp() {
        return AppManager.getInstance().getRtmpHostIp();
    }

    @Override
    public String getIp() {
        return AppConstants.clientIp;
    }

    @Override
    public int getNetworkType() {
        return NetworkUtil.getNetworkType(AppManager.getInstance().getContext());
    }

    @Override
    public String getUserId() {
        // The uid as decimal text, whatever LoginInfoManager returns when nobody is logged in.
        return String.valueOf(LoginInfoManager.getInstance().getUid());
    }

    @Override
    public String getAccessToken() {
        return LoginInfoManager.getInstance().getAccessToken();
    }

    @Override
    public boolean isWechatInstalled(Context context) {
        try {
            // getPackageInfo throws when the package is not installed; the catch turns that and
            // any other failure into false.
            return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 支付渠道不可用: 没有可用的支付 SDK
     */
    @Override
    public boolean isPayChannelEnabled(Context context) {
        return false;
    }

    @Override
    public boolean isTestEnv() {
        return com.solrino.base.AppManager.getInstance().getConfig().isTestEnvironment();
    }

    @Override
    public void showRecharge(Context context, long balance, int from) {
        UserRechargeActivity.start(context, balance, from);
    }

    /**
     * 有自己声音的页面 (私信语音, 视频, 配音, 约陪聊) 开始播放前, 停止动态里正在播放的音频
     */
    @Override
    public void stopAudioPlayback() {
        // Shared by onPageStart, onPageResume and the dubbing and video hooks, so each of them
        // silences the same player.
        com.solrino.base.user.ServiceLocator.getInstance().getMediaService().stopPlayer();
    }

    @Override
    public void onDubbingLaunch() {
        stopAudioPlayback();
    }

    @Override
    public void onVideoPageOpened() {
        stopAudioPlayback();
    }

    @Override
    public void notifyVideoPageStarted() {
        stopAudioPlayback();
    }

    @Override
    public void onVideoPlayerOpened() {
        stopAudioPlayback();
    }

    @Override
    public void switchAccountType() {
        // Flips 0 to 1 and turns any non-zero value into 0, so two calls return mode to where it
        // started.
        mode = mode == 0 ? 1 : 0;
    }

    @Override
    public boolean hasCreatedQa() {
        // the login data keeps the novel id of the Q&A story the user uploaded (QaPresenter)
        return LoginInfoManager.getInstance().getLoginData() != null
                && LoginInfoManager.getInstance().getLoginData().getTalkerNovelId() != 0;
    }

    @Override
    public boolean isSayHelloEnabled() {
        return true;
    }

    @Override
    public void init() {
        // init and prepare both only mark the helper ready for isReady.
        ready = true;
    }

    @Override
    public void prepare() {
        ready = true;
    }
}

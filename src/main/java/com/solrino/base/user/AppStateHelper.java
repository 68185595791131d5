/*
 * Declares the app-wide services one implementation provides to base code: event bus setup,
 * refresh and paging state, progress and event reporting, tokens and names, configuration, a
 * timer, page lifecycle hooks, network and environment checks, OSS endpoints, and several
 * navigation and playback entry points. Nearly every member is abstract. The default methods hold
 * no state: each forwards to one abstract method under another name, except post, which calls the
 * static EventBusHelper directly.
 */
package com.solrino.base.user;

import android.content.Context;
import android.os.Handler;

import com.solrino.base.BaseWebFragment;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;

import org.greenrobot.eventbus.EventBusBuilder;

import java.util.ArrayList;

public interface AppStateHelper {

    void register(EventBusBuilder builder);

    boolean checkState(Context context);

    void setRefresh(boolean refresh);

    void setData(Object data);

    void setSource(String topTab, String tab);

    void setLastId(long id);

    void setVirtualModels(ArrayList<DataSingleVirtualModel> models);

    void reportProgress(String id, long nanoTime, String extra, float progress);

    void recordEvent(long newTime, String reportEvent, double distanceWithNow);

    int getStateCode();

    void showAdv(DataAdv adv, int advType, int topTab, String videoId);

    void openPage(Context context, long liveRoomId, int liveRoomStatus);

    void reportError(Exception e);

    /**
     * Second openPage overload. A call such as openPage(ctx, 5, 1) binds to the three-argument
     * form, because 5 widens to its long room id; this form needs an Object plus type, source and
     * fromType.
     */
    void openPage(Context context, Object obj, int type, String source, int fromType);

    void setFlag(String noStateAndError, boolean isDesc);

    void setEnabled(boolean track);

    BaseWebFragment createWebFragment(String url, String title, String source);

    Handler getHandler();

    boolean checkFlag(String openResult);

    boolean checkEnabled(String errorM);

    String getTokenB();

    void setTokenA(String tokenA);

    void setTokenB(String tokenB);

    void clearState();

    long getTime();

    DataTag getTagTwo();

    DataCommonConfiguration getCommonConfiguration();

    int getMode();

    DataTag getTagOne();

    String getNameA();

    String getTokenA();

    String getNameB();

    String getNameC();

    String getNameD();

    boolean isReady();

    DataConfiguration getConfiguration();

    void startTimer();

    void stopTimer();

    /**
     * Unlike startTimer and stopTimer, pauseTimer returns a boolean; the interface leaves its
     * meaning to the implementation.
     */
    boolean pauseTimer();

    int getCount();

    void resetMode();

    boolean isOpen();

    /** 页面 (Activity 或 Fragment) 销毁 */
    void onPageDestroy(Object page);

    void onPageStart();

    void onPageResume();

    void reportAction(String action);

    void recordAction(String action);

    void logEvent(String event);

    void restartApp();

    void onHostLiveEnded();

    void onCreateLiveClosed();

    void recordPublishTime(String type);

    void recordSentGift(long goodsId, String goodsName, double price);

    void reportWatchDuration(String mediaType, long roomId, String title, long duration);

    void handleShareResult(Context context, int platform, int result, String shareId, int bizType);

    String getOssEndpoint();

    String getOssInnerEndpoint();

    long getGroupActivityId();

    void setGroupActivityId(long groupActivityId);

    void setPartyId(long partyId);

    void setChatRoomJoined(boolean joined);

    /** 推流/播放使用的本机 IP 与 RTMP 服务 IP */
    String getHostIp();

    String getRtmpIp();

    String getIp();

    int getNetworkType();

    String getUserId();

    String getAccessToken();

    boolean isWechatInstalled(Context context);

    boolean isPayChannelEnabled(Context context);

    boolean isTestEnv();

    void showRecharge(Context context, long balance, int from);

    void stopAudioPlayback();

    void onDubbingLaunch();

    void onVideoPageOpened();

    void notifyVideoPageStarted();

    void onVideoPlayerOpened();

    void switchAccountType();

    boolean hasCreatedQa();

    boolean isSayHelloEnabled();

    void init();

    void prepare();

    /**
     * Passes the exception to reportError unchanged, so overriding reportError alone changes both
     * entry points.
     */
    default void reportException(Exception e) {
        reportError(e);
    }

    /**
     * Forwards the builder to register; calling both initEventBus and register passes the same
     * builder twice.
     */
    default void initEventBus(EventBusBuilder builder) {
        register(builder);
    }

    default void setNeedRefresh(boolean refresh) {
        setRefresh(refresh);
    }

    /**
     * getMainHandler and getChatService both return whatever getHandler returns; they are the same
     * Handler unless an implementation overrides them.
     */
    default Handler getMainHandler() {
        return getHandler();
    }

    default Handler getChatService() {
        return getHandler();
    }

    /**
     * Posts an event on the app's event bus.
     */
    default void post(Object event) {
        // A static call that ignores the implementing object, so an implementation changes where
        // post sends events only by overriding post itself.
        com.solrino.base.event.EventBusHelper.post(event);
    }

    /**
     * Hands the same list to setVirtualModels; nothing is copied or filtered here.
     */
    default void saveVirtualModels(ArrayList<DataSingleVirtualModel> models) {
        setVirtualModels(models);
    }
}

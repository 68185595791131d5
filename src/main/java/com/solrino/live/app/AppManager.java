/*
 * Process-wide singleton that the application initializes once with its Application; after that it
 * serves resources and strings, holds resolved host IPs and the HttpDns service, and keeps the
 * policy-agreement flag in preferences. A lifecycle tracker registered in init records the last
 * resumed activity, a started-activity count that drives TalkerApplication.isForeground, and a
 * count of live MainActivity instances. sendCommonPush hands a push to that resumed activity. The
 * youth-mode timer reposts itself on the main looper every two minutes until a curfew or play-time
 * check opens a dialog, or until cancelYouthTimer stops it.
 */
package com.solrino.live.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.youth.YouthDialogActivity;
import com.solrino.live.BuildConfig;
import com.solrino.live.main.MainActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.person.localstate.YouthPlayTimeTracker;

import java.lang.ref.WeakReference;

/**
 * 应用级单例: 持有 Application, 隐私协议状态, rtmp/H5 域名解析结果, HttpDns 服务,
 * 青少年模式计时, 以及前台页面 (用于应用内推送).
 */
public class AppManager {

    private static final String TAG = "AppManager";

    /**
     * 青少年模式计时周期, 与 YouthPlayTimeTracker 每次累加的时长一致
     */
    private static final long YOUTH_TIMER_PERIOD = 120000L;

    /**
     * 未同意隐私协议或未登录时收到的外部跳转, 进入首页后再处理
     */
    public static Intent sharedIntent;

    /**
     * Static, so getHttpDnsService works without the instance, although only the instance setter
     * writes it.
     */
    private static HttpDnsService httpDnsService;

    private Application application;
    private String rtmpHostIp;
    private String h5HostIp;
    /**
     * Weak so the tracker never keeps an activity alive; it is set on every resume and not cleared
     * on pause, so it names the last resumed activity.
     */
    private WeakReference<Activity> topActivity;
    private int mainActivityCount;
    /**
     * Bound to the main looper, so youthTick always runs on the UI thread whoever calls
     * resumeYouthTimer.
     */
    private final Handler youthHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps a second chain of youthTick posts from starting; it is set in resumeYouthTimer and
     * cleared by cancelYouthTimer or by a tick that opens a dialog.
     */
    private boolean youthTimerRunning;

    private final Runnable youthTick = new Runnable() {
        @Override
        public void run() {
            onYouthTick();
        }
    };

    private AppManager() {
    }

    public static AppManager getInstance() {
        // Holder is initialized only on the first call, and JVM class initialization makes that
        // single construction thread-safe.
        return Holder.INSTANCE;
    }

    /**
     * 由 TalkerApplication.onCreate 调用, 之后 getContext 才可用
     */
    void init(Application application) {
        this.application = application;
        // Calling init a second time would register a second tracker, doubling every count it
        // keeps.
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Resources getResources() {
        return application.getResources();
    }

    public String getString(int resId) {
        return application.getString(resId);
    }

    /**
     * This and the next two methods are aliases that all return getString(resId).
     */
    public String getString2(int resId) {
        return getString(resId);
    }

    public String getStringRes(int resId) {
        return getString(resId);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public static HttpDnsService getHttpDnsService() {
        return httpDnsService;
    }

    public void setHttpDnsService(HttpDnsService service) {
        httpDnsService = service;
    }

    public String getRtmpHostIp() {
        return rtmpHostIp;
    }

    public void setRtmpHostIp(String rtmpHostIp) {
        this.rtmpHostIp = rtmpHostIp;
        AppLog.logLiveCommon(TAG, "rtmp host ip = " + rtmpHostIp);
    }

    public String getH5HostIp() {
        return h5HostIp;
    }

    public void setH5HostIp(String h5HostIp) {
        this.h5HostIp = h5HostIp;
    }

    /**
     * 测试环境开关 (调试包连测试环境)
     */
    public boolean isJPushDebugMode() {
        return BuildConfig.DEBUG;
    }

    /**
     * 调试包不上报崩溃
     */
    public boolean shouldDisableCrashReport() {
        return BuildConfig.DEBUG;
    }

    /**
     * 记录用户已同意隐私协议, 启动页据此决定是否再弹协议框
     */
    public void agreePolicy(boolean agree) {
        PrefsHelper.putValue(application, AppConstants.USER_HAS_AGREE_POLICY, agree);
    }

    public boolean getPolicyAgreed() {
        Object agreed = PrefsHelper.getValue(application, AppConstants.USER_HAS_AGREE_POLICY, false);
        // The instanceof check turns a missing or non-Boolean stored value into false.
        return agreed instanceof Boolean && (Boolean) agreed;
    }

    public boolean isMainActivityStarted() {
        return mainActivityCount > 0;
    }

    /**
     * 把应用内推送交给前台页面展示
     */
    public void sendCommonPush(final DataJPushInfo info) {
        // The activity may already be collected or finishing; only a live BaseActivity can show
        // the view, and runOnUiThread moves the call onto the UI thread when the push arrives on
        // another thread.
        final Activity activity = topActivity == null ? null : topActivity.get();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) activity).addCommonPushView(info);
                }
            });
        }
    }

    /**
     * 青少年模式开启时开始计时
     */
    public void resumeYouthTimer() {
        // The key is per user, the prefix plus the uid, the same key HostAppState.isOpen reads;
        // any status other than 1 means youth mode is off.
        int status = (int) PrefsHelper.getValue(application,
                "youth_model_status" + LoginInfoManager.getInstance().getUid(), 0);
        if (status != 1 || youthTimerRunning) {
            return;
        }
        youthTimerRunning = true;
        YouthPlayTimeTracker.lastResumeTime = System.currentTimeMillis();
        youthHandler.postDelayed(youthTick, YOUTH_TIMER_PERIOD);
    }

    /**
     * @param savePlayTime 是否把本次已播放时长记下
     */
    public void cancelYouthTimer(boolean savePlayTime) {
        // The pending tick is removed first, so none can fire after cancel; play time is flushed
        // only when a run was actually in progress.
        youthHandler.removeCallbacks(youthTick);
        if (youthTimerRunning && savePlayTime) {
            YouthPlayTimeTracker.flushPlayTime();
        }
        youthTimerRunning = false;
    }

    private void onYouthTick() {
        // A tick that still runs after cancel does nothing.
        if (!youthTimerRunning) {
            return;
        }
        // The curfew check runs before the limit check, so when isInTimeRange(0, 6) holds the
        // curfew dialog wins even if the limit is also reached; neither dialog branch reposts,
        // which ends the chain.
        if (YouthPlayTimeTracker.isInTimeRange(0, 6)) {
            youthTimerRunning = false;
            YouthDialogActivity.start(application, YouthDialogActivity.MODE_CURFEW);
        } else if (YouthPlayTimeTracker.updateAndCheckLimit()) {
            youthTimerRunning = false;
            YouthDialogActivity.start(application, YouthDialogActivity.MODE_ADDICTED);
        } else {
            youthHandler.postDelayed(youthTick, YOUTH_TIMER_PERIOD);
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Activities started but not yet stopped; when a stop brings it to zero or below, it is
         * reset to 0 and the app is marked as background.
         */
        private int startedCount;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MainActivity) {
                mainActivityCount++;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            TalkerApplication.isForeground = true;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount <= 0) {
                startedCount = 0;
                TalkerApplication.isForeground = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Paired with the increment in onActivityCreated, so isMainActivityStarted stays true
            // while any MainActivity instance exists.
            if (activity instanceof MainActivity) {
                mainActivityCount--;
            }
        }
    }

    private static class Holder {
        private static final AppManager INSTANCE = new AppManager();
    }
}

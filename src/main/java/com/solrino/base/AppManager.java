/*
 * Process-wide singleton that keeps the AppConfig given to init and exposes its context, hosts and
 * flags. init also records app start times in shared preferences, moving the previous start into a
 * last-start key. It then registers lifecycle callbacks that remember the most recently created or
 * resumed activity. Most getters return null until init has run.
 */
package com.solrino.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PrefsHelper;

import java.lang.ref.WeakReference;

public class AppManager {

    /** System property naming the API base URL. */
    public static final String API_BASE_URL_KEY = "talker.api.base_url";
    /** System property naming the log upload base URL. */
    public static final String LOG_BASE_URL_KEY = "talker.log.base_url";
    /**
     * Fallback for both the API host and the log host when neither the config nor the system
     * property supplies a value.
     */
    private static final String DEFAULT_API_BASE_URL = "http://127.0.0.1:18080/";

    private AppConfig config;

    private long startTime;

    /**
     * Held weakly so the tracked activity can still be collected; null until an activity is seen.
     */
    private WeakReference<Activity> currentActivity;

    private AppManager() {
    }

    public void logAppStart() {
        // Must run after init: config is dereferenced here without a null check.
        AppLog.initLogger(AppManager.getInstance().getContext(), AppManager.getInstance().config.isDebugLog());
    }

    public static AppManager getInstance() {
        // The holder class is initialised on the first call, which creates the single instance
        // lazily and only once.
        return AppManager.Holder.INSTANCE;
    }

    /**
     * config must be set first, because recordStartTime and trackActivities both reach the context
     * through it. Calling init a second time registers the lifecycle callbacks a second time.
     */
    public void init(AppConfig config) {
        this.config = config;
        this.startTime = System.currentTimeMillis();

        recordStartTime();
        trackActivities();
    }

    /**
     * Keeps the most recently resumed activity, when the config context is the application.
     */
    private void trackActivities() {
        Context context = getContext();
        if (!(context instanceof Application)) {
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the field only when the destroyed activity is the one tracked, so
                // destroying an older activity after a newer one has resumed keeps the newer one.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * The app settings are the config passed to init.
     */
    public AppConfig getSettings() {
        return config;
    }

    /**
     * getSettings, getAppInfo and getConfig all return the same object.
     */
    public AppConfig getAppInfo() {
        return config;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public Context getContext() {
        return config == null ? null : config.getContext();
    }

    public String getApiHost() {
        // A non-empty app id from the config is returned as the API host itself, taking precedence
        // over the system property.
        if (config != null && !TextUtils.isEmpty(config.getAppId())) {
            return config.getAppId();
        }

        // The API base URL is a setting (the same one ApiUrls reads), so runs can point it at a
        // server on this machine.
        return System.getProperty(API_BASE_URL_KEY, DEFAULT_API_BASE_URL);
    }

    public String getLogHost() {
        // In the same way, a non-empty app secret is returned as the log host.
        if (config != null && !TextUtils.isEmpty(config.getAppSecret())) {
            return config.getAppSecret();
        }
        // Like the API host, the log host is a setting that defaults to this machine.
        return System.getProperty(LOG_BASE_URL_KEY, DEFAULT_API_BASE_URL);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * The read must happen before the overwrite below. The cast needs the stored value to be a
     * Long, and on a first run the -1 default is what gets stored as the last start. Example: a
     * stored current start of 1000 and a clock of 2000 leave last = 1000 and current = 2000.
     */
    private void recordStartTime() {
        //上次记录的应用启动时间
        long startTime = (Long) PrefsHelper.getValue(getContext(), "SP_KEY_CURRENT_APP_START_TIME", -1L);
        //持久化【上次应用启动时间】到shared_prefs
        PrefsHelper.putValue(getContext(), "SP_KEY_APP_LAST_START_TIME", startTime);
        //持久化【当前应用启动时间】到shared_prefs
        PrefsHelper.putValue(getContext(), "SP_KEY_CURRENT_APP_START_TIME", System.currentTimeMillis());
    }

    private static class Holder {
        private static AppManager INSTANCE = new AppManager();
    }
}

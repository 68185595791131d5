package com.solrino.base;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.library.utils.general.AppInfoUtil;

public class AppManager {

    private AppConfig config;

    private long startTime;

    private AppManager() {
    }

    public void logAppStart() {
        // Requires init to have run first; with no config this throws.
        AppLog.initLogger(AppManager.getInstance().getContext(), AppManager.getInstance().config.isDebugLog());
    }

    public static AppManager getInstance() {
        return AppManager.Holder.INSTANCE;
    }

    public void init(AppConfig config) {
        this.config = config;
        this.startTime = System.currentTimeMillis();

        recordStartTime();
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
        // A non-empty app id overrides the API host; otherwise the host is built from the
        // installed version name.
        if (config != null && !TextUtils.isEmpty(config.getAppId())) {
            return config.getAppId();
        }

        return "https://api-host.example/api/v" + AppInfoUtil.getVersionName(getContext()) + "/";
    }

    public String getLogHost() {
        // A non-empty app secret likewise overrides the log host.
        if (config != null && !TextUtils.isEmpty(config.getAppSecret())) {
            return config.getAppSecret();
        }
        return "http://log-host.example/";
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Takes an int, so a value in milliseconds since the epoch cannot be passed without narrowing.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * The previous launch time is copied to the last-start key before the current time replaces
     * it; on first launch it stores -1.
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

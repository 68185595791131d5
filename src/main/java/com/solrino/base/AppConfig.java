/*
 * Holds the app-wide settings (ids, locale, version, channel, platform, debug flags) that a caller
 * fills in through the nested Builder and fixes with build(). Building has a side effect: the
 * constructor pushes every callback and navigator the builder holds into the ServiceLocator
 * singleton, so other code reaches them through ServiceLocator rather than through this object.
 * The three test-environment checks and getAppKey are derived from the stored debug flag and app
 * name. isYouthModeOpened reads live state from the registered common service each time it is
 * called.
 */
package com.solrino.base;

import android.content.Context;

import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.ContentNavigator;
import com.solrino.base.user.ContextLauncher;
import com.solrino.base.user.FileProviderHelper;
import com.solrino.base.user.AppStateHelper;
import com.solrino.base.user.LogCenterCallback;
import com.solrino.base.user.LoginCallback;
import com.solrino.base.user.LoginNavigator;
import com.solrino.base.user.MainNavigator;
import com.solrino.base.user.MediaNavigator;
import com.solrino.base.user.NobleCenterNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.ShareNavigator;
import com.solrino.base.user.TimelineNavigator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.user.YueHuaLiveNavigator;

import java.util.Locale;

public class AppConfig {

    /**
     * Builder default for appName, and so also what getAppKey returns when the builder's
     * setAppName is never called.
     */
    public static final String DEFAULT_APP_NAME = "sampleapp";
    /**
     * Builder default for versionName (not for versionCode, which defaults to 0), so an unset
     * version name reads "111".
     */
    private static final String DEFAULT_VERSION_CODE = "111";
    /**
     * Builder default for platform, kept as a string like the other ids.
     */
    private static final String DEFAULT_PLATFORM = "2";

    private Context context;
    private String appId;
    private String appSecret;
    private Locale locale;
    private String appName;
    private String versionName;
    private int versionCode;
    private boolean debugLog;
    /**
     * Starts as true here, but the constructor always overwrites it with the builder's value,
     * whose own default is also true.
     */
    private boolean enableStats = true;
    private boolean debug;
    private String channel;
    private String platform;

    /**
     * The builder's values are copied once, so changing the builder afterwards does not reach a
     * config that is already built.
     */
    private AppConfig(Builder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.appSecret = builder.appSecret;
        this.locale = builder.locale;
        this.versionCode = builder.versionCode;
        this.appName = builder.appName;
        this.versionName = builder.versionName;
        this.channel = builder.channel;
        this.platform = builder.platform;

        // Each setter below receives the builder field as it is, so any callback or navigator left
        // unset is passed as null. The pairing comes from this code, not from the names: for
        // example loginNavigator is stored as the chat service, mediaNavigator as the video module
        // service and nobleCenterNavigator as the config service. Check this list before changing
        // a lookup on ServiceLocator.
        ServiceLocator.getInstance().setLoginService(builder.loginCallback);
        ServiceLocator.getInstance().setAccountService(builder.userInfoProvider);
        ServiceLocator.getInstance().setLogCenterService(builder.logCenterCallback);
        ServiceLocator.getInstance().setCommonService(builder.appStateHelper);
        ServiceLocator.getInstance().setShareService(builder.shareNavigator);
        ServiceLocator.getInstance().setExtraService(builder.contentNavigator);
        ServiceLocator.getInstance().setMediaService(builder.timelineNavigator);
        ServiceLocator.getInstance().setChatService(builder.loginNavigator);
        ServiceLocator.getInstance().setPermissionService(builder.fileProviderHelper);
        ServiceLocator.getInstance().setLiveModuleService(builder.yueHuaLiveNavigator);
        ServiceLocator.getInstance().setImModuleService(builder.chatRoomNavigator);
        ServiceLocator.getInstance().setPersonModuleService(builder.mainNavigator);
        ServiceLocator.getInstance().setConfigService(builder.nobleCenterNavigator);
        ServiceLocator.getInstance().setVideoModuleService(builder.mediaNavigator);
        ServiceLocator.getInstance().setGroupModuleService(builder.contextLauncher);
        ServiceLocator.getInstance().setConfigService(builder.nobleCenterNavigator);
        // The debug flag is copied from the builder.
        this.debug = builder.debug;
        this.debugLog = builder.debugLog;
        this.enableStats = builder.enableStats;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Changing debug after build also changes isTestServer, isTestEnvironment and isDebugEnv,
     * because all three return this same field.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * channel has no builder default, so getChannel returns null unless setChannel was called here
     * or on the builder.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppName() {
        return appName;
    }

    public Locale getLocale() {
        return locale;
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    public boolean isEnableStats() {
        return enableStats;
    }

    /**
     * 0 unless the builder's setVersionCode was called.
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * A debug config talks to the test environment.
     */
    public boolean isTestServer() {
        return debug;
    }

    /**
     * Same value as isTestServer and isDebugEnv; all three only read debug.
     */
    public boolean isTestEnvironment() {
        return debug;
    }

    public boolean isDebugEnv() {
        return debug;
    }

    /**
     * The IM login key is the app name.
     */
    public String getAppKey() {
        // With the builder default this returns "sampleapp".
        return appName;
    }

    /**
     * Visitors (not logged in) may enter rooms.
     */
    public boolean allowVisitor() {
        // Fixed at true; no field or builder setting changes it.
        return true;
    }

    /**
     * Youth mode is kept by the common service.
     */
    public boolean isYouthModeOpened() {
        // Returns false when no common service is registered, so a call made before setup reads as
        // off instead of throwing.
        AppStateHelper helper = ServiceLocator.getInstance().getCommonService();
        return helper != null && helper.isOpen();
    }

    /**
     * Mutable collector for AppConfig: every setter returns this for chaining, and only build()
     * creates the config and triggers the service registration.
     */
    public static class Builder {
        private Context context;
        private String appId;
        private String appSecret;
        /**
         * Used unless setLocale replaces it.
         */
        private Locale locale = Locale.CHINA;
        private String appName = DEFAULT_APP_NAME;
        private int versionCode;
        private String versionName = DEFAULT_VERSION_CODE;
        private boolean debugLog;
        private boolean enableStats = true;
        private boolean debug = false;
        private String channel;
        private String platform = DEFAULT_PLATFORM;

        private LoginCallback loginCallback;
        private UserInfoProvider userInfoProvider;
        private LogCenterCallback logCenterCallback;
        private AppStateHelper appStateHelper;
        private ShareNavigator shareNavigator;
        private ContentNavigator contentNavigator;
        private TimelineNavigator timelineNavigator;
        private LoginNavigator loginNavigator;
        private FileProviderHelper fileProviderHelper;
        private YueHuaLiveNavigator yueHuaLiveNavigator;
        private ChatRoomNavigator chatRoomNavigator;
        private MainNavigator mainNavigator;
        private MediaNavigator mediaNavigator;
        private ContextLauncher contextLauncher;
        private NobleCenterNavigator nobleCenterNavigator;

        public Builder(Context context) {
            // Stores the application context, so a config built from an activity does not keep
            // that activity alive; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDebugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setLocale(Locale locale) {
            this.locale = locale;
            // The locale is also assigned to this static field at call time, so the default
            // Locale.CHINA never reaches it unless setLocale is called.
            me.nereo.multi_image_selector.c_2.a = locale;
            return this;
        }

        public Builder setLoginCallback(LoginCallback loginCallback) {
            this.loginCallback = loginCallback;
            return this;
        }

        public Builder setUserInfoProvider(UserInfoProvider userInfoProvider) {
            this.userInfoProvider = userInfoProvider;
            return this;
        }

        public Builder setFileProviderHelper(FileProviderHelper fileProviderHelper) {
            this.fileProviderHelper = fileProviderHelper;
            return this;
        }

        public Builder setEnableStats(boolean enableStats) {
            this.enableStats = enableStats;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setLogCenterCallback(LogCenterCallback logCenterCallback) {
            this.logCenterCallback = logCenterCallback;
            return this;
        }

        public Builder setAppStateHelper(AppStateHelper appStateHelper) {
            this.appStateHelper = appStateHelper;
            return this;
        }

        public Builder setShareNavigator(ShareNavigator shareNavigator) {
            this.shareNavigator = shareNavigator;
            return this;
        }

        public Builder setContentNavigator(ContentNavigator contentNavigator) {
            this.contentNavigator = contentNavigator;
            return this;
        }

        public Builder setTimelineNavigator(TimelineNavigator timelineNavigator) {
            this.timelineNavigator = timelineNavigator;
            return this;
        }

        public Builder setLoginNavigator(LoginNavigator loginNavigator) {
            this.loginNavigator = loginNavigator;
            return this;
        }

        public Builder setYueHuaLiveNavigator(YueHuaLiveNavigator yueHuaLiveNavigator) {
            this.yueHuaLiveNavigator = yueHuaLiveNavigator;
            return this;
        }

        public Builder setChatRoomNavigator(ChatRoomNavigator chatRoomNavigator) {
            this.chatRoomNavigator = chatRoomNavigator;
            return this;
        }

        public Builder setMainNavigator(MainNavigator mainNavigator) {
            this.mainNavigator = mainNavigator;
            return this;
        }

        public Builder setMediaNavigator(MediaNavigator mediaNavigator) {
            this.mediaNavigator = mediaNavigator;
            return this;
        }

        public Builder setContextLauncher(ContextLauncher contextLauncher) {
            this.contextLauncher = contextLauncher;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }


        public AppConfig build() {
            // Each call makes a new AppConfig, and the constructor calls the ServiceLocator
            // setters again with this builder's current values.
            return new AppConfig(this);
        }

        public Builder setNobleCenterNavigator(NobleCenterNavigator nobleCenterNavigator) {
            this.nobleCenterNavigator = nobleCenterNavigator;
            return this;
        }
    }

}

/*
 * Holds the settings for one media session: app credentials, user and room ids, provider and
 * business type strings, preferred capture and mix sizes, log-upload options and a
 * WBRtcServiceConfigCallback. Two nested builders fill it. InitBuilder supplies the app, user,
 * local-room, role and log fields, and PKBuilder supplies only the remote room and callback; every
 * field a builder doesn't set keeps its declared default. Every field except TAG and sdkVersion is
 * public, so callers can use the fields directly or through the getters. The package-private reset
 * puts most fields back to empty strings or defaults so the instance can be reused.
 */
package com.weibo.medialog;

import com.weibo.mortredlive.adapter.WBRtcServiceConfigCallback;

public final class MediaCfgParams {
    private static final String TAG = "MediaCfgParams";
    /**
     * The string "1" is also what InitBuilder and reset use, so an instance built any of the three
     * ways starts with "1" here unless a caller overwrites it.
     */
    public String provider = "1";
    public String businessType = "1";
    public String appId;
    public String token;
    public String appVersion;
    public String versionCode;
    private String sdkVersion;
    public String userId;
    public String localRoomId;
    public String remoteRoomId;
    public WBRtcServiceConfigCallback callback;
    /**
     * A new instance starts at -1, but reset assigns 1, so a reset instance and a fresh one hold
     * different values here.
     */
    public int videoLevel = -1;
    public boolean isHost;

    /**
     * Neither constructor nor reset assigns this field, so it stays 0 unless a caller writes it
     * directly.
     */
    public int useRole = 0;
    /**
     * The preferred sizes default to 720 wide by 1280 high, taller than wide. No builder sets
     * them, so callers assign them after construction; reset restores these defaults.
     */
    public int prefWidth = 720;
    public int prefHigh = 1280;
    public int prefMixWidth = 720;
    public int prefMixHigh = 1280;
    /**
     * InitBuilder supplies these two values, but reset leaves them unchanged, so they survive a
     * reset.
     */
    public boolean wlogUsedbyApp = true;
    public int mediaLogUpdataType = 2;

    public int isLand = 0;

    /**
     * Identity strings become empty strings rather than null, so toString prints '' for them
     * afterwards. Setting callback to null stops the instance from holding the listener. useRole,
     * wlogUsedbyApp and mediaLogUpdataType are not touched.
     */
    void reset() {
        appId = "";
        token = "";
        appVersion = "";
        versionCode = "";
        sdkVersion = "";
        userId = "";
        localRoomId = "";
        remoteRoomId = "";
        provider = "1";
        businessType = "1";
        callback = null;
        isLand = 0;
        videoLevel = 1;
        isHost = false;
        prefWidth = 720;
        prefHigh = 1280;
        prefMixWidth = 720;
        prefMixHigh = 1280;
    }

    public MediaCfgParams() {
    }

    /**
     * Copies the builder's public fields one at a time. sdkVersion, videoLevel, isLand and the
     * preferred sizes are not taken from the builder, so they keep their declared defaults, for
     * example videoLevel -1.
     */
    public MediaCfgParams(InitBuilder builder) {
        appId = builder.appId;
        token = builder.token;
        appVersion = builder.appVersion;
        versionCode = builder.versionCode;
        userId = builder.userId;
        localRoomId = builder.localRoomId;
        remoteRoomId = builder.localRoomId;

        provider = builder.provider;
        wlogUsedbyApp = builder.wlogUsedbyApp;
        mediaLogUpdataType = builder.mediaLogUpdataType;

        businessType = builder.businessType;
        isHost = builder.isHost;
        callback = builder.callback;
    }

    public MediaCfgParams(PKBuilder builder) {
        remoteRoomId = builder.remoteRoomId;
        callback = builder.callback;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocalRoomId() {
        return localRoomId;
    }

    public void setLocalRoomId(String localRoomId) {
        this.localRoomId = localRoomId;
    }

    public String getRemoteRoomId() {
        return remoteRoomId;
    }

    public void setRemoteRoomId(String remoteRoomId) {
        this.remoteRoomId = remoteRoomId;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public WBRtcServiceConfigCallback getCallback() {
        return callback;
    }

    public void setCallback(WBRtcServiceConfigCallback callback) {
        this.callback = callback;
    }

    public int getIsLand() {
        return isLand;
    }

    public void setIsLand(int isLand) {
        this.isLand = isLand;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int level) {
        videoLevel = level;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean role) {
        isHost = role;
    }

    @Override
    public String toString() {
        // Prints the identity, room, provider, orientation, level and role fields. The preferred
        // sizes, useRole and the two log-upload settings are not printed.
        return "MediaCfgParams{" +
                "appId='" + appId + '\'' +
                ", token='" + token + '\'' +
                ", appVer='" + appVersion + '\'' +
                ", verCode='" + versionCode + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", userId='" + userId + '\'' +
                ", localRoomID='" + localRoomId + '\'' +
                ", remoteRoomID='" + remoteRoomId + '\'' +
                ", provider='" + provider + '\'' +
                ", businessType='" + businessType + '\'' +
                ", callback=" + callback +
                ", isLand=" + isLand +
                ", videoLevel=" + videoLevel +
                ", isHost=" + isHost +
                '}';
    }

    public void print() {
    }

    public static String getTAG() {
        return TAG;
    }

    /**
     * Callers assign the public fields and then call build(). Its defaults for provider,
     * businessType, wlogUsedbyApp and mediaLogUpdataType match those of MediaCfgParams, so leaving
     * them unset gives the same values. Each build() makes a new instance, so one builder can
     * produce several.
     */
    public static class InitBuilder {

        public String provider = "1";
        public String businessType = "1";
        public boolean wlogUsedbyApp = true;
        public int mediaLogUpdataType = 2;
        public String appId;
        public String token;
        public String appVersion;
        public String versionCode;
        public String userId;
        public String localRoomId;
        public boolean isHost;
        public WBRtcServiceConfigCallback callback;

        public MediaCfgParams build() {
            return new MediaCfgParams(this);
        }
    }

    /**
     * build() returns an instance where only remoteRoomId and callback come from here. Everything
     * else keeps its declared default, for example appId null, provider "1" and videoLevel -1.
     */
    public static class PKBuilder {

        public String remoteUserId;
        public String remoteRoomId;
        public WBRtcServiceConfigCallback callback;

        public MediaCfgParams build() {
            return new MediaCfgParams(this);
        }
    }
}

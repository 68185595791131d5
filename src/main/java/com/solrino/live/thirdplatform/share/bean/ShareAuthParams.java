/*
 * Mutable holder passed between share and sign-in code and stored field by field by
 * SsoConfigHelper; nothing is checked, so every string starts as null and ssoEnabled as false.
 */
package com.solrino.live.thirdplatform.share.bean;

/**
 * 第三方平台授权与分享参数: 各平台的 appId/appKey, 授权回调地址与范围, 以及一次分享的内容.
 */
public class ShareAuthParams {

    /**
     * General app id; SsoAppChecker.authorizeWechat fills it from wechatAppId when empty, and the
     * Weibo and QQ share calls also pass it.
     */
    private String appId;
    /**
     * Passed as the first key to the Weibo share.
     */
    private String appKey;
    private String redirectUrl;
    /**
     * An empty scope is replaced with the WeChat user-info scope by authorizeWechat.
     */
    private String scope;
    /**
     * Set by SsoAppChecker.checkInstalledApps to whether any sign-in client is installed.
     */
    private boolean ssoEnabled;
    private String title;
    private String content;
    private String url;
    /**
     * Remote image used by the QQ share, while imagePath is a local file used by the Weibo and
     * WeChat moments shares.
     */
    private String imageUrl;
    private String imagePath;
    /**
     * Per-platform ids; the WeChat shares and the QQ sign-in and share read these rather than
     * appId.
     */
    private String wechatAppId;
    private String weiboAppKey;
    private String qqAppId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public boolean isSsoEnabled() {
        return ssoEnabled;
    }

    public void setSsoEnabled(boolean ssoEnabled) {
        this.ssoEnabled = ssoEnabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public void setWeiboAppKey(String weiboAppKey) {
        this.weiboAppKey = weiboAppKey;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }
}

/*
 * Result posted once per authorization callback: platform and type are fixed at construction, and
 * the payload is set afterwards to match the type.
 */
package com.solrino.live.thirdplatform.share.event;

import com.solrino.live.thirdplatform.share.bean.OpenAuthToken;
import com.solrino.live.thirdplatform.share.bean.ShareUserInfo;

/**
 * 第三方授权结果事件 (EventBus): 平台 (1 微博, 2 微信, 3 QQ) 与结果类型.
 */
public class BusEvent {

    /**
     * Receivers branch on these ints to know which payload field is filled.
     */
    public static final int TYPE_GET_TOKEN = 0;
    public static final int TYPE_GET_USER = 1;
    public static final int TYPE_FAILURE = 2;
    public static final int TYPE_CANCEL = 3;
    /**
     * 微信授权返回的 code, 由 getAuthToken().getToken() 带出
     */
    public static final int TYPE_WECHAT_CODE = 4;

    /**
     * Platform values start at 1, so 0 matches none of them.
     */
    public static final int PLATFORM_WEIBO = 1;
    public static final int PLATFORM_WECHAT = 2;
    public static final int PLATFORM_QQ = 3;

    private final int platform;
    private final int type;
    /**
     * Set for TYPE_GET_TOKEN and TYPE_WECHAT_CODE; otherwise null.
     */
    private OpenAuthToken authToken;
    /**
     * Set only for TYPE_GET_USER, by the WeChat flow.
     */
    private ShareUserInfo user;
    /**
     * Set only for TYPE_FAILURE; cancel events carry no payload.
     */
    private Exception exception;

    public BusEvent(int platform, int type) {
        this.platform = platform;
        this.type = type;
    }

    public int getPlatform() {
        return platform;
    }

    public int getType() {
        return type;
    }

    public OpenAuthToken getAuthToken() {
        return authToken;
    }

    public void setAuthToken(OpenAuthToken authToken) {
        this.authToken = authToken;
    }

    public ShareUserInfo getUser() {
        return user;
    }

    public void setUser(ShareUserInfo user) {
        this.user = user;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}

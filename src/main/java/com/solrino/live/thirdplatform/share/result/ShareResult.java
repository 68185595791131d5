/*
 * Reports the outcome of a share or login step: a status constant, a type, and a payload. Each
 * constructor fills at most one payload, either a ShareUserInfo, an OpenAuthToken or an Exception,
 * and leaves the others null. Setters can attach more payloads later.
 */
package com.solrino.live.thirdplatform.share.result;

import com.solrino.live.thirdplatform.share.bean.OpenAuthToken;
import com.solrino.live.thirdplatform.share.bean.ShareUserInfo;

/**
 * 分享返回的结果
 */
public class ShareResult {

    /**
     * Values for the status field; STATUS_START marks a step that has begun but not finished.
     */
    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_FAILURE = 1;

    public static final int STATUS_CANCEL = 2;

    public static final int STATUS_START = 3;

    /**
     * These error codes are plain ints; the error field of this class holds an Exception, not one
     * of these codes.
     */
    public static final int ERROR_NONE = 0;

    /**
     * 取消
     */
    public static final int ERROR_CANCEL = 1;
    /**
     * 网络错误
     */
    public static final int ERROR_NETWORK = 2;
    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = 3;

    /**
     * 其他错误
     */
    public static final int ERROR_OTHER = 4;

    /**
     * 状态
     */
    private int status;

    /**
     * 分享类型
     */
    private int type;

    private OpenAuthToken token;

    private ShareUserInfo user;

    private Exception error;

    /**
     * Every constructor sets status and type. Type has no setter, so it is fixed for the life of
     * the object.
     */
    public ShareResult(int status, int type) {
        this.status = status;
        this.type = type;
    }

    /**
     * Leaves token and error null.
     */
    public ShareResult(int status, int type, ShareUserInfo user) {
        this.status = status;
        this.type = type;
        this.user = user;
    }

    /**
     * Leaves user and error null.
     */
    public ShareResult(int status, int type, OpenAuthToken token) {
        this.status = status;
        this.type = type;
        this.token = token;
    }

    /**
     * Leaves user and token null.
     */
    public ShareResult(int status, int type, Exception error) {
        this.status = status;
        this.type = type;
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Setters let one result carry more than one payload, for example a token and a user set on
     * the same instance.
     */
    public void setError(Exception error) {
        this.error = error;
    }

    public void setToken(OpenAuthToken token) {
        this.token = token;
    }

    public void setUser(ShareUserInfo user) {
        this.user = user;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ShareUserInfo getUser() {
        return user;
    }

    public OpenAuthToken getToken() {
        return token;
    }

    public Exception getError() {
        return error;
    }

    public int getType() {
        return type;
    }
}

/*
 * Holds the credentials returned by a third-party login: an open id, an access token, a refresh
 * token and an absolute expiry time in epoch milliseconds.
 */
package com.solrino.live.thirdplatform.share.bean;

/**
 * 标识用户登录时所获得的授权token
 */
public class OpenAuthToken {

    /**
     * openId
     */
    private String openId;

    /**
     * token
     */
    private String token;

    /**
     * refresh token
     */
    private String refreshToken;

    /**
     * 过期时间
     */
    private long expiresTime;

    /**
     * Leaves expiresTime at 0, so any comparison against the current time treats the token as
     * already expired until setExpiresTime is called.
     */
    public OpenAuthToken() {
    }

    /**
     * 构造函数
     *
     * @param openId       用户openid
     * @param token        token
     * @param refreshToken 刷新token
     * @param expiresIn    有效期
     */
    public OpenAuthToken(String openId, String token, String refreshToken, long expiresIn) {
        this.openId = openId;
        this.token = token;
        this.refreshToken = refreshToken;
        // expiresIn is in seconds and is converted to an absolute epoch-millisecond deadline. For
        // example, expiresIn 7200 at a clock of 1,000,000 ms gives 7,201,000. The product is
        // computed in long arithmetic.
        this.expiresTime = System.currentTimeMillis() + expiresIn * 1000;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /**
     * Takes an absolute epoch-millisecond value, unlike the constructor's relative seconds, so
     * callers must convert before setting.
     */
    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    @Override
    public String toString() {
        return "SocialToken# openId=" + openId + ", token=" + token
            + ", refreshToken=" + refreshToken + ", expiresTime=" + expiresTime;
    }
}

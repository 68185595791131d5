/*
 * Serializable holder for one saved login, with the user data, API token and balance, and no logic
 * beyond getters and setters.
 */
package com.solrino.live.user.model;

import com.solrino.live.network.entity.data.DataLogin;

import java.io.Serializable;

/**
 * 本地保存的登录账号: 登录返回的用户信息, 接口令牌 (x-auth-token) 与余额.
 * LoginInfoManager 以 JSON 存进 SharedPreferences, 旧版本以序列化文件保存.
 */
public class LoginAccount implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized files readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private DataLogin userData;
    private String accessToken;
    /**
     * A long that stays 0 until set.
     */
    private long balance;

    public DataLogin getUserData() {
        return userData;
    }

    public void setUserData(DataLogin userData) {
        this.userData = userData;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}

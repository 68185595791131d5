/*
 * Single-method callback invoked once login has ended.
 */
package com.solrino.live.user.login;

public interface LoginCallback {

    /**
     * 登陆结束
     */
    void onFinished();
}

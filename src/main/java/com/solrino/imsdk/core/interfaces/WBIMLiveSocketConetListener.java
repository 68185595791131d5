/*
 * Listener told whether a socket connection succeeded, or failed with an error message.
 */
package com.solrino.imsdk.core.interfaces;

/**
 * 链接状态监听
 */

public interface WBIMLiveSocketConetListener {
    void onConnectSuccess();

    void onConnectFail(String errorMsg);

}

/*
 * Stand-in for the Sina Weibo SDK (old v4 API) sign-in error (WbConnectErrorMessage).
 */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private String errorMessage;
    private String errorCode;

    public WbConnectErrorMessage(String errorMessage, String errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

/*
 * Stand-in for the Sina Weibo SDK (old v4 API) exception (WeiboException).
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}

package com.solrino.base.network;

/**
 * 网络层错误码.
 */
public class NetworkErrorCode {

    private NetworkErrorCode() {
    }

    /** 服务端内部错误 (http 500) */
    public static final int SERVER_ERROR = 500;
}

/*
 * Checked exception holding a message and an int code, 0 until setCode; getCode and getErrorCode
 * both return it.
 */
package com.solrino.base.network;

/**
 * 业务错误: 响应头 code 不为 200 或没有响应体.
 */
public class ApiException extends Exception {

    private int code;

    public ApiException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}

/*
 * Holds the outcome of a request: a type code, an error value, an extra number and an optional
 * exception, with the CODE_ constants naming the states. getResultCode returns the same field as
 * getType. printError prints the stack trace only when an exception was attached.
 */
package com.solrino.base.status;

public class ResultStatus {

    /**
     * 未知错误
     */
    public static final int CODE_UNKNOWN = -1;
    /**
     * 请求成功并且完成
     */
    public static final int CODE_OK = 0;
    /**
     * 加载中
     */
    public static final int CODE_LOADING = 1;
    /**
     * 等待中
     */
    public static final int CODE_PENDING = 2;
    /**
     * 请求失败
     */
    public static final int CODE_FAILED = 3;

    /**
     * 请求取消
     */
    public static final int CODE_CANCELED = 4;

    /**
     * 请求超时
     */
    public static final int CODE_TIMEOUT = 5;

    /**
     * 错误的数据类型
     * <p>
     * 1. 请求的数据类型
     * <p>
     * 2. 收到的数据类型
     */
    private int type;

    /**
     * 错误的值
     * <p>
     * 1. 错误码处理
     */
    private int value;


    /**
     * Extra number carried with the value; it stays 0 unless it is passed to a constructor or set.
     */
    private int extra;

    /**
     * 异常
     */
    private Exception exception;

    /**
     * value and extra default to 0 when they are not given.
     */
    public ResultStatus(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public ResultStatus(int type, int value, int extra) {
        this.type = type;
        this.value = value;
        this.extra = extra;
    }

    public ResultStatus(int type, int extra, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /** 结果码: 0 成功, 1 失败, 2 取消 (即 type) */
    public int getResultCode() {
        return type;
    }

    /** 打印失败时带回的异常 */
    public void printError() {
        if (exception != null) {
            exception.printStackTrace();
        }
    }
}

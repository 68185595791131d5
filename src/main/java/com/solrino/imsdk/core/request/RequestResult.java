/*
 * Defines the result bookkeeping that BaseRequest implements: a state taken from the STATE
 * constants, an error code and an error message, each with a matching setter.
 */
package com.solrino.imsdk.core.request;

/**
 * 网络请求结果函数接口
 * 
 */
public interface RequestResult {

    class STATE {
        public static final int DEFAULT = 0;

        public static final int SUCCESS = 1;

        public static final int ERROR = 2;
    }

    /*
     * 请求结果状态
     */
    int state();

    /*
     * 错误码
     */
    int errorCode();

    /*
     * 错误信息
     */
    String errorMsg();

    void setState(int state);

    void setErrorCode(int errorCode);

    void setErrorMsg(String errorMsg);

}

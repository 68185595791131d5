package com.solrino.base.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * Header of every response envelope (BaseResponse.h): code 200 is success, msg the server's
 * message, time the server time. When alert is set the client shows toastAlert (or msg).
 */
public class BaseHeader implements BaseData {
    private int code;
    private String msg;
    private long time;
    private boolean alert;
    private String toastAlert;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public boolean isAlert() {
        return alert;
    }

    public String getToastAlert() {
        return toastAlert;
    }

    @Override
    public String toString() {
        return "BaseHeader{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", time=" + time +
                '}';
    }
}

package com.solrino.base.bean;

import com.solrino.base.bean.data.BaseData;

public class BaseHeader implements BaseData {
    private int code;
    private String msg;
    private boolean alert;
    private String toastAlert;
    private long time;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isAlert() {
        return alert;
    }

    public String getToastAlert() {
        return toastAlert;
    }

    public long getTime() {
        return time;
    }
}

/*
 * Wraps one batch of log messages: a user id and app id as strings, a DataDevices header in i and
 * a list of DataLogBody messages in m. All members are plain accessors with no checks.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLog implements BaseData {

    private String uid;//用户id
    private String appid;//应用id
    private DataDevices i;//设备信息头
    private List<DataLogBody> m;//消息体列表

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public DataDevices getI() {
        return i;
    }

    public void setI(DataDevices i) {
        this.i = i;
    }


    public List<DataLogBody> getM() {
        return m;
    }

    public void setM(List<DataLogBody> m) {
        this.m = m;
    }

    /**
     * Prints without a class name, and i and m rely on their own toString output.
     */
    @Override
    public String toString() {
        return "{" +
                "uid='" + uid + '\'' +
                ", appid='" + appid + '\'' +
                ", i=" + i +
                ", m=" + m +
                '}';
    }
}

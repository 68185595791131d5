/*
 * Carries a mic-mute result as a total count plus a list of mute entries; the two are set
 * separately, so the count is not taken from the list size.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMicMuteResult implements BaseData {

    /**
     * 禁麦总数
     */
    private int number;

    /**
     * 禁麦列表
     */
    private List<DataMicMuteInfo> info;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<DataMicMuteInfo> getInfo() {
        return info;
    }

    public void setInfo(List<DataMicMuteInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "DataMicMuteResult{" + "number=" + number + ", info=" + info + '}';
    }
}

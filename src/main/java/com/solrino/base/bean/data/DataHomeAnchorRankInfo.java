/*
 * Describes one anchor ranking block: a copy text, a total count, a link url, the ranked
 * DataAnchorsRank entries and an int type. The type field takes the values of the constants
 * declared at the top. Apart from toString, every member is a plain accessor.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeAnchorRankInfo implements BaseData {
    /**
     * Values for type: 1 is hourly, 2 daily, 3 weekly and 5 a PK season ranking. No constant for 4
     * is defined here.
     */
    public final static int ANCHOR_RANK_HOURLY = 1;

    public final static int ANCHOR_RANK_DAYLY = 2;
    public final static int ANCHOR_RANK_WEEKLY = 3;

    public final static int PK_ANCHOR_RANK_SEASON = 5;

    private String copyWriter;//文案
    private int dataTotal;
    private String url;
    private List<DataAnchorsRank> data;

    private int type;//类型

    public String getCopyWriter() {
        return copyWriter;
    }

    public void setCopyWriter(String copyWriter) {
        this.copyWriter = copyWriter;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<DataAnchorsRank> getData() {
        return data;
    }

    public void setData(List<DataAnchorsRank> data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints copyWriter, dataTotal, url and data, with the list rendered through its elements'
        // toString. type is not included, so two blocks that differ only in type print the same.
        return "DataHomeAnchorRankInfo{" +
                "copyWriter='" + copyWriter + '\'' +
                ", dataTotal=" + dataTotal +
                ", url='" + url + '\'' +
                ", data=" + data +
                '}';
    }
}

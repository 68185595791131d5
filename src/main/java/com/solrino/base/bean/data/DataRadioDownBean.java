/*
 * Holds one downloadable radio episode: its set id, download URL and length, plus the
 * DataRadioDramaSet it belongs to.
 */
package com.solrino.base.bean.data;

/**
 * 电台剧集
 */

public class DataRadioDownBean implements BaseData {

    private long setId;//收听id
    private String downUrl;//下载url
    /**
     * Kept as a String, so any parsing or formatting of the length happens outside this class.
     */
    private String length;//时长

    private DataRadioDramaSet dramaSet; //电台剧集

    public long getSetId() {
        return setId;
    }

    public void setSetId(long setId) {
        this.setId = setId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public DataRadioDramaSet getDramaSet() {
        return dramaSet;
    }

    public void setDramaSet(DataRadioDramaSet dramaSet) {
        this.dramaSet = dramaSet;
    }
}

/*
 * Adds a long show id and a free-text introduce string to the fields inherited from DataTag, each
 * exposed only through a plain getter and setter.
 */
package com.solrino.base.bean.data;

public class DataPiaShowTag extends DataTag {
    private long piaShowId;
    private String introduce;

    public long getPiaShowId() {
        return piaShowId;
    }

    public void setPiaShowId(long piaShowId) {
        this.piaShowId = piaShowId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}

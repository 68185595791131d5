/*
 * One episode of a radio drama, with its parent drama object, ids, playback progress and duration,
 * and several purchase-related flags. Only radioDramaResp has a setter; every other field is
 * read-only here. The class holds no rule linking progress to duration or combining the purchase
 * flags, so no such check happens here.
 */
package com.solrino.base.bean.data;

/**
 * 广播剧单集
 */
public class DataRadioDramaSet implements BaseData {
    /**
     * This is the only mutable field; replacing it does not update radioDramaId, so the two can
     * disagree.
     */
    private DataRadioDrama radioDramaResp;
    private long radioDramaId;
    private long setId;
    private long progress;
    private long duration;
    private String setTitle;
    private long progressUploadTime;
    private int bizType;
    private boolean radioExchange;
    private boolean vipFree;
    private boolean radioBuy;
    private boolean setNeedBuy;
    private boolean radioDramaBuy;
    private int payType;

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public void setRadioDramaResp(DataRadioDrama radioDramaResp) {
        this.radioDramaResp = radioDramaResp;
    }

    public long getRadioDramaId() {
        return radioDramaId;
    }

    public long getSetId() {
        return setId;
    }

    public long getProgress() {
        return progress;
    }

    public long getDuration() {
        return duration;
    }

    public String getSetTitle() {
        return setTitle;
    }

    public long getProgressUploadTime() {
        return progressUploadTime;
    }

    public int getBizType() {
        return bizType;
    }

    public boolean isRadioExchange() {
        return radioExchange;
    }

    public boolean isVipFree() {
        return vipFree;
    }

    public boolean isRadioBuy() {
        return radioBuy;
    }

    public boolean isSetNeedBuy() {
        return setNeedBuy;
    }

    public boolean isRadioDramaBuy() {
        return radioDramaBuy;
    }

    public int getPayType() {
        return payType;
    }
}

/*
 * Groups three DataRadioSoundQuality slots, one per quality tier, each filled on its own through
 * its setter; any tier that was not set stays null, so readers must check each slot before use.
 */
package com.solrino.base.bean.data;

/**
 * 标清，高清，超清音质信息对象
 */
public class DataRadioSoundQualitySet implements BaseData {
    /**
     * The three slots share one type and nothing here links them, so the same object can be stored
     * in more than one tier.
     */
    private DataRadioSoundQuality normalQualityResp;
    private DataRadioSoundQuality highQualityResp;
    private DataRadioSoundQuality superQualityResp;

    public DataRadioSoundQuality getNormalQualityResp() {
        return normalQualityResp;
    }

    public void setNormalQualityResp(DataRadioSoundQuality normalQualityResp) {
        this.normalQualityResp = normalQualityResp;
    }

    public DataRadioSoundQuality getHighQualityResp() {
        return highQualityResp;
    }

    public void setHighQualityResp(DataRadioSoundQuality highQualityResp) {
        this.highQualityResp = highQualityResp;
    }

    public DataRadioSoundQuality getSuperQualityResp() {
        return superQualityResp;
    }

    public void setSuperQualityResp(DataRadioSoundQuality superQualityResp) {
        this.superQualityResp = superQualityResp;
    }
}

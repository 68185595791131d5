/*
 * Describes one Lottie animation within a combined gift: its lottieIndex, the animation data as
 * JSON text, image replacements and music info. LottieGiftConfigData.combineLottie holds these
 * entries.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class LottieCombineInfo implements BaseData {

    private int lottieIndex;
    /**
     * The animation is kept as raw JSON text and is not parsed in this class.
     */
    private String dataJson;
    /**
     * Per-animation image replacements, of the same type as LottieGiftConfigData.commonReplace.
     */
    private List<LottieImageConfig> rImg;
    private LottieMusicInfo musicInfo;

    public int getLottieIndex() {
        return lottieIndex;
    }

    public void setLottieIndex(int lottieIndex) {
        this.lottieIndex = lottieIndex;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public List<LottieImageConfig> getrImg() {
        return rImg;
    }

    public void setrImg(List<LottieImageConfig> rImg) {
        this.rImg = rImg;
    }

    public LottieMusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(LottieMusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    /**
     * Prints dataJson in full, so the output grows with the animation size.
     */
    @Override
    public String toString() {
        return "LottieCombineInfo{" +
                "lottieIndex=" + lottieIndex +
                ", dataJson='" + dataJson + '\'' +
                ", rImg=" + rImg +
                ", musicInfo=" + musicInfo +
                '}';
    }
}

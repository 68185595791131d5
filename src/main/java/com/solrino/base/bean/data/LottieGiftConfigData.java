/*
 * Gift animation config: shared image replacements, the list of LottieCombineInfo entries,
 * Android-specific settings and how long the head icon shows.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class LottieGiftConfigData implements BaseData {

    /**
     * Uses the same LottieImageConfig type as each LottieCombineInfo's own rImg list.
     */
    private List<LottieImageConfig> commonReplace;
    private List<LottieCombineInfo> combineLottie;
    private AndroidConfigData androidConfig;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long headiconShowTime; //头像的显示时长

    public long getHeadiconShowTime() {
        return headiconShowTime;
    }

    public void setHeadiconShowTime(long headiconShowTime) {
        this.headiconShowTime = headiconShowTime;
    }

    public AndroidConfigData getAndroidConfig() {
        return androidConfig;
    }

    public void setAndroidConfig(AndroidConfigData androidConfig) {
        this.androidConfig = androidConfig;
    }

    public List<LottieCombineInfo> getCombineLottie() {
        return combineLottie;
    }

    public void setCombineLottie(List<LottieCombineInfo> combineLottie) {
        this.combineLottie = combineLottie;
    }

    public List<LottieImageConfig> getCommonReplace() {
        return commonReplace;
    }

    public void setCommonReplace(List<LottieImageConfig> commonReplace) {
        this.commonReplace = commonReplace;
    }
}

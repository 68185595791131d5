/*
 * Holds the image URLs used to draw a gift wall card. These are frame overlays at min, medium and
 * max sizes, moral and title frames, medium and max pictures, and left and right pictures. The
 * card classes' getFrame methods build instances from decoded JSON, and each accessor stores or
 * returns its string unchanged.
 */
package com.solrino.base.bean.data;

/**
 * 礼物墙卡片图片框映射数据
 */

public class DataGiftWallFrame implements BaseData {

    private String minFrameUrl;
    private String mediumFrameUrl;
    private String maxFrameUrl;
    private String moralFrameUrl;
    private String titleFrameUrl;
    private String mediumPicUrl;
    private String maxPicUrl;
    private String leftPicUrl;
    private String rightPicUrl;

    public String getMinFrameUrl() {
        return minFrameUrl;
    }

    public void setMinFrameUrl(String minFrameUrl) {
        this.minFrameUrl = minFrameUrl;
    }

    public String getMediumFrameUrl() {
        return mediumFrameUrl;
    }

    public void setMediumFrameUrl(String mediumFrameUrl) {
        this.mediumFrameUrl = mediumFrameUrl;
    }

    public String getMaxFrameUrl() {
        return maxFrameUrl;
    }

    public void setMaxFrameUrl(String maxFrameUrl) {
        this.maxFrameUrl = maxFrameUrl;
    }

    public String getMoralFrameUrl() {
        return moralFrameUrl;
    }

    public void setMoralFrameUrl(String moralFrameUrl) {
        this.moralFrameUrl = moralFrameUrl;
    }

    public String getTitleFrameUrl() {
        return titleFrameUrl;
    }

    public void setTitleFrameUrl(String titleFrameUrl) {
        this.titleFrameUrl = titleFrameUrl;
    }

    public String getMediumPicUrl() {
        return mediumPicUrl;
    }

    public void setMediumPicUrl(String mediumPicUrl) {
        this.mediumPicUrl = mediumPicUrl;
    }

    public String getMaxPicUrl() {
        return maxPicUrl;
    }

    public void setMaxPicUrl(String maxPicUrl) {
        this.maxPicUrl = maxPicUrl;
    }

    public String getLeftPicUrl() {
        return leftPicUrl;
    }

    public void setLeftPicUrl(String leftPicUrl) {
        this.leftPicUrl = leftPicUrl;
    }

    public String getRightPicUrl() {
        return rightPicUrl;
    }

    public void setRightPicUrl(String rightPicUrl) {
        this.rightPicUrl = rightPicUrl;
    }

    /**
     * Prints seven of the nine fields, each in single quotes, and string concatenation turns a
     * null URL into 'null'. For example, minFrameUrl "a" with the rest null starts
     * DataGiftWallFrame{minFrameUrl='a', mediumFrameUrl='null'.
     */
    @Override
    public String toString() {
        return "DataGiftWallFrame{" +
                "minFrameUrl='" + minFrameUrl + '\'' +
                ", mediumFrameUrl='" + mediumFrameUrl + '\'' +
                ", maxFrameUrl='" + maxFrameUrl + '\'' +
                ", moralFrameUrl='" + moralFrameUrl + '\'' +
                ", titleFrameUrl='" + titleFrameUrl + '\'' +
                ", mediumPicUrl='" + mediumPicUrl + '\'' +
                ", maxPicUrl='" + maxPicUrl + '\'' +
                '}';
    }
}

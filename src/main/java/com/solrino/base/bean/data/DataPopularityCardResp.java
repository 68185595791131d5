/*
 * Holds a popularity card: a long value, a picture URL with its width and height, two text strings
 * and a list of DataLogin users. Every field is private with a plain getter and setter, and no
 * value is checked.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataPopularityCardResp implements BaseData {

    /**
     * An int constant, 39, kept separate from the per-card height field, which starts at 0 until
     * set.
     */
    public static final int PIC_DEFAULT_HEIGHT = 39;

    /**
     * Stored as a long, so values beyond the int range fit.
     */
    private long popularityValue;

    private String pic;

    /**
     * Set independently of height, so nothing here keeps the two in a fixed ratio.
     */
    private int width;

    private int height;

    private String copywriting;

    private String buttonCopywriting;

    /**
     * Held by reference and null until set.
     */
    private List<DataLogin> userRespList;

    public long getPopularityValue() {
        return popularityValue;
    }

    public void setPopularityValue(long popularityValue) {
        this.popularityValue = popularityValue;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getButtonCopywriting() {
        return buttonCopywriting;
    }

    public void setButtonCopywriting(String buttonCopywriting) {
        this.buttonCopywriting = buttonCopywriting;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public void setUserRespList(List<DataLogin> userRespList) {
        this.userRespList = userRespList;
    }
}

/*
 * Describes how a gift is sent: the count given per send, whether combo sending is allowed, and a
 * tag picture URL, all plain fields with accessors.
 */
package com.solrino.base.bean.data;

/**
 * 礼物模式信息 实体类
 */
public class DataComboInfo implements BaseData {

    private static final long serialVersionUID = 2582587289065180187L;
    /**
     * "isCombo": 是否支持连刷,
     * "number" 一次投喂多少个 如果不支持的时候 为1
     * "tagPic":连刷标示图
     */
    private int number;
    private boolean isCombo;
    private String tagPic;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Getter for isCombo; the field stays false until set.
     */
    public boolean isIsCombo() {
        return isCombo;
    }

    public void setIsCombo(boolean isCombo) {
        this.isCombo = isCombo;
    }

    public String getTagPic() {
        return tagPic;
    }

    public void setTagPic(String tagPic) {
        this.tagPic = tagPic;
    }

    /**
     * Prints number and isCombo but leaves out tagPic.
     */
    @Override
    public String toString() {
        return "DataComboInfo{" +
                "number=" + number +
                ", isCombo=" + isCombo +
                '}';
    }
}

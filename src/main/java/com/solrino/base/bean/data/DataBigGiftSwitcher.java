/*
 * Holds a large-gift switch made of an on/off flag, an int memory value and a size type string,
 * with plain accessors and a toString.
 */
package com.solrino.base.bean.data;

/**
 * 超大礼物开关的实体类
 */

public class DataBigGiftSwitcher implements BaseData {

    /**
     * Defaults to false and memory to 0, while sizeType stays null until set.
     */
    private boolean enable;
    private int memory;
    private String sizeType;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public String getSizeType() {
        return sizeType;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    @Override
    public String toString() {
        return "DataBigGiftSwitcher{" +
                "enable=" + enable +
                ", memory=" + memory +
                ", sizeType='" + sizeType + '\'' +
                '}';
    }
}

/*
 * Data payload that holds the text returned after a barrage prop is used, as a single string with
 * a getter and setter.
 */
package com.solrino.room.network.data;

import com.solrino.base.bean.data.BaseData;

/**
 * 使用道具，返回文字
 */
public class BarrageText implements BaseData {

    private String barrageText;

    public String getBarrageText() {
        return barrageText;
    }

    public void setBarrageText(String barrageText) {
        this.barrageText = barrageText;
    }
}

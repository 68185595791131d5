/*
 * Holds one text. getDesc and setDesc read and write the field named data.
 */
package com.solrino.base.bean.data;

public class SoundMatchText implements BaseData {
    private String data;

    public String getDesc() {
        return data;
    }

    public void setDesc(String data) {
        this.data = data;
    }
}

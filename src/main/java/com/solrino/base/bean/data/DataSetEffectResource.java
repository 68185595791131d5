/*
 * Background effect resource made of a long id and an image URL, both read-only.
 */
package com.solrino.base.bean.data;

/**
 * 背景特效资源
 */
public class DataSetEffectResource implements BaseData {
    private long id;
    private String imgUrl;

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

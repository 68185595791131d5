/*
 * Carries an image's source width and height as two ints, each with a getter and a setter, with no
 * checks on their values.
 */
package com.solrino.base.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 图片的原始尺寸
 */
public class UxinImageInfo implements BaseData {
    private int srcWidth;
    private int srcHeight;

    public int getSrcWidth() {
        return srcWidth;
    }

    public void setSrcWidth(int srcWidth) {
        this.srcWidth = srcWidth;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public void setSrcHeight(int srcHeight) {
        this.srcHeight = srcHeight;
    }
}

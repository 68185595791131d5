/*
 * Two read-only strings, u and n, with no setters; both are null until filled.
 */
package com.solrino.base.bean.data;

/**
 * lottie礼物的音乐: 目录u下的文件n
 */
public class LottieMusicInfo implements BaseData {
    private String u;
    private String n;

    public String getU() {
        return u;
    }

    public String getN() {
        return n;
    }
}

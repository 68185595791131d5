package com.solrino.base.bean.data;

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

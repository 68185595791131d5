package com.solrino.base.bean.data;

public class DataLinkShare implements BaseData {
    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }
}

/*
 * Holds a single short URL string, read-only and null when never assigned.
 */
package com.solrino.base.bean.data;

/**
 * 分享短链
 */
public class DataLinkShare implements BaseData {
    private String shortUrl;

    public String getShortUrl() {
        return shortUrl;
    }
}

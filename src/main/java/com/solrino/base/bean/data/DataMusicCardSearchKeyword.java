/*
 * Read-only search keyword entry: a song title, a singer and an integer count that defaults to 0.
 */
package com.solrino.base.bean.data;

/**
 * 音乐卡片搜索关键词
 */
public class DataMusicCardSearchKeyword implements BaseData {
    private String title;
    private String singer;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public int getCount() {
        return count;
    }
}

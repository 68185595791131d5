/*
 * Wraps a list of hot search strings, returned as stored and null when absent.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 音乐卡片热搜词
 */
public class DataMusicCardHotSearchResp implements BaseData {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

/*
 * Carries a music-card keyword search reply: the keyword and its matching suggestion list. The
 * list lives in a field named list but is reached through getData and setData, so the field and
 * accessor names differ.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMusicCardSearchkeywordResp implements BaseData {
    private List<DataMusicCardSearchKeyword> list;
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<DataMusicCardSearchKeyword> getData() {
        return list;
    }

    public void setData(List<DataMusicCardSearchKeyword> data) {
        this.list = data;
    }

    @Override
    public String toString() {
        return "DataMusicCardSearchkeywordResp{" + "list="
                + list
                + ", keyword='"
                + keyword
                + '\''
                + '}';
    }
}

package com.solrino.base.bean.data;

import java.util.List;

public class DataMusicCardHotSearchResp implements BaseData {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

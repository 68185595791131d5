package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAnimeInfo;

import java.util.List;

/**
 * Payload for a list of animes. data stays null if the response has no list.
 */
public class DataAnimeList implements BaseData {

    private List<DataAnimeInfo> data;

    public List<DataAnimeInfo> getData() {
        return data;
    }

    public void setData(List<DataAnimeInfo> data) {
        this.data = data;
    }
}

/*
 * Nests one DataHomeVideoList inside another data layer; getData returns null until setData stores
 * a reference.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataHomeVideoListWrapper implements BaseData {
    private DataHomeVideoList data;

    public DataHomeVideoList getData() {
        return data;
    }

    public void setData(DataHomeVideoList data) {
        this.data = data;
    }
}

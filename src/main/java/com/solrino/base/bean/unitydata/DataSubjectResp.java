/*
 * BaseData holding a single long id, exposed only through its getter.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

/**
 * 专题
 */
public class DataSubjectResp implements BaseData {
    private long id;

    public long getId() {
        return id;
    }
}

package com.solrino.base.bean.dbdata;

import com.solrino.base.bean.data.BaseData;

/**
 * A log record waiting for upload, stored by DataLogcenterDBDao. m holds one DataLogcenterM as
 * JSON, which LogReportManager parses back before uploading.
 */
public class DataLogcenterDB implements BaseData {
    private Long id;
    private String m;

    public DataLogcenterDB(Long id, String m) {
        this.id = id;
        this.m = m;
    }

    public DataLogcenterDB() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }
}

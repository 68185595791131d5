/*
 * Read-only activation info: one title string plus a list of value strings, both null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 开通信息
 */
public class DataOpenInfo implements BaseData {
    private String title;
    private List<String> values;

    public String getTitle() {
        return title;
    }

    public List<String> getValues() {
        return values;
    }
}

/*
 * Read-only list of DataGashponContent entries plus one text string; the list is returned as
 * stored, not copied.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 扭蛋内容列表
 */
public class DataGashponContentList implements BaseData {
    private List<DataGashponContent> list;
    private String text;

    public List<DataGashponContent> getList() {
        return list;
    }

    public String getText() {
        return text;
    }
}

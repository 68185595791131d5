/*
 * Response data holding a novel's chapter list; getChapters returns the field as is, which may be
 * null.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * 小说的章节列表
 */
public class DataQaList implements BaseData {

    private List<QaBean> chapters;

    public List<QaBean> getChapters() {
        return chapters;
    }
}

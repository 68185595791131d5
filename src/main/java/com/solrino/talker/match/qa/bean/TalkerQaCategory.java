/*
 * Read-only holder for one question-bank category: the numeric id and the display name.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 问题库分类
 */
public class TalkerQaCategory implements BaseData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

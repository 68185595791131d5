/*
 * Data for one chapter of a novel, exposing only its chapter id.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 小说的一个章节
 */
public class QaBean implements BaseData {

    private long chapterId;

    public long getChapterId() {
        return chapterId;
    }
}

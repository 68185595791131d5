/*
 * Response data carrying only the id of the novel created anew.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 重新创建剧本后的新小说
 */
public class DataReCreateQA implements BaseData {

    private long novelId;

    public long getNovelId() {
        return novelId;
    }
}

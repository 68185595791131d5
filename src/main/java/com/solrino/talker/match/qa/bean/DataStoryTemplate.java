/*
 * Response data giving the id of the novel used as a template.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 剧本模版：创建问答时使用的小说
 */
public class DataStoryTemplate implements BaseData {

    private long novelId;

    public long getNovelId() {
        return novelId;
    }
}

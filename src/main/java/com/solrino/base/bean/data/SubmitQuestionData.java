/*
 * Carries only the long id returned for a submitted question.
 */
package com.solrino.base.bean.data;

/**
 * 提交提问的结果
 */
public class SubmitQuestionData implements BaseData {
    private long id;

    public long getId() {
        return id;
    }
}

/*
 * Read-only holder for one question-bank entry: the question text and two answer texts, exposed
 * only through getters.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

/**
 * 问题库中的一个问答：问题和两个备选答案
 */
public class TalkerQA implements BaseData {

    private String qname;
    private String anameOne;
    private String anameTwo;

    public String getQname() {
        return qname;
    }

    public String getAnameOne() {
        return anameOne;
    }

    public String getAnameTwo() {
        return anameTwo;
    }
}

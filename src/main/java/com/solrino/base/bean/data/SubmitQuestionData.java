package com.solrino.base.bean.data;

public class SubmitQuestionData implements BaseData {
    private long id;

    public long getId() {
        return id;
    }
}

package com.solrino.base.bean.data;

import java.util.List;

public class DataCommentList implements BaseData {
    private List<DataComment> data;

    public List<DataComment> getData() {
        return data;
    }
}

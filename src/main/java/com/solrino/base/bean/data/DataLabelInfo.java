package com.solrino.base.bean.data;

public class DataLabelInfo implements BaseData {
    private String labels;

    public String getLabels() {
        return labels;
    }
}

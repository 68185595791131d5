/*
 * Holds all labels in one read-only string, null when absent.
 */
package com.solrino.base.bean.data;

/**
 * 视频曝光标签
 */
public class DataLabelInfo implements BaseData {
    private String labels;

    public String getLabels() {
        return labels;
    }
}

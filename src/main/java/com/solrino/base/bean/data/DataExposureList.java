/*
 * Wraps a list of DataExposureContent items. The getter returns the stored list itself, or null if
 * none was set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataExposureList implements BaseData {
    private List<DataExposureContent> exposureContent;

    public List<DataExposureContent> getExposureContent() {
        return exposureContent;
    }

    public void setExposureContent(List<DataExposureContent> exposureContent) {
        this.exposureContent = exposureContent;
    }
}

/*
 * Pairs a topic's detail, a DataTopicDetail, with the list of DataHomeTopicContent items shown
 * under it.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeTopic implements BaseData {
    /**
     * Fixes the Java serialization version id instead of letting it derive from the class layout.
     */
    private static final long serialVersionUID = -802635106084690334L;
    private DataTopicDetail themeResp;
    private List<DataHomeTopicContent> contents;

    public DataTopicDetail getThemeResp() {
        return themeResp;
    }

    public void setThemeResp(DataTopicDetail themeResp) {
        this.themeResp = themeResp;
    }

    public List<DataHomeTopicContent> getContents() {
        return contents;
    }

    public void setContents(List<DataHomeTopicContent> contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        // Builds the string from both fields using their own toString, and null fields print as
        // null.
        return "DataHomeTopic{" +
                "themeResp=" + themeResp +
                ", contents=" + contents +
                '}';
    }
}

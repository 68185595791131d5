/*
 * Bundles the created group's DataGroup with a content string returned alongside it; both stay
 * null until set.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataGroup;

public class DataCreateGroupSuccess implements BaseData {

    private DataGroup groupResp;
    private String content;

    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Wraps one list of DataMediaRes resources; the list is stored as given and stays null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataBgRes implements BaseData {

    private List<DataMediaRes> resourceList;

    public List<DataMediaRes> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<DataMediaRes> resourceList) {
        this.resourceList = resourceList;
    }
}

/*
 * Wraps the list of release types, each a DataPartyInfo.ReleaseType, in a single field named
 * release.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

public class DataPartyReleaseTypeList implements BaseData {

    private List<DataPartyInfo.ReleaseType> release;

    public List<DataPartyInfo.ReleaseType> getRelease() {
        return release;
    }

    public void setRelease(List<DataPartyInfo.ReleaseType> release) {
        this.release = release;
    }

}

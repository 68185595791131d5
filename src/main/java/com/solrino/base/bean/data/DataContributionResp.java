/*
 * Wraps contributionRespList, a list of DataContributionUser entries held by reference. The getter
 * returns the list as stored, so it can be null when it was never set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataContributionResp implements BaseData {

    private List<DataContributionUser> contributionRespList;

    public List<DataContributionUser> getContributionRespList() {
        return contributionRespList;
    }

    public void setContributionRespList(List<DataContributionUser> contributionRespList) {
        this.contributionRespList = contributionRespList;
    }
}

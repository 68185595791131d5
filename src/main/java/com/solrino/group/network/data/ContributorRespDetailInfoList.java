/*
 * Wraps a list of ContributorRespDetailInfo entries together with a rule page URL and list-level
 * exp, user and rank values, through plain accessors.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class ContributorRespDetailInfoList implements BaseData {
    private List<ContributorRespDetailInfo> list;
    private String rulePageUrl;
    /**
     * These exp and userResp values sit beside the list and are separate from the fields of the
     * same names inside each ContributorRespDetailInfo.
     */
    private long exp;
    private DataLogin userResp;
    /**
     * rank is held as a String, not a number, so callers parse or show it themselves.
     */
    private String rank;

    public String getRulePageUrl() {
        return rulePageUrl;
    }

    public void setRulePageUrl(String rulePageUrl) {
        this.rulePageUrl = rulePageUrl;
    }

    public List<ContributorRespDetailInfo> getList() {
        return list;
    }

    public void setList(List<ContributorRespDetailInfo> list) {
        this.list = list;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}

/*
 * Carries a deadline and a rule address as strings, together with a nested
 * DataSearchAnchorRankList. Each one passes through its accessors unchanged.
 */
package com.solrino.base.bean.data;

public class DataAnchorRank implements BaseData {

    /**
     * 截至时间
     */
    private String deadline;

    /**
     * 规则地址
     */
    private String ruleUrl;

    /**
     * Nested list payload, null until setResp runs.
     */
    private DataSearchAnchorRankList resp;

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public DataSearchAnchorRankList getResp() {
        return resp;
    }

    public void setResp(DataSearchAnchorRankList resp) {
        this.resp = resp;
    }

}

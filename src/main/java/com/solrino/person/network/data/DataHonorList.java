/*
 * Carries a list of honor records, two counts and a list of rule lines. It stores values only and
 * checks nothing.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.UserHonorResp;

import java.util.List;

public class DataHonorList implements BaseData {

    private List<UserHonorResp> userHonorRespList;

    /**
     * displayNum and limitNum are plain ints that read 0 when never set; nothing here ties them to
     * each other or to the size of userHonorRespList.
     */
    private int displayNum;

    private int limitNum;

    private List<String> honorRule;

    public List<UserHonorResp> getUserHonorRespList() {
        return userHonorRespList;
    }

    public void setUserHonorRespList(List<UserHonorResp> userHonorRespList) {
        this.userHonorRespList = userHonorRespList;
    }

    public int getDisplayNum() {
        return displayNum;
    }


    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }


    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public List<String> getHonorRule() {
        return honorRule;
    }

    public void setHonorRule(List<String> honorRule) {
        this.honorRule = honorRule;
    }
}

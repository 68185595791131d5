/*
 * Wraps the recommended home list, choiceList of DataHomeRecommend items, as a single BaseData
 * object with plain accessors.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 首页推荐列表
 * 
 */
public class DataHomeRecommendList implements BaseData {

    private List<DataHomeRecommend> choiceList;

    public List<DataHomeRecommend> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<DataHomeRecommend> choiceList) {
        this.choiceList = choiceList;
    }

}

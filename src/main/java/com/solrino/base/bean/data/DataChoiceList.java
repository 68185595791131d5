/*
 * Wraps a list of TimelineItemResp entries in choiceList. The list is null until set and is stored
 * and returned as the same object.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataChoiceList implements BaseData {
    private List<TimelineItemResp> choiceList;

    public List<TimelineItemResp> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<TimelineItemResp> choiceList) {
        this.choiceList = choiceList;
    }
}

/*
 * Request body for selectMedal: a single dataList of DataMedalPosAndId entries, sent as JSON.
 */
package com.solrino.person.network.data;

import java.util.List;

public class DataMedalDecorRequest {

    private List<DataMedalPosAndId> dataList;

    public List<DataMedalPosAndId> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataMedalPosAndId> dataList) {
        this.dataList = dataList;
    }
}

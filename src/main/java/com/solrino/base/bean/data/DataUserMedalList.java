/*
 * Wraps a list of DataUserMedal entries that is stored and returned as the same object, and is
 * null until setUserMedalInfoRespList is called.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataUserMedalList implements BaseData {

    private List<DataUserMedal> userMedalInfoRespList;

    public List<DataUserMedal> getUserMedalInfoRespList() {
        return userMedalInfoRespList;
    }

    public void setUserMedalInfoRespList(List<DataUserMedal> userMedalInfoRespList) {
        this.userMedalInfoRespList = userMedalInfoRespList;
    }
}

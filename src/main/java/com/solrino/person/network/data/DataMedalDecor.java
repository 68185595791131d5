/*
 * Holds medal tab data as two DataUserMedal lists and a text line. It keeps values only, and
 * nothing here checks that a medal appears in just one of the lists.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataUserMedal;

import java.util.List;

public class DataMedalDecor implements BaseData {

    /**
     * copyWriting is free text and carries no medal data, unlike the two lists.
     */
    private String copyWriting;

    /**
     * 已经选中佩戴的勋章列表详情
     */
    private List<DataUserMedal> userSelectContentList;

    /**
     * 未选中摆台的勋章列表详情
     */
    private List<DataUserMedal> userMedalInfoRespList;

    public String getCopyWriting() {
        return copyWriting;
    }

    public void setCopyWriting(String copyWriting) {
        this.copyWriting = copyWriting;
    }

    public List<DataUserMedal> getUserSelectContentList() {
        return userSelectContentList;
    }

    public void setUserSelectContentList(List<DataUserMedal> userSelectContentList) {
        this.userSelectContentList = userSelectContentList;
    }

    public List<DataUserMedal> getUserMedalInfoRespList() {
        return userMedalInfoRespList;
    }

    public void setUserMedalInfoRespList(List<DataUserMedal> userMedalInfoRespList) {
        this.userMedalInfoRespList = userMedalInfoRespList;
    }
}

/*
 * Wraps the list of a user's changed match values. The list stays null until setUserCloseResp is
 * called.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataMatchValue;

import java.util.List;

public class DataReport implements BaseData {
    private List<DataMatchValue> userCloseResp; // 用户异动值信息 实体类

    public List<DataMatchValue> getUserCloseResp() {
        return userCloseResp;
    }

    public void setUserCloseResp(List<DataMatchValue> userCloseResp) {
        this.userCloseResp = userCloseResp;
    }
}

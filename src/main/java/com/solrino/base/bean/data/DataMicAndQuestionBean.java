/*
 * Extends DataMicBean with a list of mic slots and turns the ids of those slots into strings.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 麦克风【麦位因为提问功能的麦位and麦位类型及状态】
 */
public class DataMicAndQuestionBean extends DataMicBean {

    /**
     * 麦位数量及状态
     */
    public List<DataMicBean> ml;

    /**
     * ml中麦上所有uid
     * @return uid字符串列表
     */
    public List<String> getOnMicUidString() {
        // Returns null, not an empty list, when ml is null or empty, so callers must check for
        // null. Otherwise it returns one string per slot, in list order: ids 12 and 7 give ["12",
        // "7"].
        if (ml == null || ml.isEmpty()) {
            return null;
        }
        List<String> uidList = new ArrayList<>();
        for (DataMicBean bean:ml) {
            uidList.add(String.valueOf(bean.getId()));
        }
        return uidList;
    }
}

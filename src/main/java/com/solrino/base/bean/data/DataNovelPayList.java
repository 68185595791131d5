/*
 * Wraps a list of DataNovelDetailWithUserInfo entries together with a text rule for auto-paying
 * the next chapter; both references are stored as given and are null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelPayList implements BaseData {

    private List<DataNovelDetailWithUserInfo> data;

    private String autoPayNextChapterRule;

    public String getAutoPayNextChapterRule() {
        return autoPayNextChapterRule;
    }

    public void setAutoPayNextChapterRule(String autoPayNextChapterRule) {
        this.autoPayNextChapterRule = autoPayNextChapterRule;
    }

    public List<DataNovelDetailWithUserInfo> getData() {
        return data;
    }

    public void setData(List<DataNovelDetailWithUserInfo> data) {
        this.data = data;
    }


}

/*
 * Wraps the guide story dialog list as a BaseData payload.
 */
package com.solrino.base.bean.data;

import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryDialogBean;

import java.util.ArrayList;

/**
 * 获取故事List包装类
 */
public class DataRequestTalkerGuideStoryBean implements BaseData {

    /**
     * This is typed as ArrayList rather than List, so the setter accepts only an ArrayList or
     * null.
     */
    private ArrayList<DataRequestTalkerGuideStoryDialogBean> dialogs;

    public ArrayList<DataRequestTalkerGuideStoryDialogBean> getDialogs() {
        return dialogs;
    }

    public void setDialogs(ArrayList<DataRequestTalkerGuideStoryDialogBean> dialogs) {
        this.dialogs = dialogs;
    }
}

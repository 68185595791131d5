/*
 * Request body that carries a list of guide-story dialog beans to upload. The list is null until
 * setDialogs is called.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.ArrayList;

/**
 * talker
 * 上传台词到后台
 */

public class DataRequestTalkerGuideStoryBean implements BaseData {
    private ArrayList<DataRequestTalkerGuideStoryDialogBean> dialogs;

    public ArrayList<DataRequestTalkerGuideStoryDialogBean> getDialogs() {
        return dialogs;
    }

    public void setDialogs(ArrayList<DataRequestTalkerGuideStoryDialogBean> dialogs) {
        this.dialogs = dialogs;
    }
}

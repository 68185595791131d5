/*
 * UI callback that receives a group's details for display.
 */
package com.solrino.group.groupactivity;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;

public interface GroupInfoView extends BaseView {

    void showGroupInfo(DataGroup groupInfo);
}

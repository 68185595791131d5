/*
 * Callback through which CreateGroupPresenter reports a created group's result to the screen.
 */
package com.solrino.group.create;

import com.solrino.base.BaseView;
import com.solrino.group.network.data.DataCreateGroupSuccess;

/**
 * 创建群组V
 */

public interface CreateGroupView extends BaseView {

    void showCreateSuccess(DataCreateGroupSuccess mDataCreateGroupSuccess);

}

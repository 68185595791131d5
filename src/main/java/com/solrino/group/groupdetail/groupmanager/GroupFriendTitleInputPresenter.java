/*
 * Saves the title group members are called by. The group id comes from the argument bundle, and
 * submit sends an edit that sets only that title, with the result passed to InputPresenter's
 * callback.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.os.Bundle;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.input.InputPresenter;
import com.solrino.group.network.GroupApiManager;

/**
 * 描述：群友称呼修改
 */
public class GroupFriendTitleInputPresenter extends InputPresenter {

    public static final String KEY_GROUP_ID = "bundle_code_group_id";

    private long groupId;

    /**
     * 获取传递过来的参数
     *
     * @param bundle
     */
    @Override
    protected void onArgumentsReceived(Bundle bundle) {
        if (null != bundle) {
            // If the key is missing, getLong returns 0 and that id is used for the save.
            groupId = bundle.getLong(KEY_GROUP_ID);
        }
    }

    @Override
    protected void submit(String text) {
        // Unlike the name and description presenters, this one does not filter empty text, so an
        // empty title is sent as it is.
        EditDataGroup group = new EditDataGroup();
        group.setFriendTitle(text);
        GroupApiManager.getInstance().saveGroup(false, "Android_GroupDataModifyActivity", groupId, group, createResultCallback());
    }

}

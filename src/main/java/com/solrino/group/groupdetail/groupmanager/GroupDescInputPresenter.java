/*
 * Saves a new group description. The group id arrives through the argument bundle, and submit
 * sends an edit that sets only the description. The outcome goes to the callback built by
 * InputPresenter.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.input.InputPresenter;
import com.solrino.group.network.GroupApiManager;

/**
 * 描述：群简介修改
 */
public class GroupDescInputPresenter extends InputPresenter {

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
            // If the key is missing, Bundle.getLong returns 0, so the save goes out with group id
            // 0.
            groupId = bundle.getLong(KEY_GROUP_ID);
        }
    }

    @Override
    protected void submit(String text) {
        // Null or empty text is dropped without a request and without any callback.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EditDataGroup group = new EditDataGroup();
        group.setGroupDesc(text);
        GroupApiManager.getInstance().saveGroup(false, "Android_GroupDataModifyActivity", groupId, group, createResultCallback());
    }

}

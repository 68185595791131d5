/*
 * Sends a group edit through GroupApiManager and reports the result to GroupModifyView. It only
 * reports while isActivityExist() holds, so a response that arrives after the screen is gone is
 * not delivered.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;

/**
 * @Description 启动当前类表示 ： 群资料修改
 */
public class GroupModifyPresenter extends BasePresenter<GroupModifyView> {

    /**
     * 修改群
     */
    public void modifyGroup(String tag, long id, EditDataGroup group) {
        // A null edit returns at once: no request is sent and the view gets no callback.
        if (null == group) {
            return;
        }
        GroupApiManager.getInstance().saveGroup(false, tag, id, group, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                // The cast assumes the response is a ResponseNoData; any other type throws
                // ClassCastException.
                handleModifyResult(((ResponseNoData) o));
            }

            public void handleModifyResult(ResponseNoData o) {
                // The outcome of the response is reported while the screen is live.
                if (isActivityExist()) {
                    // The server's success flag is passed through as it is, so a rejected save
                    // reaches the view as false.
                    getUI().onModifyResult(o.isSuccess());
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // A network or parsing failure is reported as false, the same as a rejected save.
                if (isActivityExist()) {
                    getUI().onModifyResult(false);
                }

            }
        });
    }
}

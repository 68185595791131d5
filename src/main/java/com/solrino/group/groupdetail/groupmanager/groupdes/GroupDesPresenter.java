/*
 * Presenter for the description editor that saves an EditDataGroup and fetches the group's tags
 * through GroupApiManager, passing results back through GroupDesView. Each success path checks
 * both response.isSuccess() and isActivityExist(). Failures and unsuccessful responses produce no
 * view callback, so onSaved is only ever called with true.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.DataGroupTags;
import com.solrino.group.network.response.ResponseGroupTags;

public class GroupDesPresenter extends BasePresenter<GroupDesView> {

    public void saveGroupDes(String pageName, long groupId, EditDataGroup editDataGroup) {
        // A null edit sends nothing, and the view gets no callback.
        if (editDataGroup == null) {
            return;
        }

        // The leading true is passed to saveGroup unchanged.
        GroupApiManager.getInstance().saveGroup(true, pageName, groupId,
                editDataGroup, new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleSaveResponse((ResponseNoData) o);
                    }

                    public void handleSaveResponse(ResponseNoData responseNoData) {
                        if(responseNoData.isSuccess() && isActivityExist()) {
                            getUI().onSaved(true);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    public void loadTags(String pageName, long groupId) {
        GroupApiManager.getInstance().fetchGroupTags(pageName, groupId, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleTagsResponse((ResponseGroupTags) o);
            }

            public void handleTagsResponse(ResponseGroupTags responseGroupTags) {
                if(responseGroupTags.isSuccess() && isActivityExist()) {
                    DataGroupTags tags = responseGroupTags.getData();
                    // A null data wrapper is skipped; a null inner list is passed on, and showTags
                    // ignores it.
                    if(tags != null){
                        getUI().showTags(tags.getData());
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {    }
        });
    }
}

/*
 * Sends the new group's cover path, title, description and background path to GroupApiManager.
 * When the response is non-null and successful and the activity still exists, its data goes to
 * CreateGroupView.showCreateSuccess. Failures change nothing on screen.
 */
package com.solrino.group.create;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.response.ResponseDataGroup;

/**
 * 创建群组P
 */

public class CreateGroupPresenter extends BasePresenter<CreateGroupView> {

    public void createGroup(String pageId, long uid,
                            String coverUrl, String title,
                            String des, String bgUrl) {
        GroupApiManager.getInstance().fetchDataGroup(pageId,uid,
                coverUrl, title, des, bgUrl,new ResponseCallback(){

                    @Override
                    public void completed(Object response) {
                        ResponseDataGroup dataGroup = (ResponseDataGroup) response;
                        handleGroupCreated(dataGroup);
                    }

                    @Override
                    public void failure(Throwable cause) {

                    }
                    // A null response, an unsuccessful one or a closed activity all end silently,
                    // so the form stays as it was.
                    public void handleGroupCreated(ResponseDataGroup response){
                        if (null != response && response.isSuccess()) {
                            if (isActivityExist()) {
                                getUI().showCreateSuccess(response.getData());
                            }
                        }
                    }
        });
    }

}

package com.solrino.group.groupactivity;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApiManager;
import com.solrino.group.network.data.DataPartyReleaseTypeList;
import com.solrino.group.network.response.ResponseReleaseTypeList;

/**
 * Loads the content types a party may allow and hands them to the picker.
 */
public class ReleaseTypePresenter extends BasePresenter<ReleaseTypeView> {

    public void loadReleaseTypes() {
        GroupApiManager.getInstance().fetchReleaseTypeList(getUI().getPageName(), new ResponseCallback<ResponseReleaseTypeList>() {

            @Override
            public void completed(ResponseReleaseTypeList response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                DataPartyReleaseTypeList data = response == null || !response.isSuccess() ? null : response.getData();
                // A failed or empty answer still reaches the view, which then shows no types.
                getUI().showReleaseTypes(data == null ? null : data.getRelease());
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showReleaseTypes(null);
            }
        });
    }
}

/*
 * Fetches the default tags for the page named by the view and hands the list to showTags. A
 * response that is null, unsuccessful or without data is dropped, and so is one that arrives after
 * the view is gone. A failed request calls nothing on the view.
 */
package com.solrino.video.material.dubbing;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.publish.PagePresenter;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.response.ResponseDefaultTagList;

import java.util.List;

public class MixPiaTagPresenter extends PagePresenter<MaterialTagView> {

    public void loadDefaultTags(int type) {
        VideoApiManager.getInstance().fetchDefaultTags(getUI().getPageName(),
                type, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleResponse((ResponseDefaultTagList)data);
                    }

                    private void handleResponse(ResponseDefaultTagList data) {
                        if(data == null || !data.isSuccess() || data.getData() == null){
                            return;
                        }
                        List<DataTag> dataTags = data.getData().getData();
                        // Checked after parsing, because the response can arrive after the
                        // fragment is destroyed.
                        if( getUI() == null || getUI().isDestoryed() ){
                            return;
                        }
                        getUI().showTags(dataTags);
                    }

                    @Override
                    public void failure(Throwable t) {
                    }
                });
    }
}

/*
 * Fetches the drama tag list once per loadTags call and routes the result to the attached view. A
 * non-empty tag type list goes to showDramaTags. A missing or empty type list, or a request
 * failure, shows the empty state instead. Each callback first drops the result when no view is
 * attached or the view reports isDestoryed, since the request can finish after the screen is gone.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.data.DataPiaDramaTagsList;
import com.solrino.base.bean.response.ResponseDataPiaDramaTags;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

/** Pia戏标签 Presenter. */
public class DramaTagPresenter extends BasePresenter<PiaDramaTagsView> {

    /** 加载Pia戏标签. */
    public void loadTags() {
        ApiRequests.getInstance()
                .getPiaDramaTags(
                        "Android_PiaDramaFragment",
                        new ResponseCallback() {
                            @Override
                            public void completed(Object data) {
                                handleTags((ResponseDataPiaDramaTags) data);
                            }

                            private void handleTags(ResponseDataPiaDramaTags data) {
                                // A null response returns silently, leaving the view as it is
                                // rather than showing the empty state.
                                if ((getUI() == null) || getUI().isDestoryed() || (data == null)) {
                                    return;
                                }
                                DataPiaDramaTagsList tagsList = data.getData();
                                if ((tagsList == null)
                                        || (tagsList.getType() == null)
                                        || (tagsList.getType().size() <= 0)) {
                                    getUI().showEmptyState();
                                    return;
                                }

                                getUI().showDramaTags(tagsList);
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                if ((getUI() == null) || getUI().isDestoryed()) {
                                    return;
                                }
                                getUI().showEmptyState();
                            }
                        });
    }
}

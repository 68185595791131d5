/*
 * Loads the hot-search keyword list as soon as the view is created and hands the keyword strings
 * to HotSearchView. A response is dropped when the view is gone or destroyed, when the reply is
 * null or not successful, or when it carries no data; a failed request is ignored without telling
 * the view.
 */
package com.solrino.room.grabmusic.add;

import android.os.Bundle;

import com.solrino.base.bean.data.DataMusicCardHotSearchResp;
import com.solrino.base.bean.response.ResponseMusicCardHotSearch;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

public class MusicAddPresenter extends BasePresenter<HotSearchView> {

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        loadHotSearchTags();
    }

    public void loadHotSearchTags() {
        ApiRequests.getInstance().getMusicCardHotSearch(MusicAddActivity.PAGE_TAG, new ResponseCallback() {
            @Override public void completed(Object object) {
                // The object is cast without a check, so this request must deliver a
                // ResponseMusicCardHotSearch.
                ResponseMusicCardHotSearch resp = (ResponseMusicCardHotSearch) object;
                handleHotSearchResponse(resp);
            }

            void handleHotSearchResponse(ResponseMusicCardHotSearch resp) {
                if (getUI() == null || resp == null ||!resp.isSuccess()||getUI().isDestoryed()) {
                    return;
                }
                DataMusicCardHotSearchResp musicCardHotSearchResp = resp.getData();
                if (musicCardHotSearchResp != null) {
                    // The inner list may still be null or empty; showHotSearchTags ignores both.
                    getUI().showHotSearchTags(musicCardHotSearchResp.getData());
                }
            }

            @Override public void failure(Throwable e) {
                return;
            }
        });
    }
}

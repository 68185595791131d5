/*
 * Sends a keyword search for song title and singer pairs while a waiting dialog shows, then hands
 * the results and the searched keyword to MusicSearchView. An empty keyword shows a toast and
 * sends no request.
 */
package com.solrino.room.grabmusic.search;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataMusicCardSearchkeywordResp;
import com.solrino.base.bean.response.ResponseMusicCardSearchKeyword;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;

public class MusicSearchPresenter extends BasePresenter<MusicSearchView> {

    public void searchKeyword(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            getUI().showToast(getString(R.string.please_input_search_content));
            return;
        }
        // Both the success and failure paths dismiss this dialog unless the view is gone or
        // destroyed by then.
        getUI().showWaitingDialog();
        ApiRequests.getInstance().searchMusicCardKeyword(MusicSearchActivity.PAGE_TAG,
                keyword, new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        ResponseMusicCardSearchKeyword resp = (ResponseMusicCardSearchKeyword) object;
                        handleSearchResponse(resp);
                    }

                    private void handleSearchResponse(ResponseMusicCardSearchKeyword resp) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // Dismissed before the success check, so an unsuccessful reply does not
                        // leave the dialog up.
                        getUI().dismissWaitingDialogIfShowing();
                        if (resp == null || !resp.isSuccess()) {
                            return;
                        }
                        DataMusicCardSearchkeywordResp keywords = resp.getData();
                        if (keywords != null) {
                            // The final keyword is passed back so the results stay paired with the
                            // query that produced them, even if the box changed meanwhile.
                            getUI().showSearchResults(keywords.getData(), keyword);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                    }
                });
    }
}

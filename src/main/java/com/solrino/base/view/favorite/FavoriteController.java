/*
 * Sends a favorite or unfavorite request and routes the answer back to its FavoriteView. A success
 * response calls onFavoriteSuccess. A non-success or null response, and a network failure, both
 * call onFavoriteFailure. Results are dropped when the view is null or its host is destroyed.
 */
package com.solrino.base.view.favorite;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

/**
 * FileName: FavoriteController
 */
public class FavoriteController {

    private FavoriteView view;

    public FavoriteController(FavoriteView view) {
        this.view = view;
    }

    /**
     * Returns the view given to the constructor, which may be null.
     */
    private FavoriteView getView() {
        if (null != view) {
            return view;
        } else {
            return null;
        }
    }

    /**
     * 收藏
     *
     * @param favoriteId 收藏对象id
     * @param type       收藏类型
     * @param action     操作 0：取消收藏 1：收藏
     */
    public void requestFavorite(long favoriteId, int type, int action) {
        // The page name is read from the view as the request is sent, so the view must be non-null
        // here, while the response handlers check for null.
        ApiRequests.getInstance().fetchNoDataPage(getView().getRequestPage(), favoriteId, type, action, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                // The response is cast to ResponseNoData, so the request must deliver that type.
                handleResponse((ResponseNoData) response);
            }

            public void handleResponse(ResponseNoData response) {
                // Nothing is reported to a missing view or one whose host is destroyed, so no UI
                // is touched after teardown.
                if (null == getView() || getView().isActivityDestroyed()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    getView().onFavoriteSuccess();
                } else {
                    getView().onFavoriteFailure();
                }
            }

            @Override
            public void failure(Throwable error) {
                if (null == getView() || getView().isActivityDestroyed()) {
                    return;
                }
                getView().onFavoriteFailure();
            }
        });
    }

}

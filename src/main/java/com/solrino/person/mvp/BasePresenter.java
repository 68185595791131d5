package com.solrino.person.mvp;

import java.util.List;

/**
 * Presenter of a paged person list. pageNo starts at 1 and advances after each page that brought
 * rows; subclasses send the request for pageNo in requestData and hand the result to
 * onDataLoaded / onDataFailed.
 */
public abstract class BasePresenter<V extends PersonView> extends com.solrino.base.mvp.BasePresenter<V> {

    protected int pageNo = 1;

    protected abstract void requestData();

    /**
     * loadMore false starts again at the first page.
     */
    public void loadData(boolean loadMore) {
        if (!loadMore) {
            pageNo = 1;
        }
        requestData();
    }

    public boolean isViewAvailable() {
        return getUI() != null && !getUI().isDestoryed();
    }

    protected void onDataLoaded(List<?> data) {
        if (!isViewAvailable()) {
            return;
        }
        getUI().onLoadFinished();
        if (data == null || data.isEmpty()) {
            getUI().setHasMore(false);
            if (pageNo == 1) {
                showEmpty();
            }
            return;
        }
        getUI().showData(data, pageNo == 1);
        getUI().setHasMore(true);
        pageNo++;
    }

    protected void onDataFailed() {
        if (!isViewAvailable()) {
            return;
        }
        getUI().onLoadFinished();
        if (pageNo == 1) {
            showEmpty();
        }
    }

    protected void showEmpty() {
        getUI().showEmptyView();
    }
}

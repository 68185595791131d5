package com.solrino.person.mvp;

import com.solrino.base.BaseView;

import java.util.List;

/**
 * View of a paged person list, fed by {@link BasePresenter}.
 */
public interface PersonView extends BaseView {

    /**
     * refresh is true for the first page: the list is replaced, otherwise the page is appended.
     */
    void showData(List<?> data, boolean refresh);

    void showEmptyView();

    /**
     * A request ended; loading indicators stop.
     */
    void onLoadFinished();

    void setHasMore(boolean hasMore);
}

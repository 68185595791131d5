package com.solrino.base;

/**
 * RefreshView
 */
public interface RefreshView extends BaseView {

    /**
     * 加载完成
     */
    void onLoadFinished();

    /**
     * set refresh status
     *
     * @param refreshing true 刷新中  false 刷新完成
     */
    void setRefreshing(boolean refreshing);

    /**
     * set load more status
     *
     * @param loadingMore true 加载更多中  false 加载更多完成
     */
    void setLoadingMore(boolean loadingMore);

    /**
     * set has more
     *
     * @param hasMore true 有更多  false 没有更多
     */
    void setHasMore(boolean hasMore);

    /**
     * 触发自动加载更多
     */
    void loadMore();
}

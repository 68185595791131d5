package com.solrino.base;

import java.util.List;

/**
 * ListDataView
 */
public interface ListDataView<T> extends BaseView {

    /**
     * 添加数据到列表
     */
    void showData(List<T> dataList);

    /**
     * 下拉刷新
     */
    void setRefreshing(boolean mDataSource);

    /**
     * 获取数据失败后显示重试的页面
     */
    void onRetry();

    /**
     * 控制是否显示正在加载
     */
    void hideLoading();

    /**
     * toast提示
     */
    @Override
    void showToast(String tips);

    /**
     * 根据是否有下一页控制recyclerView的滚动事件
     *
     * @param hasNextPage true显示 false不显示
     */
    void setLoadMoreEnabled(boolean hasNextPage);
}

/*
 * Callbacks a presenter uses to drive a refreshable, paged list: ending the current load,
 * switching pull-to-refresh and load-more on or off, showing items, and showing or hiding the
 * empty page.
 */
package com.solrino.video.material;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataSelectPia;

import java.util.List;

public interface SelectPiaShowView extends BaseView {

    /**
     * 取消上拉加载/下拉刷新状态
     */
    public void finishLoading();

    /**
     * 设置是否可以下拉刷新
     */
    public void setPullRefreshEnabled(boolean enabled);

    /**
     * 设置是否可以加载更多
     */
    public void setLoadMoreEnabled(boolean enabled);

    /**
     * 显示数据列表
     */
    public void showList(List<DataSelectPia> items);

    /**
     * 显示空页面
     */
    public void showEmpty(boolean isEmpty);

}

/*
 * Screen contract for the blocked-user list: showing the accumulated list, empty and load-more
 * states, load failures, the end of a refresh, item removal and toasts.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBlackListBean;

import java.util.List;

public interface BlackListView extends BaseView {
    /**
     * 显示名单
     * @param blackLists
     */
    void showBlackList(List<DataBlackListBean> blackLists);

    void showEmptyState(boolean showSayHello);

    void showLoadMore(boolean hasData);

    /**
     * 显示获取列表失败
     */
    void showLoadError();

    /**
     * 隐藏刷新
     */
    void hideRefresh();

    /**
     * 移除完成
     */
    void onItemRemoved();

    @Override
    void showToast(String msg);
}

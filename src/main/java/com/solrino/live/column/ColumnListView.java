/*
 * Callbacks that ColumnListPresenter drives: the accumulated column list, ending the refresh
 * state, toggling load-more, banners and toasts.
 */
package com.solrino.live.column;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataColumnInfo;

import java.util.ArrayList;

public interface ColumnListView extends BaseView {

    public void setColumnId(long columnId);
    void showColumnInfos(ArrayList<DataColumnInfo> columnInfoList);
    public void stopRefreshing();
    public void setLoadMoreEnabled(boolean enabled);
    public void showBanners(ArrayList<DataAdv> banners);
    public void showBanner(DataAdv banner);
}

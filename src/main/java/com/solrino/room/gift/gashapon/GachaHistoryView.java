/*
 * Interface for a paged gacha history screen: each page arrives with its page index, along with
 * switches for pull-to-refresh and the loading indicator.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBackpackGachaHistoryList;

public interface GachaHistoryView extends BaseView {

    void showHistory(DataBackpackGachaHistoryList data, int pageIndex);

    void setRefreshEnabled(boolean enabled);

    void showLoading();

    void hideLoading();
}

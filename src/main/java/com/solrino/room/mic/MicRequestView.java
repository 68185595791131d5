package com.solrino.room.mic;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataQueryMicConfig;
import com.solrino.base.bean.data.DataRequestMicItemBean;

/**
 * View contract for the mic request list: items, empty and error states, price and request
 * controls, and the mic config.
 */
public interface MicRequestView extends BaseView {
    void showRequestMicItem(DataRequestMicItemBean bean);

    void showErrorState();

    void showEmptyState();

    void hideEmptyState();

    void refreshView();

    void refreshPrices();

    void setRequestStatus(int currentCommunicate);

    void setRequestEnabled(boolean isEnable);

    void setPriceEnabled(boolean isEnable);

    void clearInput();

    boolean isLoadingShowing();

    void dismissLoading();

    void showMicConfig(DataQueryMicConfig dataMicConfig);

    void setLoadMoreEnabled(boolean enable);
}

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

    /**
     * Ends whichever of refresh or load-more is running.
     */
    void stopRefreshing();

    void showList();

    /**
     * Ticks the waiting-time countdowns of the listed requests.
     */
    void refreshAdapter();

    void dismissDialog();

    /**
     * Fetches the mic config again and refreshes the list.
     */
    void reloadList();

    void setRefreshEnabled(boolean enable);

    void showSwitchOpen();

    void showSwitchClose();

    void setSwitchTag(int tag);

    boolean isSelfOnMic();

    void showMicConfig(DataQueryMicConfig dataMicConfig);

    void setLoadMoreEnabled(boolean enable);
}

package com.solrino.person.sub.fans;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansBean;

import java.util.List;

/**
 * View of a fan or follow list.
 */
public interface FansView extends BaseView {

    /**
     * 0 my follows, 1 my fans, 2 another user's follows, 3 another user's fans.
     */
    int getFansType();

    void setFansList(List<DataFansBean> fansList);

    /**
     * A request ended (with or without data): the refresh and load-more indicators stop.
     */
    void onLoadFinished();

    /**
     * true while more pages can be loaded.
     */
    void setRefreshing(boolean refreshing);
}

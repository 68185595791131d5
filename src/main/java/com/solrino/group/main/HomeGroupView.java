/*
 * Screen contract the presenter drives: a header of ads, search texts, classifications and a
 * "more" entry, plus a feed list that is replaced for the first page and extended for later ones.
 */
package com.solrino.group.main;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.data.DataHomeMoreGroup;
import com.solrino.group.network.data.DataGroupFind;

import java.util.List;

public interface HomeGroupView extends BaseView {

    void setRefreshing(boolean refreshing);

    void showHeader(List<DataAdv> advInfoList,
                    List<String> searchText,
                    List<DataHomeGroupList> classificationList,
                    DataHomeMoreGroup moreClassification
    );

    void showFeeds(List<DataGroupFind> recommendDynamicList);

    void appendFeeds(List<DataGroupFind> recommendDynamicList);

    /**
     * Called after every feed reply that is non-null, even one without data, and after feed
     * failures.
     */
    void hideLoading();
}

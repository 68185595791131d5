/*
 * Callbacks the presenter uses to drive the audience screen: list pages, end of paging, stopping
 * spinners and noble bar data.
 */
package com.solrino.room.audience.list;

import com.solrino.base.BaseView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.network.data.DataUserNobleInfo;

import java.util.List;

interface AudienceView extends BaseView {

    void stopLoading();

    void showAudienceList(List<DataLogin> data, boolean clear, int number);

    void showNoMore();

    void showNobleInfo(DataUserNobleInfo info);
}

/*
 * Screen contract for the home feed that HomeVideosPresenter drives from its response callbacks;
 * showVideoList receives the full list, the newly fetched page, whether it was a refresh, and that
 * page's size.
 */
package com.solrino.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public interface HomeVideosView extends BaseView {
    void showTags(List<DataGroupInfo> tagList);

    void showVideoList(List<TimelineItemResp> videoList, List<TimelineItemResp> newDatas, boolean isLoadCache, boolean isHeadRefresh, int requestSize);

    void showLikeResult(boolean isCancel, int position);

    void showSearchSuggestions(List<String> searchTips);

    void setLoadMoreEnabled(boolean enabled);

    void showEmptyView(boolean empty);

    void hideLoading();

    void showNoWifiTip();
}

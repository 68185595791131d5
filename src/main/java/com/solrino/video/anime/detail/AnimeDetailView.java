/*
 * Contract through which AnimeDetailPresenter pushes the anime info and the accumulated video list
 * to the detail screen and controls its load-more state.
 */
package com.solrino.video.anime.detail;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * 动漫详情页
 *
 */

public interface AnimeDetailView extends BaseView {

    void showAnimeInfo(DataAnimeInfo info);

    void showVideoList(List<TimelineItemResp> dataList);

    void onDataEmpty();

    void loadMore();

    void disableLoadMore();

    void finishLoadMore();

    void refresh();
}

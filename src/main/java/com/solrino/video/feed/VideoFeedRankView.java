/*
 * View contract for the video ranking page: a refreshable list that is handed the ranking rows to
 * show.
 */
package com.solrino.video.feed;

import com.solrino.base.RefreshView;
import com.solrino.video.network.data.DataVideoFeedRank;

import java.util.List;

public interface VideoFeedRankView extends RefreshView {

    void showRankList(List<DataVideoFeedRank> rankList);
}

/*
 * Loads the ranking for one video page by page and keeps every row received since the last refresh
 * in rankList, handing the whole list to the view after each page. readIntent sets videoId, which
 * every request uses. refresh clears the list and restarts at page 1, while loadMore asks for the
 * next page of pageSize rows. pageIndex holds the last page asked for and is moved back on
 * failures, so the same page is asked for again.
 */
package com.solrino.video.feed;

import android.content.Intent;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataVideoFeedRank;
import com.solrino.video.network.data.DataVideoFeedRankList;
import com.solrino.video.network.response.ResponseVideoFeedRankList;

import java.util.ArrayList;
import java.util.List;

public class VideoFeedRankPresenter extends BasePresenter<VideoFeedRankView> {

    private List<DataVideoFeedRank> rankList = new ArrayList<>();

    private long videoId;

    private int pageSize = 20;
    private int pageIndex;

    public void readIntent(Intent intent) {
        // A missing extra leaves videoId at 0.
        videoId = intent.getLongExtra(VideoFeedRankActivity.EXTRA_VIDEO_ID, 0);
    }

    /**
     * pageIndex is raised before each request, so the first call asks for page 1, and a failed
     * page is asked for again on the next call.
     */
    private void requestRankList() {
        VideoApiManager
                .getInstance()
                .fetchVideoFeedRank(
                        VideoFeedRankActivity.PAGE_ID,
                        videoId,
                        ++pageIndex,
                        pageSize,
                        new ResponseCallback<ResponseVideoFeedRankList>() {
                            @Override
                            public void completed(ResponseVideoFeedRankList response) {
                                // If the view is gone the result is dropped, and pageIndex keeps
                                // its raised value.
                                if (getUI() == null || getUI().isDestoryed()) {
                                    return;
                                }

                                // An unsuccessful or null response undoes the page raise and calls
                                // setHasMore(true) without calling onLoadFinished.
                                if (response == null || !response.isSuccess()) {
                                    pageIndex--;
                                    getUI().setHasMore(true);
                                    return;
                                }

                                getUI().onLoadFinished();

                                DataVideoFeedRankList data = response.getData();
                                // A null data object or a null list ends here after
                                // onLoadFinished, with pageIndex still advanced.
                                if (data == null) {
                                    return;
                                }

                                List<DataVideoFeedRank> list = data.getVideoTipRespList();
                                if (list == null) {
                                    return;
                                }

                                // A page shorter than pageSize calls setRefreshing(false), and a
                                // full one calls setRefreshing(true). With pageSize 20, a page of
                                // 20 rows gives true and a page of 7 gives false.
                                if (list.size() < pageSize) {
                                    getUI().setRefreshing(false);
                                } else {
                                    getUI().setRefreshing(true);
                                }

                                // The view gets the whole accumulated list, not only this page.
                                rankList.addAll(list);
                                getUI().showRankList(rankList);

                            }

                            @Override
                            public void failure(Throwable error) {
                                // The page is moved back before the view check, so it is undone
                                // even when the view is gone.
                                pageIndex--;
                                if (getUI() == null || getUI().isDestoryed()) {
                                    return;
                                }
                                getUI().onLoadFinished();
                                // setRefreshing turns load-more back on so the user can retry.
                                getUI().setRefreshing(true);
                            }
                        });
    }

    public void loadMore() {
        requestRankList();
    }

    public void refresh() {
        // Clearing the list and zeroing pageIndex makes the next request ask for page 1 and start
        // a new list.
        rankList.clear();
        pageIndex = 0;

        loadMore();
    }
}

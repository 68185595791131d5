/*
 * Loads an anime's details and its paged video list for AnimeDetailView, and sends delete and
 * share requests. refresh resets page to 1 and starts the info and list requests together, and
 * loadMore asks for the current page. Rows build up in videoList, which is cleared only when a
 * page-1 response arrives, and the whole list is handed to the view each time. Every completed
 * callback returns early once isActivityDestoryed reports true, so no view method runs after the
 * screen is torn down.
 */
package com.solrino.video.anime.detail;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.data.DataAnimeVideoList;
import com.solrino.video.network.response.ResponseAnimeInfo;
import com.solrino.video.network.response.ResponseAnimeVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 动漫详情页
 *
 */

public class AnimeDetailPresenter extends BasePresenter<AnimeDetailView> {

    /**
     * Fixed page size sent with every list request.
     */
    private final int pageSize = 20;
    /**
     * The next page to ask for; refresh resets it to 1 and only a response with a non-null list
     * object moves it forward.
     */
    private volatile int page = 1;
    /**
     * The same instance is passed to showVideoList every time, holding all pages loaded since the
     * last page-1 response.
     */
    private List<TimelineItemResp> videoList = new ArrayList<>();

    public void refresh(long animeId) {
        // The reset comes before the list request, so the request asks for page 1 and its response
        // replaces the old rows instead of appending.
        page = 1;
        requestAnimeInfo(animeId);
        requestVideoList(animeId);
    }

    public void loadMore(long animeId) {
        requestVideoList(animeId);
    }

    private void requestAnimeInfo(long animeId) {
        // Unsuccessful responses and failures are ignored, so the header keeps whatever it showed
        // before.
        VideoApiManager.getInstance().fetchAnimeInfo(AnimeDetailFragment.PAGE_NAME, animeId, new ResponseCallback<ResponseAnimeInfo>() {
            @Override
            public void completed(ResponseAnimeInfo responseAnimeInfo) {
                if (isActivityDestoryed()) {
                    return;
                }
                if (responseAnimeInfo == null || !responseAnimeInfo.isSuccess()) {
                    return;
                }
                DataAnimeInfo data = responseAnimeInfo.getData();
                getUI().showAnimeInfo(data);
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    private void requestVideoList(long animeId) {
        VideoApiManager.getInstance().fetchAnimeVideos(AnimeDetailFragment.PAGE_NAME,
                animeId, 0, page, pageSize, new ResponseCallback<ResponseAnimeVideoList>() {
                    @Override
                    public void completed(ResponseAnimeVideoList response) {
                        if (isActivityDestoryed()) {
                            return;
                        }

                        // Called before the success check, so the load-more state ends on every
                        // completed response, empty or not.
                        getUI().finishLoadMore();
                        if (response == null || !response.isSuccess()) {
                            // A missing or unsuccessful response disables load-more and shows the
                            // rows already loaded again.
                            updateVideoList(null);
                            return;
                        }
                        DataAnimeVideoList list = response.getData();
                        if (list == null) {
                            updateVideoList(null);
                        } else {
                            List<TimelineItemResp> dataList = list.getData();
                            // updateVideoList runs before page is incremented, so its page == 1
                            // test sees the page this response belongs to. Example: after refresh,
                            // page 1 replaces the rows and page becomes 2; the next loadMore asks
                            // for page 2, appends it and moves page to 3.
                            updateVideoList(dataList);
                            page += 1;
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        updateVideoList(null);
                    }
                });
    }

    /**
     * Null data means no more pages: load-more is turned off and the current rows are shown again.
     * Otherwise page 1 replaces the list and later pages append; an empty page appends nothing but
     * leaves load-more on.
     */
    private void updateVideoList(List<TimelineItemResp> data) {
        if (data == null) {
            getUI().disableLoadMore();
            getUI().showVideoList(videoList);
            return;
        }

        if (page == 1) {
            videoList.clear();
            videoList.addAll(data);
        } else {
            videoList.addAll(data);
        }
        getUI().showVideoList(videoList);
    }

    /**
     * Sends the request through VideoApiManager.removeVideoLike; on success the view's refresh
     * reloads the info and page 1, and failures change nothing.
     */
    public void deleteVideo(long videoId) {
        VideoApiManager.getInstance().removeVideoLike(videoId, AnimeDetailFragment.PAGE_NAME, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseNoData) {
                if (isActivityDestoryed()) {
                    return;
                }
                if (responseNoData == null || !responseNoData.isSuccess()) {
                    return;
                }
                getUI().refresh();
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    public void shareVideo(DataHomeVideoContent item) {
        // Values are copied into finals for the callback; uid is 0 when the item has no user, and
        // isPublic30Video is true only for biz type 30.
        final long id = item.getId();
        DataLogin user = item.getUserResp();
        final long uid = user == null ? 0 : user.getUid();
        final boolean isPublic30Video = item.getBizType() == 30;
        ApiRequests.getInstance().fetchVideoShareByPage(id,
                item.getBizType(),
                DataVideoShare.VIDEO_SHARE_TYPE_NORMAL,
                AnimeDetailFragment.PAGE_NAME,
                new ResponseCallback<ResponseVideoShare>() {
                    @Override
                    public void completed(ResponseVideoShare response) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataVideoShare share = response.getData();
                        // A successful response without share data shows the timeout toast; an
                        // unsuccessful response shows nothing.
                        if (share != null) {
                            // The view's hashCode is passed so that the share result's download in
                            // the fragment uses the same key.
                            ServiceLocator.getInstance().getShareService().share(getContext(),
                                    id, uid, share, AnimeDetailFragment.PAGE_NAME,
                                    getUI().hashCode(), isPublic30Video);
                        } else {
                            getUI().showToast(R.string.video_live_sdk_net_time_out);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }
                });
    }

}

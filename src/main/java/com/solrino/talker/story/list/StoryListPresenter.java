/*
 * Drives a story feed screen: it pages a timeline from TalkerQaService, loads the user's own story
 * ahead of the feed, and handles story recreation, talker status and publish checks, pushing
 * results to the attached StoryListView. loadUserStory is the entry point for the feed. Every path
 * through it, except when the view is already destroyed, ends in loadNextPage. loadNextPage
 * requests one page at a time and retries an empty or failed page before giving up. The novelId
 * field is shared state that recreateStory and loadTalkerInfo rewrite from server responses, while
 * the tracking methods report to AnalyticsTracker, EventTracker and TalkerTracker.
 */
package com.solrino.talker.story.list;

import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.cache.CacheCleaner;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.event.TalkerEvent;
import com.solrino.talker.helper.LoginInfo;
import com.solrino.talker.helper.TalkerNavigator;
import com.solrino.talker.match.qa.CreateQAActivity;
import com.solrino.talker.match.qa.bean.Data3dHomeListItemInfo;
import com.solrino.talker.match.qa.bean.DataCheckPublishStatus;
import com.solrino.talker.match.qa.bean.DataTalkerInfo;
import com.solrino.talker.match.qa.bean.DataTalkerInfoWrap;
import com.solrino.talker.match.qa.bean.ResponseData3dHomeList;
import com.solrino.talker.match.qa.bean.ResponseDataCheckPublishStatus;
import com.solrino.talker.match.qa.bean.ResponseReCreateQA;
import com.solrino.talker.match.qa.bean.ResponseTalkerInfo;
import com.solrino.talker.match.qa.bean.ResponseUserTalkerStory;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.talker.tracking.TalkerTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StoryListPresenter extends BasePresenter<StoryListView> {

    private static final String TAG = StoryListPresenter.class.getSimpleName();
    /**
     * Last page number requested, 0 before any request; loadNextPage increments it before calling
     * the service, so the first request asks for page 1.
     */
    private int pageIndex = 0;
    private static final int PAGE_SIZE = 20;

    /**
     * True while a timeline request is in flight; loadNextPage returns early while it is set, so
     * at most one page request runs at a time.
     */
    private boolean loading;
    /**
     * Novel id of the user's own story, overwritten by the recreateStory and loadTalkerInfo
     * callbacks.
     */
    private long novelId;
    private DataLogin loginUser;
    /**
     * Consecutive empty or failed attempts at the current page; loadNextPage stops and resets it
     * once it reaches MAX_RETRY.
     */
    private int retryCount;
    private static final int MAX_RETRY = 3;

    public StoryListPresenter() {
        // The login user is read once, when the presenter is constructed.
        loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
    }

    void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    void openTalkerPage() {
        TalkerNavigator.launch(getContext(), 5);
    }

    void recreateStory() {
        TalkerQaService.getInstance().resetStory(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseReCreateQA result = (ResponseReCreateQA) data;
                handleRecreateResult(result);
            }

            @Override
            public void failure(Throwable ex) {
                // Failures are only logged; the view is not told.
                AppLog.logLiveCommon(TAG, ex.getMessage());
            }

            private void handleRecreateResult(ResponseReCreateQA result) {
                if (result.isSuccess() && result.getData() != null) {
                    // The field is updated before the event is posted, so the TalkerEvent and any
                    // later call in this presenter carry the new id.
                    novelId = result.getData().getNovelId();
                    EventBusHelper.post(new TalkerEvent(1, novelId));

                    CreateQAActivity.start(getContext(), 5);
                }
            }
        });
    }

    void loadTalkerInfo() {
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        TalkerQaService.getInstance().getTalkerInfo(getUI().getPageName(), uid,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseTalkerInfo result = (ResponseTalkerInfo) data;
                        handleTalkerInfo(result);
                    }

                    @Override
                    public void failure(Throwable ex) {
                        AppLog.logLiveCommon(TAG, ex.getMessage());
                    }

                    private void handleTalkerInfo(ResponseTalkerInfo result) {
                        // The response can arrive after the screen has closed, and in that case
                        // nothing is touched.
                        if (isActivityDestoryed()) {
                            return;
                        }
                        DataTalkerInfoWrap talkerInfoWrap = result.getData();
                        if (!result.isSuccess() || talkerInfoWrap == null) {
                            return;
                        }
                        DataTalkerInfo talker = talkerInfoWrap.getTalkerUser();
                        // Without a talker user the view still receives status 0 and novelId keeps
                        // its previous value.
                        int status = 0;
                        if (talker != null) {
                            novelId = talker.getNovelId();
                            status = talker.getDub();
                        }
                        getUI().setOwnTalkerStatus(status);
                    }
                });
    }

    void checkPublishStatus() {
        TalkerQaService.getInstance().checkPublishStatus(new ResponseCallback() {
            @Override
            public void completed(Object data) {
                ResponseDataCheckPublishStatus result = (ResponseDataCheckPublishStatus) data;
                handlePublishStatus(result);
            }

            @Override
            public void failure(Throwable ex) {
                // Only ApiException messages are toasted; other failures are silent and leave
                // LoginInfo unchanged.
                if (ex instanceof ApiException) {
                    ToastUtils.show(((ApiException) ex).getMessage());
                }
            }

            private void handlePublishStatus(ResponseDataCheckPublishStatus result) {
                if (result != null) {
                    DataCheckPublishStatus data = result.getData();
                    if (data != null) {
                        LoginInfo.getInstance().setEnabled(data.isPublished());
                    }
                }
            }
        });
    }

    void loadNextPage() {
        // A call made while a page is loading is dropped, not queued.
        if (loading) {
            return;
        }
        // Reached once retries are used up. On the first page, where pageIndex has been rolled
        // back to 0, the view gets an empty first page; for later pages nothing is shown. The
        // count is reset so a later call starts fresh.
        if (retryCount >= MAX_RETRY) {
            if (isActivityExist() && pageIndex == 0) {
                getUI().showFirstPage(null);
            }
            retryCount = 0;
            return;
        }
        loading = true;
        // Retries undo this with pageIndex-- before calling again, so the same page number is
        // requested once more.
        pageIndex++;
        TalkerQaService.getInstance().getTimeline(pageIndex,
                PAGE_SIZE, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseData3dHomeList result = (ResponseData3dHomeList) data;
                        handleFeedPage(result);
                    }

                    private void handleFeedPage(ResponseData3dHomeList result) {
                        // Cleared before any retry so the recursive loadNextPage is not stopped by
                        // its own loading guard.
                        loading = false;
                        List<Data3dHomeListItemInfo> items = null;
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            items = result.getData().data;
                        }
                        // Worked case: an empty first page is requested three times, with
                        // retryCount going 1, 2, 3. The fourth loadNextPage call then hits the
                        // limit with pageIndex 0 and shows an empty first page.
                        if ((items == null || items.size() == 0) && retryCount < MAX_RETRY) {
                            pageIndex--;
                            retryCount++;

                            loadNextPage();
                        } else {
                            // The count is reset only if the limit was not hit. After three
                            // failures the guard in loadNextPage resets it, so later loads run.
                            if (retryCount < MAX_RETRY) {
                                retryCount = 0;
                            }

                            // Covers are requested before the list is handed to the view.
                            if (items != null && getContext() != null) {
                                for (Data3dHomeListItemInfo info : items) {
                                    preloadCover(info);
                                }
                            }
                            if (getUI() != null && !getUI().isDestoryed()) {
                                // Page 1 replaces the list shown, and any later page is appended
                                // to it.
                                if (pageIndex == 1) {
                                    getUI().showFirstPage(items);
                                } else {
                                    getUI().appendPage(items);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // Failures take the same retry path as empty pages, rolling pageIndex back
                        // and counting the attempt.
                        loading = false;
                        if (retryCount < MAX_RETRY) {
                            pageIndex--;
                            retryCount++;
                            loadNextPage();
                        } else {
                            if (isActivityExist() && pageIndex == 1) {
                                getUI().showFirstPage(null);
                            }

                            if (throwable instanceof ApiException) {
                                ToastUtils.show(((ApiException) throwable).getMessage());
                            }
                        }
                    }
                });
    }

    private void preloadCover(Data3dHomeListItemInfo info) {
        if (getContext() == null) {
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.novelBackPicUrl)) {
            // The application context is passed rather than the activity's own context.
            ImageLoaderUtils.loadBitmapRgb565(getContext().getApplicationContext(), info.novelBackPicUrl);
        }
    }

    void loadUserStory(long novelId) {
        // Id 0 means there is no own story to fetch, so only the feed loads.
        if (novelId == 0L) {
            loadNextPage();
            return;
        }

        TalkerQaService.getInstance().getUserTalkerStory(getUI().getPageName(),
                novelId, new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        ResponseUserTalkerStory result = (ResponseUserTalkerStory) data;
                        handleUserStory(result);
                    }

                    @Override
                    public void failure(Throwable ex) {
                        // A failed own-story request still starts the feed before the error is
                        // logged.
                        loadNextPage();

                        AppLog.logLiveCommon(StoryListPresenter.this.getClass().getSimpleName(), ex.getMessage());
                    }

                    private void handleUserStory(ResponseUserTalkerStory result) {
                        Data3dHomeListItemInfo info = result.getData();
                        // An unsuccessful result skips the own story, but the feed still loads.
                        if (!result.isSuccess()) {
                            StoryListPresenter.this.loadNextPage();
                            return;
                        }

                        // Stops without loading the feed when the view is gone.
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        if (info != null) {
                            // 在 0 和 1 之间切换状态
                            info.talkerStoryStatus = Math.abs(info.talkerStoryStatus - 1);
                            // The own story reaches the view before the first feed page is
                            // requested.
                            getUI().updateStory(info);
                            preloadCover(info);
                        }

                        StoryListPresenter.this.loadNextPage();
                    }
                });

    }

    public void reportCustomEvent() {
        CacheCleaner.record("event_4");

        EventTracker.trackEvent(getContext(), "__cust_event_4");
    }

    void reportStoryEvent(String eventCode, String videoId, String clickOperation, String largeOperationPosition) {
        // The fourth slot is always null and the last one an empty string.
        TalkerTracker.trackEvent(eventCode, videoId, clickOperation, null, largeOperationPosition, "");
    }

    /**
     * 打点首页滑动操作
     *
     * @param isPicked   是否已选择
     * @param isMoveDown 是否向下滑动
     */
    public void trackSwipe(boolean isPicked, boolean isMoveDown) {
        Map<String, String> relationMap = new HashMap<>();
        relationMap.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());

        // Defaults to swipe-up-after-pick. If picked and isMoveDown is set, it becomes
        // swipe-down-after-pick. If not picked, the map also gets matching=-1 and the plain
        // swipe-up or swipe-down code is used.
        String eventCode = "index_tuoke_feeds_swipeup_afterpick";

        if (isPicked) {
            if (isMoveDown) {
                eventCode = "index_tuoke_feeds_swipedown_afterpick";
            }
        } else {
            relationMap.put("matching", "-1");
            eventCode = "index_tuoke_feeds_swipeup";

            if (isMoveDown) {
                eventCode = "index_tuoke_feeds_swipedown";
            }
        }

        String pageEvent = "tuoke";

        // The same event code and relation map go to both AnalyticsTracker and EventTracker.
        AnalyticsTracker.getInstance()
                .newEvent("consume", eventCode)
                .setEventType("4")
                .setRelationParams(relationMap)
                .setNowPageName(pageEvent)
                .report();

        EventTracker.trackEventWithParams(getContext(), eventCode, relationMap);
    }
}

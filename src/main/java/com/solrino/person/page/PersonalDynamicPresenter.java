/*
 * Loads one user's feed for a profile tab and falls back to a locally cached list when the request
 * fails, returns no data, or the page is no longer available. The constructor reads the uid and
 * business type from the argument Bundle and maps the business type to a cache key.
 * refreshIfTagPage reads the biz type from the same Bundle and passes the response's items to
 * onItemsLoaded, keeping the hint text and playback range for the fragment to read afterwards. The
 * cache is written and read only when the signed-in user id equals the page uid, so other users'
 * lists are never cached or restored.
 */
package com.solrino.person.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataLiveRange;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.dynamic.DynamicPresenter;
import com.solrino.person.localstate.ObjectCacheHelper;
import com.solrino.person.localstate.PageCacheKey;

import java.util.List;

public class PersonalDynamicPresenter extends DynamicPresenter {
    private static final String TAG = "PersonalDynamicPre";
    private long hostUid;
    private Bundle args;
    /**
     * 业务类型，3直播、4小说，其余为动态
     */
    private int businessType;

    private PageCacheKey tabType;// 缓存类型

    // 动态接口返回的提示文案
    private String dynamicText;
    // 回放可见范围
    private DataLiveRange playbackVisibility;

    /**
     * The Bundle must not be null, because it is read before anything is checked. Example:
     * business type 3 gives HOST_PAGE_TAB_LIVE and 4 gives HOST_PAGE_TAB_NOVEL; any other value,
     * including 0 when the key is absent, gives HOST_PAGE_TAB_ME.
     */
    public PersonalDynamicPresenter(Bundle args) {
        hostUid = args.getLong(PlaybackHostFragment.UID_KEY);
        businessType = args.getInt(PlaybackHostFragment.BUSINESS_TYPE_KEY);
        switch (businessType) {
            case 3:
                tabType = PageCacheKey.HOST_PAGE_TAB_LIVE;
                break;
            case 4:
                tabType = PageCacheKey.HOST_PAGE_TAB_NOVEL;
                break;
            default:
                tabType = PageCacheKey.HOST_PAGE_TAB_ME;
                break;
        }
        this.args = args;
    }

    @Override
    public void refreshIfTagPage() {
        // Without arguments there is no biz type to request with, so neither the network load nor
        // the cache fallback runs.
        if (this.args == null) {
            AppLog.logLiveCommon(TAG, "args is null");
            return;
        }
        String bizType = this.args.getString(PlaybackHostFragment.BIZ_TYPE_KEY);
        // pageIndex and pageSize come from DynamicPresenter, so the same call serves both
        // first-page and later-page loads.
        ApiRequests.getInstance().getDynamicFeed(bizType, hostUid, pageIndex, pageSize, currentPageName(), new ResponseCallback() {
            @Override
            public void completed(Object result) {
                onFlowLoaded((ResponseDynamicFeedFlow) result);
            }

            public void onFlowLoaded(ResponseDynamicFeedFlow result) {
                // If the page is gone by the time the response arrives, the network data is
                // discarded and the cached list is used instead.
                if (isPageAvailable()) {
                    if (result != null && result.getData() != null) {
                        DataDynamicFeedFlow picLiveData = result.getData();
                        String dynamicText = picLiveData.getDynamicText();
                        // Only non-empty text replaces the stored hint, so a hint from an earlier
                        // response survives a later response that lacks one.
                        if (!TextUtils.isEmpty(dynamicText)) {
                            PersonalDynamicPresenter.this.dynamicText = dynamicText;
                        }
                        // Unlike the hint, this is overwritten on every successful response, even
                        // with null.
                        playbackVisibility = picLiveData.getPlaybackVisibility();
                        onItemsLoaded(picLiveData.getDynamic());
                    } else {
                        loadFromCache();
                    }
                } else {
                    loadFromCache();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                // A failed request takes the same cache path as an empty response.
                loadFromCache();
            }
        });
    }

    /**
     * Returns the last non-empty hint text from the feed response; PlaybackHostFragment uses it as
     * the footer row text.
     */
    public String isWifiNetwork() {
        return dynamicText;
    }

    public DataLiveRange getPlaybackVisibility() {
        return playbackVisibility;
    }

    /**
     * Only the owner's own list is saved under the tab's cache key.
     */
    @Override
    protected void onListLoaded(List<TimelineItemResp> items) {
        if (isHost()) {
            ObjectCacheHelper.saveValue(tabType, items);
        }
    }

    /**
     * Returning null for other users means a failed load has no cached list to show.
     */
    @Override
    protected List<TimelineItemResp> getCachedItems() {
        if (isHost()) {
            // The anonymous TypeToken keeps the element type of the list, which Gson needs to
            // rebuild TimelineItemResp objects.
            return ObjectCacheHelper.getList(tabType, new TypeToken<List<TimelineItemResp>>() {
            });
        }
        return null;
    }

    /**
     * Compares the signed-in account's id with the page uid from the arguments.
     */
    private boolean isHost() {
        return ServiceLocator.getInstance().getAccountService().getUserId() == hostUid;
    }

    public int getBusinessType() {
        return businessType;
    }
}

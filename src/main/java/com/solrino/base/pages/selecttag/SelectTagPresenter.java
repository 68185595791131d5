/*
 * Drives the tag selection page with two independently paged requests: recommended and joined
 * groups, and keyword search. A page counter moves forward before its request and steps back on
 * failure, so a retry asks for the same page. Search results build up across pages in a list the
 * presenter owns. A response is dropped when the view is gone or, for search, when the keyword
 * changed after the request was sent.
 */
package com.solrino.base.pages.selecttag;

import android.text.TextUtils;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataRecommendTagList;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.response.ResponseRecommendTag;
import com.solrino.base.bean.response.ResponseSearchTags;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择圈子/标签页: 推荐与已加入的圈子分页加载, 按关键字搜索并分页加载更多.
 */
public class SelectTagPresenter extends BasePresenter<SearchSelectTagView> {

    /**
     * Also the threshold for more pages: a search page with fewer than 20 tags ends loading more.
     */
    private static final int PAGE_SIZE = 20;

    private int recommendPage = 1;
    private int searchPage = 1;
    private String keyword;
    private final List<DataTag> searchResults = new ArrayList<>();

    private String page() {
        return getUI() == null ? null : getUI().getPageName();
    }

    public void loadRecommendTags() {
        recommendPage = 1;
        requestRecommend();
    }

    public void loadMoreRecommendTags() {
        recommendPage++;
        requestRecommend();
    }

    private void requestRecommend() {
        ApiRequests.getInstance().listRecommendTags(recommendPage, PAGE_SIZE, page(), new ResponseCallback<ResponseRecommendTag>() {
            @Override
            public void completed(ResponseRecommendTag response) {
                // Nothing is shown when the view is gone or the response has no data, and the page
                // counter stays advanced.
                if (!isActivityExist() || response == null || response.getData() == null) {
                    return;
                }
                DataRecommendTagList data = response.getData();
                getUI().showRecommendTags(data);
                // The joined group list is shown only when the response holds at least one joined
                // group.
                getUI().showJoinedGroupList(data.getJoinGroup() != null && !data.getJoinGroup().isEmpty());
            }

            @Override
            public void failure(Throwable throwable) {
                // Rolling back keeps the counter on the last page requested successfully; it never
                // goes below 1.
                if (recommendPage > 1) {
                    recommendPage--;
                }
            }
        });
    }

    public void searchTags(String key) {
        keyword = key;
        searchPage = 1;
        searchResults.clear();
        // An empty keyword still resets the state, so later loadMoreSearchTags calls do nothing
        // and late responses for the old keyword are ignored.
        if (TextUtils.isEmpty(key)) {
            if (isActivityExist()) {
                getUI().showEmptyView(true);
            }
            return;
        }
        requestSearch();
    }

    public void loadMoreSearchTags() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchPage++;
        requestSearch();
    }

    private void requestSearch() {
        if (isActivityExist()) {
            getUI().onLoadingChanged(true);
        }
        // Captured so the callback can tell whether this response still matches the current
        // keyword.
        final String requestedKey = keyword;
        ApiRequests.getInstance().searchTags(requestedKey, searchPage, PAGE_SIZE, page(), new ResponseCallback<ResponseSearchTags>() {
            @Override
            public void completed(ResponseSearchTags response) {
                if (!isActivityExist() || !TextUtils.equals(requestedKey, keyword)) {
                    return;
                }
                getUI().onLoadingChanged(false);
                List<DataTag> tags = null;
                BaseData data = response == null ? null : response.getData();
                // Only a DataRecommendTagList payload yields tags; any other payload counts as an
                // empty page, and the existing results are shown again.
                if (data instanceof DataRecommendTagList) {
                    tags = ((DataRecommendTagList) data).getData();
                }
                if (tags != null) {
                    searchResults.addAll(tags);
                }
                // A copy is passed, so the view never holds the list the presenter keeps appending
                // to.
                getUI().showSearchResults(new ArrayList<>(searchResults));
                getUI().showEmptyView(searchResults.isEmpty());
                // A full page means more may exist: 20 tags keeps load-more enabled, while 13 tags
                // turns it off.
                getUI().onLoadMoreComplete(tags != null && tags.size() >= PAGE_SIZE);
            }

            @Override
            public void failure(Throwable throwable) {
                if (!isActivityExist()) {
                    return;
                }
                if (searchPage > 1) {
                    searchPage--;
                }
                getUI().onLoadingChanged(false);
                getUI().showEmptyView(searchResults.isEmpty());
                getUI().onLoadMoreComplete(false);
            }
        });
    }
}

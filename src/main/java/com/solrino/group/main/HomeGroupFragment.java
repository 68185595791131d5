/*
 * Hosts the group discovery page as one pull-to-refresh list. Its header holds a search box, an ad
 * banner and a horizontal strip of group tiles, followed by the group feed from GroupFindAdapter.
 * List callbacks forward refresh and load-more to a NewHomeGroupPresenter and set a pending flag.
 * The presenter answers through showHeader, showFeeds, appendFeeds and hideLoading, and
 * hideLoading clears the flags. Data first loads when the lazy base fragment calls loadData, which
 * starts autoRefresh.
 */
package com.solrino.group.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.banner.BannerView;
import com.solrino.base.BaseLazyFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.banner.BannerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.data.DataHomeMoreGroup;
import com.solrino.base.log.AppLog;
import com.solrino.base.view.CommonSearchView;
import com.solrino.base.view.HomeRefreshHeader;
import com.solrino.base.view.RefreshStateListener;
import com.solrino.group.LabelWorksFragment;
import com.solrino.group.R;
import com.solrino.group.network.data.DataGroupFind;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 小组发现页
 */
public class HomeGroupFragment
        extends BaseLazyFragment
        implements HomeGroupView, XRecyclerView.c_2 {

    public static final String ANALYTICS_TAG = "Android_HomeGroupFragment";

    private static final String LOG_TAG = "HomeGroupFragment";

    /**
     * Delay between scrolling the list back to the top and triggering the refresh in autoRefresh.
     */
    private static final long AUTO_REFRESH_DELAY_MS = 200;

    /**
     * 列表布局对象
     */
    private XRecyclerView recyclerView;
    private GroupFindAdapter feedAdapter;

    /**
     * HeaderView。
     */
    private CommonSearchView searchView;
    private BannerView<DataAdv> bannerView;
    private RecyclerView headRecyclerView;
    private GroupHeadAdapter headAdapter;

    /**
     * Read once in createView when the refresh header is built, so setHeaderCallback has no effect
     * unless it is called before the view is created.
     */
    private RefreshStateListener headerCallback;

    /**
     * Set when a refresh or load-more request goes to the presenter, so hideLoading acts only on
     * the kind that is outstanding.
     */
    private boolean pendingRefresh;
    private boolean pendingLoadMore;

    @Override
    protected BasePresenter createPresenter() {
        // a() and p_() cast the presenter to NewHomeGroupPresenter, which createGroupPresenter
        // guarantees by its return type.
        return createGroupPresenter();
    }

    @Override
    protected BaseView getUI() {
        return asUi();
    }

    @Override
    protected View createView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_fragment_home, null);
        recyclerView = view.findViewById(R.id.rev);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setFocusable(false);

        HomeRefreshHeader header = new HomeRefreshHeader(getContext());
        header.setLoadingImageRes(R.drawable.frame_home_refresh_black);
        header.setCallback(headerCallback);

        recyclerView.setRefreshHeader(header);
        recyclerView.setLoadingListener(this);

        // The feed adapter passes this page name on to its room, novel and radio holders.
        feedAdapter = new GroupFindAdapter(getPageName());
        recyclerView.setAdapter(feedAdapter);

        View headerView = createHeaderView();
        recyclerView.a(headerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled(dx, dy);
            }

        });
        return view;
    }

    /**
     * Positions are made relative to the feed by subtracting the header rows. If the first visible
     * feed position is above 0, a dy above 30 requests load-more and a dy below -30 requests
     * refresh; otherwise refresh is always requested. Example: 1 header row, first visible 5 and
     * dy 40 give feed position 4 and onLoadMore. Nothing is sent while the fragment is hidden or
     * when the activity does not implement HomeGroupActions.
     */
    protected void onListScrolled(int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (!(activity instanceof HomeGroupActions)) {
            return;
        }
        if (!isVisibleToUser()) {
            return;
        }
        HomeGroupActions action = (HomeGroupActions) activity;
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        firstVisibleItemPosition = firstVisibleItemPosition - recyclerView.getAllHeaderCount();
        if (firstVisibleItemPosition > 0) {
            if (dy > 30) {
                action.onLoadMore();
            } else if (dy < -30) {
                action.onRefresh();
            }
        } else {
            action.onRefresh();
        }
    }

    private View createHeaderView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.group_header_new_home, null, false);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchView = root.findViewById(R.id.group_searchView);
        searchView.setNowPageId(getCurrentPageId());
        // The search box is shown only when the shared LabelWorksFragment.showSearch flag is set;
        // showHeader checks the same flag before filling it.
        searchView.setVisibility(LabelWorksFragment.showSearch ? View.VISIBLE : View.GONE);

        bannerView = root.findViewById(R.id.banner_view);
        bannerView.setAdapter(new BannerAdapter(getContext(), getPageName()));

        headRecyclerView = root.findViewById(R.id.group_head_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headRecyclerView.setLayoutManager(layoutManager);
        headRecyclerView.setFocusable(false);
        // false is the needLogin flag, so header tiles open pages directly instead of starting
        // login.
        headAdapter = new GroupHeadAdapter(getContext(), false);
        headRecyclerView.setAdapter(headAdapter);

        return root;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void a() {
        // Marks a refresh as pending, then reports the dropdown event. With no presenter, only a
        // log line is written and no flag is set.
        if (getPresenter() != null) {
            ((NewHomeGroupPresenter) getPresenter()).refresh();
            pendingRefresh = true;
            ((NewHomeGroupPresenter) getPresenter()).openPage(getContext(), "groupdiscover_dropdown_refresh", null);
        } else {
            AppLog.logLiveCommon(LOG_TAG, "HomeGroupFragment Presenter is null");
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void p_() {
        if (getPresenter() != null) {
            ((NewHomeGroupPresenter) getPresenter()).loadMore();
            pendingLoadMore = true;
            ((NewHomeGroupPresenter) getPresenter()).openPage(getContext(), "groupdiscover_pullup_refresh", null);
        } else {
            AppLog.logLiveCommon(LOG_TAG, "HomeGroupFragment Presenter is null");
        }
    }

    @Override
    public void hideLoading() {
        if (recyclerView != null) {
            if (pendingRefresh) {
                // Each pending flag is cleared right after its call, so a second hideLoading does
                // nothing until a new request is made.
                recyclerView.d();
                pendingRefresh = false;
            }
            if (pendingLoadMore) {
                recyclerView.a();
                pendingLoadMore = false;
            }
        }
    }

    @Override
    public void showHeader(List<DataAdv> advList,
                           List<String> searchWords,
                           List<DataHomeGroupList> headList,
                           DataHomeMoreGroup moreGroup) {
        // Search words are applied only when the search box is enabled and the word list is
        // non-empty; otherwise the old words stay.
        if (LabelWorksFragment.showSearch && searchWords != null && searchWords.size() > 0) {
            searchView.setSearchContent(searchWords);
        }
        if (advList != null && advList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(advList);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        if (headList != null && headList.size() > 0) {
            headRecyclerView.setVisibility(View.VISIBLE);
        } else {
            headRecyclerView.setVisibility(View.GONE);
        }
        // The more group is stored before setItems, so any bind after setItems reads it. The strip
        // is hidden for an empty list, but the adapter still receives that list.
        headAdapter.setMoreGroup(moreGroup);
        headAdapter.setItems(headList);
    }

    @Override
    public void showFeeds(List<DataGroupFind> dataList) {
        feedAdapter.refreshData(dataList);
        // Exposure is run again after a full refresh, but not after appendFeeds.
        doExtraExposure(true);
    }

    @Override
    public void appendFeeds(List<DataGroupFind> dataList) {
        feedAdapter.appendData(dataList);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (recyclerView != null) {
            recyclerView.setNoMore(refreshing);
        }
    }

    protected NewHomeGroupPresenter createGroupPresenter() {
        return new NewHomeGroupPresenter(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsTracker.getInstance().newEvent("default", "group_discovery_load")
                    .setCurrentPage(getCurrentPageId())
                    .setEventType("7")
                    .report();
        }
        if (bannerView != null) {
            if (isVisibleToUser) {
                bannerView.refreshPlayState();
            } else {
                bannerView.refreshPlayState();
            }
        }
    }

    @Override
    protected void loadData() {
        // Starts the first load through autoRefresh, then binds exposure tracking to the list and
        // the feed adapter.
        autoRefresh();
        bindExposureTarget(recyclerView, feedAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            if (feedAdapter != null) {
                // Makes every row bind its item again when the fragment resumes while visible.
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    public void autoRefresh() {
        if (recyclerView == null) {
            return;
        }
        // The list is scrolled to the top before the delayed refresh, and the delayed task checks
        // the field again before using it.
        recyclerView.scrollToPosition(0);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.b();
                }
            }
        }, AUTO_REFRESH_DELAY_MS);
    }

    public void setHeaderCallback(RefreshStateListener callback) {
        headerCallback = callback;
    }

    public void reportIndexShow() {
        AnalyticsTracker.getInstance().newEvent("default", "index_groupdiscover_show")
                .setCurrentPage(getCurrentPageId())
                .setEventType("7")
                .report();
    }

    @Override
    public String getCurrentPageId() {
        // The same page id that GroupDiscoverTracker reports clicks under.
        return "group_discovery";
    }

    /**
     * Returned as the view the presenter gets through getUI; subclasses can supply another.
     */
    protected HomeGroupView asUi() {
        return this;
    }

}

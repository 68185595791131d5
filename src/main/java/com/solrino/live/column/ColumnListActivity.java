/*
 * Lists columns in a pull-to-refresh list headed by a banner built from DataAdv items, and opens
 * ColumnDetailActivity for a tapped column. The loading listener forwards to k_, which reloads
 * banners and calls the presenter's refresh, and to n_, which loads further columns. Each of these
 * sets a flag, so stopRefreshing later ends only the operation that was started.
 * ColumnListPresenter reports back through showColumnInfos, showBanners, setLoadMoreEnabled and
 * stopRefreshing. Banner taps and room entry are handed back to the presenter through showBanner
 * and setColumnId.
 */
package com.solrino.live.column;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.adapter.BannerAdapter;
import com.solrino.live.adapter.ColumnAdapter;

import java.util.ArrayList;
import java.util.List;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

public class ColumnListActivity extends BaseMVPActivity implements ItemEventListener,
        ColumnListView, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {

    private LayoutInflater inflater;
    private XRecyclerView recyclerView;
    private ColumnAdapter columnAdapter;
    private com.solrino.library.ui.view.progress.ProgressHelper progressHelper;
    private View emptyView;
    /**
     * Set by k_ and cleared by stopRefreshing, so only a refresh actually started gets ended
     * there; loadingMore works the same way for n_.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Holds one-character strings filled by initLetters.
     */
    private List<String> letters = new ArrayList<String>();

    private BannerAdapter bannerAdapter;
    private ViewPager bannerPager;
    private ViewGroup bannerIndicators;
    private View advBannerView;
    private ViewGroup bannerContainer;

    public static final String PAGE_NAME = "Android_ColumnListActivity";

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ColumnListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(this);
        ViewGroup vContent = (ViewGroup) inflater.inflate(R.layout.activity_column_list, null);
        setContentView(vContent);
        initLetters();
        initViews(vContent);
        initData();
    }

    private void initData() {

    }

    private void initLetters() {
        // Adds the 58 single-character strings for char codes 65 through 122, 'A' through 'z',
        // including the six symbols between 'Z' and 'a'.
        for (int i = 65; i <= 122; i++) {
            letters.add("" + (char) i);
        }
    }

    private void initViews(ViewGroup vContent) {
        emptyView = vContent.findViewById(R.id.empty_view);
        recyclerView = (XRecyclerView) vContent.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(this));
        // Delegates its two callbacks to k_ and n_, which hold the load calls and set the
        // in-flight flags.
        recyclerView.setLoadingListener(new XRecyclerView.c_2() {
            @Override
            public void a() {
                ColumnListActivity.this.k_();
            }

            @Override
            public void p_() {
                ColumnListActivity.this.n_();
            }
        });
        columnAdapter = new ColumnAdapter(this, R.layout.item_special_column, new ArrayList<DataColumnInfo>());
        // initBanner must run first so bannerContainer exists when it is passed to the list.
        initBanner();
        recyclerView.a(bannerContainer);
        recyclerView.setAdapter(columnAdapter);
        columnAdapter.setClickListener(this);

        // Posted so the call runs on a later main-loop pass, after onCreateExecute has returned;
        // the null check covers the list being gone by then.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.b();
                }
            }
        });
    }

    private void initBanner() {
        bannerContainer = (ViewGroup) inflater.inflate(R.layout.layout_banner, null);
        advBannerView = bannerContainer.findViewById(R.id.rl_viewPager);
        bannerPager = (ViewPager) bannerContainer.findViewById(R.id.home_viewPager);
        ViewGroup.LayoutParams cps = bannerPager.getLayoutParams();
        // The banner height keeps a 375:130 width-to-height ratio against screen width, e.g. 1080
        // px wide gives 1080 * 130 / 375 = 374 px after integer division.
        cps.height = DensityUtils.getScreenWidth(this) * 130 / 375;
        bannerPager.setLayoutParams(cps);
        bannerIndicators = (ViewGroup) bannerContainer.findViewById(R.id.home_indicators);
        bannerAdapter = new BannerAdapter(bannerPager, bannerIndicators, this);
        bannerPager.setAdapter(bannerAdapter);
        // The adapter is also the page-change listener, so it sees every page switch.
        bannerPager.addOnPageChangeListener(bannerAdapter);
    }


    protected ColumnListPresenter newPresenter() {
        return new ColumnListPresenter();
    }

    private void initPlaceholder() {
    }

    @Override
    public void stopRefreshing() {
        if (recyclerView == null) return;
        // Each flag is cleared as its end call is made, so a second call does nothing; before the
        // list exists the method returns early.
        if (refreshing) {
            recyclerView.d();
            refreshing = false;
        }
        if (loadingMore) {
            recyclerView.a();
            loadingMore = false;
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadingMoreEnabledForBugfix(enabled);
    }


    @Override
    public void showColumnInfos(final ArrayList<DataColumnInfo> columns) {
        // An empty or null list shows the empty view and hides the list rather than clearing it,
        // so the adapter keeps the previous columns.
        if (columns != null && columns.size() > 0) {
            columnAdapter.setColumns(columns);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the id straight to the presenter's enterRoom along with this page's name.
     */
    @Override
    public void setColumnId(long columnId) {
        ((ColumnListPresenter) getPresenter()).enterRoom(columnId, PAGE_NAME);
    }

    @Override
    public void showBanners(ArrayList<DataAdv> list) {
        AppLog.logLiveCommon("updateAdvList", "updateAdvList");

        // Only a non-empty list shows the banner area; otherwise the area is hidden and the
        // adapter keeps its old banners.
        if (list != null && list.size() > 0) {
            advBannerView.setVisibility(View.VISIBLE);
            bannerAdapter.setBanners(list);
            bannerAdapter.notifyDataSetChanged();
        } else {
            advBannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBanner(DataAdv dataAdv) {
        ((ColumnListPresenter) getPresenter()).onBannerClick(dataAdv);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores taps while the adapter holds no columns. The position goes straight to
        // getColumn, and skipTab 0 asks for the details tab, which ColumnDetailActivity may still
        // switch to the list.
        if (columnAdapter != null && columnAdapter.getColumns() != null && columnAdapter.getColumns().size() > 0) {
            ColumnDetailActivity.start(this, columnAdapter.getColumn(position).getCategoryId(), 0);
            EventTracker.onEvent(this, "click_column_sub");
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Requests further columns and marks loadingMore so stopRefreshing knows to end the load-more
     * state.
     */
    @Override
    public void n_() {
        ((ColumnListPresenter) getPresenter()).loadColumnInfos(PAGE_NAME);
        loadingMore = true;
    }

    /**
     * Reloads banners and the first page together and marks refreshing so stopRefreshing ends the
     * refresh.
     */
    @Override
    public void k_() {
        AppLog.logLiveCommon("onRefresh", "==========");
        ((ColumnListPresenter) getPresenter()).loadBanners();
        ((ColumnListPresenter) getPresenter()).refresh(PAGE_NAME);
        refreshing = true;
    }


    @Override
    protected BaseView getUI() {
        return this;
    }
}

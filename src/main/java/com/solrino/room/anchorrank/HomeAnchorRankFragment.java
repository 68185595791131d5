/*
 * Shows one anchor ranking list, chosen by a tab index and a history flag stored as saved data,
 * inside the base MVP list screen. Callers set colors, icons, click behavior and listeners through
 * setters before the base class calls createAdapter and createPresenter. Those two methods copy
 * the fields into AnchorRankAdapter and HomeAnchorRankPresenter. On view creation the presenter
 * reads the saved data, loads, and sends results back through showRankList or showHistoryRankList.
 * Row clicks open either a user card or the profile page, depending on userCardMode.
 */
package com.solrino.room.anchorrank;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.rank.data.RankParams;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.room.R;

import java.util.List;

public class HomeAnchorRankFragment extends BaseMvpListFragment<HomeAnchorRankPresenter, DataAnchorsRank, AnchorRankAdapter> implements ItemEventListener, AnchorRankAdapter.OnAvatarClickListener, AnchorRankView {

    /**
     * Request tags used by the presenter: current ranks use PAGE_TAG and history ranks use
     * HISTORY_PAGE_TAG.
     */
    public static final String PAGE_TAG = "Android_HomeAnchorRankFragment";
    public static final String HISTORY_PAGE_TAG = PAGE_TAG + "_history";
    public static final String ARG_TAB_INDEX = "home_anchor_rank_tab_index";
    public static final String ARG_IS_HISTORY = "home_anchor_rank_is_history";

    /**
     * Tab indexes the presenter understands: 0 to 3 each pick a request in loadData, while 4 is
     * accepted by readArguments but starts no request.
     */
    public static final int TAB_INDEX_0 = 0;
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;

    public static final int TAB_INDEX_3 = 3;

    public static final int TAB_INDEX_4 = 4;

    public static final String ARG_TAB_NAME = "home_anchor_rank_tab_name";

    private RankTabChangeListener tabChangeListener;

    /**
     * 控制是否下拉刷新 true 可以刷新
     */
    private boolean refreshEnabled = true;

    /**
     * Given to the adapter as its host click listener; setRankConfig also updates an adapter that
     * already exists.
     */
    private RankCallback rankConfig;
    private int headerHeight;

    /**
     * Handed to the presenter only in buildPresenter, so it must be set before createPresenter
     * runs.
     */
    RankParams dataSource;

    /**
     * The style and behavior fields below are read once in buildAdapter, so setting them after the
     * adapter exists has no effect.
     */
    private int textColor;
    private boolean enableLoadMore;
    /**
     * If setRankFilter is never called, the default -1 is passed unchanged to setRankCallColor.
     */
    private int rankFilter = -1;
    private int rankGroup = 0;
    private int rankPeriod = 0;
    /**
     * Chooses between the user card and the profile page on row click, and also decides whether
     * the adapter reports avatar clicks.
     */
    private boolean userCardMode;
    private OnUserCardClickListener userCardClickListener;

    private int itemPadding;
    private boolean emptyStateEnabled = true;
    private ShareListener shareListener;
    private int itemSpacing;

    /**
     * The same List object the presenter clears and refills on every load, so its contents change
     * with the next response.
     */
    private List<DataAnchorsRank> anchorRanks;

    /**
     * Updated only when scrolling stops; see trackVisibleRange.
     */
    private int firstVisiblePosition;
    private int visibleItemCount;

    private static final int REQUEST_CODE_RANK = 101;

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return buildAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Stores only the tab index and history flag. Every style field keeps its default (colors 0,
     * rankFilter -1), and no RankCallback or RankParams is set, so the presenter reports no rules.
     */
    public static HomeAnchorRankFragment newInstance(int showTabIndex,
                                                     boolean isHistory) {
        Bundle data = new Bundle();
        data.putInt(ARG_TAB_INDEX, showTabIndex);
        data.putBoolean(ARG_IS_HISTORY, isHistory);
        HomeAnchorRankFragment fragment = new HomeAnchorRankFragment();
        fragment.setSavedData(data);
        return fragment;
    }

    /**
     * Also fills style fields from resources, passing colors into setters such as setRankGroup,
     * setRankPeriod, setItemSpacing and setHeaderHeight, and a drawable id into setItemPadding.
     * buildAdapter forwards each one as the adapter setting it feeds. rankFilter, userCardMode and
     * emptyStateEnabled keep their defaults.
     */
    public static HomeAnchorRankFragment newInstance(int index, boolean history, RankCallback config, RankParams params) {

        // Resources come from AppManager's context because the new fragment has no context yet.
        Resources resources = AppManager.getInstance().getContext().getResources();

        Bundle data = new Bundle();
        data.putInt(ARG_TAB_INDEX, index);
        data.putBoolean(ARG_IS_HISTORY, history);
        HomeAnchorRankFragment fragment = new HomeAnchorRankFragment();
        fragment.setSavedData(data);

        // 设置下拉刷新
        fragment.setRefreshEnabled(true);

        fragment.setTextColor(resources.getColor(R.color.color_FF000000));

        // 设置物品价格是否可以点击 true可以点击
        fragment.setEnableLoadMore(true);

        // 设置分数颜色
        fragment.setRankGroup(resources.getColor(R.color.color_27292B));

        fragment.setRankPeriod(resources.getColor(R.color.color_E9E8E8));

        // 设置钻石图标
        fragment.setItemPadding(R.drawable.me_list_diamond);

        fragment.setItemSpacing(resources.getColor(R.color.color_27292B));

        // 设置头部名称文字颜色
        fragment.setHeaderHeight(resources.getColor(R.color.color_FF000000));
        fragment.setRankConfig(config);
        fragment.setDataSource(params);
        return fragment;
    }

    @Override
    protected void onPostCreateView(ViewGroup rootView, Bundle savedInstanceState) {

        Bundle bundle = getSavedData();

        getAdapter().setItemClickListener(this);

        // readArguments must run before loadData, because loadData branches on the tab index and
        // history flag it sets.
        getPresenter().readArguments(bundle);
        getPresenter().loadData();

        setRefreshing(false);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);

        // Pull-to-refresh follows refreshEnabled; when it is on, onRefresh repeats the same
        // request.
        swipeToLoadLayout.setRefreshEnabled(refreshEnabled);

        trackVisibleRange();
    }

    /**
     * On every idle scroll state, records the first visible row and how many rows are visible; for
     * example, first 3 and last 9 give a count of 7. The cast requires the list to use a
     * LinearLayoutManager.
     */
    private void trackVisibleRange() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    visibleItemCount = lastVisiblePosition - firstVisiblePosition +1;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected boolean shouldShowTopContainer() {
        return false;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.icon_empty_dynamic;
    }

    /**
     * Creates the adapter for the saved tab and history flag, then copies the fields in. The pairs
     * here define what each fragment setter controls: headerHeight goes to name color, textColor
     * to reward color, and enableLoadMore to click enabling. emptyStateEnabled goes to the
     * container background, rankFilter to rank call color, rankGroup to score color, rankPeriod to
     * background color, itemPadding to the diamond icon, and itemSpacing to rank number color.
     */
    protected AnchorRankAdapter buildAdapter() {
        Bundle bundle = getSavedData();
        AnchorRankAdapter anchorRankAdapter = new AnchorRankAdapter(getContext(),
                bundle.getInt(ARG_TAB_INDEX),
                bundle.getBoolean(ARG_IS_HISTORY));
        anchorRankAdapter.setNameColor(headerHeight);
        anchorRankAdapter.setRewardColor(textColor);
        anchorRankAdapter.setHostClickListener(rankConfig);
        anchorRankAdapter.setClickEnabled(enableLoadMore);
        anchorRankAdapter.setShowContainerBg(emptyStateEnabled);
        anchorRankAdapter.setRankCallColor(rankFilter);
        anchorRankAdapter.setScoreColor(rankGroup);
        anchorRankAdapter.setBackgroundColor(rankPeriod);
        anchorRankAdapter.setDiamondIconRes(itemPadding);
        anchorRankAdapter.setRankNumColor(itemSpacing);

        // Avatar clicks reach onAvatarClick only in user card mode.
        if (userCardMode) {
            anchorRankAdapter.setAvatarClickListener(this);
        }
        return anchorRankAdapter;
    }

    /**
     * The presenter gets dataSource as it is now; a later setDataSource does not reach it.
     */
    protected HomeAnchorRankPresenter buildPresenter() {
        HomeAnchorRankPresenter anchorRankPresenter = new HomeAnchorRankPresenter();
        anchorRankPresenter.setDataSource(dataSource);
        return anchorRankPresenter;
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    /**
     * Reloads the whole list with the same request; the presenter replaces the rows.
     */
    @Override
    public void onRefresh() {
        getPresenter().loadData();
    }

    /**
     * Does nothing; each load asks for a single page of 50.
     */
    @Override
    public void loadMore() {
    }

    @Override
    public void showRankList(List<DataAnchorsRank> list) {
        anchorRanks = list;
        if (getAdapter() != null) {
            getAdapter().setData(list);
        }
    }

    @Override
    public void showHistoryRankList(int index, String date, List<DataAnchorsRank> list) {
        // Tells the tab listener about the rank date before showing the rows.
        notifyTabChange(index, date);
        if (getAdapter() != null) {
            getAdapter().setData(list);
        }
    }

    /**
     * Passes 0, 1 and 2 through unchanged, sends -1 for 3, and ignores any other index; nothing
     * happens without a listener.
     */
    private void notifyTabChange(int index, String date) {
        switch (index) {
            case 0:
                if (tabChangeListener != null) {
                    tabChangeListener.onRankTabChanged(0, date);
                }
                break;
            case 1:
                if (tabChangeListener != null) {
                    tabChangeListener.onRankTabChanged(1, date);
                }
                break;
            case 2:
                if (tabChangeListener != null) {
                    tabChangeListener.onRankTabChanged(2, date);
                }
                break;
            case 3:
                if (tabChangeListener != null) {
                    tabChangeListener.onRankTabChanged(-1, date);
                }
                break;
            default:
                break;
        }
    }

    public interface ShareListener {
        void onBeforeShare();
    }

    /**
     * Acts only if the row exists. hostId must parse as a long, since Long.parseLong throws
     * NumberFormatException otherwise.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (getAdapter() != null) {
            DataAnchorsRank rankBean = getAdapter().getItem(position);
            if (rankBean != null) {

                long id = Long.parseLong(rankBean.getHostId());
                String nickName = rankBean.getNickName();

                // In user card mode the click goes to the listener, or nowhere if none is set;
                // otherwise the profile page opens.
                if (userCardMode) {
                    // 显示用户卡片
                    if (userCardClickListener != null) {
                        userCardClickListener.onShowUserCardClick(id, nickName);
                    }
                } else {
                    // 跳转至主页
                    PageRouter.open(getContext(), SchemeUrls.getUserProfileSchemeUrl(id));
                }

            }
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setTabChangeListener(RankTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * The same page id is used for both current and history lists.
     */
    @Override
    public String getCurrentPageId() {
        return "rank_gold";
    }

    public void setRankConfig(RankCallback rankConfig) {
        this.rankConfig = rankConfig;
        // Unlike the other setters, this also updates an adapter that already exists.
        if (getAdapter() != null) {
            getAdapter().setHostClickListener(rankConfig);
        }
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setDataSource(RankParams dataSource2) {
        this.dataSource = dataSource2;
    }

    /**
     * Jumps to the first row without animation, then reloads.
     */
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
        getPresenter().loadData();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setRankFilter(int rankFilter) {
        this.rankFilter = rankFilter;
    }

    public void setRankGroup(int rankGroup) {
        this.rankGroup = rankGroup;
    }

    public void setRankPeriod(int rankPeriod) {
        this.rankPeriod = rankPeriod;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public void setUserCardMode(boolean userCardMode) {
        this.userCardMode = userCardMode;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setEmptyStateEnabled(boolean emptyStateEnabled) {
        this.emptyStateEnabled = emptyStateEnabled;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setUserCardClickListener(OnUserCardClickListener userCardClickListener) {
        this.userCardClickListener = userCardClickListener;
    }

    /**
     * Calls onBeforeShare on the share listener if one is set, then opens the VIP recharge page.
     */
    @Override
    public void onAvatarClick() {
        if (shareListener != null) {
            shareListener.onBeforeShare();
        }
        PageRouter.open(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
    }
}

/*
 * Builds a list fragment on the MVP fragment base. onCreateViewExecute inflates a fixed layout
 * with top, center and bottom slots, a title bar, a swipe-to-load list and an empty view. It then
 * applies the subclass hooks for the layout manager, the adapter, the empty-page icon and text,
 * and whether the top area shows. onPreCreateView runs right after inflation, onPostCreateView
 * once listeners and refresh state are set, and an optional auto-refresh follows 200 ms later. The
 * RefreshView methods map onto the swipe layout, the adapter's finished flag and the empty view,
 * and a data bundle survives recreation through the saved state.
 */
package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.R;
import com.solrino.base.RefreshView;
import com.solrino.library.view.TitleBar;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 下拉刷新/上拉加载列表的 fragment 基类 (与 BaseListMVPActivity 对应): 布局、列表、空页面与
 * presenter 生命周期在这里搭好, 子类提供 presenter、view 与 adapter.
 */
public abstract class BaseMvpListFragment<P extends Presenter, T, A extends FooterRecyclerAdapter>
        extends BaseMvpFragment<P> implements RefreshView, OnRefreshListener, OnLoadMoreListener {

    private static final String KEY_SAVED_DATA = "base_list_fragment_data";

    protected ViewGroup rootView;
    protected ViewGroup rootLayout;
    protected TitleBar titleBar;
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;
    /**
     * This keeps the choice made by setRefreshEnabled before the view exists, so view creation can
     * apply it later.
     */
    private boolean refreshEnabled = true;

    private FrameLayout topContainer;
    private FrameLayout centerContainer;
    private FrameLayout bottomContainer;
    private A adapter;
    private Bundle savedData;

    protected abstract RefreshView createView();

    protected abstract FooterRecyclerAdapter createAdapter();

    @Override
    protected BaseView getUI() {
        // BaseMvpFragment.onCreate calls this once to bind the presenter, before any view is
        // inflated.
        return createView();
    }

    /**
     * 在列表控件初始化之前调用.
     */
    protected void onPreCreateView(ViewGroup rootView, Bundle savedInstanceState) {
    }

    /**
     * 在列表控件初始化之后调用.
     */
    protected void onPostCreateView(ViewGroup rootView, Bundle savedInstanceState) {
    }

    /**
     * Pull-to-refresh on or off; may be called before the view exists.
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshEnabled(enabled);
        }
    }

    /**
     * Every scroll of the list; subclasses follow it (e.g. the title bar's alpha).
     */
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    protected boolean shouldShowTopContainer() {
        return true;
    }

    protected boolean shouldAutoRefresh() {
        return true;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * 空页面图标: 正数为资源 id, -1 隐藏, 0 用布局默认.
     */
    protected int getEmptyIconRes() {
        return 0;
    }

    /**
     * 空页面文字: 正数为资源 id, -1 隐藏, 0 用布局默认.
     */
    protected int getEmptyTextRes() {
        return 0;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page data starts as the arguments. When restoring, the bundle stored under
        // KEY_SAVED_DATA replaces it.
        savedData = getArguments();
        if (savedInstanceState != null && savedInstanceState.getBundle(KEY_SAVED_DATA) != null) {
            savedData = savedInstanceState.getBundle(KEY_SAVED_DATA);
        }
        rootView = (ViewGroup) inflater.inflate(R.layout.base_list_layout, container, false);
        rootLayout = rootView;
        onPreCreateView(rootView, savedInstanceState);

        topContainer = (FrameLayout) rootView.findViewById(R.id.fl_top_container);
        titleBar = (TitleBar) rootView.findViewById(R.id.tb_base_list_title_bar);
        centerContainer = (FrameLayout) rootView.findViewById(R.id.fl_center_container);
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.fl_bottom_container);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        // Hiding the top area also hides the divider line under it.
        if (!shouldShowTopContainer()) {
            topContainer.setVisibility(View.GONE);
            rootView.findViewById(R.id.dilive_line).setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(createLayoutManager());
        adapter = (A) createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                onRecyclerScrolled(view, dx, dy);
            }
        });

        emptyView = rootView.findViewById(R.id.empty_view);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        // Icon and text follow the same rule: a positive id is applied, -1 hides the widget, and 0
        // or any other negative leaves the layout's default. For example, getEmptyIconRes
        // returning -1 with getEmptyTextRes returning 0 leaves only the default text.
        if (getEmptyIconRes() > 0) {
            emptyIcon.setImageResource(getEmptyIconRes());
        } else if (getEmptyIconRes() == -1) {
            emptyIcon.setVisibility(View.GONE);
        }
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        if (getEmptyTextRes() == -1) {
            emptyText.setVisibility(View.GONE);
        } else if (getEmptyTextRes() > 0) {
            emptyText.setText(getEmptyTextRes());
        }

        swipeToLoadLayout.setOnRefreshListener((OnRefreshListener) this);
        swipeToLoadLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        // The load-more spinner starts off, and the refresh setting stored before the view existed
        // is applied here.
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshEnabled(refreshEnabled);
        onPostCreateView(rootView, savedInstanceState);
        if (shouldAutoRefresh()) {
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view may already be destroyed when this runs 200 ms later, and
                    // onDestroyView nulls the field, so the check skips the refresh then.
                    if (swipeToLoadLayout != null) {
                        swipeToLoadLayout.setRefreshing(true);
                    }
                }
            }, 200);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null data bundle is not written, and a recreated fragment then falls back to its
        // arguments.
        if (savedData != null) {
            outState.putBundle(KEY_SAVED_DATA, savedData);
        }
    }

    /**
     * fragment 参数, 重建后为保存下来的那一份.
     */
    /**
     * The page's data; read back with getSavedData once the view is created.
     */
    public void setSavedData(Bundle data) {
        // This only changes the arguments. getSavedData keeps returning the old value until the
        // next onCreateViewExecute copies them.
        setArguments(data);
    }

    public Bundle getSavedData() {
        return savedData;
    }

    public A getAdapter() {
        return adapter;
    }

    protected void setRefreshHeaderView(View header) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshHeaderView(header);
        }
    }

    /**
     * The load-more footer: a view that follows the swipe (SwipeTrigger).
     */
    protected void setLoadMoreFooterView(swipetoloadlayout.d_2 footer) {
        // A footer that is not a View is ignored without any error.
        if (swipeToLoadLayout != null && footer instanceof View) {
            swipeToLoadLayout.setLoadMoreFooterView((View) footer);
        }
    }

    protected void setEmptyView(View view, FrameLayout.LayoutParams params) {
        // centerContainer must exist, so this is only valid after view creation. The new view
        // becomes what setHasMore shows and hides; passing null leaves none, and setHasMore then
        // does nothing.
        centerContainer.removeView(emptyView);
        if (view != null) {
            if (params == null) {
                centerContainer.addView(view);
            } else {
                centerContainer.addView(view, params);
            }
        }
        emptyView = view;
    }

    protected void addBottomView(View view, FrameLayout.LayoutParams params) {
        // Unlike setEmptyView, a null view keeps the current bottom view instead of clearing it,
        // and a call before view creation is ignored.
        if (view == null || bottomContainer == null) {
            return;
        }
        bottomContainer.removeAllViews();
        if (params == null) {
            bottomContainer.addView(view);
        } else {
            bottomContainer.addView(view, params);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 控制空页面: 传 true 显示空页面 (callers: "setHasMore(true); // 空白页"), false 隐藏.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        if (emptyView != null) {
            // In this class the flag drives the empty page, not load-more as in
            // BaseMvpDialogFragment: true shows the empty view.
            emptyView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void loadMore() {
        if (swipeToLoadLayout != null) {
            // Here the refresh spinner is shown, not the load-more one.
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onLoadFinished() {
        if (swipeToLoadLayout == null) {
            return;
        }
        // Only states that are active are cleared.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 是否还有下一页 (callers pass true after a page that may have more, false at the end).
     */
    @Override
    public void setRefreshing(boolean enable) {
        // In this class setRefreshing controls load-more, not the refresh spinner. For example,
        // setRefreshing(false) disables load-more and marks the adapter finished.
        setLoadingMore(enable);
    }

    /**
     * 是否还能上拉加载更多.
     */
    @Override
    public void setLoadingMore(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enable);
        }
        if (adapter != null) {
            // The adapter flag is the inverse: enabling load-more calls setLoadFinished(false).
            adapter.setLoadFinished(!enable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the field is null, the null-checked RefreshView methods and the pending
        // auto-refresh do nothing. The other view fields still hold their old views.
        swipeToLoadLayout = null;
    }
}

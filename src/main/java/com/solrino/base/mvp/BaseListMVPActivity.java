/*
 * Abstract base for list screens that puts a presenter, a RecyclerView inside a pull-to-refresh
 * SwipeToLoadLayout and an empty-state view into one fixed layout. onCreate runs in a set order:
 * subclass data setup, recovery of the extras bundle, presenter creation and init, layout
 * inflation, view lookup and adapter binding, the setupViews hook, the presenter's onUICreate,
 * then afterCreate. Later lifecycle callbacks and instance-state saving are forwarded to the
 * presenter. The RefreshView methods reset the layout's refresh and load-more state, and the
 * add/set helpers let subclasses replace the top, center, empty and bottom areas.
 */
package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.R;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.library.view.TitleBar;

import swipetoloadlayout.SwipeToLoadLayout;

public abstract class BaseListMVPActivity<P extends Presenter, A extends FooterRecyclerAdapter>
        extends BaseActivity
        implements RefreshView, swipetoloadlayout.OnLoadMoreListener, swipetoloadlayout.OnRefreshListener {

    /**
     * Arguments for this screen, taken from the launching intent or else from saved state under
     * DATA_KEY, and written back on save so they survive recreation.
     */
    private Bundle extras;
    /**
     * Set once in onCreate and non-null afterwards, because a null from createPresenter throws
     * before any other use.
     */
    private P presenter;
    /**
     * Stays null when createAdapter returns null, which is why code touching it checks first.
     */
    private A adapter;
    public static final String DATA_KEY = "data_list_activity_key";

    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * 顶部Container
     */
    private FrameLayout topContainer;

    /**
     * 底部Container
     */
    private FrameLayout bottomContainer;

    /**
     * 中间部分
     */
    private FrameLayout centerContainer;

    /**
     * Must not return null. The result is cast unchecked to P, so a presenter of the wrong class
     * fails only where it is later used as P, not here.
     */
    protected abstract Presenter createPresenter();

    /**
     * Called before setContentView, so none of the list views exist yet when the presenter
     * receives this view.
     */
    protected abstract RefreshView createView();

    /**
     * 是否需要自动刷新
     *
     * @return 是否需要自动刷新
     */
    protected boolean shouldAutoRefresh() {
        return true;
    }

    /**
     * @return 列表Adapter，可为null
     */
    protected abstract FooterRecyclerAdapter createAdapter();

    /**
     * 子类通过此方法创建自己的LayoutManager
     *
     * @return LayoutManager
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * 子类通过此放方法可以监听RecyclerView的ScrollState状态
     *
     * @param recyclerView RecyclerView
     * @param newState     ScrollState
     */
    protected void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * 子类通过此方法可以监听RecyclerView的scroll状态
     *
     * @param recyclerView RecyclerView
     * @param dx           dx
     * @param dy           dy
     */
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();

        // Saved state is only the fallback; the intent check below runs second, so intent extras
        // win when both are present.
        if (savedInstanceState != null && savedInstanceState.getBundle(DATA_KEY) != null) {
            extras = savedInstanceState.getBundle(DATA_KEY);
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
        }

        presenter = (P) createPresenter();
        if (presenter == null) {
            throw new NullPointerException("createPresenter cannot return null");
        }
        // The presenter is initialised before the layout is inflated, so presenter init must not
        // depend on views from initViews.
        getPresenter().init(BaseListMVPActivity.this, createView());
        setContentView(R.layout.base_list_layout);
        initViews();
        setupViews();

        // Runs after setupViews, so the presenter is notified only once the complete view
        // hierarchy, including subclass additions, is built.
        getPresenter().onUICreate(savedInstanceState);
        afterCreate();
    }

    protected void initData() {
    }

    protected void afterCreate() {
    }

    /**
     * Hook for subclasses to build their own views once the list layout is in place.
     */
    protected void setupViews() {
    }

    protected TitleBar titleBar;

    private void initViews() {
        topContainer = (FrameLayout) findViewById(R.id.fl_top_container);
        titleBar = (TitleBar) findViewById(R.id.tb_base_list_title_bar);

        centerContainer = (FrameLayout) findViewById(R.id.fl_center_container);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load_layout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // RecyclerView cannot lay out items without a layout manager, so null is rejected here;
        // the default is a vertical LinearLayoutManager.
        layoutManager = createLayoutManager();
        if (layoutManager == null) {
            throw new NullPointerException(
                    "mLayoutManger cannot null, RecyclerView must set LayoutManager when init");
        }
        recyclerView.setLayoutManager(layoutManager);
        adapter = (A) createAdapter();
        // With a null adapter the list stays empty and footer progress is never configured.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.setFooterShowProgress(canShowMini() && DisplayHelper.getInstance().isShowing());
        }

        // Forwards both scroll callbacks to the overridable hooks, so subclasses never add their
        // own listener for these.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onListScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled(recyclerView, dx, dy);
            }
        });

        // initialize emptyView
        emptyView = findViewById(R.id.empty_view);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        // getEmptyIconRes picks one of three cases: a positive resource id sets the image, -1
        // hides the icon, and the default 0 leaves whatever the layout declares.
        if (getEmptyIconRes() > 0) {
            emptyIcon.setImageResource(getEmptyIconRes());
        } else if (getEmptyIconRes() == -1) {
            emptyIcon.setVisibility(View.GONE);
        }
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        // Same three cases as the icon: -1 hides the text, a positive id replaces it, and 0 keeps
        // the layout's text.
        if (getEmptyTextRes() == -1) {
            emptyText.setVisibility(View.GONE);
        } else if (getEmptyTextRes() > 0) {
            emptyText.setText(getEmptyTextRes());
        }
        bottomContainer = (FrameLayout) findViewById(R.id.fl_bottom_container);

        // This activity receives both refresh and load-more events from the layout.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        if (shouldAutoRefresh()) {
            // Posted with a 200 ms delay on the main thread, so refreshing starts only after
            // onCreate, setupViews and afterCreate have returned.
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }, 200);
        }
        // Starts with load-more off, so a new screen never shows a load-more footer until one is
        // triggered.
        swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().onUIStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onUIResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onUIPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().onUIStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().onUIDestory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Extras and presenter state are written before super, so both land in the same bundle
        // that onCreate and onRestoreInstanceState read back.
        if (extras != null) {
            outState.putBundle(DATA_KEY, extras);
        }
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBundle(DATA_KEY) != null) {
            extras = savedInstanceState.getBundle(DATA_KEY);
        }
        getPresenter().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    public Bundle getExtras() {
        return extras;
    }

    protected final P getPresenter() {
        return presenter;
    }

    protected final A getAdapter() {
        return adapter;
    }

    /**
     * 添加于集合顶部的view.
     *
     * @param topView topView
     */
    protected void addTopView(View topView) {
        addTopView(topView, null);
    }

    /**
     * 添加于集合顶部的view.
     *
     * @param topView topView
     * @param params  params
     */
    protected void addTopView(View topView, FrameLayout.LayoutParams params) {
        // Quietly does nothing if called before initViews has found the container.
        if (topView == null || topContainer == null) {
            return;
        }
        topContainer.removeAllViews();
        // Removing every child of the top container also drops the title bar reference, so
        // subclasses must null-check titleBar after calling this.
        titleBar = null;
        this.findViewById(R.id.dilive_line).setVisibility(View.GONE);
        if (params != null) {
            topContainer.addView(topView, params);
        } else {
            topContainer.addView(topView);
        }
    }

    /**
     * set up custom refresh & load more view
     *
     * @param header header
     */
    protected void setRefreshHeader(swipetoloadlayout.d_2 header) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshHeaderView((View) header);
        }
    }

    /**
     * set up custom refresh & load more view
     *
     * @param footer footer
     */
    protected void setLoadMoreFooter(swipetoloadlayout.c_2 footer) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreFooterView((View) footer);
        }
    }

    /**
     * @param centerView center view
     */
    protected void addCenterView(View centerView) {
        // An index of -1 makes ViewGroup.addView append the view after all existing children.
        addCenterView(centerView, -1);
    }

    /**
     * @param centerView center view
     * @param index      index
     */
    protected void addCenterView(View centerView, int index) {
        addCenterView(centerView, index, null);
    }

    /**
     * @param centerView center view
     * @param index      index
     * @param params     params
     */
    protected void addCenterView(View centerView, int index, FrameLayout.LayoutParams params) {
        // centerContainer is not null-checked, so this must run after initViews, for example from
        // setupViews or afterCreate.
        if (centerView == null) {
            return;
        }
        if (params == null) {
            centerContainer.addView(centerView, index);
        } else {
            centerContainer.addView(centerView, index, params);
        }
    }

    /**
     * 设置空列表View
     *
     * @param emptyView emptyView
     */
    protected void setEmptyView(View emptyView) {
        setEmptyView(emptyView, null);
    }

    /**
     * 设置空列表View
     *
     * @param emptyView emptyView
     * @param params    params
     */
    protected void setEmptyView(View emptyView, FrameLayout.LayoutParams params) {
        // The previous empty view is removed first, so passing null removes it without a
        // replacement and the new view always takes its place.
        centerContainer.removeView(this.emptyView);
        if (emptyView != null) {
            if (params == null) {
                centerContainer.addView(emptyView);
            } else {
                centerContainer.addView(emptyView, params);
            }
        }
        this.emptyView = emptyView;
    }

    /**
     * 添加于底部的view
     *
     * @param bottomView bottomView
     */
    protected void setBottomView(View bottomView) {
        setBottomView(bottomView, null);
    }

    /**
     * 添加于底部的view
     *
     * @param bottomView bottomView
     * @param params     params
     */
    protected void setBottomView(View bottomView, FrameLayout.LayoutParams params) {
        // Replaces any existing bottom content; does nothing before initViews has run.
        if (bottomView == null || bottomContainer == null) {
            return;
        }
        bottomContainer.removeAllViews();
        if (params != null) {
            bottomContainer.addView(bottomView, params);
        } else {
            bottomContainer.addView(bottomView);
        }
    }

    // 显示或隐藏空列表View
    @Override
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadMore() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    /**
     * Hook invoked from onLoadFinished right after the layout leaves the refreshing state.
     */
    protected void onRefreshFinished() {
    }

    /**
     * Hook invoked from onLoadFinished right after load-more is turned off.
     */
    protected void onLoadMoreFinished() {
    }

    @Override
    public void onLoadFinished() {
        if (swipeToLoadLayout == null) {
            return;
        }
        // The two checks are independent, so a single call can end both a refresh and a load-more
        // and fire both hooks.
        if (swipeToLoadLayout.c()) {
            swipeToLoadLayout.setRefreshing(false);
            onRefreshFinished();
        }
        if (swipeToLoadLayout.d()) {
            swipeToLoadLayout.setLoadingMore(false);
            onLoadMoreFinished();
        }
    }

    @Override
    public void setRefreshing(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enable);
        }
        if (adapter != null) {
            adapter.setLoadFinished(enable);
        }
    }

    @Override
    public void setLoadingMore(boolean enable) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshEnabled(enable);
        }
    }

    /**
     * Return 0 to keep the layout's icon, -1 to hide it, or a drawable resource id to replace it.
     */
    protected int getEmptyIconRes() {
        return 0;
    }

    /**
     * Return 0 to keep the layout's text, -1 to hide it, or a string resource id to replace it.
     */
    protected int getEmptyTextRes() {
        return 0;
    }

    protected String getLogTag() {
        // For a subclass named NewsListActivity this yields "Android_NewsListActivity".
        return ("Android_" + this.getClass().getSimpleName());
    }
}

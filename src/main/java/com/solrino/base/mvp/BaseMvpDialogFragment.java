/*
 * Builds a dialog whose rounded container holds a top slot, filled through addTopView, and below
 * it a pull-to-refresh and load-more list that takes the rest of the height. onCreateView creates
 * the presenter and binds it to getListUI, builds the views in code, installs the subclass adapter
 * and registers this class as its own refresh and load-more listener. It then calls
 * onPostCreateView, and last presenter.onUICreate with the fragment arguments. The RefreshView
 * methods drive the swipe layout, a loading dialog and toasts. Resume, pause and destroy are
 * forwarded to the presenter, but start and stop are not.
 */
package com.solrino.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.LoadingDialog;
import com.solrino.library.view.round.RCLinearLayout;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 列表弹窗的基类: 圆角容器中顶部一块自定义区域, 下面是可下拉刷新/上拉加载的列表; 列表数据由 presenter 提供.
 */
public abstract class BaseMvpDialogFragment<P extends Presenter, A extends FooterRecyclerAdapter>
        extends DialogFragment implements RefreshView, OnRefreshListener, OnLoadMoreListener {

    protected RCLinearLayout rootLayout;
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView recyclerView;

    private FrameLayout topContainer;
    private P presenter;
    private A adapter;
    private LoadingDialog loadingDialog;
    /**
     * Set in onDestroy; showWaitingDialog checks it so that no loading dialog is created for a
     * dead fragment, and isDestoryed reports it.
     */
    private boolean destroyed;

    protected abstract RefreshView getListUI();

    protected abstract FooterRecyclerAdapter createAdapter();

    protected abstract Presenter createListPresenter();

    /**
     * 列表控件初始化之后调用.
     */
    protected void onPostCreateView(ViewGroup parent, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The presenter is bound before any view exists; RefreshView calls it makes this early hit
        // null swipeToLoadLayout checks and do nothing.
        presenter = (P) createListPresenter();
        if (presenter != null) {
            presenter.init(context, getListUI());
        }
        rootLayout = new RCLinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        topContainer = new FrameLayout(context);
        rootLayout.addView(topContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        swipeToLoadLayout = new SwipeToLoadLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeToLoadLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 makes the list fill whatever height the top container
        // leaves.
        rootLayout.addView(swipeToLoadLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        adapter = (A) createAdapter();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        swipeToLoadLayout.setOnRefreshListener((OnRefreshListener) this);
        swipeToLoadLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        // The hook runs after the adapter and listeners are in place but before the presenter's
        // onUICreate, so a subclass can add a top view before the presenter starts loading.
        onPostCreateView(rootLayout, savedInstanceState);
        if (presenter != null) {
            // getArguments is null when the dialog was shown without arguments, so the presenter
            // must accept null here.
            presenter.onUICreate(getArguments());
        }
        return rootLayout;
    }

    public P getListPresenter() {
        return presenter;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * This is only valid after onCreateView, because topContainer is created there. Any earlier
     * top view is replaced, and passing null just clears the slot.
     */
    protected void addTopView(View view) {
        topContainer.removeAllViews();
        if (view != null) {
            topContainer.addView(view);
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onUIResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onUIPause();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before the dialog is dismissed, so a showWaitingDialog call that comes
        // during or after teardown returns without creating a new dialog.
        destroyed = true;
        dismissWaitingDialogIfShowing();
        super.onDestroy();
        if (presenter != null) {
            presenter.onUIDestory();
        }
    }

    @Override
    public void onLoadFinished() {
        // Both indicators are stopped whichever one was running, so the presenter can call this
        // after either a refresh or a page load.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(refreshing);
        }
    }

    /**
     * 是否还能上拉加载更多.
     */
    @Override
    public void setLoadingMore(boolean enable) {
        // This toggles whether load-more is offered at all, not the spinner; setHasMore maps onto
        // it, and loadMore is what shows the spinner.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadMoreEnabled(enable);
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        setLoadingMore(hasMore);
    }

    @Override
    public void loadMore() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setLoadingMore(true);
        }
    }

    @Override
    public void showWaitingDialog() {
        showWaitingDialog(com.solrino.base.R.string.common_loading);
    }

    @Override
    public void showWaitingDialog(int stringId) {
        // Any earlier dialog is dismissed first, so at most one loading dialog is held. A detached
        // or destroyed fragment then gets none.
        dismissWaitingDialogIfShowing();
        if (getActivity() == null || destroyed) {
            return;
        }
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showMessage(getString(stringId));
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is dropped even when the dialog was not showing, so a later call always
        // builds a fresh dialog.
        loadingDialog = null;
    }

    @Override
    public void showToast(String text, int duration) {
        ToastUtils.show(text, duration);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void showToast(int resId, int duration) {
        ToastUtils.show(getString(resId), duration);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(getString(resId));
    }

    @Override
    public String getPageName() {
        // For example, a subclass named FooDialog reports "Android_FooDialog".
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    public String getSourcePageId() {
        // The source id is an empty string while getCurrentPageId returns null, so callers must
        // handle both forms of "no id".
        return "";
    }

    @Override
    public String getCurrentPageId() {
        return null;
    }

    @Override
    public boolean isFragmentHidden() {
        return isHidden();
    }

    @Override
    public boolean isVisibleToUser() {
        return isVisible();
    }

    @Override
    public boolean isDestoryed() {
        return destroyed;
    }

    @Override
    public boolean isPaused() {
        // True whenever the fragment is not resumed, including before its first resume.
        return !isResumed();
    }

    @Override
    public boolean isStopped() {
        // This follows visibility, not the stop callback, so a hidden but started fragment also
        // counts as stopped.
        return !isVisible();
    }
}

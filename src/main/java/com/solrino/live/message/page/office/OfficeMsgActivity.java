/*
 * Shows one sender's official messages in a swipe-to-load list and acts as the OfficeMsgView for
 * OfficeMsgPresenter. Creation reads the sender id from the launch bundle, binds the views and the
 * adapter, registers the activity as both swipe listeners and posts the refreshing state. n_
 * forwards to the presenter's refresh and k_ to loadMore, each with the sender id. The presenter
 * answers through showMessages, stopLoading, showEmptyView and the enable toggles, and link taps
 * in the adapter come back through onLinkClick.
 */
package com.solrino.live.message.page.office;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataOfficalMessageDetail;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * Office Message Activity
 */

public class OfficeMsgActivity extends BaseMVPActivity implements OfficeMsgView,
        OfficeMsgAdapter.OnLinkClickListener,
        swipetoloadlayout.a_2, swipetoloadlayout.b_2 {
    /**
     * The presenter sends this tag with every detail request.
     */
    public static final String PAGE_TAG = "Android_MessageListActivity";
    /**
     * Bundle key shared by start and onCreateExecute.
     */
    public static final String KEY_SEND_ID = "sendId";

    private TitleBar titleBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private OfficeMsgAdapter adapter;
    private View emptyView;
    /**
     * Read once from the launch bundle; Bundle.getLong yields 0 when the key is absent.
     */
    private long sendId;

    @Override
    protected Presenter createPresenter() {
        // Delegates to the protected newPresenter, so a subclass can supply another presenter.
        return newPresenter();
    }

    /**
     * common start method
     *
     * @param context context
     * @param sendId  msg send id
     */
    public static void start(Context context, long sendId, String event) {
        // The analytics event is reported with the caller's context after the launch request.
        Intent intent = new Intent(context, OfficeMsgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SEND_ID, sendId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        EventTracker.report(context, event);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_list);
        sendId = mBundle.getLong(KEY_SEND_ID);
        initViews();
        initListeners();
        loadInitialData();
    }

    private void loadInitialData() {
        applyTitle();
        // Posting defers the refreshing state until after the current UI-thread work, once the
        // layout just inflated is attached.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    private void applyTitle() {
        // Only this one sender id gets the office title; any other id leaves the title bar as
        // inflated.
        if (sendId == 1808185098249L) {
            titleBar.setTiteTextView(getString(R.string.chat_message_office));
        }
    }

    protected OfficeMsgPresenter newPresenter() {
        return new OfficeMsgPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backToHome();
    }

    private void initViews() {
        swipeLayout = findViewById(R.id.swipe_to_load_layout);
        titleBar = findViewById(R.id.msg_titlebar);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, and showMessages later replaces its data.
        adapter = new OfficeMsgAdapter(this, R.layout.item_office_msg_detail, new ArrayList<DataOfficalMessageDetail>());
        recyclerView.setAdapter(adapter);
        adapter.setLinkClickListener(this);
    }

    private void initListeners() {
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Load-more starts off and refresh on; the presenter may later turn refresh off after a
        // short page and load-more off after a failure.
        enableLoadMore(false);
        enableRefresh(true);
    }

    @Override
    public void n_() {
        ((OfficeMsgPresenter) getPresenter()).refresh(sendId);
    }

    @Override
    public void k_() {
        ((OfficeMsgPresenter) getPresenter()).loadMore(sendId);
    }

    @Override
    public void stopLoading() {
        if (swipeLayout != null) {
            // Each indicator is reset only when the corresponding check on the layout passes.
            if (swipeLayout.c()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.d()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void enableLoadMore(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void enableRefresh(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showMessages(DataLogin sender, List<DataOfficalMessageDetail> detailList, int startPosition) {
        // A null list is ignored, leaving the adapter and scroll position unchanged.
        if (adapter != null && detailList != null) {
            adapter.setSender(sender);
            adapter.setData(detailList);
            // scroll to the last item while the list holds at most 20 items
            if (adapter.getItemCount() <= 20) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                // startPosition is the size of the page just prepended. With 20 new items on top
                // of 20 earlier ones (40 in total), this scrolls to position 22, two rows into the
                // earlier messages.
                recyclerView.scrollToPosition(startPosition + 2);
            }
        }
    }

    @Override
    public void clearMessages() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    @Override
    public void removeMessage(int position) {
        if (adapter != null) {
            adapter.removeData(position);
            // The empty view is shown once the last item is removed but is never hidden here.
            if (adapter.getItemCount() == 0) {
                showEmptyView(true);
            }
        }
    }

    @Override
    public void onLinkClick(String jumpUri) {
        // Null or empty URIs are ignored.
        if (!TextUtils.isEmpty(jumpUri)) {
            PageRouter.route(this, jumpUri);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}

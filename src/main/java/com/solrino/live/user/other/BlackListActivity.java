/*
 * Shows the user's block list with pull-to-refresh and load-more, and opens a profile when a row
 * is tapped. initViews starts a refresh once the layout has been posted; the swipe callbacks call
 * the presenter, which returns data through showBlackList, hideRefresh and the load-more toggles.
 * The adapter is created on the first result and reused, and onItemRemoved recomputes the empty
 * state from its count.
 */
package com.solrino.live.user.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataBlackListBean;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.live.R;
import com.solrino.person.page.UserOtherProfileActivity;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class BlackListActivity extends BaseMVPActivity implements AdapterView.OnItemClickListener,
        BlackListView, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {
    public static final String TAG = "Android_BlackListActivity";

    private SwipeToLoadLayout swipeLayout;
    private View emptyView;
    private ListView listView;
    private BlackListAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        return createBlackListPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        initViews();
    }

    protected BlackListPresenter createBlackListPresenter() {
        return new BlackListPresenter();
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        emptyView = findViewById(R.id.empty_view);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        // Posted so setRefreshing runs from the message queue after onCreate rather than during
        // it.
        swipeLayout.post(() -> BlackListActivity.this.startRefreshing());
    }

    private void startRefreshing() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void showBlackList(List<DataBlackListBean> blackInfoList) {
        // Built on the first result only, so the edit mode read from isMiniShowing here stays
        // fixed for the adapter's lifetime.
        if (adapter == null) {
            adapter = new BlackListAdapter(this);
            adapter.setEditMode(isMiniShowing());
            listView.setAdapter(adapter);
        }
        adapter.setData(blackInfoList);

        // An empty result hides the list at once but shows the empty view only after 200 ms.
        if (blackInfoList.size() == 0) {
            emptyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }, 200);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void hideRefresh() {
        if (swipeLayout == null) {
            return;
        }

        // Each state is cleared only when its own check on the layout passes, so this can follow
        // either kind of request.
        if (swipeLayout.c()) {
            swipeLayout.setRefreshing(false);
        }

        if (swipeLayout.d()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void showEmptyState(boolean show) {
        // Does the same as showLoadMore: the flag only enables or disables load-more.
        swipeLayout.setLoadMoreEnabled(show);
    }

    @Override
    public void showLoadMore(boolean show) {
        swipeLayout.setLoadMoreEnabled(show);
    }

    @Override
    public void onItemRemoved() {
        // Unlike showBlackList, the empty view switches here without delay.
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * k_ forwards to the presenter's refresh and n_ below to loadBlackList.
     */
    @Override
    public void k_() {
        ((BlackListPresenter) getPresenter()).refresh();
    }

    @Override
    public void n_() {
        ((BlackListPresenter) getPresenter()).loadBlackList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        if (adapter == null) {
            return;
        }
        // Positions at or beyond the adapter count are ignored, and a null item opens nothing.
        if (position < adapter.getCount()) {
            DataBlackListBean bean = adapter.getItem(position);
            if (bean != null) {
                UserOtherProfileActivity.start(view.getContext(), bean.getId());
            }
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }
}

/*
 * Shows a list with pull-to-refresh and load-more in an XRecyclerView, with an empty-state view,
 * backed by SelectPiaShowPresenter. On creation, the first page is requested through the
 * presenter's refresh, and then PublishGuard.checkAndShowIfRestricted runs with a listener whose
 * confirm click closes the page. The list's gestures call onRefresh and onLoadMore, which call the
 * presenter and set isRefreshing or isLoadingMore. The presenter later calls finishLoading, which
 * ends only the flagged gesture, and it fills the list through showList or showEmpty.
 */
package com.solrino.video.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataSelectPia;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.CommonDialog;
import com.solrino.helper.PublishGuard;
import com.solrino.video.R;
import com.solrino.video.material.topic.TopicMaterialAdapter;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

public class SelectPiaShowActivity extends BaseMVPActivity
        implements SelectPiaShowView, OnRefreshListener, OnLoadMoreListener {

    public static final String PAGE_ID = "Android_SelectPiaShowActivity";

    private XRecyclerView recyclerView;
    private TopicMaterialAdapter adapter;

    private LinearLayoutManager layoutManager;
    private View emptyView;

    /**
     * Set by onRefresh and onLoadMore and cleared in finishLoading. They decide which of the two
     * end calls on recyclerView finishLoading makes.
     */
    private boolean isLoadingMore;
    private boolean isRefreshing;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectPiaShowActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.video_activity_select_pia_show);
        // initViews must run before the others, since they use recyclerView, adapter and
        // emptyView. The first page is requested before the dialog check, so it is asked for even
        // if the dialog then closes the page.
        initViews();
        setLoadListener();
        loadFirstPage();
        initConfirmDialog();
    }

    private void initConfirmDialog() {
        PublishGuard.checkAndShowIfRestricted(this, new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected Presenter createPresenter() {
        return createSelectPresenter();
    }

    protected SelectPiaShowPresenter createSelectPresenter() {
        return new SelectPiaShowPresenter();
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.swipe_target);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TopicMaterialAdapter(this, SelectPiaShowActivity.this);

        recyclerView.setRefreshHeader(new ArrowRefreshHeader(this));
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.video_common_empty_no_data);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.icon_no_content);
        findViewById(R.id.iv_close_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button ends the page.
                finish();
            }
        });
    }

    /**
     * 设置分页加载监听
     */
    private void setLoadListener() {
        if (null != recyclerView) {
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Forwarding to the activity's own methods sets the isRefreshing and
                    // isLoadingMore flags that finishLoading reads.
                    SelectPiaShowActivity.this.onRefresh();
                }

                @Override
                public void onLoadMore() {
                    SelectPiaShowActivity.this.onLoadMore();
                }
            });
        }
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        ((SelectPiaShowPresenter) getPresenter()).refresh();
    }

    @Override
    public void onRefresh() {
        ((SelectPiaShowPresenter) getPresenter()).refresh();
        isRefreshing = true;
    }

    @Override
    public void onLoadMore() {
        ((SelectPiaShowPresenter) getPresenter()).loadPage();
        isLoadingMore = true;
    }

    @Override
    public void finishLoading() {
        if (null == recyclerView) {
            return;
        }
        // Only a refresh started by onRefresh is ended here. The first page from loadFirstPage
        // leaves isRefreshing false and skips this call.
        if (isRefreshing) {
            recyclerView.d();
            isRefreshing = false;
        }
        if (isLoadingMore) {
            recyclerView.a();
            isLoadingMore = false;
        }
        // A non-empty adapter leaves the empty view untouched here. Only showList and showEmpty
        // hide it.
        if (null != adapter && adapter.getItemCount() > 0) {
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Pull-to-refresh is kept on after every finished load, including the first.
        setPullRefreshEnabled(true);
    }

    @Override
    public String getPageName() {
        // Uses the runtime class's simple name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    public void setPullRefreshEnabled(boolean enabled) {
        if (null != recyclerView) {
            recyclerView.setPullRefreshEnabled(enabled);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (null != recyclerView) {
            // Ignored while recyclerView is null, before initViews.
            recyclerView.setLoadingMoreEnabledForBugfix(enabled);
        }
    }

    @Override
    public void showList(List<DataSelectPia> items) {
        if (null != adapter) {
            adapter.setItems(items);
        }

        // A null or empty list shows the empty view, and any other list hides it. The adapter is
        // given the items first in both cases.
        if (null == items || items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        // Unlike showList, this only switches the empty view and leaves the adapter's items as
        // they are.
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}

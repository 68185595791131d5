/*
 * Runs the match screen: a vertical list of matched users with pull-to-refresh and load-more, plus
 * a horizontal lane of live rooms. Refresh resets page to 1, both gestures request the current
 * page from the presenter, and showMatchList replaces the list on page 1 or appends otherwise. It
 * advances page only after a non-empty batch, so an empty load-more retries the same page. The
 * presenter fills the lane through showLivingList; a lane tap comes back through onMatchSuccess,
 * which enters the room, while a tap on a user row opens that user's profile.
 */
package com.solrino.talker.match.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.mvp.WrapLinearLayoutManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.R;

import java.util.HashMap;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 匹配用户的列表（搭讪功能入口页的列表）
 */
public class MatchListActivity extends BaseMVPActivity implements View.OnClickListener, ItemEventListener,
        MatchListView, OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeLayout;
    private MatchListAdapter matchAdapter;
    private LivingLaneAdapter livingAdapter;
    /**
     * Next page to request; while it is 1, the next result replaces the list instead of appending.
     */
    private int page = 1;
    private View emptyView;
    private RecyclerView anchorList;
    private HashMap<String, String> trackParams;
    private ConstraintLayout matchEntry;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MatchListActivity.class));
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.t_activity_match_list);
        initViews();
        // initViews must run first because it assigns swipeLayout.
        swipeLayout.setRefreshing(true);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_question).setOnClickListener(this);
        matchEntry = findViewById(R.id.cl_to_match);
        matchEntry.setOnClickListener(this);
        matchEntry.setVisibility(View.GONE);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_to_load);
        anchorList = findViewById(R.id.rv_anchors);
        anchorList.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // getUI returns this activity, which implements MatchListView, so lane taps reach
        // onMatchSuccess.
        livingAdapter = new LivingLaneAdapter(getUI());
        anchorList.setAdapter(livingAdapter);
        anchorList.setFocusable(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_match_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        matchAdapter = new MatchListAdapter(this);
        recyclerView.setAdapter(matchAdapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        // onItemClick resolves positions against matchAdapter to find the user to open.
        matchAdapter.setItemEventListener(this);
        livingAdapter.setItemEventListener(this);
        emptyView = findViewById(R.id.empty_view);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_tv);
        emptyTextView.setText(R.string.t_no_match_list_tip);
    }


    @Override
    public void onRefresh() {
        // Resetting before the request makes showMatchList replace the list rather than append.
        page = 1;
        ((MatchListPresenter) getPresenter()).loadMatchList(page);
    }

    @Override
    public void onLoadMore() {
        ((MatchListPresenter) getPresenter()).loadMatchList(page);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Opens the profile of the tapped row's uid through a scheme URL.
        PageRouter.openScheme(this, SchemeUrls.getUserInfoSchemeUrl(matchAdapter.getItem(position).getUid()));
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void showMatchList(List<DataLogin> entityList) {
        // Both indicators stop on every result, including the null that the presenter sends on
        // failure.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        if (entityList != null && entityList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            if (page == 1) {
                matchAdapter.setItems(entityList);
            } else {
                matchAdapter.addData(entityList);
            }
            // After the first non-empty batch page becomes 2, so the next load-more asks for page
            // 2.
            page++;
        } else {
            // The empty view appears only for the first page; an empty later page leaves the
            // current list on screen.
            if (page == 1) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLivingList(List<DataDynamicFeedFlow.LivingEntity> livingEntities) {
        if (livingEntities != null && livingEntities.size() > 0) {
            anchorList.setVisibility(View.VISIBLE);
            // The lane's show event is sent with page type "3" each time a non-empty lane arrives.
            trackEvent("consume", "index_massage_tuoke_matchinglist_livezone_show", "3", trackParams);
            livingAdapter.setItems(livingEntities);
        } else {
            anchorList.setVisibility(View.GONE);
            // Cleared so an empty result does not leave rooms from an earlier load in the adapter.
            livingAdapter.clearItems();
        }

    }

    @Override
    public void onMatchSuccess(long userId, long secretRoomId) {
        long pageCode = getPageCode();
        // Enters the room by its id through the live module service, tagged with this page's name
        // and code.
        ServiceLocator.getInstance().getLiveModuleService().enterRoom(this,
                getPageName(), secretRoomId, pageCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_question) {
            showTip();
        } else if (id == R.id.cl_to_match) {
            ((MatchListPresenter) getPresenter()).trackClick("click_massage_tuoke_match");
            EventTracker.onEvent(this, "click_massage_tuoke_match");
            ServiceLocator.getInstance().getExtraService().startMatch(this, 0L, getUI().getPageName());
        }
    }

    private void showTip() {
        new CommonDialog(this).hideTitle()
                .setContent(R.string.t_match_people_tip)
                .hideCancel()
                .setConfirmText(R.string.known)
                .show();
    }

    @Override
    protected void backToHome() {

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected MatchListPresenter newPresenter() {
        return new MatchListPresenter();
    }

    @Override
    public String getCurrentPageId() {
        // Read by the presenter's trackClick as the page id for click events.
        return "talker_match";
    }

    private void trackEvent(String type, String event, String pageType, HashMap<String, String> params) {
        // Unlike the lane adapter, this uses the activity's Uxa page id rather than a stored
        // field.
        AnalyticsTracker.getInstance().newEvent(type, event)
                .setType(pageType)
                .setPageId(this.getUxaPageId())
                .setExtras(params)
                .send();
    }

    public long getPageCode(){
        return 21002L;
    }
}

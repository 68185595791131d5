/*
 * Shows a single-tab PK season anchor ranking. onCreateExecute reads the launch tab index and
 * builds one tab title. initViews then configures the AnchorRankFragment declared in the layout,
 * adds a history entry when the login configuration allows it, and sets up the title bar with a
 * rules link. The activity serves as the fragment's item, tab and click listener: item callbacks
 * open level, guardian, medal, profile and guard-ranking pages, and the history entry opens the
 * history ranking for the same tab index.
 */
package com.solrino.live.tabhome.anchorrank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.comment.UrlOpener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.person.sub.levelcenter.LevelCenterFragment;
import com.solrino.person.sub.usermedal.UserMedalListActivity;
import com.solrino.room.anchorrank.AnchorRankFragment;
import com.solrino.room.anchorrank.RankTabChangeListener;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.guardranking.GuardRankingActivity;

public class HomeAnchorPkRankActivity extends BaseMVPActivity implements View
        .OnClickListener, RankCallback, RankTabChangeListener {


    protected TitleBar titleBar;

    /**
     * Written by launch and read in onCreateExecute. A missing extra falls back to tab 0.
     */
    public static final String EXTRA_TAB_INDEX = "tabIndex";

    private RelativeLayout tabContentLayout;

    private AnchorRankFragment rankFragment;

    private String[] tabTitles;

    private int tabIndex;

    @Override
    protected Presenter createPresenter() {
        return newAnchorRankPresenter();
    }

    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent(context, HomeAnchorPkRankActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_anchor_rank);
        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
        }

        // Must be built before initViews, because the rank config passes this array to the
        // fragment.
        tabTitles = new String[]{getResources().getString(R.string.home_anchor_rank_pk_season)};
        initViews();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar_gr);
        tabContentLayout = (RelativeLayout) findViewById(R.id.tab_rl_content);

        // A single enabled rank-type entry of 3, matching the one title in tabTitles and
        // setTabSelectedTextColor(3).
        int[] enableTabIndexes = new int[1];
        enableTabIndexes[0] = 3;

        // The fragment comes from the layout set in onCreateExecute, so initViews must run after
        // setContentView.
        rankFragment = (AnchorRankFragment) getSupportFragmentManager().findFragmentById(R.id.home_anchor_rank_activity_rank_fragment);
        rankFragment.setContainerColor(R.color.white);
        rankFragment.setRulesColor(R.color.color_fragment_anchor_check_rules);
        rankFragment.setTabContainerColor(R.color.white);
        rankFragment.setPendingIndex(R.color.color_FF000000);
        AnchorRankFragment.RankConfig config = AnchorRankFragment.RankConfig.create().setInitialIndex(tabIndex)
                .setAnimated(false)
                .setTabTitles(tabTitles)
                .setScrollListener((RankTabChangeListener) this)
                .setItemListener((RankCallback) this)
                .setTabSelectedTextColor(3)
                .setItemLayout(getResources().getColor(R.color.color_FF000000))
                .setTabItemColor(R.layout.live_item_rank_tab_item)
                .setItemStyle(getResources().getColor(R.color.color_27292B))
                .setTabBackgroundColor(getResources().getColor(R.color.color_E9E8E8))
                .setItemContainerColor(R.drawable.me_list_diamond)
                .setItemTextColor(getResources().getColor(R.color.color_27292B))
                .setTabIds(enableTabIndexes);
        // The color setters above are applied to the fragment before this config.
        rankFragment.applyConfig(config);
        // The countdown is hidden after the config is applied.
        rankFragment.hideCountdown();

        DataConfiguration configuration = LoginInfoManager.getInstance().getConfiguration();
        // A null configuration, or one with the entry disabled, leaves the fragment's right tab
        // view without this text, icon or click listener.
        if (configuration != null && configuration.isShowPkHistoryRankEntry()) {
            showHistoryEntry();
        }
        setupTitleBar();
    }

    /**
     * The click goes to onClick, which only reacts to id tv_tab_right. The fragment's right tab
     * view must carry that id for the history page to open.
     */
    private void showHistoryEntry() {
        TextView rightTabView = rankFragment.getRightTabView();
        rightTabView.setText(R.string.tv_home_anchor_rank_history);
        rightTabView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                .getDrawable(R.drawable.icon_go_to_history_arrow_right), null);
        // 2dp gap between the history text and its trailing arrow.
        rightTabView.setCompoundDrawablePadding(ScreenUtils.dpToPx(this, 2f));
        rightTabView.setOnClickListener(this);
    }

    public void setupTitleBar() {
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setRightTextView(getResources().getString(R.string.home_anchor_rank_rules));
        titleBar.setTiteTextView(getResources().getString(R.string.pk_rank_list_pk));
        titleBar.setTitleColor(R.color.color_27292B);
        titleBar.rightView.setTextColor(getResources().getColor(R.color.color_27292B));
        // A tap logs the click_rule_pk2 event before opening the rules page.
        titleBar.rightView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                EventTracker.onEvent(HomeAnchorPkRankActivity.this, "click_rule_pk2");

                UrlOpener.openUrl(HomeAnchorPkRankActivity.this, "https://www.company.example/rule/pkmatch1.html");


            }
        });
    }

    /**
     * 获得AnchorRankPresenter
     *
     * @return AnchorRankPresenter 实例
     */
    protected AnchorRankPresenter newAnchorRankPresenter() {
        return new AnchorRankPresenter();
    }


    /**
     * Only the right tab id is handled, and the launch tab index is passed on to the history
     * ranking.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_tab_right) {
            HomeHistoryAnchorPkRankActivity.start(HomeAnchorPkRankActivity.this,tabIndex);
        }
    }
    @Override
    protected boolean canShowMini() {
        return true; //是否展示mini
    }
    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * The bundle carries the user id and a mini-showing flag. The page is launched with the
     * application context from AppManager, not this activity.
     */
    @Override
    public void onLevelClick(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putBoolean("fragment_is_mini_showing", true);
        ContainerActivity.launch(AppManager.getInstance().getContext(), LevelCenterFragment.class, bundle);
    }

    @Override
    public void onGuardianGroupClick(long anchorUid) {
        GuardianGroupActivity.startByUid(this, anchorUid, 5);
    }

    @Override
    public void onMedalClick(Context context, DataLogin userInfo) {
        UserMedalListActivity.startWithLogin(this, userInfo);
    }

    @Override
    public void onUserClick(long uid) {
        UserOtherProfileActivity.launch(this, uid);
    }

    @Override
    public void onGuardRankingClick(long[] ids, int index, boolean isAnchor) {
        GuardRankingActivity.startGuardRanking(this, 0, ids, index, isAnchor);
    }

    /**
     * Nothing to do once rank data arrives.
     */
    @Override
    public void onRankDataLoaded() {

    }

    private void setHistoryTitle(String text) {
        rankFragment.getRightTabView().setText(text);
    }


    /**
     * Tab changes are ignored on this page.
     */
    @Override
    public void onRankTabChanged(int index, String tabTitle) {

    }
}

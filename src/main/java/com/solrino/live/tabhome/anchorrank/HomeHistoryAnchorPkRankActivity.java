/*
 * Shows a one-tab history ranking screen for the PK season by configuring an AnchorRankFragment
 * that is declared in the layout. onCreate reads the starting tab index from the intent and builds
 * the single-entry title array. initViews then finds the fragment, sets its colors, registers this
 * activity as a tab listener, applies a RankConfig and sets up the title bar. The activity also
 * serves as the fragment's RankCallback and RankTabChangeListener: clicks on users, levels,
 * medals, guardian groups and guard rankings open other screens, and tab-change text is copied
 * into the fragment's right tab view.
 */
package com.solrino.live.tabhome.anchorrank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.base.ContainerActivity;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.person.sub.levelcenter.LevelCenterFragment;
import com.solrino.person.sub.usermedal.UserMedalListActivity;
import com.solrino.room.anchorrank.AnchorRankFragment;
import com.solrino.room.anchorrank.RankTabChangeListener;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.guardranking.GuardRankingActivity;

public class HomeHistoryAnchorPkRankActivity extends BaseActivity implements RankCallback, KilaTabLayout.OnTabSelectedListener, RankTabChangeListener {
    /**
     * 跳转榜单页面
     *
     * @param context        上下文
     * @param tabIndexSwitch 初始选中的标签
     */
    public static void start(Context context, int tabIndexSwitch) {
        // Builds an explicit intent that carries the starting tab under KEY_TAB_TYPE; onCreate
        // reads it back with a default of 0.
        Intent intent = new Intent(context, HomeHistoryAnchorPkRankActivity.class);
        intent.putExtra(KEY_TAB_TYPE, tabIndexSwitch);
        context.startActivity(intent);
    }

    /**
     * Extra key shared by start and onCreate; both must use the same string or the tab falls back
     * to 0.
     */
    private static final String KEY_TAB_TYPE = "tabIndex";

    protected TitleBar titleBar;
    protected TextView tipView;

    private int selectedTab;

    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private String[] tabTitles;
    private RelativeLayout contentLayout;
    private KilaTabLayout tabLayout;
    /**
     * Stays 0 when there is no intent or the extra is absent.
     */
    private int initialTab = 0;
    /**
     * Fragment found in the layout, not created here; setTitleText uses it and its right tab view
     * with no null check, so both must exist once initViews has run.
     */
    private AnchorRankFragment rankFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because findViewById and findFragmentById search this
        // layout.
        setContentView(R.layout.activity_home_anchor_rank);
        if (getIntent() != null) {
            initialTab = getIntent().getIntExtra(KEY_TAB_TYPE, 0);
            selectedTab = initialTab;
        }
        // Holds a single title, so the fragment shows one tab; tabIds in initViews has exactly one
        // matching entry.
        tabTitles = new String[]{getResources().getString(R.string.home_anchor_rank_pk_season)};
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar_gr);
        contentLayout = findViewById(R.id.tab_rl_content);
        // One id per title, matched by index to tabTitles.
        int[] tabIds = new int[]{3};
        // The cast requires the layout's fragment to be an AnchorRankFragment; any other type
        // throws ClassCastException.
        rankFragment = (AnchorRankFragment) getSupportFragmentManager().findFragmentById(R.id.home_anchor_rank_activity_rank_fragment);
        rankFragment.setContainerColor(R.color.white);
        rankFragment.setRulesColor(R.color.color_fragment_anchor_check_rules);
        rankFragment.setTabContainerColor(R.color.white);
        rankFragment.setPendingIndex(R.color.color_FF000000);
        rankFragment.getTabLayout().addOnTabSelectedListener(this);

        // Passes this activity to the fragment as both scroll and item listener, next to the
        // initial index and tab titles read in onCreate.
        AnchorRankFragment.RankConfig rankConfig = AnchorRankFragment.RankConfig.create()
                .setInitialIndex(initialTab)
                .setAnimated(true)
                .setTabTitles(tabTitles)
                .setScrollListener(this)
                .setItemListener(this)
                .setTabSelectedTextColor(3)
                .setItemLayout(getResources().getColor(R.color.color_FF000000))
                .setTabItemColor(R.layout.live_item_rank_tab_item)
                .setItemStyle(getResources().getColor(R.color.color_27292B))
                .setTabBackgroundColor(getResources().getColor(R.color.color_E9E8E8))
                .setItemContainerColor(R.drawable.me_list_diamond)
                .setItemTextColor(getResources().getColor(R.color.color_27292B))
                .setTabIds(tabIds);

        // The config is applied after the direct color setters; the countdown is then hidden and
        // the title bar set up.
        rankFragment.applyConfig(rankConfig);
        rankFragment.hideCountdown();
        initTitleBar();
    }


    /**
     * Sets the title text from a string resource and hides the title bar's right element.
     */
    public void initTitleBar() {
        titleBar.setShowLeft(0);
        titleBar.setTiteTextView(getResources().getString(R.string.tv_home_anchor_rank_history));
        titleBar.setTitleColor(R.color.color_27292B);
        titleBar.setShowRight(View.GONE);
    }

    /**
     * Public entry to setTitleText; it writes into the fragment's right tab view, not the title
     * bar.
     */
    public void setRankTitle(String title) {
        setTitleText(title);
    }


    @Override
    public void onLevelClick(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putBoolean("fragment_is_mini_showing", true);
        ContainerActivity.start(AppManager.getInstance().getContext(), LevelCenterFragment.class, bundle);
    }

    @Override
    public void onGuardianGroupClick(long roomUid) {
        GuardianGroupActivity.startByUid(this, roomUid, 5);
    }

    @Override
    public void onMedalClick(Context context, DataLogin login) {
        UserMedalListActivity.startWithLogin(this, login);
    }

    @Override
    public void onRankTabChanged(int position, String content) {
        setTitleText(content);
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onUserClick(long roomUid) {
        UserOtherProfileActivity.start(this, roomUid);
    }

    @Override
    public void onGuardRankingClick(long[] uids, int position, boolean isGuard) {
        GuardRankingActivity.startGuardRanking(this, 0, uids, position, isGuard);

    }

    @Override
    public void onRankDataLoaded() {

    }

    /**
     * Any reported string, null included, is passed straight to setText.
     */
    private void setTitleText(String content) {
        rankFragment.getRightTabView().setText(content);
    }

    @Override
    protected boolean canShowMini() {
        return true;
    }
}

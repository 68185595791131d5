/*
 * Shows the history anchor ranking with three tabs: hourly, daily and weekly. It configures an
 * AnchorRankFragment from the layout and mirrors per-tab text into the fragment's right tab view.
 * onRankTabChanged caches the text the fragment reports for each tab position in tabTexts, and
 * shows the cached text of whichever tab selectedTab names. onTabSelected updates selectedTab and
 * shows that tab's cached text, so text reported for a tab in the background appears when the user
 * switches to it. Item clicks are routed to profile, level, medal, guardian-group and
 * guard-ranking screens.
 */
package com.solrino.live.tabhome.anchorrank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.ContainerActivity;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.gsylibrarysource.utils.DisplayUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.person.sub.levelcenter.LevelCenterFragment;
import com.solrino.person.sub.usermedal.UserMedalListActivity;
import com.solrino.room.anchorrank.AnchorRankFragment;
import com.solrino.room.anchorrank.HomeAnchorRankFragment;
import com.solrino.room.anchorrank.RankTabChangeListener;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.guardranking.GuardRankingActivity;

import java.util.ArrayList;

public class HomeHistoryAnchorRankActivity extends BaseActivity implements RankCallback, KilaTabLayout.OnTabSelectedListener, RankTabChangeListener {
    /**
     * 跳转榜单页面
     *
     * @param context        上下文
     * @param tabIndexSwitch 初始选中的标签
     */
    public static void start(Context context, int tabIndexSwitch) {
        // Puts the starting tab index in the intent; onCreate reads it with a default of 0.
        Intent intent = new Intent(context, HomeHistoryAnchorRankActivity.class);
        intent.putExtra(KEY_TAB_TYPE, tabIndexSwitch);
        context.startActivity(intent);
    }

    private static final String KEY_TAB_TYPE = "tabIndex";
    /**
     * Index of the tab whose cached text is shown. It is seeded from the intent, updated only in
     * onTabSelected and read by onRankTabChanged.
     */
    private int selectedTab;

    protected TitleBar titleBar;
    protected TextView tipView;

    private String[] tabTitles;
    private RelativeLayout contentLayout;
    /**
     * Stays 0 when there is no intent or the extra is absent.
     */
    private int initialTab = 0;
    /**
     * One cached text slot per tab, matched to the three titles. A slot stays null until the
     * fragment reports text for it, and a reported position of 3 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] tabTexts = new String[3];

    private AnchorRankFragment rankFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_anchor_rank);
        if (getIntent() != null) {
            initialTab = getIntent().getIntExtra(KEY_TAB_TYPE, 0);
            selectedTab = initialTab;
        }
        // Title order (hour, day, week) lines up by index with the tab ids {0, 1, 2} and with the
        // tabTexts slots.
        tabTitles = new String[]{getResources().getString(R.string.hour_list), getResources().getString(R.string.live_anchor_rank_day), getResources().getString(R.string.live_anchor_rank_week)};
        initViews();

    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar_gr);
        titleBar.setShowRight(View.GONE);
        contentLayout = findViewById(R.id.tab_rl_content);

        // The cast requires the layout's fragment to be an AnchorRankFragment, and setTitleText
        // reads from it later.
        rankFragment = (AnchorRankFragment) getSupportFragmentManager().findFragmentById(R.id.home_anchor_rank_activity_rank_fragment);
        rankFragment.setContainerColor(R.color.white);
        rankFragment.setRulesColor(R.color.color_fragment_anchor_check_rules);
        rankFragment.setTabContainerColor(R.color.white);
        rankFragment.setPendingIndex(R.color.color_FF000000);
        rankFragment.hideCountdown();
        // Passes this activity to the fragment as both scroll and item listener, with the initial
        // index from the intent.
        AnchorRankFragment.RankConfig rankConfig = AnchorRankFragment.RankConfig.create()
                .setInitialIndex(initialTab)
                .setAnimated(true)
                .setTabTitles(tabTitles)
                .setScrollListener(this)
                .setItemListener(this)
                .setItemLayout(getResources().getColor(R.color.color_FF000000))
                .setTabItemColor(R.layout.live_item_rank_tab_item)
                .setItemStyle(getResources().getColor(R.color.color_27292B))
                .setTabBackgroundColor(getResources().getColor(R.color.color_E9E8E8))
                .setItemContainerColor(R.drawable.me_list_diamond)
                .setItemTextColor(getResources().getColor(R.color.color_27292B))
                .setTabIds(new int[]{0, 1, 2});

        rankFragment.applyConfig(rankConfig);
        // Registered after applyConfig; onTabSelected keeps selectedTab in step with the tab the
        // user picks.
        rankFragment.getTabLayout().addOnTabSelectedListener(this);
        initTitleBar();
    }


    private void addTipView() {
        tipView = new TextView(this);
        tipView.setCompoundDrawablePadding(DisplayUtils.dpToPx(this, 2));
        tipView.setTextSize(13);
        tipView.setTextColor(getResources().getColor(R.color.color_989A9B));
        tipView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tipView.setGravity(Gravity.RIGHT);

        RelativeLayout.LayoutParams lpTipView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTipView.leftMargin = DisplayUtils.dpToPx(this, 2);
        lpTipView.rightMargin = DisplayUtils.dpToPx(this, 12);
        lpTipView.bottomMargin = DisplayUtils.dpToPx(this, 10);
        lpTipView.topMargin = DisplayUtils.dpToPx(this, 14);

        lpTipView.addRule(RelativeLayout.RIGHT_OF, R.id.tb_rg);
        lpTipView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpTipView.addRule(RelativeLayout.ABOVE, R.id.tb_viewPager);
        contentLayout.addView(tipView, lpTipView);
    }

    /**
     * Sets the title from a string resource; the right element was already hidden in initViews.
     */
    public void initTitleBar() {
        titleBar.setShowLeft(0);
        titleBar.setTiteTextView(getResources().getString(R.string.tv_home_anchor_rank_history));
        titleBar.setTitleColor(R.color.color_27292B);
    }


    /**
     * Builds one HomeAnchorRankFragment per title, passing its index i and true. For example,
     * three titles give fragments for indices 0, 1 and 2.
     */
    public ArrayList<BaseFragment> createPages() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(HomeAnchorRankFragment.newInstance(i, true));
        }
        return fragments;
    }

    @Override
    public void onRankTabChanged(int position, String content) {
        if (tabTexts != null) {
            tabTexts[position] = content;
            // If selectedTab is outside 0 to 2, the text is cached but nothing is shown.
            switch (selectedTab) {
                case 0:
                    setTitleText(tabTexts[0]);
                    break;
                case 1:
                    setTitleText(tabTexts[1]);
                    break;
                case 2:
                    setTitleText(tabTexts[2]);
                    break;
            }
        }
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        if (tabTexts != null) {
            if (tab.getPosition() == 0) {
                setTitleText(tabTexts[0]);
                selectedTab = 0;
            } else if (tab.getPosition() == 1) {
                setTitleText(tabTexts[1]);
                selectedTab = 1;
            } else {
                setTitleText(tabTexts[2]);
                selectedTab = 2;
            }
        }

    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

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
    public void onRankDataLoaded() {

    }


    @Override
    public void onUserClick(long roomUid) {
        UserOtherProfileActivity.start(this, roomUid);
    }

    @Override
    public void onGuardRankingClick(long[] uids, int position, boolean isGuard) {
        GuardRankingActivity.startGuardRanking(this, 0, uids, position, isGuard);

    }

    private void setTitleText(String content) {
        // Skips the update when the fragment has no right tab view; content may be null if that
        // tab has not reported text yet.
        TextView tab = rankFragment.getRightTabView();
        if (tab != null) {
            tab.setText(content);
        }

    }

    @Override
    protected boolean canShowMini() {
        return true;
    }
}

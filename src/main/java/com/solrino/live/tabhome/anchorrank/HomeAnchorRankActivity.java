/*
 * Shows hourly, daily and weekly anchor rankings as three tabs. onCreateExecute reads the launch
 * tab index and builds the rules popup before initViews. initViews configures the
 * AnchorRankFragment declared in the layout, its history entry, a top guide view and the title
 * bar, whose right button toggles the rules popup. The activity serves as the fragment's item, tab
 * and click listener. Tab-change callbacks store per-tab subtitles and refresh the history entry
 * text. launch also forwards the caller's page id when the caller provides one.
 */
package com.solrino.live.tabhome.anchorrank;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.PageRouter;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.view.HomeRankTopGuideView;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.person.sub.levelcenter.LevelCenterFragment;
import com.solrino.person.sub.usermedal.UserMedalListActivity;
import com.solrino.room.anchorrank.AnchorRankFragment;
import com.solrino.room.anchorrank.RankTabChangeListener;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.guardranking.GuardRankingActivity;

/**
 * 小时榜
 */
public class HomeAnchorRankActivity extends BaseMVPActivity implements View
        .OnClickListener, RankCallback, AnchorRankTabCallback, RankTabChangeListener {


    protected TitleBar titleBar;


    private RelativeLayout tabContentLayout;

    private View rulesView;
    private View rulesListView;
    private PopupWindow rulesPopup;

    private AnchorRankFragment rankFragment;
    /**
     * Only written from the launch intent, so it keeps the starting tab for the activity's
     * lifetime.
     */
    private int tabIndex = 0;
    private Animation fadeInAnimation;

    private String[] tabTitles;
    /**
     * One slot per tab id 0, 1 and 2. onRankTabChanged stores into it by index, so an index
     * outside 0 to 2 would throw.
     */
    private String[] tabSubtitles = new String[3];

    private HomeRankTopGuideView topGuideView;

    @Override
    protected Presenter createPresenter() {
        return newAnchorRankPresenter();
    }

    /**
     * key_source_page is added only when the starting context implements UxaPageProvider. For
     * other contexts the extra is absent.
     */
    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent(context, HomeAnchorRankActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        if(context instanceof UxaPageProvider){
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_anchor_rank);
        if (getIntent() != null) {
            tabIndex = getIntent().getIntExtra("tabIndex", 0);
        }
        // Builds the popup and its fade animation up front. toggleRulesPopup returns early while
        // rulesPopup is still null.
        showRulesDialog(
                getString(R.string.home_anchor_rank_rules1),
                getString(R.string.home_anchor_rank_rules2));
        initViews();
    }

    /**
     * 获得AnchorRankPresenter
     *
     * @return AnchorRankPresenter 实例
     */
    protected AnchorRankPresenter newAnchorRankPresenter() {
        return new AnchorRankPresenter();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar_gr);
        tabContentLayout = (RelativeLayout) findViewById(R.id.tab_rl_content);

        // Title order hour, day, week lines up with the tab ids {0, 1, 2} passed below.
        tabTitles = new String[]{getResources().getString(R.string.hour_list), getResources().getString(R.string.live_anchor_rank_day), getResources().getString(R.string.live_anchor_rank_week)};
        rankFragment = (AnchorRankFragment) getSupportFragmentManager().findFragmentById(R.id.home_anchor_rank_activity_rank_fragment);
        rankFragment.setContainerColor(R.color.white);
        rankFragment.setRulesColor(R.color.color_fragment_anchor_check_rules);
        rankFragment.setTabContainerColor(R.color.white);
        rankFragment.setPendingIndex(R.color.color_FF000000);
        Resources resources = getResources();
        AnchorRankFragment.RankConfig config = AnchorRankFragment.RankConfig.create().setInitialIndex(tabIndex)
                .setAnimated(false)
                .setTabTitles(tabTitles)
                .setScrollListener((RankTabChangeListener) this)
                .setItemListener((RankCallback) this)
                .setTabSelectedTextColor(0)
                .setItemLayout(getResources().getColor(R.color.color_FF000000))
                .setTabItemColor(R.layout.live_item_rank_tab_item)
                .setItemStyle(resources.getColor(R.color.color_27292B))
                .setTabBackgroundColor(resources.getColor(R.color.color_E9E8E8))
                .setItemContainerColor(R.drawable.me_list_diamond)
                .setItemTextColor(resources.getColor(R.color.color_27292B))
                .setTabIds(new int[]{0,1,2});
        rankFragment.applyConfig(config);
        showHistoryEntry();
        showTopGuide();
        setupTitleBar();
    }

    /**
     * Fills the guide view with an image, title, introduction and button text. Its jump click
     * opens a web page through PageRouter. The sizing is 68dp tall with 12dp top, left and right
     * margins, and an 8dp left margin on the text block.
     */
    private void showTopGuide() {
        HomeRankTopGuideView topGuideView = new HomeRankTopGuideView(this);
        topGuideView.setId(R.id.home_rank_top_guide_view);
        topGuideView.setData(R.drawable.pic_ranking_list_gift, getString(R.string.tv_home_rank_top_guide_title), getString(R.string.tv_home_rank_top_guide_introduce), getString(R.string.tv_home_rank_top_guide_btn));
        topGuideView.setBackgroundResource(R.drawable.rect_f2f2f3_c9);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(this, 68f));
        layoutParams.topMargin = ScreenUtils.dpToPx(this, 12f);
        layoutParams.leftMargin = ScreenUtils.dpToPx(this, 12f);
        layoutParams.rightMargin = ScreenUtils.dpToPx(this, 12f);
        View llContent = topGuideView.findViewById(R.id.ll_txt_content);
        RelativeLayout.LayoutParams paramsTxt = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        paramsTxt.leftMargin = ScreenUtils.dpToPx(this, 8f);
        llContent.setLayoutParams(paramsTxt);
        topGuideView.setOnClickJumpListener(new HomeRankTopGuideView.OnClickJumpListener() {
            @Override
            public void onJumpClick() {
                PageRouter.openUrl(HomeAnchorRankActivity.this, "https://www.company.example/Forapp/listward");
            }
        });
    }

    /**
     * The click goes to onClick, which matches id tv_tab_right. The fragment's right tab view must
     * carry that id.
     */
    private void showHistoryEntry() {
        TextView rightTabView = rankFragment.getRightTabView();

        rightTabView.setText(R.string.tv_home_anchor_rank_history);
        rightTabView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                .getDrawable(R.drawable.icon_go_to_history_arrow_right), null);
        rightTabView.setCompoundDrawablePadding(ScreenUtils.dpToPx(this, 2f));
        rightTabView.setOnClickListener(this);
    }

    public void setupTitleBar() {
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setRightTextView(getResources().getString(R.string.home_anchor_rank_rules));
        titleBar.setTiteTextView(getResources().getString(R.string.home_anchor_rank_title));
        titleBar.setTitleColor(R.color.color_27292B);
        titleBar.rightView.setTextColor(getResources().getColor(R.color.color_27292B));
        titleBar.rightView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                toggleRulesPopup();
            }
        });
    }
    /**
     * 切换榜单rules dialog
     */
    private void toggleRulesPopup() {
        // No popup means no action on the rules button.
        if (rulesPopup == null) {
            return;
        }
        if (!rulesPopup.isShowing()) {
            // 计算titlebar vH
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                titleBar.getGlobalVisibleRect(rect);
                // Popup height becomes the screen height minus the title bar's bottom edge, so it
                // fills the area below the bar. For example, 2340px screen height with the bar
                // ending at 200px gives 2140px.
                int vH = titleBar.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                rulesPopup.setHeight(vH);
                rulesPopup.showAsDropDown(titleBar);
            } else {
                // Below Android N the popup keeps the MATCH_PARENT height it was created with.
                rulesPopup.showAsDropDown(titleBar);
            }

            // Replayed on every show, fading the rules list from 0.1 to full opacity over 256ms.
            rulesListView.startAnimation(fadeInAnimation);
        } else {
            rulesPopup.dismiss();
        }
    }

    /**
     * Creates a full-screen popup holding the two rule texts over a background at alpha 88 of 255.
     * Tapping the space view dismisses the popup.
     */
    private void showRulesDialog(String strRules1, String strRules2) {
        fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeInAnimation.setDuration(256L);
        rulesView = LayoutInflater.from(this).inflate(R.layout.dialog_guard_rules, null);
        rulesListView = rulesView.findViewById(R.id.ll_guard_ranking_rules);
        // setOnClickListener makes the list clickable even with a null listener, so taps on the
        // list are consumed and the popup stays open.
        rulesListView.setOnClickListener(null);
        ((TextView) rulesView.findViewById(R.id.tv_des)).setText(strRules1);
        ((TextView) rulesView.findViewById(R.id.tv_des_2)).setText(strRules2);
        rulesView.getBackground().setAlpha(88);
        rulesPopup = new PopupWindow(rulesView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        View space = rulesView.findViewById(R.id.dialog_guard_rules_space);
        space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rulesPopup.isShowing()) {
                    rulesPopup.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_tab_right) {
            // Always opens the history ranking at index 0, whatever tab was launched.
            HomeHistoryAnchorRankActivity.start(HomeAnchorRankActivity.this,0);
        }
    }

    @Override
    public void onLevelClick(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putBoolean("fragment_is_mini_showing", true);
        // The page is launched with the application context from AppManager, with the user id and
        // a mini-showing flag in the bundle.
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
    public void onRankTabChanged(int index, String tabTitle) {

        if (tabSubtitles != null) {
            // Stores the title for the tab that changed, then shows the title stored for the
            // launch tab. Example: launched with tabIndex 1, a callback for index 0 fills slot 0
            // but sets the text from slot 1. That slot stays null, and the entry empty, until tab
            // 1 reports.
            tabSubtitles[index] = tabTitle;
            switch (tabIndex) {
                case 0:
                    setHistoryTitle(tabSubtitles[0]);
                    break;
                case 1:
                    setHistoryTitle(tabSubtitles[1]);
                    break;
                case 2:
                    setHistoryTitle(tabSubtitles[2]);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onUserClick(long uid) {
        UserOtherProfileActivity.launch(this, uid);
    }

    @Override
    public void onGuardRankingClick(long[] ids, int index, boolean isAnchor) {
        GuardRankingActivity.startGuardRanking(this, 0, ids, index, isAnchor);
    }

    @Override
    public void onRankDataLoaded() {

    }


    /**
     * Used by onRankTabChanged to put a tab's subtitle on the history entry.
     */
    private void setHistoryTitle(String text) {
        rankFragment.getRightTabView().setText(text);
    }

    @Override
    public boolean canShowMini() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "kila_guard_rank";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}

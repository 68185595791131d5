/*
 * Shows the live-room anchor rank panel: a radio group of hour, day and week tabs (hour optional)
 * drives a pager of HomeAnchorRankFragment pages, under a header with the anchor's rank, alert
 * text, a marquee subtitle and a rules link. Setters such as setShowHourTab, setSupportHidden,
 * setSelectedTab, setShowCountdown, setLiveMode and setRankHelper are read when the view and pages
 * are built, so they must be called before onViewCreated. Each page reports back through
 * RankParams (setSubtitle, onRulesLoaded, onTabSelected), which stores per-tab subtitles and the
 * rules URL and forwards to fragmentListener. Rank data may arrive before the view exists;
 * setRankData then defers it to onViewCreated. Hiding the hour tab shifts every tab index down by
 * one.
 */
package com.solrino.room.anchorrank;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.TabFragmentAdapter;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.rank.data.RankParams;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.viewpager.BottomSheetViewPager;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.guardranking.GuardRankingActivity;

import java.util.ArrayList;

/**
 * Also serves as rank config, data source and share listener for every child page, since
 * createFragments passes this to each one.
 */
public class LiveAnchorRankFragment extends BaseFragment implements View.OnClickListener, RankParams, com.solrino.base.rank.data.RankCallback, HomeAnchorRankFragment.ShareListener,
                        RankTabChangeListener {

    /**
     * Two characters long, which is why updateRankInfo offsets the first match by 2.
     */
    private static final String rankMarkerDelimiter = "^^";

    /**
     * Pager index after the hour-tab shift, so 0 is the day tab when the hour tab is hidden.
     */
    private int currentTab = 0;
    private LinearLayout countdownContainer;
    private TextView countdownView;
    private TextView rankTextView;
    private DataLiveAhchorRank rankData;
    /**
     * Rank type counted from 1 (1 hour, 2 day, 3 week), read only once in onViewCreated to check
     * the initial button.
     */
    private int selectedTab;
    private Button supportButton;
    private boolean supportHidden;
    private boolean showCountdown;
    private BottomSheetViewPager viewPager;
    ArrayList<BaseFragment> fragments;
    private String[] tabTitles;
    private int whiteColor;
    private int blackColor;
    private int translucentWhiteColor;
    private int dividerColor;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int diamondIcon;
    /**
     * One entry per pager page, created in initPager; stays null until then, and setSubtitle and
     * the tab listener skip their work while it is null.
     */
    private SpannableString[] subtitles;
    private boolean liveMode = false;
    private boolean hourTabEnabled = true;
    private AnchorRankFragment fragment;
    private OnUserCardClickListener rankHelper;
    private AnchorRankFragment.RankListener fragmentListener;
    private RankListener supportListener;
    private boolean rankingFlag = false;
    private boolean showHeader = false;
    private boolean showDivider = false;
    private TabFragmentAdapter pagerAdapter;
    private RankCallback callback;

    private TextView rankView;
    private TextView rankSubtitleView;
    private TextView rulesView;
    /**
     * Null until onRulesLoaded runs, so a tap on the rules link before that passes null to
     * PageRouter.open.
     */
    private String rulesUrl; //点击查看规则

    public LiveAnchorRankFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.live_anchor_rank_dialog_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        supportButton = view.findViewById(R.id.live_dialog_anchor_rank_info_support);
        if (supportHidden) {
            supportButton.setVisibility(View.GONE);
        }
        supportButton.setOnClickListener(this);

        // The title count (3 or 2) sets how many pages createFragments builds, so it must be set
        // before initPager runs.
        if(hourTabEnabled) {
            tabTitles = new String[]{getResources().getString(R.string.hour_list),
                    getResources().getString(R.string.live_anchor_rank_day),
                    getResources().getString(R.string.live_anchor_rank_week)};
        } else {
            tabTitles = new String[]{getResources().getString(R.string.live_anchor_rank_day),
                    getResources().getString(R.string.live_anchor_rank_week)};
        }
        Resources resources = getContext().getResources();
        countdownView = view.findViewById(R.id.fragment_anchor_rank_countdown_time);
        countdownView.setTextColor(resources.getColor(R.color.white));
        setupCountdown();

        // Maps the checked button to 0 hour, 1 day or 2 week, then shifts down when the hour tab
        // is hidden; for example, day checked with the hour tab hidden gives 1 - 1 = 0.
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.live_dialog_anchor_rank_tab);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // Local variable; the field of the same name is left unchanged.
                int selectedTab = 0;
                if(checkedId == R.id.live_dialog_anchor_rank_tab_hour){
                    selectedTab = 0;
                }else if(checkedId == R.id.live_dialog_anchor_rank_tab_day) {
                    selectedTab = 1;
                }else if (checkedId == R.id.live_dialog_anchor_rank_tab_week) {
                    selectedTab = 2;
                }
                if(!hourTabEnabled) {
                    // Move down one tab
                    selectedTab--;
                }
                // On first creation this listener also fires from setChecked below, before
                // viewPager and subtitles are assigned, so only currentTab is updated then.
                currentTab = selectedTab;
                if (viewPager != null) {
                    viewPager.setCurrentItem(selectedTab);
                }
                if (subtitles != null){
                    showSubtitle(subtitles[selectedTab]);
                }
            }
        });

        // Holds only the visible buttons, so a list index equals a pager index.
        tabButtons = new ArrayList<>();
        RadioButton tabButton_hour = (RadioButton) view.findViewById(R.id.live_dialog_anchor_rank_tab_hour);
        if(!hourTabEnabled) {
            tabButton_hour.setVisibility(View.GONE);
        } else {
            tabButtons.add(tabButton_hour);
        }
        RadioButton tabButton_day = (RadioButton) view.findViewById(R.id.live_dialog_anchor_rank_tab_day);
        tabButtons.add(tabButton_day);
        RadioButton tabButton_week = (RadioButton) view.findViewById(R.id.live_dialog_anchor_rank_tab_week);
        tabButtons.add(tabButton_week);

        // Turns the 1-based rank type into a button index: with the hour tab, type 1 gives 0;
        // without it, type 2 gives 2 - 1 - 1 = 0 (day).
        int buttonIndex = selectedTab - 1;
        if (!hourTabEnabled) {
            buttonIndex--;
        }

        // The default selectedTab of 0 gives -1, so no button is checked unless setSelectedTab was
        // called.
        if (buttonIndex >= 0 && buttonIndex < tabButtons.size()) {
            RadioButton button = tabButtons.get(buttonIndex);
            button.setChecked(true);
        }

        // Assigned before initPager so the adapter is attached to this pager.
        viewPager = (BottomSheetViewPager) view.findViewById(R.id.fragment_anchor_rank_viewPager);
        initPager(getChildFragmentManager());

        rankView = (TextView) view.findViewById(R.id.live_dialog_anchor_rank_info_rank);
        rankTextView = (TextView) view.findViewById(R.id.live_dialog_anchor_rank_info_rank_text);
        rankSubtitleView = (TextView) view.findViewById(R.id.live_dialog_anchor_rank_info_rank_subtitle);
        // Must run after tabButtons and viewPager are set, since selectRank uses both; a null
        // rankData does nothing.
        selectRank(rankData);

        rulesView = view.findViewById(R.id.live_anchor_rank_check_rules);
        rulesView.setTextColor(getContext().getResources().getColor(R.color.color_fragment_anchor_check_rules));
        rulesView.setOnClickListener(this);
        countdownContainer = view.findViewById(R.id.fragment_anchor_rank_countdown_container);
    }


    @Override
    public void onLevelClick(long uid) {
        // Unlike the handlers below, this one does not depend on live mode.
        PageRouter.open(getActivity(), SchemeUrls.getUserLevelCenterSchemeUrl(uid));
    }

    @Override
    public void onGuardianGroupClick(long anchorId) {
        if (isLiveMode()) {
            PageRouter.open(getActivity(), SchemeUrls.getGuardianGroupSchemeUrl(anchorId));
        }
    }

    @Override
    public void onMedalClick(Context context, DataLogin dataLogin) {
        if (isLiveMode()) {
            // Passes the hosting activity as the context, not the context argument.
            ServiceLocator.getInstance().getExtraService().handleLogin((Context) getActivity(), dataLogin);
        }
    }

    @Override
    public void onGuardRankingClick(long[] ids, int selectTab, boolean flag) {
        if (isLiveMode()) {
            GuardRankingActivity.startGuardRanking(getActivity(), 0, ids, selectTab, flag);
        }
    }


    /**
     * Pages are not swipeable, so the pager changes only through the radio group or selectRank;
     * with ViewPager's offscreen limit of 2 and at most three pages, every page stays alive.
     */
    private ArrayList<BaseFragment> initPager(FragmentManager fragmentManager) {
        ArrayList<BaseFragment> views = createFragments();
        fragments = views;
        subtitles = new SpannableString[views.size()];
        pagerAdapter = new TabFragmentAdapter(fragmentManager, views);
        if (viewPager != null) {
            viewPager.setmIsScrollable(false);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(2);
        }
        return views;
    }

    private ArrayList<RadioButton> tabButtons;
    /**
     * Type 1 to 3 maps to pager index type - 1, minus one more without the hour tab, clamped at 0;
     * for example, type 3 with the hour tab hidden gives 1 (week), and type 1 with it hidden gives
     * -1, clamped to 0 (day). Needs viewPager, so only call after onViewCreated.
     */
    public void selectRank(DataLiveAhchorRank data) {
        if (data != null) {
            int index = data.getType() - 1;
            if(!hourTabEnabled) {
                index--;
            }
            if (index < 0) {
                index = 0;
            }
            currentTab = index;
            viewPager.setCurrentItem(currentTab);
            if(index >= 0 && index < tabButtons.size()) {
                RadioButton button = tabButtons.get(index);
                button.setChecked(true);
            }
            updateRankInfo(data);
        }
    }

    private void updateRankInfo(DataLiveAhchorRank data){
        if (data == null)
            return;

        int rank = data.getRank();
        // A rank of 0 or below shows the empty badge; a positive rank with a type other than 1 to
        // 3 leaves the badge as it was.
        if (rank <= 0) {
            rankView.setBackgroundResource(R.drawable.icon_live_sale_none);
            rankView.setText("");
        } else if (data.getType() == 1) {
            rankView.setBackgroundResource(R.drawable.icon_live_sale_hour);
            rankView.setText(rank + "");
        } else if (data.getType() == 2) {
            rankView.setBackgroundResource(R.drawable.icon_live_sale_day);
            rankView.setText(rank + "");
        } else if (data.getType() == 3) {
            rankView.setBackgroundResource(R.drawable.icon_live_sale_week);
            rankView.setText(rank + "");
        }

        // An empty alert leaves both texts as they were.
        String alert = data.getAlert();
        if(!TextUtils.isEmpty(alert)) {
            // Splits at the first ',' or, failing that, the first '、', and the left part keeps the
            // separator: "A,B^^1234^^C" gives "A," and "B^^1234^^C".
            int index = alert.indexOf(',');
            if (index == -1) {
                index = alert.indexOf('、');
            }
            String left;
            String right = null;
            if (index == -1) {
                left = alert;
            } else {
                left = alert.substring(0, index + 1);
                if (index + 1 < alert.length()) {
                    right = alert.substring(index + 1);
                }
            }
            rankTextView.setText(left);
            if (!TextUtils.isEmpty(right)) {
                int first = right.indexOf(rankMarkerDelimiter);
                int second = right.lastIndexOf(rankMarkerDelimiter);
                // Needs two distinct "^^" markers; the text between the first and last is
                // reformatted, so "B^^1234^^C" becomes "B^^" + formatCount(1234) + "^^C", with
                // both markers kept.
                if (first != -1 && second != -1 && first != second) {
                    String dataStr = right.substring(first + 2, second);
                    int dataInt = -1;
                    // Non-numeric or out-of-range text leaves dataInt at -1, and a literal -1 is
                    // treated the same way, so the text stays unchanged.
                    try {
                        dataInt = Integer.parseInt(dataStr);
                    } catch (Exception ignored) {
                    }
                    if (dataInt != -1) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(right.substring(0, first + 2));
                        stringBuffer.append(NumberFormatUtils.formatCount(dataInt));
                        stringBuffer.append(right.substring(second, right.length()));
                        right = stringBuffer.toString();
                    }
                }
            }
            rankSubtitleView.setText(DensityUtils
                    .buildHighlightText(right, "", "", getContext().getResources().getColor(R.color.color_fragment_anchor_check_rules)));
        }
    }

    /**
     * Only the first data after a null selects a tab; later data refreshes the header without
     * moving the user's tab. Before the views exist the data is only stored.
     */
    public void setRankData(DataLiveAhchorRank rankData){
        boolean needs = this.rankData == null;
        this.rankData = rankData;
        if (rankView == null) {
            // views not created yet; onViewCreated applies the data
            return;
        }

        if (needs) {
            selectRank(rankData);
        } else {
            updateRankInfo(rankData);
        }
    }

    public void setRankInfoListener(AnchorRankFragment.RankListener callback) {
        this.fragmentListener = callback;
    }

    /**
     * The cast holds because createFragments builds every page as a HomeAnchorRankFragment.
     */
    public void refreshCurrentTab() {
        if (fragments != null && currentTab >= 0 && currentTab < fragments.size())
            ((HomeAnchorRankFragment) fragments.get(currentTab)).scrollToTop();
    }
    public int getCurrentTab() {
        return currentTab;
    }
    public void setSupportListener(RankListener supportListener) {
        this.supportListener = supportListener;
    }

    public void setRankHelper(OnUserCardClickListener rankHelper) {
        this.rankHelper = rankHelper;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Does nothing when no supportListener is set.
        if (id == R.id.live_dialog_anchor_rank_info_support) {
            if (supportListener != null) {
                supportListener.onSupportClick();
            }
        } else if (id == R.id.live_anchor_rank_check_rules) { // 查看排行规则
            PageRouter.open(getContext(), rulesUrl);
        }
    }

    /**
     * The tab is the presenter's rank type (0 hour, 1 day, 2 week) and is shifted down when the
     * hour tab is hidden: week with the hour tab hidden gives 2 - 1 = 1. The subtitle is stored
     * for later tab switches, and shown now only when its page is current.
     */
    @Override
    public void setSubtitle(int tab, String text) {
        if (subtitles == null) {
            return; // pager not set up yet
        }
        if (tab < 0 || tab > subtitles.length) {
            return; // Invalid index
        }
        if(!hourTabEnabled) {
            tab--;
        }
        subtitles[tab] = DensityUtils.buildHighlightText(text, "", "", getContext().getResources().getColor(R.color.color_fragment_anchor_check_rules));
        if (tab == viewPager.getCurrentItem()) {
            // 更新
            showSubtitle(subtitles[tab]);
        }
    }

    @Override
    public void onRulesLoaded(String url) {
        // Stored for the rules link and passed on to the listener.
        rulesUrl = url;
        if(fragmentListener != null) {
            fragmentListener.onRulesLoaded(url);
        }
    }

    @Override
    public void onTabSelected(int tab) {
        if(fragmentListener != null) {
            fragmentListener.onTabSelected(tab);
        }
    }

    @Override
    public void onRankDataLoaded() {
        if (callback != null) {
            callback.onRankChanged();
        }
    }

    @Override
    public void onRankTabChanged(int tab, String name) {

    }

    @Override
    public void onBeforeShare() {

    }

    @Override
    public void onUserClick(long id) {

    }

    /**
     * Host callbacks; onClick calls onSupportClick when the support button is tapped.
     */
    public interface RankListener {
        void onSupportClick();
        void onRankRefresh();
    }

    /**
     * Builds one page per tab title; each page gets the tab index i + base, so with the hour tab
     * hidden the pages are 1 (day) and 2 (week), matching the presenter's tab numbering. Live
     * mode, showCountdown and rankHelper are copied into each page at this point, so changes made
     * later do not reach existing pages.
     */
    private ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> views = new ArrayList<>();
        Resources resources = getContext().getResources();
        this.whiteColor = resources.getColor(R.color.white);
        this.blackColor = resources.getColor(R.color.color_FF000000);
        this.translucentWhiteColor = resources.getColor(R.color.color_CCFFFFFF);
        this.dividerColor = resources.getColor(R.color.color_26E9E8E8);
        this.selectedTextColor = resources.getColor(R.color.white);
        this.unselectedTextColor = resources.getColor(R.color.white);
        this.diamondIcon = R.drawable.icon_live_anchor_dialog_list_diamond;
        int base = 0;
        if(!hourTabEnabled) {
            base = 1;
        }
        for (int i = 0; i < tabTitles.length; ++i) {
            HomeAnchorRankFragment fragment = HomeAnchorRankFragment.newInstance(i + base, rankingFlag);
            fragment.setRefreshEnabled(false);
            fragment.setTextColor(this.whiteColor);
            fragment.setEnableLoadMore(isLiveMode());
            fragment.setEmptyStateEnabled(showDivider);
            fragment.setRankFilter(this.blackColor);
            fragment.setRankGroup(this.translucentWhiteColor);
            fragment.setRankPeriod(this.dividerColor);
            fragment.setItemPadding(this.diamondIcon);
            fragment.setItemSpacing(this.selectedTextColor);
            fragment.setUserCardMode(showCountdown);
            fragment.setRankConfig(this);
            fragment.setUserCardClickListener(rankHelper);
            fragment.setDataSource(this);
            // fall back to black when no color is set
            if (unselectedTextColor == 0) {
                unselectedTextColor = getContext().getResources().getColor(R.color.color_FF000000);
            }
            fragment.setHeaderHeight(unselectedTextColor);
            fragment.setShareListener(this);
            views.add(fragment);
        }

        return views;
    }

    /**
     * A marquee scrolls only on a single line while the view is selected; the repeat limit of
     * Integer.MAX_VALUE keeps it scrolling.
     */
    private void setupCountdown() {
        countdownView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        countdownView.setFocusable(true);
        countdownView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        countdownView.setSingleLine();
        countdownView.setFocusableInTouchMode(true);
        countdownView.setHorizontallyScrolling(true);
        countdownView.setSelected(true);
    }

    public void showSubtitle(SpannableString subtitle) {
        // An empty subtitle hides only the text and leaves the container's visibility as it is.
        if (TextUtils.isEmpty(subtitle)) {
            countdownView.setVisibility(View.GONE);
        } else {
            countdownContainer.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setText(subtitle);
        }
    }

    /**
     * Read only in onViewCreated, so it must be set before the view is created.
     */
    public void setSupportHidden(boolean hide) {
        this.supportHidden = hide;
    }

    /**
     * Passed to each page as its user card mode when the pages are built.
     */
    public void setShowCountdown(boolean hurry) {
        this.showCountdown = hurry;
    }

    public void setSelectedTab(int tab) {
        this.selectedTab = tab;
    }

    /**
     * Set whether this ui uses for live mode or not.
     *
     * @param liveMode in live mode the lists load more and the guardian and login actions are handled
     */
    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    private boolean isLiveMode() {
        return liveMode;
    }

    /**
     * Must be set before onViewCreated; changing it later makes the index shifts in selectRank and
     * setSubtitle disagree with the pages already built.
     */
    public void setShowHourTab(boolean show) {
        hourTabEnabled = show;
    }

    public void setCallback(RankCallback cb) {
        this.callback = cb;
    }

    /**
     * Notified from onRankDataLoaded whenever a child page reports loaded rank data.
     */
    public interface RankCallback {
        void onRankChanged();
    }
}

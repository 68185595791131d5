/*
 * Hosts a tabbed ranking screen: a tab strip bound to a ViewPager whose pages are
 * HomeAnchorRankFragment instances, one per entry in tabIds. Callers configure it through the
 * RankConfig builder in one of two ways. storeConfig runs before the view exists and leaves
 * pendingConfig for initViews to build the pager. applyConfig runs afterwards and builds the pager
 * at once. Countdown text supplied through setSubtitle is cached per page index in mCountdownSpans
 * and shown while that page is current. Rules text from onRulesLoaded is opened when the rules
 * label is tapped, and rules and tab-selection events are forwarded to an optional RankListener.
 */
package com.solrino.room.anchorrank;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.adapter.TabFragmentAdapter;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.rank.data.RankParams;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.viewpager.BottomSheetViewPager;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;

public class AnchorRankFragment extends BaseMvpFragment implements View.OnClickListener, RankParams {

    private ConstraintLayout parentView;
    private RelativeLayout tvTabRight;

    private KilaTabLayout tabLayout;
    private TabFragmentAdapter adapter;

    private ViewPager viewPager;
    private TextView tvPeriod;
    private TextView liveAnchorRankCheckRules;

    /**
     * Countdown text per page, indexed like fragmentList; each setupViewPager call recreates it
     * empty, setSubtitle fills it, and onPageSelected reads it back.
     */
    private SpannableString[] mCountdownSpans;

    private RankListener listener;

    /**
     * Target handed to PageRouter when the rules label is tapped; stays null until onRulesLoaded
     * supplies it.
     */
    private String rules;

    private RankCallback itemListener;
    private RankTabChangeListener rankListener;

    private String[] mTitle;
    /**
     * -1 means no initial page jump; any other value is selected 100 ms after the pager is built.
     */
    private int initialIndex = -1;
    /**
     * containerColor, rulesColor and tabContainerColor hold color resource ids; 0 is the unset
     * marker, so initViews leaves the layout's own color in place.
     */
    private int containerColor = 0;
    private int rulesColor = 0;
    /**
     * Passed straight to setTabTextColors, and only when both this and tabSelectedTextColor are
     * nonzero.
     */
    private int tabTextColor = 0;
    private int tabSelectedTextColor = 0;
    private int tabItemColor;
    private int rankType;
    private int itemStyle;
    private int itemTabBackgroundColor;
    private int itemLayout;
    /**
     * Raw ARGB value given directly to setTextColor, defaulting to opaque black, unlike the
     * resource ids above.
     */
    private int titleColor = 0xFF000000;
    private int pendingIndex;
    private int tabTextColorId = 0;
    /**
     * When false, setSubtitle subtracts one from the incoming rank type before looking it up in
     * tabIds.
     */
    private boolean hasTitleOffset = true;
    /**
     * One page is built per entry, and setSubtitle matches rank types against these values to find
     * a page index.
     */
    private int[] tabIds;
    private boolean animated = false;
    /**
     * If still 0 when the first page is built, it is resolved from a color resource, and that
     * value is reused for every later page and rebuild.
     */
    private int tabBackgroundColor = 0;
    private int itemContainerColor;
    private int itemTextColor;
    private int tabContainerColor;
    private boolean tabLayoutVisible = true;
    private boolean pageSwipeable = true;
    private boolean indicatorWrap = true;
    private boolean rulesEnabled;
    private boolean countdownEnabled = true;

    /**
     * Set only by storeConfig; when non-null, initViews builds the pager from the already copied
     * fields once the views exist.
     */
    private RankConfig pendingConfig = null;


    /**
     * Pages in pager order; assigned only in setupViewPager, so refreshCurrentPage and
     * onPageSelected depend on the pager having been built.
     */
    private ArrayList<BaseFragment> fragmentList;

    /**
     * Index of the page last selected by the user or requested through selectTab.
     */
    private int currentPosition;

    @Override
    protected Presenter createPresenter() {
        return createPresenterInstance();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_anchor_rank, container, false);
        initViews(view);
        return view;
    }

    /**
     * Protected hook so a subclass can return a different presenter.
     */
    protected AnchorRankPresenter createPresenterInstance() {
        return new AnchorRankPresenter();
    }

    /**
     * Holds the countdown text; showCountdownText makes it visible again whenever non-empty text
     * arrives, even after hideCountdown.
     */
    private LinearLayout llCountDown;

    /**
     * Binds views and applies stored colors and flags during view creation, so values set earlier
     * through storeConfig or the color setters take effect here.
     */
    private void initViews(View view) {

        parentView = view.findViewById(R.id.fragment_anchor_rank_container);
        // Zero means unset; any other value is a color resource id resolved here.
        if (containerColor != 0) {
            parentView.setBackgroundColor(getContext().getResources().getColor(containerColor));
        }

        tvTabRight = view.findViewById(R.id.fragment_anchor_rank_tab_container);
        if (tabContainerColor != 0) {
            tvTabRight.setBackgroundColor(getContext().getResources().getColor(tabContainerColor));
        }

        tabLayout = view.findViewById(R.id.fragment_anchor_rank_tabLayout);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);

        if (!tabLayoutVisible) {
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);

        if (tabTextColor != 0 && tabSelectedTextColor != 0) {
            tabLayout.setTabTextColors(tabTextColor, tabSelectedTextColor);
        }

        llCountDown = view.findViewById(R.id.fragment_anchor_rank_countdown_container);
        tvPeriod = view.findViewById(R.id.fragment_anchor_rank_countdown_time);
        tvPeriod.setTextColor(titleColor);

        setupCountdownMarquee();

        liveAnchorRankCheckRules = view.findViewById(R.id.live_anchor_rank_check_rules);
        if (rulesColor != 0) {
            liveAnchorRankCheckRules.setTextColor(getContext().getResources().getColor(rulesColor));
        }
        liveAnchorRankCheckRules.setOnClickListener(this);

        viewPager = view.findViewById(R.id.fragment_anchor_rank_viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before the span checks, so refreshCurrentPage targets this page even
                // when it has no countdown text yet.
                currentPosition = position;

                if (null == mCountdownSpans) return;
                if (position < 0 || position > mCountdownSpans.length) {
                    return;
                }

                // Shows the cached text for the new page; an empty or null entry hides the text
                // view.
                showCountdownText(mCountdownSpans[position]);

                // Also asks the newly shown page to load more; the cast relies on buildFragments
                // filling the list only with HomeAnchorRankFragment.
                if (position >= 0 && position < fragmentList.size()) {
                    HomeAnchorRankFragment fragment = (HomeAnchorRankFragment) fragmentList.get(position);
                    fragment.loadMore();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A config stored through storeConfig is built now that viewPager and tabLayout exist; a
        // null result means a tab slot was missing, and then no listeners are attached.
        if (pendingConfig != null) {
            ArrayList<BaseFragment> fragments = setupViewPager(getChildFragmentManager());
            if (fragments != null) {
                applyRankListener(fragments, pendingConfig.scrollListener);
                applyItemListener(fragments, pendingConfig.itemListener);

            }

        }

    }

    /**
     * 倒计时marquee
     */
    private void setupCountdownMarquee() {
        // Marquee scrolling only runs on a single-line, selected view with MARQUEE ellipsizing,
        // and the repeat limit keeps it cycling.
        tvPeriod.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        tvPeriod.setFocusable(true);
        tvPeriod.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvPeriod.setSingleLine();
        tvPeriod.setFocusableInTouchMode(true);
        tvPeriod.setHorizontallyScrolling(true);
        tvPeriod.setSelected(true);
    }

    /**
     * Builds the pages, resets the countdown cache to match their count, and attaches them to the
     * pager and tab strip; returns null if any tab slot is missing, which makes callers skip
     * listener setup.
     */
    private ArrayList<BaseFragment> setupViewPager(FragmentManager fm) {
        ArrayList<BaseFragment> fragments = buildFragments();
        fragmentList = fragments;
        mCountdownSpans = new SpannableString[fragments.size()];
        adapter = new TabFragmentAdapter(fm, fragments);
        if (viewPager != null) {
            // With indicatorWrap off and a BottomSheetViewPager in the layout, setmIsScrollable
            // receives false.
            if (!indicatorWrap && viewPager instanceof BottomSheetViewPager) {
                ((BottomSheetViewPager) viewPager).setmIsScrollable(indicatorWrap);
            }
            viewPager.setAdapter(adapter);
            // Keeps up to two pages on each side of the current one alive, so nearby pages keep
            // their loaded state.
            viewPager.setOffscreenPageLimit(2);

            if (tabLayoutVisible) {
                tabLayout.setupWithViewPager(viewPager);

                // Tabs come from the adapter's page count and each takes its title from mTitle at
                // the same index, so mTitle needs at least as many entries as tabIds.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab == null) {
                        return null;
                    }

                    tab.setCustomView(tabItemColor);

                    tab.setText(mTitle[i]);

                }
                tabLayout.refreshTabs();
            }

            com.solrino.base.view.tablayout.TabScrollScaleListener tabScale = new com.solrino.base.view.tablayout.TabScrollScaleListener(tabLayout, viewPager);
            // the selected title grows by a fifth, so it still fits its tab (小时榜 whole, not cut to 时榜)
            tabScale.setScaleFactor(0.2f);
            viewPager.setPageTransformer(false, tabScale, 0);

            // Starts at page 0, then jumps without animation to initialIndex after 100 ms; for
            // example, initialIndex 2 shows the third tab once the posted runnable runs.
            if (initialIndex != -1) {
                viewPager.setCurrentItem(0);
                viewPager.postDelayed(mPageRunnable, 100L);
            }



        }
        return fragments;
    }

    /**
     * Creates one HomeAnchorRankFragment per tabIds entry, passes the copied config values through
     * its setters, and makes this fragment its data source.
     */
    private ArrayList<BaseFragment> buildFragments() {
        ArrayList<BaseFragment> result = new ArrayList<>();
        for (int i = 0; i < tabIds.length; i++) {
            com.solrino.room.anchorrank.HomeAnchorRankFragment fragment = com.solrino.room.anchorrank.HomeAnchorRankFragment.newInstance(tabIds[i], animated);
            fragment.setRefreshEnabled(pageSwipeable);
            fragment.setTextColor(itemLayout);
            fragment.setEnableLoadMore(rulesEnabled);
            fragment.setEmptyStateEnabled(countdownEnabled);
            fragment.setRankFilter(rankType);
            fragment.setRankGroup(itemStyle);
            fragment.setRankPeriod(itemTabBackgroundColor);
            fragment.setItemPadding(itemContainerColor);
            fragment.setItemSpacing(itemTextColor);
            fragment.setDataSource(this);
            if (tabBackgroundColor == 0) {
                tabBackgroundColor = getContext().getResources().getColor(R.color.color_FF000000);
            }
            fragment.setHeaderHeight(tabBackgroundColor);

            result.add(fragment);
        }
        return result;
    }

    // 初始页面
    private Runnable mPageRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(initialIndex, false);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume ();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the rules label is handled, so taps on the right tab view, which shares this
        // listener, do nothing here.
        if (id == R.id.live_anchor_rank_check_rules) {
            // rules is null until onRulesLoaded has run.
            PageRouter.route(getContext(), rules);

        }
    }

    private TextView tv_tab_right;

    /**
     * Adds a 13sp text view to the tab container, pinned to its right edge and centered
     * vertically, with 13, 14 and 11 dp right, top and bottom margins. It needs tvTabRight, which
     * is only bound once the view is created.
     */
    private void createRightTabView() {
        tv_tab_right = new TextView(getActivity());
        tv_tab_right.setId(R.id.tv_tab_right);
        tv_tab_right.setTextSize(13);
        tv_tab_right.setTextColor(getResources().getColor(R.color.color_27292B));
        tv_tab_right.setOnClickListener(this);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.rightMargin = ScreenUtils.dp2px(getActivity(), 13f);
        mLayoutParams.bottomMargin = ScreenUtils.dp2px(getActivity(), 11f);
        mLayoutParams.topMargin = ScreenUtils.dp2px(getActivity(), 14f);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvTabRight.addView(tv_tab_right, mLayoutParams);
    }

    /**
     * Creates the view on first call and returns the same instance afterwards.
     */
    public TextView getRightTabView() {
        if (tv_tab_right == null) {
            createRightTabView();
        }
        return tv_tab_right;
    }

    @Override
    public String getCurrentPageId() {
        return "kila_guard_rank";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Stores the listener and hands it to each page; the loop stops at the first page that is not
     * a HomeAnchorRankFragment.
     */
    private void applyRankListener(ArrayList<BaseFragment> customFragments, RankTabChangeListener listener) {
        rankListener = listener;
        if (customFragments == null) {
            return;
        }

        for (BaseFragment fragment : customFragments) {
            if (!(fragment instanceof com.solrino.room.anchorrank.HomeAnchorRankFragment)) {
                return;
            }
            com.solrino.room.anchorrank.HomeAnchorRankFragment customFragment = (com.solrino.room.anchorrank.HomeAnchorRankFragment) fragment;
            customFragment.setTabChangeListener(rankListener);
        }
    }


    /**
     * Same pattern as applyRankListener, passing the item callback to each page through
     * setRankConfig.
     */
    private void applyItemListener(ArrayList<BaseFragment> customFragments, RankCallback listener) {
        itemListener = listener;
        if (customFragments == null) {
            return;
        }

        for (BaseFragment fragment : customFragments) {
            if (!(fragment instanceof com.solrino.room.anchorrank.HomeAnchorRankFragment)) {
                return;
            }
            com.solrino.room.anchorrank.HomeAnchorRankFragment customFragment = (com.solrino.room.anchorrank.HomeAnchorRankFragment) fragment;
            customFragment.setRankConfig(itemListener);
        }
    }



    /**
     * Stores the resource id for initViews and applies it right away if the view exists; the next
     * two setters follow the same store-or-apply pattern.
     */
    public void setContainerColor(int color) {
        containerColor = color;
        if (parentView != null) {
            parentView.setBackgroundColor(getContext().getResources().getColor(color));
        }
    }

    public void setRulesColor(int color) {
        rulesColor = color;
        if (liveAnchorRankCheckRules != null) {
            liveAnchorRankCheckRules.setTextColor(getContext().getResources().getColor(color));
        }
    }

    public void setTabContainerColor(int color) {
        if (tvTabRight != null) {
            tvTabRight.setBackgroundColor(getContext().getResources().getColor(color));
        }
        tabContainerColor = color;

    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    /**
     * Ignored when no titles are set or the index is outside them; otherwise records the index and
     * switches pages with animation 100 ms later.
     */
    public void selectTab(int index) {
        if (null == mTitle) return;
        if (index < 0 || index >= mTitle.length) {
            return;
        }
        currentPosition = index;
        if (viewPager != null) {
            viewPager.postDelayed(mCurrentPageRunnable, 100L);

        }
    }

    /**
     * Reads currentPosition when it runs, so a selection made during the delay wins.
     */
    private Runnable mCurrentPageRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(currentPosition, true);
        }
    };

    public KilaTabLayout getTabLayout() {
        return tabLayout;
    }


    /**
     * Hides the whole countdown container; a later non-empty showCountdownText shows it again.
     */
    public void hideCountdown() {
        if (llCountDown != null) {
            llCountDown.setVisibility(View.GONE);
        }
    }

    /**
     * Settings builder for applyConfig or storeConfig; each setter returns the same instance for
     * chaining, and the outer class reads the fields directly.
     */
    public static class RankConfig {

        private String[] tabTitles;
        private int tabTextColor;
        private int tabSelectedTextColor;
        private boolean animated = false;
        /**
         * -1 leaves the pager on its first page.
         */
        private int initialIndex = -1;
        private int tabItemColor = -1;
        private boolean rulesClickable = true;
        private boolean tabLayoutVisible = true;
        private boolean pageSwipeable = true;
        private boolean indicatorWrap = true;
        private RankTabChangeListener scrollListener;
        private RankCallback itemListener;
        private boolean countdownEnabled = true;
        private int rankType = -1;
        private int itemStyle = 0;
        private int tabBackgroundColor = 0;
        private int itemContainerColor;
        private int itemTextColor;
        private int itemLayout;
        private int titleColor = 0xFF000000;
        private boolean hasTitleOffset = true;
        private int[] tabIds;

        public static RankConfig create() {
            return new RankConfig();
        }

        public RankConfig setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public RankConfig setTabTitles(String[] tabTitles) {
            this.tabTitles = tabTitles;
            return this;
        }

        public RankConfig setInitialIndex(int initialIndex) {
            this.initialIndex = initialIndex;
            return this;
        }

        public RankConfig setTabTextColor(int tabTextColor) {
            this.tabTextColor = tabTextColor;
            return this;
        }

        public RankConfig setTabSelectedTextColor(int tabSelectedTextColor) {
            this.tabSelectedTextColor = tabSelectedTextColor;
            return this;
        }

        public RankConfig setTabLayoutVisible(boolean tabLayoutVisible) {
            this.tabLayoutVisible = tabLayoutVisible;
            return this;
        }

        public RankConfig setPageSwipeable(boolean pageSwipeable) {
            this.pageSwipeable = pageSwipeable;
            return this;
        }

        public RankConfig setIndicatorWrap(boolean indicatorWrap) {
            this.indicatorWrap = indicatorWrap;
            return this;
        }

        public RankConfig setScrollListener(RankTabChangeListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public RankConfig setItemListener(RankCallback itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        public RankConfig setTabItemColor(int tabItemColor) {
            this.tabItemColor = tabItemColor;
            return this;
        }

        public RankConfig setRulesClickable(boolean rulesClickable) {
            this.rulesClickable = rulesClickable;
            return this;
        }

        public RankConfig setItemContainerColor(int itemContainerColor) {
            this.itemContainerColor = itemContainerColor;
            return this;
        }

        public RankConfig setItemTextColor(int itemTextColor) {
            this.itemTextColor = itemTextColor;
            return this;
        }

        public RankConfig setCountdownEnabledFlag(boolean enabled) {
            this.countdownEnabled = enabled;
            return this;
        }

        public RankConfig setRankType(int rankType) {
            this.rankType = rankType;
            return this;

        }

        public RankConfig setItemStyle(int itemStyle) {
            this.itemStyle = itemStyle;
            return this;
        }

        public RankConfig setTabBackgroundColor(int tabBackgroundColor) {
            this.tabBackgroundColor = tabBackgroundColor;
            return this;
        }

        public RankConfig setItemLayout(int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        public RankConfig setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }


        public RankConfig setHasTitleOffset(boolean hasTitleOffset) {
            this.hasTitleOffset = hasTitleOffset;
            return this;
        }


        public RankConfig setTabIds(int[] tabIds) {
            this.tabIds = tabIds;
            return this;
        }
    }

    /**
     * Optional outside callback, set through setRankListener, that receives the rules and
     * tab-selection events.
     */
    public interface RankListener {
        void onRulesLoaded(String rules);

        void onTabSelected(int position);
    }

    /**
     * 刷新页面
     */
    public void refreshCurrentPage() {
        // Scrolls the current page's list to the top; the range check guards against an index left
        // over from before the page list was rebuilt.
        if (currentPosition >= 0 && currentPosition < fragmentList.size()) {
            HomeAnchorRankFragment fragment = (HomeAnchorRankFragment) fragmentList.get(currentPosition);
            if (fragment != null) {
                fragment.scrollToTop();
            }
        }
    }

    public void setCountdownEnabled(boolean enabled) {
        countdownEnabled = enabled;
    }

    /**
     * Sets left padding on the tab container; tvTabRight is only bound in initViews, so call this
     * after the view exists.
     */
    public void setTabPadding(int paddingLeft) {
        tvTabRight.setPadding(paddingLeft, 0, 0, 0);
    }

    /**
     * Copies the config and rebuilds the pager at once, for use once the view exists; if viewPager
     * is still null, the pages are built but not attached.
     */
    public void applyConfig(RankConfig config) {
        animated = config.animated;
        mTitle = config.tabTitles;
        initialIndex = config.initialIndex;
        tabTextColor = config.tabTextColor;
        tabSelectedTextColor = config.tabSelectedTextColor;
        tabLayoutVisible = config.tabLayoutVisible;
        pageSwipeable = config.pageSwipeable;
        indicatorWrap = config.indicatorWrap;
        tabItemColor = config.tabItemColor;
        rulesEnabled = config.rulesClickable;
        countdownEnabled = config.countdownEnabled;
        rankType = config.rankType;
        itemStyle = config.itemStyle;
        itemTabBackgroundColor = config.tabBackgroundColor;
        itemContainerColor = config.itemContainerColor;
        itemTextColor = config.itemTextColor;
        itemLayout = config.itemLayout;
        titleColor = config.titleColor;
        hasTitleOffset = config.hasTitleOffset;
        tabIds = config.tabIds;
        // Tab colors are applied here because initViews has already run by the time the view
        // exists.
        if (tabLayout != null && tabTextColor != 0 && tabSelectedTextColor != 0) {
            tabLayout.setTabTextColors(tabTextColor, tabSelectedTextColor);
        }
        ArrayList<BaseFragment> fragments = setupViewPager(getChildFragmentManager());
        if (fragments != null) {
            applyRankListener(fragments, config.scrollListener);
            applyItemListener(fragments, config.itemListener);
        }
    }

    /**
     * Copies the same fields as applyConfig but defers building to initViews through
     * pendingConfig, for use before the view is created.
     */
    public void storeConfig(RankConfig config) {
        animated = config.animated;
        mTitle = config.tabTitles;
        initialIndex = config.initialIndex;
        tabTextColor = config.tabTextColor;
        tabSelectedTextColor = config.tabSelectedTextColor;
        tabLayoutVisible = config.tabLayoutVisible;
        pageSwipeable = config.pageSwipeable;
        indicatorWrap = config.indicatorWrap;
        tabItemColor = config.tabItemColor;
        rulesEnabled = config.rulesClickable;
        countdownEnabled = config.countdownEnabled;
        rankType = config.rankType;
        itemStyle = config.itemStyle;
        itemTabBackgroundColor = config.tabBackgroundColor;
        itemContainerColor = config.itemContainerColor;
        itemTextColor = config.itemTextColor;
        itemLayout = config.itemLayout;
        titleColor = config.titleColor;
        hasTitleOffset = config.hasTitleOffset;
        tabIds = config.tabIds;
        pendingConfig = config;
    }

    /**
     * Empty text hides only the text view; non-empty text shows both the text and its container.
     */
    public void showCountdownText(SpannableString countdownText) {
        if (TextUtils.isEmpty(countdownText)) {
            tvPeriod.setVisibility(View.GONE);
        } else {
            llCountDown.setVisibility(View.VISIBLE);
            tvPeriod.setVisibility(View.VISIBLE);
            tvPeriod.setText(countdownText);
        }
    }

    /**
     * Caches rankTitle as the countdown text of the page whose tabIds entry matches rankType, and
     * shows it at once if that page is current.
     */
    @Override
    public void setSubtitle(int rankType, String rankTitle) {
        if (null == mCountdownSpans) return;
        if (rankType < 0 || rankType > mCountdownSpans.length) {
            return;
        }

        // For example, with tabIds {1, 2, 3}, hasTitleOffset false and rankType 3, the lookup uses
        // 2 and picks position 1.
        if (!hasTitleOffset) {
            rankType = rankType - 1;
        }

        // If no tab id matches, the text goes to the first page.
        int position = 0;
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == rankType) {
                position = i;
                break;
            }
        }

        mCountdownSpans[position] = DensityUtils.buildSpannable (rankTitle, "", "", getContext ().getResources ().getColor (R.color.color_fragment_anchor_check_rules));

        // Other pages keep their text until onPageSelected shows it.
        if (position == viewPager.getCurrentItem()) {
            showCountdownText(mCountdownSpans[position]);
        }
    }

    /**
     * Saves the rules target for the click handler before forwarding it to the listener.
     */
    @Override
    public void onRulesLoaded(String s) {
        rules = s;
        if (listener != null) {
            listener.onRulesLoaded(s);
        }
    }

    @Override
    public void onTabSelected(int position) {
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    public void setRankListener(RankListener listener) {
        this.listener = listener;
    }


}

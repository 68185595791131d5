/*
 * Base fragment that hosts subclass-supplied pages in a view pager under a tab strip, with
 * optional top and bottom views and an invisible-mode icon. The layout is inflated once, but the
 * tabs are rebuilt on each resume. On resume, prepareTabs asks the subclass for titles and
 * fragments, a new TabPagerAdapter is set, the tab views are styled, and the pager moves to
 * selectedTabPosition. onTabSelected updates selectedTabPosition, so a resume returns to the last
 * tab. The exception is when needsInit (set again by resetInit) or a missing adapter makes
 * prepareTabs take the subclass's default index. getSelectedTextColor picks between the white
 * rectangle style and the indicator style.
 */
package com.solrino.room.guardranking;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabScrollScaleListener;
import com.solrino.base.view.viewpager.BottomSheetViewPager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TabLayoutContainerFragment<P extends Presenter> extends BaseMvpFragment<P> implements View.OnClickListener, KilaTabLayout.OnTabSelectedListener {

    /**
     * Scale factor for the tab scroll page transformer, used only in the non-white style.
     */
    private static final float TRANSFORM_OFFSET = 0.25f;

    protected BottomSheetViewPager viewPager;
    private KilaTabLayout tabLayout;

    private FragmentPagerAdapter pagerAdapter;

    protected View invisibleModeContainer;
    protected ImageView invisibleModeIcon;

    protected int selectedTabPosition = 0;

    protected String[] titles;
    protected ArrayList<BaseFragment> fragments;
    /**
     * True until the default tab index has been applied once; resetInit sets it again.
     */
    private boolean needsInit = true;
    private FrameLayout bottomContainer;
    private FrameLayout topContainer;

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout_container, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        tabLayout.setIndicatorWidthWrapContent(true);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        bottomContainer = view.findViewById(R.id.fl_bottom_container);
        topContainer = view.findViewById(R.id.fl_top_container);

        invisibleModeContainer = view.findViewById(R.id.container_invisible_mode);
        invisibleModeIcon = view.findViewById(R.id.iv_invisible_mode);
        // Icon clicks go to onClick, which reports the toggled state to onInvisibleModeChanged.
        invisibleModeIcon.setOnClickListener(this);
    }

    /**
     * Top and bottom views are added only when both titles and fragments are non-empty, and only
     * into an empty container, so a later resume keeps the views already shown.
     */
    private void prepareTabs() {
        titles = getTabTitles();
        fragments = createFragments();
        if (titles != null && titles.length != 0 && fragments != null
                && fragments.size() != 0) {
            if (getTopView() != null) {
                topContainer.setVisibility(View.VISIBLE);
                if (topContainer.getChildCount() == 0) {
                    topContainer.addView(getTopView());
                }
            } else {
                topContainer.setVisibility(View.GONE);
            }
            if (getBottomView() != null) {
                if (bottomContainer.getChildCount() == 0) {
                    bottomContainer.addView(getBottomView());
                }
            }
            if (needsInit || pagerAdapter == null) {
                selectedTabPosition = getDefaultTabIndex();
                needsInit = false;
            }

        }

    }

    @Override
    public void onClick(View v) {

        // Passes the opposite of the icon's current selected state; the icon's own state is not
        // changed here.
        if (v.getId() == R.id.iv_invisible_mode) {
            onInvisibleModeChanged(!invisibleModeIcon.isSelected());
        }
    }

    /**
     * Subclass hook; returning null hides the top container.
     */
    protected View getTopView() {
        return null;
    }

    /**
     * Subclass hook; returning null leaves the bottom container empty.
     */
    protected View getBottomView() {
        return null;
    }

    protected void onInvisibleModeChanged(boolean invisible) {
    }

    @Override
    public void onResume() {
        // Tabs are rebuilt on every resume, not only the first.
        super.onResume();
        setupTabs();
    }

    private void setupTabs() {
        prepareTabs();
        // A fresh adapter is built from the fragments that createFragments has just returned.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        int mTabSelectedTextColor = getSelectedTextColor();

        // 白色选中字色时使用矩形tab样式，且不显示指示器
        boolean needsWhiteBg = mTabSelectedTextColor == Color.WHITE;
        tabLayout.setSelectedTabIndicatorHeight(needsWhiteBg ? 0 : DensityUtils.dip2px(getContext(), 4f));
        tabLayout.setSelectedTabIndicatorColor(needsWhiteBg ? 0 : getResources().getColor(R.color.color_FF8383));
        // Only the non-white style scales the tabs while the pager scrolls.
        if (!needsWhiteBg) {
            TabScrollScaleListener tabScrollScaleListener = new TabScrollScaleListener(tabLayout, viewPager);
            tabScrollScaleListener.setScaleFactor(TRANSFORM_OFFSET);
            viewPager.setPageTransformer(false, tabScrollScaleListener);
        }

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // In the white style the selected tab gets color_27292B and the rest get
                // color_989A9B; otherwise every tab uses the selected color.
                int tabTitleTextColor = mTabSelectedTextColor;

                if (needsWhiteBg) {
                    if (i == selectedTabPosition) {
                        tabTitleTextColor = getResources().getColor(R.color.color_27292B);
                    } else {
                        tabTitleTextColor = getResources().getColor(R.color.color_989A9B);
                    }
                    tab.setCustomView(R.layout.live_room_tab_container_rect);
                } else tab.setCustomView(R.layout.tab_container_default);
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextColor(tabTitleTextColor);
            }
        }
        tabLayout.updateTabViews();
        // Restores the tab kept in selectedTabPosition after the adapter was replaced.
        viewPager.setCurrentItem(selectedTabPosition);

    }

    /**
     * This base returns no view and an empty anonymous presenter.
     */
    @Override
    protected BaseView getUI() {
        return null;
    }

    @Override
    protected Presenter createPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * Records the position so that the next resume restores it. In the white style the text turns
     * color_27292B; otherwise it takes the selected color.
     */
    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        if (tab != null && tab.getCustomView() != null) {
            selectedTabPosition = tab.getPosition();
            TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
            int mTabSelectedTextColor = getSelectedTextColor();
            textView.setTextColor(mTabSelectedTextColor == Color.WHITE ? getResources().getColor(R.color.color_27292B) : mTabSelectedTextColor);
        }
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        // In the white style unselected text turns color_989A9B; otherwise it keeps the selected
        // color, so tabs differ only by the indicator.
        if (tab != null && tab.getCustomView() != null) {
            TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
            int mTabSelectedTextColor = getSelectedTextColor();
            textView.setTextColor(mTabSelectedTextColor == Color.WHITE ? getResources().getColor(R.color.color_989A9B) : mTabSelectedTextColor);
        }
    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {

    }

    protected int getSelectedTextColor() {
        return Color.BLACK;
    }

    /**
     * Does nothing before the view has been created.
     */
    public void setScrollable(boolean scrollable) {
        if (viewPager == null) {
            return;
        }
        viewPager.setmIsScrollable(scrollable);
    }

    public int getSelectedTabPosition() {
        return tabLayout.getSelectedTabPosition();
    }

    /**
     * Makes the next resume select getDefaultTabIndex again.
     */
    public void resetInit() {
        needsInit = true;
    }

    protected abstract int getDefaultTabIndex();

    protected abstract String[] getTabTitles();

    protected abstract ArrayList<BaseFragment> createFragments();

    /**
     * Pager adapter over the given fragments and titles. Null or empty inputs fall back to empty
     * lists, giving a count of 0 or null titles. The count comes from the fragments only.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();
        private static final String LOG_TAG = "TabLayoutFragmentPagerAdapter";


        public TabPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments, String[] titles) {
            super(fragmentManager);
            if (fragments != null && !fragments.isEmpty()) {
                this.fragments = fragments;
            }
            if (titles != null && titles.length > 0) {
                this.titles = Arrays.asList(titles);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position >= 0 && position < getCount()) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Tags the page's root view with its position when the fragment already has a view.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BaseFragment) {
                View view = ((BaseFragment) item).getView();
                if (view != null) {
                    view.setTag(position);
                }
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            AppLog.logLiveCommon(LOG_TAG, "destroyItem position = " + position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are bounded separately from fragments, so a position past the last title
            // gives a null title.
            if (position >= 0 && position < titles.size()) {
                return titles.get(position);
            }
            return null;
        }
    }
}

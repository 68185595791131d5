/*
 * Hosts a collapsing profile layout inside a UxinSimpleCoordinatorLayout: a header container above
 * a hovering tab strip and a ViewPager of fragments. createView inflates and configures it.
 * setupPages must then run to create the TabPagerAdapter and TabItemScaleListener, which
 * updateData, updateItem, refreshTabs and onModelTapped use without null checks. Scroll changes
 * from the coordinator are turned into a header-collapse fraction for a registered
 * ScrollOffsetListener. After the pages change, refreshTabs re-applies the scaling tab views and
 * enlarges the selected tab.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.TabPagerAdapter;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabItemScaleListener;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

import java.util.List;

public class PersonTabWidget extends BaseWidget<List<Fragment>> implements UxinSimpleCoordinatorLayout.ScrollChangeListener {

    private RelativeLayout headContainer;
    private KilaTabLayout tabLayout;
    private ViewPager viewPager;
    private TabItemScaleListener tabTransformer;
    private ScrollOffsetListener scrollListener;

    private TabPagerAdapter pagerAdapter;
    /**
     * Pixel size of 44dp. It is given to the coordinator as extra scroll range and subtracted from
     * the header height when computing the scroll fraction.
     */
    private int maxScrollOffset;

    public PersonTabWidget(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        UxinSimpleCoordinatorLayout coordinatorLayout = (UxinSimpleCoordinatorLayout) View.inflate(activity, R.layout.person_widget_coordinate, null);
        coordinatorLayout.setPullRefreshEnable(false);
        headContainer = (RelativeLayout) coordinatorLayout.findViewById(R.id.headContainer);
        tabLayout = (KilaTabLayout) coordinatorLayout.findViewById(R.id.hoverContainer);
        viewPager = (ViewPager) coordinatorLayout.findViewById(R.id.mainContainer);

        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        tabLayout.setNeedSwitchAnimation(true);
        maxScrollOffset = DensityUtils.dp2px(activity, 44);
        coordinatorLayout.setMaxScrollOffsetExtra(maxScrollOffset);
        coordinatorLayout.setScrollChangeListen(this);

        return coordinatorLayout;
    }

    public void setupPages(FragmentManager fragmentManager,
                    List<BaseFragment> fragmentList,
                    List<String> nameList) {
        // Returns before creating the adapter or transformer when the widget is detached or
        // finishing, or when there is no fragment list. In that case pagerAdapter and
        // tabTransformer stay null.
        if (isDetachedOrFinishing() || fragmentList == null) {
            return;
        }

        pagerAdapter = new TabPagerAdapter(fragmentManager, fragmentList, nameList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Every tab gets the scaling text layout as its custom view before updateTabViews applies
        // them.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_scale_text);
            }
        }
        tabLayout.updateTabViews();

        tabTransformer = new TabItemScaleListener(tabLayout, viewPager, fragmentList);
        tabTransformer.setScaleFactor(0.4f);
        viewPager.setPageTransformer(false, tabTransformer);

        // An offscreen limit equal to the page count keeps every page's fragment alive while
        // swiping.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public int onModelTapped() {
        return pagerAdapter.getFragmentCount();
    }

    public void updateData(List<BaseFragment> list, List<String> titleList) {
        pagerAdapter.setData(list, titleList);

        tabTransformer.updateFragments(list);

        // Jumps back to the first page after replacing the pages, then rebuilds the tabs.
        viewPager.setCurrentItem(0);
        refreshTabs();
    }

    public void updateItem(String dataTag, BaseFragment fragment) {
        // A null fragment or empty tag is ignored.
        if (fragment != null && !TextUtils.isEmpty(dataTag)) {
            pagerAdapter.updateFragment(dataTag, fragment);
            refreshTabs();
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_scale_text);
            }
        }
        tabLayout.updateTabViews();
        int currentPosition = viewPager.getCurrentItem();
        KilaTabLayout.Tab tab = tabLayout.getTabAt(currentPosition);
        if (tab != null && tab.getCustomView() != null) {
            View view = tab.getCustomView();
            view.setPivotX(view.getMeasuredWidth() / 2f);
            // A pivot at twice the height puts the scale origin below the tab, so the 1.4x
            // enlargement grows upward and stays centred horizontally.
            view.setPivotY(view.getMeasuredHeight() * 2);
            view.setScaleY(1.4f);
            view.setScaleX(1.4f);
        }
        // Re-applies the offscreen limit because the page count may have changed.
        viewPager.setOffscreenPageLimit(pagerAdapter.getFragmentCount());
    }


    @Override
    protected void onRelease() {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        if (scrollListener != null) {
            // Maps the scroll position to a fraction of the header's collapsible height. With a
            // 300px header and a 132px maxScrollOffset (44dp at 3x density), t = 84 gives 84 / 168
            // = 0.5. This is float division, so a header no taller than the offset yields an
            // infinite, negative or NaN value rather than an exception.
            float scrollOffset = t / ((float)headContainer.getMeasuredHeight() - maxScrollOffset);
            scrollListener.onScrollOffset(scrollOffset);
        }
    }

    public void setScrollListener(ScrollOffsetListener listener) {
        scrollListener = listener;
    }

    public void setCurrentPage(int currentPage) {
        // Uses the adapter's page count, which is valid before the pager has attached its pages.
        int pageCount = pagerAdapter != null ? pagerAdapter.getFragmentCount() : 0;
        if (viewPager != null && currentPage >= 0 && currentPage < pageCount) {
            viewPager.setCurrentItem(currentPage);
        }
    }

    public RelativeLayout getHeadContainer() {
        return headContainer;
    }

    public BaseFragment getCurrentData() {
        if (viewPager != null && pagerAdapter != null) {
            int position = viewPager.getCurrentItem();
            return pagerAdapter.getFragmentAt(position);
        }
        return null;
    }

    public int getCurrentPosition() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 signals that no pager exists yet.
        return -1;
    }

    public interface ScrollOffsetListener {
        void onScrollOffset(float offset);
    }

    public void collapseHeader() {
        // Only collapses when the root is the coordinator layout created in createView.
        if (rootView instanceof UxinSimpleCoordinatorLayout) {
            ((UxinSimpleCoordinatorLayout) rootView).collapse();
        }

    }
}

/*
 * Pairs a KilaTabLayout with a ViewPager. createView inflates both, setFragments builds the
 * adapter and wires the tabs and scale transformer, and addTab appends pages later. After each
 * change to the tabs, custom tab views are re-applied and refreshTabs is called. The adapter is
 * created only in setFragments, so addTab depends on an earlier successful setFragments, whereas
 * getPageCount, selectPage and getCurrentPageData handle a missing adapter.
 */
package com.solrino.person.widget;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.adapter.TabPagerAdapter;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.base.view.tablayout.TabItemScaleListener;
import com.solrino.person.R;

import java.util.List;

/**
 * 标签列表
 *
 */
public class TabViewPagerPresenter extends BaseWidget<List<Fragment>> {
    protected KilaTabLayout tabLayout;
    protected ViewPager viewPager;
    protected TabPagerAdapter pagerAdapter;

    public TabViewPagerPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View widget = View.inflate(activity, R.layout.widget_tab_viewpager, null);
        tabLayout = (KilaTabLayout) widget.findViewById(R.id.hoverContainer);
        viewPager = (ViewPager) widget.findViewById(R.id.mainContainer);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(1);
        // 切换支持动画效果
        tabLayout.setNeedSwitchAnimation(true);

        return widget;
    }

    public void setFragments(FragmentManager fragmentManager, List<BaseFragment> fragmentList, List<String> titleList) {

        // Returns without change when the widget is detached or either list is null or empty, so
        // no adapter is built in those cases.
        if (isDetachedOrFinishing() || fragmentList == null || fragmentList.size() == 0 || titleList == null
                || titleList.size() == 0) {
            return;
        }

        pagerAdapter = new TabPagerAdapter(fragmentManager, fragmentList, titleList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_scale_text);
            }
        }
        tabLayout.refreshTabs();
        // 支持当前页面属性放大
        TabItemScaleListener tabScaleListener = new TabItemScaleListener(tabLayout, viewPager, fragmentList);
        tabScaleListener.setScaleFactor(0.4f);
        viewPager.setPageTransformer(false, tabScaleListener);
    }

    public void setOffscreenLimit(int limit) {
        // viewPager exists only after createView, so this must be called after the view is built.
        viewPager.setOffscreenPageLimit(limit);
    }

    public int getPageCount() {
        // No pages exist until setFragments has built the adapter.
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    public void addTab(String tag, BaseFragment fragment) {
        if (fragment == null || TextUtils.isEmpty(tag)) {
            return;
        }
        // pagerAdapter is null until setFragments has succeeded; a null fragment or an empty tag
        // is ignored.
        pagerAdapter.addFragment(tag, fragment);
        onModelTapped();
    }

    private void onModelTapped() {
        // Re-applies the custom layout to every tab, including the new one.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            KilaTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_scale_text);
            }
        }
        tabLayout.refreshTabs();

        int targetIndex = viewPager.getCurrentItem();
        KilaTabLayout.Tab targetTab = tabLayout.getTabAt(targetIndex);
        if (targetTab != null && targetTab.getCustomView() != null) {
            View customView = targetTab.getCustomView();
            // Enlarges the current tab 1.4 times around a pivot at its horizontal centre and at
            // twice its height, so it grows and moves up; for example, a 40px-tall view spans -32
            // to 24 afterwards. An unmeasured view gets pivots of 0.
            customView.setPivotX(customView.getMeasuredWidth() / 2F);
            customView.setPivotY(customView.getMeasuredHeight() * 2);
            customView.setScaleY(1.4f);
            customView.setScaleX(1.4f);
        }

        // The limit equals the page count, so the pager retains every page instead of only its
        // neighbours.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    /**
     * 跳转至指定的页面
     */
    public void selectPage(int position) {
        if (viewPager == null || tabLayout == null) {
            return;
        }
        // This bounds the index by the adapter's page count.
        int count = getPageCount();
        // Out-of-range positions are ignored, including any call before setFragments, when the
        // count is 0.
        if (position < 0 || position >= count) {
            return;
        }

        viewPager.setCurrentItem(position);
        // Keeps the tab strip's scroll position in step with the newly selected page.
        tabLayout.setScrollPosition(position, 0f, false);
    }

    public BaseFragment getCurrentPageData() {
        // Returns null before createView or before setFragments.
        if (viewPager == null || pagerAdapter  == null) {
            return null;
        }
        int position = viewPager.getCurrentItem();
        return pagerAdapter.getFragment(position);
    }

    /**
     * 获取当前选中tab索引
     */
    public int getCurrentPosition(){
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 means the pager has not been created yet.
        return -1;
    }

    @Override
    protected void onRelease() {

    }
}

/*
 * Builds the tabbed pager of search results from the server's tab list and keeps each page in step
 * with the current keyword. setTabs creates one fragment per non-null tab: the type 1 tab becomes
 * a SearchTotalFragment held in keyinWidget, and every other tab becomes a SearchListFragment.
 * Once the pager is attached, setTabs sets the offscreen limit and replays the activity's search
 * word through setKeyword. setKeyword and refreshResult walk the pager's fragments to re-key or
 * reload them. onPageSelected loads a list page once and reports a tab click, which selectTab can
 * suppress for its own switch.
 */
package com.solrino.person.search.view;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.utils.EventTracker;
import com.solrino.person.base.BasePersonFragment;
import com.solrino.person.network.data.DataSearchTab;
import com.solrino.person.search.SearchListFragment;
import com.solrino.person.search.SearchTotalFragment;
import com.solrino.person.search.contract.SearchView;
import com.solrino.person.widget.TabViewPagerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果组件
 */
public class SearchResultWidget extends TabViewPagerPresenter implements ViewPager.OnPageChangeListener {

    private static final String TAG = "SearchResultWidget";
    /**
     * Kept from setTabs so selectTab can find the pager index for a tab type.
     */
    private List<DataSearchTab.Tab> tabs;
    /**
     * The type 1 page; if several tabs have type 1, the last one built is kept.
     */
    private SearchTotalFragment keyinWidget;
    /**
     * Set by selectTab and consumed by the next trackTab call, so exactly one page switch goes
     * unreported.
     */
    private boolean suppressTrack;
    private String keyword;

    public SearchResultWidget(BaseActivity activity, String keyword) {
        super(activity);
        this.keyword = keyword;
    }

    @Override
    protected void onViewCreated() {
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 搜索标签
     */
    public void setTabs(List<DataSearchTab.Tab> tabs) {
        // Null or empty input leaves any earlier tabs and pages unchanged.
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        this.tabs = tabs;
        List<BaseFragment> listFragments = new ArrayList<>();
        List<String> listTitles = new ArrayList<>();
        final int tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            final DataSearchTab.Tab tab = tabs.get(i);
            if (tab == null) {
                continue;
            }
            BasePersonFragment fragment;
            int type = tab.getType();
            // Only the type 1 page gets this widget as its result view; every other type becomes a
            // SearchListFragment created with its own type.
            if (type == 1) {
                keyinWidget = SearchTotalFragment.newInstance(type);
                keyinWidget.setResultView(this);
                fragment = keyinWidget;
            } else {
                fragment = SearchListFragment.newInstance(type);
            }
            listFragments.add(fragment);
            listTitles.add(tab.getName());
        }
        setFragments(activity.getSupportFragmentManager(), listFragments, listTitles);
        // The pager makes its pages only once attached to the window, and this hidden widget is not
        // laid out before a result shows: the limit (which makes the pages) is set once attached,
        // and a search made before the pages were there is handed to them then.
        viewPager.post(() -> {
            // Sized to the page count, so every page falls within the offscreen limit.
            setOffscreenLimit(listFragments.size());
            String searched = activity instanceof SearchView ? ((SearchView) activity).getSearchWord() : null;
            if (!TextUtils.isEmpty(searched)) {
                setKeyword(searched);
            }
        });
    }

    /**
     * 设置关键词
     */
    public void setKeyword(String keyword) {
        // The total page gets the keyword and refreshes at once; the list pages below only receive
        // the keyword.
        if (keyinWidget != null) {
            keyinWidget.setKeyword(keyword);
            keyinWidget.onRefresh();
        }
        // Without a pager adapter no list page can be reached; setTabs replays the activity's
        // search word once the pager is attached.
        if (pagerAdapter == null) {
            return;
        }
        int foreachCount = pagerAdapter.getCount();
        for (int foreachIndex = 0; foreachIndex < foreachCount; foreachIndex++) {
            BaseFragment fragment = pagerAdapter.getFragment(foreachIndex);
            if (fragment instanceof SearchListFragment) {
                ((SearchListFragment) fragment).setKeyword(keyword);
            }
        }
    }

    /**
     * 刷新结果
     */
    public void refreshResult() {
        // The result view is hidden first, even when there are no pages to reload.
        rootView.setVisibility(View.GONE);
        if (pagerAdapter == null) {
            return;
        }
        //默认选中第一个
        selectPage(0);
        // Reloading happens after the switch to page 0: first the total page, then each list page
        // in pager order.
        if (keyinWidget != null) {
            keyinWidget.reload();
        }
        int foreachCount = pagerAdapter.getCount();
        for (int foreachIndex = 0; foreachIndex < foreachCount; foreachIndex++) {
            BaseFragment fragment = pagerAdapter.getFragment(foreachIndex);
            if (fragment instanceof SearchListFragment) {
                ((SearchListFragment) fragment).reload();
            }
        }
    }

    @Override
    protected void onRelease() {
        tabs = null;
        keyinWidget = null;
    }

    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter == null) {
            return;
        }
        BaseFragment baseFragment = pagerAdapter.getFragment(position);
        if (baseFragment instanceof SearchListFragment) {
            SearchListFragment fragment = (SearchListFragment) baseFragment;
            // 按标记加载一次数据
            if (fragment.isLoadMoreEnabled()) {
                fragment.onLoadMore();
                fragment.setLoadMoreEnabled(false);
            }
            // Only list pages are reported; selecting the total page sends no event.
            trackTab(fragment.getSearchType());
        }
    }

    private void trackTab(int type) {
        // A suppressed call clears the flag, so only the one selection caused by selectTab is
        // skipped.
        if (suppressTrack) {
            suppressTrack = false;
            return;
        }
        // Without an activity the page id is empty; the search fields are added only when the
        // activity is a SearchView.
        String uxaPageId = activity != null ? activity.getUxaPageId() : "";
        HashMap<String, String> tracking = new HashMap<>();
        if (activity instanceof SearchView) {
            tracking.put("search_word", ((SearchView) activity).getSearchWord());
            tracking.put("search_type", ((SearchView) activity).getSearchType());
        }
        String eventKey = "";
        String evenId = "click_search_result_noveltab";
        // Each case sets the same name for both reports. Example: type 3 sends
        // click_search_result_usertab to both trackers. Types outside 2 to 7 set both names to an
        // empty string.
        switch (type) {
            case 2:
                eventKey = "click_search_result_livetab";
                evenId = eventKey;
                break;
            case 3:
                eventKey = "click_search_result_usertab";
                evenId = eventKey;
                break;
            case 4:
                eventKey = "click_search_result_grouptab";
                evenId = eventKey;
                break;
            case 5:
                eventKey = "click_search_result_radiotab";
                evenId = eventKey;
                break;
            case 6:
                eventKey = "click_search_result_albumtab";
                evenId = eventKey;
                break;
            case 7:
                eventKey = "click_search_result_noveltab";
                evenId = eventKey;
                break;
            default:
                evenId = eventKey;
                break;
        }
        // The analytics event carries the page id, type "1" and the search fields; EventTracker
        // then records the event id on its own.
        AnalyticsTracker.getInstance()
                .newEvent("default", eventKey)
                .setCurrentPageId(uxaPageId)
                .setType("1")
                .setExtra(tracking)
                .report();
        EventTracker.onEvent(activity, evenId);
    }

    /**
     * 选择页签
     *
     * @param type 默认选中的页签
     */
    public void selectTab(int type) {
        if (tabs == null || tabs.size() == 0 || viewPager == null) {
            return;
        }
        final int tabCount = tabs.size();
        // The loop does not stop at a match, so if several tabs share the type, the last matching
        // index ends up selected, with the flag set before each switch.
        for (int i = 0; i < tabCount; i++) {
            final DataSearchTab.Tab tab = tabs.get(i);
            if (tab != null && tab.getType() == type) {
                suppressTrack = true;
                viewPager.setCurrentItem(i);

            }
        }
    }


    /**
     * Scrolls the list of the page on screen to the given row.
     */
    public void scrollToPosition(int position) {
        // Only a current page that is the person module's BaseFragment can scroll; any other page
        // ignores the call.
        BaseFragment fragment = getCurrentPageData();
        if (fragment instanceof com.solrino.person.base.BaseFragment) {
            ((com.solrino.person.base.BaseFragment) fragment).scrollToPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}

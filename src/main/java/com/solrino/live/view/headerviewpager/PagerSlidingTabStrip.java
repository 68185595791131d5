/*
 * Horizontal strip of text tabs bound to a ViewPager. setViewPager registers a page-change
 * listener and builds one equally weighted TextView per adapter page, titled with getPageTitle.
 * Tapping a tab sets the pager's current item. Both taps and swipes end in updateSelection, which
 * bolds the current tab and sets the others to normal. notifyDataSetChanged must be called again
 * whenever the adapter's page count or titles change.
 */
package com.solrino.live.view.headerviewpager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 页签条: 每页一个标题 (取自 PagerAdapter.getPageTitle), 点击切换页面, 当前页标题加粗.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of the scroll view; it holds the tabs in page order, so a child's index
     * equals its page position.
     */
    private final LinearLayout tabsContainer;
    /**
     * Null until setViewPager is called, and notifyDataSetChanged does nothing before then.
     */
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the weighted tabs stretch across the full width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // An adapter is required because the tabs are built from its count and titles.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 按 adapter 当前的页数和标题重建页签
     */
    public void notifyDataSetChanged() {
        if (pager == null) {
            return;
        }
        // Old tabs are removed first, so no stale tabs remain when a rebuild follows a drop in the
        // page count.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // 12dp of horizontal padding converted to pixels; at density 2.0 this gives 24px.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share; with 4 pages each tab takes
            // a quarter.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Reapplies the bold style to the current page, since the new tabs start with the normal
        // typeface.
        updateSelection(pager.getCurrentItem());
    }

    private void updateSelection(int position) {
        // Compares each child index with the page position; a position out of range leaves every
        // tab normal.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }
}

package com.solrino.library.view.extendmenu;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Feeds a fixed list of prebuilt page views to a ViewPager. Each page's key object is the view
 * itself, which is why isViewFromObject compares by identity. Pages are added to and removed from
 * the pager as it asks, and they are never recreated.
 */
public class MenuPagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    public MenuPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // The page count is fixed by the list given at construction, and that list must not be
        // null.
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // Returning the page view itself is what lets isViewFromObject match it to its page.
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

}

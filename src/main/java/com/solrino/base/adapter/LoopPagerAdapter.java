/*
 * Drives a ViewPager of banner views. instantiateItem takes a view from the pool that destroyItem
 * fills, lets getView bind it, and adds it to the container. getItemPosition answers POSITION_NONE
 * for every page, so each data-change notice makes the pager rebuild all pages. Auto scroll is a
 * Runnable on the main-thread Handler that reposts itself while autoScroll is true;
 * startAutoScroll and stopAutoScroll set that flag and clear any pending post. The page-change
 * callbacks do nothing here.
 */
package com.solrino.base.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager base: pages are views made by getView (reusing the views of pages that left), the
 * page count is getCount (by default getRealCount), and auto scroll moves to the next page every
 * few seconds, wrapping from the last page to the first.
 */
public abstract class LoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Delay in milliseconds between automatic page moves, and also before the first move.
     */
    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<View> recycledViews = new ArrayList<>();
    /**
     * Bound to the main looper, so the runnable moves the ViewPager on the UI thread whichever
     * thread starts scrolling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            // Example with 3 pages: from page 2, (2 + 1) % 3 gives 0, and that wrap is made
            // without animation because smoothScroll is next != 0. With fewer than 2 pages nothing
            // moves, but the loop keeps posting.
            int count = getCount();
            if (viewPager != null && count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            // Reposting at the end keeps the loop going. removeCallbacks in stopAutoScroll drops
            // the pending post, and the autoScroll check above ends a run that has already
            // started.
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public LoopPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getRealCount() {
        return 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    public Object getItem(int position) {
        return getItemData(position);
    }

    /**
     * Returns null here; getItem forwards to it, so subclasses that hold data override this one.
     */
    public Object getItemData(int position) {
        return null;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void onDataChanged() {
        notifyDataChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the most recently recycled view, or null when the pool is empty, so getView must
        // build a view when convertView is null.
        View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
        View view = getView(position, convertView, container);
        // A view that getView returns still attached elsewhere is detached first, because addView
        // throws for a view that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Removed views go to the pool and are handed out again by the next instantiateItem calls.
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always POSITION_NONE, so notifyDataSetChanged destroys and recreates every page, sending
        // their views back through the pool.
        return POSITION_NONE;
    }

    /**
     * 子类页面被点击时调用, 默认不处理
     */
    protected void onItemClick() {
    }

    public void startAutoScroll() {
        // Stopping first removes any pending post, so calling start twice does not run two loops
        // at once.
        stopAutoScroll();
        autoScroll = true;
        handler.postDelayed(scrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

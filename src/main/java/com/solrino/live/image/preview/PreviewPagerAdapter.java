/*
 * Pages through a fixed list of prebuilt FrameLayout views, where page N is the view at index N.
 * instantiateItem adds that view to the container and destroyItem removes it. Because the key
 * returned for a page is the view itself, isViewFromObject only compares identities.
 */
package com.solrino.live.image.preview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    private List<FrameLayout> pageViews;

    public PreviewPagerAdapter(List<FrameLayout> views) {
        pageViews = views;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem adds the stored view
 * to the pager and returns it as the page key, which isViewFromObject matches by identity;
 * destroyItem removes it again. getItemPosition answers POSITION_NONE, so each setPages call makes
 * the pager drop and re-add every page. Page selections are forwarded to PageSelectedListener when
 * this adapter is registered as a page change listener.
 */
package com.solrino.room.mic.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.AppManager;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Computed once, when the class loads, from 0dp, so both paddings are 0 pixels.
     */
    public static int horizontalPadding = DensityUtils.dpToPx(AppManager.getInstance().getContext(), 0.0F);
    public static int verticalPadding = DensityUtils.dpToPx(AppManager.getInstance().getContext(), 0.0F);
    private List<RelativeLayout> pages;
    private PageSelectedListener pageListener;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips positions beyond the current list, which can happen when the pager removes a page
        // left over from a larger earlier list.
        if (pages != null && pages.size() > 0 && position <= pages.size() - 1) {
            container.removeView(pages.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout relativeLayout = pages.get(position);
        container.addView(relativeLayout);
        return relativeLayout;
    }

    public void setPages(List<RelativeLayout> pages) {
        if (this.pages == null) {
            this.pages = new ArrayList<>();
        }
        this.pages.clear();
        // Copies the references, so the caller can clear its own list afterwards without emptying
        // the pages shown here.
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        //ViewPager根据position刷新页面
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //在这里不处理
    }

    public void setPageListener(PageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }


    public interface PageSelectedListener {
        void onPageSelected(int position);
    }


}

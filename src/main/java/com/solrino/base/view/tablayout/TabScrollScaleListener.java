/*
 * Scales tab custom views from pager scroll progress, and transformPage does nothing. During a
 * drag, onPageScrolled compares the new pixel offset with the previous one to find the direction,
 * then scales the pair of tabs being left and entered. Outside a drag it uses the selected and
 * unselected positions from the tab callbacks. From these it animates a switch between those two
 * tabs, or enlarges the first tab on first open. Scroll-state callbacks set and clear the dragging
 * flag.
 */
package com.solrino.base.view.tablayout;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TabScrollScaleListener implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener, KilaTabLayout.OnTabSelectedListener {

    /**
     * The extra scale a fully selected tab gets: with 0.7 it reaches 1.7.
     */
    private float scaleFactor = 0.7f;
    private int selectedPosition = 0;
    /**
     * Pixel offset from the previous dragged scroll callback. 0 is read as having no earlier
     * sample.
     */
    private int lastScrollPosition = 0;
    private KilaTabLayout tabLayout;
    private ViewPager viewPager;
    private boolean dragging = false;
    private int unselectedPosition = 0;

    public TabScrollScaleListener(KilaTabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getScaleFactor(){
        return scaleFactor;
    }

    /**
     * percent runs from 0 to scaleFactor. The current tab gets 1 + factor - percent and the next
     * gets 1 + percent, so with factor 0.7 and percent 0.35 both sit at 1.35.
     */
    private void scaleTabPair(int currentTabPosition, int nextTabPosition, float percent){
        if (tabLayout == null) { return; }
        KilaTabLayout.Tab tabCurrent = tabLayout.getTabAt(currentTabPosition);
        KilaTabLayout.Tab tabNext = tabLayout.getTabAt(nextTabPosition);
        if (tabCurrent == null || tabNext == null) { return; }
        View tabViewCurrent = tabCurrent.getCustomView();
        View tabViewNext = tabNext.getCustomView();
        if (tabViewCurrent == null || tabViewNext == null) { return; }

        // The bottom-centre pivot keeps the tabs growing upward around their middle.
        tabViewCurrent.setPivotX(tabViewCurrent.getMeasuredWidth()/2f);
        tabViewCurrent.setPivotY(tabViewCurrent.getMeasuredHeight());
        tabViewNext.setPivotX(tabViewNext.getMeasuredWidth()/2f);
        tabViewNext.setPivotY(tabViewNext.getMeasuredHeight());
        tabViewCurrent.setScaleY(1 + scaleFactor - percent);
        tabViewCurrent.setScaleX(1 + scaleFactor - percent);
        tabViewNext.setScaleY(1 + percent);
        tabViewNext.setScaleX(1 + percent);
    }

    /**
     * Called only for the first tab on first open, and gives it the full 1 + scaleFactor.
     */
    private void scaleTab(int currentTabPosition){
        KilaTabLayout.Tab tabCurrent = tabLayout.getTabAt(currentTabPosition);
        if (tabCurrent == null) { return; }
        View tabViewCurrent = tabCurrent.getCustomView();
        if (tabViewCurrent == null) { return; }

        tabViewCurrent.setPivotX(tabViewCurrent.getMeasuredWidth()/2f);
        tabViewCurrent.setPivotY(tabViewCurrent.getMeasuredHeight());
        tabViewCurrent.setScaleY(1 + scaleFactor);
        tabViewCurrent.setScaleX(1 + scaleFactor);
    }

    @Override
    public void transformPage(View page, float position) { }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        selectedPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        unselectedPosition = tab.getPosition();
    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing is scaled when there is no previous offset or the offset is exactly 0; otherwise
        // a shrinking pixel offset means the pager is moving toward the lower page.
        if (dragging) {
            //只处理手动拖动的逻辑情况
            if (lastScrollPosition == 0 || positionOffset == 0) {
                //点击，下束切换
            } else if (lastScrollPosition > positionOffsetPixels) {
                //上拉切换
                scaleTabPair(position + 1, position, (1 - positionOffset) * scaleFactor);
            } else if (lastScrollPosition < positionOffsetPixels) {
                //下拉切换
                scaleTabPair(position, position + 1, positionOffset * scaleFactor);
            }
            // Recorded on every dragged callback, including skipped ones, so the next call has an
            // offset to compare.
            lastScrollPosition = positionOffsetPixels;
        } else {
            //第一次打开，或者切换，跳转执行缩放（会执行onPageScrolled，所以此处的逻辑只是为listener未叛定之前，第一次打开可以缩放）
            if (selectedPosition > unselectedPosition) {
                //左划
                if (position == selectedPosition && positionOffset == 0)  {
                    //重置放大
                    scaleTabPair(unselectedPosition, selectedPosition, scaleFactor);
                } else if (position == selectedPosition - 1) {
                    // When moving to a higher index, position is the page just left of the target,
                    // and an offset rising from 0 to 1 grows the target. An offset of 0.5 gives it
                    // 1 + 0.35.
                    scaleTabPair(unselectedPosition, selectedPosition, positionOffset * scaleFactor);
                }
            } else if (selectedPosition < unselectedPosition) {
                //右划
                if (position == selectedPosition && positionOffset == 0)  {
                    //重置放大
                    scaleTabPair(unselectedPosition, selectedPosition, scaleFactor);
                } else if (position == selectedPosition) {
                    // When moving to a lower index, position already equals the target and the
                    // offset falls toward 0 as it settles, so (1 - offset) grows the target.
                    scaleTabPair(unselectedPosition, selectedPosition, (1 - positionOffset) * scaleFactor);
                }
            } else if (selectedPosition == 0 && positionOffset == 0) {
                //第一次打开需要缩放
                scaleTab(selectedPosition);
            }
        }


    }

    @Override
    public void onPageSelected(int position) { }

    @Override
    public void onPageScrollStateChanged(int state) {
        // SCROLL_STATE_SETTLING is ignored, so a released drag keeps dragging true until the pager
        // goes idle.
        if(state == ViewPager.SCROLL_STATE_IDLE){
            dragging = false;
        } else if(state == ViewPager.SCROLL_STATE_DRAGGING){
            dragging = true;
        }
    }
}

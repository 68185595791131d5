/*
 * Scales tab custom views to follow ViewPager page movement. As a page transformer it maps each
 * page view to a tab index through the fragment list, then grows that tab by up to the scale
 * factor as its page nears the centre. Tab selection callbacks and pager scroll-state callbacks
 * keep the selected and unselected positions and a dragging flag. The flag decides whether every
 * tab is rescaled or only those two. During a drag the listener removes itself from the tab
 * layout, and it adds itself back when scrolling goes idle.
 */
package com.solrino.base.view.tablayout;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据ViewPage，滑动tabItemView的缩放动画
 */
public class TabItemScaleListener implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener, KilaTabLayout.OnTabSelectedListener {
    protected KilaTabLayout tabLayout; //tab导航View
    private ViewPager viewPager;
    /**
     * A fragment's index in this list is taken as its tab index, because findTabPosition compares
     * each fragment's view with the page view.
     */
    public List<BaseFragment> tabItems; //TabItem列表

    private static final float DEFAULT_SCALE = 0.7f;
    /**
     * 0 means unset; getScaleFactor then returns DEFAULT_SCALE.
     */
    private float scaleFactor; //缩放因子

    /**
     * Outside a drag, only the tab last unselected and the tab last selected are rescaled.
     */
    private int unselectedPosition = 0;
    private int selectedPosition;
    /**
     * Maps page views to tab indexes and is filled lazily. It is cleared whenever the fragment
     * list is replaced, because the indexes may no longer match.
     */
    private Map<View, Integer> positionCache = new HashMap<>();

    /**
     * Set when a drag starts, and also when going idle adds the listener back. Only a tab
     * selection, or going idle while the listener is still attached, clears it.
     */
    private boolean dragging = false;

    public TabItemScaleListener(KilaTabLayout tabLayout, ViewPager viewPager, List<BaseFragment> tabItems) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabItems = tabItems;

        // Registering with both sources lets tab clicks and pager scroll state update the same
        // fields.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void transformPage(View page, float position) {
        // -1 means the page view matches no fragment's view in tabItems.
        int tabPosition = findTabPosition(page);
        if (tabPosition == -1) {
            return;
        }

        // Outside a drag, only the tabs entering and leaving selection are touched; the others
        // keep their current scale.
        if (!(dragging || tabPosition == unselectedPosition || tabPosition == selectedPosition)) {
            return;
        }

        KilaTabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
        if (tab == null) { return; }
        View tabView = tab.getCustomView();
        if (tabView == null) { return; }

        //有子View处理缩放
        if (shouldSkipTransform(tabView, tabPosition, position)) { return; }

        TextView tab_tv = (TextView) tabView.findViewById(android.R.id.text1);
        // The pivot sits at the bottom centre, so tabs grow upward from their bottom edge and stay
        // horizontally centred.
        tabView.setPivotX(tabView.getMeasuredWidth() / 2f);
        tabView.setPivotY(tabView.getMeasuredHeight());

        // position is the page's offset from the centre. At -1 or less the page is fully off to
        // the left, so the tab returns to scale 1 and its image is hidden.
        if (position <= -1) {
            tabView.setScaleY(1);
            tabView.setScaleX(1);
            View imageView = tabView.findViewById(R.id.iv_image);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else if (position <= 0) {
            // Scale rises linearly from 1 at -1 to 1 + factor at 0. With the default 0.7, position
            // -0.5 gives 1 + 0.5 * 0.7 = 1.35.
            tabView.setScaleY(1 + (position + 1) * getScaleFactor());
            tabView.setScaleX(1 + (position + 1) * getScaleFactor());

            if(position == 0){
                View imageView = tabView.findViewById(R.id.iv_image);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        } else if (position < 1) {
            // Mirrors the left side as the page moves right. Position 0.25 gives 1 + 0.75 * 0.7 =
            // 1.525.
            tabView.setScaleY(1 + (1 - position) * getScaleFactor());
            tabView.setScaleX(1 + (1 - position) * getScaleFactor());

            if(position == 1){
                View imageView = tabView.findViewById(R.id.iv_image);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // At 1 or beyond the page is fully off to the right, so the scale resets and the image
            // is hidden.
            tabView.setScaleY(1);
            tabView.setScaleX(1);
            View imageView = tabView.findViewById(R.id.iv_image);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    private int findTabPosition(View tabView) {
        // A cache hit returns at once. On a miss the list is scanned, and only a view that is
        // found gets cached, so an unknown view is scanned again on every call.
        Integer index = positionCache.get(tabView);
        if (null == index) {
            for (int i = 0; i < tabItems.size(); i++) {
                if (tabItems.get(i).getView() == tabView) {
                    index = i;
                    positionCache.put(tabView,index);
                    break;
                }
            }
        }
        return index == null ? -1 : index;
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        // A tab selection ends dragging mode, so later transforms touch only the two tabs that are
        // changing.
        dragging = false;
        selectedPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        unselectedPosition = tab.getPosition();
    }

    @Override
    public void onTabReselected(KilaTabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // On idle, whether this listener is still attached shows whether a drag removed it. If
        // still attached, dragging is cleared; otherwise it is added back and dragging stays true
        // until the next tab selection.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (tabLayout.hasOnTabSelectedListener(this)) {
                dragging = false;
            } else {
                tabLayout.addOnTabSelectedListener(this);
                dragging = true;
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // While the listener is detached, tab selection callbacks do not reach it, so dragging
            // and the tracked positions stay fixed until the pager goes idle.
            tabLayout.removeOnTabSelectedListener(this);
            dragging = true;
        }
    }

    public void setTabItems(List<BaseFragment> tabItems) {
        this.tabItems = tabItems;
        // The cached indexes belong to the old list, so they are dropped.
        positionCache.clear();
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getScaleFactor() {
        // 0 also counts as unset, so setScaleFactor(0) still gives 0.7.
        if (scaleFactor == 0) return DEFAULT_SCALE;
        return scaleFactor;
    }

    /**
     * 缩放动画中，可在此方法处理子View的其他变化动画
     * 替换此方法可直接返回true
     * @param view 缩放的View
     * @param position 缩放的Position
     * @param positionOffset 缩放的生成比
     */
    protected boolean shouldSkipTransform(View view, int position, float positionOffset) {
        // By default this never skips; a subclass returns true to take over scaling of that tab
        // view.
        return false;
    }

    public void updateFragments(List<BaseFragment> tabItems) {
        setTabItems(tabItems);
    }
}

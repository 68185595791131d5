/*
 * Scales each tab's custom view in a KilaTabLayout while the pages of a ViewPager slide, using the
 * pager's page-transform callback. transformPage maps a page view to its tab index through the
 * fragment list, then enlarges that tab's view as its page nears the centre and shows the tab's
 * image only when the page is centred. Tab-selection and scroll-state callbacks keep the selected
 * index, the previous index and a scrolling flag, which together decide which tabs are
 * transformed. The constructor registers both listeners but does not set this object as the page
 * transformer.
 */
package com.solrino.room.guardranking;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.view.tablayout.KilaTabLayout;
import com.solrino.room.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabZoomListener implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener, KilaTabLayout.OnTabSelectedListener {

    private KilaTabLayout tabLayout;

    private ViewPager viewPager;

    private int selectedPosition;
    private int previousPosition = 0;
    private float scaleFactor;
    private static final float DEFAULT_SCALE = 0.7f;

    public List<BaseFragment> tabItems;
    /**
     * Filled lazily by findTabPosition and never cleared, so a fragment whose view is recreated
     * gets a second entry.
     */
    private Map<View, Integer> viewPositionCache = new HashMap<>();

    /**
     * When false, transformPage touches only the selected and the previously selected tab.
     */
    private boolean scrolling = false;

    public TabZoomListener(KilaTabLayout tabLayout, ViewPager viewPager, List<BaseFragment> tabItems) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabItems = tabItems;
        this.tabLayout.addOnTabSelectedListener(this);
        this.viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void transformPage(View tabView, float offset) {
        int position = findTabPosition(tabView);

        if (position == -1) {
            return;
        }
        // After a tab tap, only the two endpoint tabs are resized, so tabs between them keep their
        // current scale while the pager jumps.
        if (!scrolling) {
            if (position != previousPosition && position != selectedPosition) {
                return;
            }
        }
        KilaTabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView text = customView.findViewById(android.R.id.text1);
        // Putting the pivot at the bottom centre makes the tab grow upward and outward from its
        // baseline.
        customView.setPivotX(customView.getMeasuredWidth() / 2);
        customView.setPivotY(customView.getMeasuredHeight());
        // Offset 0 is the centred page. With the default factor 0.7, offset -0.5 gives scale 1 +
        // 0.5 × 0.7 = 1.35, and offset 0 gives 1.7. Offsets of 1 or more in either direction reset
        // the scale to 1 and hide the image.
        if (offset <= -1.0f) {
            customView.setScaleY(1);
            customView.setScaleX(1);
            customView.findViewById(R.id.iv_image).setVisibility(View.GONE);
        } else if (offset <= 0) {
            // (-1,0]
            customView.setScaleY(1 + (offset + 1) * getScaleFactor());
            customView.setScaleX(1 + (offset + 1) * getScaleFactor());
            if (offset == 0) {
                customView.findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
            }
        } else if (offset < 1) {
            // (0,1)
            customView.setScaleY(1 + (1 - offset) * getScaleFactor());
            customView.setScaleX(1 + (1 - offset) * getScaleFactor());
            if (offset == 1) {
                customView.findViewById(R.id.iv_image).setVisibility(View.VISIBLE);
            }
        } else {
            // >= 1
            customView.setScaleY(1);
            customView.setScaleX(1);
            customView.findViewById(R.id.iv_image).setVisibility(View.GONE);
        }

    }

    /**
     * Compares each fragment's view by identity and returns -1 when no fragment owns the view.
     */
    private int findTabPosition(View tabView) {
        Integer position = viewPositionCache.get(tabView);
        if (position == null) {
            for (int i = 0; i < tabItems.size(); i++) {
                BaseFragment fragment = tabItems.get(i);
                View currentView = fragment.getView();
                if (currentView == tabView) {
                    position = i;
                    viewPositionCache.put(tabView, position);
                    break;
                }
            }

            if (position == null) {
                return -1;
            }
        }


        return position;
    }

    @Override
    public void onTabSelected(KilaTabLayout.Tab tab) {
        scrolling = false;
        selectedPosition = tab.getPosition();
    }

    @Override
    public void onTabUnselected(KilaTabLayout.Tab tab) {
        previousPosition = tab.getPosition();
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
        // While the user drags, the tab listener is detached, so tab changes leave both indices
        // untouched and scrolling stays true. On idle, the listener is re-attached if it is
        // missing.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Re-attach the tab listener once scrolling has settled
            if (tabLayout.hasOnTabSelectedListener(this)) {
                // The listener is still attached, so no drag happened since the last idle, and
                // only the endpoint tabs should be transformed.
                scrolling = false;
                return;
            }
            scrolling = true;
            tabLayout.addOnTabSelectedListener(this);
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            tabLayout.removeOnTabSelectedListener(this);
            scrolling = true;
        }
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getScaleFactor(){
        // Zero means no factor has been set, so the default 0.7 applies.
        return this.scaleFactor == 0f ? DEFAULT_SCALE : this.scaleFactor;
    }

}

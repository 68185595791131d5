package com.solrino.person.view;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener of a {@link FollowViewPager} that moves the given follower: it scrolls along while
 * the user drags the source and lands on the source's page when the swipe ends. Scrolls of the
 * source that the follower itself caused are not passed back.
 */
public class FollowPageChangeListener implements ViewPager.OnPageChangeListener {

    private final FollowViewPager follower;
    private FollowViewPager source;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public FollowPageChangeListener(FollowViewPager follower) {
        this.follower = follower;
    }

    void setSource(FollowViewPager source) {
        this.source = source;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (follower == null || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        follower.followScroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (follower != null && scrollState == ViewPager.SCROLL_STATE_IDLE
                && follower.getCurrentItem() != position) {
            follower.setCurrentItem(position, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && follower != null) {
            follower.holdOrigin();
        }
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE && follower != null && source != null
                && follower.getCurrentItem() != source.getCurrentItem()) {
            follower.setCurrentItem(source.getCurrentItem(), false);
        }
    }
}

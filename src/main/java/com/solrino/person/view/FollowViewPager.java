package com.solrino.person.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that can follow another one (the noble page's card pager and content pager): while the
 * user swipes one, the other scrolls along, and both settle on the same page.
 */
public class FollowViewPager extends ViewPager {

    private FollowViewPager followPager;
    private FollowPageChangeListener followListener;
    private int originX;

    public FollowViewPager(Context context) {
        super(context);
    }

    public FollowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager that follows this one.
     */
    public void setFollowPager(FollowViewPager followPager) {
        this.followPager = followPager;
    }

    public FollowViewPager getFollowPager() {
        return followPager;
    }

    /**
     * The listener that moves the follower; it replaces an earlier one.
     */
    public void addFollowListener(FollowPageChangeListener listener) {
        if (followListener != null) {
            removeOnPageChangeListener(followListener);
        }
        followListener = listener;
        if (listener != null) {
            listener.setSource(this);
            addOnPageChangeListener(listener);
        }
    }

    /**
     * Keeps where page 0 lies while this pager rests on its page: the pager places its pages from
     * the one it first showed, so page n lies at originX + n page widths.
     */
    void holdOrigin() {
        originX = getScrollX() - getCurrentItem() * pageWidth();
    }

    /**
     * Scrolls to where the leading pager is: page position plus offset of the next page.
     */
    void followScroll(int position, float positionOffset) {
        scrollTo(originX + (int) ((position + positionOffset) * pageWidth()), getScrollY());
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
    }

    public void release() {
        if (followListener != null) {
            removeOnPageChangeListener(followListener);
            followListener = null;
        }
        followPager = null;
    }
}

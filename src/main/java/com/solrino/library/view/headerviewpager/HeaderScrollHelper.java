/*
 * Tracks the scrollable page currently shown under a collapsing header. isTop reports whether that
 * page's content can still scroll up, and smoothScrollBy hands a leftover fling to it. The page is
 * supplied through setCurrentScrollableContainer, and its content view is fetched again on each
 * call.
 */
package com.solrino.library.view.headerviewpager;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 判断当前页的可滚动内容是否已滚到顶部，并把剩余的滑动速度交给它
 */
public class HeaderScrollHelper {

    /** 提供可滚动内容的页面 */
    public interface ScrollableContainer {
        View getContentView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    private View getScrollableView() {
        return currentContainer == null ? null : currentContainer.getContentView();
    }

    /** 内容是否在顶部（没有内容时视为在顶部） */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        // canScrollVertically(-1) is false once the content cannot move any further toward its
        // top.
        return !view.canScrollVertically(-1);
    }

    /** 头部收起后，把手指离开时的速度交给内容继续滚动 */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        // List views get a distance and a duration rather than a velocity; ScrollView,
        // RecyclerView and WebView get the velocity, and any other type is left untouched.
        if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        }
    }
}

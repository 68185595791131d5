/*
 * ScrollView that passes each scroll position change to at most one listener; setting a listener
 * replaces the previous one, and passing null stops the callbacks.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class UxinScrollView extends ScrollView {


    public UxinScrollView(Context context) {
        super(context);
    }

    public UxinScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UxinScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ScrollListener scrollListener = null;

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass is called first so the platform finishes its own scroll handling before
        // the listener is notified.
        super.onScrollChanged(x, y, oldx, oldy);

        if (scrollListener != null) {
            scrollListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollListener {
        /**
         * @param scrollView scrollview控件
         * @param x          当前的滑动的x值
         * @param y          当前的滑动的y值
         * @param oldx       上一次滑动的x值
         * @param oldy       上一次滑动的y值
         */
        void onScrolled(UxinScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollListener l) {
        scrollListener = l;
    }


}

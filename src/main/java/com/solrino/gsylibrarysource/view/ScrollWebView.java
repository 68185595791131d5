/*
 * Adds scroll reporting to a WebView: each scroll position change is passed, after the base class
 * handles it, to at most one listener.
 */
package com.solrino.gsylibrarysource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {


    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt the previous
     * ones. The base call runs first, so the view has already moved when the listener hears of it.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is held. Setting another replaces it, and null stops reporting.
     */
    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * @return the scrollListener
     */
    public OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

    /**
     * @param scrollListener the scrollListener to set
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}

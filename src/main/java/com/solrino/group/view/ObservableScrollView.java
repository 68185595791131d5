/*
 * ScrollView that passes each scroll change, after the superclass has handled it, to at most one
 * listener together with the new and old scroll offsets.
 */
package com.solrino.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    /**
     * Holds one listener; a later setter call replaces it and null turns forwarding off.
     */
    private OnScrollChangedListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 监听滑动位置
     */
    public interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
         * previous ones.
         */
        void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt);
    }
}

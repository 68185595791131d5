package com.solrino.base.view.tablayout;

import android.view.View;

/**
 * Maps a tab item view back to its tab index.
 */
public interface TabIndexProvider {
    /**
     * tabItemView转化为Index
     * @param view tabItemView
     * @return index
     */
    int getTabIndex(View view);
}

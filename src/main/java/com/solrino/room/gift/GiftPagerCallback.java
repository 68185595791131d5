/*
 * Paging container contract: page count, adapter, and starting or stopping automatic scrolling.
 */
package com.solrino.room.gift;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 带页码指示的礼物/背包翻页容器.
 */
public interface GiftPagerCallback {

    void setPageCount(int pageCount);

    void setAdapter(PagerAdapter adapter);

    void startAutoScroll();

    void stopAutoScroll();
}

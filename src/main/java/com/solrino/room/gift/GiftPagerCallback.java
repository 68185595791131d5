package com.solrino.room.gift;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 带页码指示的礼物/背包翻页容器.
 */
public interface GiftPagerCallback extends ViewPager.OnPageChangeListener {

    void setPageCount(int pageCount);

    void setAdapter(PagerAdapter adapter);

    void startAutoScroll();

    void stopAutoScroll();
}

/*
 * Subclass of BackpackViewPager that adds no behaviour. Its three constructors only pass their
 * arguments to the matching superclass constructors, so gift and backpack paging behave alike.
 */
package com.solrino.room.gift;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.room.gift.backpack.BackpackViewPager;

/**
 * 礼物面板的分页容器：与背包分页相同（ViewPager加页码指示）.
 */
public class GiftViewPager extends BackpackViewPager {

    public GiftViewPager(Context context) {
        super(context);
    }

    public GiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.solrino.base.adapter;

public abstract class LoopPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}

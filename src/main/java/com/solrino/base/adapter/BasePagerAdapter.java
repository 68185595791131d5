package com.solrino.base.adapter;

public abstract class BasePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}

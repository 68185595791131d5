package com.solrino.base.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Fragment pager base: subclasses give the pages through getItem and their number through
 * getCount, or getPageCount.
 */
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public int getPageCount() {
        return 0;
    }

    @Override
    public int getCount() {
        return getPageCount();
    }
}

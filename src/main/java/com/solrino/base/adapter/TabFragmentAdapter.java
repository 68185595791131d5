/*
 * Gives a ViewPager one fragment per page, read directly from the list passed to the constructor.
 * The list is kept by reference, so edits to it show after notifyDataSetChanged.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 每页一个 fragment 的 ViewPager 适配器。
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so no position is valid for getItem.
        return fragments == null ? 0 : fragments.size();
    }
}

/*
 * Holds two ProductionFragment tabs for one topic, created eagerly and served by position.
 */
package com.solrino.video;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.adapter.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductionPagerAdapter extends BasePagerAdapter {

    private List<ProductionFragment> fragments = new ArrayList<>();

    public ProductionPagerAdapter(FragmentManager fm, long topicId) {
        super(fm);
        // Position 0 gets type 1 and position 1 gets type 2, and both share the topic id.
        fragments.add(ProductionFragment.newInstance(1, topicId));
        fragments.add(ProductionFragment.newInstance(2, topicId));
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    /**
     * Returns the field itself rather than a copy, so callers reach the same fragment instances
     * the pager serves.
     */
    public List<ProductionFragment> getFragments() {
        return fragments;
    }
}

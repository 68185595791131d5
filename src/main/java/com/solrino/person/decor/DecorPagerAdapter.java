/*
 * Supplies the tab pages of the decoration screen: the page count follows the title array,
 * position 0 gets the avatar decoration fragment and every other position a medal fragment. Each
 * fragment is created on first request and cached by position.
 */
package com.solrino.person.decor;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.BaseFragment;

public class DecorPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private String[] titles;
    private SparseArray<BaseFragment> fragmentCache;

    public DecorPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);

        this.titles = titles;
        fragmentCache = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position >= 0 && position < titles.length ? titles[position] : null;
    }

    /**
     * Lazily creates and caches, so repeated calls for one position return the same instance; any
     * position other than 0 gets a medal fragment.
     */
    public BaseFragment getFragment(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            if (position == 0) {
                fragment = AvatarDecorFragment.newInstance();
            } else {
                fragment = MedalDecorFragment.newInstance();
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }
}

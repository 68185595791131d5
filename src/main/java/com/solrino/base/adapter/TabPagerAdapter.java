/*
 * Holds the pages of a tabbed ViewPager as copies of the given fragment and title lists, matched
 * by index. Titles double as tags: updateFragment finds a page by its title and swaps in the new
 * fragment there, or appends it through addFragment. getItemId and getItemPosition together let
 * FragmentPagerAdapter notice such swaps, so after notifyDataSetChanged the pager drops fragments
 * that left the list and builds new ones for new entries.
 */
package com.solrino.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的 fragment 分页适配器，标题与 fragment 按位置对应。标题同时是页面的 tag，
 * 按 tag 可以追加或替换页面。
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Copies of the caller's lists. The two may differ in length, which getPageTitle and
     * updateFragment both allow for.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * A replaced page gets a new id, so the pager creates it anew instead of reusing the old one.
     */
    @Override
    public long getItemId(int position) {
        // The id follows the fragment object, not its position, so a page that moves keeps its id.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment still in the list reports its current index. A fragment no longer there gets
        // POSITION_NONE, and the pager removes it.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When there are more fragments than titles, the extra pages have no title.
        return position < titles.size() ? titles.get(position) : null;
    }

    public int getFragmentCount() {
        return getCount();
    }

    public BaseFragment getFragment(int position) {
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        Fragment fragment = fragments.get(position);
        // Null both for an out-of-range position and for a fragment that is not a BaseFragment.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    public BaseFragment getFragmentAt(int position) {
        return getFragment(position);
    }

    public void setData(List<? extends Fragment> fragments, List<String> titles) {
        this.fragments.clear();
        this.titles.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        if (titles != null) {
            this.titles.addAll(titles);
        }
        notifyDataSetChanged();
    }

    public void addFragment(String tag, Fragment fragment) {
        fragments.add(fragment);
        titles.add(tag);
        notifyDataSetChanged();
    }

    /**
     * Replaces the page whose tag is the given one; an unknown tag adds the page at the end.
     */
    public void updateFragment(String tag, Fragment fragment) {
        // indexOf finds the first page with this tag, so with duplicate titles only the first page
        // is replaced.
        int index = titles.indexOf(tag);
        // The size check covers titles outnumbering fragments: a tag found past the last fragment
        // falls through to addFragment, which appends a second title with the same tag.
        if (index >= 0 && index < fragments.size()) {
            fragments.set(index, fragment);
            notifyDataSetChanged();
        } else {
            addFragment(tag, fragment);
        }
    }
}

/*
 * Pages through a fixed list of fragments with optional titles. instantiateItem writes back
 * whatever fragment the FragmentManager hands out, so after a restore getPageData returns the
 * attached instance rather than the one first put in the list. Titles fall back to the default
 * when none exists for a position.
 */
package com.solrino.group.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;

import java.util.List;

public class GroupPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> pageItems;
    private List<String> pageTitles;

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return getPageData(position);
    }

    public GroupPagerAdapter(FragmentManager fm, List<BaseFragment> pageItems) {
        super(fm);
        this.pageItems = pageItems;
    }

    public GroupPagerAdapter(FragmentManager fm, List<BaseFragment> pageItems, List<String> pageTitles) {
        this(fm, pageItems);
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    /**
     * Returns null for a negative or too-large position, so callers must check the result.
     */
    public BaseFragment getPageData(int position) {
        if (pageItems != null && position >= 0 && position < getCount()) {
            return pageItems.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof BaseFragment) {
            // The list passed to the constructor is changed in place here, so it must be mutable,
            // and the caller sees the swapped-in fragment.
            pageItems.set(position, (BaseFragment) obj);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds its fragment tag from this id. The position stays the same
        // across recreation, so fragments restored by the FragmentManager are found and reused.
        return position;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (pageTitles != null) {
            int totalSize = pageTitles.size();
            if (position >= 0 && position < totalSize) {
                return pageTitles.get(position);
            }
        }

        return super.getPageTitle(position);
    }

    // 返回 POSITION_NONE，数据刷新时重建所有页面
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

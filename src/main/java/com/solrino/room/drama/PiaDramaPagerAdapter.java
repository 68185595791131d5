/*
 * FragmentPagerAdapter over parallel lists of fragments and tag infos; the tag infos supply page
 * titles. A third list of item ids gives each page a stable id. Pages can be added, replaced as a
 * whole or removed, and each change is followed by notifyDataSetChanged. getItemPosition returns
 * POSITION_NONE, so the pager rechecks every page after a change. Ids come from a counter that
 * only increases, so a later page never reuses a removed page's id.
 */
package com.solrino.room.drama;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮剧列表的适配器
 */
public class PiaDramaPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments = new ArrayList<>();
        private List<DataPiaDramaTagInfo> tagInfos = new ArrayList<>();
        /** Item ids kept in step with fragments, handed out in the order pages are added. */
        private List<Long> itemIds = new ArrayList<>();
        private long nextItemId = 0;


        /**
         * A null or empty argument keeps the empty default list; ids are assigned once the
         * fragments are settled.
         */
        public PiaDramaPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<DataPiaDramaTagInfo> tagInfos) {
            super(fm);
            if(fragments != null && !fragments.isEmpty()){
                this.fragments = fragments;
            }
            if(tagInfos != null && !tagInfos.isEmpty()){
                this.tagInfos = tagInfos;
            }
            assignItemIds();
        }

    /**
     * Replaces the id list with fresh ids from the counter; with the counter at 3 and two
     * fragments, the ids become 3 and 4 and the counter 5.
     */
    private void assignItemIds() {
        itemIds = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            itemIds.add(nextItemId++);
        }
    }


    public BaseFragment getFragment(int position) {
            if(fragments != null && position >= 0 && position < getCount()){
                return fragments.get(position);
            }
            return null;
    }

    @Override public int getCount() {
            return fragments.size();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // The stored fragment is replaced by the instance the FragmentManager returns, which may
        // be a restored one, so getFragment refers to the attached instance.
        Object obj = super.instantiateItem(container, position);
        if(obj instanceof BaseFragment){
            fragments.set(position, (BaseFragment) obj);
        }

        return obj;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position,object);
    }

    @Override public CharSequence getPageTitle(int position) {
        // Titles come from tagInfos by position; a position outside that list gets a null title.
        if(position >= 0 && position < tagInfos.size()){
            return tagInfos.get(position).getName();
        }

        return null;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns null for a position out of range.
        return getFragment(i);
    }

    @Override
    public long getItemId(int position) {
        // give an ID different from position when position has been changed
        BaseFragment fragment = getFragment(position);
        // The id handed out when the page was added serves as the item id, so a page moved to a
        // new position keeps its id; position is the fallback only when there is no fragment.
        if(fragment != null && position < itemIds.size()){
            return itemIds.get(position);
        }else{
            return  position;
        }
    }


    /**
     * 添加新的fragment
     */
    public void addPage(DataPiaDramaTagInfo tagInfo, BaseFragment fragment){
        // Only the fragment is null-checked; the tag info is added as given, so all three lists
        // grow together.
        if(fragment != null){
            this.tagInfos.add(tagInfo);
            this.fragments.add(fragment);
            this.itemIds.add(nextItemId++);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置新的fragment数据
     */
    public void setData(List<BaseFragment> fragments, List<DataPiaDramaTagInfo> tagInfos){
        // The call is ignored unless both lists are non-empty, and the replaced pages get new ids
        // from the counter.
        if(tagInfos != null && tagInfos.size() > 0 && fragments != null && fragments.size() > 0){
            this.tagInfos = tagInfos;
            this.fragments = fragments;
            assignItemIds();
            notifyDataSetChanged();
        }
    }


    /**
     * remove the position of the page
     */
    public boolean removePage(int position){
        // The same index is removed from all three lists to keep them aligned; with ids 0, 1, 2,
        // removing position 1 leaves 0, 2, so the page now at position 1 keeps id 2.
        if(position >= 0 && position < getCount()){
            tagInfos.remove(position);
            fragments.remove(position);
            if(position < itemIds.size()){
                itemIds.remove(position);
            }
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public int getItemPosition (Object object) {
        // Makes every page count as changed, so each notifyDataSetChanged makes the pager
        // re-create its pages through instantiateItem.
        return POSITION_NONE;
    }
}

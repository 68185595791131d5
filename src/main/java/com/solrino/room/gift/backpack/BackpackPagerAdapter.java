/*
 * Splits a flat backpack list into pages of GiftLayoutConfig.pageSize items and serves one
 * BackpackPageFragment per page to a ViewPager. The constructor builds every fragment up front.
 * updateGoods rebuilds them all when the page count changes; otherwise it reslices the list into
 * the existing fragments. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
 * makes the pager treat every page as changed and fetch the pages again.
 */
package com.solrino.room.gift.backpack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.room.gift.GiftLayoutConfig;
import com.solrino.room.gift.GiftPageListener;

import java.util.ArrayList;

public class BackpackPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private ArrayList<DataBackpackItem> goods;
    /**
     * Holds the page fragments so that getItem returns the same instances and updateGoods can
     * refresh them in place.
     */
    private ArrayList<BackpackPageFragment> fragments;
    private BackpackGiftCallback fragmentListener;
    private GiftPageListener listener;
    private String title;

    public ArrayList<BackpackPageFragment> getFragments() {
        return fragments;
    }

    public BackpackPagerAdapter(
            FragmentManager fragmentManager, ArrayList<DataBackpackItem> goods, String title,BackpackGiftCallback fragmentListener) {
        super(fragmentManager);
        this.fragmentListener = fragmentListener;
        this.goods = goods;
        this.fragments = new ArrayList<>();
        this.title = title;
        buildFragments();
    }

    private void buildFragments() {
        fragments.clear();
        //分几页
        int goodsSize =(int) Math.ceil((double) goods.size() / (double) GiftLayoutConfig.pageSize);
        int count = GiftLayoutConfig.pageSize;
        for (int i = 0; i < goodsSize; i++) {
            ArrayList<DataBackpackItem> itemList = new ArrayList<DataBackpackItem>();
            for (int j = GiftLayoutConfig.pageSize * i; j < count * i + count; j++) {
                // Guards the last page, which is usually shorter than a full page.
                if (j < goods.size()) {
                    itemList.add(goods.get(j));
                }
            }

            BackpackPageFragment fragment = BackpackPageFragment.newInstance(title);
            fragment.setListener(fragmentListener);
            // This only sets the fragment's list; the fragment builds its grid from it later, in
            // onCreateView.
            fragment.setGoodsList(itemList);
            fragments.add(fragment);
        }
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void updateGoods(ArrayList<DataBackpackItem> goods) {
        if (goods == null || fragments == null) {
            return;
        }
        this.goods = goods;
        //分几页
        int goodsSize = (int)Math.ceil((double)(this.goods.size() * 1) / (double) GiftLayoutConfig.pageSize);
        // A different page count means fragments must be added or dropped, so the whole set is
        // rebuilt and the pager is told its data changed.
        if (goodsSize != fragments.size()) {
            buildFragments();
            this.notifyDataSetChanged();
            return;
        }

        int count = GiftLayoutConfig.pageSize;
        for (int i = 0; i < fragments.size(); i++) {
            BackpackPageFragment fragment = fragments.get(i);
            fragment.setListener(fragmentListener);
            ArrayList<DataBackpackItem> itemList = new ArrayList<>();
            for (int j = GiftLayoutConfig.pageSize * i; j < count * (i + 1); j++) {
                if (j < this.goods.size()) {
                    itemList.add(this.goods.get(j));
                }
            }
            // Reuses the existing fragment and pushes the new slice into its adapter if the
            // fragment's view has been built.
            fragment.refreshGoods(itemList);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}

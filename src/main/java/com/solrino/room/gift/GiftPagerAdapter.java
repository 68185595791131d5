/*
 * Splits a flat item list into GiftPageFragment pages of GiftLayoutConfig.pageSize items each and
 * serves them by index. The items must be DataGoods at runtime, since each is cast when a page is
 * filled. When the page count is unchanged, setItems refills the existing pages in place;
 * otherwise it rebuilds every page and notifies the pager.
 */
package com.solrino.room.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.adapter.BasePagerAdapter;
import com.solrino.base.bean.data.DataGoods;

import java.util.ArrayList;

public class GiftPagerAdapter<T> extends BasePagerAdapter {
    private GiftSelectionListener listener;
    private ArrayList<? extends T> items;
    private ArrayList<GiftPageFragment> pages;

    public GiftPagerAdapter(FragmentManager fm, ArrayList<? extends T> items, GiftSelectionListener listener) {
        super(fm);
        this.listener = listener;
        this.items = items;
        pages = new ArrayList<GiftPageFragment>();
        buildPages();
    }

    private void buildPages() {
        pages.clear();
        // For example, 19 items with pageSize 8 give ceil(2.375) = 3 pages holding items 0-7, 8-15
        // and 16-18; an empty list gives no pages.
        int groups = (int) Math.ceil((double) items.size() / GiftLayoutConfig.pageSize);

        for (int groupIndex = 0; groupIndex < groups; ++groupIndex) {
            ArrayList<DataGoods> goodsList = new ArrayList<DataGoods>();
            for (int i = groupIndex * GiftLayoutConfig.pageSize; i < groupIndex * GiftLayoutConfig.pageSize + GiftLayoutConfig.pageSize && i < items.size();
                 ++i) {
                DataGoods angora = (DataGoods) (items.get(i));
                goodsList.add(angora);
            }
            GiftPageFragment page = GiftPageFragment.newInstance(goodsList);
            page.setListener(listener);
            pages.add(page);
        }
    }

    @Override
    public int getPageCount() {
        if (pages != null) {
            return pages.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    public void setItems(ArrayList<? extends T> items) {
        if (items == null || pages == null) {
            return;
        }
        this.items = items;

        int pageCount = (int) Math.ceil((double) this.items.size() / GiftLayoutConfig.pageSize);
        // With the same page count, the existing fragments are kept and each gets its new slice,
        // so the pager is not notified; the listener is set again on each page.
        if (pageCount == pages.size()) {
            for (int groupIndex = 0; groupIndex < pages.size(); ++groupIndex) {
                GiftPageFragment angroaPageFragment = pages.get(groupIndex);
                angroaPageFragment.setListener(listener);
                ArrayList<DataGoods> goodsList = new ArrayList<DataGoods>();
                for (int i = groupIndex * GiftLayoutConfig.pageSize; i < (groupIndex + 1) * GiftLayoutConfig.pageSize && i < items.size(); ++i) {
                    DataGoods angora = (DataGoods) items.get(i);
                    goodsList.add(angora);
                }
                angroaPageFragment.setGoodsList(goodsList);
            }
            return;
        }
        // With a different page count, every page is rebuilt with fresh fragments before the pager
        // is notified.
        buildPages();
        notifyDataSetChanged();
    }

    public ArrayList<GiftPageFragment> getPages() {
        return pages;
    }
}

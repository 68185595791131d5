/*
 * Splits a goods list into pages of GiftPanelConfig.defaultPageSize and keeps one GiftPageFragment
 * per page, each with the shared GiftSendCallback. updateGoods refills the existing fragments when
 * the page count is unchanged. Otherwise it rebuilds every page and notifies the pager.
 * getItemPosition returns POSITION_NONE, so after that notification the pager treats every page as
 * changed.
 */
package com.solrino.base.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.adapter.BasePagerAdapter;
import com.solrino.base.bean.data.DataGoods;

import java.util.ArrayList;

public class GiftPagerAdapter<T extends DataGoods> extends BasePagerAdapter {
	private ArrayList<GiftPageFragment> pages;
	private GiftSendCallback listener;
	private ArrayList<T> goods;
	
	@SuppressWarnings("SameParameterValue")
	public GiftPagerAdapter(FragmentManager fm, ArrayList<T> goods,
							GiftSendCallback listener) {
		super(fm);
		this.listener = listener;
		this.goods    = goods;
		this.pages    = new ArrayList<>();
		buildPages();
	}
	
	/**
	 * 创建 Fragment,每页一组数据
	 */
	private void buildPages() {
		pages.clear();
		// Ceiling division, e.g. 17 goods with a page size of 8 gives 3 pages holding 8, 8 and 1;
		// an empty list gives no pages.
		int pageCount = (int) Math.ceil((double) goods.size() / GiftPanelConfig.defaultPageSize);
		for (int i = 0; i < pageCount; i++) {
			ArrayList<DataGoods> pageGoods = new ArrayList<>();
			// j stops at the end of the page or the end of the list, whichever comes first, so the
			// last page may be short.
			for (int j = GiftPanelConfig.defaultPageSize * i;
				 j < GiftPanelConfig.defaultPageSize * i + GiftPanelConfig.defaultPageSize &&
						 j < goods.size(); j++) {
				pageGoods.add(goods.get(j));
			}
			//每页创建一个Fragment
			GiftPageFragment gpf = GiftPageFragment.newInstance(pageGoods);
			gpf.setListener(listener);
			pages.add(gpf);
		}
	}
	
	@Override
	public int getCount() {
		if (null != pages) {
			return pages.size();
		}
		return 0;
	}
	
	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}
	
	public void updateGoods(ArrayList<T> goods) {
		if (null == goods || null == pages) {
			return;
		}
		this.goods = goods;
		int pageCount = (int) Math.ceil((double) this.goods.size() / GiftPanelConfig.defaultPageSize);
		// With the same page count, each fragment keeps its place and gets its new slice, along
		// with the current listener.
		if (pageCount == pages.size()) {
			for (int i = 0; i < pages.size(); i++) {
				GiftPageFragment gpf = pages.get(i);
				gpf.setListener(listener);
				ArrayList<DataGoods> pageGoods = new ArrayList<>();
				for (int j = GiftPanelConfig.defaultPageSize * i;
					 j < GiftPanelConfig.defaultPageSize * (i + 1) && j < goods.size(); j++) {
					pageGoods.add(goods.get(j));
				}
				gpf.updateGoods(pageGoods);
			}
		} else {
			// A changed page count throws away all fragments and builds new ones, so the pager
			// must be notified.
			buildPages();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public ArrayList<GiftPageFragment> getPages() {
		return pages;
	}
}

/*
 * Shows one page of goods in a grid and forwards item clicks to a GiftSendCallback. onCreate reads
 * the goods from the fragment arguments, and onCreateView builds the adapter over that list.
 * updateGoods later swaps a new list into both the field and the adapter. The click position
 * reported by the adapter indexes goodsList, so the two lists must stay the same.
 */
package com.solrino.base.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;

import java.util.ArrayList;

public class GiftPageFragment extends Fragment {
	private GiftSendCallback listener;
	private View rootView;
	private ArrayList<DataGoods> goodsList;
	/**
	 * Null until onCreateView runs; getAdapter returns that null before then.
	 */
	GiftListAdapter adapter;
	private int selectedIndex;
	
	public GiftPageFragment() {
		
	}
	
	public static GiftPageFragment newInstance(ArrayList<DataGoods> goods) {
		Bundle args = new Bundle();
		args.putSerializable("goods_list", goods);
		GiftPageFragment fragment = new GiftPageFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	public GiftListAdapter getAdapter() {
		return adapter;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsList = (ArrayList<DataGoods>) getArguments().getSerializable("goods_list");
		// newInstance does not put curSelectedIndex, so with its arguments this is -1 and no item
		// starts selected.
		selectedIndex = getArguments().getInt("curSelectedIndex", -1);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.regift_fragment_page, container, false);
		RecyclerView rvList = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		GridLayoutManager manager =
				new GridLayoutManager(getContext(), GiftPanelConfig.defaultColumnCount);
		GiftItemListener giftItemListener = new GiftItemListener() {
			@Override
			public void onGiftItemClick(View view, int position, boolean isSelected) {
				if (null != listener) {
					// The position comes from the adapter and indexes goodsList; updateGoods hands
					// the same list to both, so it maps to the clicked gift.
					listener.onGiftSent(GiftPageFragment.this,
							goodsList.get(position), isSelected);
				}
			}
			
			@Override
			public void onGiftSelected(long giftId) {
				if (listener != null) {
					listener.onGiftIdChanged(giftId);
				}
			}
		};
		adapter = new GiftListAdapter(getContext(), goodsList, giftItemListener);
		// Set before the adapter is attached so the first bind already shows the selection.
		adapter.setSelectedPosition(selectedIndex);
		rvList.setLayoutManager(manager);
		rvList.setAdapter(adapter);
		return rootView;
	}
	
	public void setListener(GiftSendCallback listener) {
		this.listener = listener;
	}
	
	public void updateGoods(ArrayList<DataGoods> goods) {
		// A null list is ignored; if the view has not been created yet, only the field changes.
		if (goods == null) {
			return;
		}
		goodsList = goods;
		if (adapter != null) {
			adapter.setGoods(goodsList);
		}
	}
}

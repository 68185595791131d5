/*
 * One page of the gift grid. It takes its slice of goods from its arguments and shows them in a
 * grid with GiftLayoutConfig.columns columns. Adapter taps go to a GiftSelectionListener together
 * with this page and the tapped goods. setGoodsList refills the page in place.
 */
package com.solrino.room.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.room.R;

import java.util.ArrayList;

public class GiftPageFragment extends Fragment {
    private ArrayList<DataGoods> goodsList;
    /**
     * Null until onCreateView, so getAdapter returns null before the view exists.
     */
    GiftAdapter adapter;
    private GiftSelectionListener listener;
    private View rootView;
    private int selectedIndex;

    public static GiftPageFragment newInstance(ArrayList<DataGoods> goodsList) {
        Bundle args = new Bundle();
        args.putSerializable("goods_list", goodsList);

        GiftPageFragment fragment = new GiftPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public GiftAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsList = (ArrayList<DataGoods>) getArguments().getSerializable("goods_list");// 得到传入的List
        // newInstance never puts curSelectedIndex, so pages built through it start at -1, with
        // nothing selected.
        selectedIndex = getArguments().getInt("curSelectedIndex", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gift_fragment_page, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // The column count is read once here, so a later setLargeLayout does not change a grid
        // that already exists.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GiftLayoutConfig.columns);
        GiftItemListener itemListener = new GiftItemListener() {
            @Override
            public void onGiftSelected(View view, int pos, boolean selected) {
                if (listener != null) {
                    // pos is the holder's layout position, used as an index into goodsList, the
                    // same list the adapter was given.
                    listener.onGoodsSelected(GiftPageFragment.this, goodsList.get(pos), selected);
                }
            }

            @Override
            public void onGiftCardClick(long giftCardId) {
                // Like onGiftSelected, a tap is ignored when no listener is set.
                if (listener != null) {
                    listener.onGiftCardClick(giftCardId);
                }
            }
        };
        adapter = new GiftAdapter(getContext(), goodsList, itemListener);
        adapter.setSelectedPosition(selectedIndex);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    public void setListener(GiftSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored. Before onCreateView only the field changes, because no adapter
     * exists yet, and adapter.setGoods also clears the selection.
     */
    public void setGoodsList(ArrayList<DataGoods> goods) {
        if (goods == null) {
            return;
        }
        this.goodsList = goods;
        if (adapter != null) {
            adapter.setGoods(this.goodsList);
        }
    }
}

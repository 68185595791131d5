/*
 * Binds gift wall small-card data to RecyclerView rows: each row is a GiftSmallCardView built in
 * code from the stored context, and binding hands it the item at that position through setData.
 */
package com.solrino.person.giftwall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGiftWallCard;
import com.solrino.person.giftwall.view.GiftSmallCardView;

/**
 * 小卡片adapter
 */
class GiftSmallCardAdapter extends BaseRecyclerAdapter<DataGiftWallCard> {

    private Context context;

    public GiftSmallCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftSmallCardHolder(new GiftSmallCardView(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The instanceof check skips binding for any holder whose item view is not a
        // GiftSmallCardView, so such a row is left untouched instead of failing a cast.
        if (holder.itemView instanceof GiftSmallCardView) {
            GiftSmallCardView smallCardView = (GiftSmallCardView) holder.itemView;
            smallCardView.setData(getItem(position));
        }
    }

    static class GiftSmallCardHolder extends RecyclerView.ViewHolder {

        public GiftSmallCardHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Shows a list of DataAdv entries as ItemPartyView cards, each built in code and not inflated from
 * XML. Item data is bound in bindClickListeners, after the parent's handling, and sourcePage is
 * passed to every card.
 */
package com.solrino.live.game.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.live.view.ItemPartyView;

/**
 * 派对游戏列表: 每个游戏是一条广告位 (DataAdv), 以卡片显示, 点击按它的 scheme 跳转.
 */
public class GameListAdapter extends FooterRecyclerAdapter<DataAdv> {
    private final String sourcePage;

    public GameListAdapter(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        ItemPartyView itemView = new ItemPartyView(context);
        // Each card is built in code here, since FooterRecyclerAdapter hands over the inflater but
        // the layout comes from ItemPartyView.
        itemView.inflateLayout(false);
        return new GameViewHolder(itemView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        // Rows of other holder types, such as the footer, are skipped.
        if (holder instanceof GameViewHolder) {
            DataAdv data = getItem(position);
            // A position with no item leaves the view as it was.
            if (data != null) {
                ((ItemPartyView) holder.itemView).setPartyInfo(data, false, sourcePage);
            }
        }
    }

    /**
     * Marks rows that carry a game card, which is how bindClickListeners tells them from other
     * rows.
     */
    private static class GameViewHolder extends RecyclerView.ViewHolder {
        GameViewHolder(View v) {
            super(v);
        }
    }
}

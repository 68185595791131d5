/*
 * Shows party entries on the footer adapter with its footer switched off. Each row is a
 * GroupItemPartyView built in code. Data is pushed in through bindClickListeners, which passes the
 * entry, whether it is not the last row, and the page name given at construction.
 */
package com.solrino.group.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.group.view.GroupItemPartyView;

public class GroupPartyAdapter extends FooterRecyclerAdapter<DataAdv> {

    private Context context;
    private boolean highlighted;
    private String fromPage;

    public GroupPartyAdapter(String fromPage) {
        this.fromPage = fromPage;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The highlighted flag is read only when a row is created, so setHighlighted must be
        // called before rows exist. Rows already built keep their layout.
        context = parent.getContext();
        GroupItemPartyView itemView = new GroupItemPartyView(context);
        itemView.initLayout(highlighted);
        return new GroupPartyAdapter.PartyViewHolder(itemView);
    }

    @Override
    protected boolean isFooterEnabled() {
        return false;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int itemType) {
        super.bindClickListeners(holder, position, itemType);

        if (holder instanceof PartyViewHolder) {
            PartyViewHolder partyViewHolder = (PartyViewHolder) holder;
            // The second argument is false only for the final row: with 5 items, only position 4
            // gets false.
            DataAdv resp = getItem(position);
            if (resp != null) {
                ((GroupItemPartyView) partyViewHolder.itemView).setPartyInfo(resp, position != getItemCount() - 1, fromPage);
            }
        }
    }

    private static class PartyViewHolder extends RecyclerView.ViewHolder {
        PartyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}

/*
 * Lists party advertisements, each row shown by an ItemPartyView, with a footer always enabled
 * through FooterRecyclerAdapter. Row data is pushed into the view from bindClickListeners,
 * together with a flag that is false only for the last position and the source page tag.
 */
package com.solrino.live.ippage.party;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.live.view.ItemPartyView;

public class PartyListAdapter  extends FooterRecyclerAdapter<DataAdv> {
    private Context context;
    private boolean showDivider;
    private String sourcePage;

    public PartyListAdapter(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        // The context is captured from the parent on every holder creation because the constructor
        // takes none.
        context = viewGroup.getContext();
        ItemPartyView itemPartyView=new ItemPartyView(context);
        // showDivider is read when each row view is built, so setShowDivider has to be called
        // before rows are created; later changes affect only new rows.
        itemPartyView.inflateLayout(showDivider);
        return new AdvViewHolder(itemPartyView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindClickListeners(holder, position, viewType);
        if (holder instanceof AdvViewHolder) {
            AdvViewHolder advHolder = (AdvViewHolder) holder;
            DataAdv data = getItem(position);
            if (data!=null){
                ItemPartyView itemPartyView = ((ItemPartyView) advHolder.itemView);
                // The flag is false only when position equals getItemCount() - 1; for example,
                // with a count of 5, position 4 gets false and positions 0 to 3 get true.
                itemPartyView.setPartyInfo(data,position != getItemCount() - 1,sourcePage);
            }

        }

    }

    private static class AdvViewHolder extends RecyclerView.ViewHolder {
        AdvViewHolder(View v) {
            super(v);
        }
    }
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }
}

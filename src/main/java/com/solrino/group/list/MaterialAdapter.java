/*
 * Shows material entries on the footer adapter with its footer switched off. Each row is a
 * GroupItemMaterialView created in code, with no XML layout. Data is pushed in through
 * bindClickListeners, which passes the entry and a flag that is false only for the last row
 * (position 2 of 3 items, for example).
 */
package com.solrino.group.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.group.view.GroupItemMaterialView;

public class MaterialAdapter extends FooterRecyclerAdapter<MaterialResp> {

    private Context context;
    private int bgColor;

    public MaterialAdapter() {
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        GroupItemMaterialView itemView = new GroupItemMaterialView(context);
        return new MaterialAdapter.MaterialViewHolder(itemView);
    }

    @Override
    protected boolean isFooterEnabled() {
        return false;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int itemType) {
        super.bindClickListeners(holder, position, itemType);

        if (holder instanceof MaterialViewHolder) {
            MaterialViewHolder materialViewHolder = (MaterialViewHolder) holder;
            MaterialResp resp = getItem(position);
            if (resp != null) {
                // Only a positive color is applied. With the default of 0, the view keeps its own
                // background. Because the color is read at bind time, setBgColor affects only rows
                // bound after the call.
                if (bgColor > 0) {
                    ((GroupItemMaterialView) materialViewHolder.itemView).setBgColor(bgColor);
                }
                ((GroupItemMaterialView) materialViewHolder.itemView).setMaterialInfo(resp, position != getItemCount() - 1);
            }
        }
    }

    private static class MaterialViewHolder extends RecyclerView.ViewHolder {
        MaterialViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setBgColor(int color) {
        bgColor = color;
    }
}

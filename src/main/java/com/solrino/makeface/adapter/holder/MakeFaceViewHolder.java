/*
 * Base holder shared by the face-style item holders; it finds the loading indicator and selection
 * frame in the item layout, and setItemSelected needs the selection frame id to be present.
 */
package com.solrino.makeface.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.makeface.R;

/**
 * 捏脸风格列表的基础holder：选中框与下载中的loading
 */
public class MakeFaceViewHolder extends RecyclerView.ViewHolder {

    /**
     * 资源下载中的loading
     */
    public View loadingView;

    /**
     * 选中框
     */
    protected View selectedView;

    public MakeFaceViewHolder(View itemView) {
        super(itemView);
        loadingView = itemView.findViewById(R.id.pb);
        selectedView = itemView.findViewById(R.id.iv_selected);
    }

    /**
     * Sets the view's selected state, which drives state-list drawables, and shows the frame to
     * match.
     */
    public void setItemSelected(boolean selected) {
        itemView.setSelected(selected);
        selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}

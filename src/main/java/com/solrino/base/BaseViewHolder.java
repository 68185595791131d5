/*
 * Plain RecyclerView holder that adds nothing beyond the item view it wraps.
 */
package com.solrino.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}

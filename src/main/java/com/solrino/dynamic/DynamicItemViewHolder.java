/*
 * Wraps an item view in a ViewHolder that binds nothing and holds no fields.
 */
package com.solrino.dynamic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DynamicItemViewHolder extends RecyclerView.ViewHolder {
    public DynamicItemViewHolder(View itemView) {
        super(itemView);
    }
}

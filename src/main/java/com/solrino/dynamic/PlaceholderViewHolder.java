/*
 * Holds an item view with no bound data, kept as its own holder type.
 */
package com.solrino.dynamic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}

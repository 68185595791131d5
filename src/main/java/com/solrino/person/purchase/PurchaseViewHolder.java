/*
 * Plain holder wrapping a host row view built by the purchase adapter.
 */
package com.solrino.person.purchase;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PurchaseViewHolder extends RecyclerView.ViewHolder{
    public PurchaseViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Holds a header row and caches its header_container LinearLayout in a public field, looked up
 * once at construction.
 */
package com.solrino.dynamic;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout headerContainer;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        headerContainer = itemView.findViewById(R.id.header_container);
    }
}

/*
 * Minimal RecyclerView holder that just wraps an item view, with no bindings of its own.
 */
package com.solrino.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public VideoViewHolder(View view) {
        super(view);
    }
}

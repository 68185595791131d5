/*
 * Shows a star level's function icons as a list of images, one per URL string in the data list.
 */
package com.solrino.group.groupdetail.starlevel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.group.R;

public class FunctionAdapter extends BaseRecyclerAdapter<String> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_layout_group_level_function_item, parent, false);
        return new FunctionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof FunctionViewHolder) {
            FunctionViewHolder viewHolder = (FunctionViewHolder) holder;
            // Each item is an image URL. An empty string skips loading and leaves the view as it
            // was.
            String icon = getItem(position);
            if (!TextUtils.isEmpty(icon)) {
                ImageLoaderUtils.loadImage(icon, viewHolder.iconView);
            }
        }
    }

    /**
     * Holds the single icon view of one function row.
     */
    static class FunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_group_level_function_icon);
        }
    }
}

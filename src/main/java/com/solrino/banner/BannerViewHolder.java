/*
 * Caches child views by id for one page, so repeated lookups during binding skip the view-tree
 * search.
 */
package com.solrino.banner;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播页的 ViewHolder，缓存查找过的子视图
 */
public class BannerViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View view = views.get(id);
        // A missing id stores null, which reads back as absent, so that id is searched again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}

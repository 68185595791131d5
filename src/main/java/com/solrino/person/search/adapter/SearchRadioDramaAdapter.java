/*
 * Lists radio drama search results with a no-more footer. Each row is a SearchRadioDramaView built
 * in code, and binding passes it the result; unlike the novel adapter, no keyword is kept or
 * passed.
 */
package com.solrino.person.search.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.person.network.data.DataSearchResult;
import com.solrino.person.search.view.SearchRadioDramaView;

/**
 * Description 搜索广播剧的适配器
 * <p>
 */
public class SearchRadioDramaAdapter extends FooterRecyclerAdapter<DataSearchResult> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BaseViewHolder(new SearchRadioDramaView(parent.getContext()));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int itemType) {
        super.bindClickListeners(viewHolder, position, itemType);
        DataSearchResult item = getItem(position);
        // Skips positions without an item. The cast matches the view that createItemViewHolder
        // always wraps.
        if (item != null) {
            ((SearchRadioDramaView) viewHolder.itemView).setData(item, false);
        }
    }

    @Override
    protected int getFooterTextResId() {
        return R.string.footer_no_more;
    }

    @Override
    protected int getFooterLayoutResId() {
        return R.layout.item_nomore_footer_2;
    }

    @Override
    protected boolean isFooterEnabled() {
        // Turns on the footer described by the layout and text ids above.
        return true;
    }

}

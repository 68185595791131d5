/*
 * Lists novel search results with a no-more footer at the end. Each row is a SearchNovelView
 * created in code rather than inflated from a layout. Binding hands that view the result together
 * with the search keyword given at construction.
 */
package com.solrino.person.search.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.person.R;
import com.solrino.person.network.data.DataSearchResult;
import com.solrino.person.search.view.SearchNovelView;

/**
 * Description 搜索小说的适配器
 * <p>
 */
public class SearchNovelAdapter extends FooterRecyclerAdapter<DataSearchResult> {

    /**
     * There is no setter here, so a different keyword needs a new adapter.
     */
    private String keyword;

    public SearchNovelAdapter(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BaseViewHolder(new SearchNovelView(parent.getContext()));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int itemType) {
        super.bindClickListeners(viewHolder, position, itemType);
        DataSearchResult item = getItem(position);
        // Positions without an item leave the view as it was. The itemView cast matches holders
        // made by createItemViewHolder, which always wraps a SearchNovelView.
        if (item != null) {
            ((SearchNovelView) viewHolder.itemView).setData(item, keyword, false);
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
        return true;
    }

}

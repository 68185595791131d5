package com.solrino.person.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solrino.base.mvp.BaseViewHolder;

/**
 * Pager adapter whose pages come from layouts: each position names its layout, which is also the
 * view type handed to bindItem.
 */
public abstract class MultiTypeAdapter extends PagerAdapter {

    protected abstract int getLayoutId(int position);

    /**
     * The data position a page of the given type shows.
     */
    protected abstract int getBindPosition(int viewType, int position);

    protected abstract void bindItem(BaseViewHolder holder, int position, int viewType);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int layoutId = getLayoutId(position);
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        bindItem(holder, getBindPosition(layoutId, position), layoutId);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on a data change.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Drops the pages; the subclass's data stays until it sets new data.
     */
    public void clear() {
        notifyDataSetChanged();
    }
}

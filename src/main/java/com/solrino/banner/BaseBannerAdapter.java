/*
 * Keeps its own copy of the items and reports either the real count or LOOP_COUNT virtual pages.
 * Every bind maps the position back with a modulo before calling the subclass. setData is
 * package-private, so data arrives through BannerView.setData.
 */
package com.solrino.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图的适配器：子类给出每页的布局并绑定数据。页数足够时 {@link BannerView} 用一个很大的
 * 虚拟页数做首尾循环，真实位置由 {@link #getRealPosition} 换算。
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BannerViewHolder<T>> {

    /** 虚拟页数（循环时） */
    static final int LOOP_COUNT = 500;

    protected List<T> data = new ArrayList<>();
    private boolean loop;

    /** 每页的布局 */
    public abstract int getLayoutId(int viewType);

    /**
     * 绑定一页
     *
     * @param position 真实位置
     * @param pageSize 真实页数
     */
    public abstract void bindData(BannerViewHolder<T> holder, T data, int position, int pageSize);

    void setData(List<T> list, boolean loop) {
        // Because the list is copied, later changes to the caller's list do not reach the pager
        // until setData runs again. A null list becomes an empty list.
        this.data = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        this.loop = loop;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getRealCount() {
        return data.size();
    }

    public int getRealPosition(int position) {
        int size = data.size();
        // With 3 items, virtual position 249 maps to 0 and 250 maps to 1; an empty list maps every
        // position to 0.
        return size == 0 ? 0 : position % size;
    }

    @NonNull
    @Override
    public BannerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new BannerViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder<T> holder, int position) {
        int real = getRealPosition(position);
        bindData(holder, data.get(real), real, data.size());
    }

    @Override
    public int getItemCount() {
        // Looping needs at least two items; a single item gives one page.
        return loop && data.size() > 1 ? LOOP_COUNT : data.size();
    }
}

/*
 * Holds the tag items and builds a fresh view for each position by inflating the layout the
 * subclass names in getItemLayout, then handing that view to bindView. It also keeps the ViewGroup
 * the tags live in, set through setParent, so refreshItem and refreshAll can rebind children
 * already in place. addItem, addItemAt, removeItem and setItems with a non-null list call
 * notifyDataSetChanged.
 */
package com.solrino.base.view.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag适配器
 * <p>
 * 标签集合展示类
 */
public abstract class TagAdapter<T> extends BaseAdapter {

    protected boolean clickable = true;

    // 数据源
    protected List<T> items = new ArrayList<>();
    // 标签所在的父容器
    protected ViewGroup parent;

    /**
     * The adapters here use this value as the stroke width of the tag background, so the width is
     * 1 by default.
     */
    protected int getSpanCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; getItemViewType returns the layout resource id from
        // getItemLayout, and that id is inflated directly.
        View view = View.inflate(parent.getContext(), getItemViewType(position), null);
        bindView(position, getItemViewType(position), view, items.get(position));
        return view;
    }

    public abstract int getItemLayout(int position);

    public abstract void bindView(int position, int itemViewType, View view, T item);

    public void onViewSelected(View view, boolean isSelected) {

    }

    /**
     * 设置数据源
     */
    public void setItems(List<T> itemList) {
        // Copies the elements into items instead of keeping the given list; a null list empties
        // items without notifying.
        items.clear();
        if (null != itemList) {
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据源
     *
     */
    public void addItem(T item) {
        if (item == null) {
            return;
        }
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     *
     * @param item 数据源
     * @param position 位置
     */
    public void addItemAt(T item, int position) {
        if (item == null) {
            return;
        }
        items.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * 获取数据源列表
     *
     * @return List
     */
    public List<T> getItems() {
        return items;
    }

    public void removeItem(int position) {
        // Positions outside 0..size-1 are ignored.
        if (position > items.size() - 1 || position < 0) {
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearItems() {
        setItems(new ArrayList<T>());
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     *
     * @param position 位置
     */
    public void refreshItem(int position) {
        // Rebinds the existing child at position, passing getItemLayout as the type; does nothing
        // until setParent has been called.
        if (parent != null) {
            bindView(position, getItemLayout(position), parent.getChildAt(position),
                    items.get(position));
        }
    }

    public void refreshAll() {
        if (parent != null) {
            // Walks parent's children, so it expects one child per item, in item order.
            for (int i = 0; i < parent.getChildCount(); i++) {
                refreshItem(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayout(position);
    }

    public void onAttachParent(ViewGroup parent) {}

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * 统一控制flowlayout是否可点击
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}

/*
 * Keeps a ListView's rows in one list and answers getCount, getItem and getItemId from it.
 * setData, or setItems, which forwards to it, swaps in a fresh copy of the given list and asks the
 * view to redraw. Subclasses only build each row in getView.
 */
package com.solrino.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述：ListView 的 adapter 基类，持有数据列表；子类用 dataList 或 data 访问同一份列表，只需实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> dataList = new ArrayList<>();
    /**
     * Starts as the same list object as dataList, and setData reassigns both, but getCount and
     * getItem read only dataList.
     */
    protected List<T> data = dataList;

    protected Context context;

    public BaseListAdapter() {
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position such as -1 or size() yields null instead of throwing.
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when rows before it are added or
        // removed.
        return position;
    }

    public void setData(List<T> list) {
        // The caller's list is copied, so later edits to it do not reach the adapter; a null list
        // leaves the adapter empty.
        dataList = new ArrayList<>();
        if (list != null) {
            dataList.addAll(list);
        }
        data = dataList;
        notifyDataSetChanged();
    }

    public void setItems(List<T> list) {
        setData(list);
    }

    public List<T> getData() {
        return dataList;
    }
}

package com.solrino.base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.ItemEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述：列表recycler的adapter基类，持有数据列表和条目点击监听。
 * 子类用 dataList、items 或 data 访问同一份列表；子类把其中一个字段换成别的列表时，基类方法使用换上的那个。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> shared = new ArrayList<>();

    protected List<T> dataList = shared;
    protected List<T> items = shared;
    protected List<T> data = shared;

    protected Context context;
    protected int layoutId;
    protected ItemEventListener itemClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        if (list != null) {
            shared.addAll(list);
        }
    }

    /**
     * 当前使用的列表：子类重新赋值过的字段优先。
     */
    private List<T> list() {
        if (dataList != shared) {
            return dataList == null ? shared : dataList;
        }
        if (items != shared) {
            return items == null ? shared : items;
        }
        if (data != shared) {
            return data == null ? shared : data;
        }
        return shared;
    }

    @Override
    public int getItemCount() {
        return list().size();
    }

    /**
     * 越界时返回 null。
     */
    public T getItem(int position) {
        List<T> current = list();
        if (position < 0 || position >= current.size()) {
            return null;
        }
        return current.get(position);
    }

    /**
     * 用 list 替换全部数据并刷新；list 为 null 时清空。
     */
    public void setItems(List<T> list) {
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        shared.clear();
        shared.addAll(copy);
        dataList = shared;
        items = shared;
        data = shared;
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        setItems(list);
    }

    public List<T> getItems() {
        return list();
    }

    public List<T> getData() {
        return list();
    }

    public List<T> getDataList() {
        return list();
    }

    public void clearData() {
        list().clear();
        notifyDataSetChanged();
    }

    public void clearAll() {
        clearData();
    }

    public void clearItems() {
        clearData();
    }

    public void setItemEventListener(ItemEventListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(ItemEventListener listener) {
        setItemEventListener(listener);
    }

    public void setItemClickListener(ItemEventListener listener) {
        setItemEventListener(listener);
    }

    public void setOnItemEventListener(ItemEventListener listener) {
        setItemEventListener(listener);
    }

    public void setItemListener(ItemEventListener listener) {
        setItemEventListener(listener);
    }
}

/*
 * Base for RecyclerView adapters that keep their rows in one shared list, reachable through three
 * fields, and pass clicks to an ItemEventListener. Every read and edit goes through list(), which
 * picks the first of dataList, items or data that a subclass has pointed elsewhere, and otherwise
 * the shared list. setItems refills the shared list and points all three fields back at it.
 * onCreateViewHolder builds a BaseViewHolder from layoutId, and onBindViewHolder wires the
 * listener and then hands that holder and its item to convert. Most edits call
 * notifyDataSetChanged, but removeItemAt leaves the refresh to the caller.
 */
package com.solrino.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.exposure.ExposureTarget;
import com.solrino.base.mvp.ItemEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述：列表recycler的adapter基类，持有数据列表和条目点击监听。
 * 子类用 dataList、items 或 data 访问同一份列表；子类把其中一个字段换成别的列表时，基类方法使用换上的那个。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ExposureTarget<T> {

    /**
     * The three fields start on this list. It is final, so setItems clears and refills it in place
     * instead of replacing it.
     */
    private final List<T> shared = new ArrayList<>();

    protected List<T> dataList = shared;
    protected List<T> items = shared;
    protected List<T> data = shared;

    protected Context context;
    /**
     * Layout resource inflated for each row; it stays 0 when the constructor was not given one.
     */
    protected int layoutId;
    protected ItemEventListener itemClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is copied into shared, so the adapter never edits the caller's list.
     */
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
        // The checking order sets the priority: if a subclass reassigned both dataList and items,
        // dataList wins. A field set to null falls back to shared, so list() never returns null.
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
        // A stale position such as -1 or size() returns null instead of throwing.
        if (position < 0 || position >= current.size()) {
            return null;
        }
        return current.get(position);
    }

    /**
     * 用 list 替换全部数据并刷新；list 为 null 时清空。
     */
    public void setItems(List<T> list) {
        // The copy is taken before shared is cleared, so passing the adapter's own list (for
        // example from getItems()) keeps its rows instead of emptying them.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        shared.clear();
        shared.addAll(copy);
        // Resetting all three fields undoes any subclass reassignment, so list() returns shared
        // again afterwards.
        dataList = shared;
        items = shared;
        data = shared;
        notifyDataSetChanged();
    }

    public void setData(List<T> list) {
        setItems(list);
    }

    @Override
    public List<T> getItems() {
        // Returns the live list, not a copy, so edits made through it change the adapter's rows
        // without any refresh call.
        return list();
    }

    /**
     * Adapter positions before the first item of getItems(); none here.
     */
    @Override
    public int getHeaderCount() {
        return 0;
    }

    public List<T> getData() {
        return list();
    }

    public List<T> getDataList() {
        return list();
    }

    public void clearData() {
        // Clears whichever list list() selects, which may be a subclass's own list rather than
        // shared.
        list().clear();
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加 list 并刷新。
     */
    public void addData(List<T> list) {
        // A null or empty list changes nothing and skips the refresh.
        if (list != null && !list.isEmpty()) {
            list().addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除 position 处的条目并返回它；越界时返回 null。调用方自行刷新。
     */
    public T removeItemAt(int position) {
        List<T> current = list();
        if (position >= 0 && position < current.size()) {
            return current.remove(position);
        }
        return null;
    }

    /**
     * 删除 position 处的条目并刷新。
     */
    public void removeItem(int position) {
        List<T> current = list();
        if (position >= 0 && position < current.size()) {
            // Unlike removeItemAt, this discards the removed item and redraws the whole list.
            current.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        clearData();
    }

    public void clearItems() {
        clearData();
    }

    /**
     * 把条目的点击和长按交给 itemClickListener；子类先调用 super 再绑定自己的内容。
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (itemClickListener != null) {
            // The listeners are replaced on every bind. getLayoutPosition is read when the click
            // happens, so the click reports the row's current position rather than the position it
            // was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning false marks the long press as not handled, so the platform also
                    // treats the release as a click and onItemClick runs after onItemLongClick.
                    return false;
                }
            });
        }
        // Only holders of this type reach convert. Holders that subclasses create for other view
        // types skip it. A position out of range passes a null item.
        if (holder instanceof com.solrino.library.base.adapter.holder.BaseViewHolder) {
            convert((com.solrino.library.base.adapter.holder.BaseViewHolder) holder, getItem(position), position);
        }
    }

    /**
     * 用 (context, layoutId, list) 构造的子类在这里绑定一行
     */
    protected void convert(com.solrino.library.base.adapter.holder.BaseViewHolder holder, T item, int position) {
    }

    /**
     * 删除 position 处的条目并刷新
     */
    public void removeData(int position) {
        removeItem(position);
    }

    /**
     * The four setters below all forward here, so whichever is called last replaces the listener
     * that any other set.
     */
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

    /**
     * A plain holder for the adapter's layout (an empty view when the adapter has none); subclasses
     * make their own holders for their view types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A layoutId of 0, as left by the no-argument and Context-only constructors, gives each
        // holder an empty View. Inflating with attachToRoot false keeps the parent's layout params
        // and lets the RecyclerView attach the row itself.
        View view = layoutId != 0
                ? LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)
                : new View(parent.getContext());
        return new com.solrino.library.base.adapter.holder.BaseViewHolder(view);
    }

    /**
     * Fills a row's text view; rows may lack the view.
     */
    protected void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}

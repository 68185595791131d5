/*
 * List adapter base that lays out an optional single header row at position 0, the data items, and
 * an optional footer row at the end. The header is one LinearLayout container holding the view
 * given to setHeaderView. The footer appears only while isFooterEnabled is true, loading is not
 * finished and there is data. Adapter positions and data indexes differ by getHeaderCount. Both
 * bind paths set item click listeners that report layout positions. Data mutators notify
 * RecyclerView, mostly through notifyDataSetChanged.
 */
package com.solrino.base.mvp;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.exposure.ExposureTarget;
import com.solrino.base.view.display.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述：列表类型recycler的adapter的基类，支持header和footer.
 */
public abstract class FooterRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ExposureTarget<T> {
    /**
     * setData replaces this with the caller's list itself, and the add and remove methods then
     * modify that same list.
     */
    protected List<T> items = new ArrayList<>();
    protected ItemEventListener itemClickListener;

    /**
     * 为false且开启footer时，列表底部显示footer。
     */
    private boolean loadFinished = true;

    /**
     * 传给footer显示控制的状态。
     */
    protected boolean footerShowProgress = false;

    /**
     * Negative view types are reserved so subclass item types from getItemType, zero by default,
     * do not collide with them.
     */
    private final int viewTypeFooter = -1;
    /**
     * 头部类型
     */
    private final int viewTypeHeader = -2;

    private LinearLayout headerContainer;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Footer rows inflate getFooterLayoutResId on each creation, while the header row always
        // wraps the single headerContainer.
        if (viewType == viewTypeFooter) {
            return new NoMoreViewHolder(inflater.inflate(getFooterLayoutResId(), parent, false));
        } else if (viewType == viewTypeHeader) {
            return new FooterViewHolder(headerContainer);
        }
        // The default createItemViewHolder returns null, so subclasses override it to build item
        // rows.
        RecyclerView.ViewHolder viewHolder = createItemViewHolder(inflater, parent, viewType);
        return viewHolder;
    }

    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, final ViewGroup parent,
                                                           final int viewType) {
        return null;
    }

    @Override
    public final int getItemCount() {
        int size = getDataSize();
        // Example: 10 items, one header, footer enabled and loading not finished gives 10 + 1 + 1
        // = 12 rows. With no items the footer is left out, so an empty list shows only the header
        // row.
        if (!loadFinished && isFooterEnabled() && size > 0) {
            size += 1;
        }
        return size + getHeaderCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // In the 12-row example, position 11 is the footer, 0 is the header, and positions 1 to 10
        // map to items 0 to 9. getItemType receives the adapter position, not the data index.
        if (!loadFinished && isFooterEnabled() && position == getItemCount() - 1) {
            return viewTypeFooter;
        } else if (position == 0) {
            if (getHeaderCount() > 0) {
                return viewTypeHeader;
            } else {
                return getItemType(position);
            }
        } else {
            return getItemType(position);
        }
    }

    protected int getItemType(int position) {
        return 0;
    }

    protected int getItemBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * 占位类型：-2 为headerView类型；-1为footerView类型
     */
    protected boolean isReservedViewType(int viewType) {
        return viewType == viewTypeHeader || viewType == viewTypeFooter;
    }

    /**
     * footerView开关，默认是false
     */
    protected boolean isFooterEnabled() {
        return false;
    }

    protected int getDataSize() {
        return this.items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        if (items == null) {
            return null;
        }
        int headerCount = getHeaderCount();
        // Positions outside the data range, including the header and footer rows, give null.
        int index = position - headerCount;
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoMoreViewHolder) {
            ((NoMoreViewHolder) holder).itemView.setBackgroundColor(getItemBackgroundColor());
            ((NoMoreViewHolder) holder).noMoreText.setTextColor(getEmptyTextColor());
            ((NoMoreViewHolder) holder).noMoreText.setText(getFooterTextResId());
            DisplayHelper.getInstance().bindFooter(
                    ((NoMoreViewHolder) holder).itemView,
                    getFooterStyle(),
                    footerShowProgress,
                    isFooterAnimationEnabled());
        } else {
            // The header row yields a real position of -1 here, equal to viewTypeFooter, so
            // bindClickListeners attaches no listeners to it.
            bindClickListeners(holder, position, position - getHeaderCount());
        }
    }

    protected void bindClickListeners(final RecyclerView.ViewHolder holder, int position, final int realPosition) {
        // A realPosition of -1 marks rows without data: the header row through onBindViewHolder,
        // and the footer through the payload path.
        if (itemClickListener != null && realPosition != viewTypeFooter) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays current after inserts or
                    // removals without a rebind; it is a layout position and includes the header
                    // row.
                    int layoutPosition = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still follow it.
                    return false;
                }
            });
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list falls back to RecyclerView's full bind, which calls the
            // two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof NoMoreViewHolder) {
                bindPayloads(holder, position, -1, payloads);
            } else {
                bindPayloads(holder, position, position - getHeaderCount(), payloads);
            }
        }
    }

    protected void bindPayloads(RecyclerView.ViewHolder holder, int position, int realPosition,
                                List<Object> payloads) {
        bindClickListeners(holder, position, realPosition);
    }

    /**
     * 设置adapter的data并刷新列表.
     *
     * @param items 要设置的data
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 数据的累加
     *
     * @param items 要累加的数据集合
     */
    public void addData(List<T> items) {
        // Appends to the list last passed to setData, so that list must support addAll.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T itemData) {
        if (itemData == null) {
            return;
        }
        this.items.add(itemData);
        notifyDataSetChanged();
    }

    public void addItemAt(T itemData, int position) {
        if (itemData == null) {
            return;
        }
        // position is a data index, not an adapter position, so the header row is not counted.
        items.add(position, itemData);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    public void removeItemAndRefresh(int position) {
        // position is a data index; values outside 0 to size - 1 are ignored.
        if (position <= (items.size() - 1) && position >= 0) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeDataItemAt(int position) {
        if (items != null && items.size() > position && position >= 0) {
            items.remove(position);
            // The notified position is the adapter position, the data index plus the header count;
            // removeItemAt is the variant that takes adapter positions.
            notifyItemRemoved(position + getHeaderCount());
        }
    }

    public void removeItemAt(int position) {
        if (items == null) {
            return;
        }
        int realPosition = position - getHeaderCount();
        if (items.size() > realPosition && realPosition >= 0) {
            items.remove(realPosition);
            notifyItemRemoved(position);
        }
    }

    /**
     * 设置单个recyclerview的点击事件
     */
    public void setItemClickListener(ItemEventListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置TextView的文字，为空时使用空字符串.
     */
    protected void setTextSafely(TextView v, String value) {
        setTextWithFallback(v, value, "");
    }

    protected void setTextWithFallback(TextView v, String value, String fallback) {
        if (!TextUtils.isEmpty(value)) {
            v.setText(value);
        } else {
            v.setText(fallback);
        }
    }

    /**
     * 修改请求更多数据是否完成的标志。
     */
    public final void setLoadFinished(boolean loadFinished) {
        // Example: 10 items, no header, footer enabled. Going from finished to not finished moves
        // the count from 10 to 11 and inserts row 10; the reverse change removes row 10.
        int oldCount = getItemCount();
        this.loadFinished = loadFinished;
        int newCount = getItemCount();
        // The footer row is inserted or removed as the last position when it appears or disappears;
        // otherwise a shown footer row is only refreshed.
        if (newCount > oldCount) {
            notifyItemInserted(oldCount);
        } else if (newCount < oldCount) {
            notifyItemRemoved(newCount);
        } else if (!loadFinished && items != null && items.size() > 0) {
            // Equal counts with loading unfinished and data present mean the footer stays shown,
            // so only its row is refreshed.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 提供设置Empty界面的文字颜色 默认颜色是 RGB（155 152， 152）
     */
    protected int getEmptyTextColor() {
        return Color.rgb(155, 152, 152);
    }

    /**
     * 提供设置Empty界面的默认文字
     */
    protected int getFooterTextResId() {
        return R.string.guide_home_room_footer_desc;
    }

    /**
     * footerview的布局view
     */
    protected int getFooterLayoutResId() {
        return R.layout.item_nomore_footer;
    }

    /**
     * footer的显示样式，默认为0
     */
    protected int getFooterStyle() {
        return 0;
    }

    /**
     * 传给footer显示控制的动画开关，默认开启
     */
    protected boolean isFooterAnimationEnabled() {
        return true;
    }

    public void setHeaderView(View headerView) {
        setHeaderViewWithOrientation(headerView, LinearLayout.VERTICAL);
    }

    public void setHeaderViewWithOrientation(View headerView, int orientation) {
        // The container and its orientation are fixed on the first call; later calls reuse it and
        // ignore a different orientation.
        if (headerContainer == null) {
            headerContainer = new LinearLayout(headerView.getContext());
            headerContainer.setOrientation(orientation);
            if (orientation == LinearLayout.VERTICAL) {
                headerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                headerContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        boolean hadHeader = getHeaderCount() > 0;
        // Only one header view is kept: the previous one is removed before the new one is added.
        headerContainer.removeAllViews();
        headerContainer.addView(headerView);
        // Notifies an insert only when no header was present; a replaced header reuses the same row.
        if (!hadHeader) {
            notifyItemInserted(0);
        }
    }

    public void removeHeaderView() {
        if (getHeaderCount() == 0) {
            return;
        }
        // The empty container is kept, and since getHeaderCount reads its child count, the header
        // row disappears while the container stays.
        headerContainer.removeAllViews();
        notifyItemRemoved(0);
    }

    public int getHeaderCount() {
        // Returns 0 or 1, because all header content shares one row.
        return (headerContainer == null || headerContainer.getChildCount() <= 0) ? 0 : 1;
    }

    @Override
    public List<T> getItems() {
        return items;
    }

    public int getExposureHeaderCount() {
        return getHeaderCount();
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    protected static class NoMoreViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;

        public NoMoreViewHolder(View view) {
            super(view);
            // The footer layout must contain a TextView with id tv_nomore_des, which
            // onBindViewHolder colors and fills.
            noMoreText = (TextView) view.findViewById(R.id.tv_nomore_des);
        }
    }

    private ItemActionListener childClickListener;

    public ItemActionListener getChildClickListener() {
        return childClickListener;
    }

    public void setChildClickListener(ItemActionListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * 设置footer的显示状态并刷新最后一项
     *
     * @param show 传给footer显示控制的状态
     */
    public void setFooterShowProgress(boolean show) {
        this.footerShowProgress = show;
        // Refreshes the last row, which is the footer only while the footer is shown; otherwise
        // the last data or header row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public boolean isFooterPosition(int position) {
        // True only for the last row, and only while the footer is shown.
        return getItemViewType(position) == viewTypeFooter;
    }
}

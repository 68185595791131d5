/*
 * Tracks which tags are selected and sets each bound view's click handler according to a mode
 * fixed at construction: none, single or multi. bindView first lets the subclass fill the view
 * through onBindItem, then asks isItemSelected for the initial state and records it in
 * selectedItems. Clicks then update both selectedItems and the child view's selected flag through
 * updateChildSelected, which needs the parent given to setParent. selectedItems holds item objects
 * rather than positions, so positions are found again with items.indexOf. TagSelectListener hears
 * about each change, and about a multi-select click refused at the limit.
 */
package com.solrino.base.view.tag;

import android.util.Log;
import android.view.View;

import com.solrino.base.log.AppLog;
import com.solrino.library.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 可选择内容的标签适配器
 * 
 */
public abstract class SelectableTagAdapter<T> extends TagAdapter<T> {

    /**
     * 不可选择
     */
    public static final int MODE_NONE = 0;
    /**
     * 单选
     */
    public static final int MODE_SINGLE = 1;
    /**
     * 多选
     */
    public static final int MODE_MULTI = 2;

    /**
     * Cap on selectedItems in MODE_MULTI; recordSelection and multi-select clicks both refuse to
     * add past it.
     */
    public static final int DEFAULT_MAX_SELECTED = 5;

    private TagSelectListener<T> selectListener;

    // 选择标记
    private int selectMode = 0;
    private int maxSelected = DEFAULT_MAX_SELECTED;
    /**
     * Selected items in the order they were chosen; in MODE_SINGLE the head is the one removed
     * when another tag is picked, and getFirstSelected returns it.
     */
    private List<T> selectedItems = new ArrayList<>();

    /**
     * mode should be MODE_NONE, MODE_SINGLE or MODE_MULTI; any other value leaves views without a
     * click listener from this class and records no selection.
     */
    public SelectableTagAdapter(int mode) {
        this.selectMode = mode;
    }

    public void setSelectListener(TagSelectListener<T> listener) {
        this.selectListener = listener;
    }

    @Override
    public void bindView(final int position, int itemViewType, final View view, T item) {
        onBindItem(position, itemViewType, view, item);
        // The subclass decides the initial selection. recordSelection then adds it to
        // selectedItems unless it is already recorded.
        final boolean selected = isItemSelected(position);
        view.setSelected(selected);
        recordSelection(position, selected);
        // Each bind installs a fresh listener that captures this position and view. The handlers
        // read the view's selected flag, not selectedItems, to choose between select and deselect.
        switch (selectMode) {
            case MODE_SINGLE:
                view.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Single mode: tapping the selected tag clears it and empties
                        // selectedItems; tapping another tag first deselects the head of
                        // selectedItems, then selects this one, so the earlier choice is replaced.
                        if (view.isSelected()) {
                            setItemSelected(position, false);
                            selectedItems.clear();
                            if (selectListener != null) {
                                selectListener.onItemSelectChanged(position, false);
                            }
                        } else {
                            // deselectFirst must run before selectItem; in the other order, with
                            // an empty list, it would remove the item that was just added.
                            deselectFirst();
                            selectItem(position);
                            setItemSelected(position, true);
                            if (selectListener != null) {
                                selectListener.onItemSelectChanged(position, true);
                            }
                        }
                    }
                });
                break;
            case MODE_MULTI:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (view.isSelected()) {
                            setItemSelected(position, false);
                            deselectItem(position);
                            if (selectListener != null) {
                                selectListener.onItemSelectChanged(position, false);
                            }
                        } else {
                            // Multi mode at the limit: with maxSelected 5 and five items already
                            // chosen, a sixth click leaves the selection unchanged and only calls
                            // onClearSelection.
                            if (selectedItems.size() >= maxSelected) {
                                if (selectListener != null) {
                                    selectListener.onClearSelection();
                                }
                            } else {
                                selectItem(position);
                                updateChildSelected(position, true);
                                if (selectListener != null) {
                                    selectListener.onItemSelectChanged(position, true);
                                }
                            }
                        }
                    }
                });
                break;
            case MODE_NONE:
                // MODE_NONE still reports clicks, always with select false, and never touches
                // selectedItems.
                view.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (selectListener != null) {
                            selectListener.onItemSelectChanged(position, false);
                        }
                    }
                });
                break;
        }
    }

    public abstract void onBindItem(int position, int itemViewType, View view, T item);

    /**
     * Removes by equals on the item at position, so if equal items are present, the first matching
     * entry in selectedItems is the one removed.
     */
    private void deselectItem(int position) {
        T item = items.get(position);
        selectedItems.remove(item);
    }

    /**
     * Drops the oldest selection and clears its view's flag; does nothing on an empty list.
     */
    private void deselectFirst() {
        if (selectedItems.size() == 0) {
            return;
        }
        T first = selectedItems.remove(0);
        // indexOf returns -1 if the item has since been removed; no view is updated then.
        int position = items.indexOf(first);
        if (position >= 0) {
            updateChildSelected(position, false);
        }
    }

    private void selectItem(int position) {
        T item = items.get(position);
        selectedItems.add(item);
    }

    /**
     * Adds a bound item reported as selected, skipping one already present by equals so that
     * rebinding the same view does not duplicate it. In multi mode an item past maxSelected is
     * logged and left out, while bindView has already marked its view as selected.
     */
    private void recordSelection(int position, boolean selected) {
        switch (selectMode) {
            case MODE_SINGLE:
                if (selected && !selectedItems.contains(getItem(position))) {
                    T item = getItem(position);
                    selectedItems.add(item);
                }
                break;
            case MODE_MULTI:
                if (selected && !selectedItems.contains(getItem(position))) {
                    if (selectedItems.size() < maxSelected) {
                        T item = getItem(position);
                        selectedItems.add(item);
                    } else {
                        Log.e("error", "current selected count beyond the mMaxSelectedCount");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empties selectedItems through the iterator, which allows removal during the loop, and clears
     * the selected flag on each item's child view, found by its current index in items. Listeners
     * are not notified.
     */
    public void clearSelection() {
        Iterator<T> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            iterator.remove();
            int position = items.indexOf(item);
            updateChildSelected(position, false);
        }
    }

    /**
     * 设置当前位置选中状态
     */
    public void setItemSelected(int position, boolean selected) {
        // Changes only the view flag; keeping selectedItems in step is left to the caller.
        updateChildSelected(position, selected);
    }

    /**
     * 更新当前位置的选中状态
     *
     * @param position 当前位置
     * @param selected 是否选中
     */
    public void updateChildSelected(int position, boolean selected) {
        // The child is looked up in parent by adapter position; without a parent set by setParent,
        // the change is only logged.
        if (parent != null) {
            parent.getChildAt(position).setSelected(selected);
        } else {
            AppLog.logLiveCommon(getClass().getName(), "did not attached to parent");
        }
    }

    /**
     * 判断当前位置是否选中
     *
     * @param position 当前位置
     * @return isItemSelected
     */
    public abstract boolean isItemSelected(int position);

    /**
     * 获取选中的数据源
     * 
     * @return selectedItems
     */
    public List<T> getSelectedItems() {
        // Returns the live list, so changes a caller makes here alter the adapter's selection
        // state.
        return selectedItems;
    }

    /**
     * 获取第一条选中的数据
     * 
     * @return T
     */
    public T getFirstSelected() {
        // null when nothing is selected; otherwise the earliest entry still in the list.
        if (selectedItems.isEmpty()) {
            return null;
        } else {
            return selectedItems.get(0);
        }
    }
}

package com.solrino.base.view.tag;

/**
 * 标签选中回调接口
 * 
 */
public interface TagSelectListener<T> {

    /**
     * 选中数量达到上限时回调
     */
    void onClearSelection();

    /**
     * 点击回调
     *
     * @param position 当前点击标签位置
     * @param select 当前状态是否为选中
     */
    void onItemSelectChanged(int position, boolean select);
}

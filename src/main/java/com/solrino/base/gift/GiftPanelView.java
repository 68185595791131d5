package com.solrino.base.gift;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 封装的面板形式的view， 只负责显示，加一个show和hide的方法
 */
public interface GiftPanelView {

    /**
     * 初始化礼物面板视图
     * @param adapter 礼物面板Adapter
     */
    void setAdapter(PagerAdapter adapter);

    /**
     * 展示礼物面板
     */
    void show();

    /**
     * 关闭礼物面板
     */
    void hide();

    /**
     * Moves the panel to the given page index of the adapter.
     */
    void setCurrentPage(int position);
}

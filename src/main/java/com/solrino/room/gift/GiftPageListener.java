/*
 * Receives the backpack items that one page should display.
 */
package com.solrino.room.gift;

import com.solrino.base.bean.data.DataBackpackItem;

import java.util.ArrayList;

/**
 * 背包分页：设置本页展示的背包物品.
 */
public interface GiftPageListener {

    void setGoodsList(ArrayList<DataBackpackItem> goods);
}

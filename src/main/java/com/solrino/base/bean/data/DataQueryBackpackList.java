/*
 * Holds a backpack query result: a list of title items together with a custom combo switch and its
 * maximum combo count.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataQueryBackpackList implements BaseData {
    private boolean customComboSwitcher; // 自定义连击开关
    /**
     * Starts at 9999 when the object is constructed and keeps that value until setMaxComboCount
     * replaces it.
     */
    private int maxComboCount = 9999;  //  自定义连击最大次数
    private ArrayList<DataBackpackTitleItem> data;

    public boolean isCustomComboSwitcher() {
        return customComboSwitcher;
    }

    public void setCustomComboSwitcher(boolean customComboSwitcher) {
        this.customComboSwitcher = customComboSwitcher;
    }

    public int getMaxComboCount() {
        return maxComboCount;
    }

    public void setMaxComboCount(int maxComboCount) {
        this.maxComboCount = maxComboCount;
    }

    /**
     * getDatas and setDatas work on the field named data; the list is stored and returned as given
     * and may be null.
     */
    public ArrayList<DataBackpackTitleItem> getDatas() {
        return data;
    }

    public void setDatas(ArrayList<DataBackpackTitleItem> datas) {
        this.data = datas;
    }
}

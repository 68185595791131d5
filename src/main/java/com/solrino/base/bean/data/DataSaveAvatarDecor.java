/*
 * Holds the list of selected avatar frames; the list reference is stored and returned unchanged,
 * null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSaveAvatarDecor implements BaseData {

    private List<DataAvatarFrame> selectedList;

    public List<DataAvatarFrame> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<DataAvatarFrame> selectedList) {
        this.selectedList = selectedList;
    }
}

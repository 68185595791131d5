/*
 * Contract for a group-binding widget: it takes bound tags and list data, reports selected group
 * ids and tag state, toggles its visibility, and exposes its root view.
 */
package com.solrino.room.createlive.bindgroup;

import android.view.View;

import com.solrino.base.bean.data.DataTag;
import com.solrino.room.network.data.DataGroupBindList;

import java.util.List;

public interface BindGroupView {
    public void setGroupTags(List<DataTag> selectedTags);

    String getSelectedGroupIds();

    void setGroupVisible(boolean visible);
    boolean isTagListEmpty();
    DataTag getSelectedTag();
    void setData(DataGroupBindList dataList);
    View getContentView();
}

/*
 * View contract for the column preview: show column info, show the accumulated room list with the
 * server's total, or hide the list.
 */
package com.solrino.live.tablive;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.List;

public interface ColumnChooseView extends BaseView {

    void hideList();

    void showColumnInfo(DataColumnInfo columnInfo);

    void showRooms(List<DataLiveRoomInfo> rooms, int dataTotal);
}

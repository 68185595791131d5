/*
 * Contract the presenter uses to push the filtered mark list to the dialog.
 */
package com.solrino.room.playback.dot;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveMsg;

import java.util.List;

public interface PlayBackDotView extends BaseView {
    /**
     * 展示打点列表
     * @param list
     */
    void showMsgList(List<DataLiveMsg> list);
}

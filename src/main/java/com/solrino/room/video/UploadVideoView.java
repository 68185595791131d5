/*
 * Screen operations implemented by LiveRoomUploadVideoActivity: filling both grids, switching the
 * chosen source by page mode 3, 5 or 6, setting the add button, reading the raw out-link text,
 * closing.
 */
package com.solrino.room.video;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;

import java.util.List;

public interface UploadVideoView extends BaseView {

    void setPageMode(int pageMode);

    void setInputText(String text);

    void showLocalVideos(List<DataLocalVideoInfo> localVideos);

    void showPiaVideos(List<DataVideoTopicContent> piaVideos);

    void closePage();

    void showSelectTitle();

    String getInputText();

    void setAddEnabled(boolean enabled);

    void setAddText(String addText);

}

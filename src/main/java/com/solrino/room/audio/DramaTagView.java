/*
 * View contract for a tag picker: receive all tags with the selected ones, mark one tag, or show
 * an empty state.
 */
package com.solrino.room.audio;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;

import java.util.List;

public interface DramaTagView extends BaseView {

    void setTagLists(List<DataPiaDramaTagInfo> tagLists, List<DataPiaDramaTagInfo> selectedTag);

    void setSelectedTag(DataPiaDramaTagInfo storeTag);

    void showTagEmpty();
}

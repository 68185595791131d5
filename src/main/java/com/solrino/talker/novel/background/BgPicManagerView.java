/*
 * View contract through which the presenter pushes the picture list, paging state, removals,
 * upload completion and loading end.
 */
package com.solrino.talker.novel.background;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;

import java.util.List;

public interface BgPicManagerView extends BaseView {

    void showMediaList(List<DataMediaRes> mediaList);

    void setHasMore(boolean hasMore);

    void removeMediaById(long resourceId);

    void onMediaAdded();

    void hideLoading();

}

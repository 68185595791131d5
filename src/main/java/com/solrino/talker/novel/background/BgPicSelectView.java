package com.solrino.talker.novel.background;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataMediaRes;

import java.util.List;

/**
 * View contract for picking a background from a refreshable list.
 */
public interface BgPicSelectView extends RefreshView {

    void showMediaList(List<DataMediaRes> mediaList);

    void showMedia(DataMediaRes media);

}

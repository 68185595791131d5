/*
 * UI callback that receives keyword search results together with the keyword that was searched.
 */
package com.solrino.room.grabmusic.search;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMusicCardSearchKeyword;

import java.util.List;

public interface MusicSearchView extends BaseView {

    void showSearchResults(List<DataMusicCardSearchKeyword> keywords, String searchKey);

}

/*
 * UI callback the hot-search presenter uses to deliver keyword tags.
 */
package com.solrino.room.grabmusic.add;

import com.solrino.base.BaseView;

import java.util.List;

/**
 * 快速添加歌曲卡片
 */

public interface HotSearchView extends BaseView {
    void showHotSearchTags(List<String> tags);

}

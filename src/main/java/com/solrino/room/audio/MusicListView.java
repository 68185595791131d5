/*
 * View contract for a music list screen: media and bubble item lists, empty and error states,
 * refresh and loading indicators, current music name, count, and per-position progress.
 */
package com.solrino.room.audio;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.room.core.chat.BubbleItem;

import java.util.List;

public interface MusicListView extends BaseView {
     void setMediaList(List<DataMediaRes> list);
     void showEmpty();
     void setRefreshing(boolean isRefresh);
     void setLoading(boolean freshing);
     void showToast3(String content);

    void showMusicName(String musicName);

    void showMusicCount(int count);

    void showError(String errorMessage);

    void setMusicList(List<BubbleItem> bubbleItemList);

    void hideLoading();

    void refreshList();

    void updateProgress(int progress, int position);
}

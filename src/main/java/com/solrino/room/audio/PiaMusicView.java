/*
 * View contract for a music picker: the list, an empty flag, progress, the search key,
 * per-position play status or data updates, page status and dismissal.
 */
package com.solrino.room.audio;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaMusic;

import java.util.List;

public interface PiaMusicView extends BaseView {

    void setPiaMusicList(List<DataPiaMusic> list);

    void setEmptyState(boolean flag);

    void showProgress();

    void hideProgress();

    void showSearchKey(String name);

    void updateItem(int position, int playStatus);

    void showPage(int status);

    void updateItemData(int position, Object tag);

    void dismiss();


}

/*
 * View contract for a drama list screen: loading, full list, appended page, error and
 * session-result callbacks.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.BaseView;

import java.util.List;

interface PiaDramaListView extends BaseView{
    void showLoading();

    void showDramaList(List<DataPiaDrama> dramas);

    void showSessionResult(boolean status, long piaSessionId);

    void appendDramas(List<DataPiaDrama> dramas);

    void showError();

}

package com.solrino.im.session.list;

import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMessage;

import java.util.List;

/**
 * View of the session (letter) list.
 */
public interface SessionListUi extends BaseView {

    /**
     * refresh replaces the rows, otherwise the page is appended.
     */
    void setData(List<DataMessage> data, boolean refresh);

    void showEmptyView(boolean show);

    /**
     * The hint shown under a list that holds at most one session.
     */
    void showNoSessionTip(boolean show);

    /**
     * Number of pinned sessions at the top of the list.
     */
    int getTopCount();

    void insertSession(int position, DataMessage dataMessage);

    /**
     * A session moved: the row at oldIndex was taken out and its new row put in place.
     */
    void onSessionUpdated(int oldIndex);

    void onTopChanged(DataMessage dataMessage);

    void scrollToPosition(int position);

    /**
     * Menu of a private-chat row (pin, delete).
     */
    void showSessionMenu(View view, DataMessage dataMessage, int position);

    /**
     * Dialog of any other row (delete).
     */
    void showSessionDialog(DataMessage dataMessage, int position);
}

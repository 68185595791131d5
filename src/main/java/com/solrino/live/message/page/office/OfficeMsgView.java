/*
 * Callbacks the presenter uses to drive the office message screen: stopping the loading
 * indicators, toggling refresh and load-more, showing, clearing or removing messages, and the
 * empty view.
 */
package com.solrino.live.message.page.office;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataOfficalMessageDetail;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public interface OfficeMsgView extends BaseView {

    void stopLoading();

    void removeMessage(int position);

    void showMessages(DataLogin sender, List<DataOfficalMessageDetail>  errMsgList, int startPosition);

    void enableLoadMore(boolean enabled);

    void enableRefresh(boolean enabled);

    void clearMessages();

    void showEmptyView(boolean show);
}

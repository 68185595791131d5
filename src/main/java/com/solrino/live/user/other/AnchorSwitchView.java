/*
 * Screen callbacks for a list of anchor switches: the initial and updated list, loading state,
 * request failure, and a change to one switch at a position.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnchorSwitchList;

public interface AnchorSwitchView extends BaseView {
    void showAnchorSwitch(DataAnchorSwitchList anchorSwitchList);

    void showAnchorSwitchUpdate(DataAnchorSwitchList anchorSwitchList);

    void showLoading(boolean show);

    void hideLoading();

    void onRequestFailed();

    void onSwitchUpdated(int position,int status);
}

/*
 * Implemented by VoiceConnectFragment to show user lists, the switch state, a chosen user and the
 * empty state.
 */
package com.solrino.room.voiceconnect;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPkUser;

import java.util.List;

public interface VoiceConnectView extends BaseView {
    void showUsers(List<DataPkUser> currentPkUserList, boolean isRecommend);
    void setSwitchState(boolean enable);

    void onUserSelected(DataPkUser data);

    void showEmpty();
}

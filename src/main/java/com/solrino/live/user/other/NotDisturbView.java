/*
 * Callbacks from NotDisturbPresenter: push switch results and the outcome of saving one bound of
 * the quiet hours.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;

public interface NotDisturbView extends BaseView {

    void onSetSuccess();

    void onPushSwitchChanged(int type,boolean state);

    void onSaveFailed();

    void onTimeSaved(int type,int time);
}

/*
 * Callbacks for a typed on/off switch: success, failure, and the state to show for a type.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;

public interface SwitchStateView extends BaseView {
    void onSuccess();
    void showSwitch(int type, boolean isType);
    void onFailure();

}

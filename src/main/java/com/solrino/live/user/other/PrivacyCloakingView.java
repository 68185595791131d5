/*
 * Callbacks for the cloaking switches: both states together after loading, or the room state or
 * ranking state alone after a change.
 */
package com.solrino.live.user.other;

import com.solrino.base.BaseView;

public interface PrivacyCloakingView extends BaseView {
    void showCloakingStates(boolean defaultCloakingState, boolean rankCloakingState);
    void showCloakingState(boolean state);
    void showRankCloaking(boolean state);
}

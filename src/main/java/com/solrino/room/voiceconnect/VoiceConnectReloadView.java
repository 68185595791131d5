/*
 * A view contract with a single reload callback.
 */
package com.solrino.room.voiceconnect;

import com.solrino.base.BaseView;

public interface VoiceConnectReloadView extends BaseView {

    void reload();
}

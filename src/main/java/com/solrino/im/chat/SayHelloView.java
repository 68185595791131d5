package com.solrino.im.chat;

import com.solrino.base.BaseView;

/**
 * View for the say-hello flow.
 */
public interface SayHelloView extends BaseView {

    /**
     * Callback when the "say hello" message is sent.
     */
    void onSayHelloSent();
}

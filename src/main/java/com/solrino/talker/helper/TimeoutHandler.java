/*
 * Calls its listener's onTimeout when a MSG_TIMEOUT message is delivered and ignores other message
 * codes. It holds the listener only weakly, so a pending message does not keep the listener alive.
 */
package com.solrino.talker.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 超时处理器，接收到 MSG_TIMEOUT 消息时回调监听者
 */
class TimeoutHandler extends Handler {

    public interface TimeoutListener {
        void onTimeout();
    }

    private WeakReference<TimeoutListener> listenerRef;

    static final int MSG_TIMEOUT = 5000;

    public TimeoutHandler(TimeoutListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_TIMEOUT) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onTimeout();
            }
        }
    }
}

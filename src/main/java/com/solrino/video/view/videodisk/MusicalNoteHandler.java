/*
 * Forwards each message this Handler receives to a listener held only through a weak reference, so
 * the handler does not keep the listener reachable; once it has been collected, messages are
 * dropped.
 */
package com.solrino.video.view.videodisk;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MusicalNoteHandler extends Handler {
    private WeakReference<MessageListener> listenerRef;

    public MusicalNoteHandler(MessageListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (null != listener) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}

/*
 * Notifies a listener when the socket connects or disconnects.
 */
package com.solrino.im.callback;

public interface SocketListener {

    void onSocketConnect();

    void onSocketDisconnect();
}

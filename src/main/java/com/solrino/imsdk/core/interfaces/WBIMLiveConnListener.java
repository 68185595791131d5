package com.solrino.imsdk.core.interfaces;

/**
 * Listener for the state of the long-lived live connection.
 */
public interface WBIMLiveConnListener {
    /**
     * onConnected after connected
     */
    public void onConnected();

    /**
     * onDisconnected after disconnected
     *
     * @param i   error code
     * @param err error message
     */
    public void onDisconnected(int i, String err);
}

/*
 * Base for push worker runnables tied to a WBIMLiveClient. Subclasses supply reconnect, reset and
 * heartbeat scheduling, and DMPushEngine calls reset when it stops or interrupts the uploader.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.services.DMRunnable;

/**
 * BaseRunnable
 */
public abstract class AbstractPushRunnable extends DMRunnable {

    public AbstractPushRunnable(WBIMLiveClient service) {
        super(service);
    }

    public abstract void reConnect();

    public abstract void reset();

    public abstract void scheduleHeartbeat();
}

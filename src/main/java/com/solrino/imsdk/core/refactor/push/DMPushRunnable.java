/*
 * Base for background tasks that need both the live client passed to DMRunnable and the push
 * engine, kept in a field subclasses can use.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.services.DMRunnable;

public abstract class DMPushRunnable extends DMRunnable {

    protected DMPushEngine mPushEngine;

    public DMPushRunnable(WBIMLiveClient dmCoreClient, DMPushEngine engine) {
        super(dmCoreClient);
        mPushEngine = engine;
    }
}

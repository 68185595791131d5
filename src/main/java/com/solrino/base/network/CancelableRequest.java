package com.solrino.base.network;

/**
 * A request that has been handed to the network layer and can still be cancelled.
 */
public interface CancelableRequest {

    void cancel();
}

/*
 * Single-method callback signalling a refresh; implementers decide what reloads.
 */
package com.solrino.group.groupdetail;

public interface RefreshListener {

    void onRefresh();
}

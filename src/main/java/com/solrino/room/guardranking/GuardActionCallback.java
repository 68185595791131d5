/*
 * Callbacks, keyed by user uid, for user info updates, refresh requests and user clicks.
 */
package com.solrino.room.guardranking;

interface GuardActionCallback {

    public void onUserInfoUpdated(long uid, String nickname);

    public void onRefresh();

    void onUserClick(long uid);
}

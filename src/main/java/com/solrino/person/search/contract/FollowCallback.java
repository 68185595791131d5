/*
 * Callback contract that reports a follow result for a given user id.
 */
package com.solrino.person.search.contract;

public interface FollowCallback {

    public void onFollowResult(long uid, int followState, int followOrNot);

}

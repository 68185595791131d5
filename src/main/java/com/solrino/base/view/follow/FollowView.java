/*
 * Lets FollowController read the page name and host state and report follow, unfollow and
 * relation-query results back to the button.
 */
package com.solrino.base.view.follow;

import android.content.Context;

/**
 * FileName: FollowView
 */
public interface FollowView {

    void showToast(int textId);

    Context getContext();

    String getRequestPage();

    boolean isActivityDestroyed();

    void onFollowSuccess(boolean isSuc);

    void onFollowFailure();

    void onFollowResult(boolean follow);

    void onUnfollowFailure();
}

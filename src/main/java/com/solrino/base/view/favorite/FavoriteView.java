/*
 * Lets FavoriteController read the page name and host state and report request results.
 */
package com.solrino.base.view.favorite;

/**
 * FileName: FavoriteView
 */
public interface FavoriteView {

    void showToast(int textId);

    String getRequestPage();

    boolean isActivityDestroyed();

    void onFavoriteSuccess();

    void onFavoriteFailure();
}

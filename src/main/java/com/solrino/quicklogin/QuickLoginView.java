package com.solrino.quicklogin;

/**
 * A page that offers one-tap login: it gets the result of fetching the carrier code (see
 * QLPresenter.getCode).
 */
public interface QuickLoginView {

    /**
     * The carrier answered with the masked number (or token) for the one-tap login.
     */
    default void onGetCodeSuccess(int operator, String token) {
    }

    void onPreGetCodeFailure(int operator, String resultCode, String resultMsg, String logInfo);
}

/*
 * Receives the phone-number step: onStart before a request, then onSuccess or onFailure tagged
 * with a QLPresenter carrier constant.
 */
package com.solrino.quicklogin;

public interface PreCodeCallback {

    void onStart();

    void onSuccess(int operator, String phoneNumber);

    void onFailure(int operator, String errcode,
                   String errMsg, String informationOrExtra);
}

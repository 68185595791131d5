/*
 * Declares what a view offers its presenter: waiting dialogs, toasts by text or resource id, and
 * page ids, plus the ViewStatus state queries.
 */
package com.solrino.base;

/**
 * BaseView
 */
public interface BaseView extends ViewStatus {

    void showWaitingDialog();

    void showWaitingDialog(int stringId);

    void dismissWaitingDialogIfShowing();

    void showToast(String text, int duration);

    void showToast(String text);

    void showToast(int resId, int duration);

    void showToast(int resId);

    String getPageName();

    String getSourcePageId();

    String getCurrentPageId();
}

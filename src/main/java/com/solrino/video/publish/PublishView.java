/*
 * Screen operations a publish view exposes: progress, toasts and messages, submit state, loading
 * dialog, selection count, video mode, selector page, preview refresh and input clearing.
 */
package com.solrino.video.publish;

import com.solrino.base.BaseView;

public interface PublishView extends BaseView {
    public void setProgress(int progress);

    void showToast4(String publish_fail);

    void showMessage(String message, int duration);

    void setSubmitEnabled(boolean isEnabled);

    void showLoadingDialog();

    void setSelectedCount(int count);

    void setVideoMode(boolean videoMode);

    void showSelectorPage();

    void refreshPreview();

    void clearInputs();
}

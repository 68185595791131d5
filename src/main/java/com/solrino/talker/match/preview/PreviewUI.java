/*
 * View contract for the preview screen; the presenter calls showBackground, showPreviewEnd and
 * openCreateQA on it.
 */
package com.solrino.talker.match.preview;

import com.solrino.base.BaseView;

/**
 * View of TalkerPreviewActivity driven by TalkerPreviewPresenter.
 */
public interface PreviewUI extends BaseView {

    void showRecreateTips();

    void requestPermissions();

    void openCreateQA();

    void showBackground(String urlPortrait);

    void showPreviewEnd();
}

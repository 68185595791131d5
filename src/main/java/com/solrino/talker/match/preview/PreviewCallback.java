package com.solrino.talker.match.preview;

/**
 * Callback from the preview fragment to TalkerPreviewActivity.
 */
public interface PreviewCallback {

    /**
     * 点击“重新创建”
     */
    void onRecreateClick();
}

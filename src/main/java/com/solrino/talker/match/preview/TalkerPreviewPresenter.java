package com.solrino.talker.match.preview;

import android.text.TextUtils;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.talker.match.qa.bean.DataQaDetail;

/**
 * Presenter of TalkerPreviewActivity: keeps the data of the finished preview and starts the
 * re-creation of the story.
 */
public class TalkerPreviewPresenter extends BasePresenter<PreviewUI> {

    private DataQaDetail previewData;

    public DataQaDetail getPreviewData() {
        return previewData;
    }

    /**
     * The preview has ended: keeps its data, shows its background and the end layout.
     */
    public void setPreviewData(DataQaDetail previewData) {
        this.previewData = previewData;
        if (getUI() == null) {
            return;
        }
        if (previewData != null && previewData.getDialogMaterialResp() != null
                && previewData.getDialogMaterialResp().getBackPicResource() != null
                && !TextUtils.isEmpty(previewData.getDialogMaterialResp().getBackPicResource().getUrl())) {
            getUI().showBackground(previewData.getDialogMaterialResp().getBackPicResource().getUrl());
        }
        getUI().showPreviewEnd();
    }

    /**
     * 录音权限已就绪，进入创建问答
     */
    public void startCreate() {
        if (getUI() != null) {
            getUI().openCreateQA();
        }
    }
}

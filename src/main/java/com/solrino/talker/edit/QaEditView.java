package com.solrino.talker.edit;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.talker.match.qa.bean.DataQaItemBean;
import com.solrino.talker.match.qa.bean.DataStoryTemplate;

/**
 * The interface Editor view.
 *
 */

public interface QaEditView extends BaseView {


    /**
     * On qa answer updated.
     *
     * @param row   the row
     * @param col   the col
     * @param show  the show
     */
    void onQaAnswerUpdated(int row, int col, boolean show, DataQaItemBean bean);


    /**
     * Called once both the virtual model and the story template have loaded.
     */
    void onDataReady(DataSingleVirtualModel virtualModel, DataStoryTemplate storyTemplate);

    void showUploadResult(String msg);

    /**
     * url is the OSS object key of the uploaded file, not a full address.
     */
    void onDubbingUploaded(String url, String filePath, String fileName, long actorId);

    /**
     * Used for failures both in getting credentials and in the upload itself.
     */
    void showLoadError();

}

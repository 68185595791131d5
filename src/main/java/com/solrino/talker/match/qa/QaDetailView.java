/*
 * Callbacks for a Q&A detail screen: question shown, title image, finished dialog list, branch
 * selection and saved voice.
 */
package com.solrino.talker.match.qa;

import com.solrino.talker.match.qa.bean.DataQaDetail;

import java.util.List;

public interface QaDetailView {

    void onQuestionShown();

    void showTitle(String coverImage);

    void onQaFinished(List<DataQaDetail.DialogRespsBean> dialogRespsBeans);

    void onBranchSelected();

    void onVoiceSaved(String msg);
}

package com.solrino.talker.match.qa;

import com.solrino.talker.match.qa.bean.DataQaDetail;

import java.util.List;

/**
 * Contract for the Q&A detail screen.
 */
public interface QaDetailView {

    void showLoading();

    void setBgPic(String coverImage);

    void showDialogs(List<DataQaDetail.DialogRespsBean> dialogRespsBeans);

    void hideLoading();

    void showError(String msg);
}

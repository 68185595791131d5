/*
 * Contract that MyAnswerPresenter drives: stopping spinners, toggling refresh and load-more,
 * showing the list and showing messages.
 */
package com.solrino.live.tabme.myanswers;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataQuestionBean;

import java.util.List;

public interface MyAnswerView extends BaseView {


	void stopLoading();

	void setRefreshEnabled(boolean bResult);

	void setLoadMoreEnabled(boolean b);

	void showQuestions(List<DataQuestionBean> questions);

	void showMessage(String message);
}

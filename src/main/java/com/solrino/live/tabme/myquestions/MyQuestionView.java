/*
 * Contract that MyQuestionPresenter calls back into, extended with setQuestionType for configuring
 * a tab and getContext for resource lookups.
 */
package com.solrino.live.tabme.myquestions;

import android.content.Context;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataQuestionBean;

import java.util.List;

public interface MyQuestionView extends BaseView {

	void stopLoading();

	void showQuestions(List<DataQuestionBean> questions);

	void setLoadMoreEnabled(boolean b);

	void showMessage(String message);

	void setQuestionType(int questionType);

	void setRefreshEnabled(boolean bResult);

	Context getContext();
}

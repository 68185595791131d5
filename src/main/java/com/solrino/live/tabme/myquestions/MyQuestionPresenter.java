/*
 * Pages one tab's questions from ApiRequests for MyQuestionView, following the same flow as
 * MyAnswerPresenter. refresh restarts at page 1, and loadMore advances only while the view is
 * alive. Failures roll the page back, and results accumulate in questions until page 1 arrives
 * again.
 */
package com.solrino.live.tabme.myquestions;

import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataQuestionList;
import com.solrino.base.bean.response.ResponseQuestionList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.R;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionPresenter extends BasePresenter<MyQuestionView> {

	/**
	 * Set by MyQuestionFragment.buildPresenter right after construction; sent as the third request
	 * argument.
	 */
	private int questionType = 1;
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Always 1 here; sent as the first request argument.
	 */
	private int category = 1;
	private final String logTag = "MyQuestionPresenter";
	private List<DataQuestionBean> questions = new ArrayList<>();

	public void refresh() {
		pageIndex = 1;
		requestQuestions();
	}

	public void loadMore() {
		if (getUI() != null && !getUI().isDestoryed()) {
			pageIndex++;
			requestQuestions();
		}
	}

	private void requestQuestions() {
		ApiRequests.getInstance().getQuestionList(
				category,
				0L,
				questionType,
				pageIndex,
				pageSize,
				MyQuestionFragment.TAG,
				new ResponseCallback() {
					@Override
					public void completed(Object response) {
						handleResponse((ResponseQuestionList) response);
					}

					@Override
					public void failure(Throwable error) {
						// Keeps a failed load-more retryable: failing on page 2 resets pageIndex
						// to 1, so the next loadMore asks for page 2 again.
						if (pageIndex > 1) {
							pageIndex--;
						}
						if (getUI() != null && !getUI().isDestoryed()) {
							getUI().stopLoading();
						}
					}

					public void handleResponse(ResponseQuestionList response) {
						if (getUI() == null || getUI().isDestoryed()) {
							return;
						}
						getUI().stopLoading();
						if (null == response) {
							getUI().showMessage(getString(R.string.get_question_list_failed));
							return;
						}
						DataQuestionList questionList = response.getData();
						if (questionList == null) {
							return;
						}
						List<DataQuestionBean> responseList = questionList.getData();
						if (responseList == null) {
							return;
						}
						// Page 1 replaces the accumulated list; later pages append to it.
						if (pageIndex == 1) {
							questions.clear();
						}
						if (responseList.size() > 0) {
							questions.addAll(responseList);
							getUI().setLoadMoreEnabled(true);
						} else {
							getUI().setLoadMoreEnabled(false);
						}
						// Hands over the same list instance each time, so the view always gets the
						// full accumulated list, not only the new page.
						getUI().showQuestions(questions);
					}
				});
	}


	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}
}

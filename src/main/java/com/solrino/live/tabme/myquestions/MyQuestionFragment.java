/*
 * One tab of the asked-questions pager: a pull-to-refresh list whose contents depend on
 * questionType. The type set before the presenter is built is copied into MyQuestionPresenter.
 * When the first results arrive, the same type picks the QuestionListAdapter branch. As in
 * MyAnswerActivity, a posted setRefreshing(true) starts the refresh state, and onRefresh and
 * onLoadMore forward to the presenter. The presenter answers through MyQuestionView.
 */
package com.solrino.live.tabme.myquestions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class MyQuestionFragment extends BaseMvpFragment implements MyQuestionView, QuestionListAdapter.OnQuestionActionListener, OnRefreshListener, OnLoadMoreListener {
	public static final String TAG = "Android_MyQuestionFragment";
	private SwipeToLoadLayout swipeLayout;
	private ListView listView;
	private View emptyView;
	private QuestionListAdapter adapter;
	/**
	 * Defaults to 3; MyQuestionPagerAdapter sets 3, 2 or 4 for its three tabs.
	 */
	private int questionType = 3;
	private final String logTag = "MyQuestionFragment";

	@Override
	protected Presenter createPresenter() {
		return buildPresenter();
	}


	@Override
	protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// bindViews must precede setListeners, which uses swipeLayout.
		View decorView = inflater.inflate(R.layout.fragment_my_quetion, null);
		bindViews(decorView);
		setListeners();
		AppLog.logLiveCommon(getPageName(), "--onCreateViewExecute--");
		return decorView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void setListeners() {
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		swipeLayout.setRefreshEnabled(true);
		swipeLayout.setLoadMoreEnabled(true);
		swipeLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
			}
		});
	}

	/**
	 * Also fills the empty view with this screen's icon and description. The text comes from
	 * getContext, which falls back to the application context when the fragment is detached.
	 */
	private void bindViews(View decorView) {
		swipeLayout = (SwipeToLoadLayout) decorView.findViewById(R.id.swipeToLoadLayout);
		listView = (ListView) decorView.findViewById(R.id.swipe_target);
		emptyView = decorView.findViewById(R.id.empty_view);
		ImageView ivEmptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
		TextView tvEmptyDes = (TextView) emptyView.findViewById(R.id.empty_tv);
		ivEmptyIcon.setImageResource(R.drawable.icon_empty_dynamic);
		tvEmptyDes.setText(getContext().getString(R.string.my_question_empty_des));
	}
	
	/**
	 * Reads questionType only here. A later setQuestionType still changes the adapter type chosen
	 * on first results, but not the presenter already built.
	 */
	protected MyQuestionPresenter buildPresenter() {
		MyQuestionPresenter presenter = new MyQuestionPresenter();
		presenter.setQuestionType(questionType);
		return presenter;
	}

	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}

	/**
	 * Relies on createPresenter having produced a MyQuestionPresenter.
	 */
	@Override
	public void onRefresh() {
		((MyQuestionPresenter)getPresenter()).refresh();
	}

	@Override
	public void onLoadMore() {
		((MyQuestionPresenter)getPresenter()).loadMore();
	}

	@Override
	public void stopLoading() {
		if (swipeLayout == null) {
			return;
		}
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
		if (swipeLayout.isLoadingMore()) {
			swipeLayout.setLoadingMore(false);
		}
	}

	@Override
	public void setLoadMoreEnabled(boolean b) {
		swipeLayout.setLoadMoreEnabled(b);
	}

	@Override
	public void setRefreshEnabled(boolean bResult) {
		swipeLayout.setRefreshEnabled(bResult);
	}

	/**
	 * The adapter type comes from questionType: 2 selects the answer branch, 4 the refund branch,
	 * and anything else the default branch.
	 */
	@Override
	public void showQuestions(List<DataQuestionBean> questions) {
		if (adapter == null) {
			adapter = new QuestionListAdapter(questionType);
			adapter.setListener(this);
			listView.setAdapter(adapter);
		}
		adapter.setItems(questions);

		if (adapter.getCount() > 0) {
			if (emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showMessage(String message) {
		showToast(message);
	}

	@Override
	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	@Override
	public void onQuestionAction(int action, DataQuestionBean questionBean) {

	}

	@Override
	protected BaseView getUI() {
		return this;
	}

	/**
	 * Falls back to AppManager's context when getActivity() is null, for example before attach or
	 * after detach.
	 */
	@Override
	public Context getContext() {
		return getActivity() == null ? AppManager.getInstance().getContext() : getActivity();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Shows the user's answered questions in a pull-to-refresh list driven by MyAnswerPresenter. After
 * onCreateExecute binds views and listeners, a posted setRefreshing(true) puts the layout into its
 * refresh state. onRefresh and onLoadMore are the only places here that ask the presenter for
 * pages. The presenter answers through MyAnswerView: it stops spinners, toggles load-more and
 * hands over the accumulated list. The title bar's right button opens a rules page through
 * UrlOpener.
 */
package com.solrino.live.tabme.myanswers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.comment.UrlOpener;
import com.solrino.live.tabme.myquestions.QuestionListAdapter;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * My answer list
 */
public class MyAnswerActivity extends BaseMVPActivity implements View.OnClickListener, MyAnswerView, QuestionListAdapter.OnQuestionActionListener, OnRefreshListener, OnLoadMoreListener {

	/**
	 * Passed by MyAnswerPresenter as the tag on every question-list request it sends.
	 */
	public static final String TAG = "Android_MyAnswerActivity";
	private SwipeToLoadLayout swipeLayout;
	private ListView listView;
	private TitleBar titleBar;
	private View emptyView;
	private QuestionListAdapter adapter;
	private final String logTag = "MyAnswerActivity";

	@Override
	protected Presenter createPresenter() {
		return buildPresenter();
	}


	public static void start(Context context) {
		context.startActivity(new Intent(context, MyAnswerActivity.class));
	}

	/**
	 * bindViews must run first, because setListeners dereferences swipeLayout and titleBar.
	 */
	@Override
	protected void onCreateExecute(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_answers);
		bindViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void setListeners() {
		titleBar.setRightOnClickListener(this);

		swipeLayout.setRefreshEnabled(true);
		swipeLayout.setLoadMoreEnabled(true);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		// Posted so the refresh state is set once the layout is attached, rather than in the
		// middle of onCreate.
		swipeLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(true);
			}
		});
	}

	private void bindViews() {
		swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		listView = (ListView) findViewById(R.id.swipe_target);
		titleBar = (TitleBar) findViewById(R.id.tb_my_answer_bar);
		emptyView = findViewById(R.id.empty_view);
	}
	
	/**
	 * Returns a presenter with default paging. onRefresh and onLoadMore cast getPresenter() to
	 * this type, so an override must still return a MyAnswerPresenter.
	 */
	protected MyAnswerPresenter buildPresenter() {
		MyAnswerPresenter presenter = new MyAnswerPresenter();
		return presenter;
	}


	/**
	 * Returns without effect if the views are not bound yet. Otherwise it clears whichever of the
	 * refresh or load-more spinners is running, so one call covers both paths.
	 */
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
	public void setRefreshEnabled(boolean bResult) {
		swipeLayout.setRefreshEnabled(bResult);
	}


	@Override
	public void setLoadMoreEnabled(boolean enabled) {
		swipeLayout.setLoadMoreEnabled(enabled);
	}

	/**
	 * Creates the adapter lazily on the first result and afterwards only swaps its items. The
	 * empty view appears when there are no rows, for example a first page with zero answers, and
	 * is hidden once any row exists.
	 */
	@Override
	public void showQuestions(List<DataQuestionBean> questions) {
		if (adapter == null) {
			// list type 2: my answers
			adapter = new QuestionListAdapter(2);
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
	public void onQuestionAction(int action, DataQuestionBean questionBean) {

	}

	@Override
	public void onRefresh() {
		((MyAnswerPresenter)getPresenter()).refresh();
	}

	@Override
	public void onLoadMore() {
		((MyAnswerPresenter)getPresenter()).loadMore();
	}

	@Override
	protected BaseView getUI() {
		return this;
	}
	
	/**
	 * Only the title bar's right text view (tv_right) is handled; every other id falls through to
	 * default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				UrlOpener.openUrl(this, "https://question-rules.example/rule");
				break;
			default:
				break;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

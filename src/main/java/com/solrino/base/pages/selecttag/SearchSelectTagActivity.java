/*
 * Screen for picking a group: it shows joined and recommended groups as flow tag layouts, runs a
 * keyword search through SelectTagPresenter, and returns the chosen group as the activity result.
 * onCreateExecute finds the views, then binds listeners, then builds the adapters and asks the
 * presenter for recommendations. The presenter calls back through the SearchSelectTagView methods.
 * Search results and the empty state live in the swipe layout, which is shown over the
 * recommendation scroll view. Scrolling either list fades in the search bar background, and
 * clearing the input or showing new results resets it.
 */
package com.solrino.base.pages.selecttag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataRecommendTagList;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.UxinScrollView;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.library.utils.density.DensityUtils;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class SearchSelectTagActivity extends BaseMVPActivity implements
		TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, SearchSelectTagView,
		GroupSelectAdapter.OnGroupSelectListener, OnLoadMoreListener {
	
	// 搜索输入框
	private EditText searchInput;
	// 清空内容按钮
	private View clearContentView;
	// 取消按钮
	private View cancelView;

	// 搜索结果显示
	private View searchHeaderView;
	// 我的群标题
	private View joinedGroupHeaderView;

	private FlowTagLayout searchTagLayout;
	// 搜索结果刷新控件
	private SwipeToLoadLayout swipeLayout;
	// 搜索结果
	private RecyclerView resultRecyclerView;
	// 搜索适配器
	private GroupSelectAdapter resultAdapter;
	// 推荐文字
	private TextView recommendTitleView;
	// 已加入的群
	private FlowTagLayout joinedGroupTagLayout;
	// 推荐标签
	private FlowTagLayout recommendTagLayout;
	// 已加入群adapter
	private JoinedGroupTagAdapter joinedGroupAdapter;
	// 推荐标签adapter
	private JoinedGroupTagAdapter recommendAdapter;
	// 搜索结果为空提示
	private View searchEmptyView;
	// 未加入任何群时提示
	private View joinedGroupEmptyView;
	
	private UxinScrollView scrollView;
	/**
	 * Scroll distance in pixels at which the search bar background becomes fully opaque; it is set
	 * in initTagLists.
	 */
	private float threshold;
	/**
	 * Last value passed to updateAlphaByScroll, or 0 after resetAlpha.
	 */
	private int scrollY;
	
	private View searchEditZone;
	private View inputBackground;
	
	public static final String LOG_TAG = "Android_SearchSelectTagActivity";
	public static final String TAG_RESULT_KEY = "tag_result_key";
	public static final String TAG_EXCEPTION_KEY = "SearchSelectTagActivity_tag_exception";

	/**
	 * The caller reads the picked DataGroup from the result extras under TAG_RESULT_KEY when the
	 * result is RESULT_OK.
	 */
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SearchSelectTagActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreateExecute(Bundle savedInstanceState) {
		// findViews must run before the other two steps, since both use the fields it fills.
		setContentView(R.layout.activity_search_select_tag);
		findViews();
		bindListeners();
		initTagLists();
	}

	private void bindListeners() {
		searchInput.addTextChangedListener(this);
		searchInput.setOnEditorActionListener(this);
		clearContentView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		// Pull-to-refresh stays off. Load-more starts disabled and is switched on only when
		// onLoadMoreComplete reports more pages.
		swipeLayout.setRefreshEnabled(false);
		swipeLayout.setRefreshing(false);
		swipeLayout.setLoadMoreEnabled(false);
		swipeLayout.setOnLoadMoreListener(this);
		scrollView.setScrollViewListener(new UxinScrollView.ScrollListener() {
		    @Override
		    public void onScrolled(UxinScrollView scrollView, int x, int y, int oldx, int oldy) {
				// The scroll view reports its absolute y offset, so the alpha follows how far the
				// page is scrolled.
				updateAlphaByScroll(y);
			}
		});
		
		resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The recycler reports the per-event delta dy, not an accumulated offset.
				updateAlphaByScroll(dy);
			}
		});
	}

	private void initTagLists() {
		joinedGroupAdapter = new JoinedGroupTagAdapter(this);
		joinedGroupAdapter.setOnItemClickListener(new JoinedGroupTagAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				DataGroup group = (DataGroup) joinedGroupAdapter.getItem(position);
				// Id -1 is the load-more entry that showRecommendTags appends, so it asks for more
				// joined groups instead of finishing.
				if (group.getId() == -1) {
					((SelectTagPresenter) getPresenter()).loadMoreRecommendTags();
				} else {
					finishWithGroup(group);
				}
			}
		});
		joinedGroupTagLayout.setTagAdapter(joinedGroupAdapter);
		// The same adapter class serves recommended groups; no load-more entry is added to this
		// list, so every click returns a group.
		recommendAdapter = new JoinedGroupTagAdapter(this);
		recommendAdapter.setOnItemClickListener(new JoinedGroupTagAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				DataGroup group = (DataGroup) recommendAdapter.getItem(position);
				finishWithGroup(group);
			}
		});
		recommendTagLayout.setTagAdapter(recommendAdapter);
		((SelectTagPresenter) getPresenter()).loadRecommendTags();
		// For example, 44dp is 132px at density 3.
		threshold = DensityUtils.dp2px(this, 44);
	}

	private void findViews() {
		searchInput = (EditText) findViewById(R.id.et_search_input);
		clearContentView = findViewById(R.id.iv_search_clear_content);
		cancelView = findViewById(R.id.tv_search_cancel);
		swipeLayout = findViewById(R.id.stl_searc_result);
		resultRecyclerView = findViewById(R.id.swipe_target);
		resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		recommendTitleView = findViewById(R.id.tv_recommend_text);
		joinedGroupTagLayout = findViewById(R.id.fl_my_group);
		recommendTagLayout = findViewById(R.id.fl_recommend_tags);
		searchEmptyView = findViewById(R.id.search_empty_view);
		joinedGroupEmptyView = findViewById(R.id.joined_group_empty_view);

		// Both empty views come from a shared layout; here they get a white background plus their
		// own icon or message.
		searchEmptyView.setBackgroundResource(R.color.white);
		joinedGroupEmptyView.setBackgroundResource(R.color.white);
		ImageView emptyIcon = searchEmptyView.findViewById(R.id.empty_icon);
		emptyIcon.setImageResource(R.drawable.icon_empty_search_results);
		TextView emptyTv = joinedGroupEmptyView.findViewById(R.id.empty_tv);
		emptyTv.setText(getString(R.string.select_group_no_joined_group));

		scrollView = findViewById(R.id.sl_recommend_and_joined_group);
		searchEditZone = findViewById(R.id.bg_search_edit_zone);
		inputBackground = findViewById(R.id.bg_input);
	}

	@Override
	protected Presenter createPresenter() {
		// newPresenter is protected, so a subclass can override it to supply a different
		// SelectTagPresenter.
		return newPresenter();
	}

	protected SelectTagPresenter newPresenter() {
		return new SelectTagPresenter();
	}

	@Override
	protected BaseView getUI() {
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clearing the text also hides the result area and resets the header alpha, which returns
		// the screen to the recommendation lists.
		if (id == R.id.iv_search_clear_content) {
			// 清除内容按钮
			searchInput.setText("");
			hideSearchView();
			resetAlpha();
		} else if (id == R.id.tv_search_cancel) {
			// 退出按钮
			finish();
		}
	}

	private void hideSearchView() {
		// The empty view is hidden only when the result container was visible.
		if (swipeLayout.getVisibility() == View.VISIBLE) {
			swipeLayout.setVisibility(View.GONE);
			searchEmptyView.setVisibility(View.GONE);
		}
	}

	private void showSearchView() {
		if (swipeLayout.getVisibility() != View.VISIBLE) {
			swipeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is visible only while the input has text.
		if (TextUtils.isEmpty(s.toString())) {
			clearContentView.setVisibility(View.GONE);
		} else if (clearContentView.getVisibility() != View.VISIBLE) {
			clearContentView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action starts a query, but the method returns true for every action, so
		// all editor actions are consumed.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 软键盘点击了搜索
			// Outer whitespace is trimmed and every remaining space is removed, so " a b " becomes
			// "ab". The pattern matches the plain space character only.
			String key = searchInput.getText().toString().trim().replaceAll(" ",
					"");
			((SelectTagPresenter) getPresenter()).searchTags(key);
			hideKeyboardDelayed();
		}
		return true;
	}

	/**
	 * A single shared Runnable lets removeCallbacks cancel a pending hide.
	 */
	private Runnable hideKeyboardTask = new Runnable() {
		@Override
		public void run() {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	private void hideKeyboardDelayed() {
		// Removing before posting means repeated searches within 100 ms leave only one pending
		// hide.
		searchInput.removeCallbacks(hideKeyboardTask);
		searchInput.postDelayed(hideKeyboardTask, 100);
	}

	@Override
	public void onLoadMore() {
		((SelectTagPresenter) getPresenter()).loadMoreSearchTags();
	}

	@Override
	public void showRecommendTags(DataRecommendTagList recommendList) {
		if (joinedGroupAdapter != null) {
			List<DataTag> myGroups = recommendList.getJoinGroup();
			// With no joined groups the layout is hidden, and the adapter keeps any items it
			// already had.
			if (myGroups != null && myGroups.size() > 0) {
				if (recommendList.myGroupIsMore()) {
					DataTag loadAllGroupItem = new DataTag();
					loadAllGroupItem.setName(getString(R.string.load_more));
					loadAllGroupItem.setId(-1);
					// The entry is appended to the list taken from the response, so that list
					// object is modified.
					myGroups.add(loadAllGroupItem);
				}
				// A non-empty adapter means this is a later page. The current last item, which is
				// the load-more entry when the previous page had more, is dropped before the new
				// page is appended. For example, [A, B, more] plus [C, D, more] gives [A, B, C, D,
				// more].
				if (joinedGroupAdapter.getItems().size() > 0) {
					joinedGroupAdapter.removeItem(joinedGroupAdapter.getCount() - 1);
					joinedGroupAdapter.getItems().addAll(myGroups);
					joinedGroupAdapter.notifyDataSetChanged();
				} else {
				joinedGroupAdapter.setItems(myGroups);
			}
				joinedGroupTagLayout.setVisibility(View.VISIBLE);
			} else {
				joinedGroupTagLayout.setVisibility(View.GONE);
			}
		} else {
			joinedGroupTagLayout.setVisibility(View.GONE);
		}
		if (recommendAdapter != null) {
			List<DataTag> otherGroups = recommendList.getData();
			if (otherGroups != null && otherGroups.size() > 0) {
				// The recommended list is replaced on each call, not appended, and its title is
				// shown or hidden together with it.
				recommendAdapter.setItems(otherGroups);
				recommendTagLayout.setVisibility(View.VISIBLE);
			recommendTitleView.setVisibility(View.VISIBLE);
			} else {
				recommendTagLayout.setVisibility(View.GONE);
			recommendTitleView.setVisibility(View.GONE);
		}
		} else {
			recommendTagLayout.setVisibility(View.GONE);
		recommendTitleView.setVisibility(View.GONE);
	}
	}

	@Override
	public void showSearchResults(List<DataTag> groups) {
		// New results always reset the header alpha, including when there are no results.
		resetAlpha();
		// Null and empty lists both go to the empty state, which also clears results shown
		// earlier.
		if (groups == null) {
			showEmptyView(true);
			return;
		}
		if (groups.size() <= 0) {
			showEmptyView(true);
			return;
		} else {
			showEmptyView(false);
		}
		// The result adapter is created lazily on the first non-empty result and reused
		// afterwards.
		if (resultAdapter == null) {
			resultAdapter = new GroupSelectAdapter(this);
			resultAdapter.setOnGroupSelectListener(this);
			resultRecyclerView.setAdapter(resultAdapter);
		}
		resultAdapter.setItems(groups);
	}

	@Override
	public void showJoinedGroupList(boolean hasGroup) {
		if (hasGroup) {
			joinedGroupTagLayout.setVisibility(View.VISIBLE);
			joinedGroupEmptyView.setVisibility(View.GONE);
		} else {
			joinedGroupTagLayout.setVisibility(View.GONE);
			joinedGroupEmptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showEmptyView(boolean isEmpty) {
		// Any load-more spinner is stopped. The result container is made visible in both cases, so
		// the empty view appears inside the search area.
		swipeLayout.setLoadingMore(false);
		if (isEmpty) {
			searchEmptyView.setVisibility(View.VISIBLE);
			if (resultAdapter != null) {
				resultAdapter.clearItems();
			}
		} else {
			searchEmptyView.setVisibility(View.GONE);
		}
		swipeLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGroupSelected2(DataGroup group) {
		finishWithGroup(group);
	}

	@Override
	public void onGroupSelected(DataGroup group) {
		finishWithGroup(group);
	}
	
	public void finishWithGroup(DataGroup group) {
		// Any exception while building the result is logged and the activity still finishes in the
		// finally block. In that case setResult may not have run, and the caller gets the default
		// result code.
		try {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable(TAG_RESULT_KEY, group); 
			data.putExtras(bundle);
			setResult(Activity.RESULT_OK, data);
		} catch(Exception e) {
			DataLogcenterM log = LogEventFactory.androidExceptionEvent(TAG_EXCEPTION_KEY, e.toString());
			LogReportManager.getInstance().addLog(log);
		} finally {
			finish();
		}
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
	}
	
	@Override
	public void onLoadMoreComplete(boolean hasMore) {
		// Passing false turns load-more off until a later call passes true.
		if (swipeLayout != null) {
			swipeLayout.setLoadingMore(false);
			swipeLayout.setLoadMoreEnabled(hasMore);
		}
	}

	public void updateAlphaByScroll(int dy) {
		// alpha = dy / threshold, capped at 1. With a threshold of 132px, 66 gives 0.5 and 200
		// gives 1.
		scrollY = dy;
		float alpha = ((float) scrollY) / threshold;
		if (alpha > 1) {
			alpha = 1;
		}
		searchEditZone.setAlpha(alpha);
		inputBackground.setAlpha(alpha);
	}
	
	public void resetAlpha(){
		scrollY = 0;
		searchEditZone.setAlpha(0.0f);
		inputBackground.setAlpha(0.0f);
	}
}

/*
 * Runs the search screen as the view half of an MVP pair. It builds and wires the views, then
 * forwards user actions to a SearchPresenter: typing, the keyboard search key, the tip line, tag
 * and hot-word taps, and history deletion. The presenter calls back through the SearchView methods
 * to fill in history, hot words, banner ads, hot groups, category labels, a live-room lane and
 * per-type result lists. The shared state is the last searched keyword plus the keyword passed in
 * at launch. When the box is empty, the launch keyword is searched instead, and it decides the
 * reported search type.
 */
package com.solrino.person.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.AnalyticsPage;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.banner.BannerView;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.ScreenSize;
import com.solrino.base.banner.BannerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLivingRoom;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.HotWordDataBean;
import com.solrino.base.exposure.ExposureTracker;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.base.view.decoration.SpacingDecoration;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.CategoryLabelAdapter;
import com.solrino.base.view.tag.adapter.DataTagAdapter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.person.R;
import com.solrino.person.history.HistoryActivity;
import com.solrino.person.search.adapter.HotWordAdapter;
import com.solrino.person.search.adapter.SearchLaneAdapter;
import com.solrino.person.search.adapter.TagGroupAdapter;
import com.solrino.person.search.contract.SearchView;
import com.solrino.person.search.presenter.SearchPresenter;
import com.solrino.person.search.view.SearchListLayout;
import com.solrino.person.view.FoldFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own view, click listener, editor-action listener, analytics page and
 * live-lane click listener, so one instance receives every callback wired in initViews and
 * initListeners.
 */
public class SearchActivity extends BaseMVPActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        AnalyticsPage, SearchLaneAdapter.LiveRoomClickListener, SearchView {

    /**
     * createPresenter delegates to this protected factory, so a subclass can override it. Every
     * cast to SearchPresenter in this class depends on the returned presenter being of that type.
     */
    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    private static final String LOG_TAG = "SearchActivity";
    private static final boolean DEBUG = false;


    /**
     * Starts the screen with no keyword. When the caller is a UxaPageProvider, its page id is
     * passed along under "key_source_page".
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    /**
     * Same as launch, but also puts the keyword under "searchTxt". initViews reads it back into
     * initialKeyword and shows it as the hint and the tip text.
     */
    public static void launchWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchTxt", keyword);
        if (context instanceof UxaPageProvider) {
            intent.putExtra("key_source_page", ((UxaPageProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * The layout must be set before initViews, whose findViewById lookups depend on it.
     * initListeners must come after initViews, because it attaches to fields that initViews
     * assigns, such as searchInput, clearButton and hotSearchAdapter.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_list);

        initViews();
        initListeners();
    }

    /**
     * Holds the live-room result list that showLiveRoomResults last created. showNoResult detaches
     * it but keeps the reference.
     */
    private SearchListLayout liveRoomListLayout;

    private View liveLaneLayout;
    private View moreView;
    private TextView liveLaneTitle;
    private RecyclerView livingLaneRecycler;
    private SearchLaneAdapter livingLaneAdapter;

    private View searchEditZone;
    private View inputBackground;
    private EditText searchInput;
    private View clearButton;
    private View searchTipLayout;
    private TextView searchTipText;

    /**
     * History tags are rebuilt by showSuggestions and emptied by clearResults. onSearchStart folds
     * them.
     */
    private FoldFlowLayout historyFlowLayout;
    private TagGroupAdapter historyAdapter;
    private LinearLayout historyTitleLayout;
    private ImageView historyDeleteButton;
    private NestedScrollView scrollContainer;
    private LinearLayout searchContainer;

    private BannerView<DataAdv> bannerView;
    private TextView recommendTitle;

    private RecyclerView hotSearchRecycler;
    private HotWordAdapter hotSearchAdapter;

    private TextView hotGroupTitle;
    private FlowTagLayout hotGroupLayout;
    private DataTagAdapter hotGroupAdapter;

    private TextView hotLabelTitle;
    private FlowTagLayout hotLabelLayout;
    private CategoryLabelAdapter hotLabelAdapter;

    /**
     * Result lists for the other two types, created fresh on each show call and detached by
     * showNoResult.
     */
    private SearchListLayout novelListLayout;
    private SearchListLayout radioListLayout;

    /**
     * Keyword passed at launch. It can become null, because getStringExtra returns null when the
     * extra is missing, so every check on it goes through TextUtils.isEmpty.
     */
    private String initialKeyword = "";
    /**
     * Last searched word. It is set by performSearch, history taps and showErrorMessage, and is
     * read by the click reports and getSearchWord.
     */
    private String keyword = "";


    /**
     * Codes returned by getSearchType: SAME when the searched word equals the launch keyword, NEW
     * in every other case.
     */
    private static final String SEARCH_TYPE_SAME = "1";
    private static final String SEARCH_TYPE_NEW = "2";

    /**
     * Hands the base activity the id of the linear container that the result lists are appended
     * to.
     */
    @Override
    protected int getScrollContentViewId() {
        return R.id.ll_search_container;
    }

    private void initViews() {
        FrameLayout containerLayout = findViewById(R.id.container_ll);
        // The presenter may return an extra view, which is added full size below a 44 dp top
        // margin and starts hidden. A null return adds nothing.
        View welfareView = ((SearchPresenter) getPresenter()).createView();
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = DensityUtils.dip2px(this, 44f);
        if (welfareView != null) {
            containerLayout.addView(welfareView, params);
            welfareView.setVisibility(View.GONE);
        }

        searchInput = findViewById(R.id.et_search_input);
        clearButton = findViewById(R.id.iv_search_clear_content);
        searchEditZone = findViewById(R.id.bg_search_edit_zone);
        inputBackground = findViewById(R.id.bg_input);

        searchTipLayout = findViewById(R.id.ll_search_tip);
        searchTipText = findViewById(R.id.tv_search_tip);
        historyFlowLayout = findViewById(R.id.fl_history_search_tag);
        // 历史搜索
        historyAdapter = new TagGroupAdapter();
        historyFlowLayout.setTagAdapter(historyAdapter);

        historyTitleLayout = findViewById(R.id.ll_history_search_title);
        historyDeleteButton = findViewById(R.id.iv_history_search_delete);

        scrollContainer = findViewById(R.id.sv_search_container);

        // 推荐-热搜
        hotSearchRecycler = findViewById(R.id.recycler_hot_search);
        hotSearchAdapter = new HotWordAdapter(this);
        // Two-column hot-word grid. This 15 dp spacing decoration comes on top of the 10 dp one
        // that setupRecycler adds, so the recycler ends up with two spacing decorations.
        hotSearchRecycler
                .addItemDecoration(new GridSpacingDecoration(2, DensityUtils.dip2px(this, 15.0f), 0.0f, false));
        setupRecycler(hotSearchRecycler, 2, hotSearchAdapter);

        // 推荐-大家都在搜
        recommendTitle = findViewById(R.id.search_recommend_title);
        bannerView = findViewById(R.id.banner_view);
        bannerView.setAdapter(new BannerAdapter(this, getPageName()));

        hotGroupTitle = findViewById(R.id.tv_hot_search_group);
        hotGroupLayout = findViewById(R.id.fl_hot_search_group);
        hotGroupAdapter = new DataTagAdapter(getPageName());
        hotGroupAdapter.setTextColorRes(R.color.color_E627292B);
        hotGroupAdapter.setTextSize(13F);
        hotGroupLayout.setTagAdapter(hotGroupAdapter);

        hotLabelTitle = findViewById(R.id.tv_hot_search_label);
        hotLabelLayout = findViewById(R.id.fl_hot_search_label);
        hotLabelAdapter = new CategoryLabelAdapter(getPageName());
        hotLabelAdapter.setTextColorRes(R.color.color_E627292B);
        hotLabelAdapter.setTextSize(13F);
        hotLabelLayout.setTagAdapter(hotLabelAdapter);

        searchContainer = findViewById(R.id.ll_search_container);

        // 搜索无 前几名直播
        liveLaneLayout = findViewById(R.id.rl_hot_living_lane);
        liveLaneTitle = findViewById(R.id.tv_title);
        moreView = findViewById(R.id.tv_more);
        livingLaneRecycler = findViewById(R.id.rv_living_lane);
        // The live lane scrolls horizontally in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        livingLaneRecycler.setLayoutManager(manager);
        livingLaneAdapter = new SearchLaneAdapter(this);
        livingLaneAdapter.setClickListener(this);
        // Spacing is added only if no decoration exists yet, so the lane never gets a duplicate.
        // For example, with ONE_DP at 3 px, top is 36 px and left is 30 px.
        if (livingLaneRecycler.getItemDecorationCount() == 0) {
            int top = 12 * ScreenSize.ONE_DP;
            int left = 10 * ScreenSize.ONE_DP;
            livingLaneRecycler.addItemDecoration(new SpacingDecoration(left, top, top, 0, top, 0));
        }
        livingLaneRecycler.setAdapter(livingLaneAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            initialKeyword = intent.getStringExtra("searchTxt");
            // With a launch keyword, it becomes the hint and the tip line shows it before the user
            // types anything.
            if (!TextUtils.isEmpty(initialKeyword)) {
                searchInput.setHint(initialKeyword);
                searchTipLayout.setVisibility(View.VISIBLE);
                searchTipText.setText(String.format(getString(R.string.format_double_quotation_marks), initialKeyword));

                // Focus and keyboard display are posted to the input with a 200 ms delay, so they
                // run after onCreate has returned rather than inline.
                searchInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchInput.requestFocus();
                        KeyboardUtils.showKeyboard(SearchActivity.this, searchInput);
                    }
                }, 200);
            }
        }

        // Tapping a hot group adds its name to history and reloads the history list, opens that
        // group's detail, and then reports two click events carrying the group id.
        hotGroupAdapter.setItemClickListener(new DataTagAdapter.OnTagItemClickListener() {
            @Override
            public void onTagItemClick(View view, DataTag dataTag) {
                if (dataTag != null) {
                    EventTracker.trackEvent(SearchActivity.this, "click_search_featured");

                    ((SearchPresenter) getPresenter()).addHistory(dataTag.getName());
                    ((SearchPresenter) getPresenter()).loadHistory();
                    ServiceLocator.getInstance().getGroupModuleService().openGroupDetail(SearchActivity.this, dataTag.getId());

                    HashMap<String, String> map = new HashMap<>();
                    map.put("group", String.valueOf(dataTag.getId()));
                    Analytics.reportEvent("default", "click_search_hotgroup", "1", map, "search",
                            Analytics.getSourcePage(SearchActivity.this));

                    HashMap<String, String> hashMap = new HashMap<>(2);
                    hashMap.put("Um_Key_groupID", String.valueOf(dataTag.getId()));
                    EventTracker.reportEventWithParams(SearchActivity.this, "Um_Event_click_hotgroup", hashMap);
                }
            }
        });
        // Same flow for category labels: add to history, reload, open the label detail, then
        // report one event with the label id.
        hotLabelAdapter.setItemClickListener(new CategoryLabelAdapter.OnLabelClickListener() {
            @Override
            public void onLabelClick(View view, DataCategoryLabel data) {
                if (data != null) {
                    EventTracker.trackEvent(SearchActivity.this, "click_search_featured");

                    ((SearchPresenter) getPresenter()).addHistory(data.getName());
                    ((SearchPresenter) getPresenter()).loadHistory();
                    ServiceLocator.getInstance().getGroupModuleService().openLabelDetail(SearchActivity.this, data.getId());

                    HashMap<String, String> hashMap = new HashMap<>(2);
                    hashMap.put("Um_Key_labelID", String.valueOf(data.getId()));
                    EventTracker.reportEventWithParams(SearchActivity.this, "Um_Event_click_label", hashMap);
                }
            }
        });
    }

    /**
     * A null recycler makes this a no-op, and a null adapter skips only setAdapter. Disabling
     * nested scrolling lets the surrounding NestedScrollView scroll the grid together with the
     * rest of the page. Every call adds a 10 dp spacing decoration.
     */
    private void setupRecycler(RecyclerView recycler, int spanCount, FooterRecyclerAdapter adapter) {
        if (recycler == null) {
            return;
        }
        recycler.setLayoutManager(new GridLayoutManager(this, spanCount));
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        if (adapter != null) {
            recycler.setAdapter(adapter);
        }
        recycler.addItemDecoration(
                new GridSpacingDecoration(spanCount, DensityUtils.dip2px(this, 10), 0, false));
    }


    private void initListeners() {
        // The watcher keeps the tip line and the clear button in step with the text. Clicks on the
        // views below all route to this activity's onClick, which tells them apart by id.
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        findViewById(R.id.iv_watch_history).setOnClickListener(this);
        searchTipLayout.setOnClickListener(this);
        historyDeleteButton.setOnClickListener(this);

        hotSearchAdapter.setItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null item at the tapped position is ignored. Otherwise the presenter both
                // handles the tap and reports it.
                HotWordDataBean bean = hotSearchAdapter.getItem(position);
                if (bean != null) {
                    ((SearchPresenter) getPresenter()).onHotWordClick(bean);

                    //上报搜索界面热搜词点击事件
                    ((SearchPresenter) getPresenter()).reportHotWordClick(bean);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the search bar backgrounds in over the first 255 px of scroll. For
                // example, scrollY 51 gives alpha 0.2, and any scrollY of 255 or more gives full
                // opacity.
                float percent;
                if (scrollY < 255) {
                    percent = scrollY / 255F;
                } else {
                    percent = 1F;
                }
                searchEditZone.setAlpha(percent);
                inputBackground.setAlpha(percent);
            }
        });

        // The lane's "more" link opens the full live-room list and reports a click with fixed
        // corridor module fields, the same fields reportLiveRoomsExposed sends.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getInstance().getPersonModuleService().openLiveRoomList(SearchActivity.this);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("module_name", "corridor");
                hashMap.put("module_index", "0");
                hashMap.put("module_id", "0");
                AnalyticsTracker.getInstance().newEvent("consume", "live_corridor_more_click")
                        .eventType("1")
                        .currentPage(getCurrentPageId())
                        .sourcePage(getSourcePageId())
                        .extraData(hashMap)
                        .report();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. An id not matched below is ignored.
        int i = v.getId();
        if (i == R.id.iv_search_clear_content) {
            // Emptying the text fires searchTextWatcher, which hides the clear button and resets
            // the tip. History is then reloaded, content is hidden, and the screen display is
            // reported again.
            searchInput.setText("");
            resetSearchState();
            ((SearchPresenter) getPresenter()).reportSearchShow();

        } else if (i == R.id.tv_search_cancel) {
            // The keyboard is hidden against the input before finish, while the activity is still
            // in its normal state.
            KeyboardUtils.hideKeyboard(SearchActivity.this, searchInput);
            finish();
            EventTracker.reportEvent(this, "click_search_cancel");

        } else if (i == R.id.iv_history_search_delete) {
            showClearHistoryDialog();
            EventTracker.reportEvent(this, "remove_search_history");

        } else if (i == R.id.et_search_input) {
            // Tapping the input returns the screen to its history and recommendation state by
            // reloading history and hiding content.
            resetSearchState();
            EventTracker.reportEvent(this, "click_index_search");

        } else if (i == R.id.ll_search_tip) {
            // Tapping the tip line runs the same search as the keyboard's search key.
            performSearch();

        } else if (i == R.id.iv_watch_history) {
            HistoryActivity.start(this);
            EventTracker.reportEvent(this, "click_search_visit_history");

        }
    }

    /**
     * History is cleared only after the dialog is confirmed. The historyAdapter guard always
     * passes once initViews has run, because initViews sets it unconditionally.
     */
    private void showClearHistoryDialog() {
        if (historyAdapter != null) {
            new CommonDialog(this).hideTitle().setContentText(R.string.search_dialog_message)
                    .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            ((SearchPresenter) getPresenter()).clearHistory();
                        }
                    }).show();
        }
    }

    @Override
    protected void onResume() {
        // Each time the screen returns, banner auto-play restarts (only if the banner is visible),
        // history is folded, and the display is reported.
        super.onResume();
        resumeBanner();

        onSearchStart();

        ((SearchPresenter) getPresenter()).reportSearchShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseBanner();
    }

    /**
     * onTextChanged works on trimmed text, while afterTextChanged checks the raw text. So input of
     * only spaces shows the clear button, but the tip falls back to the launch keyword or hides.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString().trim();
            // An empty box shows the tip for the launch keyword if there is one, otherwise hides
            // it. Typing "  ab " shows the tip for "ab".
            if (TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(initialKeyword)) {
                    searchTipLayout.setVisibility(View.GONE);
                } else {
                    searchTipLayout.setVisibility(View.VISIBLE);
                    searchTipText
                            .setText(String.format(getString(R.string.format_double_quotation_marks), initialKeyword));
                }
            } else {
                searchTipLayout.setVisibility(View.VISIBLE);
                searchTipText.setText(String.format(getString(R.string.format_double_quotation_marks), text));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button hides for empty text and is set visible only when it is not already
            // visible.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else if (clearButton.getVisibility() != View.VISIBLE) {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 处理软键盘里面的搜索按钮事件
     *
     * @see TextView.OnEditorActionListener#onEditorAction(TextView, int, KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEARCH starts a search, but every action id returns true, so the editor
        // treats all actions as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
        }
        return true;
    }

    /**
     * Hides the keyboard, then takes the trimmed input as the keyword. For example, launched with
     * "cat" and the box left empty, the keyword becomes "cat", it is written into the box, and the
     * type reported is "1". Typing "dog" instead reports "2". If both the input and the launch
     * keyword are empty, an empty keyword still goes to the presenter.
     */
    private void performSearch() {
        KeyboardUtils.hideKeyboard(SearchActivity.this, searchInput);

        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(initialKeyword)) {
            keyword = initialKeyword;
            // Writing the fallback into the box goes through showErrorMessage, which also fires
            // the text watcher and moves the cursor to the end.
            showErrorMessage(keyword);
        }
        ((SearchPresenter) getPresenter()).search(keyword);
        //上报搜索界面按钮点击事件
        ((SearchPresenter) getPresenter()).reportSearchButtonClick(keyword, getSearchType());
        reportSearchButtonClick();
    }

    /**
     * Reports the button click with whatever keyword performSearch has just settled on, so it must
     * run after keyword is assigned.
     */
    private void reportSearchButtonClick() {
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put("search_word", keyword);
        EventTracker.reportEventWithParams(this, "click_search_button", hashMap);
    }

    /**
     * Reloads history first and then asks the presenter to hide the current content.
     */
    private void resetSearchState() {
        ((SearchPresenter) getPresenter()).loadHistory();
        ((SearchPresenter) getPresenter()).hideContent();
    }

    /**
     * Each word is wrapped in a DataGroup that has only its name set. A null or empty list changes
     * nothing, so earlier history views stay as they were until clearResults hides them.
     */
    @Override
    public void showSuggestions(List<String> words) {
        // 历史搜索记录
        if (words != null && words.size() != 0) {
            historyTitleLayout.setVisibility(View.VISIBLE);
            historyFlowLayout.setVisibility(View.VISIBLE);
            final List<DataGroup> groups = new ArrayList<>();
            for (int i = 0; i < words.size(); i++) {
                DataGroup dataGroup = new DataGroup();
                dataGroup.setName(words.get(i));
                groups.add(dataGroup);
            }
            historyAdapter.setItems(groups);
            // The listener is replaced on every call and captures this call's groups list, so
            // positions always index into the latest history. A tap searches that word, fills the
            // box with it and reports the tap.
            historyAdapter.setListener(new TagGroupAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position) {
                    if (groups.get(position) != null) {
                        keyword = groups.get(position).getName();
                        KeyboardUtils.hideKeyboard(SearchActivity.this, searchInput);
                        ((SearchPresenter) getPresenter()).search(keyword);
                        showErrorMessage(keyword);

                        reportHistoricalSearch(keyword);

                        // 友盟事件
                        EventTracker.reportEvent(SearchActivity.this, "Um_Event_click_search_history");
                    }
                }
            });
        }
    }

    /**
     * Empties the history tags and hides both the history title and the tag area.
     */
    @Override
    public void clearResults() {
        if (historyAdapter != null) {
            historyAdapter.clearItems();
            historyTitleLayout.setVisibility(View.GONE);
            historyFlowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHotWords(List<HotWordDataBean> hotWords) {
        // With no hot words, the recommend title and grid are hidden and the adapter keeps its old
        // data.
        if (hotWords == null || hotWords.size() == 0) {
            recommendTitle.setVisibility(View.GONE);
            hotSearchRecycler.setVisibility(View.GONE);
            return;
        }
        recommendTitle.setVisibility(View.VISIBLE);
        hotSearchRecycler.setVisibility(View.VISIBLE);

        hotSearchAdapter.setData(hotWords);
    }

    @Override
    public void showErrorMessage(String keyword) {
        if (searchInput != null && !TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            searchInput.setFocusable(true);
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            searchInput.requestFocus();
        } else {
            AppLog.logLiveCommon(LOG_TAG, "keyword = " + keyword);
        }
    }

    @Override
    public void showAdvs(List<DataAdv> advList) {
        if (advList != null && advList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(advList);
        } else {
            resetSearch();
        }
    }

    @Override
    public void resetSearch() {
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void showTags(List<DataTag> tags) {
        if (tags != null && tags.size() != 0) {
            hotGroupTitle.setVisibility(View.VISIBLE);
            hotGroupLayout.setVisibility(View.VISIBLE);
            hotGroupAdapter.setItems(tags);
        } else {
            hotGroupTitle.setVisibility(View.GONE);
            hotGroupLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCategories(List<DataCategoryLabel> categories) {
        if (categories != null && categories.size() != 0) {
            hotLabelTitle.setVisibility(View.VISIBLE);
            hotLabelLayout.setVisibility(View.VISIBLE);
            hotLabelAdapter.setItems(categories);
        } else {
            hotLabelTitle.setVisibility(View.GONE);
            hotLabelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view from its parent when that parent is a ViewGroup. A null or already
     * detached view is left alone.
     */
    public void removeSelfFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    @Override
    public void showNoResult() {
        removeSelfFromParent(novelListLayout);
        removeSelfFromParent(radioListLayout);
        removeSelfFromParent(liveRoomListLayout);
    }

    @Override
    public void showNovelResults(String keyword, List<DataNovelDetailWithUserInfo> novels, boolean isWeb) {
        if (novels != null && novels.size() > 0) {
            novelListLayout = new SearchListLayout(this);
            novelListLayout.setData(keyword, 1, novels, getPageName(), isWeb);
            searchContainer.addView(novelListLayout);
        }
    }

    @Override
    public void showRadioResults(String keyword, List<DataRadioDrama> radios, boolean isWeb) {
        if (radios != null && radios.size() > 0) {
            radioListLayout = new SearchListLayout(this);
            radioListLayout.setData(keyword, 2, radios, getPageName(), isWeb);
            searchContainer.addView(radioListLayout);
        }
    }

    @Override
    public void showLiveRoomResults(String keyword, List<DataLiveRoomInfo> liverooms, boolean isWeb) {
        if (liverooms != null && liverooms.size() > 0) {
            liveRoomListLayout = new SearchListLayout(this);
            liveRoomListLayout.setData(keyword, 3, liverooms, getPageName(), isWeb);
            searchContainer.addView(liveRoomListLayout);
        }
    }

    /**
     * Starts and stops auto-play only while the banner is visible. onResume and onPause call these
     * two methods.
     */
    public void resumeBanner() {
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            bannerView.startAutoPlay();
        }
    }

    public void pauseBanner() {
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            bannerView.stopAutoPlay();
        }
    }

    @Override
    public Presenter getBasePresenter() {
        return getPresenter();
    }

    @Override
    public void switchSearchType(int position) {
        if (getPresenter() != null) {
            ((SearchPresenter) getPresenter()).selectTab(position);
        }
    }

    @Override
    public BaseFragment getCurrentFragment() {
        // Returns the presenter's current page, or null when there is no presenter.
        if (getPresenter() != null) {
            return ((SearchPresenter) getPresenter()).getCurrentPage();
        }
        return null;
    }

    @Override
    public String getSearchWord() {
        return keyword;
    }

    @Override
    public String getSearchType() {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(initialKeyword) || !keyword.equals(initialKeyword)) {
            return SEARCH_TYPE_NEW;
        } else {
            return SEARCH_TYPE_SAME;
        }
    }

    /**
     * Runs from onResume, so the history area is folded every time the screen comes back.
     */
    @Override
    public void onSearchStart() {
        //折叠搜索记录显示
        historyFlowLayout.setFold(true);
    }

    @Override
    public String getCurrentPageId() {
        return "search";
    }

    @Override
    public void showLivingRoom(DataLivingRoom livingRoom) {
        if (livingRoom == null) {
            liveLaneLayout.setVisibility(View.GONE);
            return;
        }

        ArrayList<DataLiveRoomInfo> result = livingRoom.formatLiveRoomInfo(livingRoom);
        if (result != null && result.size() > 0) {
            liveLaneLayout.setVisibility(View.VISIBLE);
            liveLaneTitle.setText(livingRoom.getTitle());

            livingLaneAdapter.setData(result);
            livingLaneAdapter.setPageIds(getCurrentPageId(), getSourcePageId());

            reportLiveRoomsExposed(result);
        } else {
            liveLaneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a tap on a history tag with the tapped keyword as content data.
     */
    private void reportHistoricalSearch(String keyword) {
        HashMap<String, String> ext = new HashMap<>();
        ext.put("keyword", keyword);
        AnalyticsTracker.getInstance().newEvent("default", "click_historical_record")
                .eventType("1").currentPage(getCurrentPageId()).contentData(ext).report();
    }

    @Override
    public void onRoomClick(DataLiveRoomInfo data, View view, long position) {
        if (data == null) {
            return;
        }

        if (data.getRoomId() == -1) {
            ServiceLocator.getInstance().getPersonModuleService().openLiveRoomList(this);
        } else {
            // 进入直播间
            ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(this, getPageName(), data.getId(), 17015L);
            HashMap<String, String> hashMap = new HashMap<>(2);
            hashMap.put("Um_Key_roomID", String.valueOf(data.getRoomId()));
            EventTracker.reportEventWithParams(this, "Um_Event_live_work_click"
                    , hashMap);
        }
    }


    @Override
    public boolean canShowMini() {
        return true;
    }

    /**
     * Reports the lane as shown on every call, before checking roomList, and then stops if the
     * list is null. Each call then creates a new ExposureTracker on the lane recycler, which
     * reports one live_room_show event per position in each visible range it signals.
     */
    private void reportLiveRoomsExposed(final ArrayList<DataLiveRoomInfo> roomList) {
        if (livingLaneRecycler == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("module_name", "corridor");
        hashMap.put("module_index", "0");
        hashMap.put("module_id", "0");
        AnalyticsTracker.getInstance().newEvent("consume", "live_corridor_show")
                .eventType("3")
                .currentPage(getCurrentPageId())
                .sourcePage(getSourcePageId()).extraData(hashMap)
                .report();

        if (roomList == null) {
            return;
        }
        final int size = roomList.size();
        final ExposureTracker exposureTracker = new ExposureTracker();
        exposureTracker.setListener(new ExposureTracker.OnExposureListener() {
            @Override
            public void onRangeChanged(int fromPosition, int toPosition) {
                // Positions run inclusively from fromPosition to toPosition. The loop stops at the
                // first index past the list or the first null room. For example, range 0..3 over 3
                // rooms reports indices 0, 1 and 2, then returns at 3.
                for (int i = fromPosition; i <= toPosition; i++) {
                    if (size <= i) {
                        return;
                    }
                    if (roomList == null) {
                        return;
                    }
                    DataLiveRoomInfo room = roomList.get(i);
                    if (room == null) {
                        return;
                    }
                    //埋点上报：直播间展现
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("living_room", String.valueOf(room.getRoomId()));
                    hashMap.put("user", String.valueOf(room.getUid()));

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("module_name", "corridor");
                    map.put("module_index", "0");
                    map.put("module_id", "0");
                    map.put("room_source_type",
                            String.valueOf(room.getRoomSourceCode()));
                    // The room index sent is the adapter position itself, counted from 0.
                    map.put("room_index", String.valueOf(i));
                    AnalyticsTracker.getInstance().newEvent("consume", "live_room_show")
                            .eventType("3")
                            .currentPage(getCurrentPageId())
                            .sourcePage(getSourcePageId()).contentData(hashMap).extraData(map)
                            .report();
                }
            }
        });
        exposureTracker.attach(livingLaneRecycler);
        // A visibility check is forced one second after attaching, in addition to whatever the
        // tracker triggers on its own.
        livingLaneRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (exposureTracker == null) {
                    return;
                }
                exposureTracker.checkVisibility();
            }
        }, 1000);
    }
}

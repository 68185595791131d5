/*
 * Full-screen picker that loads grouped area codes through the presenter and flattens them into
 * areaCodes. That one list is shared by the index adapter, the header decoration and local search.
 * Picking an entry, or the pinned top-country row, posts an AreaCodeEvent on the event bus and
 * finishes the activity. Typing into the search box and pressing the search action filters
 * areaCodes into a second list and hides the indexed list and side bar. Clearing the text restores
 * them. Finish plays a bottom-out exit animation.
 */
package com.solrino.live.user.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAreaCode;
import com.solrino.base.bean.data.DataAreaContainer;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.live.R;
import com.solrino.live.view.SideIndexBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Des 选择区号
 */
public class SelectAreaCodeActivity extends BaseMVPActivity<AreaCodePresenter>
        implements View.OnClickListener, TextView.OnEditorActionListener, AreaCodeView,
        AreaCodeSelectListener, SideIndexBar.OnIndexSelectedListener {

    /**
     * 中国
     */
    private RelativeLayout topCountryLayout;
    /**
     * 索引栏
     */
    private SideIndexBar indexBar;
    private RecyclerView areaCodeList;
    private AreaCodeIndexAdapter areaCodeAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The decoration receives this same list instance at construction, and showAreaCodes appends
     * to it rather than replacing it.
     */
    private List<DataAreaCode> areaCodes = new ArrayList<>();
    private List<String> indexLetters;
    private LinearLayout emptyView;
    private TextView emptyText;
    private AreaCodeDecoration decoration;
    private TitleBar titleBar;
    private EditText searchInput;
    private ImageView clearSearchButton;
    private RecyclerView searchResultList;
    private AreaCodeAdapter searchAdapter;
    private View rootView;

    public static final String CHINESE_PATTERN_ESCAPED = "[\\\\u4e00-\\\\u9fa5]";
    public static final String NON_DIGIT_PATTERN = "[^0-9]";
    /**
     * Enforced through an InputFilter.LengthFilter, so the search box never holds more than 10
     * characters.
     */
    private static final int MAX_SEARCH_LENGTH = 10;
    private static final String CHINESE_AND_DIGIT_STRIP_PATTERN = "[^\u4e00-\u9fa5^0-9]*";
    //文字变化监听
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Clearing the text, by typing or by the clear button, returns to the indexed view: it
        // shows the empty view only when areaCodes has no entries, and it re-shows the index bar.
        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable.toString())) {
                clearSearchButton.setVisibility(View.GONE);
                showEmpty(!(areaCodes != null && areaCodes.size() > 0));
                indexBar.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.GONE);
            } else {
                if (clearSearchButton.getVisibility() != View.VISIBLE) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectAreaCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected AreaCodePresenter createPresenter() {
        return newPresenter();
    }
    
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views must exist before listeners are bound and before the request, because
        // showAreaCodes writes into the index bar, decoration and adapter.
        setContentView(R.layout.activity_select_area_code);
        initViews();
        bindListeners();
        getPresenter().requestAreaCodes();
    }

    @Override
    protected void backToHome() {
        //do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        rootView = findViewById(R.id.rl_area_code_root_view);
        // Runs right after rootView is found, because the animation targets that view.
        playEntranceAnimation();
        titleBar = findViewById(R.id.title_bar);
        titleBar.getCenterTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        emptyView = findViewById(R.id.empty_view);
        ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.icon_empty_search_results);
        emptyText = emptyView.findViewById(R.id.empty_tv);
        indexBar = findViewById(R.id.index_bar);
        indexBar.setNavigationBarHeight(DensityUtils.getNavigationBarHeight(this));
        indexBar.setOnIndexSelectedListener(this);
        areaCodeList = findViewById(R.id.rv_area_code);
        layoutManager = new LinearLayoutManager(this);
        areaCodeList.setLayoutManager(layoutManager);
        areaCodeList.setHasFixedSize(true);
        // Offsets of 5dp and 13dp shift the header initials; this decoration is added before the
        // divider decoration.
        decoration = new AreaCodeDecoration(this, areaCodes);
        decoration.setTextOffsetY(DensityUtils.dip2px(this, 5f));
        decoration.setTextOffsetX(DensityUtils.dip2px(this, 13f));
        areaCodeList.addItemDecoration(decoration);
        areaCodeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        initAreaCodeAdapter();
        areaCodeList.setAdapter(areaCodeAdapter);
        searchResultList = findViewById(R.id.rv_search_result);
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new AreaCodeAdapter();
        searchAdapter.setItemClickListener(this);
        searchResultList.setAdapter(searchAdapter);
        clearSearchButton = findViewById(R.id.iv_search_clear_content);
        searchInput = findViewById(R.id.et_search_input);
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_SEARCH_LENGTH)};
        searchInput.setFilters(filters);
        topCountryLayout = findViewById(R.id.rl_top_country);
        // The pinned row always reports code 86, whatever the loaded list contains.
        topCountryLayout.setOnClickListener(v -> {
            EventBusHelper.post(new AreaCodeEvent(86));
            finish();
        });
    }

    private void initAreaCodeAdapter() {
        areaCodeAdapter = new AreaCodeIndexAdapter();
        areaCodeAdapter.setLayoutManager(layoutManager);
        areaCodeAdapter.setItemClickListener(this);
    }

    /**
     * Slides rootView up from a full screen height, overshoots to -20dp, settles back through -8dp
     * to 0 over 800 ms, and fades it in over 600 ms; all three steps are linear.
     */
    private void playEntranceAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorTranslation = ObjectAnimator.ofFloat(rootView, "translationY",
                DensityUtils.getScreenHeight(this), -DensityUtils.dip2px(this, 20f), -DensityUtils.dip2px(this, 8f), 0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        animatorTranslation.setDuration(800);
        animatorAlpha.setDuration(600);
        animatorSet.playTogether(animatorTranslation, animatorAlpha);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Each code is tagged with its container's letter before it is appended. For example, a
     * container "A" with two codes adds "A" to the index once and two entries whose initial is
     * "A", which the decoration then groups under a single header. Null containers are skipped,
     * and empty ones still add their letter.
     */
    @Override
    public void showAreaCodes(List<DataAreaContainer> initialCodeContainers) {
        if (initialCodeContainers != null && initialCodeContainers.size() > 0) {
            showEmpty(false);
            indexLetters = new ArrayList<>();
            for (DataAreaContainer codeContainer : initialCodeContainers) {
                if (codeContainer != null) {
                    indexLetters.add(codeContainer.getLetter());
                    List<DataAreaCode> codeList = codeContainer.getAreaCodeRespList();
                    if (codeList != null && codeList.size() > 0) {
                        for (DataAreaCode code : codeList) {
                            code.setInitial(codeContainer.getLetter());
                            areaCodes.add(code);
                        }
                    }
                }
            }
            indexBar.setIndexData(indexLetters);
            decoration.setAreaCodes(areaCodes);
            areaCodeAdapter.setData(areaCodes);
        } else {
            showEmpty(true);
        }
    }

    /**
     * The empty state also hides the top-country row, so only the list or the empty view is on
     * screen.
     */
    @Override
    public void showEmpty(boolean show) {
        if (show) {
            topCountryLayout.setVisibility(View.GONE);
            areaCodeList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.no_data));
        } else {
            topCountryLayout.setVisibility(View.VISIBLE);
            areaCodeList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The position argument is unused; scrolling is driven by the letter alone.
     */
    @Override
    public void onIndexSelected(String letter, int position) {
        areaCodeAdapter.scrollToInitial(letter);
    }

    /**
     * Overriding finish applies the exit animation on every close path, including selection and
     * the top-country row.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_bottom_out_alpha);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onAreaCodeSelected(int areaCode) {
        EventBusHelper.post(new AreaCodeEvent(areaCode));
        finish();
    }

    private void bindListeners() {
        clearSearchButton.setOnClickListener(this);
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(this);
    }

    /**
     * Input is first reduced by the strip pattern. number keeps only its digits, and an entry
     * matches when its code contains number and its name contains name. An empty part matches
     * every entry.
     */
    private void searchAreaCodes(String key) {
        if (TextUtils.isEmpty(key)) {
            getUI().showToast(getString(R.string.please_input_search_content));
            return;
        }
        String s = key.replaceAll(CHINESE_AND_DIGIT_STRIP_PATTERN, "");
        String number = s.replaceAll(NON_DIGIT_PATTERN, "");
        String name = s.replaceAll(CHINESE_PATTERN_ESCAPED, "");
        List<DataAreaCode> result = new ArrayList<>();
        for (DataAreaCode area : areaCodes) {
            if (area != null && area.getName().contains(name)
                    && String.valueOf(area.getCode()).contains(number)) {
                result.add(area);
            }
        }
        // A search always switches to the result list, even when there are no hits, and shows the
        // no-result text instead of the no-data text.
        final int size = result.size();
        if (size <= 0) {
            if (emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
            }
            emptyText.setText(getResources().getString(R.string.no_search_result));
        } else {
            emptyView.setVisibility(View.GONE);
        }
        areaCodeList.setVisibility(View.GONE);
        topCountryLayout.setVisibility(View.GONE);
        indexBar.setVisibility(View.GONE);
        searchAdapter.setData(result);
        searchResultList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Setting empty text also fires afterTextChanged, which hides this button and repeats the
        // restore steps below.
        if (i == R.id.iv_search_clear_content) {
            searchInput.setText("");
            showEmpty(!(areaCodes != null && areaCodes.size() > 0));
            indexBar.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action runs a search, but any editor action is consumed and schedules
        // the keyboard to hide.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = searchInput.getText().toString().trim();
            searchAreaCodes(key);
        }
        scheduleHideKeyboard();
        return true;
    }

    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    /**
     * Removing the pending task first means repeated actions within 100 ms hide the keyboard only
     * once.
     */
    private void scheduleHideKeyboard() {
        searchInput.removeCallbacks(hideKeyboardTask);
        searchInput.postDelayed(hideKeyboardTask, 100);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (searchInput != null) {
            // Drops a hide task that is still pending so it does not run after the window is gone.
            searchInput.removeCallbacks(hideKeyboardTask);
        }
    }

    protected AreaCodePresenter newPresenter() {
        return new AreaCodePresenter();
    }
}

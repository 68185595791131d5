/*
 * Runs a keyword search for songs and lists matching title and singer pairs; tapping a result
 * opens MusicAddListActivity for that pair. A search starts when the keyboard's search action
 * fires, or at creation when the screen was started with a non-blank keyword extra, and
 * MusicSearchPresenter returns results to showSearchResults. A text watcher toggles the clear
 * button, and a GrabMusicPlaceholder event closes the screen after a batch add succeeds.
 */
package com.solrino.room.grabmusic.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataMusicCardSearchKeyword;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.room.R;
import com.solrino.room.grabmusic.GrabMusicPlaceholder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicSearchActivity extends BaseMVPActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, MusicSearchView {

    public static final String PAGE_TAG = "Android_MusicSearchActivity";

    private EditText searchInput;
    private TextView cancelButton;
    private RecyclerView resultList;
    private View clearButton;

    private MusicSearchAdapter resultAdapter;

    private View emptyView;

    /**
     * Used when a hot-search tag is tapped; the keyword extra starts a search as soon as the views
     * are set up.
     */
    public static void start(Context context, String searchKey) {
        Intent intent = new Intent(context, MusicSearchActivity.class);
        intent.putExtra("keyword", searchKey);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with an empty box and no search.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MusicSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_music_search);
        initViews();
        bindListeners();
    }

    @Override
    protected Presenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected MusicSearchPresenter createSearchPresenter() {
        return new MusicSearchPresenter();
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty_view);
        searchInput = findViewById(R.id.et_search_input);
        cancelButton = findViewById(R.id.tv_search_cancel);
        resultList = findViewById(R.id.rv_search_result);
        clearButton = findViewById(R.id.iv_search_clear_content);

        resultAdapter = new MusicSearchAdapter();
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(resultAdapter);
        // The click position is used as the index for getItem; a null item opens nothing.
        resultAdapter.setItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                DataMusicCardSearchKeyword keyword = resultAdapter.getItem(position);
                if (keyword != null) {
                    MusicAddListActivity.start(MusicSearchActivity.this, keyword.getTitle(), keyword.getSinger());
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        Bundle bundle = getData();
        if (bundle != null) {
            String q = bundle.getString("keyword");
            // A blank or whitespace-only keyword is ignored; otherwise the trimmed text is
            // searched right away.
            if (q != null && q.trim().length() > 0) {
                searchInput.setText(q);
                ((MusicSearchPresenter) getPresenter()).searchKeyword(searchInput.getText().toString().trim());
            }
        }
    }

    private void bindListeners() {
        searchInput.setOnEditorActionListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher());
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_search_cancel) {
            finish();
        } else if (i == R.id.iv_search_clear_content) {
            // Clearing fires the text watcher, which hides this button.
            searchInput.setText("");
        }
    }

    @Override
    public void showSearchResults(List<DataMusicCardSearchKeyword> results, String searchKey) {
        // A null list leaves the previous results shown; an empty list clears them and shows the
        // empty view.
        if (results == null) {
            return;
        }
        // searchKey is the keyword the presenter searched, not the box's current text.
        resultAdapter.setSearchKey(searchKey);
        resultAdapter.setData(results);
        emptyView.setVisibility(results.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a query; the text is trimmed, and the presenter rejects an
        // empty result with a toast.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((MusicSearchPresenter) getPresenter()).searchKeyword(searchInput.getText().toString().trim());
        }
        // Returns true for every action, so all editor actions are consumed here.
        return true;
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Example: typing the first character shows the clear button and deleting the last one
            // hides it; the visibility check skips setting VISIBLE twice.
            if (TextUtils.isEmpty(editable.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                if (clearButton.getVisibility() != View.VISIBLE) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Posted by MusicAddListActivity after a successful batch add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GrabMusicPlaceholder e) {
        finish();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}

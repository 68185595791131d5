/*
 * Shows the add-song entry screen: a search box, an upload card and a flow of hot-search keyword
 * tags loaded by MusicAddPresenter. Tapping the search box opens MusicSearchActivity empty,
 * tapping a tag opens it prefilled with that keyword, and the upload card opens
 * MusicUploadActivity. The screen closes itself when a GrabMusicPlaceholder event arrives, which
 * MusicAddListActivity posts after a successful batch add.
 */
package com.solrino.room.grabmusic.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.room.R;
import com.solrino.room.grabmusic.GrabMusicPlaceholder;
import com.solrino.room.grabmusic.search.MusicSearchActivity;
import com.solrino.room.grabmusic.upload.MusicUploadActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicAddActivity extends BaseMVPActivity implements View.OnClickListener, HotSearchView {
    /**
     * Passed as the first argument of the ApiRequests call MusicAddPresenter makes for this
     * screen.
     */
    public static final String PAGE_TAG = "Android_MusicAddActivity";

    private EditText searchInput;
    private TextView uploadCardView;
    private FlowTagLayout hotSearchTagLayout;
    private HotSearchTagAdapter tagAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MusicAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_music_add);
        initViews();
        bindListeners();
    }

    @Override
    protected Presenter createPresenter() {
        return createHotSearchPresenter();
    }

    /**
     * Protected so a subclass can supply a different presenter; createPresenter only delegates
     * here.
     */
    protected MusicAddPresenter createHotSearchPresenter() {
        return new MusicAddPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void initViews() {
        searchInput = findViewById(R.id.et_search_input);
        uploadCardView = findViewById(R.id.tv_upload_music_card);
        hotSearchTagLayout = findViewById(R.id.fl_hot_search_tag);
        tagAdapter = new HotSearchTagAdapter(this);
        hotSearchTagLayout.setTagAdapter(tagAdapter);
    }

    private void bindListeners() {
        uploadCardView.setOnClickListener(this);
        // The search box acts as a button here: a tap opens the search screen instead of editing
        // in place.
        searchInput.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.et_search_input) {
            MusicSearchActivity.start(this);
        } else if (i == R.id.tv_upload_music_card) {
            MusicUploadActivity.start(this);
        }
    }

    @Override
    public void showHotSearchTags(final List<String> tags) {
        // A null or empty tag list is ignored, leaving any tags already shown in place.
        if (tags != null && tags.size() > 0) {
            tagAdapter.setItems(tags);
            // The listener is set after setItems; the adapter reads it only when a tag is tapped,
            // so the order is harmless.
            tagAdapter.setOnTagClickListener(new HotSearchTagAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(String tag) {
                    MusicSearchActivity.start(MusicAddActivity.this, tag);
                }
            });
        }
    }

    /**
     * Posted from MusicAddListActivity once a batch add succeeds, so this screen closes along with
     * the list and search screens.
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

/*
 * Lists lyric question cards matching a title and singer chosen on the search screen and lets the
 * user pick cards for a batch add. MusicAddListAdapter tracks the picks and reports them through a
 * selection listener that updates the title bar count; the title bar's right button sends the
 * adapter's comma-joined id strings to MusicAddListPresenter. Refresh and load-more go to the
 * presenter's paging, which calls back refreshCards or appendCards. On a successful batch add it
 * posts GrabMusicPlaceholder so the subscribing screens close, then finishes.
 */
package com.solrino.room.grabmusic.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataMusicQuestionCard;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.room.R;
import com.solrino.room.grabmusic.GrabMusicPlaceholder;

import java.util.ArrayList;
import java.util.List;

public class MusicAddListActivity extends BaseListMVPActivity implements MusicAddListView {

    public static final String PAGE_TAG = "Android_MusicAddListActivity";
    /**
     * Extra holding the song title; also shown as the page title.
     */
    public static final String CARD_KEY1 = "card_key1";
    /**
     * Extra holding the singer.
     */
    public static final String CARD_KEY2 = "card_key2";

    /**
     * After the first selection callback these point at the adapter's own lists; they are read
     * only to decide whether the batch button sends anything.
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<String> selectedFavoriteIds = new ArrayList<>();

    public static void start(Context context, String key1, String key2) {
        Intent intent = new Intent(new Intent(context, MusicAddListActivity.class));
        intent.putExtra(CARD_KEY1, key1);
        intent.putExtra(CARD_KEY2, key2);
        context.startActivity(intent);
    }

    @Override
    protected void setupViews() {
        // After the base setup the card keys are read into the presenter; its page loads return
        // early until both keys are set.
        super.setupViews();
        ((MusicAddListPresenter) getPresenter()).readCardKeys(getIntent());
        titleBar.setRightEnabled(true);
        titleBar.setTiteTextView(getExtras().getString(CARD_KEY1));
        titleBar.setShowRight(View.VISIBLE);
        // Starts the batch-add label at zero selected.
        titleBar.setRightTextView(String.format(getString(R.string.music_card_batch_add), 0));
        titleBar.setRightTextColor(R.color.color_FF8383);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request goes out when either list is non-empty, so deselecting one favorite
                // card alone is enough.
                if (selectedIds.size() > 0 || selectedFavoriteIds.size() > 0) {
                    ((MusicAddListPresenter) getPresenter()).batchAddCards(((MusicAddListAdapter) getAdapter()).getSelectedIds(),
                            ((MusicAddListAdapter) getAdapter()).getSelectedFavoriteIds());
                }

            }
        });
        ((MusicAddListAdapter) getAdapter()).setSelectionListener(new MusicAddListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<String> list, List<String> favoriteIds) {
                // The count covers only non-favorite picks, not favorite cards the user
                // deselected.
                titleBar.setRightTextView(String.format(getString(R.string.music_card_batch_add), list.size()));
                selectedIds = list;
                selectedFavoriteIds = favoriteIds;
            }
        });
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createAddListAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return createAddListPresenter();
    }

    protected MusicAddListAdapter createAddListAdapter() {
        return new MusicAddListAdapter();
    }

    protected MusicAddListPresenter createAddListPresenter() {
        return new MusicAddListPresenter();
    }

    @Override
    public void onRefresh() {
        ((MusicAddListPresenter) getPresenter()).loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        ((MusicAddListPresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void appendCards(List<DataMusicQuestionCard> cards) {
        if (cards != null) {
            ((MusicAddListAdapter) getAdapter()).addData(cards);
        }
    }

    @Override
    public void refreshCards(List<DataMusicQuestionCard> cards) {
        // Null or empty input just clears the list; otherwise the old cards are replaced by the
        // new ones.
        if (cards == null || cards.size() == 0) {
            ((MusicAddListAdapter) getAdapter()).clearData();
        } else {
            ((MusicAddListAdapter) getAdapter()).clearData();
            ((MusicAddListAdapter) getAdapter()).setData(cards);
        }
    }

    @Override
    public void onBatchAddSuccess() {
        // MusicAddActivity and MusicSearchActivity finish on this event, so the whole add flow
        // closes with this screen.
        EventBusHelper.post(new GrabMusicPlaceholder());
        finish();
    }

    @Override
    protected RefreshView createView() {
        return this;
    }
}

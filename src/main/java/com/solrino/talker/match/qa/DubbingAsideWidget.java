/*
 * Plays recorded dubbing clips for a vertical list of subtitle items and mirrors the playback
 * state in the adapter rows. Tapping an item clears the previously current row, turns off
 * auto-advance and plays the item if it has a dubbing path. Tapping record does the same without
 * playing and forwards the item to the listener. When a clip is prepared, the adapter shows
 * progress for its duration. When a clip stops or fails, the row is cleared and, if auto-advance
 * is on, the next item with a recording plays. currentIndex is the cursor shared by adapter
 * callbacks, player callbacks and selectItem.
 */
package com.solrino.talker.match.qa;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.log.AppLog;
import com.solrino.talker.R;
import com.solrino.talker.match.BgmPlayer;
import com.solrino.talker.match.qa.bean.QaDubbingItemBean;

import java.util.List;

/**
 * Description 字幕配音预览区域
 */
public class DubbingAsideWidget extends LinearLayout implements BgmPlayer.BgmPlayerListener {

    private static final String TAG = DubbingAsideWidget.class.getSimpleName();
    private final QaDubbingAdapter adapter;
    private final RecyclerView recyclerView;
    // 是否正在播放
    private boolean isPlaying;
    /**
     * Index of the item being played or selected; lastIndex keeps the previous one so its row can
     * be reset.
     */
    private int currentIndex;
    private int lastIndex;
    private final BgmPlayer audioPlayer;
    /**
     * Starts true and is cleared by any tap on an item or its record button; only setAutoPlayNext
     * turns it back on.
     */
    private boolean autoPlayNext = true;
    private RecordEventListener recordEventListener;

    public interface RecordEventListener {
        void onDubbingItemSelected(QaDubbingItemBean dubbingItemBean, int position);

        void onDubbingItemPlay(QaDubbingItemBean dubbingItemBean, boolean hasDubbing, int position);
    }

    public void setOnRecordEventListener(RecordEventListener listener) {
        recordEventListener = listener;
    }

    public DubbingAsideWidget(Context context) {
        this(context, null);
    }

    public DubbingAsideWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DubbingAsideWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.t_layout_dubbing_preview_widget, this);
        recyclerView = findViewById(R.id.rv_qa_editor);
        adapter = new QaDubbingAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new QaDubbingAdapter.DubbingItemListener() {
            @Override
            public void onItemClick(int index) {
                // The old index is saved and its row reset before currentIndex moves; otherwise
                // the reset would hit the newly tapped row.
                lastIndex = currentIndex;
                resetLastItem();
                autoPlayNext = false;
                currentIndex = index;
                QaDubbingItemBean itemBean = adapter.getItem(index);
                // Items without a recording are not played, but the listener is still told, with
                // hasDubbing false.
                boolean hasDubbing = !TextUtils.isEmpty(itemBean.getDubbingPath());
                if (hasDubbing) {
                    playCurrent();
                }
                if (recordEventListener != null) {
                    recordEventListener.onDubbingItemPlay(itemBean, hasDubbing, index);
                }
            }

            @Override
            public void onRecordClick(QaDubbingItemBean itemBean, int position) {
                autoPlayNext = false;
                lastIndex = currentIndex;
                resetLastItem();
                currentIndex = position;
                if (recordEventListener != null) {
                    recordEventListener.onDubbingItemSelected(itemBean, position);
                }
            }
        });
        audioPlayer = new BgmPlayer();
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        this.autoPlayNext = autoPlayNext;
    }


    public void reset() {
        // Releases the player and clears the playing state of the current row.
        audioPlayer.release();
        clearPlaying();
    }

    public void pausePlayback() {
        if (isPlaying) {
            audioPlayer.start();
        }
    }

    public void stopPlayback() {
        audioPlayer.pause();
        lastIndex = currentIndex;
    }


    private void playNext() {
        // Example: items 0 to 3 where only 0 and 3 have recordings. After clip 0 stops, index 1 is
        // tried, its empty path recurses to 2 and then to 3, which plays. The chain ends once
        // nextIndex reaches the item count.
        if (!autoPlayNext) return;
        final int nextIndex = currentIndex + 1;
        if (nextIndex < adapter.getItemCount()) {
            currentIndex = nextIndex;
            recyclerView.scrollToPosition(currentIndex);
            playCurrent();
        }
    }

    private void playCurrent() {
        // An index past the end of the list plays nothing.
        if (currentIndex < adapter.getItemCount()) {
            QaDubbingItemBean itemBean = adapter.getItem(currentIndex);
            String dubbingPath = itemBean.getDubbingPath();
            if (TextUtils.isEmpty(dubbingPath)) {
                playNext();
                return;
            }
            // This widget is passed as the listener, so the player's prepare, stop and error
            // callbacks return here.
            audioPlayer.play(itemBean.getDubbingPath(), true, this);
        }
    }

    public void setDubbingData(List<QaDubbingItemBean> dubbingItemBeans) {
        adapter.setData(dubbingItemBeans);
    }

    @Override
    public void onPlayStopped(MediaPlayer mp) {
        AppLog.logLiveCommon(TAG, "playAudio complete");
        clearPlaying();
        playNext();
    }

    @Override
    public void onPlayProgress(MediaPlayer mediaPlayer, int what, int extra) {
        // Logged as an error and handled like a stop: the row is cleared and playback moves on.
        AppLog.logLiveCommon(TAG, "playAudio err, what:" + what + "  extra:" + extra);
        clearPlaying();
        playNext();
    }

    @Override
    public void onPlayStart(MediaPlayer mp) {
        AppLog.logLiveCommon(TAG, "playAudio prepared");
        // Starts the player once it is prepared and hands the clip duration in milliseconds to the
        // adapter.
        audioPlayer.start();
        final int duration = mp.getDuration();
        updateProgress(duration);
    }

    private void updateProgress(int progress) {
        isPlaying = true;
        if (adapter != null && currentIndex < adapter.getItemCount()) {
            adapter.startPlaying(currentIndex, progress);
        }
    }

    private void clearPlaying() {
        isPlaying = false;
        if (adapter != null) {
            adapter.stopPlaying(getContext(), currentIndex);
        }
    }

    private void resetLastItem() {
        if (adapter != null) {
            adapter.stopPlaying(getContext(), lastIndex);
        }
    }

    public void selectItem(int index) {
        currentIndex = index;
        // The current clip is stopped before the item at index plays; autoPlayNext is left
        // unchanged, so with auto-advance on, playback continues past this item.
        audioPlayer.stop();
        playCurrent();
        recyclerView.scrollToPosition(currentIndex);
    }
}

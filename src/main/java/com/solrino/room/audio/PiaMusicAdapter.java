/*
 * Shows the pia music list and delegates row styling to MusicItemHelper. The adapter registers
 * itself as the helper's listener, so each play-state change made through onPlayStatusChanged
 * redraws the whole list. A full bind sets the name, click handlers, progress-area visibility,
 * play icon, name width and divider. Payload binds change only the download state.
 */
package com.solrino.room.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPiaMusic;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.room.R;

import java.util.List;

public class PiaMusicAdapter extends BaseRecyclerAdapter<DataPiaMusic> implements MusicItemHelper.OnDataChangedListener {
    private MusicItemHelper helper;
    private PiaMusicListener listener;

    public PiaMusicAdapter() {
        // This helper is kept for the adapter's lifetime, so its playingPosition persists across
        // updates.
        helper = new MusicItemHelper();
        helper.setListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_pia_music_layout, parent, false);
        return new MusicItemHelper.PiaMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final DataPiaMusic music = getItem(position);
        if (music == null) {
            return;
        }
        if (holder instanceof MusicItemHelper.PiaMusicViewHolder) {
            MusicItemHelper.PiaMusicViewHolder musicHolder = (MusicItemHelper.PiaMusicViewHolder) holder;
            musicHolder.nameView.setText(music.getName());
            musicHolder.downloadMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Tapping the download mark passes the item's URL to the listener.
                        listener.onPlayUrlClick(music.getUrl());
                    }
                }
            });

            // Items already downloaded hide their progress area.
            musicHolder.progressLayout.setVisibility(music.isDownload() ? View.GONE : View.VISIBLE);
            if (helper != null) {
                helper.bindPlayState(music, position, musicHolder.statusIcon, musicHolder.nameView);
            }
            musicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured when the row was bound.
                        listener.onItemClick(position);
                    }

                }
            });

            // Caps the name width at the screen width minus 50dp; for example, a 1080px screen at
            // density 3 gives 1080 − 150 = 930px.
            int width = ScreenUtils.getScreenWidth(AppManager.getInstance().getContext()) - ScreenUtils.dpToPx(AppManager.getInstance().getContext(), 50f);
            musicHolder.nameView.setMaxWidth(width);
            // The last row hides its divider.
            musicHolder.dividerView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A fresh helper is enough here, because bindDownloadState reads no helper fields; the
            // adapter's own helper and its playingPosition are left untouched.
            MusicItemHelper helper = new MusicItemHelper();
            helper.bindDownloadState(holder, position, payloads);
        }
    }

    public void setListener(PiaMusicListener listener) {
        this.listener = listener;
    }

    /**
     * 播放状态改变
     */
    public void onPlayStatusChanged(int position, final int info) {
        if (helper != null) {
            // The helper changes playStatus directly on this adapter's items, then calls back into
            // onDataChanged.
            helper.updatePlayStatus(position, info, items);
        }

    }

    @Override
    public void onDataChanged() {
        // One status update can call this more than once, and each call redraws every row.
        notifyDataSetChanged();
    }

    public interface PiaMusicListener {
        void onPlayUrlClick(final String playUrl);

        void onItemClick(int position);
    }
}

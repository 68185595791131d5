/*
 * Shows the official background music list and its per-row download state. A full bind shows the
 * name and a downloaded or not-downloaded icon, with the progress bar hidden. The fragment's
 * markDownloading, markDownloadFinished and resetDownloadState find a row by resourceId and send
 * an Integer payload through notifyItemChanged. The payload bind then switches only that row's
 * views, without rebinding it. Clicks on a row's progress area are passed to OnMusicClickListener
 * with that row's item.
 */
package com.solrino.room.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.view.DownloadProgress;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.room.R;

import java.util.List;

public class OfficalMusicAdapter extends BaseRecyclerAdapter<DataMediaRes> {
    /**
     * Payload tags for notifyStateChanged; any value other than 1 or 2 takes the idle branch of
     * the payload bind.
     */
    private final int STATE_DOWNLOADING = 1;
    private final int STATE_FINISHED = 2;
    private final int STATE_IDLE = -1;

    public OfficalMusicAdapter() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_offical_music_layout, parent, false);
        return new OfficalMusicViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof OfficalMusicViewHolder) {
            OfficalMusicViewHolder music = (OfficalMusicViewHolder) holder;
            // A null item is skipped, so the recycled view keeps whatever it showed before.
            final DataMediaRes media = items.get(position);
            if (media != null) {
                music.nameView.setText(media.getName());
                if (media.hasDownloaded()) {
                    music.statusIcon.setImageResource(R.drawable.icon_background_music_finish);
                } else {
                    music.statusIcon.setImageResource(R.drawable.icon_background_music_download);
                }
                // Each full bind resets the progress views, so a row that is mid-download loses
                // its progress display whenever the whole list is redrawn.
                music.progressBar.setProgress(0L);
                music.progressBar.stopAdvancing();
                music.statusIcon.setVisibility(View.VISIBLE);
                music.downloadMark.setVisibility(View.GONE);
                music.progressBar.setVisibility(View.GONE);
                // A new listener is attached on every bind, so each click reports the item bound
                // last.
                music.progressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMusicClick(media);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Without payloads this falls back to the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object s = payloads.get(0);
            if (s instanceof Integer) {
                // The cast assumes every holder is an OfficalMusicViewHolder, which is the only
                // type onCreateViewHolder creates.
                OfficalMusicViewHolder music = (OfficalMusicViewHolder) holder;
                int type = (int) s;
                if (type == STATE_DOWNLOADING) {
                    music.progressBar.advanceProgress();
                    music.statusIcon.setVisibility(View.GONE);
                    music.downloadMark.setVisibility(View.VISIBLE);
                    music.progressBar.setVisibility(View.VISIBLE);
                } else if (type == STATE_FINISHED) {
                    music.progressBar.setProgress(100L);
                    music.progressBar.stopAdvancing();
                    music.statusIcon.setImageResource(R.drawable.icon_background_music_finish);
                    music.statusIcon.setVisibility(View.VISIBLE);
                    music.downloadMark.setVisibility(View.GONE);
                    music.progressBar.setVisibility(View.GONE);
                } else {
                    music.progressBar.setProgress(0L);
                    music.progressBar.stopAdvancing();
                    music.statusIcon.setImageResource(R.drawable.icon_background_music_download);
                    music.statusIcon.setVisibility(View.VISIBLE);
                    music.downloadMark.setVisibility(View.GONE);
                    music.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setData(List<DataMediaRes> items) {
        // Replaces the list reference and redraws every row, which clears all payload-driven
        // states.
        this.items = items;
        notifyDataSetChanged();
    }

    protected static class OfficalMusicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View progressLayout;
        DownloadProgress progressBar;
        View downloadMark;
        ImageView statusIcon;

        public OfficalMusicViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_offical_music_name);
            progressLayout = itemView.findViewById(R.id.rl_bar_progress);
            progressBar = itemView.findViewById(R.id.bar_progress);
            progressBar.setMax(100L);
            downloadMark = itemView.findViewById(R.id.download_mark);
            statusIcon = itemView.findViewById(R.id.iv_remote_music);
        }
    }

    private OnMusicClickListener listener;

    public void setListener(OnMusicClickListener listener) {
        this.listener = listener;
    }

    public void markDownloading(String key) {
        notifyStateChanged(key, STATE_DOWNLOADING);
    }

    public void markDownloadFinished(String key) {
        notifyStateChanged(key, STATE_FINISHED);
    }

    public void resetDownloadState(String key) {
        notifyStateChanged(key, STATE_IDLE);
    }

    /**
     * 通知单个条目刷新
     */
    private void notifyStateChanged(String key, int stateTag) {
        // A null list or a blank key does nothing.
        if (items == null || StringUtils.isBlank(key)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // The key is compared with the resourceId as a string; for example, resourceId 42
            // matches the key "42". Only the first match is updated.
            if (key.equals(String.valueOf(items.get(i).getResourceId()))) {
                // Passing the tag as a payload makes RecyclerView call the three-argument
                // onBindViewHolder instead of a full rebind.
                notifyItemChanged(i, stateTag);
                return;
            }
        }


    }

    public interface OnMusicClickListener {
        void onMusicClick(final DataMediaRes musicKey);
    }
}

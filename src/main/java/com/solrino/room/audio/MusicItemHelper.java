/*
 * Holds the row binding shared by the pia music list: its view holder, payload-driven download
 * styling and play-state styling. updatePlayStatus rewrites playStatus across the list so that at
 * most one item is non-zero, then asks the listener to redraw. bindPlayState reads that status
 * during the redraw: 2 shows a static icon, 1 an animated one, and anything else hides it.
 * playingPosition is written both by updatePlayStatus and by bindPlayState for rows with status 1
 * or 2, so it tracks the last playing row that was updated or bound.
 */
package com.solrino.room.audio;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataPiaMusic;
import com.solrino.base.view.DownloadProgress;
import com.solrino.room.R;

import java.util.List;

public class MusicItemHelper {
    /**
     * Payload values read by bindDownloadState; any integer other than 1 or 2 takes the idle
     * branch.
     */
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_IDLE = -1;
    /**
     * -1 means no row has been recorded as playing.
     */
    private int playingPosition = -1;
    private OnDataChangedListener listener;

    static class PiaMusicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View progressLayout;
        DownloadProgress progressBar;
        ImageView downloadMark;
        ImageView statusIcon;
        View dividerView;

        public PiaMusicViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_offical_music_name);
            progressLayout = itemView.findViewById(R.id.rl_bar_progress);
            progressBar = itemView.findViewById(R.id.bar_progress);
            // Progress is measured out of 100, so setProgress(100L) means a full bar.
            progressBar.setMax(100L);
            downloadMark = itemView.findViewById(R.id.iv_remote_music);
            statusIcon = itemView.findViewById(R.id.iv_music_status);
            dividerView = itemView.findViewById(R.id.v_divid);
        }
    }

    /**
     * 不同状态的样式定义，下载中，下载完成，下载失败
     */
    public void bindDownloadState(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only partial updates with payloads are handled here; full binds are done by the adapter.
        if (payloads == null || payloads.isEmpty()) {
            return;
        }
        // Only the first payload is used. If RecyclerView merges several pending payloads for one
        // row, the later ones are ignored.
        Object s = payloads.get(0);
        if (s instanceof Integer && holder instanceof PiaMusicViewHolder) {
            PiaMusicViewHolder music = (PiaMusicViewHolder) holder;
            int type = (int) s;
            if (type == STATE_DOWNLOADING) {
                music.progressBar.advanceProgress();
                music.downloadMark.setVisibility(View.GONE);
                music.progressBar.setVisibility(View.VISIBLE);
            } else if (type == STATE_FINISHED) {
                music.progressBar.setProgress(100L);
                music.progressBar.stopAdvancing();
                music.progressBar.setVisibility(View.GONE);
                music.progressLayout.setVisibility(View.GONE);
                music.downloadMark.setVisibility(View.GONE);
            } else {
                music.progressBar.setProgress(0L);
                music.progressBar.stopAdvancing();
                music.downloadMark.setImageResource(R.drawable.icon_background_music_download);
                music.downloadMark.setVisibility(View.VISIBLE);
                music.progressBar.setVisibility(View.GONE);
            }
        }
    }


    public void updatePlayStatus(int position, final int info, List<DataPiaMusic> items) {
        // With no items or no listener, the method returns before any status is cleared.
        if (items == null || items.size() == 0 || listener == null) {
            return;
        }

        // Every item is reset to 0 first, so at most one item ends with a non-zero status.
        for (DataPiaMusic piaMusic : items) {
            piaMusic.setPlayStatus(0);
        }
        // An out-of-range position or info -1 leaves every item cleared and playingPosition
        // unchanged.
        if (position < 0 || position >= items.size() || info == -1) {
            listener.onDataChanged();
            return;
        }

        // Info 3 is set on the row without recording it in playingPosition.
        if (info == 3) {
            DataPiaMusic music = items.get(position);
            music.setPlayStatus(info);
            listener.onDataChanged();
            return;
        }

        // If the same row reports again, only its status changes.
        if (playingPosition == position) {
            DataPiaMusic music = items.get(playingPosition);
            music.setPlayStatus(info);
            listener.onDataChanged();
            return;
        }

        if (playingPosition >= 0 && playingPosition < items.size()) {
            DataPiaMusic lastMusic = items.get(playingPosition);
            lastMusic.setPlayStatus(0);
            listener.onDataChanged();
        }

        // For example, with row 2 playing and row 5 reporting info 1: row 5 gets status 1, and
        // playingPosition becomes 5 on the next line.
        DataPiaMusic music = items.get(position);
        music.setPlayStatus(info);
        listener.onDataChanged();

        playingPosition = position;
    }

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * 音频播放状态样式定义
     */
    public void bindPlayState(DataPiaMusic music, int position, ImageView statusIcon, TextView nameView) {
        // Both status 2 and status 1 highlight the name and record this position as playing.
        if (music.getPlayStatus() == 2) {
            statusIcon.clearAnimation();
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setBackgroundResource(R.drawable.icon_music_play_01);
            playingPosition = position;
            nameView.setTextColor(AppManager.getInstance()
                    .getContext()
                    .getResources()
                    .getColor(R.color.color_FF8383));
        } else if (music.getPlayStatus() == 1) {
            statusIcon.setVisibility(View.VISIBLE);
            // This drawable must be an AnimationDrawable, because the next line casts the
            // background to that type and starts it.
            statusIcon.setBackgroundResource(R.drawable.anim_live_music_play);
            ((AnimationDrawable) statusIcon.getBackground()).start();
            playingPosition = position;
            nameView.setTextColor(AppManager.getInstance()
                    .getContext()
                    .getResources()
                    .getColor(R.color.color_FF8383));
        } else {
            statusIcon.clearAnimation();
            statusIcon.setVisibility(View.GONE);
            nameView.setTextColor(AppManager.getInstance()
                    .getContext()
                    .getResources()
                    .getColor(R.color.white_87alpha));
        }
    }
}

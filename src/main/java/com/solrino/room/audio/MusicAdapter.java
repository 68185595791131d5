/*
 * RecyclerView adapter that lists BubbleItem tracks, showing each one's name, formatted start time
 * and a status icon. Taps on a row and on its remove icon go to a MusicItemListener, identified by
 * position. Whenever a row with status 1 or 2 is bound, binding records it in playingPosition.
 * updateStatus uses that field to reset the previously active row to status 0 before marking a new
 * one. setMusicItems copies the new items into the held list and redraws everything.
 */
package com.solrino.room.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.room.R;
import com.solrino.room.core.chat.BubbleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间音乐列表适配器
 */
public class MusicAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<BubbleItem> musicItems;

    /**
     * Index of the row last bound with status 1 or 2, or last activated by updateStatus; -1 means
     * none yet.
     */
    private int playingPosition = -1;

    private MusicItemListener listener;

    public MusicAdapter(Context context) {
        this(context, null);
    }

    public MusicAdapter(Context context, List<BubbleItem> musicItems) {
        this.context = context;
        this.musicItems = musicItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((MusicHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return musicItems == null ? 0 : musicItems.size();
    }

    /**
     * Copies the given items into the held list instead of keeping the new reference, so if the
     * constructor received a list, that caller's list object is the one cleared and refilled.
     */
    public void setMusicItems(List<BubbleItem> musicItems) {
        if (this.musicItems == null) {
            this.musicItems = new ArrayList<>();
        }
        // Skipped when the caller passes the held list itself, because clearing it first would
        // leave addAll copying from an already emptied list.
        if (this.musicItems != musicItems) {
            this.musicItems.clear();
            this.musicItems.addAll(musicItems);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(MusicItemListener l) {
        listener = l;
    }

    public MusicHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_live_music, parent, false);
        return new MusicHolder(rootView);
    }

    public void bindHolder(MusicHolder holder, final int position) {
        BubbleItem item = musicItems.get(position);
        holder.nameText.setText(item.getName());
        // Shows getStartTime cast to int through the compact hours-minutes-seconds formatter.
        holder.lengthText.setText(DurationFormatUtils
                .formatDurationHmsCompact((int) item.getStartTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps, and the index reported is the position passed at bind.
                if (listener != null) {
                    listener.onPlayClick(position);
                }
            }
        });

        holder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveClick(position);
                }
            }
        });

        // Status 2 shows a static icon, and status 1 shows the animated drawable and starts it;
        // any other value hides the icon. Both visible cases record this row as playingPosition.
        if (item.getStatus() == 2) {
            holder.statusIcon.clearAnimation();
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setBackgroundResource(R.drawable.icon_music_play_01);
            playingPosition = position;
        } else if (item.getStatus() == 1) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setBackgroundResource(R.drawable.anim_live_music_play);
            AnimationDrawable statusAnim = (AnimationDrawable) holder.statusIcon.getBackground();
            statusAnim.start();
            playingPosition = position;
        } else {
            holder.statusIcon.clearAnimation();
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新指定位置的播放状态
     */
    public void updateStatus(int position, int status) {
        // Negative or too-large positions, a missing list and status -1 all return without
        // changing anything.
        if (position < 0 || musicItems == null || position >= musicItems.size() || status == -1) {
            return;
        }
        // Status 3 changes only the target row and leaves playingPosition where it was.
        if (status == 3) {
            musicItems.get(position).setStatus(status);
            notifyItemChanged(position);
        } else {
            // 当前播放项，直接更新状态
            if (playingPosition == position) {
                musicItems.get(playingPosition).setStatus(status);
                notifyItemChanged(playingPosition);
            } else {
                // Switching rows, for example: with playingPosition 2, updateStatus(5, 1) sets row
                // 2 to 0 and row 5 to 1, redraws both and moves playingPosition to 5. A stale
                // index beyond the list is skipped.
                if (playingPosition >= 0 && playingPosition < musicItems.size()) {
                    musicItems.get(playingPosition).setStatus(0);
                    notifyItemChanged(playingPosition);
                }
                musicItems.get(position).setStatus(status);
                notifyItemChanged(position);
                playingPosition = position;
            }
        }
    }


    public interface MusicItemListener {
        void onPlayClick(int position);

        void onRemoveClick(int position);
    }

    public class MusicHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public TextView nameText;

        public ImageView statusIcon;

        public ImageView removeIcon;

        public TextView lengthText;

        public MusicHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_music_name_and_author);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_music_status);
            lengthText = (TextView) itemView.findViewById(R.id.tv_music_length);
            removeIcon = (ImageView) itemView.findViewById(R.id.iv_remove_music);
        }
    }
}

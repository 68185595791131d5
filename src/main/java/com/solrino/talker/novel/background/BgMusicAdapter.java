/*
 * Adapter for a list that mixes three row kinds, chosen per item from its resource id: 0 is the
 * no-music row, -1 is a section title, and any other value is a playable track. Layout resource
 * ids double as view types, so createItemViewHolder inflates the value from getItemType directly.
 * Selection and preview playback are tracked as two separate indexes plus flags on the items;
 * selectItem and playItem toggle them and redraw the whole list. setMusicList takes the caller's
 * list and, through restorePlayingState, marks again the track held in playingMedia, so a reload
 * keeps the playing row highlighted.
 */
package com.solrino.talker.novel.background;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.talker.R;

import java.util.List;

/**
 * @desc 小说背景音乐设置界面的列表适配器
 */
public class BgMusicAdapter extends FooterRecyclerAdapter<DataMediaRes> {

    /**
     * Each layout id is also returned as a view type, so the three values must stay distinct.
     */
    private final int emptyLayoutRes = R.layout.t_item_empty_music_layout;
    private final int titleLayoutRes = R.layout.t_item_title_music_layout;
    private final int normalLayoutRes = R.layout.t_item_normal_music_layout;
    private OnMusicSelectListener selectListener;
    /**
     * -1 means no row is selected or playing. These are plain indexes into items, so they are not
     * adjusted when entries are inserted or removed.
     */
    private int selectedPosition = -1;
    private int playingPosition = -1;
    /**
     * Last track started through playItem, or the one passed to the constructor. It survives list
     * replacement so restorePlayingState can find the track again by URL.
     */
    private DataMediaRes playingMedia;

    public BgMusicAdapter(DataMediaRes mediaRes) {
        playingMedia = mediaRes;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == emptyLayoutRes) {
            View itemView = inflater.inflate(viewType, parent, false);
            return new SelectedMusicViewHolder(itemView);
        } else if (viewType == titleLayoutRes) {
            View itemView = inflater.inflate(viewType, parent, false);
            return new TitleViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(viewType, parent, false);
            return new MusicViewHolder(itemView);
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int type) {
        // Row content is bound here, after the base class sets up its click handling, by
        // dispatching on the holder class created in createItemViewHolder.
        super.bindClickListeners(holder, position, type);
        DataMediaRes mediaRes = items.get(position);
        if (holder instanceof SelectedMusicViewHolder) {
            bindSelectedItem((SelectedMusicViewHolder) holder, mediaRes);
        } else if (holder instanceof TitleViewHolder) {
            bindTitleItem((TitleViewHolder) holder, mediaRes);
        } else if (holder instanceof MusicViewHolder) {
            bindMusicItem((MusicViewHolder) holder, mediaRes, position);
        }
    }

    private void bindMusicItem(MusicViewHolder holder, DataMediaRes mediaRes, int position) {
        holder.nameView.setText(mediaRes.getName());
        // A zero duration is shown as an empty label rather than as "00:00".
        if (mediaRes.getDuration() != 0) {
            holder.durationView.setText(formatDuration(mediaRes.getDuration()));
        } else {
            holder.durationView.setText("");
        }
        holder.playIcon.setVisibility(mediaRes.isPlaying() ? View.VISIBLE : View.GONE);
        // The cast requires the track layout's play icon to hold an animation-list drawable; the
        // animation runs only while the item is flagged as playing.
        AnimationDrawable anim = (AnimationDrawable) holder.playIcon.getDrawable();
        if (mediaRes.isPlaying()) {
            anim.start();
        } else {
            anim.stop();
        }
    }

    /**
     * Treats the value as seconds and builds mm:ss, adding a leading hh: only when there is at
     * least one hour, with each part padded to two digits. For example 3725 gives h=1, m=2, s=5
     * and "01:02:05", while 59 gives "00:59"; an hour count of 100 or more prints all its digits.
     */
    private String formatDuration(long duration) {
        long h = duration / 3600;
        long m = (duration % 3600) / 60;
        long s = (duration % 3600) % 60;
        StringBuffer stringBuffer = new StringBuffer();
        if (h > 0) {
            if (h < 10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(h);
            stringBuffer.append(":");
        }
        if (m > 0) {
            if (m < 10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(m);
            stringBuffer.append(":");
        } else {
            stringBuffer.append("00:");
        }
        if (s > 0) {
            if (s < 10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(s);
        } else {
            stringBuffer.append("00");
        }
        return stringBuffer.toString();
    }

    private void bindTitleItem(TitleViewHolder holder, DataMediaRes mediaRes) {
        holder.titleView.setText(mediaRes.getName());
    }

    /**
     * Used for the no-music row; the sound icon marks it while it is selected.
     */
    private void bindSelectedItem(final SelectedMusicViewHolder holder, DataMediaRes mediaRes) {
        holder.nameView.setText(mediaRes.getName());
        holder.soundIcon.setVisibility(mediaRes.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindPayloads(RecyclerView.ViewHolder holder, int position, int type, List<Object> payloads) {
        super.bindPayloads(holder, position, type, payloads);
    }

    @Override
    protected int getItemType(int position) {
        int type = normalLayoutRes;
        DataMediaRes musicData = items.get(position);
        if (musicData != null) {
            if (musicData.getResourceId() == 0) {
                type = emptyLayoutRes;
            } else if (musicData.getResourceId() == -1) {
                type = titleLayoutRes;
            }
        }
        return type;
    }


    /**
     * Tapping the selected row clears the selection; tapping another row moves the selection and
     * unflags the old one. onMusicSelected fires before the toggle, even when deselecting, and
     * onSelectionChanged fires afterwards with the new index or -1.
     */
    public void selectItem(int position) {
        DataMediaRes item = items.get(position);
        if (item.getResourceId() == -1) {
            // 标题项不响应点击事件
            return;
        }
        //  点击条目回调
        if (selectListener != null) {
            selectListener.onMusicSelected(item, position);
        }
        if (position == selectedPosition) {
            item.setSelected(false);
            selectedPosition = -1;
        } else {
            // The bounds check guards against an index left over from a longer list.
            if (selectedPosition >= 0 && selectedPosition < items.size()) {
                DataMediaRes lastItem = items.get(selectedPosition);
                lastItem.setSelected(false);
            }
            selectedPosition = position;
            item.setSelected(true);
        }
        if (selectListener != null) {
            // 选择项位置改变回调
            selectListener.onSelectionChanged(selectedPosition);
        }
        // Both the old row and the new row change, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Toggles the playing flag the same way selectItem toggles selection, and records the item in
     * playingMedia, or clears it, for restorePlayingState.
     */
    public void playItem(int position) {
        DataMediaRes item = items.get(position);
        if (item.getResourceId() == -1) {
            // 标题项不响应点击事件
            return;
        }
        if (position == playingPosition) {
            item.setPlaying(false);
            playingPosition = -1;
            playingMedia = null;
        } else {
            if (playingPosition != -1 && playingPosition < items.size()) {
                DataMediaRes lastItem = items.get(playingPosition);
                lastItem.setPlaying(false);
            }
            playingPosition = position;
            item.setPlaying(true);
            playingMedia = item;
        }
        notifyDataSetChanged();
    }

    /**
     * Resets only the index and tells the listener -1; item flags and the display are left as they
     * are.
     */
    public void clearSelection() {
        selectedPosition = -1;
        if (selectListener != null) {
            selectListener.onSelectionChanged(selectedPosition);
        }
    }

    /**
     * Forgets the playing index without touching item flags, playingMedia or the display.
     */
    public void clearPlayingPosition() {
        playingPosition = -1;
    }

    public void setSelectListener(OnMusicSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public DataMediaRes getSelectedMedia() {
        if (items != null && selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    public void stopPlaying() {
        // Does nothing when no valid playing index is held; playingMedia is kept either way.
        if (playingPosition != -1 && playingPosition < items.size()) {
            DataMediaRes item = items.get(playingPosition);
            item.setPlaying(false);
            playingPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void setMusicList(List<DataMediaRes> musicList) {
        // The list is stored by reference; the presenter passes its own musicList on every update,
        // so both hold one instance.
        items = musicList;
        restorePlayingState();
        notifyDataSetChanged();
    }

    /**
     * Copies the selected and playing flags of playingMedia onto the matching row and points
     * selectedPosition there; playingPosition points there only if it is playing. Without a match
     * playingPosition stays -1 and selectedPosition is left untouched.
     */
    private void restorePlayingState() {
        if (playingMedia == null || TextUtils.isEmpty(playingMedia.getUrl())) {
            return;
        }
        playingPosition = -1;
        // The scan starts at index 2, which skips the no-music row and the first title row that
        // the presenter places at the top.
        for (int i = 2; i < items.size(); i++) {
            DataMediaRes item = items.get(i);
            if (TextUtils.isEmpty(item.getUrl())) {
                continue;
            }
            // A row matches if its URL equals the playing URL or is a prefix of it; the first
            // match wins.
            if (playingMedia.getUrl().equals(item.getUrl()) || playingMedia.getUrl().startsWith(item.getUrl())) {
                selectedPosition = i;
                item.setSelected(playingMedia.isSelected());
                item.setPlaying(playingMedia.isPlaying());
                playingPosition = playingMedia.isPlaying() ? i : -1;
                return;
            }
        }
    }

    /**
     * @desc 空布局的ViewHolder
     */
    protected static class SelectedMusicViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView soundIcon;

        public SelectedMusicViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_bg_music_name);
            soundIcon = (ImageView) itemView.findViewById(R.id.iv_sound);
        }
    }

    /**
     * @desc 标题布局的ViewHolder
     */
    protected static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_bg_music_title);
        }
    }

    /**
     * @desc 普通音乐条目的ViewHolder
     */
    protected static class MusicViewHolder extends RecyclerView.ViewHolder {
        ImageView playIcon;
        TextView nameView;
        TextView durationView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_bg_music_play_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_bg_music_name);
            durationView = itemView.findViewById(R.id.tv_time_length);
        }
    }

    /**
     * @desc 选择音乐的监听回调
     */
    public interface OnMusicSelectListener {
        /**
         * Receives -1 when the selection is cleared.
         */
        void onSelectionChanged(int selectedPosition);

        /**
         * Called for each tap on a non-title row, before the selection toggles.
         */
        void onMusicSelected(DataMediaRes musicRes, int position);
    }

}

/*
 * Binds media-store audio rows to list items and keeps the picking state for them: one selected
 * position in MODE_SINGLE or a map of chosen items keyed by audio id in MODE_MULTI, plus the
 * position of the row being previewed. Each selection or playing change calls notifyDataSetChanged
 * so bindView redraws the check and play icons, and the owner learns of selection changes and
 * play-icon taps through SelectionListener. bindView also shows a folder section header whenever a
 * row's folder group differs from the previous row's, so the cursor is expected to be sorted by
 * folder.
 */
package com.solrino.room.music.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.room.R;
import com.solrino.room.core.chat.BubbleItem;

public class MusicCursorAdapter extends CursorAdapter {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    /**
     * Defaults to single; setSelectMode switches it and, for multi, creates the map.
     */
    private int selectMode = MODE_SINGLE;

    /**
     * Both are cursor row indexes, with -1 meaning none.
     */
    private int playingPosition = -1;
    private int selectedPosition = -1;

    private SelectionListener selectionListener;
    /**
     * Keyed by the _ID column; null until setSelectMode(MODE_MULTI), so multi-mode methods need
     * that call first.
     */
    private SparseArray<BubbleItem> selectedMultiItems;

    /**
     * Cached in the row view's tag by newView so bindView skips the lookups on recycled rows.
     */
    class ViewHolder {
        TextView typeName;
        ImageView playIcon;
        TextView titleView;
        TextView durationView;
        ImageView checkIcon;
    }


    public MusicCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    public MusicCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bgmusic_add_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.typeName = (TextView) view.findViewById(R.id.tv_music_type_name);
        viewHolder.playIcon = (ImageView) view.findViewById(R.id.iv_bg_music_play_icon);
        viewHolder.titleView = (TextView) view.findViewById(R.id.tv_bg_music_name);
        viewHolder.durationView = (TextView) view.findViewById(R.id.tv_music_duration);
        viewHolder.checkIcon = (ImageView) view.findViewById(R.id.iv_bg_music_check);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // Captured before the header check moves the cursor, and used by the play-icon listener.
        final int position = cursor.getPosition();
        ViewHolder holder = (ViewHolder) view.getTag();
        // 标题
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        // 音频id
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        // 文件夹
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME));
        // 时长
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        // Single mode compares positions; multi mode looks the row's audio id up in the map, so a
        // ticked song stays ticked even if its position changes.
        if (selectMode != MODE_MULTI) {
            // 当前条目被选中
            if (selectedPosition == position) {
                holder.checkIcon.setImageResource(R.drawable.icon_marquee_s);
            } else {
                holder.checkIcon.setImageResource(R.drawable.icon_marquee_n);
            }
        } else {
            // 多选模式
            if (selectedMultiItems != null) {
                BubbleItem audio = selectedMultiItems.get(id);
                if (audio != null) {
                    holder.checkIcon.setImageResource(R.drawable.icon_background_music_pitch);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.icon_marquee_n);
                }
            } else {
                holder.checkIcon.setImageResource(R.drawable.icon_marquee_n);
            }
        }
        // 播放图标
        if (position == playingPosition) {
            holder.playIcon.setImageResource(R.drawable.icon_music_add_suspended);
        } else {
            holder.playIcon.setImageResource(R.drawable.icon_music_add_play);
        }
        holder.titleView.setText(title);
        // 时长
        String playTime = DurationFormatUtils.formatDurationHmsCompact(duration);
        holder.durationView.setText(playTime);

        // Hidden first because row views are recycled and may still show an old header.
        holder.typeName.setVisibility(View.GONE);
        // Example: folders music, Music, uxmusic give a phone header at row 0, none at row 1 since
        // both fold to Music, and an import header at row 2.
        if (position == 0) {
            if (isMusicFolder(displayName)) {
                holder.typeName.setText(R.string.music_from_my_phone);
            } else {
                holder.typeName.setText(R.string.music_from_my_import);
            }
            holder.typeName.setVisibility(View.VISIBLE);
        } else {
            // Peeks at the previous row's folder, folding music-folder names into one value so
            // switching between them starts no new section; the cursor is moved back to this row
            // afterwards.
            cursor.moveToPosition(position - 1);
            String lastFolder = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME));
            displayName = isMusicFolder(displayName) ? "Music" : displayName;
            lastFolder = isMusicFolder(lastFolder) ? "Music" : lastFolder;
            if (!displayName.equals(lastFolder)) {
                if (isMusicFolder(displayName)) {
                    holder.typeName.setText(R.string.music_from_my_phone);
                } else {
                    holder.typeName.setText(R.string.music_from_my_import);
                }
                holder.typeName.setVisibility(View.VISIBLE);
            }
            // 重新设置指针指向
            cursor.moveToPosition(position);
        }

        // A new listener is set on every bind so the captured position matches the row now shown.
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    selectionListener.onPreviewRequested(position);
                }
            }
        });
    }

    /**
     * Exact, case-sensitive match on five names; other buckets the query allows, such as uxmusic,
     * count as imported.
     */
    private boolean isMusicFolder(String bucketDisplayName) {
        return bucketDisplayName.equals("Music") ||
                bucketDisplayName.equals("music") ||
                bucketDisplayName.equals("mp3") ||
                bucketDisplayName.equals("song") ||
                bucketDisplayName.equals("download");

    }

    /**
     * Single mode: tapping the selected row clears it, any other row replaces it. Multi mode: adds
     * or removes that row's item. The listener is then told whether anything remains selected.
     */
    public void toggleSelection(int position) {
        if (selectMode != MODE_MULTI) {
            if (position == selectedPosition) {
                selectedPosition = -1;
            } else {
                selectedPosition = position;
            }
        } else {
            // getItem moves the shared cursor to the row and returns it.
            Object object = getItem(position);
            if (object != null && object instanceof Cursor) {
                Cursor cursor = (Cursor) object;
                toggleMultiItem(cursor);
            }
        }
        notifyDataSetChanged();

        if (selectionListener != null) {
            if (selectMode != MODE_MULTI) {
                selectionListener.onSelectionStateChanged(selectedPosition != -1);
            } else {
                selectionListener.onSelectionStateChanged(selectedMultiItems != null
                        && selectedMultiItems.size() > 0);
            }
        }
    }

    /**
     * Adds the row's item keyed by audio id, or removes it if already present; needs the map from
     * setSelectMode(MODE_MULTI).
     */
    private void toggleMultiItem(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        BubbleItem audio = selectedMultiItems.get(id);
        if (audio != null) {
            selectedMultiItems.remove(id);
        } else {
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            // 音频id
            BubbleItem newAudio = new BubbleItem();
            newAudio.setName(name);
            newAudio.setSubtitle(artist);
            newAudio.setUrl(path);
            // Duration in milliseconds is stored via setStartTime and the id via setType, matching
            // the single-mode item built in the fragment.
            newAudio.setStartTime(duration);
            newAudio.setType(id);
            selectedMultiItems.put(id, newAudio);
        }
    }

    /**
     * Passing the current playing position clears it; any other value moves it there.
     */
    public void setPlayingPosition(int playingPosition) {
        if (playingPosition == this.playingPosition) {
            this.playingPosition = -1;
        } else {
            this.playingPosition = playingPosition;
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void clearPlayingPosition() {
        this.playingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's shared cursor moved to the selected row, so its columns should be read
     * before anything moves it again.
     */
    public Cursor getSelectedCursor() {
        Cursor cursor = null;
        if (selectedPosition != -1) {
            cursor = (Cursor) getItem(selectedPosition);
        }
        return cursor;
    }

    /**
     * Example: with row 5 selected, deleting row 2 moves the selection to 4, deleting row 5 clears
     * it and tells the listener, deleting row 7 leaves it. Multi mode removes the id and reports.
     */
    public void onItemDeleted(int id, int position) {
        if (selectMode != MODE_MULTI) {
            if (position == selectedPosition) {
                selectedPosition = -1;
                if (selectionListener != null) {
                    selectionListener.onSelectionStateChanged(selectedPosition != -1);
                }
            } else if (position < selectedPosition && selectedPosition > 0) {
                selectedPosition -= 1;
            }

        } else {
            selectedMultiItems.remove(id);
            if (selectionListener != null) {
                selectionListener.onSelectionStateChanged(selectedMultiItems != null
                        && selectedMultiItems.size() > 0);
            }
        }
    }

    /**
     * May be called again; an existing map is kept rather than replaced.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        if (this.selectMode == MODE_MULTI && selectedMultiItems == null) {
            selectedMultiItems = new SparseArray<>();
        }
    }

    /**
     * Returns the live map itself; the fragment posts this same instance.
     */
    public SparseArray<BubbleItem> getSelectedMultiItems() {
        return selectedMultiItems;
    }

    public void removeMultiItem(int id) {
        selectedMultiItems.remove(id);
    }

    /**
     * Implemented by the fragment: the first callback drives the title-bar button, the second
     * starts or toggles a preview.
     */
    public interface SelectionListener {
        void onSelectionStateChanged(boolean selected);

        void onPreviewRequested(int position);
    }
}

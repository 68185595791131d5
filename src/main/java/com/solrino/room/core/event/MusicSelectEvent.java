/*
 * Immutable reference to the selection, a SparseArray of BubbleItem keyed by int, stored as passed
 * without copying.
 */
package com.solrino.room.core.event;

import android.util.SparseArray;

import com.solrino.room.core.chat.BubbleItem;

/**
 * 本地歌曲选择完成，musicItems为选中的歌曲.
 */
public class MusicSelectEvent {

    public final SparseArray<BubbleItem> musicItems;

    public MusicSelectEvent(SparseArray<BubbleItem> musicItems) {
        this.musicItems = musicItems;
    }
}

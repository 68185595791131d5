/*
 * Shows music card search results in a RecyclerView and paints each occurrence of the current
 * search key red in the song title and the singer of every row. The caller sets the key with
 * setSearchKey. Rows bound after that use the new key. Rows already on screen keep their old spans
 * until they are bound again, because setting the key does not notify the adapter.
 */
package com.solrino.room.grabmusic.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMusicCardSearchKeyword;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicSearchAdapter extends BaseRecyclerAdapter<DataMusicCardSearchKeyword> {

    /**
     * Literal text to highlight. When it is null, rows are shown without any highlight.
     */
    private String searchKey;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_search_list, parent, false);
        return new SongViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first, then the three text views are filled. A null item
        // leaves the recycled row's previous text in place.
        super.onBindViewHolder(holder, position);
        DataMusicCardSearchKeyword data = getItem(position);
        SongViewHolder songViewHolder = (SongViewHolder) holder;
        if (data != null) {
            highlightText(songViewHolder.songNameView, data.getTitle(), searchKey);
            highlightText(songViewHolder.singerView, data.getSinger(), searchKey);
            // The count is put into a localized format string from resources, so that string needs
            // a placeholder that fits the type getCount returns.
            songViewHolder.cardNumView.setText(String.format(ResourceUtils.getString(R.string.music_card_search_result_num), data.getCount()));
        }
    }

    /**
     * Builds a spannable copy of text and colours every non-overlapping literal match of keyword.
     * For example, keyword "ab" in "abcab" colours ranges 0-2 and 3-5.
     */
    private void highlightText(TextView textView, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (keyword != null) {
            // Pattern.quote makes regex characters in the key, such as '.' or '(', match
            // themselves instead of acting as regex syntax.
            Pattern p = Pattern.compile(Pattern.quote(keyword));
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // Exclusive-exclusive spans do not grow when text is inserted at their edges.
                s.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(s);
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView songNameView;
        public TextView singerView;
        public TextView cardNumView;

        public SongViewHolder(View itemView) {
            super(itemView);
            songNameView = itemView.findViewById(R.id.tv_song_name);
            singerView = itemView.findViewById(R.id.tv_song_author);
            cardNumView = itemView.findViewById(R.id.tv_card_num);
        }
    }
}

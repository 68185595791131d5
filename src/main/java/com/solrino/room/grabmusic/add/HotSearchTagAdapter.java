/*
 * Feeds hot-search keyword strings into a FlowTagLayout, one tag layout per keyword, and passes a
 * tap on a tag's text to the registered OnTagClickListener with that keyword.
 */
package com.solrino.room.grabmusic.add;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.view.tag.TagAdapter;
import com.solrino.room.R;

public class HotSearchTagAdapter extends TagAdapter<String> {

    private Context context;

    private OnTagClickListener listener;


    public HotSearchTagAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public void bindView(int position, int ownPostion, View raw, final String item) {
        TagViewHolder holder = new TagViewHolder();
        if (item != null) {
            holder.tagName = (TextView) raw.findViewById(R.id.tv_tag_name);
            holder.tagName.setText(item);
            // The handler reads the listener field only when the tag is tapped, so a listener set
            // after setItems, as MusicAddActivity does, still takes effect.
            holder.tagName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(item);
                    }
                }
            });
        } else {
            // A null keyword shows blank text and gets no new click handler.
            holder.tagName = (TextView) raw.findViewById(R.id.tv_tag_name);
            holder.tagName.setText("");
        }
    }


    private static class TagViewHolder {
        TextView tagName;
    }

    @Override
    public int getItemLayout(int position) {
        return R.layout.item_tag_history_recommend;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(String keyword);
    }

    /**
     * Uses the position as the id, so ids follow list order rather than keyword content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

/*
 * Shows drama tags as plain labels with no selection state. Each row shows the tag name. A click
 * passes the row's holder and current adapter position to the listener, then redraws every row so
 * any data change the listener made is shown.
 */
package com.solrino.room.drama;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;
import com.solrino.room.R;

/** Pia戏标签 Adapter. */
public class DramaTagAdapter extends BaseRecyclerAdapter<DataPiaDramaTagInfo> {
    private OnTagClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drama_tag_list, parent, false);
        return new TagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataPiaDramaTagInfo info = getItem(position);
        if (info == null) {
            return;
        }

        if (holder instanceof TagViewHolder) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            tagViewHolder.tvTag.setText(info.getName());

            // The click listener is replaced on every bind, dropping the one from the holder's
            // previous row. It reads the adapter position at click time rather than the bound
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the click is ignored and no refresh happens.
                    if (listener != null) {
                        listener.onTagClick((TagViewHolder) holder, holder.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(TagViewHolder holder, int position);
    }

    protected static class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}

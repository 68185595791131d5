/*
 * Shows a list of drama tags in which at most one row is highlighted, matched by tag id against
 * selectedTagId. Binding a row sets the tag name and the text's selected state. A click reports
 * the holder and its current position to the listener, then stores the clicked tag's id and
 * redraws every row so the highlight moves. With no listener set, a click changes nothing, not
 * even the selection.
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

public class DramaHistoryTagAdapter extends BaseRecyclerAdapter<DataPiaDramaTagInfo> {
    private OnTagSelectedListener listener;
    /**
     * Id of the highlighted tag, compared with each row's tag id on bind. It starts from the
     * constructor value and changes only on a click while a listener is set.
     */
    private long selectedTagId;

    public DramaHistoryTagAdapter(long selectedTagId) {
        this.selectedTagId = selectedTagId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dram_histroy_bg_list, parent, false);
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
            tagViewHolder.tvName.setText(info.getName());

            // The selected state is set both ways because a recycled holder keeps the state of the
            // row it last showed.
            if (selectedTagId == info.getTagId()) {
                tagViewHolder.tvName.setSelected(true);
            } else {
                tagViewHolder.tvName.setSelected(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagSelected((TagViewHolder) holder, holder.getAdapterPosition());
                        selectedTagId = info.getTagId();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void setListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(TagViewHolder holder, int position);
    }

    protected static class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_type_name);
        }
    }
}

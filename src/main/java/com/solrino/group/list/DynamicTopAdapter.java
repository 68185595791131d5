/*
 * Shows a list of DynamicTop entries as text rows in a RecyclerView, each of which can carry a
 * remove control. The constructor fixes whether remove controls appear for the whole adapter.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder fills in the text and wires
 * click handlers that forward to the OnTopItemClickListener given through
 * setOnTopItemClickListener.
 */
package com.solrino.group.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.group.R;
import com.solrino.library.view.OnSingleClickListener;

public class DynamicTopAdapter extends BaseRecyclerAdapter<DataDynamicFeedFlow.DynamicTop> {

    /**
     * Set once by the constructor; it decides for every row whether the remove control is shown.
     */
    private boolean removable = false;
    private OnTopItemClickListener listener;

    private class TopViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private LinearLayout removeView;

        public TopViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_top_content);
            removeView = itemView.findViewById(R.id.ll_top_remove);
        }
    }

    public DynamicTopAdapter(boolean removable) {
        this.removable = removable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_layout_dynamic_top_item,parent,false);
        return new TopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Only holders made by onCreateViewHolder are bound; any other holder type is left
        // untouched.
        if (!(holder instanceof TopViewHolder)) {
            return;
        }
        final TopViewHolder topViewHolder = (TopViewHolder) holder;
        final DataDynamicFeedFlow.DynamicTop topItem = getItem(position);
        // When getItem yields null, nothing on the row is set.
        if (topItem != null) {
            topViewHolder.contentView.setText(topItem.getDesc());
            if (removable) {
                topViewHolder.removeView.setVisibility(View.VISIBLE);
                topViewHolder.removeView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The listener is read at click time, so a listener set after binding
                        // still receives clicks, and with none set the click does nothing. The
                        // position passed on is the one captured when this row was bound.
                        if (listener != null) {
                            listener.onRemoveClick(topItem, position);
                        }
                    }
                });
            } else {
                // The control is hidden rather than left as inflated, so a non-removable adapter
                // never shows it.
                topViewHolder.removeView.setVisibility(View.GONE);
            }
            topViewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(topItem);
                    }
                }
            });
        }
    }

    public interface OnTopItemClickListener {
        void onItemClick(DataDynamicFeedFlow.DynamicTop topItem);
        void onRemoveClick(DataDynamicFeedFlow.DynamicTop topItem, int position);
    }

    public void setOnTopItemClickListener(OnTopItemClickListener listener) {
        this.listener = listener;
    }
}

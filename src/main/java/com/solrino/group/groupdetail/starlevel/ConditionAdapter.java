/*
 * Binds the upgrade condition rows of the star level dialog. Each DataConditionInfos item shows an
 * optional title and its key. Type 0 items also show a value, and any other type shows a condition
 * icon instead.
 */
package com.solrino.group.groupdetail.starlevel;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataConditionInfos;
import com.solrino.group.R;

public class ConditionAdapter extends BaseRecyclerAdapter<DataConditionInfos> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_layout_group_level_condition_item, parent, false);
        return new ConditionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ConditionViewHolder) {
            ConditionViewHolder viewHolder = (ConditionViewHolder) holder;
            DataConditionInfos infos = getItem(position);
            if (infos != null) {
                // An empty title hides the title view entirely rather than leaving a blank line in
                // the row.
                if (!TextUtils.isEmpty(infos.getTitle())) {
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(infos.getTitle());
                } else {
                    viewHolder.titleView.setVisibility(View.GONE);
                }
                //普通条件信息
                if (infos.getType() == 0) {
                    // An empty key or value skips setText, so the text view keeps whatever it
                    // already held.
                    if (!TextUtils.isEmpty(infos.getKey())) {
                        viewHolder.keyView.setText(infos.getKey());
                    }
                    if (!TextUtils.isEmpty(infos.getValue())) {
                        viewHolder.valueView.setText(infos.getValue());
                    }
                    //隐藏条件图标
                    viewHolder.iconView.setVisibility(View.GONE);
                } else {
                    // Non-zero types carry only a key, and the value view is not written in this
                    // branch.
                    if (!TextUtils.isEmpty(infos.getKey())) {
                        viewHolder.keyView.setText(infos.getKey());
                    }
                    //显示条件图标
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Caches the title, key, value and icon views of one row.
     */
    static class ConditionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, keyView, valueView;
        private ImageView iconView;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_star_condition_title);
            keyView = itemView.findViewById(R.id.tv_level_condition_key);
            valueView = itemView.findViewById(R.id.tv_level_condition_status);
            iconView = itemView.findViewById(R.id.iv_level_condition_block);
        }
    }
}

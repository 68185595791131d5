/*
 * Binds each DataMember in the adapter's list to an icon and name row inflated from
 * item_member_right, loading the icon by URL through ImageLoader.
 */
package com.solrino.live.tabme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataMember;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.live.R;

/**
 * 会员权益卡片里的权益格子: 图标和名称.
 */
public class MemberRightsAdapter extends BaseRecyclerAdapter<DataMember> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        return new RightViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_right, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataMember member = getItem(position);
        // A null item or a holder of another type leaves the row unbound, so a recycled row keeps
        // what it showed before.
        if (holder instanceof RightViewHolder && member != null) {
            RightViewHolder rightHolder = (RightViewHolder) holder;
            ImageLoader.displayImage(member.getItemPicUrl(), rightHolder.icon, R.drawable.icon_default_member_rights);
            rightHolder.name.setText(member.getItemName());
        }
    }

    /**
     * Holds the two looked-up views so binding does not repeat findViewById for every row.
     */
    static class RightViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;

        RightViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_member_right_icon);
            name = view.findViewById(R.id.tv_member_right_name);
        }
    }
}

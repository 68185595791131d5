/*
 * Lists the fixed info-flow tabs, each with its default name and a lock icon. Tapping the row or
 * the icon shows a toast, each using its own string resource, and nothing else changes. The
 * context is taken when a holder is created and is used to look up those strings.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.group.R;
import com.solrino.group.network.data.DataInfoFlow;
import com.solrino.library.view.OnSingleClickListener;

public class InfoFlowAdapter extends BaseRecyclerAdapter<DataInfoFlow> {

    /**
     * Set in onCreateViewHolder. It is only read by click listeners, which can only fire on a
     * holder that has already been created, so it is set by then.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_item_group_fixed_info_flow, viewGroup, false);
        return new InfoFlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataInfoFlow info = getItem(position);
        // A null item returns early and leaves the recycled row's old text.
        if (info == null) {
            return;
        }
        InfoFlowViewHolder infoFlowViewHolder = ((InfoFlowViewHolder) holder);
        infoFlowViewHolder.nameText.setText(info.getDefaultName());
        infoFlowViewHolder.lockIcon.setImageResource(R.drawable.group_icon_info_flow_lock);
        // The listeners are replaced on every bind. They read no position or item, so a recycled
        // holder cannot act on stale data.
        infoFlowViewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ToastUtils.showToast(context.getResources().getString(R.string.group_toast_click_fixed_info_flow_item));
            }
        });

        infoFlowViewHolder.lockIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ToastUtils.showToast(context.getResources().getString(R.string.group_toast_click_fixed_info_flow_select));
            }
        });
    }

    class InfoFlowViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView lockIcon;

        public InfoFlowViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_info_flow_tab_name);
            lockIcon = itemView.findViewById(R.id.iv_info_flow_tab_icon);
        }
    }
}

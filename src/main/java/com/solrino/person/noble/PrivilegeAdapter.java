/*
 * Binds member privileges into icon cells. Each cell's icon width is set to the column width given
 * at construction, and its image is loaded as a square of that size with a fallback drawable. Name
 * and description get fixed colors, and a tap opens the privilege's jump URL through PageRouter.
 * MemberPrivilegeFragment constructs it with a quarter of the screen width.
 */
package com.solrino.person.noble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.PageRouter;
import com.solrino.person.R;
import com.solrino.person.network.data.DataUserMemberPrivilege;

public class PrivilegeAdapter extends BaseRecyclerAdapter<DataUserMemberPrivilege> {
    /**
     * Kept for resolving colors and for routing taps.
     */
    private Context mContext;

    private int itemWidth;

    public PrivilegeAdapter(Context context, int itemWidth) {
        mContext = context;
        this.itemWidth = itemWidth;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivilegeAdapter.PrivilegeViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.noble_privilege_icon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataUserMemberPrivilege dataPrivilege = getItem(position);
        // Null items and holders of another type are skipped, leaving their views as inflated.
        if (holder instanceof PrivilegeViewHolder && dataPrivilege != null) {
            ((PrivilegeViewHolder) holder).icon.getLayoutParams()
                    .width = itemWidth;
            // Loads a square image of itemWidth by itemWidth, using mis_default_error as the
            // fallback drawable.
            ImageLoader.getInstance().display(((PrivilegeViewHolder) holder).icon,
                    dataPrivilege.getItemPicUrl(), R.drawable.mis_default_error, itemWidth, itemWidth);
            ((PrivilegeViewHolder) holder).nameText.setText(dataPrivilege.getItemName());
            ((PrivilegeViewHolder) holder).descText.setText(dataPrivilege.getItemDesc());
            ((PrivilegeViewHolder) holder).descText.setTextColor(mContext.getResources().getColor(R.color.color_99FFFFFF));
            ((PrivilegeViewHolder) holder).nameText.setTextColor(mContext.getResources().getColor(R.color.color_DBFF8383));
            ((PrivilegeViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on every bind, so a recycled holder opens the URL
                    // of the item it currently shows.
                    PageRouter.open(mContext, dataPrivilege.getJumpUrl());
                }
            });
        }

    }

    /**
     * Looks up the icon, name and description views once per holder, so binding does not repeat
     * findViewById.
     */
    static class PrivilegeViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameText;
        private TextView descText;

        public PrivilegeViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_privilege_icon);
            nameText = view.findViewById(R.id.tv_privilege_name);
            descText = view.findViewById(R.id.tv_privilege_desc);
        }
    }
}

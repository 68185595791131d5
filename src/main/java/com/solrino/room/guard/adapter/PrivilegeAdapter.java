/*
 * Binds privilege rows, each with a title, a description, and either a network icon or a locally
 * drawn fans-group badge. Only position 0, and only when its item has type 1, uses the local
 * badge; it is styled from the item's FansGroupResp and its GuardStyle, and it shows an edit icon
 * when the adapter is editable. Every other row loads getClassificationPicUrl through ImageLoader.
 * Taps on the edit icon are forwarded to the PrivilegeClickListener.
 */
package com.solrino.room.guard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GroupPrivilegeResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

/**
 * 粉守特权列表适配器
 */
public class PrivilegeAdapter extends BaseRecyclerAdapter<GroupPrivilegeResp> {

    private Context context;
    private PrivilegeClickListener listener;
    /**
     * Allows the edit icon to appear, and then only on a type 1 first row.
     */
    private boolean editable;
    /**
     * Chooses the title colour: true uses color_27292B and false uses the white titleColor.
     */
    private boolean highlightTitle;
    private int titleColor;
    private int defaultTitleColor;

    public interface PrivilegeClickListener {
        void onEditClicked();
    }

    public PrivilegeAdapter(Context context, boolean highlightTitle, boolean editable, PrivilegeClickListener listener) {
        this.context = context;
        this.editable = editable;
        this.highlightTitle = highlightTitle;
        // Resolved once here. With a null theme, ResourcesCompat returns the plain colour value.
        defaultTitleColor = ResourcesCompat.getColor(context.getResources(), R.color.color_27292B, null);
        // 白色
        titleColor = -1;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View convertView = layoutInflater.inflate(R.layout.layout_guard_group_privilege, parent, false);
        return new PrivilegeHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivilegeHolder privilegeHolder = (PrivilegeHolder) holder;
        // Title colour and edit-icon visibility are reset on every bind, so a recycled holder does
        // not keep another row's state.
        privilegeHolder.titleView.setTextColor((highlightTitle)? defaultTitleColor : titleColor);
        privilegeHolder.editIcon.setVisibility(View.GONE);
        GroupPrivilegeResp groupPrivilegeResp = getItem(position);
        if (groupPrivilegeResp != null) {
            // Rows after the first always take the network-icon path, whatever their type.
            if (position == 0) {
                if (groupPrivilegeResp.getType() == 1) {
                    privilegeHolder.netIconLayout.setVisibility(View.GONE);
                    privilegeHolder.localIconLayout.setVisibility(View.VISIBLE);
                    if (editable) {
                        privilegeHolder.editIcon.setVisibility(View.VISIBLE);
                    }
                    FansGroupResp fansGroupResp = groupPrivilegeResp.getFansGroupResp();
                    // The badge is styled only when the group has a name. Its background and text
                    // colour come from the group's GuardStyle ids, which are read directly.
                    if (fansGroupResp != null && !TextUtils.isEmpty(fansGroupResp.getName())) {
                        GuardStyle guardStyle = fansGroupResp.getGuardStyle();
                        privilegeHolder.localIconText.setBackgroundResource(guardStyle.getResId());
                        privilegeHolder.localIconText.setTextColor(context.getResources().getColor(guardStyle.getTxtColorId()));
                        privilegeHolder.localIconText.setText(fansGroupResp.getName());
                    }
                } else {
                    privilegeHolder.netIconLayout.setVisibility(View.VISIBLE);
                    privilegeHolder.localIconLayout.setVisibility(View.GONE);
                    // daily_task_default_img is passed to the image loader as the fallback image
                    // for this URL.
                    ImageLoader.getInstance().loadImage(privilegeHolder.privilegeIcon,
                            groupPrivilegeResp.getClassificationPicUrl(),
                            R.drawable.daily_task_default_img);
                }
            } else {
                // Rows after the first set both layouts explicitly, so a recycled type 1 first-row
                // holder switches back to the network icon.
                privilegeHolder.netIconLayout.setVisibility(View.VISIBLE);
                privilegeHolder.localIconLayout.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(privilegeHolder.privilegeIcon,
                        groupPrivilegeResp.getClassificationPicUrl(),
                        R.drawable.daily_task_default_img);
            }
            // setText comes from the base adapter. Title and description are set for every row
            // type.
            setText(privilegeHolder.titleView, groupPrivilegeResp.getClassificationName());
            setText(privilegeHolder.descView, groupPrivilegeResp.getClassificationDesc());
        }
        // Every row gets this listener, but the icon is visible only on an editable type 1 first
        // row, so only that row can trigger onEditClicked.
        privilegeHolder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClicked();
                }
            }
        });

    }

    /**
     * Looks up all of a row's views once per inflated holder. Each id must exist in
     * layout_guard_group_privilege.
     */
    private class PrivilegeHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout localIconLayout;
        private LinearLayout netIconLayout;
        private TextView localIconText;
        private TextView titleView;
        private TextView descView;
        private ImageView privilegeIcon;
        private ImageView editIcon;

        public PrivilegeHolder(View itemView) {
            super(itemView);
            localIconLayout = itemView.findViewById(R.id.ll_local_icon);
            netIconLayout = itemView.findViewById(R.id.ll_net_icon);
            localIconText = itemView.findViewById(R.id.tv_local_icon);
            privilegeIcon = itemView.findViewById(R.id.iv_privilege_h5);
            titleView = itemView.findViewById(R.id.title_privilege);
            descView = itemView.findViewById(R.id.tv_privilege);
            editIcon = itemView.findViewById(R.id.iv_edit);

        }
    }
}

/*
 * Lists privilege categories, each with a square icon, a name and a description. The icon width is
 * set to itemWidth on every bind and the image is loaded at itemWidth by itemWidth, so all icons
 * share one size. Binding is skipped for a null item or another holder type, leaving that row's
 * previous content.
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
import com.solrino.person.R;
import com.solrino.person.network.data.DataNobleClassification;

public class PrivilegeIconAdapter extends BaseRecyclerAdapter<DataNobleClassification> {
    private int itemWidth;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivilegeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.noble_opened_privilege_icon_item, parent, false));
    }

    public PrivilegeIconAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataNobleClassification item = getItem(position);
        if (holder instanceof PrivilegeViewHolder && item != null) {
            PrivilegeViewHolder privilegeViewHolder = (PrivilegeViewHolder) holder;
            // Only the width is changed here; the image request uses the same value for both
            // sides.
            privilegeViewHolder.iconView.getLayoutParams().width = itemWidth;
            ImageLoader.getInstance()
                    .loadSizedImage(privilegeViewHolder.iconView,
                            item.getClassificationPicUrl(),
                            R.drawable.mis_default_error,
                            itemWidth, itemWidth);
            privilegeViewHolder.nameView.setText(item.getClassificationName());
            privilegeViewHolder.descView.setText(item.getClassificationDesc());
        }
    }

    /**
     * Keeps the three views found once per row so binding does not look them up again.
     */
    static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView descView;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_privilege_icon);
            nameView = itemView.findViewById(R.id.tv_privilege_name);
            descView = itemView.findViewById(R.id.tv_privilege_desc);
        }
    }
}

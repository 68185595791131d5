/*
 * Binds a list of DataGroupInfo entries into RecyclerView rows built from one group-card layout.
 * onCreateViewHolder inflates the layout and caches its child views in a GroupViewHolder.
 * onBindViewHolder fetches the item at the position, loads its cover image, and sets the
 * leader-only badge, the name and a second background color. The Context passed in is used both
 * for inflating and for image loading.
 */
package com.solrino.person.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.person.R;

public class GroupMyGroupsAdapter extends BaseRecyclerAdapter<DataGroupInfo> {

    private Context context;

    private static final int itemLayoutId = R.layout.layout_group_my_groups_item;

    public GroupMyGroupsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the inflater builds no layout params from the layout_ attributes of
        // the item's root element.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, null);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        DataGroupInfo dataGroupInfo = getItem(position);
        // getItem may yield null for a position; then nothing in the row is bound.
        if (null != dataGroupInfo) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            ImageLoaderUtils.loadGroupCover(context, dataGroupInfo.getCoverPicUrl(), groupViewHolder.coverView);
            // the message count badge is always hidden
            groupViewHolder.messageCountView.setVisibility(View.GONE);

            // Only leaders get the badge container shown, the white leader icon set and the text
            // label hidden; for others the whole container is hidden.
            if (dataGroupInfo.isLeader()) {
                groupViewHolder.avgNovelContainer.setVisibility(View.VISIBLE);
                groupViewHolder.cardTypeIcon.setImageResource(R.drawable.icon_group_leader_white);
                groupViewHolder.cardTypeText.setVisibility(View.GONE);
            } else {
                groupViewHolder.avgNovelContainer.setVisibility(View.GONE);
            }

            // A null or empty name leaves the text view as it was instead of clearing it.
            if (!TextUtils.isEmpty(dataGroupInfo.getName())) {
                groupViewHolder.groupNameView.setText(dataGroupInfo.getName());
            }
            // findViewById returns null when the layout lacks the id, so this view is optional;
            // NumberFormatter computes the color from the whole group entry.
            if (null != groupViewHolder.secondColorBg) {
                groupViewHolder.secondColorBg.setBackgroundColor(NumberFormatter.getSecondColor(dataGroupInfo));
            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding never repeats the findViewById
     * calls.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView messageCountView;
        private ImageView cardTypeIcon;
        private TextView cardTypeText;
        private TextView groupNameView;
        private LinearLayout avgNovelContainer;
        private View secondColorBg;

        public GroupViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_group_cover);
            messageCountView = itemView.findViewById(R.id.tv_message_count);
            cardTypeIcon = itemView.findViewById(R.id.iv_card_type_symbol);
            cardTypeText = itemView.findViewById(R.id.tv_card_type_symbol);
            groupNameView = itemView.findViewById(R.id.tv_group_name);
            avgNovelContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            secondColorBg = itemView.findViewById(R.id.second_color_bg);
        }
    }
}

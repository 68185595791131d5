/*
 * Binds ranking rows for a RecyclerView. The first three positions use a top-three layout with a
 * medal, a colored avatar border and a pendant, and later positions use a normal layout with a
 * numbered rank. The layout resource id doubles as the view type, so createItemViewHolder inflates
 * it directly and RankItemHolder looks up only the views that layout holds. Row contents and the
 * profile click are all set in bindClickListeners, and no footer row is added.
 */
package com.solrino.video.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.network.data.DataVideoFeedRank;

import java.util.Locale;

public class VideoFeedRankAdapter extends FooterRecyclerAdapter<DataVideoFeedRank> {

    private static final int NORMAL_LAYOUT = R.layout.video_item_guard_rank_normal;
    private static final int TOP3_LAYOUT = R.layout.video_item_guard_rank_top3;
    private Context context;
    /**
     * medalIcons, rankIcons and rankColors each hold three entries indexed by positions 0 to 2,
     * the positions getItemType sends to the top-three layout.
     */
    private int[] medalIcons = new int[] {
            R.drawable.video_icon_live_gold_medal_image,
            R.drawable.video_icon_live_silver_medal_image,
            R.drawable.video_icon_live_copper_medal_image};
    private final int[] rankIcons = new int[]{
            R.drawable.icon_rank_top_one, R.drawable.icon_rank_top_two, R.drawable.icon_rank_top_three
    };
    private final int[] rankColors = new int[]{
            R.color.color_F1CE5F, R.color.color_BDBBBB, R.color.color_D4C2A1
    };

    @Override
    protected boolean isFooterEnabled() {
        return false;
    }

    @Override
    protected int getItemType(int position) {
        // Positions 0, 1 and 2 give TOP3_LAYOUT, and position 3 onward gives NORMAL_LAYOUT. The
        // value returned is a layout resource id.
        if (position < 3) {
            return TOP3_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    VideoFeedRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the passed inflater. viewType is the layout
        // id that getItemType returned.
        return new RankItemHolder(LayoutInflater.from(context).inflate(viewType, parent, false), viewType);
    }

    @Override
    protected void bindClickListeners(final RecyclerView.ViewHolder holder, int viewType, final int position) {
        super.bindClickListeners(holder, viewType, position);
        if (holder instanceof RankItemHolder) {
            RankItemHolder rankItemHolder = (RankItemHolder) holder;
            // Rows whose item or user is null get no binding and keep whatever the reused holder
            // last showed.
            final DataVideoFeedRank data = getItem(position);
            if (data != null) {
                final DataLogin userInfo = data.getUserResp();
                if (userInfo != null) {
                    rankItemHolder.identifyLayout.setLoginData(userInfo);
                    setTextSafely(rankItemHolder.nameView, userInfo.getNickname());
                    rankItemHolder.nameView.setSingleLine(true);
                    rankItemHolder.amountView.setText(NumberFormatUtils.formatCount(data.getVideoTipDiamond()));
                    rankItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the profile of the user in this row, through a scheme url
                            // built from that user's uid.
                            PageRouter.open(context, SchemeUrls.getUserProfileSchemeUrl(userInfo.getUid()));
                        }
                    });
                    if (getItemViewType(position) == NORMAL_LAYOUT) {
                        rankItemHolder.headView.setData(userInfo);
                        // Shows the 1-based rank through the video_guard_ranking_item_num format
                        // string, so position 5 is shown as 6.
                        rankItemHolder.rankNumView.setText(
                                String.format(
                                        Locale.getDefault(),
                                        rankItemHolder.rankNumView.getContext().getString(
                                                R.string.video_guard_ranking_item_num),
                                        position + 1));
                    } else if (getItemViewType(position) == TOP3_LAYOUT) {
                        // position is 0, 1 or 2 in this branch, so it indexes the three-entry
                        // arrays directly. Position 1 takes the second color, medal and pendant
                        // icon.
                        rankItemHolder.top3HeadView.setBorderColor(context.getResources().getColor(rankColors[position]));
                        rankItemHolder.top3HeadView.setData(userInfo);
                        rankItemHolder.top3RankNumView.setImageResource(medalIcons[position]);
                        rankItemHolder.pendantView.setImageResource(rankIcons[position]);
                    }
                }
            }

        }

    }

    /**
     * Holds the views of either row layout. Name, identity, amount and divider views are looked up
     * for both layouts. headView and rankNumView are set only for the normal layout, and the three
     * top3 fields only for the top-three layout, so the other type's fields stay null.
     */
    class RankItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        UserIdentificationInfoLayout identifyLayout;
        TextView amountView;
        View dividerView;

        AvatarImageView headView;
        TextView rankNumView;

        AvatarImageView top3HeadView;
        ImageView top3RankNumView;
        ImageView pendantView;

        RankItemHolder(View itemView, int viewType) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_guard_name);
            identifyLayout = itemView.findViewById(R.id.user_identify);
            amountView = (TextView) itemView.findViewById(R.id.tv_guard_amount);
            dividerView = itemView.findViewById(R.id.div_guard_ranking);

            if (viewType == NORMAL_LAYOUT) {
                headView = itemView.findViewById(R.id.aiv_guard_head);
                rankNumView = itemView.findViewById(R.id.tv_guard_rank_num);
            } else if (viewType == TOP3_LAYOUT) {
                top3HeadView = itemView.findViewById(R.id.aiv_guard_user_head_info);
                top3RankNumView = itemView.findViewById(R.id.iv_guard_rank_num);
                pendantView = itemView.findViewById(R.id.aiv_user_header_pendant);
            }
        }
    }
}

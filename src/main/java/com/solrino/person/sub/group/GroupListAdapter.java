/*
 * Binds DataGroupInfo items into group cards inside a FooterRecyclerAdapter. All binding happens
 * in the bindClickListeners override: cover image, optional recommendation tag, up to four
 * overlapping member avatars, hot score, name and description, leader name and badge, member count
 * and title, and a join/exit button. The button reports the group id, the item's current join
 * state (0 = not joined, 1 = joined) and the adapter position to the FollowCallback set through
 * setJoinListener. That callback decides whether to join or exit.
 */
package com.solrino.person.sub.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.search.contract.FollowCallback;

import java.util.List;

public class GroupListAdapter extends FooterRecyclerAdapter<DataGroupInfo> {

    /**
     * Used for dp conversion, strings, colors and inflating avatar views.
     */
    private Context context;

    /**
     * Null until setJoinListener is called. Join-button clicks do nothing while it is null.
     */
    private FollowCallback joinListener;


    public GroupListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_list_card, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, final int position, final int adapterPosition) {
        // The base call comes first so the adapter's own item listeners are still attached.
        super.bindClickListeners(holder, position, adapterPosition);
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        final DataGroupInfo groupInfo = getItem(position);

        // A missing item returns before any view is touched, so a recycled holder keeps what the
        // previous item bound.
        if (groupInfo == null) {
            return;
        }

        //加载封面图
        int coverWidth = DensityUtils.dip2px(context, 160f);
        int coverHeight = DensityUtils.dip2px(context, 222f);
        ImageLoader.getInstance().displayImage(groupViewHolder.coverImage, groupInfo.getCoverPicUrl(), R.drawable.icon_group_cover_bg,coverWidth,coverHeight);

        //推荐角标
        if (TextUtils.isEmpty(groupInfo.getIconUrl()) || TextUtils.isEmpty(groupInfo.getRecommendContent())) {
            groupViewHolder.recommendTagLayout.setVisibility(View.GONE);
        } else {
            groupViewHolder.recommendTagLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(groupInfo.getIconUrl(), groupViewHolder.recommendTagIcon);
            groupViewHolder.recommendTagText.setText(groupInfo.getRecommendContent());
        }

        //头像
        final List<DataLogin> userRespList = groupInfo.getUserRespList();

        if (userRespList != null && userRespList.size() > 0) {
            //最多显示4个头像
            int showCount = userRespList.size();
            // Capped at four, so a group with 9 members shows 4 avatars.
            if (showCount > 4) {
                showCount = 4;
            }
            int marginLeft = DensityUtils.dip2px(context, 20f);
            // Holders are recycled, so old avatars must be cleared or they would pile up across
            // binds.
            groupViewHolder.avatarContainer.removeAllViews();
            for (int i = 0; i < showCount; i++) {

                DataLogin dataLogin = userRespList.get(i);
                View avatarView = LayoutInflater.from(context).inflate(R.layout.item_group_cover_avatar, groupViewHolder.avatarContainer, false);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                // Each avatar is shifted i * 20dp from the left of the RelativeLayout, so they
                // overlap. The fourth avatar (i = 3) sits at 60dp.
                layoutParams.setMargins(i * marginLeft, 0, 0, 0);
                AvatarImageView avatarImageView = (AvatarImageView) avatarView.findViewById(R.id.avatar_view);
                avatarImageView.setData(dataLogin);
                groupViewHolder.avatarContainer.addView(avatarView, layoutParams);
            }

        } else {
            // Clearing is needed here too, or a recycled card would keep the avatars of another
            // group.
            groupViewHolder.avatarContainer.removeAllViews();
        }

        //封面信息
        //热度值
        groupViewHolder.hotValue.setText(NumberFormatUtils.formatHotScore(groupInfo.getHotScore()));
        //圈子名称
        if (!TextUtils.isEmpty(groupInfo.getName())) {
            groupViewHolder.titleText.setVisibility(View.VISIBLE);
            groupViewHolder.titleText.setText(groupInfo.getName());
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the card layout.
            groupViewHolder.titleText.setVisibility(View.INVISIBLE);
        }
        //圈子副标题
        if (!TextUtils.isEmpty(groupInfo.getName())) {
            groupViewHolder.introductionText.setVisibility(View.VISIBLE);
            groupViewHolder.introductionText.setText(groupInfo.getDesc());
        } else {
            groupViewHolder.introductionText.setVisibility(View.INVISIBLE);
        }

        //异游人
        DataLogin leaderResp = groupInfo.getUserResp();
        // The fallback text is used both when there is no leader object and when the nickname is
        // empty.
        if (leaderResp != null) {
            if (!TextUtils.isEmpty(leaderResp.getNickname())) {
                groupViewHolder.leaderText.setText(leaderResp.getNickname());
            }else {
                groupViewHolder.leaderText.setText(context.getString(R.string.no_group_leader));
            }
        } else {
            groupViewHolder.leaderText.setText(context.getString(R.string.no_group_leader));
        }

        //是否展示异游人标志
        if (groupInfo.isLeader()) {
            groupViewHolder.avgNovelContainer.setVisibility(View.VISIBLE);
            groupViewHolder.cardTypeIcon.setImageResource(R.drawable.icon_group_leader_white);
            groupViewHolder.cardTypeText.setVisibility(View.GONE);

        } else {
            groupViewHolder.avgNovelContainer.setVisibility(View.GONE);
        }

        //成员数量
        groupViewHolder.memberText.setText(NumberFormatUtils.formatMemberCount(groupInfo.getMemberCount()));

        //成员称号
        if (!TextUtils.isEmpty(groupInfo.getFriendTitle())) {
            groupViewHolder.friendTitleText.setText(groupInfo.getFriendTitle());
        }else {
            groupViewHolder.friendTitleText.setText(context.getString(R.string.member));
        }

        //是否加入
        int joinState = 0;
        if (groupInfo.isJoin()) {
            joinState = 1;
            groupViewHolder.joinButton.setText(context.getString(R.string.group_exit));
            groupViewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.color_BBBEC0));
            groupViewHolder.joinButton.setBackgroundResource(R.drawable.round_rect_gray);
        } else {
            joinState = 0;
            groupViewHolder.joinButton.setText(context.getString(R.string.i_want_to_join));
            groupViewHolder.joinButton.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
            groupViewHolder.joinButton.setBackgroundResource(R.drawable.round_rect_pink);
        }
        // Padding is set after setBackgroundResource, because setting a background drawable can
        // replace a view's padding.
        groupViewHolder.joinButton.setPadding(
                DensityUtils.dip2px(context, 18f),
                DensityUtils.dip2px(context, 7f),
                DensityUtils.dip2px(context, 18f),
                DensityUtils.dip2px(context, 7f)
        );

        final int finalJoinState = joinState;
        // A new listener is set on every bind so it captures this item's id, join state and
        // adapterPosition.
        groupViewHolder.joinButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(joinListener!=null){
                    joinListener.onFollowResult(groupInfo.getId(), finalJoinState,adapterPosition);
                }
            }
        });



    }

    public void setJoinListener(FollowCallback callback){
        joinListener = callback;
    }

    /**
     * Looks up each card view once, so rebinding does not call findViewById again.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private RelativeLayout avatarContainer;
        private TextView hotValue;
        private TextView titleText;
        private TextView introductionText;
        private TextView leaderText;
        private TextView memberText;
        private ImageView leaderIcon;
        private ImageView memberIcon;
        private ImageView numIcon;
        private TextView joinButton;
        private LinearLayout recommendTagLayout;
        private TextView recommendTagText;
        private ImageView recommendTagIcon;
        private ImageView cardTypeIcon;
        private TextView cardTypeText;
        private LinearLayout avgNovelContainer;
        private TextView friendTitleText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            avatarContainer = (RelativeLayout) itemView.findViewById(R.id.rl_avatar_container);
            hotValue = (TextView) itemView.findViewById(R.id.tv_hot_value);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            introductionText = (TextView) itemView.findViewById(R.id.tv_introduction);
            leaderText = (TextView) itemView.findViewById(R.id.tv_leader);
            memberText = (TextView) itemView.findViewById(R.id.tv_member);
            leaderIcon = (ImageView) itemView.findViewById(R.id.iv_leader);
            memberIcon = (ImageView) itemView.findViewById(R.id.iv_member);
            numIcon = (ImageView) itemView.findViewById(R.id.iv_num_icon);
            joinButton = (TextView) itemView.findViewById(R.id.tv_join);
            recommendTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_recommend_tag);
            recommendTagText = (TextView) itemView.findViewById(R.id.tv_recommend_tag);
            recommendTagIcon = (ImageView) itemView.findViewById(R.id.iv_recommend_tag);
            cardTypeIcon = (ImageView) itemView.findViewById(R.id.iv_card_type_symbol);
            cardTypeText = (TextView) itemView.findViewById(R.id.tv_card_type_symbol);
            avgNovelContainer = (LinearLayout) itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            friendTitleText = (TextView) itemView.findViewById(R.id.tv_friend_title);
        }
    }



}

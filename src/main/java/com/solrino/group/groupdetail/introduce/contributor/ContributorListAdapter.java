/*
 * Binds each ranked user row: a rank badge or number, the avatar, name, identity info, exp value,
 * a follow button, and a horizontal strip of that user's works. Holders come from
 * createItemViewHolder. Binding runs through bindClickListeners, the only caller of bindHolder,
 * which fills a row through bindRank, bindUserInfo and bindProductions in turn. The listener set
 * by the activity handles row taps and is passed on to each ContributorProductionAdapter. context
 * is taken from the parent when a holder is created, and binding later uses it for colors and
 * analytics page names.
 */
package com.solrino.group.groupdetail.introduce.contributor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.group.R;
import com.solrino.group.network.data.ContributorRespDetailInfo;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

/**
 * 贡献榜用户列表.
 *
 */
public class ContributorListAdapter extends FooterRecyclerAdapter<ContributorRespDetailInfo> {

    private static final String LOG_TAG = "ContributorListAdapter";

    //前三名徽章图片。
    private static final int[] MEDAL_IMAGES = new int[] {R.drawable.group_icon_live_gold_medal_image,
                                                            R.drawable.group_icon_live_silver_medal_image,
                                                            R.drawable.group_icon_live_copper_medal_image};

    //前三名头像边框颜色。
    private final int[] RANK_BG_COLORS = new int[] {R.color.color_F1CE5F,
                                                      R.color.color_BDBBBB, R.color.color_D4C2A1};

    //前三名头像的 大图标。
    private static final int[] RANK_IMAGES = new int[] {R.drawable.icon_rank_top_one,
                                                               R.drawable.icon_rank_top_two,
                                                               R.drawable.icon_rank_top_three};

    /**
     * May be null; only the row tap checks it, and production adapters receive it as it is.
     */
    private ContributorListActvity.ItemClickListener itemClickListener;
    /**
     * Set on each holder creation, so it is already present when binding uses it for colors and
     * the UxaPageProvider check.
     */
    private Context context;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super.createItemViewHolder(inflater, parent, viewType);
        context = parent.getContext();
        View convertView = inflater.inflate(R.layout.group_item_contributor_detail_layout, parent, false);
        ContributorViewHolder holder = new ContributorViewHolder(convertView);
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, final int position) {
        bindHolder((ContributorViewHolder) holder, position);
    }


    private void bindHolder(final ContributorViewHolder holder, final int position) {

        // An empty data set or a null entry logs and returns without touching the holder's views.
        if (items == null || items.isEmpty()) {
            AppLog.logLiveCommon(LOG_TAG, "updateHolderView data is empty");
            return;
        }
        final ContributorRespDetailInfo info = items.get(position);
        if (info == null) {
            AppLog.logLiveCommon(LOG_TAG, "updateHolderView contributorInfo is null");
            return;
        }
        // A tap anywhere on the container reports the row's user as an avatar click; that user may
        // be null.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    DataLogin userBean = info.getUserResp();
                    itemClickListener.onAvatarClick(v, userBean);
                }
            }
        });

        bindRank(holder,  position,  info);

        bindUserInfo(holder,  position,  info);

        bindProductions(holder, position, info);
    }

    /**
     * The rank comes from the row position, so the order of items is the ranking. Positions 0 to 2
     * index the three arrays: position 1, for example, gets the color_BDBBBB border, the silver
     * medal and the icon_rank_top_two pendant, and its number is hidden. Every other position
     * shows position + 1, so position 5 shows "6".
     */
    private void bindRank(final ContributorViewHolder holder, final int position, final ContributorRespDetailInfo info) {
        DataLogin userBean = info.getUserResp();

        if (position == 0 || position == 1 || position == 2) {
            //前三名
            holder.avatarView.setData(userBean);
            holder.avatarView.setInnerBorderColor(context.getResources().getColor(RANK_BG_COLORS[position]));
            holder.pendantView.setVisibility(View.VISIBLE);

            holder.rankTop3Icon.setVisibility(View.VISIBLE);
            holder.rankTop3Icon.setImageResource(MEDAL_IMAGES[position]);

            holder.rankNumText.setVisibility(View.INVISIBLE);

            holder.pendantView.setImageResource(RANK_IMAGES[position]);

        } else {
            holder.avatarView.setData(userBean);
            holder.pendantView.setVisibility(View.INVISIBLE);
            holder.rankNumText.setVisibility(View.VISIBLE);

            holder.rankNumText.setText(String.valueOf(position + 1));

            holder.rankTop3Icon.setVisibility(View.INVISIBLE);
        }

    }

    private void bindUserInfo(final ContributorViewHolder holder, final int position, final ContributorRespDetailInfo info) {
        DataLogin userResp = info.getUserResp();
        if (userResp == null) {
            AppLog.logLiveCommon(LOG_TAG, "updateContributorOtherInfo  DataLogin is null");
            return;
        }

        long expCount = info.getExp();

        String name = userResp.getNickname();
        holder.nameText.setText(name);
        holder.identificationLayout.setLoginData(userResp);

        // If exp formatting throws, the exp text is hidden instead of breaking the bind.
        try {
            holder.expText.setText(NumberFormatUtils.formatNumber(expCount));
            holder.expText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.expText.setVisibility(View.INVISIBLE);
        }

        // The follow button is hidden only on the logged-in user's own row; when nobody is logged
        // in, it shows on every row.
        boolean isShowFollowBtn = true;
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (login != null) {
            long uid = login.getId();
            isShowFollowBtn = userResp.getId() != uid;
        }
        if (isShowFollowBtn) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setFollowed(userResp.isFollowed());
            // This callback only reports analytics: "unfollow_click" when the user is currently
            // followed, otherwise "follow_click", with the user id. Page names are added when the
            // context is a UxaPageProvider.
            holder.followButton.setClickCallback(new AttentionButton.OnFollowClickListener() {
                @Override
                public void onFollowClick(AttentionButton attentionButton, boolean currentIsFollowed) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user", String.valueOf(userResp.getId()));
                    AnalyticsTracker.EventBuilder builder = AnalyticsTracker
                            .getInstance()
                            .newEvent("relation", currentIsFollowed ?
                                    "unfollow_click" :
                                    "follow_click")
                            .setRelationParams(map)
                            .setEventType("1");
                    if (context instanceof UxaPageProvider) {
                        builder.setNowPageName(((UxaPageProvider) context).getUxaPageId())
                                .setSourcePageName(((UxaPageProvider) context).getSourcePageId());
                    }
                    builder.report();
                }


            });
            // A successful change updates the row model, so a later rebind shows the new state;
            // the request page is the activity's PAGE_ID.
            holder.followButton.bindFollow(userResp.getUid(), new AttentionButton.FollowCallback() {
                @Override
                public void onFollowSuccess(boolean currentIsFollowed) {

                }

                @Override
                public void onFollowChanged(boolean currentIsFollowed, boolean success) {
                    if (success) {
                        userResp.setFollowed(currentIsFollowed);
                    }
                }

                @Override
                public String getRequestPage() {
                    return ContributorListActvity.PAGE_ID;
                }

            });
        } else {
            holder.followButton.setVisibility(View.GONE);
        }

        // The last data row hides its divider; with four items, position 3 hides it and positions
        // 0 to 2 show it.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * A null or empty works list hides the strip. Otherwise each holder makes one
     * ContributorProductionAdapter the first time and reuses it, replacing its data, listener and
     * row index. The index is what the activity's video handler later uses to look up this row.
     */
    private void bindProductions(ContributorViewHolder holder, int position, ContributorRespDetailInfo info) {
        List<TimelineItemResp> productions = info.getDynamic();
        if (productions == null || productions.isEmpty()) {
            holder.productionList.setVisibility(View.GONE);
            AppLog.logLiveCommon(LOG_TAG, "updateContributorProduction productions is null");
            return;
        }

        holder.productionList.setVisibility(View.VISIBLE);

        RecyclerView.Adapter relativeAdapter = holder.productionList.getAdapter();
        if (relativeAdapter == null) {
            relativeAdapter = new ContributorProductionAdapter();
            holder.productionList.setAdapter(relativeAdapter);
        }
        ContributorProductionAdapter adapter = (ContributorProductionAdapter) relativeAdapter;

        adapter.setData(productions);
        adapter.setItemClickListener(itemClickListener);
        adapter.setIndex(position);
    }



    public void setItemClickListener(ContributorListActvity.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Keeps the base class's footer row enabled after the data rows.
     */
    @Override
    protected boolean isFooterEnabled() {
        return true;
    }


    /**
     * Looks up every row view once. The works list gets its horizontal LinearLayoutManager here,
     * so bindProductions only swaps the adapter's data.
     */
    class ContributorViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout containerLayout;
        ImageView rankTop3Icon;
        TextView rankNumText;

        AvatarImageView avatarView;

        ImageView pendantView;

        TextView nameText;
        TextView expText;
        UserIdentificationInfoLayout identificationLayout;
        AttentionButton followButton;

        RecyclerView productionList;

        View dividerView;

        public ContributorViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.rl_contributor_info_container);

            rankTop3Icon = itemView.findViewById(R.id.iv_contributor_rank_num_top3);
            rankNumText = itemView.findViewById(R.id.tv_contributor_rank_num_normal);

            avatarView = itemView.findViewById(R.id.aiv_contributor_head_icon);
            pendantView = itemView.findViewById(R.id.aiv_user_header_pendant);

            nameText = itemView.findViewById(R.id.tv_contributor_name);
            expText = itemView.findViewById(R.id.tv_contributor_exp_value);

            followButton = itemView.findViewById(R.id.attention_Btn);

            productionList = itemView.findViewById(R.id.rv_contributor_productions);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            productionList.setLayoutManager(layoutManager);

            dividerView = itemView.findViewById(R.id.dividerLineView);

            identificationLayout = (UserIdentificationInfoLayout) itemView.findViewById(R.id.ul_user_identification);
        }
    }

}

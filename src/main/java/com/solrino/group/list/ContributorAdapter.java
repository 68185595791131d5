/*
 * Binds a ranked list of contributors into rows, and a row's position is its rank. The first three
 * positions get a gold, silver or copper crown, frame and rank badge; every later position gets a
 * plain style with the crown hidden. Each bind first applies the style for its position. It then
 * fills in the avatar, nickname, formatted exp value and one-based rank number. Last, it sets a
 * click handler that opens the contributor's user profile through the service locator, using the
 * context passed to the constructor.
 */
package com.solrino.group.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.ContributorRespSimpleInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.live.network.entity.data.DataLogin;

public class ContributorAdapter extends BaseRecyclerAdapter<ContributorRespSimpleInfo> {
    private static final String TAG = "GroupContributorGalleryAdapter";

    private final LayoutInflater inflater;
    /**
     * Kept for the click handler, which passes it when opening a user profile.
     */
    private Context mContext;

    public ContributorAdapter(Context context) {
        mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.group_item_contributor_simple_info, parent, false);
        return new ContributorViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindContributor(holder, position);
    }

    /**
     * The holder is cast before the null check, so a null holder simply returns. A null list entry
     * is logged and skipped without touching the row's views.
     */
    private void bindContributor(RecyclerView.ViewHolder holder, int position) {
        ContributorViewHolder viewHolder = (ContributorViewHolder) holder;
        if (viewHolder == null) {
            return;
        }

        ContributorRespSimpleInfo contributorInfo = dataList.get(position);
        if (contributorInfo == null) {
            AppLog.logLiveCommon(TAG, "contributorInfo is null");
            return;
        }

        // Styling is chosen by position, not by any field of the entry, so the list must already
        // be sorted by rank. For example, position 1 gets the silver look and shows rank 2.
        switch (position) {
            case 0:
                applyGoldStyle(viewHolder);
                break;
            case 1:
                applySilverStyle(viewHolder);
                break;
            case 2:
                applyCopperStyle(viewHolder);
                break;
            default:
                applyNormalStyle(viewHolder);
                break;
        }

        // With no user data, the avatar and name are both cleared. A user with an empty nickname
        // leaves the name view's current text in place.
        DataLogin userResp = contributorInfo.getUserResp();
        if (userResp != null) {
            viewHolder.avatarView.setData(userResp);
            if (!TextUtils.isEmpty(userResp.getNickname())) {
                viewHolder.nameView.setText(userResp.getNickname());
            }
        } else {
            viewHolder.avatarView.setData(null);
            viewHolder.nameView.setText("");
        }

        viewHolder.expView.setText(NumberFormatUtils.formatNumber(contributorInfo.getExp()));
        // Rank text is one-based, so position 0 shows "1".
        viewHolder.rankView.setText((position + 1) + "");
        // The handler reads the user again at click time and does nothing if the entry has no
        // user.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataLogin userResp = contributorInfo.getUserResp();
                if (userResp != null) {
                    ServiceLocator.getInstance().getConfigService()
                            .openUserProfile(mContext, userResp.getId());
                }
            }
        });
    }

    /**
     * Each style method sets crown visibility, crown image, container background and rank badge
     * together, so a recycled row that carried another rank's look is fully overwritten.
     */
    private void applyGoldStyle(ContributorViewHolder viewHolder) {
        viewHolder.crownView.setVisibility(View.VISIBLE);
        viewHolder.crownView.setBackgroundResource(R.drawable.group_icon_contributor_gold_crown);

        viewHolder.infoContainer.setBackgroundResource(R.drawable.group_bg_round_corner_gold_stroke);
        viewHolder.rankView.setBackgroundResource(R.drawable.group_icon_contributor_num_gold_wrapper);
    }

    private void applySilverStyle(ContributorViewHolder viewHolder) {
        viewHolder.crownView.setVisibility(View.VISIBLE);
        viewHolder.crownView.setBackgroundResource(R.drawable.group_icon_contributor_silver_crown);

        viewHolder.infoContainer.setBackgroundResource(R.drawable.group_bg_round_corner_silver_stroke);
        viewHolder.rankView.setBackgroundResource(R.drawable.group_icon_contributor_num_silver_wrapper);
    }

    private void applyCopperStyle(ContributorViewHolder viewHolder) {
        viewHolder.crownView.setVisibility(View.VISIBLE);
        viewHolder.crownView.setBackgroundResource(R.drawable.group_icon_contributor_copper_crown);

        viewHolder.infoContainer.setBackgroundResource(R.drawable.group_bg_round_corner_copper_stroke);
        viewHolder.rankView.setBackgroundResource(R.drawable.group_icon_contributor_num_copper_wrapper);
    }

    /**
     * INVISIBLE rather than GONE keeps the crown's space, so plain rows stay aligned with the top
     * three. No crown image is set because the view is not shown.
     */
    private void applyNormalStyle(ContributorViewHolder viewHolder) {
        viewHolder.crownView.setVisibility(View.INVISIBLE);
        viewHolder.infoContainer.setBackgroundResource(R.drawable.bg_round_corner);
        viewHolder.rankView.setBackgroundResource(R.drawable.group_icon_contributor_num_normal_wrapper);
    }

    /**
     * Looks up every child view once, when the row is created, so binding does no view searches.
     */
    static class ContributorViewHolder extends RecyclerView.ViewHolder {
        ImageView crownView;
        RelativeLayout infoContainer;
        AvatarImageView avatarView;
        TextView nameView;
        TextView expView;
        TextView rankView;

        public ContributorViewHolder(View itemView) {
            super(itemView);

            crownView = itemView.findViewById(R.id.iv_contributor_crown);
            infoContainer = itemView.findViewById(R.id.rl_contributor_info_container);
            avatarView = itemView.findViewById(R.id.iv_contributor_head_icon);
            nameView = itemView.findViewById(R.id.tv_contributor_name);
            expView = itemView.findViewById(R.id.tv_contributor_exp);
            rankView = itemView.findViewById(R.id.tv_contributor_rank_num);
        }
    }
}

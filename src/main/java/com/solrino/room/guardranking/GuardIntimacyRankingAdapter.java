/*
 * Binds guard intimacy ranking rows from DataGuardRanking items on top of FooterRecyclerAdapter,
 * which calls getItemType, createItemViewHolder and bindClickListeners. Each row shows identity
 * badges, name, intimacy amount and guard grade. Stealth users get cleared identity details and no
 * logo. The colorTheme given to the constructor picks light-on-dark styling in each holder and a
 * transparent item background. Avatar, grade, level and guard clicks are forwarded to an optional
 * OnRankingActionListener; VIP clicks are ignored, and medal clicks open the user profile through
 * ServiceLocator.
 */
package com.solrino.room.guardranking;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardGradeView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;
import java.util.Locale;

/**
 * Intimacy ranking adapter: the first three rows use the rank layout with medal images, later rows
 * use the normal layout with a numbered rank.
 */
public class GuardIntimacyRankingAdapter extends FooterRecyclerAdapter<DataGuardRanking> {
    /**
     * Layout ids double as view types, so createItemViewHolder can inflate the viewType directly.
     */
    private static final int LAYOUT_NORMAL = R.layout.item_guard_intimacy_normal;
    private static final int LAYOUT_RANK = R.layout.item_guard_intimacy_rank;
    /**
     * Indexed by list position 0 to 2; this is valid only because getItemType gives the rank
     * layout to positions below 3.
     */
    private int[] gradeIconResIds = {R.drawable.kl_icon_guard_grade_1,
            R.drawable.kl_icon_guard_grade_2,
            R.drawable.kl_icon_guard_grade_3};
    /**
     * Optional; every use checks it for null, so clicks do nothing until setActionListener is
     * called.
     */
    private OnRankingActionListener actionListener;
    /**
     * Used for resource lookups: the avatar border width and the normal-row rank text color.
     */
    private Context context;
    // 0 在导航里查看, 1 在直播间里查看, 2 在个人主页里查看
    private int colorTheme;
    private long hostUid;

    public GuardIntimacyRankingAdapter(Context context, int colorTheme, long hostUid) {
        this.context = context;
        this.colorTheme = colorTheme;
        this.hostUid = hostUid;
    }

    public void setActionListener(OnRankingActionListener listener) {
        this.actionListener = listener;
    }


    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates with the parent's context instead of the passed inflater; attachToRoot is false
        // because the RecyclerView adds the view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);// 每条View对象
        // The holder gets viewType and theme so it looks up only that layout's views and styles
        // itself once.
        return new GuardRankingViewHolder(convertView, viewType, colorTheme);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int adapterPosition) {
        super.bindClickListeners(holder, position, adapterPosition);
        if (holder instanceof GuardRankingViewHolder) {
            GuardRankingViewHolder itemHolder = (GuardRankingViewHolder) holder;
            // When getItem returns null nothing below runs, so a recycled holder keeps whatever it
            // showed before.
            final DataGuardRanking info = getItem(position);
            if (info != null) {
                if (info.isStealthState()) {
                    // The clear flag is set for every stealth user except the current user, so
                    // viewers still see their own details.
                    itemHolder.identifyLayout.setLoginDataWithGuardClear(info.getUserResp(), info.isCurrentUser() ? false : true);
                } else {
                    itemHolder.identifyLayout.setLoginData(info.getUserResp());
                }

                setTextSafely(itemHolder.nameView, info.getNickname());
                itemHolder.nameView.setSingleLine(true);

                // Amount text, grade click and grade visibility are reset first because holders
                // are recycled; otherwise rows without honor data would show a previous user's
                // values.
                itemHolder.amountView.setText("");
                itemHolder.gradeView.setOnClickListener(null);
                itemHolder.gradeView.setVisibility(View.INVISIBLE);
                if (info.getUserResp() != null) {
                    if (info.getUserResp().getFansGroupLevelInfoResp() != null) {
                        // The intimacy amount and guard grade are shown only when fans-group level
                        // info exists; otherwise the views are cleared.
                        itemHolder.amountView.setText(NumberFormatUtils.format(info.getUserResp().getFansGroupLevelInfoResp().getIntimacy()));

                        UserHonorResp userHonorResp = info.getUserResp().getUserHonorResp();
                        if (userHonorResp != null) {
                            // 守护信息
                            GuardStyle guardStyle = new GuardStyle(userHonorResp.getStyleId(), userHonorResp.getItemName());
                            // The grade becomes visible only when honor data exists; the style id
                            // selects its background and text color resources.
                            itemHolder.gradeView.setVisibility(View.VISIBLE);
                            // The listener captures this row's userHonorResp, so a click reports
                            // the uid bound now.
                            itemHolder.gradeView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (actionListener != null) {
                                        actionListener.onHonorClick(userHonorResp.getUid());
                                    }
                                }
                            });
                            // The grade number shown is the fans-group level, while the label is
                            // the honor's item name; both texts use size 10.
                            itemHolder.gradeView.setBackgroundResources(guardStyle.getGradeResId())
                                    .setGradeAndName(info.getUserResp().getFansGroupLevelInfoResp().getLevel(), userHonorResp.getItemName())
                                    .setColorRes(guardStyle.getTxtColorId())
                                    .setNameTextSize(10)
                                    .setGradeTextSize(10);
                        }
                    }

                    // normal
                    if (getItemViewType(position) == LAYOUT_NORMAL) {
                        // Normal rows use avatarView and rankNumView, which the holder looked up
                        // only for this layout; the K logo shows only for non-stealth users.
                        itemHolder.avatarView.setShowKLogo(info.isStealthState() ? false : true);
                        itemHolder.avatarView.setData(info.getUserResp());

                        // 隐身用户头像不显示白边
                        if (info.isStealthState()) {
                            // Stealth users get a zero inner border, matching the hidden K-logo.
                            itemHolder.avatarView.setInnerBorderWidth(0);
                        } else {
                            itemHolder.avatarView.setInnerBorderWidth(DensityUtils.dipToPx(context, 3));
                        }
                        // The navigation theme (0) uses dark rank text; the live room and profile
                        // themes use white on their dark background.
                        if(colorTheme == 0){
                            itemHolder.rankNumView.setTextColor(context.getResources().getColor(R.color.black_27292B));
                        }else{
                            itemHolder.rankNumView.setTextColor(Color.WHITE);
                        }
                        // Ranks shown are one-based: position 3 displays as 4.
                        itemHolder.rankNumView.setText(String.format(Locale.getDefault(),
                                itemHolder.rankNumView.getContext().getString(R.string.guard_ranking_item_num), position + 1));
                        // A new listener on each bind replaces the one left from the holder's
                        // previous row.
                        itemHolder.avatarView.setOnClickPartListener(new AvatarImageView.PartClickListener() {
                            @Override
                            public void onPartClick() {
                                if(actionListener!=null){
                                    actionListener.onAvatarClick();
                                }
                            }
                        });

                        // rank
                    } else if (getItemViewType(adapterPosition) == LAYOUT_RANK) {
                        // Rank rows use rankHeadView instead of avatarView, and show a medal image
                        // instead of a number.
                        itemHolder.rankHeadView.setShowKLogo(info.isStealthState() ? false : true);
                        itemHolder.rankHeadView.setData(info.getUserResp());

                        // Example: the second row, position 1, gets the second medal drawable.
                        itemHolder.rankNumImage.setImageResource(gradeIconResIds[position]);
                        itemHolder.rankHeadView.setOnClickPartListener(new AvatarImageView.PartClickListener() {
                            @Override
                            public void onPartClick() {
                                if (actionListener != null && info != null) {
                                    actionListener.onAvatarClick();
                                }
                            }
                        });
                    }
                }

                // Level taps go to onUserClick and guard taps to onHonorClick, each with the uid
                // the layout passes.
                itemHolder.identifyLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                    @Override
                    public void onVipClick() {

                    }

                    @Override
                    public void onLevelClick(long uid) {
                        if (actionListener != null) {
                            actionListener.onUserClick(uid);
                        }
                    }

                    @Override
                    public void onGuardClick(long uid) {
                        if (actionListener != null) {
                            actionListener.onHonorClick(uid);
                        }
                    }

                    @Override
                    public void onMedalClick(Context context, DataLogin login) {
                        // Medal taps do not use actionListener; they open the profile for the
                        // login the layout passes.
                        ServiceLocator.getInstance().getExtraService().openUserProfile(context, login);
                    }
                });
            }
        }
    }

    @Override
    protected void bindPayloads(RecyclerView.ViewHolder holder, int position, int adapterPosition, List<Object> payloads) {
        // No payload-specific partial update is done here; only the base handling runs.
        super.bindPayloads(holder, position, adapterPosition, payloads);

    }

    @Override
    protected int getItemType(int position) {
        // Positions 0, 1 and 2 are ranked rows; for example, position 3 is the first normal row.
        return position < 3 ? LAYOUT_RANK : LAYOUT_NORMAL;
    }

    @Override
    protected int getItemBackgroundColor() {
        // Themed (non-navigation) lists return 0, a fully transparent item background, so the dark
        // parent shows through.
        int color = 0;
        if (colorTheme != 0) {
            return color;
        }
        // Theme 0 (navigation) keeps the base adapter's item background color.
        return super.getItemBackgroundColor();
    }

    /**
     * Holds views for both row layouts; which of the layout-specific fields are set depends on the
     * viewType passed in.
     */
    private static class GuardRankingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        UserIdentificationInfoLayout identifyLayout;
        TextView amountView;
        View dividerView;
        GuardGradeView gradeView;

        //normal
        AvatarImageView avatarView;
        TextView rankNumView;
        // rank
        AvatarImageView rankHeadView;
        ImageView rankNumImage;


        GuardRankingViewHolder(View itemView, int viewType, int colorTheme) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_guard_name);
            identifyLayout=itemView.findViewById(R.id.user_identify);
            amountView = itemView.findViewById(R.id.tv_guard_amount);
            // The divider is looked up only so the non-zero themes can recolor it.
            dividerView = itemView.findViewById(R.id.div_guard_ranking);
            gradeView = itemView.findViewById(R.id.guard_grade_view);

            // The theme is applied once when the holder is created, so a holder never switches
            // theme later.
            if(colorTheme!=0){
                // Non-zero themes switch to the selector background, white name text and a faint
                // divider color.
                itemView.setBackgroundResource(R.drawable.item_guard_ranking_selector);
                nameView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_white));
                dividerView.setBackgroundResource(R.color.color_26E9E8E8);
            }

            // Only the views of the matching layout are looked up; the others stay null for that
            // holder.
            if (viewType == LAYOUT_NORMAL) {
                avatarView = itemView.findViewById(R.id.aiv_guard_head);
                rankNumView = itemView.findViewById(R.id.tv_guard_rank_num);
            } else if (viewType == LAYOUT_RANK) {
                rankHeadView = itemView.findViewById(R.id.aiv_guard_user_head_info);
                rankNumImage = itemView.findViewById(R.id.iv_guard_rank_num);
            }
        }
    }

    public interface OnRankingActionListener {
        void onUserClick(long uid);

        void onHonorClick(long uid);

        void onAvatarClick();
    }
}

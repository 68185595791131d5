/*
 * Shows a ranked list of anchors in a RecyclerView. Positions 0 to 2 use a top-three layout, later
 * positions use a normal layout, and the FooterRecyclerAdapter base adds a footer. The setters
 * only store colors, callbacks and flags in fields; createItemViewHolder and bindClickListeners
 * read those fields, so a change shows up only on holders created or bound after it.
 * bindClickListeners fills each row from a DataAnchorsRank: name, signature, score, watcher
 * avatars, rank-change badge, reward text, background images, and either a call banner or a
 * live-room preview. bindPayloads updates only the call timer. Each holder forwards badge clicks
 * back to the adapter through a weak reference.
 */
package com.solrino.room.anchorrank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataAnchorsRankWatcher;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AutoScrollRecyclerView;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.ScrollSpeedLinearLayoutManager;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.pk.view.StarLevelView;
import com.solrino.room.view.RankCallView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.rank.data.RankCallback;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.config.SchemeUrls;
import com.solrino.dynamic.card.room.CommentListAdapter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.liveutil.TimeUtils;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AnchorRankAdapter extends FooterRecyclerAdapter<DataAnchorsRank> {

    private Context                   context;
    /**
     * Compared with MODE_HOUR (0), MODE_DAY (1) and the literal 3. Type 3 picks the hour icons,
     * the PK star view and its own footer text. Any other value falls through to the week icons.
     */
    private int                       rankType;
    /**
     * When true, the rank-change badge is hidden on every row, and the footer uses the base text
     * even for rankType 3.
     */
    private boolean                   hideRankChange;
    private static final String SEPARATOR   = "^^";

    private final int MODE_HOUR  = 0;
    private final int MODE_DAY   = 1;
    private final int MODE_WEEK  = 2;

    /**
     * Sized once in the constructor and used only for the container background image.
     */
    private ImageOptions imageOptions;

    /**
     * Positions below this value get TOP3_LAYOUT. It also keeps the position index inside the
     * three-entry rankIconResIds array.
     */
    private int top3Count = 3;

    private RankCallback hostClickListener;

    /**
     * Read when a click happens, not when a row is bound, so changing it also affects rows already
     * on screen. It gates both the room launch and the tracking event.
     */
    private boolean clickEnabled = true;

    private int nameColor;
    private int rewardColor;
    /**
     * Defaults to 0, which as an ARGB int is fully transparent. The score text stays invisible
     * until setScoreColor supplies a visible color.
     */
    private int scoreColor               = 0;
    private int rankNumColor;
    private int backgroundColor          = 0;
    private boolean showContainerBg      = true;

    /**
     * Must be set before the first holder is created, because createItemViewHolder loads it into
     * diamondDrawable only once.
     */
    private int diamondIconRes;
    /**
     * Created lazily on the first holder and then shared by the score text of every row. A later
     * setDiamondIconRes does not replace it.
     */
    private Drawable diamondDrawable     = null;

    private OnAvatarClickListener avatarClickListener;

    public interface OnAvatarClickListener {
        void onAvatarClick();
    }

    /**
     * The background image size is the screen width by the width divided by 1.3, truncated to an
     * int. For example, a 1080 px wide screen requests 1080 x 830.
     */
    public AnchorRankAdapter(Context context, int rankType, boolean hideRankChange) {
        this.context = context;
        this.rankType = rankType;
        this.hideRankChange = hideRankChange;
        int screenWidth = DensityUtils.getScreenWidth(this.context);
        imageOptions = ImageOptions.create().resize(
                screenWidth,
                (int) (screenWidth / 1.3));
    }

    public void setHostClickListener(RankCallback hostClickListener) {
        this.hostClickListener = hostClickListener;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public void setRewardColor(int rewardColor) {
        this.rewardColor = rewardColor;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setShowContainerBg(boolean showContainerBg) {
        this.showContainerBg = showContainerBg;
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected boolean isFooterAnimationEnabled() {
        return false;
    }

    @Override
    protected int getFooterTextResId() {
        // Only an unhidden rank of type 3 gets the dedicated footer text; every other combination
        // keeps the base class text.
        if (rankType == 3 && hideRankChange == false) {
            return R.string.pk_rank_guide_home_room_footer_desc;
        }
        return super.getFooterTextResId();
    }

    /**
     * The layout resource ids double as view type values: getItemType returns them and
     * createItemViewHolder inflates the viewType it receives directly.
     */
    private static final int TOP3_LAYOUT = R.layout.item_live_anchor_rank_top3;
    private static final int NORMAL_LAYOUT = R.layout.item_live_anchor_rank_normal;

    private int rankCallColor;
    public void setRankCallColor(int rankCallColor) {
        this.rankCallColor = rankCallColor;
    }

    public void setScoreColor(int scoreColor) {
        this.scoreColor = scoreColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDiamondIconRes(int diamondIconRes) {
        this.diamondIconRes = diamondIconRes;
    }

    public void setRankNumColor(int color) {
        this.rankNumColor = color;
    }

    /**
     * 设置点击头像的监听器。
     */
    public void setAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    @Override
    protected int getItemBackgroundColor() {
        return context.getResources().getColor(R.color.transparent);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflating viewType directly works only because getItemType returns layout ids as view
        // types.
        View contentView = LayoutInflater.from(context).inflate(viewType, parent, false);
        AnchorRankViewHolder viewHolder = new AnchorRankViewHolder(contentView, viewType, this);
        // normalRankNum is found only for NORMAL_LAYOUT holders, so it is null in top-three rows.
        if (viewHolder.normalRankNum != null) {
                viewHolder.normalRankNum.setTextColor(rankNumColor);
        }
        if (diamondDrawable == null) {
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing unless
            // the drawable has bounds. That is why the bounds are set from the minimum size here.
            diamondDrawable = context.getDrawable(diamondIconRes);
            diamondDrawable.setBounds(0, 0, diamondDrawable.getMinimumWidth(), diamondDrawable.getMinimumHeight());
        }
        viewHolder.diamondText.setCompoundDrawables(diamondDrawable, null, null, null);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        // Applied once when the holder is created, so a later setRewardColor reaches only newly
        // created rows.
        viewHolder.rewardText.setTextColor(rewardColor);
        return viewHolder;
    }

    @Override
    protected void bindClickListeners(final RecyclerView.ViewHolder holder,final int viewType, final int position) {
        super.bindClickListeners(holder, viewType, position);
        final AnchorRankViewHolder viewHolder = (AnchorRankViewHolder) holder;
        final DataAnchorsRank rank = getItem(position);
        // A null item skips everything, so the recycled holder keeps showing whatever it last
        // displayed.
        if (rank != null) {
            viewHolder.identifyLayout.bindData(rank.getUserResp());

            setTextSafely(viewHolder.nameText, rank.getNickName());

            // Signature text comes from VIP info first, then the introduction, then a placeholder
            // string.
            if (!TextUtils.isEmpty(rank.getVipInfo())) {
                viewHolder.signatureText.setText(rank.getVipInfo());
            } else if (!TextUtils.isEmpty(rank.getIntroduction())) {
                viewHolder.signatureText.setText(rank.getIntroduction());
            } else {
                viewHolder.signatureText.setText(R.string.video_no_introduction);
            }

            viewHolder.diamondText.setText(NumberFormatUtils.formatNumber(rank.getRankScore()));
            viewHolder.diamondText.setTextColor(scoreColor);
            viewHolder.nameText.setSingleLine(true);
            // When the watcher list is null, or its size is outside 1 to 3, the three avatar views
            // keep their previous content.
            bindWatcherAvatars(rank.getRankWatcherInfoList(), viewHolder.goldAvatar, viewHolder.silverAvatar, viewHolder.copperAvatar);

            viewHolder.fansLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hostClickListener != null) {
                        // The host id is passed twice in a two-element array, together with the
                        // arguments 1 and true. The call is skipped while no host callback is set.
                        hostClickListener.onGuardRankingClick(
                                new long[]{
                                        Long.valueOf(rank.getHostId()),
                                        Long.valueOf(rank.getHostId())
                                },
                                1,
                                true);
                    }
                }
            });

            // The icon set is rebuilt on every top-three bind and stored in the field. Positions 0
            // to 2 index it directly; for example, position 1 on a day ranking shows
            // icon_sale_day_two.
            if (getItemViewType(position) == TOP3_LAYOUT) {
                if (rankType == MODE_HOUR || rankType == 3) {
                    rankIconResIds = new int[]{R.drawable.icon_sale_hour_one, R.drawable.icon_sale_hour_two, R.drawable.icon_sale_hour_three};
                } else if (rankType == MODE_DAY) {
                    rankIconResIds = new int[]{R.drawable.icon_sale_day_one, R.drawable.icon_sale_day_two, R.drawable.icon_sale_day_three};
                } else {
                    rankIconResIds = new int[]{R.drawable.icon_sale_week_one, R.drawable.icon_sale_week_two, R.drawable.icon_sale_week_three};
                }
                viewHolder.top3Avatar.setData(rank.getUserResp());
                viewHolder.top3Avatar.setOnClickPartListener(new AvatarImageView.PartClickListener() {

                    @Override
                    public void onPartClick() {
                        // Without an avatar listener, tapping the avatar opens the VIP recharge
                        // page through PageRouter.
                        if (avatarClickListener != null) {
                            avatarClickListener.onAvatarClick();
                        } else {
                            PageRouter.open(context, SchemeUrls.getVipRechargeSchemeUrl());
                        }
                    }
                });
                viewHolder.top3NumIcon.setImageResource(rankIconResIds[position]);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.top3InfoLayout.getLayoutParams();
            } else if (getItemViewType(position) == NORMAL_LAYOUT) {
                viewHolder.normalAvatar.setData(rank.getUserResp());
                viewHolder.normalAvatar.setOnClickPartListener(new AvatarImageView.PartClickListener() {

                    @Override
                    public void onPartClick() {
                        if (avatarClickListener != null) {
                            avatarClickListener.onAvatarClick();
                        } else {
                            PageRouter.open(context, SchemeUrls.getVipRechargeSchemeUrl());
                        }
                    }
                });
                // The rank number comes from the adapter position, not from the data, formatted
                // with the guard_ranking_item_num pattern. For example, position 7 shows rank 8.
                viewHolder.normalRankNum.setText(String.format(Locale.getDefault(),
                        viewHolder.normalRankNum.getContext().getString(R.string.guard_ranking_item_num),
                        position + 1));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.normalInfoLayout.getLayoutParams();
            }

            // bindPkInfo returns without touching any visibility when the item has no PK data.
            bindPkInfo(viewHolder, rank);
            // The badge is shown only when changes are not hidden, the rank is not hourly, an icon
            // URL exists and the change is zero or more. A positive change also shows its number,
            // zero shows only the icon, and a negative change hides the whole badge.
            if (hideRankChange == false) {
                if (rankType == MODE_HOUR) {
                    viewHolder.rankLayout.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(rank.getIconUrl())) {
                        viewHolder.rankLayout.setVisibility(View.VISIBLE);
                        if (rank.getChangeRank() == 0) {
                            viewHolder.rankText.setVisibility(View.GONE);
                        } else if (rank.getChangeRank() > 0) {
                            viewHolder.rankText.setVisibility(View.VISIBLE);
                            viewHolder.rankText.setText(rank.getChangeRank() + "");
                        } else {
                            viewHolder.rankLayout.setVisibility(View.GONE);
                        }
                        ImageLoaderUtils.loadNoOverride(rank.getIconUrl(), viewHolder.rankIcon);
                    } else {
                        viewHolder.rankLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.rankLayout.setVisibility(View.GONE);
            }

            // The reward line is shown only when a reward config with a non-empty description
            // exists. The text is passed through highlightText with the rules color.
            if (rank.getRewardConfigResp() != null) {
                if (TextUtils.isEmpty(rank.getRewardConfigResp().getRewardDesc())) {
                    viewHolder.rewardText.setVisibility(View.GONE);
                } else {
                    viewHolder.rewardText.setVisibility(View.VISIBLE);
                    SpannableString spannableString = DensityUtils.highlightText(
                            rank.getRewardConfigResp().getRewardDesc(),
                            "", "",
                            context.getResources().getColor(R.color.color_fragment_anchor_check_rules));
                    viewHolder.rewardText.setText(spannableString);
                }
            } else {
                viewHolder.rewardText.setVisibility(View.GONE);
            }
            // The bottom area has three modes, checked in order. A call banner appears when call
            // data is present and the room id is above 0. Otherwise a live-room preview appears
            // when the room status is 4. Otherwise both areas are hidden.
            if (rank.getCommunicateResp() != null && rank.getRoomResp() != null && rank.getRoomResp().getId() > 0) {
                viewHolder.rankCallView.setData(rank);
                viewHolder.rankCallView.setVisibility(View.VISIBLE);
                viewHolder.liveRoomLayout.setVisibility(View.GONE);
                final DataLiveRoomInfo roomResp = rank.getRoomResp();
                viewHolder.rankCallView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //页面跳转
                        if (context != null && roomResp != null) {
                            // clickEnabled is checked when the click happens, so disabling clicks
                            // after binding still blocks the launch and the tracking event.
                            if (clickEnabled) {
                                ServiceLocator.getInstance().getLiveModuleService()
                                        .launchRoom(
                                                context,
                                                "Android_HomeAnchorRankFragment",
                                                roomResp.getRoomId(),
                                                15001L);
                                // The tracking event records the room id and is sent only after
                                // the room launch is requested.
                                HashMap<String, String> eventMap = new HashMap<>(2);
                                eventMap.put(
                                        "Um_Key_roomID",
                                        String.valueOf(roomResp.getRoomId()));
                                EventTracker.onEvent(context, "Um_Event_live_work_click", eventMap);
                            }
                        }
                    }
                });
                // The attach listener is kept in the item tag so a rebind can remove it
                if (viewHolder.itemView.getTag() != null) {
                    viewHolder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
                }
                // RelativeLayout keeps one BELOW rule per view, so addRule replaces the earlier
                // anchor. A recycled row switching between call and live modes moves the reward
                // text instead of stacking rules.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rewardText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.rank_call_view);
                viewHolder.rewardText.setLayoutParams(layoutParams);

    
                // The listener restarts the call view's marquee each time the row is attached to
                // the window, for example when it scrolls back into view. Detaching does nothing.
                View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        viewHolder.rankCallView.setMarqueeAnim();
                    }
    
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        
                    }
                };
                viewHolder.itemView.addOnAttachStateChangeListener(onAttachStateChangeListener);
                // Storing the listener in the tag lets the next bind find it and remove it.
                // Without that, every rebind would add one more attach listener to the same item
                // view.
                viewHolder.itemView.setTag(onAttachStateChangeListener);
            } else if (rank.getRoomResp() != null && rank.getRoomResp().getStatus() == 4) {
                final DataLiveRoomInfo roomResp = rank.getRoomResp();
                viewHolder.liveRoomLayout.setVisibility(View.VISIBLE);
                viewHolder.rankCallView.setVisibility(View.GONE);
                ImageLoaderUtils.loadImage(roomResp.getBackPic(), viewHolder.coverImage);
                String headPortraitUrl = rank.getUserResp().getHeadPortraitUrl();
                // loadCoverImage decides the final cover: the room background, decoded as a GIF
                // when it is one, otherwise the anchor portrait, otherwise a vacancy icon.
                loadCoverImage(roomResp.getBackPic(), headPortraitUrl, viewHolder.coverImage);
                viewHolder.roomTitleText.setText(roomResp.getTitle());
                viewHolder.viewNumberText.setText(roomResp.getWatchNumber() + "");
                // The cast assumes live_anim is an animation-list resource. Any other drawable
                // type would throw a ClassCastException here.
                viewHolder.statusNewIcon.setImageResource(R.drawable.live_anim);
                ((AnimationDrawable) viewHolder.statusNewIcon.getDrawable()).start();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rewardText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_rank_live_room);
                viewHolder.rewardText.setLayoutParams(layoutParams);
                viewHolder.liveStatusIcon.setBackgroundResource(R.drawable.icon_cover_live_a);
                viewHolder.liveRoomLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //页面跳转
                        if (context != null && roomResp != null) {
                            if (clickEnabled) {
                                // This launch passes two extra tracking strings that the call
                                // banner's launch does not send.
                                ServiceLocator.getInstance().getLiveModuleService()
                                        .launchRoom(
                                                context,
                                                "Android_HomeAnchorRankFragment",
                                                roomResp.getRoomId(),
                                                15001L,
                                                "consume",
                                                "live_work_click");
                                HashMap<String, String> eventMap = new HashMap<>(2);
                                eventMap.put(
                                        "Um_Key_roomID",
                                        String.valueOf(roomResp.getRoomId()));
                                EventTracker.onEvent(context, "Um_Event_live_work_click", eventMap);
                            }
                        }
                    }
                });

                // Comments are replaced when the list is non-empty and cleared otherwise, so a
                // recycled row never shows another anchor's comments.
                List<DataComment> commentList = rank.getCommentRespList();
                if (viewHolder.commentAdapter != null) {
                    if (commentList != null && commentList.size() > 0) {
                        viewHolder.commentAdapter.setData(commentList);
                    } else {
                        viewHolder.commentAdapter.clearData();
                    }
                }
            } else {
                viewHolder.liveRoomLayout.setVisibility(View.GONE);
                viewHolder.rankCallView.setVisibility(View.GONE);
            }

            // When the flag is off, the background is hidden here. The reward branch below manages
            // the background only while the flag is on, so it stays hidden.
            if (!showContainerBg) {
                viewHolder.containerBgImage.setVisibility(View.GONE);
            }

            if (rank.getRewardConfigResp() != null) {
                if (!TextUtils.isEmpty(rank.getRewardConfigResp().getForegroundPicUrl())) {
                    viewHolder.containerRtImage.setVisibility(View.VISIBLE);

                    // The foreground image always requests 240 x 240, whatever the screen size.
                    ImageLoader.getInstance().display(
                            viewHolder.containerRtImage,
                            rank.getRewardConfigResp().getForegroundPicUrl(),
                            ImageOptions.create().resize(240, 240));
                } else {
                    viewHolder.containerRtImage.setVisibility(View.GONE);
                }
                if (showContainerBg) {
                    if (!TextUtils.isEmpty(rank.getRewardConfigResp().getBackgroundPicUrl())) {
                        viewHolder.containerBgImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(
                                viewHolder.containerBgImage,
                                rank.getRewardConfigResp().getBackgroundPicUrl(),
                                imageOptions);
                    } else {
                        viewHolder.containerBgImage.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.containerBgImage.setVisibility(View.GONE);
                viewHolder.containerRtImage.setVisibility(View.GONE);
            }
            // The separator takes backgroundColor, which defaults to 0 (transparent) until
            // setBackgroundColor is called.
            viewHolder.separatorView.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * For rankType 3, the signature and bottom layout are swapped for a star-level view fed with
     * the PK data and the rank score. Other types restore the signature and bottom layout.
     */
    private void bindPkInfo(final AnchorRankViewHolder viewHolder, final DataAnchorsRank rank) {
        if (rank.getUserPkResp() == null) {
            return;
        }
        if (rankType == 3) {
            viewHolder.starLevelView.setUserPkResp(rank.getUserPkResp(), rank.getRankScore());
            viewHolder.starLevelView.setVisibility(View.VISIBLE);
            viewHolder.signatureText.setVisibility(View.GONE);
            viewHolder.bottomLayout.setVisibility(View.GONE);
        } else {
            viewHolder.starLevelView.setVisibility(View.GONE);
            viewHolder.signatureText.setVisibility(View.VISIBLE);
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each Integer payload triggers a refresh of the call timer from the item's call time; the
     * Integer's value itself is never read. Payloads of any other type do nothing, and an empty or
     * null payload list goes to the base class.
     */
    @Override
    protected void bindPayloads(
            RecyclerView.ViewHolder holder,
            int viewType,
            int position,
            List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            for (Object p : payloads) {
                if (p instanceof Integer) {
                    if (holder instanceof AnchorRankViewHolder) {
                        AnchorRankViewHolder viewHolder = (AnchorRankViewHolder) holder;
                        // The method returns as soon as an item has no call data, which also skips
                        // any payloads still left in the list.
                        if (getData().get(position).getCommunicateResp() == null) {
                            return;
                        }
                        long time = getData().get(position).getCommunicateResp().getTime();
                        viewHolder.rankCallView.timeText.setText(TimeUtils.formatDuration(time, ""));
                    }
                }
            }

        } else {
            super.bindPayloads(holder, viewType, position, payloads);
        }

    }

    /**
     * Fills the first N of the three avatar views for a list of size N from 1 to 3. Each filled
     * view gets a transparent border, the watcher's portrait URL and zeros for the other
     * arguments. For example, a size of 2 fills the gold and silver avatars and leaves the copper
     * one untouched; sizes 0 or above 3 match no case.
     */
    private void bindWatcherAvatars(List<DataAnchorsRankWatcher> infoList, AvatarImageView avatar1Image, AvatarImageView avatar2Image, AvatarImageView avatar3Image) {
        if (infoList == null) {
            return;
        }
        int size = infoList.size();
        switch (size) {
            case 1:
                avatar1Image.setBorderColor(context.getResources().getColor(R.color.color_transparent));
                avatar1Image.setUserInfo(
                        infoList.get(0).getRankWatcherPortraitUrl(),
                        (byte) 0,
                        0,
                        0);
                break;
            case 2:
                avatar1Image.setBorderColor(context.getResources().getColor(R.color.color_transparent));
                avatar2Image.setBorderColor(context.getResources().getColor(R.color.color_transparent));
                avatar1Image.setUserInfo(
                        infoList.get(0).getRankWatcherPortraitUrl(),
                        (byte) 0,
                        0,
                        0);
                avatar2Image.setUserInfo(
                        infoList.get(1).getRankWatcherPortraitUrl(),
                        (byte) 0,
                        0,
                        0);
                break;
            case 3:
                avatar1Image.setBorderColor(context.getResources().getColor(R.color.color_transparent));
                avatar2Image.setBorderColor(context.getResources().getColor(R.color.color_transparent));
                avatar3Image.setBorderColor(context.getResources().getColor(R.color.color_transparent));
                avatar1Image.setUserInfo(
                        infoList.get(0).getRankWatcherPortraitUrl(),
                        (byte) 0,
                        0,
                        0);
                avatar2Image.setUserInfo(
                        infoList.get(1).getRankWatcherPortraitUrl(),
                        (byte) 0,
                        0,
                        0);
                avatar3Image.setUserInfo(
                        infoList.get(2).getRankWatcherPortraitUrl(),
                        (byte) 0,
                        0,
                        0);
                break;
        }
    }

    @Override
    protected int getItemType(int position) {
        // With top3Count at 3, positions 0, 1 and 2 return TOP3_LAYOUT and position 3 onward
        // returns NORMAL_LAYOUT.
        if (position < top3Count) {
            return TOP3_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    /**
     * The holder is static, so it holds no hidden reference to the adapter; the adapter is reached
     * only through adapterRef.
     */
    private static class AnchorRankViewHolder extends RecyclerView.ViewHolder {

        WeakReference<AnchorRankAdapter> adapterRef;

        AvatarImageView top3Avatar;
        ImageView       top3NumIcon;
        AvatarImageView normalAvatar;
        TextView        normalRankNum;
        UserIdentificationInfoLayout identifyLayout;
        TextView        nameText;
        TextView        signatureText;
        TextView        diamondText;
        LinearLayout    fansLayout;
        AvatarImageView goldAvatar;
        AvatarImageView silverAvatar;
        AvatarImageView copperAvatar;

        private AutoScrollRecyclerView commentRecycler;
        private CommentListAdapter commentAdapter;
        private RCRelativeLayout liveRoomLayout;
        private ImageView coverImage;
        private ImageView liveStatusIcon;
        private final ImageView statusNewIcon;
        private TextView viewNumberText;
        private TextView roomTitleText;
        private LinearLayout rankLayout;
        private ImageView rankIcon;
        private TextView rankText;
        private final RankCallView rankCallView;
        private StarLevelView starLevelView;
        private LinearLayout bottomLayout;

        private View top3InfoLayout;
        private View normalInfoLayout;
        private ImageView containerBgImage;
        private ImageView containerRtImage;
        private TextView rewardText;
        private View separatorView;
        private LinearLayout itemLayout;

        public AnchorRankViewHolder(View itemView, int viewType, AnchorRankAdapter adapter) {
            super(itemView);
            adapterRef = new WeakReference<>(adapter);
            nameText = itemView.findViewById(R.id.tv_home_anchor_name);
            itemLayout = itemView.findViewById(R.id.ll_item);
            // The name color is read once when the holder is created, so setNameColor affects only
            // rows created later.
            nameText.setTextColor(adapter.nameColor);
            identifyLayout = itemView.findViewById(R.id.user_identify);
            signatureText = itemView.findViewById(R.id.tv_home_anchor_signature);
            diamondText = itemView.findViewById(R.id.tv_home_anchor_diamonds);
            fansLayout = itemView.findViewById(R.id.ll_home_anchor_rank_fans);
            goldAvatar = itemView.findViewById(R.id.aiv_home_anchor_rank_gold);
            silverAvatar = itemView.findViewById(R.id.aiv_home_anchor_rank_silver);
            copperAvatar = itemView.findViewById(R.id.aiv_home_anchor_rank_copper);
            statusNewIcon = itemView.findViewById(R.id.iv_room_status_new);
            rankCallView = itemView.findViewById(R.id.rank_call_view);
            commentRecycler = itemView.findViewById(R.id.comment_rev);
            commentRecycler.setStartIndex(1);
            // Only the views of the given layout type are looked up. The other type's fields stay
            // null, so code that touches them must check the view type first, as
            // bindClickListeners does.
            if (viewType == TOP3_LAYOUT) {
                top3Avatar = itemView.findViewById(R.id.aiv_user_header_info_rank);
                top3NumIcon = itemView.findViewById(R.id.iv_home_anchor_rank_num_top3);
            } else if (viewType == NORMAL_LAYOUT) {
                normalAvatar = itemView.findViewById(R.id.aiv_home_anchor_head);
                normalRankNum = itemView.findViewById(R.id.tv_anchor_rank_num_normal);
            }
            // Each holder gets its own nested comment list with its own layout manager and
            // CommentListAdapter, using 10-size text and hidden levels. This assumes both layouts
            // contain comment_rev.
            ScrollSpeedLinearLayoutManager layoutManager =
                    new ScrollSpeedLinearLayoutManager(itemView.getContext());
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setSmoothScrollbarEnabled(true);
            commentRecycler.setLayoutManager(layoutManager);
            commentRecycler.setHasFixedSize(true);
            commentAdapter = new CommentListAdapter();
            commentAdapter.setCommentTextSize(10);
            commentAdapter.setLevelHidden(true);
            commentRecycler.setAdapter(commentAdapter);

            rankLayout = itemView.findViewById(R.id.ll_anchor_rank);
            rankIcon = itemView.findViewById(R.id.iv_anchor_rank);
            rankText = itemView.findViewById(R.id.tv_anchor_rank);
            liveRoomLayout = itemView.findViewById(R.id.rl_rank_live_room);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
            liveStatusIcon = itemView.findViewById(R.id.iv_room_status);
            viewNumberText = itemView.findViewById(R.id.tv_view_number);
            roomTitleText = itemView.findViewById(R.id.tv_room_title);
            starLevelView = itemView.findViewById(R.id.star_level_view);
            bottomLayout = itemView.findViewById(R.id.ll_home_anchor_rank_bottom);

            top3InfoLayout = itemView.findViewById(R.id.ll_top3_rank_info);
            normalInfoLayout = itemView.findViewById(R.id.ll_normal_rank_info);
            containerBgImage = itemView.findViewById(R.id.iv_container_bg);
            containerRtImage = itemView.findViewById(R.id.iv_container_rt);
            rewardText = itemView.findViewById(R.id.tv_rank_live_reward);
            // Badge clicks look up hostClickListener only when they happen, so a callback set
            // after the holder was created is still used. Level maps to onLevelClick, guard maps
            // to onGuardianGroupClick, medal maps to onMedalClick, and the VIP click does nothing.
            identifyLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLevelClick(long userId) {
                    if (adapterRef != null) {
                        RankCallback rankCallback = adapterRef.get().hostClickListener;
                        if (rankCallback != null) {
                            rankCallback.onLevelClick(userId);
                        }
                    }
                }

                @Override
                public void onGuardClick(long userId) {
                    if (adapterRef != null) {
                        RankCallback rankCallback = adapterRef.get().hostClickListener;
                        if (rankCallback != null) {
                            rankCallback.onGuardianGroupClick(userId);
                        }
                    }
                }

                @Override
                public void onMedalClick(Context context, DataLogin data) {
                    if (adapterRef != null) {
                        RankCallback rankCallback = adapterRef.get().hostClickListener;
                        if (rankCallback != null) {
                            rankCallback.onMedalClick(context, data);
                        }
                    }
                }

                @Override
                public void onVipClick() {

                }
            });
            rewardText = itemView.findViewById(R.id.tv_rank_live_reward);
            separatorView = itemView.findViewById(R.id.live_anchor_rank_seperator);
        }

        /**
         * Replaces the weak adapter reference that the badge click handlers read.
         */
        public void bindAdapter(AnchorRankAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

    }

    /**
     * Rebuilt on each top-three bind for the current rankType and then indexed by position.
     */
    private int[] rankIconResIds;


    /**
     * The cover source is chosen in order: a non-empty background URL first, then the portrait
     * URL, then the vacancy icon. Both URL paths use the small placeholder when loaded as a static
     * cover.
     */
    private void loadCoverImage(String backPic, String photoPic, ImageView imageView) {
        if (!TextUtils.isEmpty(backPic)) {
            // A GIF background is fetched as a file and decoded with GifDrawable, so it animates
            // instead of showing a single frame.
            if (DensityUtils.isGif(backPic)) {
                ImageLoaderUtils.loadFileCallbackContext(context, backPic, new ImageLoadListener<File>() {
                    @Override
                    public boolean onLoadFailed(Exception e) {
                        return super.onLoadFailed(e);
                    }

                    @Override
                    public boolean onResourceReady(File resource) {
                        // If decoding fails, the stack trace is printed and the image view keeps
                        // what it showed before; true is returned either way.
                        try {
                            GifDrawable gifDrawable = new GifDrawable(resource);
                            gifDrawable.setLoopCount(0xfffa);
                            imageView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });

            } else {
                ImageLoaderUtils.loadCoverSized(backPic, imageView, R.drawable.bg_small_placeholder);
            }

        } else if (!TextUtils.isEmpty(photoPic)) {
            ImageLoaderUtils.loadCoverSized(photoPic, imageView, R.drawable.bg_small_placeholder);
        } else {
            imageView.setImageResource(R.drawable.icon_homecover_vacancy);
        }
    }
}

/*
 * Renders a ranked guard list in a RecyclerView, with an optional intro header row that appears
 * when currentRoomUid is above 0. getItemType, getDataSize and getItem all apply the same one-row
 * header offset. With the header, position 0 is the intro, positions 1–3 are top-three rows and
 * the rest are normal rows. Without it, positions 0–2 are the top three. View types are layout
 * resource ids, so createItemViewHolder inflates them directly. bindClickListeners fills in both
 * row data and click handlers, and uses rankType and amount from setRankData to choose the icons
 * and the header text.
 */
package com.solrino.room.guardranking;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

import java.util.List;
import java.util.Locale;

/**
 * 守护排行榜适配器
 */
public class GuardRankingAdapter extends FooterRecyclerAdapter<DataGuardRanking> {
    /**
     * Header row holder; its single text view is filled from amount and rankType in
     * bindClickListeners.
     */
    private class IntroViewHolder extends RecyclerView.ViewHolder{
        TextView introText;
        IntroViewHolder(View itemView) {
            super(itemView);
            introText = itemView.findViewById(R.id.tv_guard_ranking_introduce);
        }
    }
    /**
     * Holder for both ranked row kinds; only the avatar and rank views of its own layout are
     * looked up, the other pair stays null.
     */
    private static class RankViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView headView;
        AvatarImageView headInfoView;
        UserIdentificationInfoLayout identifyLayout;
        TextView nicknameView;
        TextView amountView;
        View dividerView;
        TextView rankNumView;
        ImageView rankIconView;

        /**
         * type is the layout id passed in from createItemViewHolder, so it matches one of the two
         * row constants.
         */
        RankViewHolder(View view, int type, int color) {
            super(view);
            nicknameView = view.findViewById(R.id.tv_guard_name);
            identifyLayout = view.findViewById(R.id.user_identify);
            amountView = view.findViewById(R.id.tv_guard_amount);
            dividerView = view.findViewById(R.id.div_guard_ranking);
            // Any nonzero colorMode switches to the dark style: selector background, white
            // nickname and a lighter divider.
            if (color != 0) {
                view.setBackgroundResource(R.drawable.item_guard_ranking_selector);
                nicknameView.setTextColor(view.getContext().getResources().getColor(R.color.color_white));
                dividerView.setBackgroundResource(R.color.color_26E9E8E8);
            }
            if (type == NORMAL_ITEM_LAYOUT) {
                headView = view.findViewById(R.id.aiv_guard_head);
                rankNumView = view.findViewById(R.id.tv_guard_rank_num);

            } else if (type == TOP3_ITEM_LAYOUT) {
                headInfoView = view.findViewById(R.id.aiv_guard_user_head_info);
                rankIconView = view.findViewById(R.id.iv_guard_rank_num);
            }
        }
    }
    /**
     * Chooses both the top-three icon set and the header string: 0 picks hour icons with the
     * single text, 1 picks week icons with the total text, and any other value picks day icons
     * with the weekly text.
     */
    private int rankType;
    private static final int NORMAL_ITEM_LAYOUT = R.layout.live_item_guard_rank_normal;
    private static final int TOP3_ITEM_LAYOUT = R.layout.live_item_guard_rank_top3;
    /**
     * Also serves as the header's view type, the same way the two row layouts do.
     */
    private static int TOTAL_HEADER_LAYOUT = R.layout.header_fragment_guard_ranking_total_diamonds;
    private Context context;
    /**
     * Total shown in the header; 0 or less shows the zero-variant string with no highlight.
     */
    private long amount;
    private int[] iconResIds;
    private GuardRankingClickListener listener;
    /**
     * 0 keeps the light style; any other value gives dark rows, white rank numbers and a
     * transparent item background.
     */
    private int colorMode;
    /**
     * A value above 0 adds the header row and shifts every data position by one.
     */
    private long currentRoomUid;

    public GuardRankingAdapter(Context context, int color, long uid) {
        this.context = context;
        colorMode = color;
        currentRoomUid = uid;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int itemType) {
        // The view type is itself a layout id, so it is inflated without any lookup table.
        View rankView = LayoutInflater.from(parent.getContext()).inflate(itemType, parent, false);
        if (itemType == TOTAL_HEADER_LAYOUT) {
            return new IntroViewHolder(rankView);
        } else {
            return new RankViewHolder(rankView, itemType, colorMode);
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int adapterPos) {
        super.bindClickListeners(holder, position, adapterPos);
        // Header rows are handled after this block; both checks run, but a holder matches only one
        // of them.
        if (holder instanceof RankViewHolder) {
            RankViewHolder viewHolder = (RankViewHolder) holder;
            DataGuardRanking guardRanking = getItem(position);
            if (null == guardRanking) {
                return;
            }
            // In stealth state, the identity layout gets the guard-clear variant, and the flag
            // passed is true only when the row is not the current user.
            if (guardRanking.isStealthState()) {
                viewHolder.identifyLayout.setLoginDataWithGuardClear(guardRanking.getUserResp(), !guardRanking.isCurrentUser());
            } else {
                viewHolder.identifyLayout.setLoginData(guardRanking.getUserResp());
            }
            setTextSafely(viewHolder.nicknameView, guardRanking.getNickname());
            viewHolder.nicknameView.setSingleLine(true);
            viewHolder.amountView.setText(NumberFormatUtils.formatAmount(guardRanking.getAmount()));
            // Normal rows show a numeric rank and a small avatar whose border and logo depend on
            // stealth state.
            if (getItemViewType(position) == NORMAL_ITEM_LAYOUT) {
                if (null != guardRanking.getUserResp()) {
                    viewHolder.headView.setShowKLogo(!guardRanking.isStealthState());
                    viewHolder.headView.setData(guardRanking.getUserResp());
                    if (guardRanking.isStealthState()) {
                        viewHolder.headView.setInnerBorderWidth(0);
                    } else {
                        viewHolder.headView.setInnerBorderWidth(DensityUtils.dip2px(context, 3));
                    }
                }
                if (colorMode == 0) {
                    viewHolder.rankNumView.setTextColor(Color.parseColor("#27292B"));
                } else {
                    viewHolder.rankNumView.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // With the header, position already equals the rank, for example position 4 maps
                // to items[3] and shows 4. Without it, position 3 shows 4.
                if (currentRoomUid > 0) {
                    viewHolder.rankNumView.setText(String.format(Locale.getDefault(),
                            viewHolder.rankNumView.getContext().getString(R.string.guard_ranking_item_num),
                            position));
                } else {
                    viewHolder.rankNumView.setText(String.format(Locale.getDefault(),
                            viewHolder.rankNumView.getContext().getString(R.string.guard_ranking_item_num),
                            position + 1));
                }
                viewHolder.headView.setOnClickPartListener(new AvatarImageView.PartClickListener() {
                    @Override
                    public void onPartClick() {
                        if (listener != null) {
                            listener.onHeadClick();
                        }
                    }
                });

            } else if (getItemViewType(adapterPos) == TOP3_ITEM_LAYOUT) {

                viewHolder.headInfoView.setShowKLogo(!guardRanking.isStealthState());
                viewHolder.headInfoView.setData(guardRanking.getUserResp());
                // The icon set is rebuilt on every bind, so a later setRankData call takes effect
                // on the next bind.
                if (rankType == 0) {
                    iconResIds = new int[]{
                            R.drawable.icon_sale_hour_one,
                            R.drawable.icon_sale_hour_two,
                            R.drawable.icon_sale_hour_three};
                } else if (rankType == 1) {
                    iconResIds = new int[]{
                            R.drawable.icon_sale_week_one,
                            R.drawable.icon_sale_week_two,
                            R.drawable.icon_sale_week_three};
                } else {
                    iconResIds = new int[]{
                            R.drawable.icon_sale_day_one,
                            R.drawable.icon_sale_day_two,
                            R.drawable.icon_sale_day_three};
                }
                // Top-three icon index: with the header, positions 1–3 map to indices 0–2; without
                // it, positions 0–2 are used as they are.
                if (currentRoomUid > 0) {
                    viewHolder.rankIconView.setImageResource(iconResIds[position - 1]);
                } else {
                    viewHolder.rankIconView.setImageResource(iconResIds[position]);
                }
                viewHolder.headInfoView.setOnClickPartListener(new AvatarImageView.PartClickListener() {
                    @Override
                    public void onPartClick() {
                        if (listener != null && guardRanking.getUserResp() != null) {
                            listener.onHeadClick();
                        }
                    }
                });
            }
            // Level clicks go to onUserIdentifyClick, guard clicks go to onUserNameClick, medal
            // clicks go to the extra service, and VIP clicks do nothing.
            viewHolder.identifyLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLevelClick(long uid) {
                    if (listener != null) {
                        listener.onUserIdentifyClick(uid);
                    }
                }

                @Override
                public void onVipClick() {

                }

                @Override
                public void onGuardClick(long uid) {
                    if (listener != null) {
                        listener.onUserNameClick(uid);
                    }
                }

                @Override
                public void onMedalClick(Context context, DataLogin userResp) {
                    ServiceLocator.getInstance().getExtraService().handleMedalClick(context, userResp);
                }
            });
        }
        if (holder instanceof IntroViewHolder) {
            IntroViewHolder introViewHolder = (IntroViewHolder) holder;
            String contentStr;
            // Formatted only when positive, since zero uses a separate string without the amount.
            if (amount > 0) {
                contentStr = NumberFormatUtils.formatAmount(amount);
            } else {
                contentStr = "";
            }

            if (rankType == 0) {
                if (amount > 0) {
                    String text = context.getString(R.string.guard_ranking_fragment_single);
                    // The highlight starts at the template's first '%' and spans the formatted
                    // amount. For example, if '%' sits at index 6 and contentStr has 4 characters,
                    // characters 6–9 are colored.
                    int start = text.indexOf("%");
                    int end = start + contentStr.length();
                    String content = String.format(text, contentStr);
                    setHighlight(introViewHolder, content, start, end);
                } else {
                    introViewHolder.introText.setText(context.getString(R.string.guard_ranking_fragment_single_zero));
                }
            } else if (rankType == 1) {
                if (amount > 0) {
                    String text = context.getString(R.string.guard_ranking_fragment_total);
                    int start = text.indexOf("%");
                    int end = start + contentStr.length();
                    String content = String.format(text, contentStr);
                    setHighlight(introViewHolder, content, start, end);
                } else {
                    introViewHolder.introText.setText(context.getString(R.string.guard_ranking_fragment_total_zero));
                }
            } else {
                if (amount > 0) {
                    String text = context.getString(R.string.guard_ranking_fragment_weekly);
                    int start = text.indexOf("%");
                    int end = start + contentStr.length();
                    String content = String.format(text, contentStr);
                    setHighlight(introViewHolder, content, start, end);
                } else {
                    introViewHolder.introText.setText(context.getString(R.string.guard_ranking_fragment_weekly_zero));
                }
            }
        }
    }

    /**
     * Adds nothing; payload binds behave exactly like the base class.
     */
    @Override
    protected void bindPayloads(RecyclerView.ViewHolder holder, int position, int adapterPos,
                                List payloads) {
        super.bindPayloads(holder, position, adapterPos, payloads);
    }

    @Override
    protected boolean isFooterEnabled() {
        // 有头部一行时，如果列表里只有这一行数据，不显示footer
        if (currentRoomUid > 0 && getDataSize() <= 1) {
            return false;
        }

        return true;
    }

    @Override
    protected int getItemBackgroundColor() {
        // Dark mode drops the base item background so the dark row drawable shows through.
        if (colorMode != 0) {
            return Color.TRANSPARENT;
        }
        return super.getItemBackgroundColor();
    }

    /**
     * Colors the characters from start up to, but not including, end, then replaces the header
     * text.
     */
    private void setHighlight(IntroViewHolder holder, String content, int start, int end) {
        SpannableString introText = new SpannableString(content);
        introText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.introText.setText(introText);
    }

    @Override
    public DataGuardRanking getItem(int position) {
        // With the header, position 0 would index -1; only ranked rows call this, and they start
        // at position 1.
        if (currentRoomUid > 0) {
            return items.get(position - 1);
        }
        return items.get(position);
    }

    @Override
    protected int getDataSize() {
        // The extra slot is the intro header row.
        if (currentRoomUid > 0) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    protected int getItemType(int position) {
        // Example with header: position 0 is the header, 3 is the last top-three row, 4 is the
        // first normal row.
        if (currentRoomUid > 0) { // 第一行为头部
            if (position == 0) {
                return TOTAL_HEADER_LAYOUT;
            } else if (position < 4) {
                return TOP3_ITEM_LAYOUT;
            } else {
                return NORMAL_ITEM_LAYOUT;
            }
        } else {
            if (position < 3) {
                return TOP3_ITEM_LAYOUT;
            } else {
                return NORMAL_ITEM_LAYOUT;
            }
        }
    }

    /**
     * Only stores the values; rows pick them up on their next bind, and both read as 0 until this
     * is called.
     */
    public void setRankData(long allAmount, int itemType) {
        amount = allAmount;
        rankType = itemType;
    }

    public void setListener(GuardRankingClickListener clickListener) {
        listener = clickListener;
    }

    /**
     * Implemented by the host screen; every call site checks for null, so leaving it unset only
     * disables clicks.
     */
    public interface GuardRankingClickListener {

        void onHeadClick();

        void onUserNameClick(long uid);

        void onUserIdentifyClick(long uid);
    }
}

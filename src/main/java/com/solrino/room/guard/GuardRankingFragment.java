/*
 * Shows the guard group intimacy ranking: the first three groups on a podium header and the rest
 * as rows below, with a rules popup opened from the title bar. GuardRankingPresenter loads pages
 * and calls back showMyFansGroups for the podium, showAllFansGroups for the first page of rows and
 * showFansGroupRanking for later pages. The popup is rebuilt in showRulesDialog each time podium
 * data arrives, so the title-bar button does nothing until the first page has loaded. Rows and the
 * podium share this fragment as their OnPodiumClickListener, where onAvatarClick opens a guardian
 * group page and onNameClick opens a user profile.
 */
package com.solrino.room.guard;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.mvp.BaseMvpListFragment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardGradeView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.view.GuardGroupPodiumView;

import java.util.List;

/**
 * 亲密榜
 */

public class GuardRankingFragment extends BaseMvpListFragment
        implements FansGroupView, GuardGroupPodiumView.OnPodiumClickListener {

    public static final String TAG_PAGE_RANKING = "GuardGroupRankingFragment";

    /**
     * Kept so the view callbacks can reach the adapter without casting getAdapter().
     */
    private RankingAdapter rankingAdapter;

    /**
     * Created on the first showMyFansGroups call and added once as the adapter header; later calls
     * only refresh its data.
     */
    private GuardGroupPodiumView podiumView;

    /**
     * Rules popup state filled by showRulesDialog; rulesPopup stays null until then, which
     * toggleRulesPopup uses to ignore early taps.
     */
    private Animation showAnimation;
    private View rulesView;
    private ViewGroup rulesContainer;
    private PopupWindow rulesPopup;

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createRankingAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return createRankingPresenter();
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.icon_empty_dynamic;
    }

    @Override
    protected void setLoadMoreFooterView(swipetoloadlayout.d_2 view) {
        super.setLoadMoreFooterView(view);
    }

    /**
     * Opens the ranking in ContainerActivity with no arguments.
     */
    public static final void start(Context context) {
        ContainerActivity.start(context, GuardRankingFragment.class, null);
    }

    @Override
    protected void onPostCreateView(ViewGroup container, Bundle savedInstanceState) {
        super.onPostCreateView(container, savedInstanceState);
        titleBar.setTiteTextView(getString(R.string.title_guard_group_rank));
        // The right title-bar button shows the rule icon and toggles the rules popup.
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.icon_guard_group_rule, 0);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRulesPopup();
            }
        });
    }

    @Override
    public String getCurrentPageId() {
        return "rt_guard_group";
    }

    /**
     * Stores the adapter in rankingAdapter as well as returning it, and hands this fragment to it
     * as the row click listener.
     */
    protected RankingAdapter createRankingAdapter() {
        rankingAdapter = new RankingAdapter(this);
        return rankingAdapter;
    }

    protected GuardRankingPresenter createRankingPresenter() {
        return new GuardRankingPresenter();
    }

    @Override
    public void showMyFansGroups(final List<FansGroupResp> list) {
        // The podium header is created lazily and reused, so repeated refreshes do not stack extra
        // headers.
        if (podiumView == null) {
            podiumView = new GuardGroupPodiumView(getContext(), this);
            rankingAdapter.setHeaderView(podiumView);
        }
        podiumView.setData(list);
        // Rebuilds the rules popup from the rules of the latest response each time podium data
        // arrives.
        showRulesDialog(((GuardRankingPresenter) getPresenter()).getRules());
    }

    @Override
    public void showAllFansGroups(List<FansGroupResp> list) {
        // First-page rows replace the adapter contents; the presenter passes null here when three
        // or fewer groups came back.
        rankingAdapter.setData(list);
    }

    @Override
    public void showFansGroupRanking(List<FansGroupResp> list) {
        // Later pages are appended after the existing rows.
        rankingAdapter.addData(list);
    }

    @Override
    public void showEmpty() {
        rankingAdapter.setLoadFinished(false);
    }

    @Override
    public void onRefresh() {
        ((GuardRankingPresenter) getPresenter()).onRefresh();
    }

    @Override
    public void onLoadMore() {
        ((GuardRankingPresenter) getPresenter()).onLoadMore();
    }

    /**
     * Adapter for the rows under the podium; each row shows the group owner, rank, intimacy total
     * and, when present, the first group member with its badge. All binding happens in
     * bindClickListeners, which runs per row and resets views that differ between rows.
     */
    protected static class RankingAdapter extends FooterRecyclerAdapter<FansGroupResp> {

        private static final int ITEM_LAYOUT = R.layout.recyclerview_item_guard_group_ranking;

        private GuardGroupPodiumView.OnPodiumClickListener listener;

        public RankingAdapter(GuardGroupPodiumView.OnPodiumClickListener listener) {
            this.listener = listener;
        }

        /**
         * Captured from the parent in createItemViewHolder and used by the tap toasts and the dp
         * conversion in bindClickListeners.
         */
        private Context context;

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            context = parent.getContext();
            return new RankingViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ITEM_LAYOUT, parent, false));
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder holder, int pos, int realPosition) {
            // A realPosition of -1 has no backing entry in items, so nothing is bound.
            if (realPosition == -1) {
                return;
            }
            if (holder instanceof RankingViewHolder) {
                final RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
                final FansGroupResp resp = items.get(realPosition);
                final DataLogin user = resp.getUserResp();
                // Rows without a user hide the avatar, blank the name and clear both click
                // listeners so a recycled holder does not keep the previous row's taps.
                if (null != user) {
                    rankingViewHolder.avatarView.setVisibility(View.VISIBLE);
                    rankingViewHolder.nameView.setText(user.getNickname());
                    rankingViewHolder.avatarView.setData(user, true);

                    // Tapping the row goes to onAvatarClick with the owner's uid, while tapping
                    // the name goes to onNameClick.
                    rankingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.onAvatarClick(user.getUid());
                            }
                        }
                    });
                    rankingViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.onNameClick(user.getUid());
                            }
                        }
                    });
                } else {
                    rankingViewHolder.nameView.setText("");
                    rankingViewHolder.avatarView.setVisibility(View.INVISIBLE);
                    rankingViewHolder.itemView.setOnClickListener(null);
                    rankingViewHolder.nameView.setOnClickListener(null);
                }

                rankingViewHolder.rankNumView.setText(String.valueOf(resp.getRanking()));
                // The intimacy total is formatted by NumberFormatUtils before display.
                rankingViewHolder.numView.setText(NumberFormatUtils.formatNumber(resp.getTotalIntimacy()));
                rankingViewHolder.identificationView.setLoginData(user);// 用户身份：主播，主持，房管，守护等
                // Only the first entry of the member list is shown, and it is cast to DataLogin.
                if (resp.getMemberList() != null && resp.getMemberList().size() > 0) {
                    rankingViewHolder.memberLayout.setVisibility(View.VISIBLE);
                    final DataLogin dataLogin = (DataLogin) resp.getMemberList().get(0);

                    // A member in stealth state gets the avatar with the second setData argument
                    // false, no inner border, and a tap that only shows the invisible-entry toast;
                    // otherwise a 3 dp inner border is drawn.
                    if (dataLogin.isStealthState()) {
                        rankingViewHolder.memberAvatarView
                                .setData(dataLogin, false);
                        rankingViewHolder.memberAvatarView
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtils.show(context.getString(R.string.invisible_enter_tip));
                                    }
                                });
                        rankingViewHolder.memberAvatarView.setInnerBorderWidth(0);
                    } else {
                        rankingViewHolder.memberAvatarView
                                .setData(dataLogin, true);
                        rankingViewHolder.memberAvatarView.setInnerBorderWidth(DensityUtils.dip2px(context, 3.0f));
                    }

                    rankingViewHolder.nicknameView.setText(dataLogin.getNickname());
                    rankingViewHolder.nicknameView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The stealth flag is read again at tap time, so the nickname
                                    // tap shows the toast instead of opening the profile.
                                    if (dataLogin.isStealthState()) {
                                        ToastUtils.show(context.getString(R.string.invisible_enter_tip));
                                    } else {
                                        if (null != listener) {
                                            listener.onNameClick(dataLogin.getUid());
                                        }
                                    }
                                }
                            });


                    DataFansGroupLevelInfoResp fansGroupLevelInfoResp = dataLogin.getFansGroupLevelInfoResp();
                    // The badge takes its background and text colour from a GuardStyle built from
                    // the group's style ID and name, with the member's level as the grade; it is
                    // only updated when level info exists.
                    if (null != fansGroupLevelInfoResp) {
                        GuardStyle guardStyle = new GuardStyle(resp.getStyleId(), resp.getName());

                        rankingViewHolder.badgeView.setBackgroundResources(guardStyle.getGradeResId())
                                .setColorRes(guardStyle.getTxtColorId())
                                .setGradeAndName(fansGroupLevelInfoResp.getLevel(), resp.getName())
                                .setGradeTextSize(10f)
                                .setNameTextSize(10f);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the member area's space, so rows keep the
                    // same layout with or without a member.
                    rankingViewHolder.memberLayout.setVisibility(View.INVISIBLE);
                }

                // The divider is hidden under the row at the last adapter position and shown
                // elsewhere, which a recycled holder needs reset each bind.
                if (pos == getItemCount() - 1) {
                    rankingViewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    rankingViewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Looks up a row's views once per holder for reuse across binds.
     */
    private static class RankingViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        TextView rankNumView;
        TextView nameView;
        TextView numView;
        View dividerView;
        UserIdentificationInfoLayout identificationView;

        View memberLayout;
        GuardGradeView badgeView;
        TextView nicknameView;
        AvatarImageView memberAvatarView;


        public RankingViewHolder(View view) {
            super(view);
            avatarView = (AvatarImageView) view.findViewById(R.id.iv_avatar);
            rankNumView = (TextView) view.findViewById(R.id.tv_rank_num);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            numView = (TextView) view.findViewById(R.id.tv_num);
            dividerView = view.findViewById(R.id.div_guard_ranking);

            identificationView = (UserIdentificationInfoLayout) view.findViewById(R.id.user_identification_info_layout);

            memberLayout = view.findViewById(R.id.ll_member);
            // These are searched within memberLayout, so their IDs only need to be unique inside
            // that block.
            badgeView = (GuardGradeView) memberLayout.findViewById(R.id.tv_badge);
            nicknameView = (TextView) memberLayout.findViewById(R.id.tv_nickname);
            memberAvatarView = (AvatarImageView) memberLayout.findViewById(R.id.iv_header);
        }
    }


    @Override
    public void onAvatarClick(long uid) {
        GuardianGroupActivity.startByUid(getContext(), uid, 5);
    }

    @Override
    public void onNameClick(long uid) {
        // Opens the user's profile through the scheme URL router.
        PageRouter.open(getContext(), SchemeUrls.getUserInfoSchemeUrl(uid));
    }


    /**
     * Builds a fresh popup each call: one numbered item per rule inside a full-screen window whose
     * backdrop dismisses it. Example: two rule strings give items labelled 1 and 2 in list order.
     */
    private void showRulesDialog(List<String> rules) {
        // Fade from 10% to full opacity over 256 ms, started on the rules container each time the
        // popup opens.
        showAnimation = new AlphaAnimation(0.1f, 1.0f);
        showAnimation.setDuration(256);

        rulesView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_guard_intimacy_rules, null);
        rulesContainer = rulesView.findViewById(R.id.ll_guard_ranking_rules);
        // 防止用户点穿
        rulesContainer.setOnClickListener(null);

        for (int i = 0; i < rules.size(); i++) {
            String des = rules.get(i);
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_guard_intimacy_rule, null);
            TextView iv = itemView.findViewById(R.id.iv_guard_rules_1);
            TextView tvDes = itemView.findViewById(R.id.tv_des);
            iv.setText(String.valueOf(i + 1));
            tvDes.setText(des);
            rulesContainer.addView(itemView);
        }
        // The window fills the screen so taps outside the rules land on the backdrop view.
        rulesPopup = new PopupWindow(rulesView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View dialogGuardRulesSpace = rulesView.findViewById(R.id.dialog_guard_rules_space);
        // Alpha 88 out of 255 leaves the backdrop drawable partly see-through.
        dialogGuardRulesSpace.getBackground().setAlpha(88);

        dialogGuardRulesSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks isShowing so a tap after dismissal does nothing.
                if (rulesPopup.isShowing()) {
                    rulesPopup.dismiss();
                }
            }
        });
    }

    private void toggleRulesPopup() {
        // Taps are ignored until the first ranking response has built the popup.
        if (null == rulesPopup) {
            return;
        }

        if (!rulesPopup.isShowing()) {
            // On Android N and later the popup view gets top padding equal to the title bar's
            // visible height before showing below it; older versions show it without that padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect targetRect = new Rect();
                titleBar.getGlobalVisibleRect(targetRect);
                rulesView.setPadding(0, targetRect.height(), 0, 0);
                rulesPopup.showAsDropDown(titleBar);
            } else {
                rulesPopup.showAsDropDown(titleBar);
            }
            // The fade plays on the rules container only, not on the backdrop.
            rulesContainer.startAnimation(showAnimation);
        } else {
            rulesPopup.dismiss();
        }
    }
}

/*
 * Lists guard group members with a footer row. Each row shows an avatar, nickname, identity badges
 * and join time, plus a follow button for users other than the signed-in one. Rows are filled from
 * bindClickListeners through the view holder's bind method. A successful follow change made in a
 * row is written back to that row's item, so a later rebind shows the new state. Badge taps go to
 * an optional listener.
 */
package com.solrino.room.guard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGuardGroup;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardTimeView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

/**
 * 守护团成员列表
 */
public class GuardGroupAdapter extends FooterRecyclerAdapter<DataGuardGroup> {

    /**
     * Optional: every use checks it for null, so badge taps are dropped until setListener is
     * called.
     */
    private GuardGroupListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(layoutInflater.getContext()).inflate(R.layout.item_guard_group, viewGroup, false);
        return new GuardGroupViewHolder(view);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int realPosition, int viewType) {
        // Rows are filled here. The instanceof check skips the footer holder, and realPosition
        // indexes items directly.
        super.bindClickListeners(holder, realPosition, viewType);
        if (holder instanceof GuardGroupViewHolder) {
            GuardGroupViewHolder guardGroupViewHolder = (GuardGroupViewHolder) holder;
            DataGuardGroup dataGuardGroup = items.get(realPosition);
            if (dataGuardGroup != null) {
                guardGroupViewHolder.bind(dataGuardGroup,realPosition);
            }
        }
    }

    class GuardGroupViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        UserIdentificationInfoLayout identityLayout;
        GuardTimeView joinTimeView;
        TextView nicknameView;
        AttentionButton attentionButton;

        public GuardGroupViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.aiv_user_info);
            nicknameView = itemView.findViewById(R.id.tv_user_nickname);
            identityLayout = itemView.findViewById(R.id.user_identification_info_layout);
            joinTimeView = itemView.findViewById(R.id.tv_join_time);
            attentionButton = itemView.findViewById(R.id.ab_attention);
        }

        /**
         * A row whose item or user is missing is made INVISIBLE rather than GONE, so it keeps its
         * space. A recycled view is set VISIBLE again when a user is present.
         */
        public void bind(final DataGuardGroup dataGuardGroup, final int position) {
            if (dataGuardGroup != null) {
                DataLogin userResp = dataGuardGroup.getUserResp();
                if (userResp != null) {
                    itemView.setVisibility(View.VISIBLE);
                    avatarView.setData(userResp);
                    identityLayout.setLoginData(userResp);
                    nicknameView.setText(userResp.getNickname());
                    // A new listener is set on every bind so its callbacks refer to this row.
                    // Guard badge taps are forwarded as onUserIdentityLongClick with the level id.
                    identityLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {

                        @Override
                        public void onLevelClick(long uid) {
                            if (listener != null) {
                                listener.onUserIdentityClick(uid);
                            }
                        }

                        @Override
                        public void onGuardClick(long levelId) {
                            if (listener != null) {
                                listener.onUserIdentityLongClick(levelId);
                            }
                        }

                        @Override
                        public void onMedalClick(Context context, DataLogin userRespBean) {
                        }

                        @Override
                        public void onVipClick() {
                        }
                    });

                    // The signed-in user's own row hides the follow button.
                    if (userResp.getUid() == ServiceLocator.getInstance().getAccountService().getUid()) {
                        attentionButton.setVisibility(View.GONE);
                    } else {
                        attentionButton.setVisibility(View.VISIBLE);
                        bindAttention(attentionButton, userResp.isFollowed(), userResp.getUid(), position);
                    }

                } else {
                    itemView.setVisibility(View.INVISIBLE);
                }

                // Join time is set even when the row was hidden for a null user.
                joinTimeView.setGuardLevel(dataGuardGroup.getLevel(), dataGuardGroup.getJoinTime());
            } else {
                itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The tag records the row position. The callback captures the same position, so a successful
     * follow or unfollow flips that item's flag.
     */
    private void bindAttention(AttentionButton attentionButton, boolean isFollow, long uid, final int position) {
        attentionButton.setFollowed(isFollow);
        attentionButton.setTag(position);
        attentionButton.bindFollow(uid, new AttentionButton.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollow, boolean isSuccess) {
                // 请求成功后同步列表数据中的关注状态
                if (isSuccess) {
                    // Only the item's stored flag changes; the adapter is not notified here.
                    toggleFollow(position);
                }
            }

            @Override
            public void onFollowSuccess(boolean isFollow) {

            }

            @Override
            public String getRequestPage() {
                return "Android_GuardGroupFragment";
            }
        });
    }

    /**
     * Positions outside 0 to size-1 are ignored; with 3 items, position 3 or -1 returns with no
     * change. The flag is inverted, not set from the callback's isFollow.
     */
    private void toggleFollow(final int position) {
        if (items == null) {
            return;
        }

        if (position < 0 || position > items.size() - 1) {
            return;
        }
        DataGuardGroup dataGuardGroup = items.get(position);
        if (dataGuardGroup != null) {
            DataLogin userRespBean = dataGuardGroup.getUserResp();
            if (userRespBean != null) {
                userRespBean.setFollowed(!userRespBean.isFollowed());
            }
        }
    }

    @Override
    protected boolean isFooterEnabled() {
        // The footer row is always enabled for this list.
        return true;
    }

    public void setListener(GuardGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for list events. Rows call the two identity methods when a badge is tapped.
     */
    public interface GuardGroupListener {
        void onDataChanged();
        void onUserIdentityClick(long uid);
        void onUserIdentityLongClick(long levelId);
    }
}

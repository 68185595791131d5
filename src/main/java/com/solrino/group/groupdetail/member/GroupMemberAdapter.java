/*
 * Binds member rows with avatar, name, introduction, identity badges and a follow button, and
 * keeps each row's follow flag in step with follow results. All row data is bound in
 * bindClickListeners from the list item at the given position. The follow button reports an
 * analytics event on tap. On a successful change, toggleFollow flips the stored flag and posts a
 * UserInfoUpdateEvent. Row taps go to an OnItemClickListener supplied from outside, and badge taps
 * open the level, guard and medal pages through ServiceLocator.
 */
package com.solrino.group.groupdetail.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.event.UserInfoUpdateEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.group.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

public class GroupMemberAdapter extends FooterRecyclerAdapter<DataFansBean> {
    /**
     * When null at bind time, rows get no click listener.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Used to open the level and guard pages, and read for page names in analytics when it is a
     * UxaPageProvider.
     */
    private Context context;

    public GroupMemberAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected boolean isFooterEnabled() {
        // The footer is always shown and never animated.
        return true;
    }

    @Override
    protected boolean isFooterAnimationEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater,
                                                           ViewGroup parent,
                                                           int viewType) {
        View view = inflater.inflate(R.layout.group_item_member, parent, false);
        MemberViewHolder memberViewHolder = new MemberViewHolder(view);
        return memberViewHolder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder,
                                      int adapterPosition,
                                      final int position) {
        // Row content is bound here as well as the listeners; a null bean or user leaves the
        // holder's views as they were.
        final MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
        final DataFansBean fansbean = getData().get(position);
        if (null != fansbean) {
            final DataLogin user = fansbean.getUser();
            if (null != user) {
                memberViewHolder.levelLayout.setLoginData(user);
                memberViewHolder.avatar.setData(user);
                memberViewHolder.name.setText(user.getNickname());
                memberViewHolder.detail.setText(user.getIntroduction());
                // The follow state comes from the bean and the follow request is bound to
                // user.getId(), while a row tap reports user.getUid().
                bindFollowButton(memberViewHolder.followButton, fansbean.isFollow(), user.getId(), position);
                // The listener is attached only if it was set before this row was bound.
                if (null != itemClickListener) {
                    memberViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(position, user.getUid());
                        }
                    });
                }

            }
        }


    }

    /**
     * The position is captured at bind time, and both callbacks later use it to look up the item.
     */
    private void bindFollowButton(AttentionButton button, boolean isFollow, final long id, final int position) {
        button.setFollowed(isFollow);
        button.setTag(position);
        // 设置关注点击回调，上报埋点
        button.setClickCallback(new AttentionButton.OnFollowClickListener() {
            @Override
            public void onFollowClick(AttentionButton attentionButton, boolean fan) {
                // No event is sent when the list is missing or empty, or when the captured
                // position is out of range.
                if (items == null || items.size() <= 0) {
                    return;
                }
                if (position >= 0 && position < items.size()) {
                    DataFansBean fansBean = items.get(position);
                    AnalyticsTracker.EventBuilder builder;
                    HashMap<String, String> params = new HashMap<>();
                    if (fansBean != null && fansBean.getUser() != null)
                        params.put("user",
                                String.valueOf(fansBean.getUser().getId()));
                    String event = "follow_click";
                    // When fan is true the event is named unfollow_click; otherwise it stays
                    // follow_click.
                    if (fan) {
                        event = "unfollow_click";
                    }
                    builder = AnalyticsTracker.getInstance()
                            .newEvent("relation", event).setRelationParams(params).setEventType("1");
                    // Page names are added only when the context can supply them.
                    if (context instanceof UxaPageProvider) {
                        builder.setNowPageName(
                                ((UxaPageProvider) context).getUxaPageId())
                                .setSourcePageName(
                                        ((UxaPageProvider) context).getSourcePageId()

                                );
                    }
                    builder.report();
                }
            }
        });
        // 绑定关注与取消关注事件
        button.bindFollow(id, new AttentionButton.FollowCallback() {
            @Override
            public void onFollowSuccess(boolean attention) {

            }

            @Override
            public void onFollowChanged(boolean isAttention, boolean isSuccess) {
                // Only successful changes flip the stored flag; a failed request leaves the bean
                // unchanged.
                if (isSuccess) {
                    toggleFollow(position);
                }
            }

            @Override
            public String getRequestPage() {
                return "Android_MyFansListActivity";
            }
        });
    }

    /**
     * Returns early only when the list is null; an out-of-range position skips the flip, but the
     * update event is still posted.
     */
    private void toggleFollow(int position) {
        if (null == items) {
            return;
        }
        if (position >= 0 && position <= items.size() - 1) {
            boolean isFollow = items.get(position).isFollow();
            items.get(position).setFollow(!isFollow);
        }

        // 通知用户信息发生改变
        EventBusHelper.post(new UserInfoUpdateEvent());
    }

    /**
     * Applies only to rows bound after this call.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long userId);
    }

    /**
     * Inner class, so the level and guard handlers can use the adapter's context; the medal
     * handler uses the context it receives instead.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatar;
        TextView name;
        TextView detail;
        AttentionButton followButton;
        View divider;
        UserIdentificationInfoLayout levelLayout;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.iv_fans_head);
            name = (TextView) itemView.findViewById(R.id.tv_fans_name);
            detail = (TextView) itemView.findViewById(R.id.tv_fans_detail);
            followButton = (AttentionButton) itemView.findViewById(R.id.tv_item_status);
            divider = itemView.findViewById(R.id.view_divider);
            levelLayout = (UserIdentificationInfoLayout) itemView.findViewById(R.id.level_layout);

            levelLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLevelClick(long uid) {
                    ServiceLocator.getInstance()
                            .getConfigService()
                            .launchLevelPage(context, uid);
                }

                @Override
                public void onVipClick() {

                }

                @Override
                public void onGuardClick(long uid) {
                    ServiceLocator.getInstance()
                            .getExtraService()
                            .launchGuardPage(context, uid, false);
                }

                @Override
                public void onMedalClick(Context context, DataLogin login) {
                    ServiceLocator.getInstance().getExtraService().launchMedalPage(context, login);
                }
            });

        }

    }

}

/*
 * Binds a row of fans-group member avatars. A last item with id -1 is drawn as a total-member
 * count instead of an avatar. The mode field steers taps. In mode 0, member taps and count taps go
 * to a MemberActionListener. In any other mode, member taps call ManagerOperationHelper and the
 * count opens a member-list page through PageRouter. Callers set the listener and the total count
 * after construction. setTotalMemberCount only stores the value, so rows already bound keep the
 * old count until they are bound again.
 */
package com.solrino.room.guard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.manager.ManagerOperationHelper;

/**
 * 粉丝团成员列表适配器
 */
public class MemberAdapter extends BaseRecyclerAdapter<DataLogin> {

    private Context context;
    private DataLiveRoomInfo liveRoomInfo;
    private MemberActionListener actionListener;
    private long roomId;
    /**
     * The number shown in the count cell. It stays 0 until setTotalMemberCount is called.
     */
    private long totalMemberCount;
    /**
     * Sent as 1 or 0 in the member-list scheme URL when mode is not 0.
     */
    private boolean isOwnerView;

    //操作样式,默认0，主播加号邀请；1，查看全部成员
    private int mode;
    /**
     * onMemberSelected and onInviteClicked are called only in mode 0. The avatar's part click
     * calls onMoreClicked in every mode.
     */
    public interface MemberActionListener {
        void onMemberSelected(long userId, String nickname);

        void onInviteClicked();

        void onMoreClicked();
    }

    public MemberAdapter(Context context, DataLiveRoomInfo liveRoomInfo, long roomId, boolean isOwnerView, int mode) {
        this.context = context;
        this.liveRoomInfo = liveRoomInfo;
        this.roomId = roomId;
        this.isOwnerView = isOwnerView;
        this.mode = mode;
    }

    public void setActionListener(MemberActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View convertView = layoutInflater.inflate(R.layout.layout_guardian_group_member, parent, false);
        return new MemberHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MemberHolder memberHolder = (MemberHolder) holder;
        final DataLogin item = getItem(position);
        if (item != null) {
            // Only the last position can become the count cell, and only when its item has id -1.
            // A -1 item anywhere else is drawn as an avatar.
            if (position == getItemCount() - 1 && item.getId() == -1) {
                // The avatar is hidden here; the other branch shows it again and hides the count,
                // so a recycled holder gets the right view state.
                memberHolder.totalNumView.setVisibility(View.VISIBLE);
                // The count comes from totalMemberCount, not from the number of items in the list.
                String countNum = NumberFormatUtils.formatCount(totalMemberCount);
                memberHolder.totalNumView.setText(String.valueOf(countNum));
                memberHolder.avatarView.setVisibility(View.GONE);
                memberHolder.totalNumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mode == 0) {
                            // In mode 0 the invite callback fires only when room info was given
                            // and a listener is set. Otherwise the tap does nothing.
                            if (liveRoomInfo != null && actionListener != null) {
                                actionListener.onInviteClicked();
                            }
                        }else {
                            // Any mode other than 0 opens the member-list scheme with this roomId
                            // and isOwnerView mapped to 1 or 0.
                            PageRouter.open(context, SchemeUrls.getMyDoukaListSchemeUrl(2, -1L, roomId, isOwnerView ? 1 : 0, 0));
                        }
                    }
                });
                // Clears any part listener a recycled avatar may still hold from an earlier member
                // binding.
                memberHolder.avatarView.setOnClickPartListener(null);

            } else {
                memberHolder.totalNumView.setVisibility(View.GONE);
                memberHolder.avatarView.setVisibility(View.VISIBLE);
                memberHolder.avatarView.setData(item);
                // Stealth members get no inner border. Other members get a 3dp border, converted
                // to pixels for this context.
                if(item.isStealthState()) {
                    memberHolder.avatarView.setInnerBorderWidth(0);
                }else {
                    memberHolder.avatarView.setInnerBorderWidth(DensityUtils.dp2px(context, 3.0F));
                }
                memberHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a stealth member only shows a toast, so neither the listener nor
                        // the manager operation receives that member's uid.
                        if(item.isStealthState()) {
                            ToastUtils.show(context.getString(R.string.invisible_enter_tip));
                        }else {
                            if(mode == 0) {
                                if (actionListener != null) {
                                    actionListener.onMemberSelected(item.getUid(), item.getNickname());
                                }
                            }else {
                                ManagerOperationHelper.handleOperation(context, 30, item.getUid());
                            }
                        }
                    }
                });
                // The part click calls onMoreClicked and then runs a manager operation on the
                // current account's uid, not the tapped member's uid.
                memberHolder.avatarView.setOnClickPartListener(new AvatarImageView.PartClickListener() {
                    @Override
                    public void onPartClick() {
                        if (actionListener != null) {
                            actionListener.onMoreClicked();
                        }
                        ManagerOperationHelper.handleOperation(context, 10,
                                ServiceLocator.getInstance().getAccountService().getCurrentUid());
                    }
                });
               
            }

        }
    }

    private class MemberHolder extends RecyclerView.ViewHolder {

        private AvatarImageView avatarView;
        private TextView totalNumView;

        public MemberHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_member_avatar);
            totalNumView = itemView.findViewById(R.id.tv_total_num);
        }
    }

    /**
     * Takes effect only when rows are next bound, because the adapter is not notified here.
     */
    public void setTotalMemberCount(long totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }
}

/*
 * Shows a row of member avatars for a fan group, with one special entry: when the last entry's id
 * is -1, it is drawn as a bubble with the short-formatted total from setTotalNum instead of an
 * avatar. With viewMode 0, taps are routed through the room info (room id, owner uid and status).
 * Any other mode uses the uid passed to the constructor. isAnchor is sent along as 1 or 0. Members
 * flagged by isStealthState get no avatar border and a toast on tap instead of navigation. Each
 * real member's avatar part click opens VIP recharge.
 */
package com.solrino.group.list;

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
import com.solrino.group.R;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class FansGroupAdapter extends BaseRecyclerAdapter<DataLogin> {

    private Context context;
    private DataLiveRoomInfo roomInfo;
    /**
     * The total shown in the last bubble is read at bind time, so set it before the items are
     * bound or rebound.
     */
    private long totalNum;
    private long uid;
    private boolean isAnchor;
    private int viewMode = 0;

    public FansGroupAdapter(Context context, DataLiveRoomInfo roomInfo, long uid, boolean isAnchor, int viewMode) {
        this.context = context;
        this.roomInfo = roomInfo;
        this.uid = uid;
        this.isAnchor = isAnchor;
        this.viewMode = viewMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_layout_guardian_group_member,
                parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MemberViewHolder viewHolder = (MemberViewHolder) holder;
        DataLogin resp = getItem(position);
        if (resp != null) {
            // Both conditions are needed: an id of -1 at any position other than the last is drawn
            // as a normal avatar.
            if (position == getItemCount() - 1 && resp.getId() == -1L) {
                //处理最后一个item = 总人数的逻辑
                viewHolder.totalNumView.setVisibility(View.VISIBLE);
                String shortTotalNum = NumberFormatUtils.formatShortNumber(totalNum);
                viewHolder.totalNumView.setText(String.valueOf(shortTotalNum));
                viewHolder.avatarView.setVisibility(View.GONE);
                viewHolder.totalNumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Room status 4 picks a different set of list arguments than any other
                        // status. With viewMode 0 and no room info, the tap does nothing.
                        if (viewMode == 0) {
                            if (roomInfo != null) {
                                if (roomInfo.getStatus() != 4) {
                                    PageRouter.open(context, SchemeUrls.getMyDoukaListSchemeUrl(
                                            2, roomInfo.getRoomId(), roomInfo.getUid(),
                                            isAnchor ? 1 : 0, 2));
                                } else if (roomInfo.getStatus() == 4) {
                                    PageRouter.open(context, SchemeUrls.getMyDoukaListSchemeUrl(
                                            3, roomInfo.getRoomId(), roomInfo.getUid(),
                                            isAnchor ? 1 : 0, 1));
                                }
                            }
                        } else {
                            PageRouter.open(context, SchemeUrls.getMyDoukaListSchemeUrl(
                                    2, -1L, uid, isAnchor ? 1 : 0, 0));
                        }

                    }
                });
                // Clears the part listener so that a reused holder does not keep a previous
                // member's VIP recharge action.
                viewHolder.avatarView.setOnClickPartListener(null);
            } else {
                // Both branches set the visibility of both views, because a holder that showed the
                // count bubble may be reused for an avatar and the other way round.
                viewHolder.avatarView.setVisibility(View.VISIBLE);
                viewHolder.totalNumView.setVisibility(View.GONE);
                viewHolder.avatarView.setData(resp);
                // The border width is set on every bind, 0 for stealth members and 3 dp otherwise,
                // so recycled avatars never carry over the previous member's border.
                if (resp.isStealthState()) {
                    viewHolder.avatarView.setInnerBorderWidth(0);
                } else {
                    viewHolder.avatarView.setInnerBorderWidth(DensityUtils.dip2px(context, 3.0F));
                }
                viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stealth flag is read at tap time from the entry captured at bind.
                        if (resp.isStealthState()) {
                            ToastUtils.show(context.getString(R.string.group_invisible_enter_tip));
                        } else {
                            if (viewMode == 0) {
                                if (roomInfo != null) {
                                    // An anchor opens the member's user page only when the room
                                    // status is not 4. A non-anchor gets the in-room user card. An
                                    // anchor in a room with status 4 gets no action.
                                    if (isAnchor && roomInfo.getStatus() != 4) {
                                        //主播查看自己陪伴用户列表
                                        PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(
                                                resp.getUid()));
                                    } else if (!isAnchor) {
                                        //用户查看主播陪伴用户列表
                                        ServiceLocator.getInstance().getExtraService().showUserCard(context,
                                                roomInfo, 30, resp.getUid());
                                    }
                                }
                            } else {
                                PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(resp.getUid()));
                            }
                        }
                    }
                });

                viewHolder.avatarView.setOnClickPartListener(new AvatarImageView.PartClickListener() {
                    @Override
                    public void onPartClick() {
                        PageRouter.open(context, SchemeUrls.getVipRechargeSchemeUrl());
                    }
                });
            }
        }
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    private class MemberViewHolder extends RecyclerView.ViewHolder {
        private AvatarImageView avatarView;
        private TextView totalNumView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_member_avatar);
            totalNumView = itemView.findViewById(R.id.tv_total_num);
        }
    }
}

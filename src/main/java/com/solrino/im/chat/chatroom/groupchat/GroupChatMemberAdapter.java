/*
 * Shows chat room members in a RecyclerView, using the data list held by BaseRecyclerAdapter.
 * onCreateViewHolder inflates one member item layout. MemberViewHolder looks up the badge, avatar
 * and nickname views once per holder, and onBindViewHolder fills them for each position. A member
 * whose id is -1 is drawn as a delete entry with an icon, no name and no badge. The payload bind
 * and the view type method pass straight through to the base class.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.im.R;
import com.solrino.im.bean.DataChatRoomMember;

import java.util.List;

public class GroupChatMemberAdapter extends BaseRecyclerAdapter<DataChatRoomMember> {

    private Context context;

    public GroupChatMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_chat_room_member, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // dataList belongs to BaseRecyclerAdapter, so position must be inside the list that the
        // base class holds.
        DataChatRoomMember data = dataList.get(position);
        MemberViewHolder memberViewHolder = (MemberViewHolder)holder;
        // id 为 -1 的是删除成员入口
        if (data.getId() == -1) {
            memberViewHolder.avatarView.setImageResource(R.drawable.im_icon_delete_member);
            // Holders are reused, so the delete entry resets avatar settings that an earlier
            // member binding may have left on this view.
            memberViewHolder.avatarView.setKVisiable(View.GONE);
            memberViewHolder.avatarView.setInnerBorderWidth(0);
            // Clears text that a recycled member holder could still be showing.
            memberViewHolder.nickNameView.setText("");
            memberViewHolder.markView.setVisibility(View.GONE);
        } else {
            // The member object goes straight to AvatarImageView, which draws the avatar from it.
            memberViewHolder.avatarView.setData(data);
            memberViewHolder.nickNameView.setText(data.getNickname());
            // The guest check runs first, so a member who is both an honored guest and the room
            // owner gets the guest badge.
            if (data.isHonoredGuest()) {
                memberViewHolder.markView.setVisibility(View.VISIBLE);
                memberViewHolder.markView.setBackgroundResource(R.drawable.icon_group_chat_room_guest);
            } else if (data.isRoomOwner()) {
                memberViewHolder.markView.setVisibility(View.VISIBLE);
                memberViewHolder.markView.setBackgroundResource(R.drawable.icon_group_chat_room_owner);
            } else {
                // Hiding the badge here matters because a recycled holder may still show an
                // earlier member's badge.
                memberViewHolder.markView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the three child views so each bind skips findViewById.
     */
    protected class MemberViewHolder extends RecyclerView.ViewHolder {

        public View markView;
        public AvatarImageView avatarView;
        public TextView nickNameView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            markView = itemView.findViewById(R.id.iv_chat_room_mark);
            avatarView = (AvatarImageView)itemView.findViewById(R.id.aiv_member_avatar);
            nickNameView = (TextView)itemView.findViewById(R.id.tv_member_nick_name);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}

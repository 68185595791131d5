/*
 * Lists chat-room members with a tap-to-select checkbox for removal, preceded by one fixed tip
 * row. Row 0 is always the tip, so adapter positions are shifted by one against the items list,
 * and the row count is the member count plus one. Selection lives in two places kept in step: the
 * selected flag on each ChatRoomMemberState, and the selectedMembers list, which is capped at ten
 * entries. Each accepted toggle redraws the checkbox and tells the registered listener, which can
 * then read getSelectedCount.
 */
package com.solrino.im.chat.chatroom.delete;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.im.R;
import com.solrino.im.bean.DataChatRoomMember;
import com.solrino.im.chat.chatroom.membermodel.ChatRoomMemberState;

import java.util.ArrayList;
import java.util.List;

public class DeleteMemberAdapter extends FooterRecyclerAdapter<ChatRoomMemberState> {

    /**
     * Limit on the selection size. A tap beyond it shows a toast and leaves the selection
     * unchanged.
     */
    private static final int MAX_SELECT_COUNT = 10;
    public static final int ITEM_LAYOUT = R.layout.im_item_delete_chat_room_member;
    public static final int TIP_LAYOUT = R.layout.im_item_delete_chat_room_member_tip;

    private OnMemberCheckListener listener;
    /**
     * States currently selected, in tap order, updated together with each state's own selected
     * flag.
     */
    private List<ChatRoomMemberState> selectedMembers = new ArrayList<>();

    @Override
    public void setData(List<ChatRoomMemberState> data2) {
        // A new data set drops the previous selection list before the rows are replaced.
        selectedMembers.clear();
        super.setData(data2);
    }

    @Override
    protected int getItemType(int position) {
        if (position == 0) {
            return TIP_LAYOUT;
        } else {
            return ITEM_LAYOUT;
        }
    }

    @Override
    protected int getDataSize() {
        // One extra row is added for the tip. For example, 5 members give 6 rows, and a null list
        // still yields the tip alone.
        return items != null ? items.size() + 1 : 1;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes the adapter's
     * selection.
     */
    public List<ChatRoomMemberState> getSelectedMembers() {
        return selectedMembers;
    }

    public int getSelectedCount() {
        return selectedMembers.size();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view type is the layout resource id itself, so it can be inflated directly.
        if (viewType == TIP_LAYOUT) {
            View view = inflater.inflate(TIP_LAYOUT, parent, false);
            return new TipViewHolder(view);
        } else {
            View view = inflater.inflate(ITEM_LAYOUT, parent, false);
            return new MemberViewHolder(view);
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int itemType, final int position) {
        // Besides attaching listeners, this method fills each member row with its nickname, avatar
        // and check state.
        super.bindClickListeners(holder, itemType, position);
        if (holder instanceof MemberViewHolder) {
            final MemberViewHolder viewHolder = (MemberViewHolder) holder;
            // position 0 is the tip row
            final ChatRoomMemberState state = items.get(position - 1);
            // A null state leaves the row as it was, with no checkbox listener attached.
            if (state == null) {
                return;
            }
            DataChatRoomMember member = state.getMember();
            String nickname = member.getNickname();
            viewHolder.nickname.setText(nickname);
            viewHolder.avatar.setData(member);
            updateCheckState(viewHolder, state);

            // Only the checkbox reacts to taps, and its listener captures the state and position
            // from this bind.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(viewHolder, state, position);
                }
            });
        }
    }

    /**
     * Toggles one member. Deselecting is always allowed, but selecting is refused when ten are
     * already selected. With ten selected, tapping an eleventh shows a toast and returns before
     * the checkbox is redrawn or the listener is told.
     */
    private void onItemClicked(MemberViewHolder viewHolder, ChatRoomMemberState clickedMember, int position) {

        if (clickedMember.isSelected()) {
            // 取消选择
            clickedMember.setSelected(false);
            selectedMembers.remove(clickedMember);
        } else {
            // 当前最大支持10
            if (selectedMembers.size() >= MAX_SELECT_COUNT) {
                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.im_delete_room_member_max_count_tip));
                return;
            } else {
                clickedMember.setSelected(true);
                selectedMembers.add(clickedMember);
            }
        }

        // The checkbox is redrawn only after the flag and the list agree.
        updateCheckState(viewHolder, clickedMember);

        if (listener != null) {
            // The position passed on is the adapter position, which counts the tip row.
            listener.onMemberCheck(viewHolder, clickedMember.isSelected(), position);
        }

    }

    /**
     * The check mark is drawn as the checkbox's background drawable.
     */
    private void updateCheckState(MemberViewHolder viewHolder, ChatRoomMemberState state) {
        if (state.isSelected()) {
            //checked
            viewHolder.checkBox.setBackgroundResource(R.drawable.im_group_icon_common_checked);
        } else {
            // un-checked
            viewHolder.checkBox.setBackgroundResource(R.drawable.im_icon_common_unchecked);
        }
    }

    public void setOnMemberCheckListener(OnMemberCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Notified after each accepted toggle with the member's new selected flag.
     */
    public interface OnMemberCheckListener {
        public void onMemberCheck(MemberViewHolder viewHolder, boolean checked, int position);
    }

    static class TipViewHolder extends RecyclerView.ViewHolder {

        TextView tipText;

        public TipViewHolder(View itemView) {
            super(itemView);
            // The tip text comes from the layout, and this adapter never sets it.
            tipText = itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Member row views. checkBox is a TextView whose background shows the state.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatar;
        TextView nickname;
        TextView checkBox;

        public MemberViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.aiv_member_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            checkBox = itemView.findViewById(R.id.tv_check_to_delete);
        }
    }
}

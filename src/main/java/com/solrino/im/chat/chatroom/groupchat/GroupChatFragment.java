/*
 * Group chat dialog screen that applies room state from GroupChatRoomPresenter to its views: the
 * room info travels from setChatRoomInfo through the arguments into the presenter, membership
 * callbacks swap the join button and the input bar, and other callbacks set the title, onlooker
 * count, background and mute state and open the disband, kick-out and join dialogs. The presenter
 * is created through createGroupChatPresenter and cast back to GroupChatRoomPresenter on every
 * use.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.base.BaseChatDialog;
import com.solrino.im.chat.base.ContentEditor;
import com.solrino.library.view.OnSingleClickListener;

public class GroupChatFragment extends BaseChatDialog implements ChatRoomView {
    private View joinButton;
    private View centerView;
    private TextView onlookerView;
    private TextView titleView2;

    @Override
    protected Presenter createPresenter() {
        return createGroupChatPresenter();
    }

    /**
     * Replaces any earlier arguments, so it must run before the fragment reads its arguments; the
     * info is stored as a Serializable under "group_chat_info".
     */
    public void setChatRoomInfo(DataChatRoomInfo info) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("group_chat_info", info);
        setArguments(arguments);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // The arguments, including the room info under "group_chat_info", are copied into an
        // Intent's extras because registerListeners takes an Intent.
        Intent data = new Intent();
        data.putExtras(arguments);
        getGroupChatPresenter().registerListeners(data);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        joinButton = rootView.findViewById(R.id.tv_join_chat_room);
        joinButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getGroupChatPresenter().getSessionTypeCode();
            }
        });

        //设置聊天页面标题
        centerView = LayoutInflater.from(getContext()).inflate(R.layout.im_layout_group_chat_intput_center_view, null);
        titleView2 = centerView.findViewById(R.id.tv_title);
        onlookerView = centerView.findViewById(R.id.tv_onlooker);

        // The inflated center view takes the dialog's title place, and titleView2 and onlookerView
        // keep references into it for showRoomTitle and showOnLookerNum.
        setCenterTitleView(centerView);
        titleView2.setSelected(true);
    }

    /**
     * Subclasses may override this to supply another presenter, but it must still be a
     * GroupChatRoomPresenter because getGroupChatPresenter casts to it.
     */
    protected GroupChatRoomPresenter createGroupChatPresenter() {
        return new GroupChatRoomPresenter();

    }

    private GroupChatRoomPresenter getGroupChatPresenter() {
        return (GroupChatRoomPresenter) getPresenter();
    }

    @Override
    public void onNotRoomMember() {
        joinButton.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRoomMember() {
        joinButton.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);

        //禁言中且不是嘉宾/群聊管理员/房主时，关闭发送
        if (roomInfo != null && roomInfo.isSilence() && !roomInfo.isHonoredGuest() &&
                !roomInfo.isGroupLeader() && !roomInfo.isRoomOwner()) {
            setSpeakEnabled(false);
        }
    }

    @Override
    public void showJoinGroupDialog(DataChatRoomInfo info, boolean needShowDialog) {
        CommonDialog commonDialog = new CommonDialog(getContext());
        String s = String.format(getString(R.string.im_join_group_hint_msg), info.getGroupName());
        commonDialog.setMessage(s)
                .hideTitle()
                .setConfirmTextRes(R.string.im_common_join)
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getGroupChatPresenter().joinChatRoomDirectly();
                    }
                });
        commonDialog.show();
    }


    @Override
    public void onChatRoomDisbanded() {
        CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.setMessageRes(R.string.chat_room_be_disslutioned)
                .hideTitle()
                .hideCancelButton()
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // dismiss() here belongs to the enclosing fragment, so confirming closes
                        // the chat dialog itself.
                        dismiss();
                    }
                });
        commonDialog.show();
    }


    @Override
    public void showBackground(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // An empty or null URL hides the background view rather than keeping an old picture.
            ImageLoaderUtils.loadFragmentSmall(this, imageUrl, backgroundPic, 0);
            backgroundPic.setVisibility(View.VISIBLE);
        } else {
            backgroundPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKickedOut() {
        CommonDialog commonDialog = new CommonDialog(getContext());
        commonDialog.setMessageRes(R.string.im_has_beremoved_chat_room)
                .hideTitle()
                .hideCancelButton()
                .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // As with a disbanded room, confirming closes the chat dialog.
                        dismiss();
                    }
                });
        commonDialog.show();
    }

    @Override
    public void setSpeakEnabled(boolean visible) {
        // While the user is typing, only the send status changes and the text is kept; otherwise
        // true calls the input's submit and false clears the input.
        inputLayout.setmSendStatus(visible);
        if (inputLayout.getIsInputing()) {
            return;
        }
        if (visible) {
            inputLayout.submit();
        } else {
            inputLayout.clear();
        }
    }

    @Override
    public void initGuardChatRoom() {

    }

    @Override
    public void showOnLookerNum(int num) {
        // Example: 12 shows the onlooker line as 12 followed by the suffix string, with a 16 sp
        // title; 0 only restores the 18 sp title without hiding the line, and negative numbers
        // change nothing.
        if (num > 0) {
            titleView2.setTextSize(16.0F);
            onlookerView.setVisibility(View.VISIBLE);
            onlookerView.setText(num + getResources().getString(R.string.im_chat_room_onlookers));
        } else if (num == 0) {
            titleView2.setTextSize(18.0F);
        }
    }

    @Override
    public void finish() {
        // Closes the hosting activity, not just this dialog.
        getActivity().finish();
    }

    @Override
    public void showRoomTitle(String name) {
        titleView2.setText(name);
    }

    @Override
    public ContentEditor getInput() {
        return inputLayout;
    }

    @Override
    public void openOwnerGuardSendDialog() {
        if(roomInfo == null){
            return;
        }
        // The dialog is built first but shown only while the fragment is attached, not destroyed
        // or hidden, and its activity is not finishing. The first-enter pref is set to false only
        // after the dialog is shown, so a skipped show leaves the pref unchanged.
        FirstEnterGuardDialog dialog = new FirstEnterGuardDialog(getContext(), roomInfo.getChatRoomRule());
        if (!isDetached() && !isDestoryed() && !isHidden() && getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
            PrefsHelper.putValue(getContext(), "is_first_enter_guard_chat", false);
        }
    }

    /**
     * A running fling is stopped, so the list position read before the insert stays valid.
     */
    @Override
    public void beforeRefreshMessages() {
        if (getRecyclerView() != null) {
            getRecyclerView().stopScroll();
        }
    }
}

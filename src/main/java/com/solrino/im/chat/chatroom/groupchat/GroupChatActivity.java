/*
 * Shows one chat room's message list and switches the screen between member mode, with the input
 * bar, and guest mode, with a join button, as GroupChatRoomPresenter reports membership through
 * the ChatRoomView callbacks. Callers open it through launch, which packs the room info into the
 * intent. handleIntent hands that intent to the presenter, and taps on the join button, group icon
 * and more button are forwarded to the presenter. Leaving by back or exitChat sets a result with
 * the last message and the room info. A result from GroupChatRoomInfoActivity feeds updated room
 * info back into the presenter, and roomInfo, inputLayout and messageAdapter are inherited state
 * used throughout.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.event.ChatRoomEvent;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.chat.base.BaseChatListActivity;
import com.solrino.library.view.OnSingleClickListener;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupChatActivity extends BaseChatListActivity implements ChatRoomView {
    /**
     * Log tag for the mute and onlooker-count messages written through AppLog.
     */
    private static final String TAG = "GroupChatActivity";
    private TextView titleView;
    private TextView onlookerView;
    /**
     * launch stores the room under this key, and trackEvent reads it back. showJoinGroupDialog
     * also uses the key text itself as the fallback page id.
     */
    public static final String EXTRA_GROUP_CHAT_INFO = "group_chat_info";
    /**
     * This key and the next are the extras written into the result intent, and onActivityResult
     * also reads EXTRA_CHAT_ROOM_INFO.
     */
    public static final String EXTRA_CHAT_MSG_CONTENT = "chatMsgContent";
    public static final String EXTRA_CHAT_ROOM_INFO = "ChatRoomInfo";
    /**
     * Visible only in guest mode, set by onNotRoomMember and hidden again by onRoomMember.
     */
    private View joinButton;
    /**
     * Starts hidden and initGuardChatRoom hides it again; nothing in this class makes it visible.
     */
    private ImageView groupIconView;

    @Override
    protected boolean isBindEventBusHere() {
        // The @Subscribe handler further down receives ChatRoomEvent only while this activity is
        // registered with EventBus.
        return true;
    }

    @Override
    protected Presenter createPresenter() {
        // Built through the overridable factory, but roomPresenter() casts getPresenter(), so any
        // override must still return a GroupChatRoomPresenter.
        return createRoomPresenter();
    }

    /**
     * 启动群聊页面
     */
    public static void launch(Context context, DataChatRoomInfo p) {
        // A requestCode of -1 always takes the plain startActivity path.
        launch(context, p, -1);
    }

    /**
     * @param requestCode: <0，调用context的startActivity()
     */
    public static void launch(Context context, DataChatRoomInfo p, int requestCode) {
        // Without room info nothing is started.
        if (p == null) {
            return;
        }
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra(EXTRA_GROUP_CHAT_INFO, p);
        // The source page id is attached only when the caller can supply one.
        if (context instanceof UxaPageProvider) {
            intent.putExtra(
                    "key_source_page",
                    ((UxaPageProvider) context).getUxaPageId());
        }
        // startActivityForResult needs an Activity. A negative requestCode or a non-Activity
        // context falls back to startActivity, so no result comes back.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // The adapter is flagged before initFromIntent runs, so the flag is already set when
            // the presenter starts loading from this intent.
            if (messageAdapter != null) {
                messageAdapter.setClearOnLoad(true);
            }
            roomPresenter().initFromIntent(intent);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        joinButton = findViewById(R.id.tv_join_chat_room);
        joinButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventTracker.onEvent(GroupChatActivity.this, "chatroom_join");
                // A join tap only logs the event and calls the presenter; the mode switch arrives
                // later through onRoomMember or onNotRoomMember.
                roomPresenter().getSessionTypeCode();
            }
        });
        // Inflated without a parent. The group icon and the more button both route to this
        // activity's onClick.
        View rightView = LayoutInflater.from(this).inflate(R.layout.im_layout_group_chat_room_titlebar_right, null);
        groupIconView = (ImageView) rightView.findViewById(R.id.iv_group);
        groupIconView.setOnClickListener(this);
        groupIconView.setVisibility(View.GONE);
        rightView.findViewById(R.id.iv_more).setOnClickListener(this);
        setCustomRightView(rightView);
        View centerView = LayoutInflater.from(this).inflate(R.layout.im_layout_group_chat_intput_center_view, null);
        titleView = (TextView) centerView.findViewById(R.id.tv_title);
        onlookerView = (TextView) centerView.findViewById(R.id.tv_onlooker);
        setCustomCenterView(centerView);
        // Selected state is what lets a TextView with marquee ellipsizing scroll.
        titleView.setSelected(true);
        // Input stays hidden until the presenter confirms membership through onRoomMember.
        inputLayout.setVisibility(View.GONE);
    }


    @Override
    protected void exitChat() {
        // setResult must run before super.exitChat can finish the activity, or the result would
        // not reach the caller.
        buildResultIntent();
        super.exitChat();
    }

    /**
     * @return 新建的GroupChatRoomPresenter
     */
    protected GroupChatRoomPresenter createRoomPresenter() {
        return new GroupChatRoomPresenter();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Ids not matched here are left to super.onClick, which runs first.
        if (id == R.id.iv_group) {
            roomPresenter().openGroupPage();
        } else if (id == R.id.iv_more) {
            roomPresenter().openRoomInfo();
        }
    }

    private GroupChatRoomPresenter roomPresenter() {
        return (GroupChatRoomPresenter) getPresenter();
    }

    @Override
    public void onNotRoomMember() {
        // Guest mode: join button shown, input hidden, and an audience-show event of type "7" is
        // reported.
        EventTracker.onEvent(this, "chatroom_conversation_guest");
        joinButton.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        trackEvent("default", "chatroom_audience_show", "7");
    }

    @Override
    public void onRoomMember() {
        EventTracker.onEvent(this, "chatroom_conversation");
        joinButton.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        // Muting hits only ordinary members; honored guests, group leaders and room owners keep
        // speaking. For example, isSilence true with none of those roles calls
        // setSpeakEnabled(false). Nothing here re-enables speaking when the room is not silenced.
        if (null != roomInfo && roomInfo.isSilence() && !roomInfo.isHonoredGuest()
                && !roomInfo.isGroupLeader() && !roomInfo.isRoomOwner()) {
            setSpeakEnabled(false);
        }
        trackEvent("default", "chatroom_conversation_show", "7");
    }

    @Override
    public void initGuardChatRoom() {
        groupIconView.setVisibility(View.GONE);
    }

    @Override
    public void showJoinGroupDialog(final DataChatRoomInfo info, final boolean autoJoin) {
        // Null info shows no dialog.
        if (info == null) {
            return;
        }
        String groupName = info.getGroupName();
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(String.format(getString(R.string.im_join_group_hint_msg), groupName))
                .hideTitle()
                .setConfirmText(R.string.im_common_join)
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // With autoJoin the presenter runs joinGroup with the current intent;
                        // otherwise it joins the room directly.
                        if (autoJoin) {
                            roomPresenter().joinGroup(false, getIntent());
                        } else {
                            roomPresenter().joinChatRoomDirectly();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("group", String.valueOf(info.getGroupId()));
                        map.put("chatroom", String.valueOf(info.getId()));
                        AnalyticsTracker.getInstance().newEvent("relation", "click_chatroom_join_group")
                                .setCurrentPage(getUI() == null ? EXTRA_GROUP_CHAT_INFO : getUI().getCurrentPageId())
                                .setEventType("1").setExtras(map)
                                .report();
                    }
                })
                .setCancelListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        // Cancelling an automatic join prompt closes the room, and cancelling a
                        // manual one just dismisses the dialog.
                        if (autoJoin) {
                            finish();
                        }
                    }
                });
        dialog.show();
    }

    @Override
    public void onChatRoomDisbanded() {
        CommonDialog dialog = new CommonDialog(this);
        // No cancel button, so the only way out is confirm, which finishes the page.
        dialog.setMessageRes(R.string.chat_room_be_disslutioned)
                .hideTitle()
                .hideCancel()
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        finish();
                    }
                });
        dialog.show();
    }

    @Override
    public void showBackground(String cover) {
        // A null or empty cover hides the background instead of loading an image.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoaderUtils.loadRounded(this, cover, backgroundImage, 0);
            backgroundImage.setVisibility(View.VISIBLE);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKickedOut() {
        CommonDialog dialog = new CommonDialog(this);
        // Same single-button pattern as the disbanded dialog: confirm finishes the page.
        dialog.setMessageRes(R.string.im_has_beremoved_chat_room)
                .hideTitle()
                .hideCancel()
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        finish();
                    }
                });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatRoomEvent event) {
        // Only event type 1 closes the room; every other type is ignored.
        if (event.type == 1) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GroupChatRoomInfoActivity returns updated room info under EXTRA_CHAT_ROOM_INFO, and the
        // presenter takes it over.
        if (resultCode == GroupChatRoomInfoActivity.RESULT_CODE) {
            DataChatRoomInfo p = (DataChatRoomInfo) data.getSerializableExtra(EXTRA_CHAT_ROOM_INFO);
            roomPresenter().setChatRoomInfo(p);
        }
    }

    @Override
    public String getCurrentPageId() {
        // Analytics pages depend on live membership, so events from trackEvent switch between
        // conversation and audience as membership changes.
        if (roomPresenter().isRoomMember()) {
            return "chatroom_conversation";
        } else {
            return "chatroom_audience";
        }
    }

    @Override
    public void setSpeakEnabled(boolean enabled) {
        AppLog.logLiveCommon(TAG, "禁言更新键盘：" + enabled);
        // The send status is always updated first. When disabling while the user is typing, the
        // method returns before clearing, so the typed text is kept.
        inputLayout.setmSendStatus(enabled);
        if (!enabled && inputLayout.getIsInputing()) {
            AppLog.logLiveCommon(TAG, "是否正在输入：" + inputLayout.getIsInputing());
            return;
        }
        // Enabling submits on the input layout, and disabling clears it. For example,
        // enabled=false with no typing in progress clears the input.
        if (enabled) {
            inputLayout.submit();
        } else {
            inputLayout.clear();
        }
    }

    @Override
    public void showOnLookerNum(int num) {
        AppLog.logLiveCommon(TAG, "围观人数：" + num);
        // A positive count shrinks the title to 16 and shows the formatted count; zero restores 18
        // and hides it; a negative count changes nothing.
        if (num > 0) {
            titleView.setTextSize(16);
            onlookerView.setVisibility(View.VISIBLE);
            String str = NumberFormatUtils.formatCount(num);
            onlookerView.setText(str + getString(R.string.im_chat_room_onlookers));
        } else if (num == 0) {
            titleView.setTextSize(18);
            onlookerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRoomTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void openOwnerGuardSendDialog() {
        // The rule dialog needs room info with a rule. The first-enter flag is written false only
        // when the dialog was actually shown on a live activity.
        if (null != roomInfo && roomInfo.getChatRoomRule() != null) {
            FirstEnterGuardDialog ruleDialog = new FirstEnterGuardDialog(this, roomInfo.getChatRoomRule());
            if (!this.isFinishing() && !isDestoryed()) {
                ruleDialog.show();
                PrefsHelper.putValue(this, "is_first_enter_guard_chat", false);
            }
        }

    }


    private void trackEvent(String type, String event, String ext) {
        HashMap<String, String> map = new HashMap<>();
        // The "group" extra holds getId() of the room passed at launch and is left out when the
        // intent lacks it.
        if (getIntent() != null && getIntent().getSerializableExtra(EXTRA_GROUP_CHAT_INFO) != null) {
            map.put("group", String.valueOf(((DataChatRoomInfo) getIntent().getSerializableExtra(EXTRA_GROUP_CHAT_INFO)).getId()));
        }

        AnalyticsTracker.getInstance().newEvent(type, event).setEventType(ext).setCurrentPage(getCurrentPageId())
                .setSourcePage(getSourcePageId()).setExtras(map).report();
    }


    @Override
    public void onBackPressed() {
        buildResultIntent();
        super.onBackPressed();
    }

    // 把最后一条消息和聊天室信息回传给上一个页面
    private void buildResultIntent() {
        // Starts from an empty result; the last message is added only when the adapter holds at
        // least one, and the room info is always added, even when roomInfo is null.
        Intent result = new Intent();
        if (messageAdapter != null) {
            MsgList<DataChatMsgContent> msgList = messageAdapter.getMessages();
            if (msgList != null && msgList.size() > 0) {
                DataChatMsgContent msg = msgList.get(msgList.size() - 1);
                result.putExtra(EXTRA_CHAT_MSG_CONTENT, msg);
            }
        }
        result.putExtra(EXTRA_CHAT_ROOM_INFO, roomInfo);
        // Result code 102 is what a caller that used launch with a requestCode receives with this
        // intent.
        setResult(102, result);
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

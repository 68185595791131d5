/*
 * Implements ChatRoomNavigator by passing chat-room, private chat, group chat and message-list
 * requests to PersonalMessageHelper, the activity starters and IMChatManager, adding little logic
 * of its own. Its own state is small: the name from the last open call that records one, an active
 * flag set by the lifecycle methods, visibility and initialization flags, and four callback lists.
 * preparePrivateChat uses isInitialized, init and setInitialized so that IM is set up once per
 * instance, and release empties the lists and drops the bound context. Several methods act only
 * when the given Context is a FragmentActivity and otherwise return without doing anything.
 */
package com.solrino.im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.im.callback.ActionCallback;
import com.solrino.im.callback.MsgReadCallback;
import com.solrino.im.callback.ResultCallback;
import com.solrino.im.callback.SocketListener;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatRoomInfoActivity;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.im.utils.EmojiTextUtils;
import com.solrino.live.app.message.PersonalMessageHelper;
import com.solrino.live.message.list.MessageListActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.other.PushSettingActivity;
import com.solrino.talker.loading.TalkerLoadingActivity;
import com.solrino.talker.match.list.MatchListActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * IM 模块的服务: 私信 / 群聊 / 消息列表的打开, IM 初始化与回调登记. 注册到 ServiceLocator 作为
 * im module service.
 */
public class ImModuleService implements ChatRoomNavigator {

    /**
     * Request code handed to ActivityCompat.requestPermissions; the permission result comes back
     * to that activity's onRequestPermissionsResult with this same code.
     */
    private static final int REQUEST_RECORD_AUDIO = 1001;

    /**
     * The four lists grow by one on each add call, with no null or duplicate check, so registering
     * the same callback twice stores it twice; only release empties them.
     */
    private final List<ActionCallback> actionCallbacks = new ArrayList<>();
    private final List<ResultCallback> resultCallbacks = new ArrayList<>();
    private final List<SocketListener> socketListeners = new ArrayList<>();
    private final List<MsgReadCallback> msgReadCallbacks = new ArrayList<>();

    /**
     * Held weakly so that the stored Context can still be collected; bindActivity replaces it on
     * each call and release sets it to null.
     */
    private WeakReference<Context> boundActivity;
    private boolean initialized;
    /**
     * Set true by enterRoom, startRoom and resumeRoom and false by pauseRoom, stopRoom, exitRoom,
     * leaveRoom and release, so isActive reports whichever of these ran last.
     */
    private boolean active;
    private boolean flag;
    private boolean visible;
    /**
     * Written only by the openRoom(Activity, ...), openRoomWithFlag, openRoomWithId and
     * openRoomByName calls; the other open methods leave it alone, so getRoomName can return a
     * name left over from an earlier open.
     */
    private String roomName;

    @Override
    public void openRoom(Activity activity, String origin, long chatRoomId, String nickName) {
        roomName = nickName;
        PersonalMessageHelper.openChatRoom(activity, chatRoomId, origin);
    }

    @Override
    public void openRoomWithFlag(Activity activity, String origin, long chatRoomId, String nickName, boolean hasHost) {
        roomName = nickName;
        // The origin string goes into the same argument slot that openRoomWithState fills with
        // phonNum and openRoomDetail fills with rid.
        PersonalMessageHelper.fetchChatRoomAndOpen(activity, chatRoomId, hasHost, origin, -1);
    }

    @Override
    public CharSequence getTitleText(String element, int girdCount) {
        // A positive count is appended in parentheses, so "Chat" with 3 gives "Chat(3)"; with 0 or
        // a negative count the text is returned unchanged.
        return girdCount > 0 ? element + "(" + girdCount + ")" : element;
    }

    @Override
    public void openRoom(FragmentActivity activity) {
        PersonalMessageHelper.showPersonalMsgList(activity);
    }

    @Override
    public void openRoomResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data) {
        PersonalMessageHelper.forwardActivityResult(fragmentActivity, requestCode, resultCode, data);
    }

    @Override
    public void openRoomWithId(FragmentActivity fragmentActivity, long chatRoomId, String nickName) {
        roomName = nickName;
        // Passes null where openRoomDetail passes rid; the nickname is only stored for
        // getRoomName.
        PersonalMessageHelper.fetchChatRoomForInbox(fragmentActivity, chatRoomId, null);
    }

    @Override
    public void openRoomDetail(FragmentActivity fragmentActivity, long chatRoomId, long hostId, String rid, boolean isOwner) {
        PersonalMessageHelper.fetchChatRoomForInbox(fragmentActivity, chatRoomId, rid);
    }

    @Override
    public boolean isRoomOpen(FragmentActivity fragmentActivity) {
        return PersonalMessageHelper.isChatSessionVisible(fragmentActivity);
    }

    @Override
    public void openRoomInfo(FragmentActivity fragmentActivity, DataChatRoomInfo chatRoomInfo) {
        GroupChatRoomInfoActivity.start(fragmentActivity, chatRoomInfo, -1);
    }

    @Override
    public void openRoomByName(FragmentActivity fragmentActivity, String hostName) {
        // Despite taking a host name, this stores it as the room name and then opens the personal
        // message list, not a room.
        roomName = hostName;
        PersonalMessageHelper.showPersonalMsgList(fragmentActivity);
    }

    @Override
    public void openRoomInfo(Context context, DataChatRoomInfo chatRoomInfo, int type) {
        PersonalMessageHelper.openGroupChat(context, chatRoomInfo, type);
    }

    @Override
    public void openRoomInfoWithSource(Context context, DataChatRoomInfo chatRoomInfo, String source, int type) {
        PersonalMessageHelper.openGroupChat(context, chatRoomInfo, type);
    }

    @Override
    public void openRoom(Context context) {
        // Delegates to openMessageList, which chooses between the in-page list and the full page
        // by the type of the context.
        openMessageList(context);
    }

    @Override
    public void openRoomById(Context context, long chatRoomId) {
        PersonalMessageHelper.openChatRoom(context, chatRoomId, null);
    }

    @Override
    public void openRoomWithText(Context context, long chatRoomId, String rid) {
        PersonalMessageHelper.openChatRoom(context, chatRoomId, rid);
    }

    @Override
    public void openRoomWithCount(Context context, long signInRoomId, String rid, int giftAnimatorType) {
        PersonalMessageHelper.openChatRoomWithType(context, signInRoomId, rid, giftAnimatorType);
    }

    @Override
    public boolean checkRoom(DataChatRoomInfo chatRoomInfo) {
        // A null room gives false; otherwise it is the inverse of needVerifyChatRoom, which asks
        // the helper the same restriction question.
        return chatRoomInfo != null && !PersonalMessageHelper.isRoomRestricted(chatRoomInfo);
    }

    @Override
    public void openRoomWithState(Context context, long signInRoomId, boolean isValid, String phonNum, int type) {
        PersonalMessageHelper.fetchChatRoomAndOpen(context, signInRoomId, isValid, phonNum, type);
    }

    @Override
    public void openRoomDetail(Context context, long chatRoomId, long hostId, String rid, boolean isOpen, int type) {
        PersonalMessageHelper.fetchChatRoomAndOpen(context, chatRoomId, isOpen, rid, type);
    }

    @Override
    public void showRoom() {
        visible = true;
    }

    @Override
    public void hideRoom(Context context) {
        // The flag is cleared first even when the context is not a FragmentActivity; in that case
        // no fragment is removed.
        visible = false;
        if (context instanceof FragmentActivity) {
            // Removes only the fragment with this tag, so other fragments of the activity stay in
            // place.
            PersonalMessageHelper.removeFragmentByTag((FragmentActivity) context, "personal_msg_chat_session");
        }
    }

    @Override
    public void closeRoom(Context context, long longExtra) {
        // The numeric id is sent as its decimal string, so 42 becomes "42"; null is given for the
        // second argument.
        IMChatManager.getInstance().exitChatRoom(String.valueOf(longExtra), null);
    }

    @Override
    public void enterRoom(Context context) {
        active = true;
    }

    @Override
    public void startRoom(Context context) {
        active = true;
    }

    @Override
    public void resumeRoom(Context context) {
        active = true;
    }

    @Override
    public void pauseRoom(Context context) {
        active = false;
    }

    @Override
    public void stopRoom(Context context) {
        active = false;
    }

    @Override
    public void exitRoom(Context context) {
        active = false;
    }

    @Override
    public void leaveRoom() {
        active = false;
    }

    @Override
    public void addActionCallback(ActionCallback callback) {
        // Adds without checking whether the callback is already present; see the list fields.
        actionCallbacks.add(callback);
    }

    @Override
    public void addResultCallback(ResultCallback callback) {
        resultCallbacks.add(callback);
    }

    @Override
    public void addSocketListener(SocketListener listener) {
        socketListeners.add(listener);
    }

    @Override
    public void addMsgReadCallback(MsgReadCallback chatFragment) {
        msgReadCallbacks.add(chatFragment);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public String getRoomName() {
        return roomName;
    }

    @Override
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean isRoomShown(FragmentActivity activity) {
        return PersonalMessageHelper.isChatSessionVisible(activity);
    }

    @Override
    public void setVisible(boolean booleanExtra) {
        this.visible = booleanExtra;
    }

    @Override
    public void openRoomByLong(Context liveContext, Long roomId) {
        if (roomId != null) {
            // The null check stops a NullPointerException when the Long is unboxed to the long
            // parameter of openRoomById.
            openRoomById(liveContext, roomId);
        }
    }

    /**
     * 按聊天室 id 拉取资料后进入群聊
     */
    @Override
    public void enterChatRoom(Context context, long id, boolean flag, String text, int type) {
        // Does the same call as openRoomWithState, with the flag and text forwarded unchanged.
        PersonalMessageHelper.fetchChatRoomAndOpen(context, id, flag, text, type);
    }

    /**
     * 消息文字中的表情转成图片
     */
    @Override
    public CharSequence formatMessageText(String text, int type) {
        return EmojiTextUtils.parseEmoji(text);
    }

    @Override
    public String getAudioBaseUrl() {
        return LoginInfoManager.getInstance().getAudioBaseUrl();
    }

    @Override
    public void init(Context context) {
        IMChatManager.getInstance().initIM(context);
    }

    @Override
    public boolean isConversationShowing(Context context) {
        // Contexts that are not a FragmentActivity, such as an application context, give false
        // without asking the helper.
        return context instanceof FragmentActivity
                && PersonalMessageHelper.isChatSessionVisible((FragmentActivity) context);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isMessageListShowing(Context context) {
        // Same pattern as isConversationShowing, but it checks the personal message list instead
        // of a chat session.
        return context instanceof FragmentActivity
                && PersonalMessageHelper.isPersonalMsgListVisible((FragmentActivity) context);
    }

    @Override
    public void launchMatchList(Context context) {
        MatchListActivity.start(context);
    }

    /**
     * 打开私聊页: 会话 id, 对方 uid, 对方昵称, 是否聚焦输入框, 请求码
     */
    @Override
    public void launchPrivateChat(Context context, long id, long id2, String text, boolean flag, int type) {
        KilaChatListActivity.startForResult(context, id, id2, text, flag, type);
    }

    @Override
    public boolean needVerifyChatRoom(DataChatRoomInfo dataChatRoomInfo) {
        return PersonalMessageHelper.isRoomRestricted(dataChatRoomInfo);
    }

    @Override
    public void openChatRoom(Context context, DataChatRoomInfo dataChatRoomInfo, String text, int type) {
        PersonalMessageHelper.openGroupChat(context, dataChatRoomInfo, type);
    }

    /**
     * 我的客服
     */
    @Override
    public void openKefu(Context context) {
        // The route is the shared scheme prefix with "mycustomerservice" appended, opened through
        // PageRouter.
        PageRouter.open(context, SchemeUrls.SCHEME + "mycustomerservice");
    }

    /**
     * 消息列表: 在 Activity 中弹出列表, 否则打开消息列表页
     */
    @Override
    public void openMessageList(Context context) {
        // A FragmentActivity gets the list inside the current page; any other context starts the
        // standalone message list activity instead.
        if (context instanceof FragmentActivity) {
            PersonalMessageHelper.showPersonalMsgList((FragmentActivity) context);
        } else {
            MessageListActivity.start(context);
        }
    }

    @Override
    public void openNotifySetting(Context context) {
        PushSettingActivity.start(context);
    }

    @Override
    public void openTalker(Context context, Long uid) {
        // A null uid starts the loading page without a user; otherwise the id is unboxed and
        // passed on.
        if (uid == null) {
            TalkerLoadingActivity.start(context);
        } else {
            TalkerLoadingActivity.startWithUserId(context, uid);
        }
    }

    @Override
    public void preparePrivateChat(Context context, long id) {
        // Runs init before setting the flag, so if init throws the flag stays false and the next
        // call tries again.
        if (!isInitialized()) {
            init(context);
            setInitialized(true);
        }
    }

    /**
     * 刷新消息状态: IM 未登录时重新登录, 登录后重新收到未读消息
     */
    @Override
    public void refreshMessageState(Context context) {
        // Reads a static flag on IMChatManager and asks for a login only when it is false, so
        // repeated calls while logged in do nothing.
        if (!IMChatManager.imLoggedIn) {
            IMChatManager.getInstance().loginIM(true);
        }
    }

    @Override
    public void release() {
        // Only the lists, the bound context and the active flag are reset; initialized, visible
        // and roomName keep their values, so a later preparePrivateChat does not call init again.
        actionCallbacks.clear();
        resultCallbacks.clear();
        socketListeners.clear();
        msgReadCallbacks.clear();
        boundActivity = null;
        active = false;
    }

    @Override
    public void requestRecordPermission(Context context) {
        // A Context that is not an Activity cannot show the permission dialog, so the request is
        // skipped for it.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    public void setInitialized(boolean flag) {
        this.initialized = flag;
    }

    @Override
    public void bindActivity(Context context) {
        boundActivity = new WeakReference<>(context);
    }

    @Override
    public void launchGroupChat(Context context, DataChatRoomInfo dataChatRoomInfo, String text, int type) {
        GroupChatActivity.launch(context, dataChatRoomInfo, type);
    }

    /**
     * 在当前页中弹出群聊会话
     */
    @Override
    public void showGroupChatDialog(Context context, long id, String text) {
        if (context instanceof FragmentActivity) {
            // The id and text are passed on as the room id and rid; nothing happens for a context
            // that is not a FragmentActivity.
            PersonalMessageHelper.fetchChatRoomForInbox((FragmentActivity) context, id, text);
        }
    }

    /**
     * 在当前页中弹出私聊会话: 会话 id, 对方 uid, 对方昵称
     */
    @Override
    public void showPrivateChatDialog(Context context, long id, long id2, String text, boolean flag) {
        if (context instanceof FragmentActivity) {
            // Shows the session inside the current activity; a non-FragmentActivity context is
            // ignored.
            PersonalMessageHelper.showChatSession((FragmentActivity) context, id, id2, text, flag);
        }
    }
}

/*
 * Runs a group chat room screen on top of BaseChatPresenter. initFromIntent reads the room from
 * the intent. It then either enters at once or first routes the user through a join or password
 * dialog. registerListeners shows the room state, enters the IM room and, for members, starts an
 * online report every 60 seconds. Incoming messages collect in messageCache and flushCacheRunnable
 * shows them in batches. A batch is flushed at once for system messages and the user's own sends,
 * and after 500 ms otherwise. System messages then update the shared chatRoomInfo and the view.
 * onUIDestory leaves the IM room and sends one last online report.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.ChatRoomEnterEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.error.ErrorHandler;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.api.MessageRepository;
import com.solrino.im.bean.IMInteractiveParams;
import com.solrino.im.bean.IMSessionType;
import com.solrino.im.chat.base.BaseChatPresenter;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.imsdk.im.UXSDKClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 处理聊天室聊天的核心逻辑(进入/输入消息/过滤消息/发送消息/退出聊天室)
 */

public class GroupChatRoomPresenter extends BaseChatPresenter<ChatRoomView> {

    private DataChatRoomInfo chatRoomInfo;
    private static int requestCode;
    /**
     * Set while a password dialog or a join request is pending, so repeated calls to
     * getSessionTypeCode do not start a second join.
     */
    private boolean isJoining;

    public void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The room arrives as a Serializable extra under "group_chat_info"; without it the screen
        // closes.
        chatRoomInfo = (DataChatRoomInfo)intent.getSerializableExtra("group_chat_info");
        if(chatRoomInfo == null) {
            showNoVoiceDialog().finish();
            return;
        }
        // 守护群聊
        if(chatRoomInfo.getChatRoomType() == 1) {
            showNoVoiceDialog().initGuardChatRoom();
            // Defaults to true, so a missing preference counts as a first visit for the owner's
            // guard send dialog.
            boolean firstEnterGuard = (boolean)PrefsHelper.getValue(getContext(), "is_first_enter_guard_chat",true);
            if(chatRoomInfo.isRoomOwner()&&firstEnterGuard) {
                showNoVoiceDialog().openOwnerGuardSendDialog();
            }
        }
        // For rooms that need verification, the title (e.g. "Name(12)") and background are shown
        // right away, and registerListeners waits until the dialog reports a join.
        if (ServiceLocator.getInstance().getImModuleService().needVerifyChatRoom(chatRoomInfo)) {
            showNoVoiceDialog().showRoomTitle(chatRoomInfo.getName() + "(" + chatRoomInfo.getMemberCount() + ")");
            showNoVoiceDialog().showBackground(chatRoomInfo.getBackgroundPic());
            // 嘉宾或群成员 , 通过对话框进入聊天室
            if (chatRoomInfo.isHonoredGuest() || chatRoomInfo.isGroupMember()) {
                PrivateAnswerDialog privateAnswerDialog = new PrivateAnswerDialog(getContext(), getUI().getPageName(), chatRoomInfo,
                        new PrivateAnswerDialog.AnswerListener() {
                            @Override
                            public void onJoinSuccess(DataChatRoomInfo info) {
                                // Passes the joined room back through the intent so
                                // registerListeners reads the updated info.
                                intent.putExtra("group_chat_info", info);
                                registerListeners(intent);
                                EventBusHelper.post(new ChatRoomEnterEvent());
                            }

                            @Override
                            public void onCancel() {
                                showNoVoiceDialog().finish();
                            }
                        });
                // The password dialog is shown only when checkHonoredGuest returns false.
                if (!privateAnswerDialog.checkHonoredGuest()) {
                    privateAnswerDialog.show();
                }
            } else {
                showNoVoiceDialog().showJoinGroupDialog(chatRoomInfo, true);
            }
        } else {
            // Rooms without verification register listeners and announce entry at once.
            registerListeners(intent);
            EventBusHelper.post(new ChatRoomEnterEvent());
        }
    }

    @Override
    protected void registerListeners(Intent intent) {
        // TAG is taken from the page name before the base registration runs.
        TAG = getUI().getPageName();
        // The intent is read only while chatRoomInfo is still null; once initFromIntent has set
        // it, the existing object is kept.
        if (chatRoomInfo == null) {
            chatRoomInfo = (DataChatRoomInfo)intent.getSerializableExtra("group_chat_info");
        }
        super.registerListeners(intent);

        if (chatRoomInfo != null) {

            showNoVoiceDialog().showRoomTitle(chatRoomInfo.getName() + "(" + chatRoomInfo.getMemberCount() + ")");
            showNoVoiceDialog().showBackground(chatRoomInfo.getBackgroundPic());
            showNoVoiceDialog().showOnLookerNum(chatRoomInfo.getOnLookerNum());
            // 判断当前用户是否是房间内部管理员(房主或嘉宾或者管理员)

            if (chatRoomInfo.isRoomOwner() || chatRoomInfo.isGroupLeader() || chatRoomInfo.isHonoredGuest()) {
                // 房间内部管理员不受禁言影响
                showNoVoiceDialog().setSpeakEnabled(true);
            } else {
                // 当前用户不是房间内部管理员 , 根据房间的禁言设置决定是否可以发言
                showNoVoiceDialog().setSpeakEnabled(!chatRoomInfo.isSilence());
            }
            // Non-members get the non-member view state and no heartbeat.
            if (!chatRoomInfo.isRoomMember()) {
                showNoVoiceDialog().onNotRoomMember();
            } else {
                showNoVoiceDialog().onRoomMember();
            }
            // 进入聊天室
            IMChatManager.getInstance().enterChatRoom(String.valueOf(chatRoomInfo.getId()), new UXSDKClient.UXCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String msg) {
                    // An enter failure is only logged; the screen stays open.
                    AppLog.logLiveCommon(className, "enter group chat room error:" + msg);
                }
            });

            // 成员定时上报
            if (chatRoomInfo.isRoomMember()) {
                startHeartbeat();
            }
        }
    }

    /**
     * Removing the pending runnable first keeps a single report chain when this runs again, such
     * as after registerListeners and then a later join.
     */
    private void startHeartbeat() {
        mainHandler.removeCallbacks(heartbeatRunnable);
        mainHandler.post(heartbeatRunnable);
    }

    /**
     * Reports at once and then reschedules itself every 60000 ms, but only while chatRoomInfo is
     * non-null.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (chatRoomInfo != null) {
                MessageRepository.getInstance().reportGroupOnline(chatRoomInfo.getGroupId(),chatRoomInfo.getId(), getUI().getPageName(), null);
                mainHandler.postDelayed(heartbeatRunnable, 60000);
            }
        }
    };

    @Override
    public void onCustomEvent(String tag, HashMap<String, String> data) {
    }

    /**
     * Returns the base UI cast to ChatRoomView; this class makes its view calls through it.
     */
    protected ChatRoomView showNoVoiceDialog() {
        return (ChatRoomView)super.getUI();
    }

    @Override
    protected long getSessionId() {
        // Before the room is loaded this returns 0, and so do getPeerId and getTargetId; after
        // that all three use the room id.
        return chatRoomInfo != null ? chatRoomInfo.getId() : 0;
    }

    @Override
    protected long getPeerId() {
        return chatRoomInfo != null ? chatRoomInfo.getId() : 0;
    }

    @Override
    protected long getTargetId() {
        return chatRoomInfo != null ? chatRoomInfo.getId() : 0;
    }

    @Override
    protected IMSessionType getSessionType() {
        return IMSessionType.GROUP_SESSION;
    }

    @Override
    protected void onSystemMessage(DataChatSystemMsgContent sysMsg) {
        super.onSystemMessage(sysMsg);
        // The base class handles the message first. Local updates are skipped once the UI is gone
        // or the content is null.
        if (!isUIAlive() || sysMsg == null) {
            return;
        }
        switch (sysMsg.getType()) {
            case 2:
                // 有成员加入
                chatRoomInfo.addMemberCount();
                showNoVoiceDialog().showRoomTitle(chatRoomInfo.getName() + "(" + chatRoomInfo.getMemberCount() + ")");
                break;
            case 3:
                // 当前用户被移除
                if (sysMsg.getUid() == ServiceLocator.getInstance().getAccountService().getCurrentUid()) {
                    showNoVoiceDialog().onKickedOut();
                }
                break;
            case 4:
            case 5:
                // 有成员离开
                chatRoomInfo.minusMemberCount();
                showNoVoiceDialog().showRoomTitle(chatRoomInfo.getName() + "(" + chatRoomInfo.getMemberCount() + ")");
                break;
            case 6:
                // 修改房间名
                String chatRoomName = sysMsg.getChatRoomName();
                chatRoomInfo.setName(chatRoomName);
                showNoVoiceDialog().showRoomTitle(chatRoomName + "(" + chatRoomInfo.getMemberCount() + ")");
                break;
            case 7:
                // 修改背景图
                String bkPic = sysMsg.getChatRoomBg();
                chatRoomInfo.setBackgroundPic(bkPic);
                showNoVoiceDialog().showBackground(bkPic);
                break;
            // Type 8 has no break, so it falls through to the type 9 handling.
            case 8:
                // 解散聊天室
            case 9:
                showNoVoiceDialog().onChatRoomDisbanded();
                break;
            case 10:
                AppLog.logLiveCommon(className, "\u7981\u8a00\u7cfb\u7edf\u6d88\u606f\uff1a");
                // Room owners, group leaders and honored guests keep speaking rights; only
                // ordinary members are muted. The silence flag is stored in every case.
                if (!chatRoomInfo.isRoomOwner() && !chatRoomInfo.isGroupLeader() && !chatRoomInfo.isHonoredGuest()) {
                    showNoVoiceDialog().setSpeakEnabled(false);
                }
                // Storing the flag lets setChatRoomInfo later keep this local silence state over a
                // fetched copy.
                chatRoomInfo.setIsSilence(1);
                break;
            case 11:
                AppLog.logLiveCommon(className, "\u89e3\u7981\u7cfb\u7edf\u6d88\u606f\uff1a");
                if (!chatRoomInfo.isRoomOwner() && !chatRoomInfo.isGroupLeader() && !chatRoomInfo.isHonoredGuest()) {
                    showNoVoiceDialog().setSpeakEnabled(true);
                }
                chatRoomInfo.setIsSilence(0);
                break;
            case 12:
                String extStr = sysMsg.getExtContent();
                try {
                    // extContent must be JSON with an int "count". On a parse failure the stack
                    // trace is printed and the onlooker number stays unchanged.
                    JSONObject jsonObject = new JSONObject(extStr);
                    int count = jsonObject.getInt("count");
                    showNoVoiceDialog().showOnLookerNum(count);
                    AppLog.logLiveCommon(className, "\u56f4\u89c2\u4eba\u6570\u7cfb\u7edf\u6d88\u606f\uff1a" + count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean interceptMessage(DataChatMsgContent newMsg,
                                       IMInteractiveParams params) {
        // Every message passes through fillSessionId, which adds it to messageCache unless it is a
        // system message marked not to show.
        fillSessionId(newMsg);
        if (newMsg.isSysMsg()) {
            AppLog.logLiveCommon(className, "receive group sys msg");
            // A system message flushes the cache at once instead of waiting for the delayed flush.
            if (messageCache.size() > 0) {
                mainHandler.removeCallbacks(flushCacheRunnable);
                mainHandler.post(flushCacheRunnable);
            }
            DataChatSystemMsgContent chatSystemMsgContent = newMsg.getSysContentResp();
            // Returns false only for system messages marked not to show in the adapter; every
            // other message returns true.
            if (chatSystemMsgContent != null && chatSystemMsgContent.isNotShowInAdapterMsg()) {
                return false;
            } else {
                return true;
            }
        } else {
            // The first ordinary message of a batch schedules a flush 500 ms later and clears the
            // flag, so later messages join the same batch. For example, messages at 0, 100 and 300
            // ms are shown together at 500 ms.
            if (canFlushCache && messageCache.size() > 0) {
                mainHandler.postDelayed(flushCacheRunnable, MAX_DELAY_FLUSH_MILLS);
                canFlushCache = false;
            }
        }

        return true;
    }

    @Override
    protected void sendMessage(DataChatMsgContent chatMsg, boolean myself) {
        // Cached incoming messages are flushed at once before the user's own message goes to the
        // base send.
        if (messageCache.size() > 0) {
            mainHandler.removeCallbacks(flushCacheRunnable);
            mainHandler.post(flushCacheRunnable);
            AppLog.logLiveCommon(className, "myself send msg");
        }
        super.sendMessage(chatMsg, myself);
    }

    private static final int MAX_DELAY_FLUSH_MILLS = 500;
    /**
     * True when no delayed flush is scheduled for the current batch.
     */
    private static volatile boolean canFlushCache = true;
    private List<DataChatMsgContent> messageCache = new ArrayList<>();
    private Runnable flushCacheRunnable = new Runnable() {
        @Override
        public void run() {
            showNoVoiceDialog().beforeRefreshMessages();
            // 1. 准备adapter
            final boolean fromZero = showNoVoiceDialog().getChatListAdapter().isAtBottom();
            // 2. 更新adapter
            showNoVoiceDialog().getChatListAdapter().appendMessages(messageCache);
            AppLog.logLiveCommon(className, "update UI cacheList size:" + messageCache.size());
            // 3. 需要时滚动到最后一条
            if ( fromZero) {
                showNoVoiceDialog().getChatListAdapter().scrollToBottom();
            }
            // Only the last cached message is checked for system content to handle.
            if (messageCache.size() > 0 && messageCache.get(messageCache.size() - 1).isSysMsg()) {
                // 最后一条是系统消息时处理该系统消息
                onSystemMessage(messageCache.get(messageCache.size() - 1).getSysContentResp());
            }
            // Clearing the cache and reopening the flag lets the next message start a new batch.
            messageCache.clear();
            canFlushCache = true;
        }
    };

    /**
     * Messages marked not to show skip the cache. The first message into an empty cache resets
     * canFlushCache so a delayed flush can be scheduled.
     */
    private void fillSessionId(DataChatMsgContent newMsg) {
        DataChatSystemMsgContent systemMsg = newMsg.getSysContentResp();
        if (systemMsg != null && systemMsg.isNotShowInAdapterMsg()) {
            return;
        }
        if (messageCache.size() == 0) {
            canFlushCache = true;
        }
        messageCache.add(newMsg);
    }

    @Override
    protected boolean isSendBlocked() {
        return true;
    }

    @Override
    public boolean canRecall() {
        return false;
    }

    @Override
    public void onMessageTap(DataChatMsgContent chatMsgContent) {
    }

    @Override
    public long getCurrentUserId() {
        return 0;
    }

    /**
     * 头像显示
     *
     * @return true 显示，false 不显示
     */
    @Override
    public boolean isShowAvatar() {
        return false;
    }

    @Override
    protected void doSend(DataChatMsgContent chatMsg) {
        // Needs chatRoomInfo to be set, since the room id is the send target.
        IMChatManager.getInstance().sendGroupMessage(chatMsg , chatRoomInfo.getId());
    }

    /**
     * The checks run in order. Type 1 rooms join at once and skip the isJoining guard. Users who
     * are neither guest nor group member get the join group dialog. A join already in progress is
     * ignored. Private rooms make non-guests enter the password. Everyone else joins directly.
     */
    public void getSessionTypeCode() {
        if(chatRoomInfo == null) {
            return;
        }
        if(chatRoomInfo.getChatRoomType() == 1) {
            joinChatRoomRequest();
            return;
        }
        // 既不是嘉宾也不是群成员 , 先加入群组
        if(!chatRoomInfo.isHonoredGuest() && !chatRoomInfo.isGroupMember()) {
            showNoVoiceDialog().showJoinGroupDialog(chatRoomInfo, false);
            return;
        }
        if(isJoining) {
            return;
        }
        isJoining = true;
        // 如果是私密群聊, 弹出口令输入框
        if(chatRoomInfo.isPrivacy() && !chatRoomInfo.isHonoredGuest()) {
            new PrivateAnswerDialog(getContext(), getUI().getPageName(), chatRoomInfo, new PrivateAnswerDialog.AnswerListener() {
                @Override
                public void onJoinSuccess(DataChatRoomInfo info) {
                    // The flag is reset before the UI check, so a later attempt is possible even
                    // if the screen has closed.
                    isJoining = false;
                    if (isUIAlive()) {
                        ServiceLocator.getInstance().getCommonService().setChatRoomJoined(true);
                        chatRoomInfo.setChatRoomRole((byte) 2);
                        showNoVoiceDialog().onRoomMember();
                        startHeartbeat();
                    }
                }

                @Override
                public void onCancel() {
                    isJoining = false;
                }
            }).show();
            return;
        }
        joinChatRoomRequest();
    }

    /**
     * handleNoData does not read the response: reaching completed is enough to mark the user
     * joined, set role 2, switch the view to member mode and start the heartbeat. failure only
     * clears isJoining.
     */
    private void joinChatRoomRequest() {
        MessageRepository.getInstance().joinChatRoom(chatRoomInfo.getId(), getUI().getPageName(), null, getInviteToken(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                handleNoData((ResponseNoData)obj);
            }

            @Override
            public void failure(Throwable e) {
                isJoining = false;
            }

            public void handleNoData(ResponseNoData response) {
                isJoining = false;
                if (isUIAlive()) {
                    ServiceLocator.getInstance().getCommonService().setChatRoomJoined(true);
                    chatRoomInfo.setChatRoomRole((byte) 2);
                    showNoVoiceDialog().onRoomMember();
                    startHeartbeat();
                }
            }
        });
    }

    /**
     * Only honored guests send the guest token from the share service; everyone else sends null.
     */
    private String getInviteToken() {
        // 如果是嘉宾 , 传入token
        if(chatRoomInfo.isHonoredGuest()) {
            return ServiceLocator.getInstance().getShareService().getGuestToken();
        }
        return null;
    }

    @Override
    protected void showSendError(int status) {
        super.showSendError(status);
        // Status 9107 also shows the banned message and turns off speaking through a task posted
        // to mainHandler.
        if (status == 9107) {
            ErrorHandler.showError(9107, getString(R.string.chat_manager_open_banned));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNoVoiceDialog().setSpeakEnabled(false);
                }
            });
        }
    }

    public void openRoomInfo() {
        // Non-members get a toast instead of the room info screen.
        if (!chatRoomInfo.isRoomMember()) {
            showToast(R.string.im_please_join_chat_room);
            return;
        }
        GroupChatRoomInfoActivity.start((Activity) getContext(), chatRoomInfo , requestCode);
    }

    public void joinChatRoomDirectly() {
        joinGroup(true , null);
    }

    /**
     * Joins the room's group. A toast is shown only when the response succeeds with groupType 1
     * and a non-empty message. The group role is then set to 2 whatever the result. With enter set
     * to true the join goes on through getSessionTypeCode; otherwise initFromIntent runs again
     * with the given intent, which joinChatRoomDirectly leaves null because that path never reads
     * it.
     */
    public void joinGroup(final boolean enter, final Intent intent) {
        ApiRequests.getInstance().joinGroup(showNoVoiceDialog().getPageName(),(long) chatRoomInfo.getGroupId(), 0, new ResponseCallback() {
            @Override
            public void completed(Object obj) {
               handleJoinGroup((ResponseJoinGroupMsgData) obj);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleJoinGroup(ResponseJoinGroupMsgData response) {
                if (response.isSuccess()) {
                    DataJoinGroupMsg data = response.getData();
                    if(data != null && data.getGroupType() == 1) {
                        String msg = data.getToastMessage();
                        if(!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                }
                chatRoomInfo.setGroupRole((byte) 2);
                if(enter) {
                    getSessionTypeCode();
                }else{
                    initFromIntent(intent);
                }
            }
        });
    }

    /**
     * After the base teardown, this leaves the IM room named by the room id string and sends one
     * more online report.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();
        if(chatRoomInfo != null) {
            String groupId = String.valueOf(chatRoomInfo.getId());
            if (TextUtils.isEmpty(groupId)) {
                return;
            }
            IMChatManager.getInstance().exitChatRoom(groupId , null);
            MessageRepository.getInstance().reportGroupOnline(chatRoomInfo.getGroupId() ,chatRoomInfo.getId(), getUI().getPageName(), null);
        }
    }

    public void openGroupPage() {
        if (!isActivityExist() || chatRoomInfo == null) {
            return;
        }
        ServiceLocator.getInstance().getGroupModuleService().openGroupPage(getContext() , chatRoomInfo.getGroupId());
    }

    /**
     * Replaces the stored info with a fetched copy but keeps the local silence flag, which system
     * messages 10 and 11 keep up to date. For example, if the room is locally silenced and the
     * copy says it is not, the copy is set to 1 first. The stored info must already be non-null.
     */
    public void setChatRoomInfo(DataChatRoomInfo chatRoomInfoResp) {
        if (chatRoomInfoResp == null) {
            return;
        }
        if (chatRoomInfo.isSilence() != chatRoomInfoResp.isSilence()) {
            chatRoomInfoResp.setIsSilence(chatRoomInfo.isSilence()?1:0);
        }
        chatRoomInfo = chatRoomInfoResp;
    }

    public boolean isRoomMember() {
        // Returns false until a room is loaded.
        return chatRoomInfo != null && chatRoomInfo.isRoomMember();
    }
}

/*
 * Opens and manages the IM screens from Activities: the message list and a chat session are added
 * to the Activity's FragmentManager under TAG_LIST and TAG_CHAT with no container view, and each
 * show method removes the fragment already under that tag in the same transaction. Private chats
 * are gated first by a stored per-user auth flag and then by user level or privilege. Group chats
 * are looked up by roomId through ApiRequests and opened either as GroupChatActivity or as an
 * in-Activity session. Whenever a room cannot be shown, an empty MessageBuffer is posted on the
 * event bus instead.
 */
package com.solrino.live.app.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppManager;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.chat.KilaChatFragment;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatActivity;
import com.solrino.im.chat.chatroom.groupchat.GroupChatFragment;
import com.solrino.im.manager.ImConfigManager;
import com.solrino.im.message.MessageBuffer;
import com.solrino.im.ui.MessageListDialogFragment;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;
import com.solrino.live.user.login.account.LoginInfoManager;

/**
 * IM 消息入口：消息列表、私聊会话、群聊会话的打开与管理。
 */
public class PersonalMessageHelper {

    /**
     * TAG_LIST marks the message list; TAG_CHAT marks whichever chat session is open, private or
     * group, and is the only tag forwardActivityResult reads.
     */
    private static final String TAG_LIST = "personal_msg_list";
    private static final String TAG_CHAT = "personal_msg_chat_session";

    /** 群聊收件箱开关，关闭时点击收件箱只弹出提示。 */
    private static boolean groupInboxEnabled = true;

    /** 在 Activity 中添加消息列表 Fragment，替换已有的列表。 */
    public static void showPersonalMsgList(@Nullable FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag(TAG_LIST);
        if (existing != null) {
            transaction.remove(existing);
        }
        MessageListDialogFragment fragment = new MessageListDialogFragment();
        transaction.add(fragment, TAG_LIST);
        // commitAllowingStateLoss lets the commit go through even after the Activity has saved its
        // state, at the cost that the change may be lost if the Activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /** 消息列表是否已添加且可见。 */
    public static boolean isPersonalMsgListVisible(@Nullable FragmentActivity activity) {
        if (activity == null) return false;
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(TAG_LIST);
        // Being added is not enough: a fragment that is added but hidden also gives false.
        return f != null && f.isAdded() && f.isVisible();
    }

    /** 聊天会话是否已添加且可见。 */
    public static boolean isChatSessionVisible(@Nullable FragmentActivity activity) {
        if (activity == null) return false;
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(TAG_CHAT);
        return f != null && f.isAdded() && f.isVisible();
    }

    /** 在 Activity 中添加私聊会话 Fragment，替换已有的会话。 */
    public static void showChatSession(@Nullable FragmentActivity activity,
                                       long toUid,
                                       long sessionId,
                                       String fromPage,
                                       boolean fromPersonal) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag(TAG_CHAT);
        if (existing != null) {
            transaction.remove(existing);
        }
        KilaChatFragment chatFragment = new KilaChatFragment();
        chatFragment.setSessionArguments(toUid, sessionId, fromPage, fromPersonal);
        transaction.add(chatFragment, TAG_CHAT);
        // The tracking event is sent right after the commit call, whether or not the transaction
        // has run yet.
        transaction.commitAllowingStateLoss();
        // 打开 IM 私信面板 埋点
        EventTracker.onEvent(activity, "message_conversation");
    }

    /** 在 Activity 中添加群聊会话 Fragment。与 showChatSession 共享 TAG_CHAT，互斥替换。
     *  activity 为 null 时发送空 MessageBuffer 事件。 */
    public static void showChatRoomSession(@Nullable FragmentActivity activity,
                                           @Nullable DataChatRoomInfo info) {
        // A null Activity cannot host the session, so listeners of the MessageBuffer event are
        // notified instead.
        if (activity == null) {
            postEmptyRoomEvent();
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // 先移除消息列表
        FragmentTransaction clearList = fm.beginTransaction();
        // The message list is removed in its own transaction, committed only when a list exists,
        // before the chat session is replaced.
        Fragment list = fm.findFragmentByTag(TAG_LIST);
        if (list != null) {
            clearList.remove(list);
            clearList.commitAllowingStateLoss();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment existing = fm.findFragmentByTag(TAG_CHAT);
        if (existing != null) {
            transaction.remove(existing);
        }
        GroupChatFragment groupChatFragment = new GroupChatFragment();
        // info may be null here; it is passed on unchanged.
        groupChatFragment.setChatRoomInfo(info);
        transaction.add(groupChatFragment, TAG_CHAT);
        transaction.commitAllowingStateLoss();
    }

    /** 打开私聊；当前用户未认证时先弹出认证对话框。 */
    public static void openPrivateChat(Activity activity, String pageName, long uid, String nickname) {
        if (activity == null) {
            return;
        }
        // The auth flag is stored per user under "is_authed" plus the current uid and defaults to
        // false, so a user with no stored flag goes through the auth prompt first.
        if ((Boolean) PrefsHelper.get(activity, "is_authed" + LoginInfoManager.getInstance().getUid(), false)) {
            startPrivateChat(activity, uid, nickname, pageName, false);
        } else {
            // The listener opens the chat once PrivilegeUtils invokes it; this overload always
            // uses skipLimitDialog false.
            PrivilegeUtils.requireAuthWithListener(activity, pageName,
                    () -> startAfterAuth(activity, uid, nickname, pageName));
        }
    }

    /**
     * Callback target for the auth prompt; it forwards to startPrivateChat without skipping the
     * limit dialog.
     */
    private static void startAfterAuth(Activity activity, long uid, String nickname, String pageName) {
        startPrivateChat(activity, uid, nickname, pageName, false);
    }

    /** 打开私聊；skipLimitDialog 为 true 时，受限情况下直接进入私信列表而不弹出限制提示。 */
    public static void openPrivateChat(Activity activity, String pageName, long uid, String nickname,
                                       boolean skipLimitDialog) {
        if (activity == null) {
            return;
        }
        if ((Boolean) PrefsHelper.get(activity, "is_authed" + LoginInfoManager.getInstance().getUid(), false)) {
            startPrivateChat(activity, uid, nickname, pageName, skipLimitDialog);
        } else {
            // Same flow as the shorter overload, except skipLimitDialog is carried into the
            // deferred start as well.
            PrivilegeUtils.requireAuthWithListener(activity, pageName,
                    () -> startAfterAuth(activity, uid, nickname, pageName, skipLimitDialog));
        }
    }

    private static void startAfterAuth(Activity activity, long uid, String nickname, String pageName,
                                       boolean skipLimitDialog) {
        startPrivateChat(activity, uid, nickname, pageName, skipLimitDialog);
    }

    /**
     * Chooses among three outcomes. A user below level 12 without privilege is limited: with
     * skipLimitDialog they go straight to the chat list, otherwise a dialog is shown; for example
     * level 11 without privilege is limited, while level 11 with privilege or level 12 is not. An
     * unlimited call from the page named Android_RoomFragment opens an in-Activity session, and
     * the activity must then be a FragmentActivity because it is cast; any other page launches
     * KilaChatListActivity.
     */
    private static void startPrivateChat(Activity activity, long uid, String nickname, String pageName,
                                         boolean skipLimitDialog) {
        // 未满足私信条件时弹出限制提示
        if (ImConfigManager.getInstance().getUserLevel() < 12
                && !ServiceLocator.getInstance().getUserProvider().hasPrivilege()) {
            if (skipLimitDialog) {
                KilaChatListActivity.startWithMode(activity, 0L, uid, nickname, true);
                return;
            }
            // Dialog sizes are given in dp and converted to pixels with dip2px, for example 37 dp
            // of top content padding and 24 dp of horizontal button padding.
            CommonDialog dialog = new CommonDialog(activity, 1);
            int contentHorizontal = DensityUtils.dip2px(activity, 7.0F);
            int buttonHorizontal = DensityUtils.dip2px(activity, 24.0F);
            int buttonBottom = DensityUtils.dip2px(activity, 20.0F);
            int contentBottom = DensityUtils.dip2px(activity, 6.0F);
            dialog.hideTitle().setContent(activity.getResources().getString(R.string.im_dialog_per_msg_limit_msg))
                    .setContentPadding(contentHorizontal, DensityUtils.dip2px(activity, 37.0F), contentHorizontal,
                            contentBottom)
                    .setButtonPadding(buttonHorizontal, 0, buttonHorizontal, buttonBottom)
                    .setContentTextColor(activity.getResources().getColor(R.color.color_BBBEC0))
                    .setContentTextSize(15.0F)
                    .setConfirmText(activity.getResources().getString(R.string.dialog_per_msg_limit_first_btn))
                    .setConfirmTextStyle(0)
                    .setConfirmTextColor(activity.getResources().getColor(R.color.color_white))
                    .setCancelText(activity.getResources().getString(R.string.dialog_per_msg_limit_second_btn))
                    .setButtonTextSize(15.0F)
                    .setCancelTextStyle(0)
                    .setConfirmClickListener(view -> onLimitDialogUserClick(dialog, activity, uid, view))
                    .setCancelClickListener(view -> onLimitDialogNobleClick(dialog, activity, view));
            // Shown only when the user is limited and skipLimitDialog is false; its confirm button
            // leads to the target user's page and its cancel button to the noble center.
            dialog.show();
        } else if (pageName.equals("Android_RoomFragment")) {
            // The uid is passed as sessionId and toUid is 0, matching the argument order of the
            // KilaChatListActivity.startWithMode call below.
            showChatSession((FragmentActivity) activity, 0L, uid, nickname, true);
        } else {
            KilaChatListActivity.startWithMode(activity, 0L, uid, nickname, true);
        }
    }

    /**
     * Confirm handler: the dialog is dismissed before routing, so it does not stay on screen over
     * the user page.
     */
    private static void onLimitDialogUserClick(CommonDialog dialog, Activity activity, long uid, View view) {
        dialog.dismiss();
        ServiceLocator.getInstance().getRouterProvider().openUserPage(activity, uid);
    }

    /**
     * Cancel handler: opens the noble center with nobleId set to -1 in the jump parameters.
     */
    private static void onLimitDialogNobleClick(CommonDialog dialog, Activity activity, View view) {
        dialog.dismiss();
        NobleCenterJumpPara para = new NobleCenterJumpPara();
        para.nobleId = -1L;
        ServiceLocator.getInstance().getRouterProvider().openNobleCenter(activity, para);
    }

    /** 非成员、私密且不可旁观时返回 true。 */
    public static boolean isRoomRestricted(@NonNull DataChatRoomInfo info) {
        // Example: a non-member of a private room that disallows spectating gives true; being a
        // member, a public room or spectating allowed each gives false.
        return !info.isRoomMember() && info.isPrivacy() && !info.canSpectate();
    }

    /**
     * 通过 roomId 拉取聊天室信息后打开群聊。
     */
    public static void openChatRoom(Context context, long roomId, String limitType) {
        // Delegates with sceneType -1, which in turn sends the request with checkFollow true.
        openChatRoomWithType(context, roomId, limitType, -1);
    }

    /**
     * 通过 roomId 拉取聊天室信息后打开群聊，支持自定义 sceneType。
     */
    public static void openChatRoomWithType(Context context, long roomId, String limitType, int sceneType) {
        // checkFollow is fixed to true on this path.
        fetchChatRoomAndOpen(context, roomId, true, limitType, sceneType);
    }

    /**
     * 通过 roomId 拉取聊天室信息后打开群聊。
     */
    public static void fetchChatRoomAndOpen(Context context, long roomId, boolean checkFollow,
                                             String limitType, int sceneType) {
        // checkFollow and limitType go into the request; sceneType is used only when launching
        // GroupChatActivity. A null response, a response without data, or a failed request posts
        // an empty MessageBuffer, so each outcome ends in either the Activity launch or that
        // event.
        ApiRequests.getInstance().getChatRoomDetailByFlag(roomId, checkFollow, limitType, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleDetail((ResponseChatRoomDetail) data);
            }

            private void handleDetail(ResponseChatRoomDetail detail) {
                if (detail == null || detail.getData() == null) {
                    postEmptyRoomEvent();
                    return;
                }
                DataChatRoomInfo info = detail.getData();
                openGroupChat(context, info, sceneType);
            }

            @Override
            public void failure(Throwable throwable) {
                postEmptyRoomEvent();
            }
        });
    }

    /**
     * 点击收件箱时通过 roomId 拉取聊天室信息后，在当前 Activity 中打开群聊会话。
     */
    public static void fetchChatRoomForInbox(@Nullable FragmentActivity activity,
                                             long roomId, String sceneType) {
        // With the inbox switch off, only a toast is shown and no request is made.
        if (!groupInboxEnabled) {
            ToastUtils.showToast(AppManager.getInstance().getContext()
                    .getString(R.string.im_check_group_msg_inbox));
            return;
        }
        // sceneType is passed in the request's third argument, the slot fetchChatRoomAndOpen fills
        // with limitType, and checkFollow is true.
        ApiRequests.getInstance().getChatRoomDetailByFlag(roomId, true, sceneType, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleDetail((ResponseChatRoomDetail) data);
            }

            private void handleDetail(ResponseChatRoomDetail detail) {
                if (detail == null || detail.getData() == null) {
                    postEmptyRoomEvent();
                    return;
                }
                DataChatRoomInfo info = detail.getData();
                // The Activity captured at call time is used when the response arrives; if it was
                // null, showChatRoomSession posts the empty event instead.
                showChatRoomSession(activity, info);
            }

            @Override
            public void failure(Throwable throwable) {
                postEmptyRoomEvent();
            }
        });
    }

    /**
     * Used by each path in this class that ends without showing a room.
     */
    private static void postEmptyRoomEvent() {
        EventBusHelper.post(new MessageBuffer());
    }

    /**
     * 打开群聊界面。info == null 时发送空 MessageBuffer 事件。
     *
     * @param sceneType 场景类型
     */
    public static void openGroupChat(@NonNull Context context,
                                     @Nullable DataChatRoomInfo info,
                                     int sceneType) {
        if (info == null) {
            postEmptyRoomEvent();
            return;
        }
        // With a non-null info the chat opens as its own Activity rather than as a fragment
        // session.
        GroupChatActivity.launch(context, info, sceneType);
    }

    /**
     * 按 TAG 移除已添加的 Fragment。
     */
    public static void removeFragmentByTag(@Nullable FragmentActivity activity, String tag) {
        // A commit happens only when a fragment is found, so an unknown tag leaves the
        // FragmentManager untouched.
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 将 onActivityResult 转发给当前的聊天会话 Fragment（若存在）。
     */
    public static void forwardActivityResult(FragmentActivity activity,
                                             int requestCode,
                                             int resultCode,
                                             Intent data) {
        // activity must be non-null, since it is used without a check; only the chat session under
        // TAG_CHAT receives the result, not the message list.
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment chat = fm.findFragmentByTag(TAG_CHAT);
        if (chat != null) {
            chat.onActivityResult(requestCode, resultCode, data);
        }
    }
}

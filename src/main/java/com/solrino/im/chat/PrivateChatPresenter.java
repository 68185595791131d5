/*
 * Drives a one-to-one chat screen on top of BaseChatPresenter: it reads the session id, peer uid
 * and nickname from the launching Intent, sends messages to that peer through IMChatManager and
 * reacts to send failures. Network callbacks from MessageRepository and ApiRequests update shared
 * state: isFollow, hasMore (used as the pinned flag), remarkName and userInfo. The view reads that
 * state back through isLiving, getLiveRoomId and isUserClosed. An action-sheet menu covers remark,
 * pin or unpin, report and blacklist. System messages are injected locally when the peer is not
 * followed, or when the server rejects a message with a nested code. User info is refetched on
 * every resume.
 */
package com.solrino.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.api.MessageRepository;
import com.solrino.im.bean.IMSessionType;
import com.solrino.im.bean.PrivateMsgUserInfo;
import com.solrino.im.bean.ResponsePrivateMsgUserInfo;
import com.solrino.im.chat.base.BaseChatPresenter;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.im.chat.base.ChatMsgBuilder;
import com.solrino.im.chat.base.ChatView;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.library.view.ActionSheetDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateChatPresenter extends BaseChatPresenter<ChatInfoListener> {
    /**
     * Preference group that records, per target uid, whether the not-following system message was
     * already shown.
     */
    private static final String TALKER_MATCH_UNFOLLOW_MSG_KEY = "talkerMatchUnFollowMsg";
    /**
     * Both ids default to 0 when the Intent lacks the extra; sessionId is later replaced by
     * onSessionIdChanged.
     */
    private long sessionId;
    private long targetUid;
    private String nickname;
    private String remarkName;
    private ActionSheetDialog menuDialog;

    /**
     * Set from getRelation, or to true after a successful joinGroup; read by sendFollowSwitchMsg
     * to decide whether to inject the system message.
     */
    private boolean isFollow;
    private PrivateMsgUserInfo userInfo;
    /**
     * Only the value 1 enables the not-following system message; it is read once from preferences
     * in registerListeners.
     */
    private int followLetterSwitch;
    private boolean unfollowMsgSent;
    /**
     * Fixed four slots whose indexes match the switch cases in the menu listener: 0 remark, 1
     * pin/unpin, 2 report, 3 blacklist.
     */
    private String[] menuItems = new String[4]; //弹窗item
    /**
     * Limits sendGreeting to one greeting per presenter instance.
     */
    private boolean greetSent;
    /**
     * Holds the injected not-following system message so it can be removed from the list once a
     * follow is confirmed.
     */
    private DataChatMsgContent pendingMsg;
    private View.OnClickListener menuClickListener;
    /**
     * Passed as the source tag with every request this presenter makes.
     */
    private final String source = "Android_KilaChatListActivity";

    @Override
    public void registerListeners(Intent intent) {
        sessionId = intent.getLongExtra("chat_session_id", 0);
        targetUid = intent.getLongExtra("chat_session_target_uid", 0);
        nickname = intent.getStringExtra("chat_session_nickname");
        AppLog.logLiveCommon(className, "init mCurrentSessionId = " + sessionId);

        // Both preference values are loaded before super.registerListeners so they are set before
        // any base-class setup runs; the per-peer flag is looked up under the target uid as a
        // string.
        followLetterSwitch = (int) PrefsHelper.getValue(getContext(), "PrefsFollowLetterSwitchKey", 0);
        unfollowMsgSent = (boolean) PrefsHelper.getValueIn(getContext(), TALKER_MATCH_UNFOLLOW_MSG_KEY, String.valueOf(targetUid), false);
        super.registerListeners(intent);
    }

    @Override
    protected void doSend(DataChatMsgContent model) {
        IMChatManager.getInstance().sendSingleChatMessage(model, targetUid);
        AppLog.logLiveCommon(className, "send a " + model.getMsgType() + " msg");
        // Runs after every send, so the first message to a peer that is not followed can trigger
        // the one-time system notice.
        sendFollowSwitchMsg();
    }


    @Override
    protected void onBeforeSend() {
        IMChatManager.getInstance().sendMessageRequest(getSessionId(), 1, source);
    }

    @Override
    protected long getSessionId() {
        return sessionId;
    }

    @Override
    protected void onSessionIdChanged(long sessionId) {
        super.onSessionIdChanged(sessionId);
        this.sessionId = sessionId;
        // Reloads local history for the new id, with this presenter as the callback, after the
        // field is updated so later getSessionId calls return the new value.
        IMChatManager.getInstance().loadLocalHistory(sessionId, this);
    }


    @Override
    protected long getPeerId() {
        return targetUid;
    }

    @Override
    protected long getTargetId() {
        return targetUid;
    }

    @Override
    protected IMSessionType getSessionType() {
        return IMSessionType.PRIVATE_SESSION;
    }

    /**
     * 显示聊天设置菜单（备注、置顶、举报、拉黑）
     */
    public void showNoVoiceDialog() {
        // Only slot 1 is rewritten on every call, because its label depends on the current pinned
        // state in hasMore; the other slots are filled once, when the dialog is first built.
        int start = 0;
        menuItems[1] = getString(hasMore ? R.string.im_recall_set_top : R.string.im_set_top);
        if (menuDialog == null) {
            menuDialog = new ActionSheetDialog(getContext());
            menuItems[start++] = getString(R.string.im_remark);
            menuItems[2] = getString(R.string.im_report);

            menuItems[3] = getString(R.string.im_add_black_list);
            menuClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The case numbers are the positions in menuItems; every branch falls through
                    // to dismissing the sheet.
                    switch (v.getId()) {
                        case 0:
                            // The remark editor is started from either a Fragment or an Activity,
                            // depending on what the UI object actually is.
                            if (getUI() instanceof Fragment)
                                openRemarkEditor((Fragment) getUI());
                            else
                                openRemarkEditor((Activity) getUI());
                            break;
                        case 1:
                            toggleTop();
                            break;
                        case 2:
                            // The target uid is passed as both id arguments to the report call.
                            long reportId = getTargetId();
                            ReportUtils.reportBizType19(getContext(), reportId, reportId);
                            break;
                        case 3:
                            showBlacklistDialog();
                            break;
                    }
                    menuDialog.dismiss();
                }
            };
            menuDialog.setCancelButton(getString(R.string.im_resend_authcode_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                }
            });
            DialogHelper.applyWindowStyle(menuDialog);
        }

        // Custom views are cleared before the items are set again, so the reused dialog shows the
        // refreshed pin label.
        menuDialog.clearCustomViews();
        menuDialog.setItems(menuItems, menuClickListener);
        menuDialog.showCancelable(true);
    }

    private void toggleTop() {
        // hasMore false means the session is not pinned yet, so a tap pins it; otherwise it
        // unpins.
        if (!hasMore) {
            requestSetTop();
        } else {
            requestCancelTop();
        }
    }

    private void requestSetTop() {
        MessageRepository.getInstance().setSessionTop(source, sessionId, targetUid, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData pResponse) {
                // A response without a header is ignored, so neither the pinned flag nor analytics
                // change.
                if (pResponse.getBaseHeader() == null) {
                    return;
                }

                // The flag flips only on code 200; any other code leaves the menu label as it was.
                if (pResponse.getBaseHeader().getCode() == 200) {
                    hasMore = !hasMore;
                }

                // The analytics event type is "0" on success and "1" on any other code, e.g. a
                // response with code 82008 is reported as "1".
                String res = "1";
                //设置置顶
                if (pResponse.getBaseHeader().getCode() == 200) {
                    res = "0";
                }

                AnalyticsTracker.getInstance()
                        .newEvent("produce", "click_tuoke_massage_dialog_top")
                        .setCurrentPage("private_conversation")
                        .setEventType(res)
                        .report();

            }

            @Override
            public boolean isDealErrorCode(int code, String msg) {
                // Returns true only for code 82008; every other error code is left to the
                // callback's default handling.
                return code == 82008;
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private void requestCancelTop() {
        MessageRepository.getInstance().unsetSessionTop(source, sessionId, targetUid, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData pResponse) {
                // Unlike requestSetTop, any completed response flips the flag, whatever its header
                // code.
                hasMore = !hasMore;
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });


    }

    private void showBlacklistDialog() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleVisibility(0);
        // The remark name is preferred when it is non-empty; otherwise the nickname is formatted
        // into the dialog title.
        CharSequence showName = TextUtils.isEmpty(remarkName) ? nickname : remarkName;
        String content = String.format(getString(R.string.im_add_to_backlist_msg_2), showName);
        dialog.setTitleText(content);
        dialog.setContentText(R.string.im_add_to_black_list_msg);
        dialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // The blacklist request and the click event happen only when the user confirms;
                // dismissing the dialog any other way sends nothing.
                addToBlacklist();
                EventTracker.onEvent(getContext(), "add_blacklist_windowshow_click");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 备注
     */
    public void openRemarkEditor(Activity activity) {
        EditUserRemarkNameActivity.start(activity, source, targetUid, nickname, remarkName);
    }

    public void openRemarkEditor(Fragment fragment) {
        EditUserRemarkNameActivity.start(fragment, source, targetUid, nickname, remarkName);
    }

    //添加到黑名单
    private void addToBlacklist() {
        EventTracker.onEvent(getContext(), "blacklist_add");
        AnalyticsTracker.getInstance().newEvent("relation", "click_pullblack")
                .setCurrentPage("private_conversation")
                .setEventType("1")
                .report();
        // The request goes through addFavorite with a null first argument and the peer uid.
        ApiRequests.getInstance().addFavorite((Long) null, targetUid, source, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData pResponse) {
                // The result toast is skipped when the view is gone or detached, since the request
                // may finish after the screen closes.
                if (getUI() == null || ((ChatView) getUI()).isDetached()) {
                    return;
                }
                ((ChatView) getUI()).showToast(R.string.im_forbid_user_success);
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || ((ChatView) getUI()).isDetached()) {
                    return;
                }
                ((ChatView) getUI()).showToast(R.string.im_forbid_user_failure);
            }
        });
    }

    public void getSessionTypeCode() {
        // Looks up the relation from the signed-in account to the peer and stores the follow
        // state.
        long uid = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().getRelation(uid, targetUid, source, new ResponseCallback<ResponseRelation>() {
            @Override
            public void completed(ResponseRelation relation) {
                // Nothing changes on a failed or empty reply, or once the activity is gone.
                if (relation == null || !relation.isSuccess() || relation.getData() == null || !isActivityExist()) {
                    return;
                }
                DataRelation data = relation.getData();
                isFollow = data.isFollow();
                // The chat bar is shown only when the current user follows the peer.
                getUI().setChatBarVisible(isFollow);

                // Once a follow is confirmed, the injected not-following notice is removed from
                // the list and forgotten.
                if (isFollow && pendingMsg != null && ((ChatView) getUI()).getChatListAdapter() != null) {
                    ((ChatView) getUI()).getChatListAdapter().removeMessage(pendingMsg);
                    pendingMsg = null;
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    private void sendFollowSwitchMsg() {
        // All three must hold: the peer is not followed, the notice was never shown for this peer,
        // and the remote switch equals 1.
        if (!isFollow && !unfollowMsgSent && followLetterSwitch == 1) {
            // The flag is set and persisted before sendMessage, so the notice shows at most once
            // per peer, even across restarts; if sendMessage leads back to doSend, the flag
            // already blocks a second notice.
            unfollowMsgSent = true;
            PrefsHelper.putValueIn(getContext(), TALKER_MATCH_UNFOLLOW_MSG_KEY, String.valueOf(targetUid), true);
            DataChatSystemMsgContent systemMsgContent = new DataChatSystemMsgContent();
            systemMsgContent.setType(1003);

            DataChatMsgContent msgContent = new DataChatMsgContent();
            msgContent.setMsgType(5);
            msgContent.setSysContentResp(systemMsgContent);
            msgContent.setCreateTime(System.currentTimeMillis());
            sendMessage(msgContent, false);
            // The message is kept so getSessionTypeCode can remove it later.
            pendingMsg = msgContent;
        }
    }

    /**
     * Bound to the main looper so postSystemMsg builds and sends its message on the main thread,
     * whatever thread reports the failure.
     */
    private Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /**
     * Injects a local system message of type 1004 carrying the server-provided text in extContent.
     */
    private void postSystemMsg(final String extContent) {
        mainHandler2.post(new Runnable() {
            @Override
            public void run() {
                DataChatSystemMsgContent systemMsgContent = new DataChatSystemMsgContent();
                systemMsgContent.setType(1004);
                systemMsgContent.setExtContent(extContent);

                DataChatMsgContent msgContent = new DataChatMsgContent();
                msgContent.setMsgType(5);
                msgContent.setSysContentResp(systemMsgContent);
                msgContent.setCreateTime(System.currentTimeMillis());
                sendMessage(msgContent, false);
            }
        });
    }

    @Override
    public void onMessageTap(final DataChatMsgContent content) {
        // Any tapped message triggers a follow through joinGroup for the peer, and the click is
        // tracked first.
        trackFollowClick();
        ApiRequests.getInstance().joinGroup(targetUid, source, new ResponseCallback<ResponseJoinGroupMsgData>() {
            @Override
            public void completed(ResponseJoinGroupMsgData data) {
                // Results are dropped once the view is gone or destroyed.
                if (getUI() == null || ((ChatView) getUI()).isDestoryed()) return;
                if (data != null && data.isSuccess()) {
                    isFollow = true;
                    // On success the tapped message is removed from the list; followUser passes
                    // null, so nothing is removed in that case.
                    if (content != null && ((ChatView) getUI()).getChatListAdapter() != null)
                        ((ChatView) getUI()).getChatListAdapter().removeMessage(content);
                    if (data.getData() != null) {
                        // A toast is shown only for group type 1 when the server supplies a toast
                        // text.
                        if (data.getData().getGroupType() == 1 && data.getData().getToastMessage() != null)
                            ToastUtils.show(data.getData().getToastMessage());
                    }
                    getUI().setFollowSelected(true);
                } else {
                    // A reply that is missing or not successful, like a network failure, resets
                    // the follow control to unselected.
                    getUI().setFollowSelected(false);
                }

            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || ((ChatView) getUI()).isDestoryed()) return;
                getUI().setFollowSelected(false);
            }
        });

    }


    @Override
    public void sendGreeting(String content, HashMap<String, String> map) {
        // The greeting is tracked and sent only the first time; later calls do nothing.
        if (!greetSent) {
            // 收集点击打招呼按钮埋点
            trackGreet(map);
            trackSendDailyLife();
            // The message is built from the current session id, the peer uid and the current time.
            sendMessage(new ChatMsgBuilder().setSessionId(getSessionId()).setUniqueId(getPeerId()).setCreateTime(System.currentTimeMillis()).setTextContent(content).build(), true);
            greetSent = true;
        }
    }

    private void trackSendDailyLife() {
        // 收集“打招呼”动作发送日常数
        HashMap<String, String> comMap = new HashMap<>();
        // The peer uid is sent as a string, e.g. 12345 becomes "12345".
        comMap.put("uid", "" + getPeerId());
        AnalyticsTracker.getInstance().newEvent("produce", "click_tuoke_private_conversation_senddailylife")
                .setEventType("1")
                .setExtraData(comMap)
                .setCurrentPage("private_conversation")
                .report();
    }

    private void trackGreet(HashMap<String, String> map) {
        AnalyticsTracker.getInstance().newEvent("produce", "click_tuoke_private_conversation_greet")
                .setEventType("1")
                .setExtraData(map)
                .setCurrentPage("private_conversation")
                .report();
        EventTracker.recordEvent(getContext(), "click_tuoke_private_conversation_greet");
    }

    public void followUser() {
        // Reuses the tap path with no message, so only the follow request and its UI update run.
        onMessageTap(null);
    }

    private void trackFollowClick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user", String.valueOf(targetUid));
        Analytics.track("relation", "click_private_conversation_fellow", "1", map, "private_conversation", "");
    }

    @Override
    public void onSendFailed(int errorCode, String errorMessage, DataChatMsgContent model) {
        super.onSendFailed(errorCode, errorMessage, model);

        // Only error 9158 with a JSON body is inspected. For example {"code":1431,"msg":"text"}
        // posts a system message showing "text". Any other inner code is ignored, and a malformed
        // body or a missing key raises JSONException, which is printed.
        if (errorCode == 9158 && !TextUtils.isEmpty(errorMessage)) {
            try {
                JSONObject jsonObject = new JSONObject(errorMessage);
                int code = jsonObject.getInt("code");
                if (code == 1431) {
                    String jsonMsg = jsonObject.getString("msg");
                    postSystemMsg(jsonMsg);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadUserInfo() {
        // Clears the "isFirstMatchSuccess" flag each time user info is requested.
        PrefsHelper.putValue(getContext(), "isFirstMatchSuccess", false);
        MessageRepository.getInstance().getPrivateMsgUserInfo(source, targetUid, new ResponseCallback<ResponsePrivateMsgUserInfo>() {


            @Override
            public void completed(ResponsePrivateMsgUserInfo pResponse) {
                // The cached userInfo is kept when the screen is destroyed or the reply has no
                // data.
                if (isActivityDestoryed() || pResponse == null || pResponse.getData() == null) {
                    return;
                }

                userInfo = pResponse.getData();
                // The list is redrawn after userInfo is replaced, then the header gets the new
                // data.
                refreshMessageList();
                getUI().setUserInfo(pResponse.getData());

                // remarkName is updated only when the server returns a non-empty remark; an empty
                // one leaves the previous value in place.
                if (pResponse.getData().getUserResp() != null && !TextUtils.isEmpty(pResponse.getData().getUserResp().getRemarkName())) {
                    ((ChatView) getUI()).showMessage(pResponse.getData().getUserResp().getRemarkName());
                    remarkName = pResponse.getData().getUserResp().getRemarkName();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(className, throwable.getMessage());
            }
        });
    }

    private void refreshMessageList() {
        ChatAdapter adapter = getUI().getChatListAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUIResume() {
        super.onUIResume();
        // Refetching on every resume picks up a remark saved in the editor after returning to this
        // screen.
        loadUserInfo();
    }

    @Override
    public boolean isLiving() {
        // True only when room data exists and its status equals 4.
        return userInfo != null && userInfo.getRoomResp() != null && userInfo.getRoomResp().getStatus() == 4;

    }

    @Override
    public long getLiveRoomId() {
        if (userInfo != null && userInfo.getRoomResp() != null) {
            return userInfo.getRoomResp().getRoomId();
        }
        // Returns 0 when user info or room data has not loaded yet.
        return 0L;
    }

    @Override
    public boolean isUserClosed() {
        // Any non-null close response counts as closed.
        return userInfo != null && userInfo.getUserCloseResp() != null;
    }

    public String getNickname() {
        return nickname;
    }

    public void buildImageMessage(String path) {
        // Stores the given path in remarkName.
        this.remarkName = path;
    }

    public void reloadChatHistory() {
        // Saves the current draft under the peer uid, the same key reloadSession reads back.
        saveDraft(targetUid);
    }

    public void reloadSession() {
        // Reads the draft saved for this peer and hands it to showDraft.
        String draft = IMChatManager.getInstance().getDraft(targetUid);
        showDraft(draft);
    }
}

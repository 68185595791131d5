/*
 * Sends and receives chat messages through one IM chat room object that initIM creates and loginIM
 * logs in. Outgoing messages get sender and time filled, are serialized with Gson and sent; the
 * result comes back through the observer registered under the peer uid or the room id. Incoming
 * socket messages are parsed and routed the same way, peer-uid map first and session map second,
 * always posted to the main thread. History is read from LocalMessageManager and sorted by
 * creation time; drafts live in preferences under a key per account and session.
 */
package com.solrino.im.chat2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.im.bean.IMInteractiveParams;
import com.solrino.im.callback.ChatCallback;
import com.solrino.imsdk.im.UXSDKClient;
import com.solrino.imsdk.im.live.UXIMChatRoom;
import com.solrino.imsdk.im.live.UXIMMessageListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Private letters and group chat rooms over the IM socket (UXIMChatRoom). Messages travel as the
 * JSON of {@link DataChatMsgContent}; incoming ones go to the observer registered for the sender
 * (private chat) or for the session (group room). Each session's recent messages are kept on disk
 * through {@link LocalMessageManager}; history requests are answered from there. Drafts are
 * stored per session in the preferences.
 */
public class IMChatManager {

    private static final String TAG = "IMChatManager";

    /**
     * Drafts are stored under this prefix plus uid and session id; see draftKey.
     */
    private static final String DRAFT_KEY_PREFIX = "im_chat_draft_";

    /**
     * True once the socket login succeeded; a lost session clears it so that chat pages log in
     * again.
     */
    public static volatile boolean imLoggedIn;

    /**
     * Whether private letters are turned on for this account (push settings, login).
     */
    public static volatile boolean personalMsgOpen = true;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile IMChatManager instance;

    private final Gson gson = new Gson();
    /**
     * Every observer callback is posted here, so pages get it on the UI thread whatever thread the
     * IM SDK or the disk read uses.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Private-chat observers keyed by peer uid; systemObservers below are keyed by session or room
     * id. One callback per key: registering again replaces it. The concurrent maps let SDK threads
     * read while pages register.
     */
    private final Map<Long, ChatCallback> messageObservers = new ConcurrentHashMap<>();
    private final Map<Long, ChatCallback> systemObservers = new ConcurrentHashMap<>();
    /**
     * Null until initIM succeeds; each successful initIM replaces it with a new chat room carrying
     * both listeners. The sending methods check it first.
     */
    private UXIMChatRoom chatRoom;

    public static IMChatManager getInstance() {
        if (instance == null) {
            synchronized (IMChatManager.class) {
                if (instance == null) {
                    instance = new IMChatManager();
                }
            }
        }
        return instance;
    }

    private IMChatManager() {
    }

    /**
     * Starts the IM SDK for the signed-in account and attaches the message listeners.
     */
    public void initIM(Context context) {
        // If IM setup fails, nothing is created and chatRoom keeps its previous value.
        if (!IMLoginManager.init(context)) {
            return;
        }
        chatRoom = UXSDKClient.getInstance().chatManager().createChatRoom(context);
        chatRoom.addSingleChatListener(singleListener);
        chatRoom.addGroupChatListener(groupListener);
    }

    /**
     * Connects the push socket and logs it in (enterChatRoom goes on to loginIM). With retry, a
     * failed login refreshes the IM token once and tries again.
     */
    public void loginIM(final boolean retry) {
        if (chatRoom == null) {
            AppLog.logLiveCommon(TAG, "loginIM before initIM succeeded");
            return;
        }
        // imLoggedIn is only set from these callbacks, so sends made before onSuccess fail at once
        // with "im not logged in".
        chatRoom.enterChatRoom(new UXSDKClient.UXCallback() {
            @Override
            public void onSuccess() {
                imLoggedIn = true;
                notifyStart();
            }

            @Override
            public void onError(int code, String msg) {
                imLoggedIn = false;
                AppLog.logLiveCommon(TAG, "loginIM error " + code + " " + msg);
                // The retry re-creates the chat room with the app context and logs in with retry
                // false, so one loginIM(true) call refreshes the token at most once.
                if (retry) {
                    IMLoginManager.refreshImToken(new com.solrino.im.callback.ActionCallback() {
                        @Override
                        public void onSuccess() {
                            initIM(AppManager.getInstance().getContext());
                            loginIM(false);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            AppLog.logLiveCommon(TAG, "refresh im token failed " + errorMessage);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * Only private-chat observers get onStart; room observers in systemObservers are not told.
     */
    private void notifyStart() {
        for (final ChatCallback callback : messageObservers.values()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
    }

    public void registerMessageObserver(long peerId, ChatCallback callback) {
        // Null callbacks are skipped; ConcurrentHashMap does not accept null values.
        if (callback != null) {
            messageObservers.put(peerId, callback);
        }
    }

    public void unregisterMessageObserver(long peerId) {
        messageObservers.remove(peerId);
    }

    public void registerSystemMessageObserver(long sessionId, ChatCallback callback) {
        if (callback != null) {
            systemObservers.put(sessionId, callback);
        }
    }

    public void unregisterSystemMessageObserver(long sessionId) {
        systemObservers.remove(sessionId);
    }

    /**
     * Answers with the messages kept for the session, oldest first. A history request (type 2)
     * gets the messages older than its cursor; the others get the whole kept list.
     */
    public void requestMessageHistory(final long sessionId, final long targetId, final IMInteractiveParams params) {
        // With no observer for the peer or the session nobody could take the answer, so the disk
        // is not read.
        final ChatCallback callback = findObserver(sessionId, targetId);
        if (callback == null) {
            return;
        }
        final long cursor = params.getRequestTime();
        final int requestType = params.getRequestType();
        readLocal(sessionId, targetId, new LocalListCallback() {
            @Override
            public void onList(List<DataChatMsgContent> messages) {
                List<DataChatMsgContent> result = new ArrayList<>();
                for (DataChatMsgContent message : messages) {
                    // Non-history requests keep everything; a history request keeps all when the
                    // cursor is 0 or less, otherwise only versionCode below it. With cursor 500
                    // and versions 300, 500 and 700, only 300 is returned.
                    if (requestType != IMInteractiveParams.FLAG_REQUEST_HISTORY_MSG
                            || cursor <= 0 || message.getVersionCode() < cursor) {
                        result.add(message);
                    }
                }
                // params is changed in place and handed back, so the caller sees the response type
                // on its own object.
                params.setResponseType(requestType == IMInteractiveParams.FLAG_REQUEST_HISTORY_MSG
                        ? IMInteractiveParams.RESPONSE_TYPE_NET_HISTORY_MSGS
                        : IMInteractiveParams.RESPONSE_TYPE_LOCAL_LATEST_MSGS);
                // Everything kept is handed out at once, so there is never an older page.
                callback.onMsgsLoaded(false, result, params);
            }
        });
    }

    /**
     * The kept messages of a session, handed to the callback as a local latest-messages answer.
     */
    public void loadLocalHistory(long sessionId, final ChatCallback callback) {
        if (callback == null) {
            return;
        }
        // Peer id 0 makes localKey use the session id.
        readLocal(sessionId, 0, new LocalListCallback() {
            @Override
            public void onList(List<DataChatMsgContent> messages) {
                IMInteractiveParams params = new IMInteractiveParams();
                params.setResponseType(IMInteractiveParams.RESPONSE_TYPE_LOCAL_LATEST_MSGS);
                callback.onMsgsLoaded(false, messages, params);
            }
        });
    }

    private interface LocalListCallback {
        void onList(List<DataChatMsgContent> messages);
    }

    /**
     * Parsing runs on the thread of the disk callback; only the result is posted to the main
     * thread. A read error still answers with an empty list, so each call gets exactly one reply.
     */
    private void readLocal(final long sessionId, final long peerId, final LocalListCallback callback) {
        LocalMessageManager.getInstance().loadMsgs(localKey(sessionId, peerId), new LocalMessageManager.ReadCallback() {
            @Override
            public void onSuccess(String content) {
                final List<DataChatMsgContent> messages = parseList(content);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onList(messages);
                    }
                });
            }

            @Override
            public void onError(int code) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onList(new ArrayList<DataChatMsgContent>());
                    }
                });
            }
        });
    }

    /**
     * Private chats are kept under the peer's uid, rooms under their session id.
     */
    private long localKey(long sessionId, long peerId) {
        // Any peer id above 0 wins: session 42 with peer 7 reads key 7, with peer 0 it reads key
        // 42.
        return peerId > 0 ? peerId : sessionId;
    }

    private List<DataChatMsgContent> parseList(String content) {
        List<DataChatMsgContent> list = null;
        // Empty content, a parse error or a JSON null all end as an empty list rather than null.
        if (!TextUtils.isEmpty(content)) {
            try {
                list = gson.fromJson(content, new TypeToken<List<DataChatMsgContent>>() {
                }.getType());
            } catch (Exception e) {
                AppLog.logLiveCommon(TAG, "parse local msgs failed " + e.getMessage());
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        // Oldest first by createTime; Collections.sort is stable, so messages with equal times
        // keep their stored order.
        Collections.sort(list, new Comparator<DataChatMsgContent>() {
            @Override
            public int compare(DataChatMsgContent o1, DataChatMsgContent o2) {
                return Long.compare(o1.getCreateTime(), o2.getCreateTime());
            }
        });
        return list;
    }

    public void saveMessages(long peerId, List<DataChatMsgContent> messages) {
        if (messages == null) {
            return;
        }
        // Copied into a plain ArrayList before Gson writes it. The key must equal what localKey
        // gives for reads, or requestMessageHistory will not find these messages.
        LocalMessageManager.getInstance().saveMsgs(peerId, gson.toJson(new ArrayList<>(messages)));
    }

    /**
     * Removes the kept messages of the conversation with this user.
     */
    public void deleteMessage(long userId) {
        LocalMessageManager.getInstance().deleteSessionMsgs(userId, null);
    }

    public void sendSingleChatMessage(final DataChatMsgContent message, final long targetUid) {
        if (message == null) {
            return;
        }
        // Done before the login check, so a failed message also carries sender and time for its
        // bubble.
        fillSender(message);
        message.setReceiveId(targetUid);
        // When not logged in, the failure goes to the observer without touching the socket.
        if (chatRoom == null || !imLoggedIn) {
            notifySendFailed(targetUid, message, "im not logged in");
            return;
        }
        // The JSON is built before the result is known, so the sent copy never carries the send
        // status.
        chatRoom.sendSingleChatMessage(gson.toJson(message), "", targetUid, new UXSDKClient.UXValueCallback() {
            @Override
            public void onSuccess(Object sent, Object received) {
                message.setSendStatus(0);
                notifySendResult(targetUid, message, 0, "");
            }

            @Override
            public void onError(int code, String msg, String smg, String action) {
                notifySendFailed(targetUid, message, msg);
            }
        });
    }

    public void sendGroupMessage(final DataChatMsgContent message, final long roomId) {
        if (message == null) {
            return;
        }
        fillSender(message);
        // The room id is written into the message and also used to find the observer for the
        // result.
        message.setSessionId(roomId);
        if (chatRoom == null || !imLoggedIn) {
            notifySendFailed(roomId, message, "im not logged in");
            return;
        }
        chatRoom.sendGroupChatMessage(gson.toJson(message), String.valueOf(roomId), new UXSDKClient.UXValueCallback() {
            @Override
            public void onSuccess(Object sent, Object received) {
                message.setSendStatus(0);
                notifySendResult(roomId, message, 0, "");
            }

            @Override
            public void onError(int code, String msg, String smg, String action) {
                notifySendFailed(roomId, message, msg);
            }
        });
    }

    private void fillSender(DataChatMsgContent message) {
        // Only missing values are filled, so a resent message keeps its first sender and creation
        // time.
        if (message.getUserInfo() == null) {
            message.setUserInfo(ServiceLocator.getInstance().getAccountService().getLoginData());
        }
        if (message.getCreateTime() <= 0) {
            message.setCreateTime(System.currentTimeMillis());
        }
    }

    private void notifySendFailed(long key, final DataChatMsgContent message, final String desc) {
        // -1 marks a message whose sending failed (the bubble shows the retry mark).
        message.setSendStatus(-1);
        notifySendResult(key, message, 1, desc);
    }

    /**
     * Hands the send result to the page (onSendFailed carries both outcomes; status 0 is sent).
     */
    private void notifySendResult(long key, final DataChatMsgContent message, final int resultCode, final String desc) {
        // The same key is tried in the private map first and the room map second; with no observer
        // the result is dropped.
        ChatCallback callback = messageObservers.get(key);
        if (callback == null) {
            callback = systemObservers.get(key);
        }
        if (callback == null) {
            return;
        }
        final ChatCallback target = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // resultCode is 0 for success and 1 for failure, matching send status 0 or -1 on
                // the message.
                target.onSendFailed(resultCode, desc, message);
            }
        });
    }

    /**
     * Tells the letter service that the user writes in this session (count messages from source).
     * The socket carries it as a custom message to the session.
     */
    public void sendMessageRequest(long sessionId, int count, String source) {
        // Dropped while not logged in; nothing is queued.
        if (chatRoom == null || !imLoggedIn) {
            return;
        }
        // With session 42, count 3 and source "list" the body is
        // {"sessionId":42,"count":3,"source":"list"}; a null source becomes an empty string.
        String body = "{\"sessionId\":" + sessionId + ",\"count\":" + count + ",\"source\":\""
                + (source == null ? "" : source) + "\"}";
        chatRoom.sendCustomMessage(body, null);
    }

    public void enterChatRoom(String roomId, final UXSDKClient.UXCallback callback) {
        // Without a chat room the callback gets error -1 at once, on the caller's thread.
        if (chatRoom == null) {
            if (callback != null) {
                callback.onError(-1, "im not initialized");
            }
            return;
        }
        // Missing login data sends an empty nickname and avatar instead of failing.
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginData();
        chatRoom.joinGroupRoom(roomId, login == null ? "" : login.getNickname(),
                login == null ? "" : login.getHeadPortraitUrl(), callback);
    }

    public void exitChatRoom(String roomId, final UXSDKClient.UXCallback callback) {
        if (chatRoom == null) {
            if (callback != null) {
                callback.onError(-1, "im not initialized");
            }
            return;
        }
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLoginData();
        chatRoom.quitGroupRoom(roomId, login == null ? "" : login.getNickname(),
                login == null ? "" : login.getHeadPortraitUrl(), callback);
    }

    public boolean isSelfMessage(DataChatMsgContent message) {
        if (message == null || message.getUserInfo() == null) {
            return false;
        }
        // Compares uids only; a message without user info never counts as the user's own.
        return message.getUserInfo().getUid() == ServiceLocator.getInstance().getAccountService().getUid();
    }

    /**
     * A message the signed-in user wrote (not a system notice).
     */
    public boolean isSelfSendMessage(DataChatMsgContent message) {
        return message != null && !message.isSysMsg() && isSelfMessage(message);
    }

    public void saveDraft(long sessionId, String content) {
        Context context = AppManager.getInstance().getContext();
        // Saving empty or null content clears the draft instead of storing it.
        if (TextUtils.isEmpty(content)) {
            removeDraft(sessionId);
            return;
        }
        PrefsHelper.putValue(context, draftKey(sessionId), content);
    }

    public String getDraft(long sessionId) {
        Object value = PrefsHelper.getValue(AppManager.getInstance().getContext(), draftKey(sessionId), "");
        // A missing key returns the default "", so callers never get null.
        return value == null ? "" : value.toString();
    }

    public void removeDraft(long sessionId) {
        // Clearing writes an empty string rather than removing the key; getDraft reads that back
        // as "".
        PrefsHelper.putValue(AppManager.getInstance().getContext(), draftKey(sessionId), "");
    }

    private String draftKey(long sessionId) {
        // With uid 1001 and session 42 the key is im_chat_draft_1001_42, so each account keeps its
        // own drafts.
        return DRAFT_KEY_PREFIX + ServiceLocator.getInstance().getAccountService().getUid() + "_" + sessionId;
    }

    private ChatCallback findObserver(long sessionId, long targetId) {
        // The peer-uid observer wins over the session observer when both exist.
        ChatCallback callback = messageObservers.get(targetId);
        if (callback == null) {
            callback = systemObservers.get(sessionId);
        }
        return callback;
    }

    private void dispatchIncoming(String json, boolean group) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        final DataChatMsgContent message;
        try {
            message = gson.fromJson(json, DataChatMsgContent.class);
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "parse incoming msg failed " + e.getMessage());
            return;
        }
        // Gson returns null for a JSON null, which is dropped like a parse failure.
        if (message == null) {
            return;
        }
        ChatCallback callback = null;
        // Private messages go to the sender's observer when there is one; room messages and
        // senders without user info go by session id. Messages with no observer are dropped, not
        // stored.
        if (!group && message.getUserInfo() != null) {
            callback = messageObservers.get(message.getUserInfo().getUid());
        }
        if (callback == null) {
            callback = systemObservers.get(message.getSessionId());
        }
        if (callback == null) {
            return;
        }
        final ChatCallback target = callback;
        final IMInteractiveParams params = new IMInteractiveParams();
        // Marks the message as newly arrived, unlike the history answers.
        params.setResponseType(IMInteractiveParams.RESPONSE_TYPE_NEW_MSG);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onInteractiveMsg(message, params);
            }
        });
    }

    /**
     * Field initializers run when the instance is built, so both listeners exist before initIM
     * attaches them. msgType, msgId and timeStamp are unused; only the JSON body is routed.
     */
    private final UXIMMessageListener<String> singleListener = new UXIMMessageListener<String>() {
        @Override
        public boolean onReceiveMessages(int msgType, String msg, String msgId, int timeStamp) {
            dispatchIncoming(msg, false);
            return false;
        }
    };

    /**
     * Like singleListener, but the message is routed by session id only.
     */
    private final UXIMMessageListener<String> groupListener = new UXIMMessageListener<String>() {
        @Override
        public boolean onReceiveMessages(int msgType, String msg, String msgId, int timeStamp) {
            dispatchIncoming(msg, true);
            return false;
        }
    };
}

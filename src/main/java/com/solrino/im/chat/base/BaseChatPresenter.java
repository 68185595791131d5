/*
 * Shared presenter logic for private and group chat screens: it registers with the IM manager and
 * the network receiver, loads pages of history into the chat list, and tracks each outgoing
 * message by client id in pendingMessages until its send result arrives. Text messages go straight
 * to doSend. Voice and image messages are shown first, then uploaded with a resumable OSS upload
 * using cached credentials, and doSend runs from mainHandler only after the upload succeeds. IM
 * callbacks post their list changes to mainHandler, and every runnable still queued there is
 * dropped in onUIDestory. Subclasses supply the session type and ids and the actual send, and can
 * change behaviour through hooks such as interceptMessage, isSendBlocked and onSessionIdChanged.
 */
package com.solrino.im.chat.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataChatImgMsgContent;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.cache.ResourceCache;
import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadListenerAdapter;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;
import com.solrino.im.bean.IMInteractiveParams;
import com.solrino.im.bean.IMSessionType;
import com.solrino.im.callback.ChatCallback;
import com.solrino.im.chat.audio.VoiceMessagePlayer;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.im.time.ServerTimeManager;
import com.solrino.im.view.ChatInputLayout;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.network.NetworkStateUtils.NetworkChangeCallback;
import com.solrino.library.view.KeyboardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.bean.Image;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊和群聊的基类，抽出公共方法
 *
 */
public abstract class BaseChatPresenter<U extends ChatView> extends BasePresenter<U> implements
        ConnectionListener, ChatAdapter.ChatStateProvider, ChatAdapter.ChatActionListener, ChatAdapter.MsgCallback,
        ChatCallback, ChatInputLayout.SendListener, swipetoloadlayout.b_2 {
    /**
     * Serves as the log tag and is also passed as the tag inside every IMInteractiveParams this
     * class builds for history requests; it is not final, so a subclass may replace it.
     */
    protected String TAG = "Android_BaseChatListActivity";
    /**
     * Page name set on the consume analytics event that onRoomEvent builds.
     */
    private final String analyticsTag = "private_conversation";
    protected final String className = getClass().getSimpleName();
    protected final int defaultType = 1;
    /**
     * Overwritten by every onMsgsLoaded call on the calling thread, before any UI work is posted,
     * and read back through hasMoreMessages.
     */
    protected boolean hasMore;
    /**
     * Guards k_ so only one older-page request is in flight. k_ sets it, and it is cleared on the
     * main thread when a page arrives, when an empty response of type 3 arrives, or when the
     * oldest message has no version to page from.
     */
    private boolean isLoadingHistory = false;
    /**
     * Outgoing messages keyed by client message id. sendMessage adds them, a successful result
     * removes them, and a failed result leaves them in place so onRetryMessage can find them
     * again. Putting a message under an id that is already present replaces the earlier entry.
     */
    protected HashMap<Long, DataChatMsgContent> pendingMessages = new HashMap<>();
    /**
     * Bound to the main looper, so runnables posted from network or upload callbacks touch the
     * views on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Adapter position of the voice message last passed to playAudio, or -1 when none. The player
     * listener and replayAudio read it.
     */
    private int playingPosition = -1;
    /**
     * Upload credentials for voice files, fetched with type 15 and reused until isTokenExpired
     * reports true.
     */
    private DataUploadInfo audioUploadInfo;
    /**
     * Upload credentials for images, fetched with type 53 and reused until isTokenExpired reports
     * true.
     */
    private DataUploadInfo imageUploadInfo;
    /**
     * Path or URL last given to playAudio, replayed by replayAudio together with playingPosition.
     */
    private String currentAudioPath = null;

    /**
     * Wiring for the screen: a scroll listener that pages older history, the network receiver, and
     * the message observers. It also sends the first history request. onUIDestory undoes the
     * registrations using the same peer and session ids.
     */
    protected void registerListeners(Intent intent) {
        getUI().getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Older history is requested only when scrolling has settled with the item at
                // position 0 visible, that is, when the user has reached the top of the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast assumes the chat list uses a LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == 0) {
                        k_();
                        getUI().setRefreshEnabled(true);
                    }
                }
            }
        });
        NetworkStateReceiver.register(this);
        IMChatManager.getInstance().registerMessageObserver(getPeerId(), this);
        IMChatManager.getInstance().registerSystemMessageObserver(getSessionId(), this);
        // The first load uses request type 1 and a version of 0.
        IMChatManager.getInstance().requestMessageHistory(getSessionId(), getTargetId(), new IMInteractiveParams(1, TAG, 0L, getSessionType()));
    }

    /**
     * Receives one page of history. The UI update is posted to the main thread and the IM params
     * decide how the page is applied.
     */
    @Override
    public void onMsgsLoaded(final boolean hasMore, final List<DataChatMsgContent> messages, final IMInteractiveParams params) {
        this.hasMore = hasMore;
        // An empty page changes the UI only for response type 3, where pull-to-refresh is disabled
        // and the loading flag cleared. For any other type the method returns without posting
        // anything.
        if(messages ==null || messages.isEmpty()){
            if (params.getResponseType() == 3) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getUI().setRefreshEnabled(false);
                        isLoadingHistory = false;
                    }
                });
            }
            return;
        }

        AppLog.logLiveCommon(TAG, "msg size=" + messages.size());
        // The last message of the page supplies a session id when the presenter does not have one
        // yet.
        fillSessionId(messages.get(messages.size() - 1));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Request type 4, sent by onConnect and onStart, clears the list first, so the
                // page replaces the shown messages instead of being added to them.
                if (params.getRequestType() == 4) {
                    getUI().getChatListAdapter().clearMessages();
                }
                getUI().setRefreshEnabled(false);
                isLoadingHistory = false;
                getUI().setMessages(messages);
                // Response type 2 counts as a received message for event tracking.
                if (params.getResponseType() == 2) {
                    EventTracker.trackEvent(getContext(), "message_receive");
                }
                // Response type 3 keeps the current scroll position. Every other response type
                // scrolls to the bottom.
                if (params.getResponseType() != 3) {
                    getUI().getChatListAdapter().scrollToBottom();
                }
            }
        });
    }

    /**
     * Handles a single pushed message. In order: drop nulls, drop own non-system messages, adopt
     * the session id, call onBeforeSend, and let interceptMessage consume the message. If it
     * survives, the input is cleared and the message is added on the main thread.
     */
    @Override
    public void onInteractiveMsg(final DataChatMsgContent content, final IMInteractiveParams params) {
        if (content == null) {
            AppLog.logLiveCommon(TAG, "notifySingle msgContent is null");
            return;
        }
        // A non-system message whose sender id equals the current user's id is ignored, because
        // outgoing messages are already placed in the list by sendMessage.
        if (!content.isSysMsg() && content.getUserInfo() != null && content.getUserInfo().getId() ==
                ServiceLocator.getInstance().getAccountService().getUserId()) {
            AppLog.logLiveCommon(TAG, "u get a msg from yourself!!! uid = " + content.getUserInfo().getId());
            return;
        }
        fillSessionId(content);
        onBeforeSend();
        // Returning true here stops the message before it reaches the list. The base version
        // returns false.
        if(interceptMessage(content, params))
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getUI().clearInput();
                // isAtBottom is read before the message is added. This way, a user who is reading
                // older messages is not pulled down by a new one.
                boolean isAtBottom = getUI().getChatListAdapter().isAtBottom();
                getUI().getChatListAdapter().addMessage(content);
                if (isAtBottom) {
                    getUI().getChatListAdapter().scrollToBottom();
                }

                // System messages are shown like any other message and are then also handed to
                // onSystemMessage.
                if(content.isSysMsg()) {
                    onSystemMessage(content.getSysContentResp());
                }
            }
        });
    }

    /**
     * Hook with an empty body, called for each accepted incoming message and for each successful
     * send result.
     */
    protected void onBeforeSend() {

    }

    /**
     * Hook for subclasses to consume incoming messages. It is synchronized on the presenter.
     */
    protected synchronized boolean interceptMessage(DataChatMsgContent content, IMInteractiveParams params) {
        return false;
    }

    /**
     * Only result code 9104 produces a toast. Other codes fail without a message unless a subclass
     * overrides this method.
     */
    protected void showSendError(int resultCode) {
        if (resultCode == 9104) {
            ToastUtils.showToast(getString(R.string.im_send_bad_msg_text));
        }
    }

    /**
     * send socket msg , and receive the send result
     *
     * @param resultCode
     * @param content
     */
    @Override
    public void onSendFailed(final int resultCode,final String mesInfo, final DataChatMsgContent content) {
        // Handles both outcomes of a send: status 0 counts as success, and any other status counts
        // as failure. Each outcome logs an event with the session type code from
        // getSessionTypeCode.
        AppLog.logLiveCommon(TAG, "notifyMessageSendResult, resultCode = " + resultCode + ", mgs send status = " +
                content.getSendStatus());

        DataChatMsgContent msg;
        // On success the entry is removed from pendingMessages, because no retry will be needed,
        // and onBeforeSend runs.
        if (content.getSendStatus() == 0) {
            //send msg successfully
            msg = pendingMessages.remove(content.getClientMsgId());
            fillSessionId(content);
            EventTracker.trackEvent(getContext(), "message_send");
            DataLogcenterM logcenterM = LogEventFactory.letterMsgEvent(ServiceLocator.getInstance().getAccountService().getUserId() + "", getTargetId() + "", "0",
                    content.getMsgType() + "", getSessionId() + "", content.getMsgId() + "", content.getClientMsgId(), System.currentTimeMillis(), "200-success", getSessionTypeCode());
            LogReportManager.getInstance().addLog(logcenterM);
            onBeforeSend();
        } else {
            //failed
            showSendError(resultCode);
            // On failure the entry stays in pendingMessages, so onRetryMessage can still look it
            // up by its client id.
            msg = pendingMessages.get(content.getClientMsgId());
            DataLogcenterM logcenterM = LogEventFactory.letterMsgEvent(ServiceLocator.getInstance().getAccountService().getUserId() + "", getTargetId() + "", "0",
                    content.getMsgType() + "", getSessionId() + "", content.getMsgId() + "", content.getClientMsgId(), System.currentTimeMillis(), resultCode + "-fail", getSessionTypeCode());
            LogReportManager.getInstance().addLog(logcenterM);
        }

        // Copies the server mid and send status onto the instance stored in pendingMessages, which
        // is the object sendMessage put into the list.
        if (msg != null) {
            msg.setMid(content.getMid());
            msg.setSendStatus(content.getSendStatus());
            // For result 9158 with JSON in mesInfo, an inner code of 1431 overrides the status
            // with -2. A parse error leaves the status copied from content.
            if(resultCode == 9158
                    && !TextUtils.isEmpty(mesInfo)){
                try {
                    JSONObject jsonObject = new JSONObject(mesInfo);
                    int code = jsonObject.getInt("code");
                    if (code == 1431) {
                        msg.setSendStatus(-2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The status refresh goes through mainHandler, because this callback comes from the IM
        // layer.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getUI().getChatListAdapter().refreshSendStatus(msg);
            }
        });
    }

    /**
     * Swaps the matching entry in the list for the given message, on the main thread.
     */
    @Override
    public void onMsgReceived(final DataChatMsgContent message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getUI().getChatListAdapter().replaceMessage(message);
            }
        });
    }

    @Override
    public void onDisConnect() {

    }

    /**
     * When the network comes back, the history is reloaded with request type 4, which replaces the
     * list in onMsgsLoaded.
     */
    @Override
    public void onConnect(NetworkChangeCallback networkType) {
        IMInteractiveParams params = new IMInteractiveParams(4, TAG, 0L, getSessionType());
        IMChatManager.getInstance().requestMessageHistory(getSessionId(), getTargetId(), params);
    }

    /**
     * When IM reports connected, the same type-4 reload as onConnect runs.
     */
    @Override
    public void onStart() {
        AppLog.logLiveCommon(TAG, "notifyIMConnected ");
        IMInteractiveParams params = new IMInteractiveParams(4, TAG, 0L, getSessionType());
        IMChatManager.getInstance().requestMessageHistory(getSessionId(), getTargetId(), params);
    }

    /**
     * When IM reports stopped, recent messages are cached first, and then IM is initialised and
     * logged in again.
     */
    @Override
    public void onStop() {
        cacheMessages();
        AppLog.logLiveCommon(TAG, "notifyIMDisconnected retry connect socket");
        IMChatManager.getInstance().initIM(getContext());
        IMChatManager.getInstance().loginIM(true);
    }

    /**
     * Sends typed text. The checks run in order: publish ban (shows a toast), send block without a
     * passing auth check, and denied storage permission (hides the keyboard). The message is
     * stamped with server time rather than device time.
     */
    @Override
    public void onSend(CharSequence sequence) {
        if (ServiceLocator.getInstance().getAccountService().isPublishBanned()){
            ToastUtils.showToast(getContext().getString(R.string.system_defend_can_not_publish));
            return;
        }
        // requireAuth is consulted only when isSendBlocked is true. The send continues only if it
        // returns true.
        if (isSendBlocked() && !PrivilegeUtils.requireAuth(getContext(), getUI().getPageName())) {
            return;
        }
        if(PermissionUtils.isStoragePermissionDenied(getContext())){
            KeyboardUtils.hideKeyboard(getContext(), getUI().getInputView());
            return;
        }
        DataChatMsgContent message = new ChatMsgBuilder()
                .setSessionId(getSessionId())
                .setUniqueId(getPeerId())
                .setCreateTime(ServerTimeManager.getInstance().getServerTime())
                .setTextContent(sequence.toString())
                .build();
        sendMessage(message, true);
    }

    /**
     * Shows an outgoing message at once: it clears the input, sets the user's avatar decoration,
     * adds the message to the list and to pendingMessages, and scrolls down. Voice and image paths
     * pass doSend false and call doSend themselves after their upload succeeds.
     */
    protected void sendMessage(DataChatMsgContent message, boolean doSend) {
        getUI().clearInput();
        message.setHeadBoxUrl(ServiceLocator.getInstance().getAccountService().getUserInfo().getRandomAvatarDecor());
        getUI().getChatListAdapter().addMessage(message);
        pendingMessages.put(message.getClientMsgId(), message);
        getUI().getChatListAdapter().scrollToBottom();

        if (doSend) {
            doSend(message);
        }
    }

    /**
     * Subclasses transmit the message here. Every caller in this class invokes it only after the
     * message is already in pendingMessages and in the list.
     */
    protected abstract void doSend(DataChatMsgContent message);

    protected abstract IMSessionType getSessionType();

    protected abstract long getTargetId();

    /**
     * Key for the message observer and the message cache, and the unique id set on every message
     * built here.
     */
    protected abstract long getPeerId();

    /**
     * Whether the chat partner is live now; a chat with a live partner offers to enter the room.
     */
    public boolean isLiving() {
        return false;
    }

    /**
     * Room of the partner's live show, 0 when there is none.
     */
    public long getLiveRoomId() {
        return 0L;
    }

    /**
     * Whether the partner's account is closed.
     */
    public boolean isUserClosed() {
        return false;
    }

    /**
     * Sends the greeting of a new conversation; chats without greetings ignore it.
     */
    public void sendGreeting(String content, HashMap<String, String> map) {
    }

    /**
     * Chooses the relation id that onRoomEvent passes when entering a live room.
     */
    protected boolean isGroupChat() {
        return getSessionType() == IMSessionType.GROUP_SESSION;
    }

    /**
     * Answers the adapter with the account's uid.
     */
    @Override
    public long getCurrentUserId() {
        return ServiceLocator.getInstance().getAccountService().getUid();
    }

    @Override
    public boolean isShowAvatar() {
        return true;
    }

    /**
     * Analytics event raised by a message bubble.
     */
    @Override
    public void onCustomEvent(String eventId, HashMap<String, String> attrs) {
        com.solrino.base.utils.EventTracker.trackEvent(getContext(), eventId, attrs);
    }

    /**
     * Own messages may be withdrawn; the message menu checks the time limit.
     */
    @Override
    public boolean canRecall() {
        return true;
    }

    /**
     * The base returns 0, which fillSessionId treats as not known yet. Subclasses that track a
     * session override this.
     */
    protected long getSessionId(){
        return 0L;
    }

    /**
     * Saves at most the newest 100 messages under the peer id. For example, with 250 messages
     * startIndex is 150, and indices 150 to 249 are saved. A list of 100 or fewer is saved as a
     * copy.
     */
    protected synchronized void cacheMessages() {

        List<DataChatMsgContent> currentMessages = getUI().getChatListAdapter().getMessages();
        // With an empty list nothing is saved, so any earlier cache for the peer is left as it
        // was.
        if (currentMessages.isEmpty()) {
            return;
        }
        final int maxSaveSize = 100;
        int currentSize = currentMessages.size();
        if (currentSize > maxSaveSize) {
            int startIndex = currentSize - maxSaveSize;
            List<DataChatMsgContent> cacheList = currentMessages.subList(startIndex, currentSize);
            IMChatManager.getInstance().saveMessages(getPeerId(), cacheList);
        } else {
            ArrayList<DataChatMsgContent> cacheList = new ArrayList<>(currentMessages);
            IMChatManager.getInstance().saveMessages(getPeerId(), cacheList);
        }
    }

    /**
     * Loads the page before the oldest shown message, using that message's versionCode as the
     * cursor. A concurrent call returns at once while isLoadingHistory is set.
     */
    @Override
    public void k_() {
        if (isLoadingHistory) {
            return;
        }
        isLoadingHistory = true;
        // Index 0 holds the oldest shown message, so its version marks where the older page should
        // start.
        DataChatMsgContent msg = getUI().getChatListAdapter().getMessages().get(0);
        // A version of 0 means there is nothing to page from, so refresh is turned off and the
        // flag is cleared here, because no response will arrive to clear it.
        if (msg == null || msg.getVersionCode() == 0) {
            getUI().setRefreshEnabled(false);
            isLoadingHistory = false;
            return;
        }

        // Request type 2 carries the version cursor. onMsgsLoaded clears isLoadingHistory when the
        // page comes back.
        IMChatManager.getInstance().requestMessageHistory(getSessionId(), getTargetId(),
                new IMInteractiveParams(2, TAG, msg.getVersionCode(),
                        getSessionType()));
    }

    /**
     * Scrolls the list to the bottom 200 ms after the input is tapped, instead of immediately.
     */
    @Override
    public void onInputClick(final View v) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUI().getChatListAdapter().scrollToBottom();
            }
        }, 200);
    }

    @Override
    public void onRetryMessage(final long clientMsgId) {
        // The message is taken out of pendingMessages and off the screen. It is then added back
        // under a fresh client id based on the current time and sent again.
        DataChatMsgContent message = pendingMessages.remove(clientMsgId);
        // An id that is no longer pending, because it was already sent or already retried, makes
        // the retry do nothing.
        if (message == null) {
            return;
        }
        // The old entry is removed from the list before the message is re-added under its new id
        // and sent again.
        getUI().getChatListAdapter().removeMessage(message);
        message.setSendStatus(1);
        message.setClientMsgId(System.currentTimeMillis());
        pendingMessages.put(message.getClientMsgId(), message);
        getUI().getChatListAdapter().addMessage(message);
        getUI().getChatListAdapter().scrollToBottom();
        doSend(message);
        AppLog.logLiveCommon(TAG, "resend the msg!");
    }

    /**
     * Voice bubble tap. It is refused while the input is in editing mode. Tapping the item that is
     * playing stops it. Tapping another item stops the current one and plays the new one. State 2
     * is set on stop, completion or error, and state 1 when playback is prepared.
     */
    @Override
    public void onAudioClick(String url, int position) {
        if (getUI().isEditing()) {
            ToastUtils.showWarning(getString(R.string.chat_dialog_no_voice));
            return;
        }
        if (playingPosition == position && VoiceMessagePlayer.isPlaying()) {
            VoiceMessagePlayer.stop();
            getUI().getChatListAdapter().updateAudioState(playingPosition, 2);
            return;
        }
        if (playingPosition != position && VoiceMessagePlayer.isPlaying()) {
            VoiceMessagePlayer.stop();
            getUI().getChatListAdapter().updateAudioState(playingPosition, 2);
        }
        // Stops any other audio playback the app runs, so the two sounds don't overlap.
        ServiceLocator.getInstance().getCommonService().stopAudioPlayback();
        String audioName = ResourceCache.extractFileName(url);
        String audioCachePath = StoragePaths.getChatAudioDir() + File.separator + audioName;
        // The cache file is named after the URL's file name inside the chat audio directory. If it
        // exists, playback reads the local file.
        if (FileUtils.isFileExists(audioCachePath)) {
            playAudio(audioCachePath, position);
        } else {
            // On a cache miss the remote file is downloaded into the cache path and streamed from
            // the remote URL at the same time, without waiting for the download to finish.
            String audioPath = ServiceLocator.getInstance().getImModuleService().getAudioBaseUrl() + url;
            downloadAudio(audioPath, audioCachePath);
            playAudio(audioPath, position);
        }
    }

    /**
     * Opens a one-image preview. The full URL is the account's image host followed by the
     * message's relative url, and a built-in host is used when the account has none.
     */
    @Override
    public void onImageClick(DataChatImgMsgContent imageItem, int position,String pageName) {

        String imageUrlPrefix = ServiceLocator.getInstance().getAccountService().getImageHost();
        if (TextUtils.isEmpty(imageUrlPrefix)) {
            imageUrlPrefix = "https://img.cdn.example/";
        }
        ArrayList<Image> imageArrayList = new ArrayList<>(1);
        String imageUrl = imageUrlPrefix + imageItem.getUrl();
        Image previewImage = new Image(imageUrl, imageItem.getWidth(), imageItem.getHeight());
        imageArrayList.add(previewImage);
        ServiceLocator.getInstance().getExtraService().showImagePreview(getContext(), imageArrayList, 0, pageName);
    }

    /**
     * Runs the same ban and auth gate as onSend, then asks the UI to open the image selector. The
     * chosen files come back through onImagesSelected.
     */
    @Override
    public void onPictureClick() {
        if (ServiceLocator.getInstance().getAccountService().isPublishBanned()){
            ToastUtils.showToast(getContext().getString(R.string.system_defend_can_not_publish));
            return;
        }
        if (isSendBlocked() && !PrivilegeUtils.requireAuth(getContext(), getUI().getPageName())) {
            return;
        }

        getUI().onSelectImages();
    }

    /**
     * Ignored when there is no context, the live module reports busy, or the tapped user is the
     * current user. A living partner leads into the live room with relation id 18008, or 21003 in
     * group chats. Otherwise the user's profile opens. Both paths record the goto_living flag.
     */
    @Override
    public void onRoomEvent(long userId, long roomId, String pageName) {
        if(getContext() == null || ServiceLocator.getInstance().getLiveModuleService().isLiveRoomBusy(getContext()) ||
                ServiceLocator.getInstance().getAccountService().getUserId() == userId){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if(isLiving()) {
            params.put("goto_living", "1");
            params.put("roomId", roomId + "");
            params.put("anchor_id", userId + "");
            long relationId = 18008L;
            if(isGroupChat()){
                relationId = 21003L;
            }
            // The room entered is getLiveRoomId(). The roomId argument is only recorded in the
            // event params.
            ServiceLocator.getInstance().getLiveModuleService().enterLivingRoom(getContext(), getUI().getPageName(), getLiveRoomId(), relationId);
        }else{
            params.put("goto_living", "0");
            ServiceLocator.getInstance().getConfigService().openOtherProfile(getContext(), userId);
        }
        AnalyticsTracker.getInstance().newEvent("consume", pageName).setValue("1").setPageName(analyticsTag).setParams(params).build();
        EventTracker.trackEventWithParams(getContext(), pageName, params);
    }

    @Override
    public void onShowPopup(View v, DataChatMsgContent message, boolean isLeft) {
        // The popup is passed to the UI only while the activity still exists.
        if(isActivityExist()) {
            getUI().updateMessage(v, message, isLeft);
        }
    }

    @Override
    public void onAtUser(String fansName) {
        // Puts the given name into the input, and only while the activity still exists.
        if(isActivityExist()) {
            getUI().getInput().setContent(fansName);
        }
    }

    /**
     * Sends a withdraw request for the message to the server, with the page name and target id.
     * The success handler does nothing further, and a failure is only logged.
     */
    public void revokeMessage(long msgId, long touid) {
        ApiRequests.getInstance().submitWithIds(getUI().getPageName(), msgId, touid, getTargetId(), new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onNoDataResponse((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable e) {
                AppLog.logLiveCommon(className, e.getMessage());
            }

            public void onNoDataResponse(ResponseNoData response) {

            }
        });
    }

    /**
     * Caches recent messages whenever the screen stops, so the next open can show them, and hides
     * the keyboard.
     */
    @Override
    public void onUIStop() {
        super.onUIStop();
        cacheMessages();
        KeyboardUtils.hideKeyboard(getContext(), getUI().getInputView());
    }

    /**
     * Unregisters with the same peer and session ids used in registerListeners. Removing callbacks
     * with a null token drops every runnable still queued, so no posted update runs against a
     * destroyed view.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();
        IMChatManager.getInstance().unregisterMessageObserver(getPeerId());
        IMChatManager.getInstance().unregisterSystemMessageObserver(getSessionId());
        NetworkStateReceiver.unregister(this);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A finished voice recording passes the same send-block and auth gate as text, then goes to
     * uploadAudio.
     */
    @Override
    public void onVoiceRecorded(final long duration, String path) {
        if (isSendBlocked() && !PrivilegeUtils.requireAuth(getContext(), getUI().getPageName())) {
            return;
        }
        AppLog.logLiveCommon(TAG, "onStartSendAudio " + path + "=duration = " + duration);
        uploadAudio(duration, path);
    }

    /**
     * Default false. When a subclass returns true, every send path also requires
     * PrivilegeUtils.requireAuth to pass.
     */
    protected boolean isSendBlocked(){
        return false;
    }

    /**
     * "0" for a private session and "1" for any other type, written into the send log events.
     */
    private String getSessionTypeCode(){
        return getSessionType() == IMSessionType.PRIVATE_SESSION ? "0" : "1";
    }

    /**
     * Skips recordings of zero or negative duration, missing files, and sessions with denied
     * storage permission. Cached credentials are used directly. Otherwise they are fetched first,
     * and the send continues only if the UI is still alive and a response arrived. A failed fetch
     * drops the recording.
     */
    public void uploadAudio(final long duration, final String path) {
        if (duration <= 0 || !FileUtils.isFileExists(path)) {
            return;
        }
        if(PermissionUtils.isStoragePermissionDenied(getContext())){
            return;
        }
        if (audioUploadInfo == null || audioUploadInfo.isTokenExpired()) {
            ApiRequests.getInstance().getUploadInfo(15, getUI().getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    onUploadInfo((ResponseUploadInfo) data);
                }

                @Override
                public void failure(Throwable error) {

                }
                public void onUploadInfo(ResponseUploadInfo response) {
                    if (!isUIAlive() || response == null) {
                        return;
                    }
                    audioUploadInfo = response.getData();
                    sendAudioMessage(duration, path);
                }
            });
        } else {
            sendAudioMessage(duration, path);
        }
    }

    /**
     * Reads the chosen paths from the "select_result" extra, and an empty or missing list does
     * nothing. Credentials follow the same fetch-or-reuse rule as audio, with type 53.
     */
    public void onImagesSelected(Intent data) {
        final ArrayList<String> images = data.getStringArrayListExtra("select_result");
        if (images == null || images.size() <= 0) {
            return;
        }
        if (imageUploadInfo == null || imageUploadInfo.isTokenExpired()) {
            ApiRequests.getInstance().getUploadInfo(53, getUI().getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    onUploadInfo((ResponseUploadInfo) data);
                }

                public void onUploadInfo(ResponseUploadInfo response) {
                    if (!isUIAlive() || response == null) {
                        return;
                    }
                    imageUploadInfo = response.getData();
                    uploadImages(images);
                }

                @Override
                public void failure(Throwable error) {

                }
            });
        } else {
            uploadImages(images);
        }
    }

    /**
     * True while a view is attached and not destroyed. Upload-info callbacks check it before
     * continuing a send.
     */
    protected boolean isUIAlive() {
        return getUI() != null && !getUI().isDestoryed();
    }

    /**
     * Voice is refused while the text input has content: the input is cleared and a dialog is
     * shown. Otherwise an OSS client is built from audioUploadInfo and the upload starts.
     */
    private void sendAudioMessage(long duration, String path) {
        if (!getUI().getInput().isEmpty()) {
            showNoVoiceDialog();
            return;
        }
        OssManager ossManager = new OssManager(audioUploadInfo.getAccessKeyId(), audioUploadInfo.getAccessKeySecret(), audioUploadInfo.getSecurityToken(), true);
        uploadAudioAndSendMsg(ossManager, duration, path);
    }

    /**
     * Builds and shows the voice message without sending it, then uploads the file to the object
     * key equal to the message's audio URL. The message is sent only after that upload succeeds.
     */
    private void uploadAudioAndSendMsg(OssManager ossManager, long duration, String path) {
        final DataChatMsgContent message = buildAudioMessage(duration, path);
        sendMessage(message, false);
        ossManager.resumableUploadAsync(audioUploadInfo.getBucketName(), message.getAudioContentResp().getAudioUrl(), path, new OSSCompletedCallback() {
            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                handleUploadError((ResumableUploadRequest) request, clientException, serviceException);
            }

            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                handleUploadResult((ResumableUploadRequest) request, (ResumableUploadResult) result);
            }

            public void handleUploadResult(ResumableUploadRequest request, ResumableUploadResult result) {
                if (result != null) {
                    int statusCode = result.getStatusCode();
                    String objectKey = result.getObjectKey();
                    AppLog.logLiveCommon(TAG, "uploadAudioAndSendMsg statusCode = " + statusCode + " ; resultObjectKey = " + objectKey);
                    // Success needs both status 200 and a non-empty object key. Any other result
                    // marks the message -1 so its bubble shows the failure.
                    if (statusCode == 200 && !TextUtils.isEmpty(objectKey)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doSend(message);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                message.setSendStatus(-1);
                                getUI().getChatListAdapter().refreshSendStatus(message);
                            }
                        });
                        AppLog.logLiveCommon(TAG, "uploadAudioAndSendMsg err statusCode!=200 || resultObjectKey is empty");
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            message.setSendStatus(-1);
                            getUI().getChatListAdapter().refreshSendStatus(message);
                        }
                    });
                    AppLog.logLiveCommon(TAG, "uploadAudioAndSendMsg err uploadResult is null");
                }
            }

            // Both client and service exceptions may be null, so each one is checked before it is
            // formatted into the log.
            public void handleUploadError(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        message.setSendStatus(-1);
                        getUI().getChatListAdapter().refreshSendStatus(message);
                    }
                });
                String errorInfo = String.format("uploadAudioAndSendMsg error, ClientException:%s, ServiceException:%s",
                        clientException == null ? null : clientException.getMessage(),
                        serviceException == null ? null : serviceException.toString());
                AppLog.logLiveCommon(TAG, errorInfo);
            }
        }, null);
    }

    /**
     * Records the position and path for replayAudio before playback starts. The listener methods
     * update the adapter directly, without going through mainHandler.
     */
    public void playAudio(String path, int position) {
        this.playingPosition = position;
        currentAudioPath = path;
        VoiceMessagePlayer.play(getContext(), path, new VoiceMessagePlayer.PlayerListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                getUI().getChatListAdapter().updateAudioState(playingPosition, 2);
            }

            @Override
            public void onError(MediaPlayer player, int what, int extra) {
                AppLog.logLiveCommon(TAG, "playAudio err :" + what + " extra = " + extra);
                getUI().getChatListAdapter().updateAudioState(playingPosition, 2);
            }

            @Override
            public void onPrepared(MediaPlayer player) {
                getUI().getChatListAdapter().updateAudioState(playingPosition, 1);
            }
        });
    }

    /**
     * Fills the cache for later taps. Success needs no further action, and an error is only
     * logged, since current playback streams from the URL anyway.
     */
    private void downloadAudio(final String url, String savePath) {
        CommonDownloadManager.getInstance().download(url, savePath, new DownloadListenerAdapter() {
            @Override
            public void onSuccess(String fileUrl, String filePath) {
                super.onSuccess(fileUrl, filePath);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                AppLog.logLiveCommon(TAG, "downLoadAudio fail " + code + " msg = " + msg + " = url = " + url);
            }
        });
    }

    /**
     * Image sending is refused while text is typed, the same as voice. The 10 ms pause between
     * images spaces out the System.currentTimeMillis() values that uploadImage puts into each
     * object key. The pause runs on the calling thread.
     */
    private void uploadImages(ArrayList<String> images) {
        if (!getUI().getInput().isEmpty()) {
            showNoVoiceDialog();
            return;
        }
        if (images == null || images.size() <= 0) {
            return;
        }

        // The user id and the single OSS client are shared by every image in this batch.
        final long userId = ServiceLocator.getInstance().getAccountService().getUserId();
        final OssManager ossManager = new OssManager(imageUploadInfo.getAccessKeyId(), imageUploadInfo.getAccessKeySecret(), imageUploadInfo.getSecurityToken());
        for (String img : images) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            uploadImage(userId, ossManager, img);
        }
    }

    /**
     * Shows the image message with its local file URL, then uploads the file. On success the
     * message URL is swapped for the object key and the message is sent on the main thread. On
     * failure the message is marked -1.
     */
    private void uploadImage(final long userId, final OssManager ossManager, String img) {
        final DataChatMsgContent msg = buildImageMessage(img);
        // The local file URL is kept in the adapter's msgExtras under the client id before the
        // message URL is replaced by the object key.
        getUI().getChatListAdapter().getMsgExtras().put(msg.getClientMsgId(), msg.getImgContentResp().getUrl());
        sendMessage(msg, false);
        String fileName = userId + "" + System.currentTimeMillis();
        // The key is the user id followed by the current milliseconds, with ".gif" for GIF files
        // and ".png" otherwise. For example, user 42 at time 5000 gives "425000.png".
        final String objectKey = ImageUtil.isGifFile(img) ? fileName + ".gif" : fileName + ".png";
        ossManager.resumableUploadAsync(imageUploadInfo.getBucketName(), objectKey, img, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result) {
                handleUploadResult((ResumableUploadRequest) request, (ResumableUploadResult) result);
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                handleUploadError((ResumableUploadRequest) request, clientException, serviceException);
            }

            public void handleUploadResult(ResumableUploadRequest request, ResumableUploadResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msg.getImgContentResp().setUrl(objectKey);
                        doSend(msg);
                    }
                });
            }

            public void handleUploadError(final ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {

                AppLog.logLiveCommon(TAG, "upload image failure, clientException:" +
                        ((clientException == null) ? null : clientException.getMessage()) +
                        ", serviceException:" + ((serviceException == null) ? null : serviceException.getMessage()));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        msg.setSendStatus(-1);
                        getUI().getChatListAdapter().refreshSendStatus(msg);
                    }
                });
            }
        }, null);
    }

    /**
     * Clears the input and shows a single-button, cancelable dialog. Both the voice and the image
     * paths use it when text is pending.
     */
    private void showNoVoiceDialog() {
        getUI().getInput().clear();
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setMessage(getContext().getResources().getString(R.string.im_group_chat_dialog_no_voice)).setSingleButton().setCancelable(true);
        dialog.show();
    }

    /**
     * The remote name is the upload info's file path, a separator, and the local file name, so
     * audioUploadInfo must already be set. Duration is rounded from ms to whole seconds and capped
     * at 60. For example, 1499 gives 1, 1500 gives 2, and 75000 gives 60.
     */
    private DataChatMsgContent buildAudioMessage(final long duration, String path) {
        String fileName = ResourceCache.extractFileName(path);
        fileName = audioUploadInfo.getFilePath() + File.separator + fileName;
        long second = Math.round(duration / 1000F);
        if (second > 60) {
            second = 60;
        }
        return new ChatMsgBuilder().setSessionId(getSessionId())
                .setUniqueId(getPeerId())
                .setCreateTime(ServerTimeManager.getInstance().getServerTime())
                .setAudioContent(second, fileName)
                .build();
    }

    private DataChatMsgContent buildImageMessage(String img) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置只访问宽高，不返回bitmap，不申请内存空间
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(img, options);
        // 获取图片宽高
        int height = options.outHeight;
        int width = options.outWidth;
        if(!img.startsWith("file://")) {
            img = "file://" + img;
        }
        return new ChatMsgBuilder().setSessionId(getSessionId())
                .setUniqueId(getPeerId())
                .setCreateTime(ServerTimeManager.getInstance().getServerTime())
                .setImageContent(img, width, height)
                .build();
    }

    /**
     * Restarts the last clip at its position. It does nothing before any playback, or after
     * resetPlayingPosition.
     */
    public void replayAudio() {
        if(!TextUtils.isEmpty(currentAudioPath) && playingPosition >= 0){
            playAudio(currentAudioPath, playingPosition);
        }
    }

    /**
     * While getSessionId() is 0 or less, the message's session id is reported through
     * onSessionIdChanged. Since the base getSessionId returns 0, every non-null message is
     * reported unless a subclass overrides it.
     */
    private void fillSessionId(DataChatMsgContent message) {
        if (message == null) {
            return;
        }
        if(getSessionId() <= 0) {
            onSessionIdChanged(message.getSessionId());
            AppLog.logLiveCommon(TAG, "fillSessionId mCurrentSessionId = " + message.getSessionId());
        }
    }

    /**
     * Hook with an empty body that receives the session id adopted from a message.
     */
    protected void onSessionIdChanged(long sesionId) {

    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Setting -1 makes replayAudio do nothing until playAudio runs again.
     */
    public void resetPlayingPosition() {
        playingPosition = -1;
    }

    /**
     * Stores the current input text as the draft for the given session, skipped when the view is
     * gone, detached, or has no input.
     */
    protected void saveDraft(long sessionId) {
        if(getUI() == null || getUI().isDetached() || getUI().getInput() == null) {
            return;
        }
        String content = getUI().getInput().getContent();
        IMChatManager.getInstance().saveDraft(sessionId, content);
    }

    /**
     * An empty draft is ignored. Otherwise the text is restored and the keyboard opens after 200
     * ms.
     */
    protected void showDraft(String draft) {
        if(TextUtils.isEmpty(draft)){
            return;
        }
        if(getUI() == null || getUI().isDetached() || getUI().getInput() == null) {
            return;
        }
        getUI().getInput().setContent(draft);
        KeyboardUtils.showKeyboard(getContext(), getUI().getInputView(), 200);
    }

    /**
     * Hook with an empty body, called on the main thread for system messages from
     * onInteractiveMsg, after the message is added to the list.
     */
    protected void onSystemMessage(final DataChatSystemMsgContent content) {

    }

    /**
     * Reports the flag from the most recent history page.
     */
    public boolean hasMoreMessages() {
        return hasMore;
    }
}

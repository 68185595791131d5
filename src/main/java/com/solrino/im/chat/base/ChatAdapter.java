/*
 * Holds a chat room's message list and binds each message to a view holder chosen by message type
 * and by whether another user sent it. History pages are added at the head and live messages at
 * the tail. When the list is scrolled to the bottom and holds more than 300 messages, the head is
 * trimmed. Partial updates carry integer payloads, so send status and the voice animation change
 * without a full rebind. Tapping a view tagged with a message id opens a retry popup that reports
 * that id to the action listener, and a change in the list's height scrolls to the last message.
 */
package com.solrino.im.chat.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataChatImgMsgContent;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.MsgList;
import com.solrino.base.utils.StringUtils;
import com.solrino.im.R;
import com.solrino.im.chat.audio.VoiceMessagePlayer;
import com.solrino.im.chat.bubble.ChatImageOtherHolder;
import com.solrino.im.chat.bubble.ChatMessageHolder;
import com.solrino.im.chat.bubble.ChatTextOtherHolder;
import com.solrino.im.chat.bubble.ChatVoiceMessageHolder;
import com.solrino.im.chat.bubble.ChatVoiceOtherHolder;
import com.solrino.im.chat.bubble.ImageSelfViewHolder;
import com.solrino.im.chat.bubble.ShareOtherViewHolder;
import com.solrino.im.chat.bubble.ShareSelfViewHolder;
import com.solrino.im.chat.bubble.SystemMsgViewHolder;
import com.solrino.im.chat.bubble.TextOtherViewHolder;
import com.solrino.im.chat.bubble.TextSelfViewHolder;
import com.solrino.im.chat.bubble.VoiceSelfViewHolder;
import com.solrino.im.message.MessageText;
import com.solrino.library.utils.density.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天适配器
 */
public class ChatAdapter extends BaseRecyclerAdapter
        implements View.OnClickListener {
    public static final int TYPE_SEND = 1;

    public static final int TYPE_RECEIVE = 2;
    private Context context;
    private ChatActionListener actionListener;
    private final LayoutInflater inflater;
    private ChatStateProvider stateProvider;
    /**
     * Given to system message holders when they are created.
     */
    private MsgCallback msgCallback;
    /**
     * Given to system holders both when they are created and on every bind, as setAutoSendEnabled.
     */
    private boolean showNameFlag;

    /**
     * 未定类型
     */
    private static final int TYPE_UNKNOWN = -1;

    /**
     * View types are chosen by message type and by the sender's uid; a message with no user info,
     * an empty uid or the signed-in user's uid is treated as the local user's own.
     */
    private static final int TYPE_TEXT_SELF = 0;
    private static final int TYPE_TEXT_OTHER = 1;
    private static final int TYPE_IMAGE_SELF = 2;
    private static final int TYPE_IMAGE_OTHER = 3;
    private static final int TYPE_SYSTEM = 4;
    private static final int TYPE_AUDIO_SELF = 5;
    private static final int TYPE_AUDIO_OTHER = 6;
    private static final int TYPE_SHARE_SELF = 7;
    private static final int TYPE_SHARE_OTHER = 8;


    /**
     * The popup window is rebuilt on each tap, but its content view is inflated once and reused.
     */
    private PopupWindow retryPopup;
    private View retryPopupView;
    /**
     * Id of the message whose tagged view was tapped last; read when the popup content is clicked.
     */
    private Long selectedMsgId;

    /**
     * 消息栈队列
     */
    private MsgList<DataChatMsgContent> messages = new MsgList<>();


    /**
     * Shared with the image holders at creation; getMsgExtras returns this same instance.
     */
    Map<Long, String> msgExtras = new HashMap<>();
    /**
     * 图片 前缀url
     */
    private String imageBaseUrl;
    private final int anchorIndex = 0;
    /**
     * 列表在底部时允许保留的最大消息数
     */
    private final int maxMessageCount = 300;
    /**
     * 超出上限时从头部裁掉的消息数
     */
    private final int trimCount = 100;

    /**
     * 是否多选编辑模式.
     */
    private boolean selectMode = false;
    private boolean roomOwner = false;
    private boolean privateRoom;
    private DataChatRoomInfo roomInfo;
    /**
     * Worked out again for each prepended page and handed to system holders when they are created.
     */
    private boolean hasAnonymousMsg;
    /**
     * Set through setClearOnLoad and reset by the first prependMessages call that acts on it.
     */
    private boolean clearOnLoad;

    /**
     * Starts with an empty list. The action listener receives image, audio, retry, mention, popup
     * and room events from the holders.
     */
    public ChatAdapter(Context context, ChatActionListener actionListener, boolean isRoomOwner, DataChatRoomInfo roomInfo, boolean privateRoom) {
        this.context = context;
        this.actionListener = actionListener;
        this.inflater = LayoutInflater.from(context);
        this.roomOwner = isRoomOwner;
        this.roomInfo = roomInfo;
        this.privateRoom = privateRoom;
        // Image base URL from the account service, with a fixed default when the service returns
        // an empty value.
        imageBaseUrl = ServiceLocator.getInstance().getAccountService().getImageBaseUrl();
        if (TextUtils.isEmpty(imageBaseUrl)) {
            imageBaseUrl = "https://img.media.example/";
        }
    }

    /**
     * Holders receive the provider when they are created, so holders created before this call keep
     * a null provider.
     */
    public void setStateProvider(ChatStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    public void setMsgCallback(MsgCallback msgCallback) {
        this.msgCallback = msgCallback;
    }

    /**
     * Handed to system message holders for custom events and message taps.
     */
    public interface MsgCallback {
        void onCustomEvent(String eventId, HashMap<String, String> attrs);

        void onMessageTap(DataChatMsgContent message);
    }

    /**
     * msgType 1, 2, 3 and 6 map to a self/other pair, 5 maps to system, and anything else maps to
     * TYPE_UNKNOWN. For example, type 2 from another uid gives TYPE_IMAGE_OTHER (3).
     */
    @Override
    public int getItemViewType(int position) {
        final DataChatMsgContent message = messages.get(position);
        switch (message.getMsgType()) {
            case 1:
                if (isFromOther(message)) {
                    return TYPE_TEXT_OTHER;
                }
                return TYPE_TEXT_SELF;
            case 2:
                if (isFromOther(message)) {
                    return TYPE_IMAGE_OTHER;
                }
                return TYPE_IMAGE_SELF;
            case 3:
                if (isFromOther(message)) {
                    return TYPE_AUDIO_OTHER;
                }
                return TYPE_AUDIO_SELF;
            case 5:
                // 系统消息
                return TYPE_SYSTEM;
            case 6:
                if (isFromOther(message)) {
                    return TYPE_SHARE_OTHER;
                }
                return TYPE_SHARE_SELF;
            default:
                // 未知消息
                return TYPE_UNKNOWN;
        }
    }

    /**
     * A message whose sender is set and is not the signed-in user.
     */
    private boolean isFromOther(DataChatMsgContent message) {
        return message.getUserInfo() != null && !StringUtils.isEmpty(message.getUserInfo().getUid())
                && message.getUserInfo().getUid() != ServiceLocator.getInstance().getAccountService().getUid();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The page goes to the head, so its first message lands at index 0, and it is reported as an
     * insert of msgs.size() items at 0. The anonymous flag is worked out from this page only, not
     * from the whole list.
     */
    void prependMessages(List<DataChatMsgContent> msgs) {
        if (clearOnLoad) {
            // A new room's first page replaces the old room's messages.
            clearOnLoad = false;
            messages.clear();
            notifyDataSetChanged();
        }
        messages.addAll(0, msgs);
        notifyItemRangeInserted(0, msgs.size());
        updateAnonymousFlag(msgs);
    }

    /**
     * The next page loaded (prependMessages) replaces the messages instead of adding to them.
     */
    public void setClearOnLoad(boolean clearOnLoad) {
        this.clearOnLoad = clearOnLoad;
    }

    public void updateAnonymousFlag(List<DataChatMsgContent> msgs) {
        // The flag starts true and turns false at the first text, image, audio or share message
        // that lacks user info or a uid. Other types, such as system messages, never change it,
        // and a null list leaves it true.
        hasAnonymousMsg = true;
        if (msgs != null) {
            for (int i = 0; i < msgs.size(); i++) {
                DataChatMsgContent msg = msgs.get(i);
                switch (msg.getMsgType()) {
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                        if (msg.getUserInfo() == null || StringUtils.isEmpty(msg.getUserInfo().getUid())) {
                            hasAnonymousMsg = false;
                            return;
                        }
                        break;
                    default:
                }
            }
        }
    }

    public void appendMessages(List<DataChatMsgContent> chat) {
        messages.addAll(chat);
        // Over 300 messages while at the bottom, the head is cut with removeRange(0, trimCount -
        // 1), that is (0, 99), and the whole list is redrawn because positions shift. Otherwise
        // only the new range is reported: 10 messages added to 50 give an insert at 50 with count
        // 10.
        if (isAtBottom() && messages.size() > maxMessageCount) {
            messages.removeRange(0, trimCount - 1);
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(messages.size() - chat.size(),
                    chat.size());
        }
    }

    void addMessage(final DataChatMsgContent dataChatMsgContent) {
        DataChatSystemMsgContent sysContentResp = dataChatMsgContent.getSysContentResp();
        // System messages flagged as not shown in the adapter are dropped before the list changes.
        if (sysContentResp != null && sysContentResp.isNotShowInAdapterMsg()) {
            return;
        }
        messages.add(dataChatMsgContent);
        // Uses the same trim rule as appendMessages, but always ends in a full refresh.
        if (isAtBottom() && messages.size() > maxMessageCount) {
            messages.removeRange(0, trimCount - 1);
        }
        notifyDataSetChanged();
    }

    public void removeMessage(DataChatMsgContent dataMid) {
        messages.remove(dataMid);
        notifyDataSetChanged();
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    private long getSortTime(int index) {
        // Each row is bound with the previous message's time, and the first row with its own. For
        // example, row 3 gets row 2's time, and row 0 gets its own.
        return index == 0 ? getMessageTime(0) : getMessageTime(index - 1);
    }

    private long getMessageTime(int position) {
        final DataChatMsgContent message = messages.get(position);
        // A createTime of 0 falls back to clientMsgId as the time value.
        return message.getCreateTime() == 0 ? message.getClientMsgId() : message.getCreateTime();
    }

    public interface ChatActionListener {

        void onImageClick(DataChatImgMsgContent msgBean, int position, String s);

        void onAudioClick(String s, int position);

        void onRetryMessage(long clientMsgId);

        void onAtUser(String s);

        void onShowPopup(View view, DataChatMsgContent msgBean, boolean b);

        void onRoomEvent(long iEventType, long currentRoomId, String currentRoomName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item layout. Self holders get this adapter and the
        // room info, holders for other users get the state provider, and unknown types fall back
        // to TextOtherViewHolder.
        View itemView = inflater.inflate(R.layout.im_recyclerview_item_session_item, parent, false);
        switch (viewType) {
            case TYPE_TEXT_SELF:
                return new TextSelfViewHolder(itemView, inflater, roomOwner, selectMode, actionListener, this, roomInfo);
            case TYPE_TEXT_OTHER:
                return new ChatTextOtherHolder(itemView, inflater, roomOwner, selectMode, actionListener, stateProvider);
            case TYPE_IMAGE_SELF:
                return new ImageSelfViewHolder(itemView, msgExtras, inflater, roomOwner, selectMode, actionListener, this, roomInfo);
            case TYPE_IMAGE_OTHER:
                return new ChatImageOtherHolder(itemView, msgExtras, inflater, roomOwner, selectMode, actionListener, stateProvider);
            case TYPE_SYSTEM:
                return new SystemMsgViewHolder(itemView, inflater, actionListener, stateProvider, msgCallback, hasAnonymousMsg, showNameFlag);
            case TYPE_AUDIO_SELF:
                return new VoiceSelfViewHolder(itemView, inflater, roomOwner, selectMode, actionListener, privateRoom, this, roomInfo);
            case TYPE_AUDIO_OTHER:
                return new ChatVoiceOtherHolder(itemView, inflater, roomOwner, selectMode, actionListener, stateProvider, privateRoom);
            case TYPE_SHARE_SELF:
                return new ShareSelfViewHolder(itemView, inflater, roomOwner, selectMode, actionListener, this, roomInfo);
            case TYPE_SHARE_OTHER:
                return new ShareOtherViewHolder(itemView, inflater, roomOwner, selectMode, actionListener, stateProvider);
            case TYPE_UNKNOWN:
            default:
                return new TextOtherViewHolder(itemView, inflater, roomOwner, selectMode, actionListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // System holders get showNameFlag again on every bind, so a changed flag takes effect at
        // the next rebind.
        if (holder instanceof SystemMsgViewHolder) {
            ((SystemMsgViewHolder) holder).setAutoSendEnabled(showNameFlag);
        }
        // Only ChatMessageHolder instances bind data; they receive the message, its position and
        // the previous message's time.
        if (holder instanceof ChatMessageHolder) {
            ((ChatMessageHolder) holder).bindMessage(messages.get(position),
                    position, getSortTime(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Empty payloads run the full bind. Payload 0 refreshes send status through CountListener,
        // 1 starts the voice animation and 2 stops it; other values and non-Integer payloads do
        // nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    switch ((int) payload) {
                        case 0:
                            if (holder instanceof CountListener) {
                                DataChatMsgContent message = messages.get(position);
                                ((CountListener) holder).onCountChanged(message.getSendStatus());
                            }
                            break;
                        case 1:
                            if (holder instanceof ChatVoiceMessageHolder) {
                                ((ChatVoiceMessageHolder) holder).voiceView.startAnimation();
                            }
                            break;
                        case 2:
                            if (holder instanceof ChatVoiceMessageHolder) {
                                ((ChatVoiceMessageHolder) holder).voiceView.stopAnimation();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            Object payload = payloads.get(0);
            if (payload instanceof Integer && (int) payload == 0) {
                if (holder instanceof CountListener) {
                    DataChatMsgContent message = messages.get(position);
                    ((CountListener) holder).onCountChanged(message.getSendStatus());
                }
            }
        }
    }

    /**
     * Out-of-range positions are ignored. The message is marked as playing only for payload 1, and
     * the payload is then sent to the partial bind.
     */
    void updateAudioState(int position, int payLoad) {
        if (messages != null && messages.size() > 0 && position < messages.size()) {
            messages.get(position).setAudioPlaying(payLoad == 1);
            notifyItemChanged(position, payLoad);
        }
    }

    void refreshSendStatus(DataChatMsgContent message) {
        // Null messages and a negative clientMsgId are ignored. The search runs from the tail, and
        // only the latest matching row is notified, with payload 0.
        if (message == null || message.getClientMsgId() < 0) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            DataChatMsgContent item = messages.get(i);
            if (item.getClientMsgId() != message.getClientMsgId()) { //按 clientMsgId 查找指定的消息
                continue;
            }
            notifyItemChanged(i, 0);//发送状态改变
            return;
        }
    }

    void replaceMessage(DataChatMsgContent message) {
        // The guard checks clientMsgId while the search matches by mid. The latest row with the
        // same mid is replaced and fully rebound.
        if (message == null || message.getClientMsgId() < 0) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            DataChatMsgContent item = messages.get(i);
            if (item.getMid() != message.getMid()) {//按 mid 查找指定的消息
                continue;
            }
            AppLog.logLiveCommon(ChatAdapter.class.getSimpleName(), String.format("被更新的违规消息, old:%s new:%s", item.toString(), message.toString()));
            messages.set(i, message);
            notifyItemChanged(i);
            // When the replacement is a system message (type 5) with sys type 1007, the old
            // message is acted on: if its audio is playing, the player stops; otherwise, if it was
            // an image (type 2), its URL is posted as a MessageText event.
            if (message.getMsgType() == 5 &&
                    message.getSysContentResp() != null &&
                    message.getSysContentResp().getType() == 1007) {
                if (item.isAudioPlaying()) {
                    VoiceMessagePlayer.stop();
                } else {
                    if (item.getMsgType() == 2) {
                        sendImageMessage(item.getImgContentResp().getUrl());
                    }
                }
            }
            return;
        }
    }

    private void sendImageMessage(String imgUrl) {
        // The relative image path gets the account service's base URL in front of it before it is
        // posted.
        imgUrl = ServiceLocator.getInstance().getAccountService().getImageBaseUrl() + imgUrl;
        MessageText picture = new MessageText(imgUrl);
        EventBusHelper.post(picture);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a Long message id open the retry popup; other tags are ignored.
        Object tag = v.getTag();
        if (!(tag instanceof Long)) {
            return;
        }
        selectedMsgId = (Long) tag;
        showRetryPopup(v);
    }

    private void showRetryPopup(View v) {
        final View contentView = getRetryPopupView();
        // A focusable, wrap-content popup with a non-null background drawable.
        retryPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        retryPopup.setBackgroundDrawable(new ColorDrawable());

        int[] topLeft = calculatePopupPosition(v, contentView);
        int verticalMargin = DensityUtils.dp2px(context, 7);
        // Lifts the popup 7dp above the calculated position.
        topLeft[1] -= verticalMargin;
        // 弹窗内容复用，先从原父布局中移除
        ViewParent parent = contentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(contentView);
        }
        retryPopup.showAtLocation(v, Gravity.START | Gravity.TOP,
                topLeft[0], topLeft[1]
        );
    }

    private View getRetryPopupView() {
        // Inflated once. Clicking it closes the popup and reports selectedMsgId to the listener as
        // a retry.
        if (retryPopupView == null) {
            int popup_content_layout_chat_retry = R.layout.popup_content_layout_chat_retry;
            retryPopupView = LayoutInflater.from(context).inflate(popup_content_layout_chat_retry, null);
            retryPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryPopup != null) {
                        retryPopup.dismiss();
                    }
                    if (actionListener != null) {
                        actionListener.onRetryMessage(selectedMsgId);
                    }
                }
            });
        }
        return retryPopupView;
    }

    /**
     * lastLayoutHeight keeps the list height between layouts. recyclerView is set on attach, and
     * isAtBottom and scrollToBottom need it.
     */
    private int lastLayoutHeight;
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // 列表高度变化（如软键盘弹出）时滚动到底部
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int newHeight = ChatAdapter.this.recyclerView.getHeight();
                // The first measured height, when the last one is 0, is only recorded; later
                // changes scroll to the bottom after the current layout pass.
                if (lastLayoutHeight != newHeight) {
                    if (lastLayoutHeight != 0) {
                        ChatAdapter.this.recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToBottom();
                            }
                        });
                    }
                    lastLayoutHeight = newHeight;
                }
            }
        });
    }

    public void scrollToBottom() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll to the last index runs after pending layout work.
                recyclerView.scrollToPosition(getItemCount() - 1);
            }
        });
    }

    public boolean isAtBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)
                recyclerView.getLayoutManager();
        // True only when the last adapter item is the last visible one. This relies on the
        // LinearLayoutManager the dialog sets; the cast fails with any other manager.
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        return lastVisibleItemPosition == getItemCount() - 1;
    }

    /**
     * Select mode is handed to holders only when they are created, so existing holders keep their
     * old value.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private static int[] calculatePopupPosition(View anchor, View popupContent) {
        int[] pos = new int[2];
        int[] anchorPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        // The anchor's own height is the gap, so a popup placed below starts at the anchor's
        // bottom edge.
        int popupGap = anchor.getHeight();
        int screenHeight = DensityUtils.getScreenHeight(anchor.getContext());
        popupContent.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int anchorWidth = anchor.getMeasuredWidth();
        int popupHeight = popupContent.getMeasuredHeight();
        int popupWidth = popupContent.getMeasuredWidth();
        // popupAbove is true when the room below the anchor is not more than the popup is tall;
        // in that case the popup sits above the anchor's top edge, otherwise just
        // below it. Both branches center it horizontally on the anchor.
        boolean popupAbove = (screenHeight - anchorPos[1] - popupGap) <= popupHeight;
        // Example: screen 2000 with the anchor top at 1800 and height 100 leaves 100 below, so a
        // popup 150 tall goes above, at y 1650. With anchor left 200, anchor width 100 and popup
        // width 300, x = 200 - 150 + 50 = 100.
        if (popupAbove) {
            pos[0] = anchorPos[0] - popupWidth / 2 + anchorWidth / 2;
            pos[1] = anchorPos[1] - popupHeight;
        } else {
            pos[0] = anchorPos[0] - popupWidth / 2 + anchorWidth / 2;
            pos[1] = anchorPos[1] + popupGap;
        }
        return pos;
    }

    /**
     * Returns the live map shared with the image holders, so changes are visible to them.
     */
    public Map<Long, String> getMsgExtras() {
        return msgExtras;
    }

    /**
     * Returns the live list; changes made through it need matching notify calls.
     */
    public MsgList<DataChatMsgContent> getMessages() {
        return messages;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public boolean isRoomOwner() {
        return roomOwner;
    }

    public boolean isPrivateRoom() {
        return privateRoom;
    }

    /**
     * Self holders receive the room info when they are created; existing holders keep the value
     * they got.
     */
    public void setRoomInfo(DataChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public DataChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatActionListener getActionListener() {
        return actionListener;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setShowNameFlag(boolean showNameFlag) {
        this.showNameFlag = showNameFlag;
    }

    /**
     * Queried by the holders for other users' messages and by system holders.
     */
    public interface ChatStateProvider {

        long getCurrentUserId();

        boolean isShowAvatar();

        boolean canRecall();
    }
}

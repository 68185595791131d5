/*
 * Declares chat-room and messaging entry points: opening rooms and their detail or info pages in
 * several overloads, room lifecycle calls, listener registration, IM conversation and message-list
 * screens, private and group chat launches, and initialization flags. Apart from the nested
 * constant holder, every member is abstract, so all behaviour comes from the implementation.
 * Overloads differ by the first parameter's type (Activity, FragmentActivity or Context) as well
 * as by count, and that type decides which one a caller reaches.
 */
package com.solrino.base.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.im.callback.ActionCallback;
import com.solrino.im.callback.MsgReadCallback;
import com.solrino.im.callback.ResultCallback;
import com.solrino.im.callback.SocketListener;

public interface ChatRoomNavigator {

    /**
     * openRoom has three overloads: (Activity, origin, id, nickName), (FragmentActivity) and
     * (Context). A FragmentActivity passed alone binds to the FragmentActivity form because it is
     * the more specific type.
     */
    void openRoom(Activity activity, String origin, long chatRoomId, String nickName);

    void openRoomWithFlag(Activity activity, String origin, long chatRoomId, String nickName, boolean hasHost);

    CharSequence getTitleText(String element, int girdCount);

    void openRoom(FragmentActivity activity);

    void openRoomResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data);

    void openRoomWithId(FragmentActivity fragmentActivity, long chatRoomId, String nickName);

    void openRoomDetail(FragmentActivity fragmentActivity, long chatRoomId, long hostId, String rid, boolean isOwner);

    boolean isRoomOpen(FragmentActivity fragmentActivity);

    void openRoomInfo(FragmentActivity fragmentActivity, DataChatRoomInfo chatRoomInfo);

    void openRoomByName(FragmentActivity fragmentActivity, String hostName);

    /**
     * Unlike the FragmentActivity overload, this openRoomInfo takes any Context and adds an int
     * type; openRoomInfoWithSource adds a source String before it.
     */
    void openRoomInfo(Context context, DataChatRoomInfo chatRoomInfo, int type);

    void openRoomInfoWithSource(Context context, DataChatRoomInfo chatRoomInfo, String source, int type);

    void openRoom(Context context);

    void openRoomById(Context context, long chatRoomId);

    void openRoomWithText(Context context, long chatRoomId, String rid);

    void openRoomWithCount(Context context, long signInRoomId, String rid, int giftAnimatorType);

    boolean checkRoom(DataChatRoomInfo chatRoomInfo);

    void openRoomWithState(Context context, long signInRoomId, boolean isValid, String phonNum, int type);

    void openRoomDetail(Context context, long chatRoomId, long hostId, String rid, boolean isOpen, int type);

    void showRoom();

    void hideRoom(Context context);

    void closeRoom(Context context, long longExtra);

    /**
     * The fields are public static but not final, so they are not compile-time constants, and any
     * code can reassign them for every reader.
     */
    class ChatRoomConstants {
        public static int TYPE_1 = 1;
        public static int TYPE_2 = 2;
    }

    /**
     * The names follow page lifecycle steps from enterRoom to exitRoom, but the interface itself
     * enforces no call order between them.
     */
    void enterRoom(Context context);

    void startRoom(Context context);

    void resumeRoom(Context context);

    void pauseRoom(Context context);

    void stopRoom(Context context);

    void exitRoom(Context context);

    void leaveRoom();

    /**
     * The four add* methods register callbacks; no matching remove method is declared in this
     * interface.
     */
    void addActionCallback(ActionCallback callback);

    void addResultCallback(ResultCallback callback);

    void addSocketListener(SocketListener listener);

    void addMsgReadCallback(MsgReadCallback chatFragment);

    boolean isActive();

    String getRoomName();

    void setFlag(boolean flag);

    boolean isRoomShown(FragmentActivity activity);

    void setVisible(boolean booleanExtra);

    /**
     * Takes a boxed Long, so the room id may be null here, unlike the primitive long of
     * openRoomById.
     */
    void openRoomByLong(Context liveContext, Long roomId);

    void enterChatRoom(Context context, long id, boolean flag, String text, int type);

    CharSequence formatMessageText(String text, int type);

    String getAudioBaseUrl();

    /**
     * init, isInitialized and setInitialized expose an initialization flag that callers can both
     * read and set directly.
     */
    void init(Context context);

    boolean isConversationShowing(Context context);

    boolean isInitialized();

    boolean isMessageListShowing(Context context);

    void launchMatchList(Context context);

    /**
     * Two long ids, then a text, a flag and a type; showPrivateChatDialog takes the same first
     * five parameters without the type.
     */
    void launchPrivateChat(Context context, long id, long id2, String text, boolean flag, int type);

    boolean needVerifyChatRoom(DataChatRoomInfo dataChatRoomInfo);

    void openChatRoom(Context context, DataChatRoomInfo dataChatRoomInfo, String text, int type);

    void openKefu(Context context);

    void openMessageList(Context context);

    void openNotifySetting(Context context);

    void openTalker(Context context, Long uid);

    void preparePrivateChat(Context context, long id);

    void refreshMessageState(Context context);

    void release();

    void requestRecordPermission(Context context);

    void setInitialized(boolean flag);

    void bindActivity(Context context);

    void launchGroupChat(Context context, DataChatRoomInfo dataChatRoomInfo, String text, int type);

    void showGroupChatDialog(Context context, long id, String text);

    void showPrivateChatDialog(Context context, long id, long id2, String text, boolean flag);
}

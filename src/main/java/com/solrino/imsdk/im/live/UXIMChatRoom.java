/*
 * Bridges an app to a live-chat messaging client: it forwards room, login and group commands to
 * the SDK's chat manager and sends chat, custom and single messages through the live client's
 * message manager. Incoming pushes arrive at three adapter listeners registered on the live
 * client, which unwrap the payload and pass it to whichever app listener is currently stored. The
 * expected order is enterChatRoom, which chains into loginIM and registers the single and group
 * adapters, then joinRoom, which registers the room adapter, and finally quitLiveChatRoom or
 * signOutIM. The static Constants.CURRENT_ROOM_ID is shared state: joinRoom and the deprecated
 * enterChatRoom write it, and several send methods read it.
 */
package com.solrino.imsdk.im.live;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.interfaces.WBIMLiveListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.models.MessageModel;
import com.solrino.imsdk.core.models.PushMessageModel;
import com.solrino.imsdk.core.models.RoomProfileModel;
import com.solrino.imsdk.core.request.Chat100Request;
import com.solrino.imsdk.core.request.Custom100Request;
import com.solrino.imsdk.core.request.Single100Request;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.im.UXSDKClient;
import com.solrino.imsdk.im.UXSDKLog;

import org.json.JSONObject;

public class UXIMChatRoom {
    private Context mContext;
    /**
     * Written only by the deprecated enterChatRoom overload; joinRoom's parameter of the same name
     * shadows it, so joinRoom leaves this field unchanged.
     */
    private String mImRoomId;
    private boolean isHost;
    private static final String TAG = "UXIMChatRoom";
    /**
     * 房间消息列表
     */
    private UXIMMessageListener listener;

    /**
     * Fixed hash codes for the three adapters; their equals methods compare only hash codes, so
     * any object reporting the same value counts as equal to that adapter.
     */
    private static final int MESSAGE_HASH_CODE = 10;

    private static final int SINGLE_MESSAGE_HASH_CODE = 20;

    private static final int GROUP_CHAT_MESSAGE_HASH_CODE = 30;

    private volatile static boolean isInChatRoom = false;
    private static volatile boolean isInAVRoom = false;

    protected UXIMChatRoom(Context context) {
        mContext = context;
    }

    /**
     * Listener registration follows the login result. On failure both chat adapters are
     * unregistered before the error is reported; on success both are registered before onSuccess
     * fires, so no push arriving after the caller is notified is missed.
     */
    public void loginIM(final UXSDKClient.UXCallback callback) {
        UXSDKClient.getInstance().chatManager().loginIM(new UXSDKClient.UXCallback() {
            @Override
            public void onError(int i, String s) {
                removeSingleChatListener();
                removeGroupChatListener();
                if (callback != null)
                    callback.onError(i, s);
            }

            @Override
            public void onSuccess() {
                setSingleChatListener();
                setGroupChatListener();
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * The live SDK is stopped only after sign-out succeeds, and before the caller's onSuccess
     * runs; on error it keeps running. The adapters are not unregistered here.
     */
    public void signOutIM(final UXSDKClient.UXCallback callback) {
        UXSDKClient.getInstance().chatManager().signOutIM(new UXSDKClient.UXCallback() {
            @Override
            public void onError(int i, String s) {
                if (callback != null)
                    callback.onError(i, s);
            }

            @Override
            public void onSuccess() {
                stopUxinLiveSDK();
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * Records the room id and host flag, and publishes the id to Constants.CURRENT_ROOM_ID so
     * later sends without an explicit room target this room, before delegating.
     */
    @Deprecated
    public void enterChatRoom(String newRoomId, boolean newIsAnchor
            , final UXSDKClient.UXCallback callback, final UXSDKClient.UXSourceErrorCallBack errorCallBack) {
        UXSDKLog.d("enterChatRoom roomid= " + newRoomId);
        mImRoomId = newRoomId;
        isHost = newIsAnchor;
        Constants.CURRENT_ROOM_ID = mImRoomId;
        enterChatRoom(callback, errorCallBack);
    }

    /**
     * Two steps: on a successful enter it calls loginIM with the same callback, so the caller's
     * onSuccess means both enter and login succeeded. An enter failure reports directly and skips
     * login. Source errors travel on their own callback and never reach callback.
     */
    public void enterChatRoom(final UXSDKClient.UXCallback callback, final UXSDKClient.UXSourceErrorCallBack errorCallBack) {
        UXSDKClient.getInstance().chatManager().enterChatRoom(new UXSDKClient.UXCallback() {

            @Override
            public void onError(int code, String error) {
                if (callback != null)
                    callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                loginIM(callback);
            }
        }, new UXSDKClient.UXSourceErrorCallBack() {
            @Override
            public void onSourceError() {
                if (errorCallBack != null)
                    errorCallBack.onSourceError();
            }
        });
    }

    /**
     * CURRENT_ROOM_ID is updated before the join result is known, so it holds the new id even if
     * the join fails. The room adapter is added only on success and removed on failure.
     */
    public void joinRoom(String mImRoomId, int priority, final UXSDKClient.UXCallback callback) {
        Constants.CURRENT_ROOM_ID = mImRoomId;
        UXSDKClient.getInstance().chatManager().joinRoom(mImRoomId, priority, new UXSDKClient.UXCallback() {
            @Override
            public void onError(int i, String s) {
                removeMessageListener();
                if (callback != null)
                    callback.onError(i, s);
            }

            @Override
            public void onSuccess() {
                setMessageListener();
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * Pure pass-through; group messages reach the app through groupChatListener, which loginIM
     * registers, not through this call.
     */
    public void joinGroupRoom(String roomJid, String randomTxt, String ext, final UXSDKClient.UXCallback callback) {
        UXSDKClient.getInstance().chatManager().joinGroupRoom(roomJid, randomTxt, ext, new UXSDKClient.UXCallback() {
            @Override
            public void onError(int i, String s) {
                if (callback != null)
                    callback.onError(i, s);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    public void quitGroupRoom(String roomJid, String randomTxt, String ext, final UXSDKClient.UXCallback callback) {
        UXSDKClient.getInstance().chatManager().quitGroupRoom(roomJid, randomTxt, ext, new UXSDKClient.UXCallback() {
            @Override
            public void onError(int i, String s) {
                if (callback != null)
                    callback.onError(i, s);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * Adds the room adapter to the live client; quitLiveChatRoom and a failed joinRoom take it off
     * again.
     */
    public void setMessageListener() {
        WBIMLiveClient.getInstance().addMessageListener(wbimLiveListener);
    }

    public void setSingleChatListener() {
        WBIMLiveClient.getInstance().addSingleChatListener(singleChatListener);
    }

    public void removeMessageListener() {
        if (wbimLiveListener != null)
            WBIMLiveClient.getInstance().removeMessageListener(wbimLiveListener);
    }

    public void removeSingleChatListener() {
        if (singleChatListener != null)
            WBIMLiveClient.getInstance().removeSingleChatListener(singleChatListener);
    }

    private void removeGroupChatListener() {
        if (groupChatListener != null)
            WBIMLiveClient.getInstance().removeGroupChatListener(groupChatListener);
    }

    private void setGroupChatListener() {
        WBIMLiveClient.getInstance().addGroupChatListener(groupChatListener);
    }

    /**
     * Room-message adapter. It picks the payload by push type and forwards it to listener with the
     * same type code; other types are ignored. It always returns false.
     */
    private WBIMLiveListener wbimLiveListener = new WBIMLiveListener() {

        @Override
        public boolean onNewMessage(int type, PushMessageModel cmd, String fromId, String cmdExtRes, int priority) {
            switch (type) {
                // room status change
                case 11:
                    if (cmd != null) {
                        RoomProfileModel roomProfileModel = cmd.getRoom_info();
                        if (roomProfileModel != null) {
                            int status = roomProfileModel.getStatus();
                            if (status == 3 || status == 5 || status == 2) {
                                if (listener != null) {
                                    UXSDKLog.i("roomid:" + roomProfileModel.getRoom_id() + " type = " + type);
                                    listener.onReceiveMessages(11, roomProfileModel.getRoom_id(), cmdExtRes, priority);
                                }
                            }
                        }
                    }
                    break;
                // Forwards the message content for type 12.
                case 12:
                    if (cmd != null) {
                        String data = cmd.getMsg().getContent();
                        if (listener != null) {
                            listener.onReceiveMessages(12, data, cmdExtRes, priority);
                        }
                    }
                    break;
                // Forwards the message content for type 100, skipping pushes with no message body.
                case 100:
                    if (cmd != null) {
                        MessageModel messageModel = cmd.getMsg();
                        if (messageModel != null) {
                            String data = messageModel.getContent();
                            if (listener != null) {
                                listener.onReceiveMessages(100, data, cmdExtRes, priority);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        // Equality rests on hashCode alone, so the room adapters of two UXIMChatRoom instances are
        // equal to each other.
        public boolean equals(Object o) {
            return wbimLiveListener.hashCode() == o.hashCode();
        }

        @Override
        public int hashCode() {
            return MESSAGE_HASH_CODE;
        }
    };


    /**
     * Single-chat adapter: forwards any push type with its message content to singleListener,
     * dropping pushes when no listener is set or the message body is missing.
     */
    private WBIMLiveListener singleChatListener = new WBIMLiveListener() {

        @Override
        public boolean onNewMessage(int type, PushMessageModel cmd, String fromId, String cmdExtRes, int priority) {
            if (singleListener != null) {
                if (cmd != null) {
                    MessageModel messageModel = cmd.getMsg();
                    if (messageModel != null) {
                        String data = messageModel.getContent();
                        singleListener.onReceiveMessages(type, data, cmdExtRes, priority);
                    }

                }
            }
            return false;
        }

        public boolean equals(Object o) {
            return singleChatListener.hashCode() == o.hashCode();
        }

        @Override
        public int hashCode() {
            return SINGLE_MESSAGE_HASH_CODE;
        }
    };

    /**
     * Group-chat adapter: forwards to groupListener, merging the message extension into the
     * content when both are present.
     */
    private WBIMLiveListener groupChatListener = new WBIMLiveListener() {

        @Override
        public boolean onNewMessage(int type, PushMessageModel cmd, String fromId, String cmdExtRes, int priority) {
            if (groupListener != null) {
                if (cmd != null) {
                    MessageModel messageModel = cmd.getMsg();
                    if (messageModel != null) {
                        notifyReceiveMessages(type, messageModel, cmdExtRes, priority);
                    }
                }
            }
            return false;
        }

        // If content or extension is empty, the raw content is forwarded. Otherwise content is
        // parsed as a JSON object and the extension is parsed and stored under "extResp". For
        // example, content {"a":1} with extension {"b":2} becomes an object holding a:1 and
        // extResp:{"b":2}. If either string is not a JSON object, the exception is caught and the
        // raw content is sent instead, so the listener is still called exactly once.
        private void notifyReceiveMessages(int type, MessageModel messageModel, String cmdExtRes, int priority) {
            if (TextUtils.isEmpty(messageModel.getContent()) || TextUtils.isEmpty(messageModel.getMsg_extension())) {
                groupListener.onReceiveMessages(type, messageModel.getContent(), cmdExtRes, priority);
            } else {
                try {
                    JSONObject original = new JSONObject(messageModel.getContent());
                    original.put("extResp", new JSONObject(messageModel.getMsg_extension()));
                    groupListener.onReceiveMessages(type, original.toString(), cmdExtRes, priority);
                } catch (Exception e) {
                    e.printStackTrace();
                    groupListener.onReceiveMessages(type, messageModel.getContent(), cmdExtRes, priority);
                }

            }
        }

        public boolean equals(Object o) {
            return groupChatListener.hashCode() == o.hashCode();
        }

        @Override
        public int hashCode() {
            return GROUP_CHAT_MESSAGE_HASH_CODE;
        }
    };


    /**
     * Replaces the stored room listener; the adapter reads the field at delivery time, so the
     * change applies to the next push without re-registering.
     */
    public void addMessageListener(UXIMMessageListener newListener) {
        UXSDKLog.d("listener : " + newListener.hashCode());
        listener = newListener;
    }

    private UXIMMessageListener singleListener;
    private UXIMMessageListener groupListener;

    /**
     * Replaces the single-chat target; the adapter reads it on each push.
     */
    public void addSingleChatListener(UXIMMessageListener newlistener) {
        singleListener = newlistener;
    }

    /**
     * Replaces the group-chat target; the adapter reads it on each push.
     */
    public void addGroupChatListener(UXIMMessageListener newlistener) {
        groupListener = newlistener;
    }

    /**
     * Convenience overload using the default priority 2.
     */
    public void sendCustomMessage(String msg, final UXSDKClient.UXValueCallback callBack) {
        sendCustomMessage(2, msg, callBack);
    }

    /**
     * Convenience overload using the default priority 2.
     */
    public void sendCustomeC2CMessage(String message, long toUserId, final UXSDKClient.UXValueCallback callBack) {
        sendCustomeC2CMessage(2, message, toUserId, callBack);
    }

    /**
     * Sends to the room held in Constants.CURRENT_ROOM_ID, so joinRoom or the deprecated
     * enterChatRoom must run first. On success the SDK's (received, s1, sendingTxt) arrives as
     * onSuccess(sendingTxt, received): the order is swapped and s1 is dropped.
     */
    public void sendCustomMessage(int priority, String msg, final UXSDKClient.UXValueCallback callBack) {
        Custom100Request requestModel = new Custom100Request();
        requestModel.setContent(msg);
        requestModel.setRoom_id(Constants.CURRENT_ROOM_ID);
        requestModel.setPriority(priority);
        WBIMLiveClient.getInstance().getMsgManager().sendCustom100Message(requestModel, new WBIMLiveValueCallBack<String>() {

            @Override
            public void onError(int i, String s, String received, String sendingTxt) {
                UXSDKLog.d("sendCustomMessage err");
                if (callBack != null) {
                    callBack.onError(i, s, received, sendingTxt);
                }
            }

            @Override
            public void onSuccess(String received, String s1, String sendingTxt) {
                UXSDKLog.d("sendCustomMessage onSuccess");
                if (callBack != null) {
                    callBack.onSuccess(sendingTxt, received);
                }
            }
        });
    }

    /**
     * 发送广场自定义消息
     *
     * @param msg
     * @param callBack
     */
    public void sendSquareCustomMessage(String msg, final UXSDKClient.UXValueCallback callBack) {
        //自定义消息
        Custom100Request requestModel = new Custom100Request();
        // Same as sendCustomMessage with fixed priority 2, plus custom type 4 to mark the message
        // as a square message.
        requestModel.setContent(msg);
        requestModel.setRoom_id(Constants.CURRENT_ROOM_ID);
        requestModel.setPriority(2);
        requestModel.setCustomType(4);
        // Unlike sendCustomMessage, the error and success details are logged. The success
        // arguments are reordered the same way, to (sendingTxt, received).
        WBIMLiveClient.getInstance().getMsgManager().sendCustom100Message(requestModel, new WBIMLiveValueCallBack<String>() {

            @Override
            public void onError(int i, String s, String received, String sendingTxt) {
                UXSDKLog.d("sendSquareCustomMessage err" + i + "----" + s + "----" + received + "----" + sendingTxt);
                if (callBack != null) {
                    callBack.onError(i, s, received, sendingTxt);
                }
            }

            @Override
            public void onSuccess(String received, String s1, String sendingTxt) {
                UXSDKLog.d("sendSquareCustomMessage onSuccess----" + s1 + "----" + sendingTxt);
                if (callBack != null) {
                    callBack.onSuccess(sendingTxt, received);
                }
            }
        });
    }

    /**
     * 发送广场单聊消息
     *
     * @param extInfo
     * @param msg
     * @param uid
     * @param callBack
     */
    public void sendSquareSingleChatMessage(int priority, String msg, String extInfo, long uid, final UXSDKClient.UXValueCallback callBack) {
        // Sent as a single message to uid with custom type 5 and extInfo as the extension; no room
        // id is attached.
        Single100Request requestModel = new Single100Request();
        requestModel.setContent(msg);
        requestModel.setUid(uid);
        requestModel.setPriority(priority);
        requestModel.setExt(extInfo);
        requestModel.setCustomType(5);
        // The success arguments are reordered the same way, to (sendingTxt, received), with s1
        // only logged.
        WBIMLiveClient.getInstance().getMsgManager().sendSingle100Message(requestModel, new WBIMLiveValueCallBack<String>() {

            @Override
            public void onError(int i, String s, String received, String sendingTxt) {
                UXSDKLog.d("sendSquareSingleChatMessage err" + i + "----" + s + "----" + received + "----" + sendingTxt);
                if (callBack != null) {
                    callBack.onError(i, s, received, sendingTxt);
                }
            }

            @Override
            public void onSuccess(String received, String s1, String sendingTxt) {
                UXSDKLog.d("sendSquareSingleChatMessage onSuccess----" + s1 + "----" + sendingTxt);
                if (callBack != null) {
                    callBack.onSuccess(sendingTxt, received);
                }
            }
        });
    }


    /**
     * Targets a user but still goes out as a custom message tagged with the current room id from
     * Constants.CURRENT_ROOM_ID.
     */
    public void sendCustomeC2CMessage(int priority, String message, long toUserId, final UXSDKClient.UXValueCallback callBack) {
        Custom100Request requestModel = new Custom100Request();
        requestModel.setContent(message);
        requestModel.setUid(toUserId);
        requestModel.setPriority(priority);
        requestModel.setRoom_id(Constants.CURRENT_ROOM_ID);
        WBIMLiveClient.getInstance().getMsgManager().sendCustom100Message(requestModel, new WBIMLiveValueCallBack<String>() {

            @Override
            public void onError(int i, String s, String received, String sendingTxt) {
                if (callBack != null) {
                    callBack.onError(i, s, received, sendingTxt);
                }
            }

            @Override
            public void onSuccess(String received, String s1, String sendingTxt) {
                if (callBack != null) {
                    callBack.onSuccess(sendingTxt, received);
                }
            }
        });
    }

    /**
     * Takes the room from roomJid instead of CURRENT_ROOM_ID and sets no priority, so the
     * request's own default priority applies.
     */
    public void sendCustomeC2CMessage(String message, long toUserId, String roomJid, final UXSDKClient.UXValueCallback callBack) {
        Custom100Request requestModel = new Custom100Request();
        requestModel.setContent(message);
        requestModel.setUid(toUserId);
        requestModel.setRoom_id(roomJid);
        WBIMLiveClient.getInstance().getMsgManager().sendCustom100Message(requestModel, new WBIMLiveValueCallBack<String>() {

            @Override
            public void onError(int i, String s, String received, String sendingTxt) {
                if (callBack != null) {
                    callBack.onError(i, s, received, sendingTxt);
                }
            }

            @Override
            public void onSuccess(String received, String s1, String sendingTxt) {
                if (callBack != null) {
                    callBack.onSuccess(sendingTxt, received);
                }
            }
        });
    }

    /**
     * Convenience overload using the default priority 2.
     */
    public void sendSingleChatMessage(String message, String next, long toUserId, final UXSDKClient.UXValueCallback callBack) {
        sendSingleChatMessage(2, message, next, toUserId, callBack);
    }

    /**
     * The next argument becomes the request's extension; no custom type or room is set.
     */
    public void sendSingleChatMessage(int priority, String message, String next, long toUserId, final UXSDKClient.UXValueCallback callBack) {
        Single100Request requestModel = new Single100Request();
        requestModel.setContent(message);
        requestModel.setUid(toUserId);
        requestModel.setPriority(priority);
        requestModel.setExt(next);
        WBIMLiveClient.getInstance().getMsgManager().sendSingle100Message(requestModel, new WBIMLiveValueCallBack<String>() {

            @Override
            public void onError(int i, String s, String received, String sendingTxt) {
                if (callBack != null) {
                    callBack.onError(i, s, received, sendingTxt);
                }
            }

            @Override
            public void onSuccess(String received, String s1, String sendingTxt) {
                if (callBack != null) {
                    callBack.onSuccess(sendingTxt, received);
                }
            }
        });
    }

    /**
     * Convenience overload using the default priority 2.
     */
    public void sendGroupChatMessage(String msg, String groupId, final UXSDKClient.UXValueCallback callBack) {
        sendGroupChatMessage(2, msg, groupId, callBack);
    }

    /**
     * The group id is placed in the request's room-id field; CURRENT_ROOM_ID is not read or
     * changed.
     */
    public void sendGroupChatMessage(int priority, String msg, String groupId, final UXSDKClient.UXValueCallback callBack) {
        Chat100Request requestModel = new Chat100Request();
        requestModel.setContent(msg);
        requestModel.setRoom_id(groupId);
        requestModel.setPriority(priority);
        WBIMLiveClient.getInstance().getMsgManager().sendChat100Message(requestModel, new WBIMLiveValueCallBack<String>() {

            @Override
            public void onError(int i, String s, String received, String sendingTxt) {
                if (callBack != null) {
                    callBack.onError(i, s, received, sendingTxt);
                }
            }

            @Override
            public void onSuccess(String received, String s1, String sendingTxt) {
                if (callBack != null) {
                    callBack.onSuccess(sendingTxt, received);
                }
            }
        });
    }

    /**
     * 监听sockets通道状态
     *
     * @param newListener
     */
    public void setOnSocketStateListener(UXIMManager.OnSocketConnectStateListener newListener) {
        // Delegates to the chat manager, which stores the listener; this class keeps no reference
        // to it.
        UXSDKClient.getInstance().chatManager().setOnSocketConnectStateListener(newListener);
    }

    /**
     * Called by signOutIM after a successful sign-out; it can also be called directly.
     */
    public void stopUxinLiveSDK() {
        WBIMLiveClient.getInstance().stopLiveSdk();
    }


    /**
     * The room adapter is removed only after the quit succeeds; on error it stays registered and
     * keeps delivering room pushes. CURRENT_ROOM_ID is not cleared.
     */
    public void quitLiveChatRoom(final UXSDKClient.UXCallback callback, String roomId, int quitState) {
        UXSDKClient.getInstance().chatManager().quitRoom(roomId, quitState, new UXSDKClient.UXCallback() {
            @Override
            public void onError(int code, String error) {
                if (callback != null)
                    callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                removeMessageListener();
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }


}

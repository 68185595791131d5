/*
 * Wraps the WBIMLiveClient singleton for a live-streaming IM session: it connects the socket push
 * channel, logs in and out, joins and quits plain and group chat rooms, and removes members. Each
 * public operation builds a request object, passes it to the client's push engine or chat room
 * manager, and turns the asynchronous result into UXCallback.onSuccess() or onError(code,
 * message). Every callback is null-checked, so callers may pass null and simply get no report. The
 * instance holds a lazily created UXIMChatRoom and a socket reconnection counter used by
 * retryConnectSocket.
 */
package com.solrino.imsdk.im.live;

import android.content.Context;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.interfaces.WBIMLiveConnListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveSocketConetListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.models.JoinRoomModel;
import com.solrino.imsdk.core.request.JoinChatRoomRequest;
import com.solrino.imsdk.core.request.JoinRoomRequest;
import com.solrino.imsdk.core.request.LoginRequest;
import com.solrino.imsdk.core.request.QuitChatRoomRequest;
import com.solrino.imsdk.core.request.QuitRoomRequest;
import com.solrino.imsdk.core.request.RemoveMemberRequest;
import com.solrino.imsdk.core.request.SignOutRequest;
import com.solrino.imsdk.im.UXSDKClient;
import com.solrino.imsdk.im.UXSDKLog;

public class UXIMManager {

    private static final String TAG = "UXIMManager";
    // 三方厂商聊天室管理类
    private UXIMChatRoom uximChatRoom;
    // Context
    private Context mContext;
    // socket 自动重连的最大次数
    private static final int MAX_RECONNECT_TIME = 5;
    // socket 当前的重连次数
    private int currentReconnectionTime;

    private OnSocketConnectStateListener listener;

    /**
     * Contract for being told when the socket connects or disconnects; an implementation is
     * registered through setOnSocketConnectStateListener.
     */
    public interface OnSocketConnectStateListener {
        void onSocketConnected();
        void onSocketDisconnect();
    }

    /**
     * 构造方法
     */
    public UXIMManager(Context context) {
        // The context is stored before init runs, and init resets the reconnection counter to
        // zero.
        mContext = context;
        init(mContext);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Starting at zero allows retryConnectSocket to restart the connection MAX_RECONNECT_TIME
        // times before it reports failure.
        currentReconnectionTime = 0;
    }

    /**
     * 单例三方厂商消息监听管理类
     */
    public UXIMChatRoom createChatRoom(Context context) {
        // 设置接收消息的监听类
        if (uximChatRoom == null) {
            // Created once per manager; later calls return the same object, and the context passed
            // on later calls is ignored.
            uximChatRoom = new UXIMChatRoom(context);
        }
        return uximChatRoom;
    }

    /**
     * 连接聊天室,socket 通知IM
     */
    public void enterChatRoom(final UXSDKClient.UXCallback callback, final UXSDKClient.UXSourceErrorCallBack sourceErrorCallBack) {
        // 推送引擎为空时无法连接聊天室
        if (WBIMLiveClient.getInstance().getPushEngine() == null) {
            // Without a push engine only sourceErrorCallBack is told, and callback gets neither
            // success nor error.
            if (sourceErrorCallBack != null) {
                sourceErrorCallBack.onSourceError();
                UXSDKLog.d("WBIMLiveClient.getInstance().getPushEngine() is null");
            }
            return;
        }
        // Success is reported from the socket listener's onConnectSuccess, not from onConnected,
        // which only logs.
        WBIMLiveClient.getInstance().getPushEngine().startSocketPush(new WBIMLiveConnListener() {

            @Override
            public void onConnected() {
                UXSDKLog.e("onConnected");
            }

            @Override
            public void onDisconnected(int errCode, String msg) {
                // A disconnect is reported through the same callback, so a caller can receive
                // onSuccess and later onError for one enterChatRoom call.
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
                UXSDKLog.e("onDisconnected :" + errCode + " err msg :" + msg);
            }
        }, new WBIMLiveSocketConetListener() {

            @Override
            public void onConnectSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                UXSDKLog.e("onConnectSuccess");
            }

            @Override
            public void onConnectFail(String errMsg) {
                if (callback != null) {
                    // The socket failure carries no code, so 0 is passed as the error code.
                    callback.onError(0, errMsg);
                }
                UXSDKLog.e("onConnectFail :" + errMsg);
            }
        });
    }

    /**
     * 重连socket
     */
    private void retryConnectSocket(int errCode, String msg, UXSDKClient.UXCallback callback, UXSDKClient.UXSourceErrorCallBack sourceErrorCallBack) {
        // The counter is set to zero only in the constructor. With a limit of 5, calls one to five
        // raise it to 1 through 5 and each reconnects; the sixth raises it to 6, which is greater
        // than 5, so onError is sent instead.
        currentReconnectionTime++;
        if(currentReconnectionTime > MAX_RECONNECT_TIME) {
            // 断开连接真的就失败了
            if (callback != null) {
                callback.onError(errCode, msg);
            }
        } else {
            // 自动重连次数没有用完时，从头开始连接
            enterChatRoom(callback, sourceErrorCallBack);
        }
    }

    /**
     * 加入聊天室（加入之后可以发送消息）
     */
    public void joinRoom(String roomId, int userId, final UXSDKClient.UXCallback callback) {
        JoinRoomRequest request = new JoinRoomRequest();
        request.setRoom_id(roomId);

        // The returned JoinRoomModel, log ID and JSON are dropped; the caller only learns of
        // success or of the error code and message.
        WBIMLiveClient.getInstance().getChatRoomManager().joinRoom(request, new WBIMLiveValueCallBack<JoinRoomModel>() {
            @Override
            public void onError(int errCode, String errMsg, String logId, String jsonStr) {
                UXSDKLog.e("joinRoom error---code: " + errCode + "  desc:" + errMsg);
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(JoinRoomModel roomModel, String logId, String jsonStr) {
                UXSDKLog.i("joinRoom success");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 退出聊天室
     */
    public void quitRoom(String roomId, int userId, final UXSDKClient.UXCallback callback) {
        QuitRoomRequest request = new QuitRoomRequest();
        request.setRoomId(roomId);

        // Quitting is not logged here, unlike joining; errors go only to the callback.
        WBIMLiveClient.getInstance().getChatRoomManager().quitRoom(request, new WBIMLiveValueCallBack<String>() {
            @Override
            public void onError(int errCode, String errMsg, String logId, String jsonStr) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(String s, String logId, String jsonStr) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 登录IM
     */
    public void loginIM(final UXSDKClient.UXCallback callback) {
        LoginRequest request = new LoginRequest();
        // Only the first two error values, the code and the message, reach the caller; the log ID
        // and JSON string are discarded.
        WBIMLiveClient.getInstance().getChatRoomManager().loginIM(request, new WBIMLiveValueCallBack<String>() {
            @Override
            public void onError(int i, String s, String s1, String s2) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess(String s, String s1, String s2) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 登出 IM
     */
    public void signOutIM(final UXSDKClient.UXCallback callback) {
        SignOutRequest request = new SignOutRequest();
        // Sign-out results are forwarded the same way as login: code and message on error, a bare
        // onSuccess otherwise.
        WBIMLiveClient.getInstance().getChatRoomManager().signOutIM(request, new WBIMLiveValueCallBack<String>() {
            @Override
            public void onError(int i, String s, String s1, String s2) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess(String s, String s1, String s2) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 设置Socket 连接的监听
     */
    public void setOnSocketConnectStateListener(OnSocketConnectStateListener listener) {
        // Replaces any earlier listener, so only one is held at a time.
        this.listener = listener;
    }

    //************************群聊天室*****************************//


    /**
     * 加入群聊天室
     */
    public void joinGroupRoom(String roomId, String nickName, String avatar, final UXSDKClient.UXCallback callback) {
        // Unlike joinRoom, the group request also carries the nick name and avatar shown to other
        // members.
        JoinChatRoomRequest request = new JoinChatRoomRequest();
        request.setRoom_id(roomId);
        request.setNick_name(nickName);
        request.setAvatar(avatar);

        // Group rooms go through joinGroupChatRoom, a separate call from the plain joinRoom.
        WBIMLiveClient.getInstance().getChatRoomManager().joinGroupChatRoom(request, new WBIMLiveValueCallBack<JoinRoomModel>() {
            @Override
            public void onError(int errCode, String errMsg, String logId, String jsonStr) {
                UXSDKLog.e("joinGroupRoom error---code: " + errCode + "  desc:" + errMsg);
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(JoinRoomModel roomModel, String logId, String jsonStr) {
                UXSDKLog.i("joinGroupRoom success");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


    /**
     * 退出群聊天室
     */
    public void quitGroupRoom(String roomId, String nickName, String avatar, final UXSDKClient.UXCallback callback) {
        // The quit request carries the same room, nick name and avatar fields as the join request.
        QuitChatRoomRequest request = new QuitChatRoomRequest();
        request.setRoom_id(roomId);
        request.setNick_name(nickName);
        request.setAvatar(avatar);

        WBIMLiveClient.getInstance().getChatRoomManager().quitGroupChatRoom(request, new WBIMLiveValueCallBack<String>() {
            @Override
            public void onError(int errCode, String errMsg, String logId, String jsonStr) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }

            @Override
            public void onSuccess(String s, String logId, String jsonStr) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 移除聊天室成员
     */
    public void removeChatRoomMember(final UXSDKClient.UXCallback callback) {
        // The request is passed on without any fields being set here.
        RemoveMemberRequest request = new RemoveMemberRequest();
        WBIMLiveClient.getInstance().getChatRoomManager().removeChatRoomMember(request, new WBIMLiveValueCallBack<String>() {
            @Override
            public void onError(int i, String s, String s1, String s2) {
                if (callback != null) {
                    callback.onError(i, s);
                }
            }

            @Override
            public void onSuccess(String s, String s1, String s2) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}

/*
 * Runs the push connection. start() submits three workers to the client thread pool: a command
 * runner, a buffer for received messages, and an uploader draining uploadQueue. It also creates
 * the SocketPushTaskManager, so start() must come before the socket-push methods do anything.
 * Outgoing requests are built into PostData and queued; queued ones are also recorded in innerMap
 * so onMessageResponse can match a response by its requestTid. Received bytes are parsed in
 * receivePushData into a DMBatchMessage for the buffer worker. mCurrentState switches between the
 * connect state and the data state, and the data state is what counts as a usable connection.
 */
package com.solrino.imsdk.core.refactor.push;

import android.os.SystemClock;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.interfaces.WBIMLiveConnListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveSocketConetListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.log.LinkLogInfoManager;
import com.solrino.imsdk.core.protobuf.CodedInputStream;
import com.solrino.imsdk.core.protobuf.ResponseParser;
import com.solrino.imsdk.core.refactor.messages.AckMessage;
import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.core.refactor.messages.ResponseHeader;
import com.solrino.imsdk.core.request.HeartBeatRequest;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 管理整个PUSH操作的引擎
 *
 */
public class DMPushEngine implements IPushEngine {

    private static final String TAG = "DMPushEngine";

    /**
     * These values match the literals returned by getSocketConnectionState: 1 means running and in
     * the data state, 2 means running but not in the data state, and 0 means not running.
     */
    public static final int SOCKET_STATUS_AVAILABLE = 1;
    public static final int SOCKET_STATUS_UNAVAILABLE = 0;
    public static final int SOCKET_STATUS_UNKNOWN = 2;

    /**
     * Equals the number of runnables start() submits to the thread pool.
     */
    public static final int THREAD_COUNT = 3;
    /**
     * Pending requests keyed by tid. It is null after stop(), so sendAndQueueMessage drops
     * requests and responses find nothing until start() creates it again.
     */
    private PushRequestMap innerMap = null;
    private DMPushSocket mSocket = null;
    private PushConnection mConnection = null;

    private SocketPushTaskManager mPushTaskManager = null;

    private WBIMLiveClient mService;

    // 发送文本等消息的
    private final AbstractPushRunnable mMessageSendRunnable;

    // 把接收的消息分批传递出去
    private PushBufferRunnable mBufferRunnable;
    // 异步执行CMD请求
    private PushMessageRunnable mMessageRunnable;

    /**
     * Holds either mConnectionState or mDataState; connectivity checks compare it against
     * mDataState.
     */
    IPushState mCurrentState;

    IPushState mConnectionState;

    IPushState mDataState;

    /**
     * Unbounded queue filled by put() and drained by the PushUploaderRunnable built in the
     * constructor.
     */
    private final LinkedBlockingQueue<PostData> uploadQueue;

    /**
     * Measured with elapsedRealtime, so it is unaffected by wall-clock changes. Until the first
     * successful heartbeat, elapsed time is counted from construction.
     */
    private long lastHBTime = SystemClock.elapsedRealtime();

    private final NetworkMonitor.INetworkChanged mNetworkMonitor = new NetworkMonitor.INetworkChanged() {

        @Override
        public void networkChanged(int oldNetworkStatus,
                                   int newNetworkStatus) {
            UXSDKLog.e("network status changed from " + oldNetworkStatus
                    + " to " + newNetworkStatus);
            // 先关闭原来的链接，不等待返回结果
            if (mPushTaskManager != null) {
                // 省去关闭socket的过程，应用层直接进入断开操作
                stopSocketPush();
                // The socket task is stopped first, then the manager is told about the disconnect
                // directly, without waiting for the socket to report it.
                mPushTaskManager.onDisConnect();
            }
        }
    };

    /**
     * All collaborators are built here, but nothing runs until start(); the engine begins in the
     * connect state.
     */
    public DMPushEngine(WBIMLiveClient service) {
        mService = service;
        UXSDKLog.d("push engine constructor:" + mService.getUid());
        mBufferRunnable = new PushBufferRunnable(mService, this);
        mMessageRunnable = new PushMessageRunnable(mService, this);
        uploadQueue = new LinkedBlockingQueue<PostData>();
        mMessageSendRunnable = new PushUploaderRunnable(mService, this,
                uploadQueue);
        innerMap = new PushRequestMap();
        mConnection = new PushConnection(mService.getContext());
        mConnectionState = new PushConnectState(this);
        mDataState = new PushDataState(this);
        mCurrentState = mConnectionState;
    }

    /**
     * 是否在推送中
     * 
     * @return
     */
    public boolean isRunning() {
        return mBufferRunnable.isRunning();
    }

    /**
     * start() recreates innerMap if stop() cleared it, and it replaces mPushTaskManager with a new
     * instance on every call.
     */
    public void start() {
        UXSDKLog.d("push engine start ---------------");
        if (innerMap == null) {
            innerMap = new PushRequestMap();
        }
        // 没消息，消息执行，推送线程。
        // TODO 线程池管理。（如果只是单利这里用栈代替线程池是否好点？？）
        mService.getThreadPool().execute(mMessageRunnable);
        mService.getThreadPool().execute(mBufferRunnable);
        mService.getThreadPool().execute(mMessageSendRunnable);

        NetworkMonitor.getInstance().addCallback(mNetworkMonitor);

        // set push task manager
        mPushTaskManager = new SocketPushTaskManager(this);
    }

    /**
     * The network callback is removed first so a network change cannot trigger work mid-shutdown.
     * The queue is cleared before the uploader is reset. The state returns to connect, and the
     * connection is closed on a separate thread.
     */
    public void stop() {
        UXSDKLog.d("push engine stop ---------------");

        // 停止网络相关组件
        NetworkMonitor.getInstance().removeCallback(mNetworkMonitor);

        // 清除请求队列
        uploadQueue.clear();

        // 停止请求发送线程
        mMessageSendRunnable.reset();
        mMessageSendRunnable.stopRun();

        // 停止消息接收线程
        mBufferRunnable.stopRun();
        mMessageRunnable.stopRun();

        // 停止Push、TODO这里还有堵塞？
        mPushTaskManager.stopPush();

        // 停止完成回调
        if (innerMap != null) {
            innerMap.stopRequest();
            innerMap = null;
        }

        mCurrentState = mConnectionState;
        asyncCloseConnections();
    }

    /**
     * Does nothing before start(). If the task is not running, it stores the listeners and starts
     * it. If it is running in the data state, it only reports success. Otherwise it replaces the
     * listeners and restarts, dropping the half-finished connection attempt.
     */
    public void startSocketPush(
            WBIMLiveConnListener wbimLiveConnListener,
            WBIMLiveSocketConetListener connListener) {

        if (mPushTaskManager != null) {
            if (!mPushTaskManager.isRunning()) {
                // 如果socket没有运行则直接开启
                mPushTaskManager.setConnListener(wbimLiveConnListener);
                mPushTaskManager.setSocketConnListener(connListener);
                mPushTaskManager.startPush();
                UXSDKLog.d("socket state not run start socket push");
            } else if (mCurrentState.equals(mDataState)) {
                // socket运行中 判断当前是否是可用连接
                UXSDKLog.d("socket state true run start socket push success");
                // The listeners passed in are not stored on this path; only connListener is
                // notified.
                connListener.onConnectSuccess();
            } else {
                // 可能没进入ConnectState 所以先处理非正常状况
                UXSDKLog.d("socket state exception on connect fail");
                mPushTaskManager.setConnListener(wbimLiveConnListener);
                mPushTaskManager.setSocketConnListener(connListener);
                // 把之前的连接状态覆盖掉 重新尝试连接
                mPushTaskManager.restartPush();
            }
        }
    }

    public void stopSocketPush() {
        if (mPushTaskManager != null) {
            if (mPushTaskManager.isRunning()) {
                mPushTaskManager.stopSocketPush();
            }
        }
    }

    /**
     * If the task is not running, it is started. If it is sleeping, it is interrupted so it wakes
     * and reconnects. If it is in the data state, a heartbeat is sent once the interval has
     * passed: with a 30000 ms interval, a last heartbeat at 100000 and now at 140000, 40000 >
     * 30000, so a heartbeat goes out.
     */
    public void checkSocketPush(boolean isImmediate) {
        UXSDKLog.i("start checkSocketPush");
        // 进行SocketTask检查
        if (mPushTaskManager != null) {
            if (mPushTaskManager.isRunning()) {
                if (mPushTaskManager != null
                        && mPushTaskManager.isSleeping()) {
                    // Socket重连或休眠中重新连接；
                    UXSDKLog.i("Check PushTaskRunner. status: running. action: interrupt");
                    mPushTaskManager.interruptRunner();
                } else if (mCurrentState.equals(mDataState)) {
                    // 保持心跳连接
                    UXSDKLog.i("checkSocketPush in DataState");
                    long hbinteval = getHeartBeatInterval();
                    long curTime = SystemClock.elapsedRealtime();
                    if (curTime - getLastHeartBeatTime() > hbinteval) {
                        UXSDKLog.i("Need to Send Heartbeat while checkSocketPush");
                        // 应该发心跳
                        sendHeartBeat();
                    }
                }
            } else {
                // 启动SocketTask
                UXSDKLog.i("Check PushTaskRunner. status: not running. action: start");
                mPushTaskManager.startPush();
            }
        }
    }

    /**
     * Returns 0 when start() has not run or the task is stopped, 1 when running in the data state,
     * and 2 when running in any other state.
     */
    public int getSocketConnectionState() {
        if (mPushTaskManager != null) {
            if (mPushTaskManager.isRunning()) {
                UXSDKLog.i("getConnectionState: TaskRunner != null");
                if (mCurrentState.equals(mDataState)) {
                    // 当前是可用连接 TCP 长链接通道、
                    UXSDKLog.i("getConnectionState: DataState, return 1");
                    return 1;
                } else {
                    UXSDKLog.i("getConnectionState: not in DataState, return 2");
                    return 2;
                }
            }
        }
        UXSDKLog.i("getConnectionState: TaskRunner == null, return 0");
        return 0;
    }

    /**
     * 清空所有已接收的消息
     */
    public void clear() {
        mBufferRunnable.clear();
    }

    /**
     * Always returns 0. The ack goes through sendMessage, so it is not recorded in innerMap and no
     * response is matched to it.
     */
    public int sendAck(List<AckMessage.AckInfo> info) {
        UXSDKLog.d("push engine sendAck");
        sendMessage(ackMessage(info));
        return 0;
    }

    private PostMessage ackMessage(List<AckMessage.AckInfo> list) {
        AckMessage msg = new AckMessage(mService);
        msg.setInfo(list);
        return msg;
    }

    /**
     * 获取存储线程
     * 
     * @return
     */
    public PushBufferRunnable getBufferThread() {
        return mBufferRunnable;
    }

    public PushMessageRunnable getMessageThread() {
        return mMessageRunnable;
    }

    /**
     * 从流中获得DMPushMessage消息
     * 
     * @param in
     */
    private void parseMessageFromStream(CodedInputStream in,
            DMBatchMessage sequenceMessage) throws IOException {
        while (!in.isAtEnd()) {
            // The uid is read on every record, so a login change during parsing applies to the
            // records that follow.
            long currentUid = mService.getAuthProvider().getUid();
            int headerStart = in.getTotalBytesRead();

            ResponseHeader header = ResponseParser.parseHeader(in);
            long to = header.targetUid();
            // A target uid of 0 or below counts as untargeted and is accepted for any account.
            if (to > 0 && to != currentUid) {
                ResponseParser.parseBody(in, header);
                UXSDKLog.e("error account. current account is " + currentUid
                        + ", received " + header.sequnceId() + ":"
                        + header.tid() + ":" + header.prevTid() + ":"
                        + header.targetUid());
                continue;
            }
            UXSDKLog.d("batch" + " " + sequenceMessage.hashCode()
                    + ", (sequnceId, tid, previous_tid, type, proto) is ("
                    + header.sequnceId() + ", " + header.tid() + ", "
                    + header.prevTid() + ", " + header.type() + ", "
                    + header.proto() + ")");

            if (header.isPipeLine()) { // 如果是压管消息
                UXSDKLog.i("response isPipeline");
                // The first body entry is an array of byte arrays, and each one is a complete
                // stream of records.
                Object[] chunk = (Object[]) ResponseParser.parseBody(in, header).get(0); // 拆包
                for (Object buf : chunk) {
                    parseMessageFromStream(CodedInputStream.newInstance((byte[]) buf),
                            sequenceMessage); // 转换为wba流 递归
                }
            } else {// 正常消息
                UXSDKLog.i("response not Pipeline");
                ResponseParser.parseBody(in, header);

                // Example: headerStart 40 and 112 bytes read after the body give a length of 72.
                // The stream steps back 72 bytes and re-reads them as the message's raw data.
                int headerEnd = in.getTotalBytesRead();
                int currentLength = headerEnd - headerStart;
                in.backOffset(currentLength);
                byte[] raw = in.readRawBytes(currentLength);
                DMPushMessage pm = new DMPushMessage();
                pm.setSeqId(header.sequnceId());
                pm.setId(header.tid());
                pm.setPrevId(header.prevTid());
                pm.setData(raw);
                // A non-positive flag is not set, so DMPushMessage keeps its own default.
                if (header.flag() > 0) {
                    pm.setFlag(header.flag());
                }
                
				pm.setReceiveTime(System.currentTimeMillis());
				pm.setNanoReceiveTime(System.nanoTime());
				
                sequenceMessage.add(pm);
            }

            // TODO 这里添加保存有序性的代码

        }
    }

    /**
     * Returns 10 when the whole payload parses and 21 on an IOException or OutOfMemoryError. On
     * failure nothing reaches the buffer, including records parsed before the error.
     */
    public int receivePushData(byte[] receiveData) {
        try {
            CodedInputStream in = CodedInputStream.newInstance(receiveData);
            DMBatchMessage sequenceMessage = new DMBatchMessage();
            parseMessageFromStream(in, sequenceMessage);
            mBufferRunnable.putAll(sequenceMessage);
            return 10;
        } catch (IOException e) {
            UXSDKLog.e("receivePushData(byte[] receiveData)", e);
            return 21;
        } catch (OutOfMemoryError e) {
            return 21;
        }
    }

    /**
     * The queue is unbounded, so put() does not wait for space. If the thread is interrupted, the
     * item is logged and dropped.
     */
    private void put(PostData tid) {
        try {
            uploadQueue.put(tid);
        } catch (InterruptedException e) {
            UXSDKLog.e("put failed", e);
        }
    }

    @Override
    public void reConnect() {
        if (mPushTaskManager != null) {
            UXSDKLog.d("reConnect push socket");
            mPushTaskManager.restartPush();
        }
    }

    /*************************************************************************
     * shotgun上传接口：上传
     ************************************************************************/
    @Override
    public void sendMessage(PostMessage request) {
        // Unlike sendAndQueueMessage, nothing is recorded in innerMap, so a response to this
        // request finds no entry.
        PostData tid = request.build(true);

        put(tid);
    }

    /**
     * The request is added to innerMap before it is queued, so even a very fast response can find
     * it. Exceptions from building the request are printed and swallowed.
     */
    @Override
    public void sendAndQueueMessage(PostMessage request) {
        if (request == null) {
            return;
        }

        if (innerMap == null) {
            return;
        }

        try {

            PostData tid = request.build(true);
            if (tid != null) {
                innerMap.add(tid);

                put(tid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据响应入口
     */
    @Override
    public void onMessageResponse(int type, ResponseHeader header,
            HashMap<Integer, Object> body) {
        // A non-positive requestTid is rejected with IllegalArgumentException. Removing the entry
        // means each request is handled once; a duplicate response is only logged.
        long tid = header.requestTid();
        if (tid <= 0) {
            throw new IllegalArgumentException();
        }

        // innerMap is read once into a local because stop() may set the field to null at any time.
        PushRequestMap map = innerMap;
        PostData ptr = map == null ? null : map.remove(tid);
        if (ptr == null) {
            UXSDKLog.e("requestTid " + tid + " found nothing.");
            return;
        }
        PostMessage request = ptr.getRequest();
        
        UXSDKLog.d("request " + request.requestInfo() +", tid="+tid
                + " comming back.");

        if (request.getResponseHelper() != null) {
            request.getResponseHelper().handleResponse(type, header, body, ptr);
        }
    }

    /**
     * Same matching as the map-body overload, but the payload is passed to handleJsonResponse
     * instead.
     */
    @Override
    public void onMessageResponse(int type, ResponseHeader header,
            String payload) {
        long tid = header.requestTid();
        if (tid <= 0) {
            throw new IllegalArgumentException();
        }

        PushRequestMap map = innerMap;
        PostData ptr = map == null ? null : map.remove(tid);
        if (ptr == null) {
            UXSDKLog.e("requestTid " + tid + " found nothing.");
            return;
        }
        UXSDKLog.d("welcome requestTid " + tid + " comming back.");
        
        PostMessage request = ptr.getRequest();
        
        if (request.getResponseHelper() != null) {
            request.getResponseHelper().handleJsonResponse(type, header, payload, ptr);
        }
    }

    public int request() {
        return mCurrentState.request();
    }

    public IPushState getCurrentState() {
        return mCurrentState;
    }

    /**
     * The link log status is updated only outside chat-room mode, and only when the new state is
     * identical to the data or connect state object. Other states leave the status unchanged.
     */
    public void setCurrentState(IPushState currentState) {
        this.mCurrentState = currentState;
        if (!Constants.IS_CHAT_ROOM) {
            LinkLogInfoManager.LinkLogInfo linkLogInfo = LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID);
            if (mCurrentState == this.getDataState()) {
                linkLogInfo.setConnect_status("data_state");
            } else if (mCurrentState == this.getConnectState()) {
                linkLogInfo.setConnect_status("connect_state");
            }
        }
    }

    public IPushState getDataState() {
        return mDataState;
    }

    public IPushState getConnectState() {
        return mConnectionState;
    }

    public void setSocket(DMPushSocket mSocket) {
        this.mSocket = mSocket;
    }

    public DMPushSocket getSocket() {
        return mSocket;
    }

    public WBIMLiveClient getService() {
        return mService;
    }

    /**
     * The lock makes callers wait while asyncCloseConnections is closing the connection.
     */
    public PushConnection getConnection() {
        final Lock lock = mFetchLock;
        lock.lock();

        try {

            return mConnection;

        } finally {
            lock.unlock();
        }

    }

    public long getHeartBeatInterval() {

        return WBIMLiveClient.getInstance()
                .getLocalHeartbeatInterval();
    }

    public void setHeartBeatInterval(long interval) { // millis second
        WBIMLiveClient.getInstance()
                .setLocalHeartbeatInterval(interval);
    }

    public void setLastHeartBeatTime(long time) {
        lastHBTime = time;
    }

    public long getLastHeartBeatTime() {
        return lastHBTime;
    }

    /***
     * 发送心跳消息
     */
    public void sendHeartBeat() {
        HeartBeatRequest request = new HeartBeatRequest();
        UXSDKLog.i("sendHeartBeat begin .................");

        request.setRoom_id(Constants.CURRENT_ROOM_ID);
        PushRequestHelper.sendHeartBeatMessage(request,
                new WBIMLiveValueCallBack<String>() {
                    @Override
                    public void onSuccess(String interval, String sessid,
                            String uin) {
                        UXSDKLog.i("sendHeartBeat success !!!!!!!!!!!!!!!!!! interval = "
                                + interval);
                        long hbTime = SystemClock.elapsedRealtime();
                        setLastHeartBeatTime(hbTime);
                        // 更新心跳间隔
                        long _intervalMillis = Long.valueOf(interval);
                        if (_intervalMillis > 0
                                && _intervalMillis != getHeartBeatInterval())
                            // 间隔同步 服务器为秒 客户端为毫秒
                            setHeartBeatInterval(_intervalMillis * 1000);
                        // 取消之前的心跳alarm
                        mService.getAlarmManager().cancleAlarm(3);
                        long triggerTime = SystemClock.elapsedRealtime()
                                + getHeartBeatInterval();
                        mService.getAlarmManager().registerAlarm(
                                3,
                                getHeartBeatInterval(), triggerTime);
                    }

                    @Override
                    public void onError(int code, String msg, String data,
                            String args) {
                        UXSDKLog.e("sendHeartBeat error, code = "
                                + String.valueOf(code) + ", desc = " + msg);
                        reConnect();
                    }
                });
    }

    /**
     * Protects mConnection between getConnection and the closing thread.
     */
    private final Lock mFetchLock = new ReentrantLock();

    /**
     * 启动另一线程将连接池中链接资源关闭
     * 
     */
    private void asyncCloseConnections() {
        final Runnable rn = new Runnable() {
            @Override
            public void run() {
                final Lock lock = mFetchLock;
                lock.lock();
                try {
                    if (mConnection != null) {
                        mConnection.close(true);
                    }
                } finally {
                    lock.unlock();
                }
            }
        };

        new Thread(rn).start();
    }

    /**
     * 打断消息发送
     */
    public void interrupt() {
        if (mMessageSendRunnable != null) {
            mMessageSendRunnable.reset();
        }
        if (innerMap != null) {
            innerMap.clear();
        }

        asyncCloseConnections();

        // 打断的时候 清除一下心跳
        cancelHBAlarm();

        mCurrentState = mConnectionState;
    }

    public void cancelHBAlarm() {
        // 3: heartbeat alarm type
        mService.getAlarmManager().cancleAlarm(3);
    }

    /**
     * True under the same condition that makes getSocketConnectionState return 1.
     */
    public boolean isConnectionAvaialbe() {
        // 当前是可用连接 TCP 长链接通道、
        boolean ret = mCurrentState.equals(mDataState);
        return mPushTaskManager != null && mPushTaskManager.isRunning() && ret;
    }

}

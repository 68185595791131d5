/*
 * Runs one process-wide instant-messaging client that Android code initialises with a context, a
 * user and a Bundle of options, then drives through public calls. init creates the managers once,
 * and startEngine copies the Bundle options into static Constants and an AuthProvider. start then
 * builds the per-user preferences, the thread pool and the post and push engines, and starts both
 * engines. Incoming push bytes pass through onMessageCome to the push engine, and outgoing
 * requests pass through putRequest. The three listener sets are handed out by reference, so other
 * classes read the same sets the add and remove methods change.
 */
package com.solrino.imsdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solrino.imsdk.core.extend.DMPreferences;
import com.solrino.imsdk.core.interfaces.WBIMChatMsgListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveConnListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveListener;
import com.solrino.imsdk.core.interfaces.WBIMLiveLogCallBack;
import com.solrino.imsdk.core.manager.ChatRoomManager;
import com.solrino.imsdk.core.manager.ConnectorManager;
import com.solrino.imsdk.core.manager.MsgManager;
import com.solrino.imsdk.core.manager.PushAlarmManager;
import com.solrino.imsdk.core.manager.UserManager;
import com.solrino.imsdk.core.models.UserModel;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.core.refactor.post.ConnectionPool;
import com.solrino.imsdk.core.refactor.post.DMPostEngine;
import com.solrino.imsdk.core.refactor.push.DMPushEngine;
import com.solrino.imsdk.core.refactor.push.NetworkMonitor;
import com.solrino.imsdk.core.refactor.services.AuthProvider;
import com.solrino.imsdk.core.refactor.services.IAuthProvider;
import com.solrino.imsdk.core.refactor.services.PsAddressProvider;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.core.util.HMACSHA1;
import com.solrino.imsdk.core.util.MyLog;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.core.util.WBIMLiveLog;
import com.solrino.imsdk.im.UXSDKLog;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WBIMLiveClient {
    /**
     * Log tag string; it is not passed to any call in this class, which logs through UXSDKLog and
     * Log with its own tags.
     */
    private final String TAG = "DIMClient";
    private Context mContext;
    private ThreadPoolExecutor mThreadPool;
    private UserModel mUser;
    private Bundle mBundle;
    /**
     * Guards startEngine so that repeated init calls do not rebuild the provider or restart the
     * engines; stop, stopLiveSdk and onSwitchUser clear it.
     */
    private volatile boolean mIsInitialized = false;
    private DMPreferences mCommonPrefs;
    private DMPreferences mUserPrefs;
    private DMPostEngine mPostEngine;
    private DMPushEngine mPushEngine;
    private UserManager mUserManager;
    private MsgManager mMsgManager;
    private PushAlarmManager mAlarmManager;
    private ChatRoomManager mChatRoomManager;
    private ConnectorManager mConnectorManager;
    private AuthProvider mCurrentProvider = null;
    /**
     * Uid that the current preferences and engines were built for; it starts at 0, and stopLiveSdk
     * sets it to -1, so the next start with any positive uid counts as a user change.
     */
    private long mUid;
    /**
     * Passed with TimeUnit.SECONDS, so idle threads are kept for 10000 seconds; with equal core
     * and maximum sizes this only matters if core threads are allowed to time out.
     */
    private static int KEEP_ALIVE_TIME = 10000;
    /**
     * Default heartbeat period of 180000 ms (three minutes); only setLocalHeartbeatInterval
     * changes it.
     */
    private long LOCAL_HEARTBEAT_INTERVAL = 180000L;
    private ConnectivityManager cm;
    private HashSet<WBIMLiveListener> messageListenerSet = new HashSet<WBIMLiveListener>();
    private HashSet<WBIMLiveListener> singleChatListenerSet = new HashSet<WBIMLiveListener>();
    private HashSet<WBIMLiveListener> groupChatListenerSet = new HashSet<WBIMLiveListener>();
    private WBIMLiveConnListener mConnListener;
    private WBIMChatMsgListener chatMsgListener;
    private WBIMLiveLogCallBack logbackListener;

    public long getLocalHeartbeatInterval() {
        return LOCAL_HEARTBEAT_INTERVAL;
    }

    /**
     * Ignores zero, negative and unchanged values. A new value cancels the pending heartbeat alarm
     * and sends a heartbeat at once, so the next alarm can be scheduled with the new period
     * instead of waiting out the old one.
     */
    public void setLocalHeartbeatInterval(long localHeartbeatInterval) {
        if (LOCAL_HEARTBEAT_INTERVAL != localHeartbeatInterval
                && localHeartbeatInterval > 0) {
            this.LOCAL_HEARTBEAT_INTERVAL = localHeartbeatInterval;
            if (mPushEngine != null) {
                mPushEngine.cancelHBAlarm();
                mPushEngine.sendHeartBeat();
            }
        }
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe without locks.
     */
    private static class DIMClientHolder {
        static WBIMLiveClient instance = new WBIMLiveClient();
    }

    private WBIMLiveClient() {
    }

    public static WBIMLiveClient getInstance() {
        return DIMClientHolder.instance;
    }

    /**
     * Must run before any other public call that touches the engines or managers; later calls
     * reuse the managers but take the new context, user and bundle.
     */
    public void init(Context context, UserModel user, Bundle bundle) {
        this.mContext = context;
        this.mUser = user;
        this.mBundle = bundle;
        initManagers();
        startEngine();
    }

    /**
     * Each manager is created only on the first call, so PushAlarmManager keeps the context from
     * the first init even after re-initialisation.
     */
    private void initManagers() {
        if (mUserManager == null) {
            mUserManager = UserManager.instance();
        }
        if (mMsgManager == null) {
            mMsgManager = new MsgManager();
        }
        if (mChatRoomManager == null) {
            mChatRoomManager = new ChatRoomManager();
        }
        if (mAlarmManager == null) {
            mAlarmManager = new PushAlarmManager(this, mContext);
        }
        if (mConnectorManager == null) {
            mConnectorManager = new ConnectorManager();
        }
    }

    private void startEngine() {
        // These three singletons are initialised on every call, even when the guard below skips
        // the rest.
        NetworkMonitor.getInstance().init(mContext);
        ConnectionPool.instance().init(mContext);
        WBIMLiveLog.getInstance().initContext(mContext);
        // A null user leaves the client without a provider or engines, and mIsInitialized stays
        // false.
        if (!mIsInitialized && mUser != null) {
            long userId = mUser.getUid();
            mUserManager.setUser(mUser);
            Log.i("DST", "init provider");
            mCurrentProvider = new AuthProvider(mContext, userId);
            mCurrentProvider.setLanguage(
                    mContext.getResources().getConfiguration().locale
                            .toString());
            if (mBundle != null) {
                String wm = mBundle.getString("wm", "");
                String from = mBundle.getString("from", "");
                String authorization = mBundle.getString("authorization", "");
                // The Bundle values go into static Constants fields, so they apply to every user
                // of those fields in the process, not just this client.
                Constants.CURRENT_APP_KEY = mBundle.getString("appkey",
                        "weibo_live_im_appkey");
                Constants.NEED_SSL = mBundle.getBoolean("need_ssl", false);
                Constants.REQUEST_URL = mBundle.getString("request_url", "");
                Constants.REQUEST_PORT = mBundle.getInt("request_port", -1);
                Constants.IS_CHAT_ROOM = mBundle.getBoolean("is_chat_room", false);
                String serverHost = mBundle.getString("im_server_host");
                String userAgent = mBundle.getString("user_agent", "");
                String deviceId = mBundle.getString("device_id", "");
                if (!TextUtils.isEmpty(serverHost)) {
                    PsAddressProvider.IM_SERVER_HOST = serverHost;
                }
                mCurrentProvider.setAuthorization(authorization);
                // A non-empty bundle authorization is used as the token, with token type
                // "authorization"; otherwise the token comes from the user model with an empty
                // type. updateUser makes the same check.
                if (!TextUtils.isEmpty(authorization)) {
                    UXSDKLog.i("authorization not null");
                    mCurrentProvider.setAccessTokenType("authorization");
                    mCurrentProvider.setAccessToken(authorization);
                } else {
                    mCurrentProvider.setAccessTokenType("");
                    mCurrentProvider.setAccessToken(mUser.getAccess_token());
                }
                // Without a bundle device id, the id is taken from Util.getDeviceSerial.
                if (TextUtils.isEmpty(deviceId)) {
                    mCurrentProvider.setGdid(Util.getDeviceSerial(mContext));
                } else {
                    mCurrentProvider.setGdid(deviceId);
                }
                mCurrentProvider.setWm(wm);
                mCurrentProvider.setFrom(from);
                mCurrentProvider.setUserAgent(userAgent);
            }
            // Runs after the Bundle has set CURRENT_APP_KEY, so the heartbeat broadcast action is
            // specific to the app key; without a Bundle it uses whatever key Constants already
            // holds.
            mAlarmManager.registerAlarmReceiver("com.sina.sinalivesdk.action.heartbeat." + Constants.CURRENT_APP_KEY);
            start(userId);
            mIsInitialized = true;
            initLanguage();
        }
    }

    /**
     * Builds a header value of the form "AppSignAuth appkey=...,param=...,sign=...". The param is
     * the URL-encoded string of the current time in seconds, the uid and the valid field, and the
     * sign is its HMAC-SHA1 under the secret key. If signing throws, the sign part is left empty
     * but the header is still returned.
     */
    private String getAuthorization(long uid, String appkey, String secretkey) {
        String param = "";
        String authorization = "";
        String sign = "ts=" + System.currentTimeMillis() / 1000 + "&uid=" + uid + "&valid=" + 300000;
        try {
            param = URLEncoder.encode(sign);
            authorization = new String(HMACSHA1.HmacSHA1Encrypt(param, secretkey));
        } catch (Exception e) {
            e.printStackTrace();
            authorization = "";
        }

        authorization = "AppSignAuth appkey=" + appkey + ",param=" + param + ",sign=" + authorization;

        return authorization;
    }

    /**
     * Steps run only when the uid is positive and differs from mUid; otherwise just startEngines
     * runs. Example: mUid is 0 and uid is 42, so the user has changed. The user prefs, pool and
     * engines are rebuilt, any running engine is stopped, and after 500 ms both engines start.
     */
    private void start(long uid) {
        UXSDKLog.d("service start, uid=" + uid);
        // load sequence =>
        // jobs, prefs, postEngine, pushEngine
        boolean userChanged = (uid > 0 && uid != mUid);
        if (userChanged) {
            this.mUid = uid;
            mUserPrefs = new DMPreferences(this, uid);
        }
        if (userChanged) {
            // Shuts down the old pool before replacing it, so tasks for the previous user are not
            // mixed with new ones in the same executor.
            stopThreadPool();
            startThreadPool();
        }
        if (userChanged) {
            // common preferences
            if (mCommonPrefs == null || mPostEngine == null) {
                initEngines();
            }
            if (mPushEngine == null) {
                mPushEngine = new DMPushEngine(this);
            }
        }
        if (userChanged) {
            // A pause follows only if an engine was actually stopped, giving it time to wind down
            // before startEngines restarts it.
            if (stopEngines()) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    UXSDKLog.e("onReceiveIntent, interrupt exception", e);
                }
            }
        }
        startEngines();
    }

    /**
     * 暴露给外界的接口
     *
     * @param message
     */
    public void putRequest(PostMessage message) {
        // Needs mPushEngine, which exists only after a successful start, so this must follow init
        // with a non-null user.
        mPushEngine.sendAndQueueMessage(message);
    }

    /**
     * 是否是聊天室私有请求
     *
     * @param isChatRoom
     */
    public void setIsChatRoomRequest(boolean isChatRoom) {
        Constants.IS_CHAT_ROOM = isChatRoom;
    }

    /**
     * 设置聊天室请求接口地址
     *
     * @param url
     */
    public void setChatRoomRequestUrl(String url) {
        Constants.REQUEST_URL = url;
    }

    /**
     * 设置聊天室请求端口
     *
     * @param port
     */
    public void setChatRoomPort(int port) {
        Constants.REQUEST_PORT = port;
    }

    /**
     * Stops both engines, removes the heartbeat receiver, cancels the alarms and shuts down the
     * pool; the managers and listener sets are left in place.
     */
    private void stop() {
        mIsInitialized = false;
        if (mPostEngine != null) {
            mPostEngine.stop();
        }
        if (mPushEngine != null) {
            mPushEngine.stop();
        }
        if (mAlarmManager != null) {
            mAlarmManager.unRegisterAlarmReceiver();
            mAlarmManager.cancleAllAlarm();
        }
        stopThreadPool();
        if (getAlarmManager() != null) {
            getAlarmManager().cancleAlarm(3);
        }
    }

    private void initEngines() {
        // Creates both objects together when either is missing; registerListeners runs before the
        // post engine is built, so cm is already set when the engine is built.
        if (mCommonPrefs == null || mPostEngine == null) {
            mCommonPrefs = new DMPreferences(this, mUid);
            registerListeners();
            mPostEngine = new DMPostEngine(this);
        }
    }

    private void startThreadPool() {
        // Fixed size of 14 threads with a bounded queue of 14; when all threads are busy and the
        // queue is full, the default abort policy rejects a further task with
        // RejectedExecutionException.
        mThreadPool = new ThreadPoolExecutor(
                14, 14, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(14));
    }

    private void stopThreadPool() {
        if (mThreadPool != null) {
            // shutdown lets tasks already queued finish while refusing new ones; clearing the
            // field makes getThreadPool return null until startThreadPool runs again.
            mThreadPool.shutdown();
            mThreadPool = null;
        }
    }

    /**
     * Returns true when at least one engine was running and was stopped, which tells start to wait
     * before restarting them.
     */
    private boolean stopEngines() {
        boolean needRetry = false;
        if (mPushEngine.isRunning()) {
            mPushEngine.stop();
            needRetry = true;
        }
        if (mPostEngine.isRunning()) {
            mPostEngine.stop();
            needRetry = true;
        }

        // Alarm 3 is cancelled here, in stop and in stopLiveSdk.
        getAlarmManager().cancleAlarm(3);

        return needRetry;
    }

    private void startEngines() {
        // Each engine is started only if it is not already running, so calling start for an
        // unchanged user leaves running engines alone.
        if (!mPushEngine.isRunning()) {
            mPushEngine.start();
        }
        if (!mPostEngine.isRunning()) {
            mPostEngine.start();
        }
    }

    private void initLanguage() {
        String language = mContext.getResources().getConfiguration().locale.toString();
        if (mCurrentProvider != null) {
            mCurrentProvider.setLanguage(language);
        }
    }

    private void registerListeners() {
        // connectivity service used to query the network status
        cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void addMessageListener(WBIMLiveListener listener) {
        if (listener != null) {
            UXSDKLog.d("addMessageListener messageListenerSet size = " + messageListenerSet.size());
            // Removing before adding makes the set hold the instance just passed, even when an
            // equal one was already stored.
            if (messageListenerSet.contains(listener)) {
                messageListenerSet.remove(listener);
            }
            messageListenerSet.add(listener);
        }
    }

    public void addSingleChatListener(WBIMLiveListener listener) {
        if (listener != null) {
            UXSDKLog.d("addSingleChatListener singleChatListenerSet size = " + singleChatListenerSet.size());
            if (singleChatListenerSet.contains(listener)) {
                singleChatListenerSet.remove(listener);
            }
            singleChatListenerSet.add(listener);
        }
    }

    public void removeMessageListener(WBIMLiveListener listener) {
        if (listener != null && messageListenerSet.contains(listener)) {
            messageListenerSet.remove(listener);
        }
    }

    public void removeSingleChatListener(WBIMLiveListener listener) {
        if (listener != null && singleChatListenerSet.contains(listener)) {
            singleChatListenerSet.remove(listener);
        }
    }

    public void removeGroupChatListener(WBIMLiveListener listener) {
        if (listener != null && groupChatListenerSet.contains(listener)) {
            groupChatListenerSet.remove(listener);
        }
    }

    public void addGroupChatListener(WBIMLiveListener listener) {
        if (listener != null) {
            UXSDKLog.d("addGroupChatListener groupChatListenerSet size = " + groupChatListenerSet.size());
            if (groupChatListenerSet.contains(listener)) {
                groupChatListenerSet.remove(listener);
            }
            groupChatListenerSet.add(listener);
        }
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller affect which listeners are
     * notified.
     */
    public HashSet<WBIMLiveListener> getMessageListenerSet() {
        return messageListenerSet;
    }


    public HashSet<WBIMLiveListener> getSingleChatListenerSet() {
        return singleChatListenerSet;
    }

    public HashSet<WBIMLiveListener> getGroupChatListenerSet() {
        return groupChatListenerSet;
    }

    /**
     * Asks for the active network up to 5 times, sleeping 100 ms after each null result, so a
     * missing network costs about half a second. It returns 1 for mobile, 3 for Wi-Fi and 0 for no
     * network or another type. An interrupt during a sleep is swallowed and polling goes on.
     */
    public int getConnType() {
        NetworkInfo info = null;
        int count = 5;
        while (info == null && count > 0) {
            count--;
            info = cm.getActiveNetworkInfo();
            if (info == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
        if (info == null) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Returns 9 without touching the push engine when there is no user or no positive uid;
     * otherwise it returns the push engine's own result for the bytes.
     */
    public int onMessageCome(byte[] bytes) {
        if (mUser == null) {
            return 9;
        } else if (mUid <= 0) {
            return 9;
        } else {
            return mPushEngine.receivePushData(bytes);
        }
    }

    public void onSwitchUser(Context context, UserModel user, Bundle bundle) {
        // Clearing the flag first lets startEngine's guard pass, so the provider and engines are
        // rebuilt for the new user.
        mIsInitialized = false;
        this.init(context, user, bundle);
    }

    /**
     * Only the uid and, unless bundle authorization is in use, the access token are updated. A
     * provider that uses bundle authorization keeps its token type and token.
     */
    public void updateUser(UserModel user) {
        // Only the user, provider token and uid change here; engines, preferences and mUid are not
        // rebuilt.
        this.mUser = user;
        mUserManager.setUser(mUser);
        if (mCurrentProvider != null) {
            if (mBundle == null || TextUtils.isEmpty(mBundle.getString("authorization", ""))) {
                mCurrentProvider.setAccessToken(mUser.getAccess_token());
            }
            mCurrentProvider.setUid(mUser.getUid());
        }
    }

    /**
     * Tears down the engines and the global connection and network singletons, then clears the
     * user. Because mUid becomes -1, a later init rebuilds everything for any positive uid.
     */
    public void stopLiveSdk() {
        this.stop();
        if (ConnectionPool.instance() != null) {
            ConnectionPool.instance().unregister(mContext);
        }
        if (NetworkMonitor.getInstance() != null) {
            NetworkMonitor.getInstance().unregister();
        }
        if (this.getSingleChatListenerSet() != null) {
            this.getSingleChatListenerSet().clear();
        }
        if (this.getMessageListenerSet() != null) {
            this.getMessageListenerSet().clear();
        }
        if (getAlarmManager() != null) {
            getAlarmManager().cancleAlarm(3);
        }
        mIsInitialized = false;
        mUser = null;
        mUid = -1;
    }

    // Getters

    public SharedPreferences getCommonPrefs() {
        // mCommonPrefs exists only after initEngines has run, and mUserPrefs only after a start
        // with a changed user.
        return this.mCommonPrefs.getPrefs();
    }

    public SharedPreferences getUserPrefs() {
        return this.mUserPrefs.getPrefs();
    }

    public Context getContext() {
        return mContext;
    }

    public DMPostEngine getPostEngine() {
        return mPostEngine;
    }

    public DMPushEngine getPushEngine() {
        return mPushEngine;
    }

    public IAuthProvider getAuthProvider() {
        return mCurrentProvider;
    }

    public ThreadPoolExecutor getThreadPool() {
        return mThreadPool;
    }

    public UserManager getUserManager() {
        return mUserManager;
    }

    public MsgManager getMsgManager() {
        return mMsgManager;
    }

    public ChatRoomManager getChatRoomManager() {
        return mChatRoomManager;
    }

    public PushAlarmManager getAlarmManager() {
        return mAlarmManager;
    }

    public ConnectorManager getConnectorManager() {
        return mConnectorManager;
    }

    public long getUid() {
        // Reads the uid from UserManager, which follows init and updateUser, not from mUid, which
        // only start and stopLiveSdk change.
        return mUserManager.getUid();
    }

    public void setConnListener(WBIMLiveConnListener mConnListener) {
        this.mConnListener = mConnListener;
    }

    public WBIMLiveConnListener getConnListener() {
        return mConnListener;
    }

    public void enableDebugLog(boolean isOpenDebugLog) {
        // Sets a static flag, so debug logging switches for the whole process.
        MyLog.isOpenDebugLog = isOpenDebugLog;
    }

    public WBIMChatMsgListener getChatMsgListener() {
        return chatMsgListener;
    }

    public void setChatMsgListener(WBIMChatMsgListener chatMsgListener) {
        this.chatMsgListener = chatMsgListener;
    }

    public WBIMLiveLogCallBack getLogbackListener() {
        return logbackListener;
    }

    public void setLogbackListener(WBIMLiveLogCallBack logbackListener) {
        this.logbackListener = logbackListener;
    }

    public String getSdkVersion() {
        return "2.0";
    }
}

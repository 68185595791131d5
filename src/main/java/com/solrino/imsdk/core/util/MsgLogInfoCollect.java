/*
 * Keeps per-transaction log records in a map keyed by a tid, and tracks network type changes for
 * those logs. MsgLogInfo is a mutable record that callers fetch and fill field by field.
 * getMsgLogInfoByTid creates a record on first use, and removeMsgLogInfoByTid drops it. The
 * singleton registers a connectivity broadcast receiver when it is built. On each connectivity
 * change, that receiver stores the previous network type and how long it lasted, which
 * getLastNetType and getLastNetTypeTime then report.
 */
package com.solrino.imsdk.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgLogInfoCollect {
    /**
     * Mutable bag of fields describing one send or upload, keyed by tid in the enclosing map. Only
     * getError and getIp rewrite missing values; every other getter returns the raw field.
     */
    public static class MsgLogInfo {
        private int code;
        private String error;
        private long tid;
        private String ip;
        private int msgClass;
        private int socket_reuse;
        private int port;
        private int is_ssl;
        private long chat_id;
        private long local_id;
        private int type;
        private long size;
        private long start;
        private long remainTimes;
        private int retryTimes;
        private String uuid;
        private long id;
        private long socket_alive_time;
        /**
         * Explicitly 0; every other field starts at its Java default (0, false or null).
         */
        private int post_way = 0;
        private boolean resend;
        private long first;
        private long last;

        private String upload_image_id;
        private long upload_image_time;
        private String upload_image_error;
        private String upload_image_code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getError() {
            // A null or empty error reads back as "N/A", so a caller cannot tell "no error set"
            // from an empty one.
            return TextUtils.isEmpty(error) ? "N/A" : error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

        public String getIp() {
            // Same "N/A" substitution as getError, for a null or empty ip.
            return TextUtils.isEmpty(ip) ? "N/A" : ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getSocket_reuse() {
            return socket_reuse;
        }

        public void setSocket_reuse(int socket_reuse) {
            this.socket_reuse = socket_reuse;
        }

        public int getIs_ssl() {
            return is_ssl;
        }

        public void setIs_ssl(int is_ssl) {
            this.is_ssl = is_ssl;
        }

        public long getChat_id() {
            return chat_id;
        }

        public void setChat_id(long chat_id) {
            this.chat_id = chat_id;
        }

        public long getLocal_id() {
            return local_id;
        }

        public void setLocal_id(long local_id) {
            this.local_id = local_id;
        }

        public int getMsgClass() {
            return msgClass;
        }

        public void setMsgClass(int msgClass) {
            this.msgClass = msgClass;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getRemainTimes() {
            return remainTimes;
        }

        public void setRemainTimes(long remainTimes) {
            this.remainTimes = remainTimes;
        }

        public int getRetryTimes() {
            return retryTimes;
        }

        public void setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getSocket_alive_time() {
            return socket_alive_time;
        }

        public void setSocket_alive_time(long socket_alive_time) {
            this.socket_alive_time = socket_alive_time;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public long getFirst() {
            return first;
        }

        public void setFirst(long first) {
            this.first = first;
        }

        public long getLast() {
            return last;
        }

        public void setLast(long last) {
            this.last = last;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public boolean getResend() {
            return resend;
        }

        public void setResend(boolean resend) {
            this.resend = resend;
        }

        public String getUpload_image_id() {
            return upload_image_id;
        }

        public void setUpload_image_id(String upload_image_id) {
            this.upload_image_id = upload_image_id;
        }

        public long getUpload_image_time() {
            return upload_image_time;
        }

        public void setUpload_image_time(long upload_image_time) {
            this.upload_image_time = upload_image_time;
        }

        public String getUpload_image_error() {
            return upload_image_error;
        }

        public void setUpload_image_error(String upload_image_error) {
            this.upload_image_error = upload_image_error;
        }

        public String getUpload_image_code() {
            return upload_image_code;
        }

        public void setUpload_image_code(String upload_image_code) {
            this.upload_image_code = upload_image_code;
        }

        public int getPost_way() {
            return post_way;
        }

        public void setPost_way(int post_way) {
            this.post_way = post_way;
        }
    }

    /**
     * Concurrent map, so records can be fetched and removed from several threads without external
     * locking.
     */
    private Map<Long, MsgLogInfo> mLogInfoMap = new ConcurrentHashMap<Long, MsgLogInfo>();
    private static MsgLogInfoCollect instance;
    /**
     * Holds the application context, not the caller's context, so the singleton does not hold on
     * to an Activity.
     */
    private Context mContext;
    private String mCurrentNetType;
    private String mLastNetType;
    /**
     * Duration of the network type before the latest change, in microseconds; 0 until the first
     * change is received.
     */
    private long mLastNetTypeTime;
    /**
     * nanoTime timestamp of the latest change, or of construction if no change has arrived yet.
     */
    private long mNetTypeChangeTime;

    private MsgLogInfoCollect(Context context) {
        mContext = context.getApplicationContext();
        mCurrentNetType = Util.getNetworkTypeName(mContext);
        mNetTypeChangeTime = System.nanoTime();
        // The receiver stays registered for as long as this singleton exists; nothing in this
        // class unregisters it.
        mContext.registerReceiver(mNetworkChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Synchronized creation; the context matters only on the first call, and later calls ignore
     * it.
     */
    public synchronized static MsgLogInfoCollect getInstance(Context context) {
        if (instance == null) {
            instance = new MsgLogInfoCollect(context);
        }
        return instance;
    }

    public MsgLogInfo getMsgLogInfoByTid(long tid) {
        MsgLogInfo msgLogInfo = null;

        // Get-or-create: an unknown tid gets a fresh record with its tid set and stored. Records
        // stay in the map until removeMsgLogInfoByTid is called with that tid.
        if (mLogInfoMap.containsKey(tid)) {
            msgLogInfo = (MsgLogInfo) mLogInfoMap.get(tid);
        } else {
            msgLogInfo = new MsgLogInfo();
            msgLogInfo.setTid(tid);
            mLogInfoMap.put(tid, msgLogInfo);
        }

        return msgLogInfo;
    }

    public void removeMsgLogInfoByTid(long tid) {
        mLogInfoMap.remove(tid);
    }

    public String getLastNetType() {
        return mLastNetType;
    }

    public long getLastNetTypeTime() {
        return mLastNetTypeTime;
    }

    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The old current type must be saved before the refresh on the next line
                // overwrites it.
                mLastNetType = mCurrentNetType;
                mCurrentNetType = Util.getNetworkTypeName(context);
                // The nanosecond gap divided by 1000 gives microseconds. For example a change
                // 3,000,000,000 ns after the previous one stores 3,000,000.
                mLastNetTypeTime = (System.nanoTime() - mNetTypeChangeTime) / 1000;
                // Reset after the duration is taken, so the next change measures from this moment.
                mNetTypeChangeTime = System.nanoTime();
            }
        }
    };
}

/*
 * Connect step of the push state machine. request() refreshes the server address list from the
 * dispatch service when the cached list has expired, then tries to open a socket to each address
 * in turn and returns an integer code for the outcome. syncConnectAddress sends the dispatch
 * request; its callback stores the addresses, retry count and expiry, then releases a semaphore
 * that request() waits on, so request() blocks its thread until either callback runs. When not in
 * chat-room mode, each step also records its host, port, dispatch result or error in the current
 * link log entry.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.log.LinkLogInfoManager;
import com.solrino.imsdk.core.log.LinkLogInfoManager.LinkLogInfo;
import com.solrino.imsdk.core.manager.DispatchManager;
import com.solrino.imsdk.core.models.DispatchModel;
import com.solrino.imsdk.core.refactor.services.HostInfo;
import com.solrino.imsdk.core.request.DispatchRequest;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.concurrent.Semaphore;

public class PushConnectState implements IPushState{

    public static final String TAG = "PushConnectState";
    private long mLastSyncTime = 0;
    private Semaphore mSignal;
    /**
     * Number of addresses to try, reset to the address count on each successful sync; the empty
     * initial list returns early before this value is used.
     */
    private int mRetryNum = 1;
    private String[] mConnDNS = new String[0];
    private long mExpireTime = 0;
    private DMPushEngine mEngine;
    /**
     * Counts consecutive calls that found no address, shaping the 11/14 return pattern below.
     */
    private int mRetryTimeWhenNoAddress = 0;

    public PushConnectState(DMPushEngine engine) {
        mEngine = engine;
        // With mExpireTime starting at 0, the first request() always syncs, since the current time
        // is at least mLastSyncTime plus 0.
        mLastSyncTime = System.currentTimeMillis();
        mSignal = new Semaphore(0);
    }

    @Override
    public int request() {
        // Expired once now reaches last sync plus expiry; a sync at 10,000 ms with a 60,000 ms
        // expiry syncs again from 70,000 ms.
        if (System.currentTimeMillis() >= (mLastSyncTime + mExpireTime)) {
            UXSDKLog.i("need to syncAddress");
            syncConnectAddress();
            try {
                // Blocks until the dispatch callback releases the permit. The semaphore starts
                // with no permits, so every acquire waits for the sync it started.
                mSignal.acquire();
            } catch (InterruptedException e) {
                // If interrupted, the wait ends without a reply, and the code goes on with
                // whatever addresses are cached.
                e.printStackTrace();
            }
        }
        if (mConnDNS.length <= 0) {
            // With no address, the first five calls return 11 and the sixth returns 14 and resets
            // the counter, so the pattern repeats every six calls.
            if (mRetryTimeWhenNoAddress < 5) {
                mRetryTimeWhenNoAddress++;
                return 11;
            }
            mRetryTimeWhenNoAddress = 0;
            return 14;
        }

        for (int i = 0; i < mRetryNum; i++) {
            try {
                //Connect
                String[] hostPort = mConnDNS[i].split(":");
                if (hostPort.length != 2) {
                    UXSDKLog.e("Address parsing error");
                    throw new Exception("Address parsing error");
                }
                String host = hostPort[0];
                int port = Integer.valueOf(hostPort[1]);
                UXSDKLog.i("Establist Socket: " + host + ":" + port);
                HostInfo hostInfo =  new HostInfo(host, port, 1);
                // With no connection from the engine, no socket is opened, yet the attempt still
                // goes on to return 8.
                PushConnection conn = mEngine.getConnection();
                if (conn != null) {
                    conn.initSocket(hostInfo);
                }

                if (!Constants.IS_CHAT_ROOM) {
                    LinkLogInfo currentLinkLog = LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID);
                    currentLinkLog.setIp(host);
                    currentLinkLog.setPort(port);
                }
                UXSDKLog.i("return connect success");
                return 8;
            }catch(Exception e) {
                if (!Constants.IS_CHAT_ROOM) {
                    LinkLogInfo currentLinkLog = LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID);
                    currentLinkLog.setError_msg(Util.errInfo(e));
                }

                UXSDKLog.e("Socket Connect Failed, retry time = " + mRetryNum + ", i = " + i);
                // Only a failure on the last address returns 5; with three addresses, failures at
                // i=0 and i=1 continue, and a failure at i=2 returns 5.
                if (i >= mRetryNum -1){
                    UXSDKLog.i("return connect failed");
                    return 5;
                }
                continue;
            }
        }
        return 11;
    }

    private void syncConnectAddress() {
        // Asks dispatch for the current room's servers; each callback branch releases the
        // semaphore once, so a single reply, success or error, wakes request().
        DispatchRequest albumsRequest = new DispatchRequest();
        albumsRequest.setRoom_id(Constants.CURRENT_ROOM_ID);

        DispatchManager.instance().sendDispatch(albumsRequest, new WBIMLiveValueCallBack<DispatchModel>() {

            @Override
            public void onError(int code, String desc, String requestId, String result) {
                UXSDKLog.e("syncConnectAddress error, code = " + String.valueOf(code) + ", desc = " + desc);
                // On error the cached addresses, retry count, expiry and mLastSyncTime stay as
                // they were, so the list is still expired and the next request() syncs again.
                mSignal.release();
                if (!Constants.IS_CHAT_ROOM) {
                    LinkLogInfo currentLinkLog = LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID);
                    currentLinkLog.setDispatch_success(false);
                    currentLinkLog.setDispatch_result("code:" + code + ", error_msg:" + desc + ", requestId:" + requestId);
                }
            }

            @Override
            public void onSuccess(DispatchModel result, String data, String requestId) {
                UXSDKLog.i("DSTsyncAddress success:" + result.getServer_address());
                mConnDNS = result.getServer_address();
                mRetryNum = mConnDNS.length;
                // expired_time arrives in seconds, so 300 becomes 300,000 ms.
                mExpireTime = result.getExpired_time() * 1000; //Ms
                mLastSyncTime = System.currentTimeMillis();
                // The fields are written before the release, so the request() woken by acquire
                // sees the new list.
                mSignal.release();
                if (!Constants.IS_CHAT_ROOM) {
                    LinkLogInfo currentLinkLog = LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID);
                    currentLinkLog.setDispatch_success(true);
                    currentLinkLog.setDispatch_result(result.getRaw_data());
                }
            }
        });
    }

}

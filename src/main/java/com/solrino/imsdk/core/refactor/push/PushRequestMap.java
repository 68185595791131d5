/*
 * Tracks in-flight requests by their positive tid and fails each one after its own timeout. add
 * stores a request and restarts the background check if it had stopped; remove and clear take
 * requests out. purgeTimeoutRequest runs on a single-thread executor, scanning the map about once
 * a second and reporting code 2 to each expired request's response helper before removing it. It
 * exits when the map is empty and sets isTimeoutCheckFinished, so the next add starts a new scan.
 * stopRequest clears the map and shuts down the executor, after which remove and clear return
 * early.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushRequestMap {

    private static final String TAG = "PushRequestMap";
    private ConcurrentHashMap<Long, PostData> map = null;
    //发现map为空时就不再进行检查，只有当添加request的时候才启动
    private boolean isTimeoutCheckFinished = false;
    final private int TIMEOUT_CHECK_INTERVAL = 1000;
    private ExecutorService service;

    public PushRequestMap() {
        map = new ConcurrentHashMap<Long, PostData>();
        service = Executors.newSingleThreadExecutor();
        // The first scan starts at once; with an empty map it ends immediately and sets the
        // finished flag, so the first add restarts it.
        startExectors();
    }

    private void startExectors() {
        service.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    purgeTimeoutRequest();
                } catch (Exception e) {
                    UXSDKLog.e("exception : purgeTimeoutRequest()");
                }
            }
        });
    }

    public void stopRequest() {
        if (map != null) {
            map.clear();
            map = null;
        }
        if (service != null) {
            service.shutdown();
            service = null;
        }
    }

    public void add(final PostData data) {
        UXSDKLog.i("add(final PostData data) : " + data.tid);

        PostMessage request = data.getRequest();
        final long requestTid = data.tid;
        // Tids of zero or below are rejected, and since the tid keys the map, a second request
        // with the same tid replaces the first.
        if (requestTid <= 0) {
            throw new IllegalArgumentException();
        }

        map.put(requestTid, data);
        UXSDKLog.d(request.requestInfo() + ", requestTid=" + requestTid + " added to map.");

        // The flag is checked and reset under a lock, so two concurrent adds start only one new
        // scan.
        synchronized (service) {
            if (service == null) {
                return;
            } else if (isTimeoutCheckFinished) {
                UXSDKLog.i("Timeout check need to restart!!");
                isTimeoutCheckFinished = false;
                startExectors();
            }
        }
    }

    public PostData remove(long requestTid) {
        if (map == null) {
            UXSDKLog.e("map == null when remove, return");
            return null;
        }
        UXSDKLog.i("remove(long requestTid) : " + requestTid);
        return map.remove(Long.valueOf(requestTid));
    }

    public void clear() {
        if (map == null) {
            UXSDKLog.e("map == null when clear, return");
            return;
        }
        UXSDKLog.i("clear map");
        map.clear();
    }

    private void purgeTimeoutRequest() {
        if (map == null) {
            UXSDKLog.e("map == null when purgeTimeout, return");
            return;
        }

        long currentTime = System.nanoTime();
        while (!map.isEmpty()) {
            Iterator<Map.Entry<Long, PostData>> it = map.entrySet().iterator();
            while(it.hasNext()){
            	UXSDKLog.i("timeout check cycle start!!");
                long currentTimehere = System.nanoTime();
                Map.Entry<Long, PostData> entry = it.next();
                PostMessage request = entry.getValue().getRequest();
                UXSDKLog.i("message : " + request.requestId());
                // The difference is in nanoseconds, so startTime and timeout must be
                // nanoTime-based: a start of 1e9 ns with a timeout of 5e9 ns expires once the
                // clock passes 6e9 ns.
                if (currentTimehere - request.startTime() > request.timeout()) {
                    UXSDKLog.e("request " + request.requestInfo() + ", requestTid=" + entry.getKey() + " timeout.");
                    request.getResponseHelper().handleResponse(2, null, null, null, request.getHeader().getRequestId());
                    // Removal goes through the iterator, which ConcurrentHashMap allows while
                    // other threads add entries.
                    it.remove();
                }
            }
            try {
                // Passes are one second apart, so a request can outlive its timeout by up to about
                // a second.
                Thread.sleep(TIMEOUT_CHECK_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        isTimeoutCheckFinished = true;
    }

}

/*
 * Polls the server for the state of one PK setup and passes the outcome to the registered
 * callbacks. startPolling stores the pk id and session id, tells listeners that polling began and
 * polls at once. Each poll sends one fetchPkEstablishStatus request, and intermediate answers or
 * failures schedule the next poll after 1000 ms. A generation counter, bumped by startPolling and
 * stopPolling, makes earlier sessions' responses be dropped. After 30 requests without a final
 * answer, the next poll reports a timeout.
 */
package com.solrino.room.manager;

import android.os.Handler;

import com.solrino.base.bean.data.DataPkEstablishStatus;
import com.solrino.base.bean.response.ResponsePkEstablishStatus;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class PkEstablishPollingManager {

    private static PkEstablishPollingManager instance;
    private String TAG = "PkEstablishPollingManager";

    /**
     * The no-argument constructor binds it to the looper of the thread that builds the singleton,
     * so scheduled polls run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The count of requests sent in the current round, compared with 30 before each send.
     */
    private int pollCount = 0;
    /**
     * Each request captures this value. A mismatch when the response arrives means polling was
     * restarted or stopped, so the response is discarded.
     */
    private int generation = 0;
    private long pkId;
    private String sessionId;
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    /**
     * addListener refuses duplicates, and null entries are skipped when notifying.
     */
    private List<PkEstablishCallback> listeners = new ArrayList<>();

    public static PkEstablishPollingManager getInstance() {
        if (instance == null) {
            synchronized (PkEstablishPollingManager.class) {
                if (instance == null) {
                    instance = new PkEstablishPollingManager();
                }
            }
        }
        return instance;
    }

    public void addListener(PkEstablishCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PkEstablishCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void poll() {
        // The 31st poll sends nothing: it clears pending polls, reports onTimeout and zeroes the
        // count. With 1000 ms between polls, this comes at least 30 seconds after the first
        // request.
        if (pollCount >= 30) {
            handler.removeCallbacksAndMessages(null);
            int count = listeners.size();
            for (int index = 0; index < count; index++) {
                PkEstablishCallback back = listeners.get(index);
                if (back != null) {
                    back.onTimeout(pkId);
                }
            }
            AppLog.logLiveCommon(TAG, "queryPkEstablishStatus mPollCount " + pollCount);
            pollCount = 0;
        } else {
            pollCount++;
            AppLog.logLiveCommon(TAG, "pkEstablishRollPolling " + pkId);
            final int requestGeneration = generation;
            ApiRequests.getInstance().fetchPkEstablishStatus(pkId, sessionId, new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    if (requestGeneration != generation) {
                        return;
                    }
                    ResponsePkEstablishStatus respond = (ResponsePkEstablishStatus) data;

                    // An unsuccessful response or missing data schedules nothing, so polling ends
                    // with no listener told.
                    if (respond != null && respond.isSuccess()) {
                        DataPkEstablishStatus pkData = respond.getData();
                        if (pkData != null) {
                            int result = pkData.getResult();
                            // Pending polls are cleared before dispatch, so only results 3 and 6
                            // keep the loop going.
                            handler.removeCallbacksAndMessages(null);
                            final int count = listeners.size();
                            // Results 1 and 4 go to onEstablished, 2 to onResult(pkId, false), 7
                            // to onResult(pkId, true) and 5 to onTimeout. Results 3 and 6 lead to
                            // another poll after 1000 ms, and any other value ends polling
                            // silently.
                            if (result == 1) {
                                for (int index = 0; index < count; index++) {
                                    PkEstablishCallback back = listeners.get(index);
                                    if (back != null) {
                                        back.onEstablished();
                                        pollCount = 0;
                                    }
                                }
                            } else if (result == 2) {
                                for (int index = 0; index < count; index++) {
                                    PkEstablishCallback back = listeners.get(index);
                                    if (back != null) {
                                        back.onResult(pkId, false);
                                        pollCount = 0;
                                    }
                                }
                            } else if (result == 3) {
                                handler.postDelayed(pollRunnable, 1000);
                            } else if (result == 4) {
                                for (int index = 0; index < count; index++) {
                                    PkEstablishCallback back = listeners.get(index);
                                    if (back != null) {
                                        back.onEstablished();
                                        pollCount = 0;
                                    }
                                }
                            } else if (result == 5) {
                                for (int index = 0; index < count; index++) {
                                    PkEstablishCallback back = listeners.get(index);
                                    if (back != null) {
                                        back.onTimeout(pkId);
                                    }
                                }
                            } else if (result == 6) {
                                handler.postDelayed(pollRunnable, 1000);
                            } else if (result == 7) {
                                for (int index = 0; index < count; index++) {
                                    PkEstablishCallback back = listeners.get(index);
                                    if (back != null) {
                                        back.onResult(pkId, true);
                                        pollCount = 0;
                                    }
                                }
                            }
                            AppLog.logLiveCommon(TAG, "queryPkEstablishStatus result " + result);
                        }
                    }
                }

                @Override
                public void failure(Throwable error) {
                    if (requestGeneration != generation) {
                        return;
                    }
                    // A failed request still counts toward the 30 and is retried after 1000 ms, so
                    // repeated failures also end in the timeout.
                    handler.postDelayed(pollRunnable, 1000);
                }
            });
        }
    }

    /**
     * Bumping generation first makes replies to earlier requests be ignored. The count and pending
     * polls are then reset before the new ids are stored. isOther is only passed on to
     * onPollingStarted.
     */
    public void startPolling(long id, String sid, boolean isOther) {
        generation++;
        pollCount = 0;
        handler.removeCallbacksAndMessages(null);
        this.pkId = id;
        this.sessionId = sid;

        final int count = listeners.size();
        for (int index = 0; index < count; index++) {
            PkEstablishCallback back = listeners.get(index);
            if (back != null) {
                back.onPollingStarted(isOther);
            }
        }

        poll();
    }

    /**
     * Cancels any scheduled poll. A request already in flight is ignored when it completes.
     */
    public void stopPolling() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        pollCount = 0;
    }

    /**
     * pkId is the id given to startPolling; the boolean of onResult is true only for server result
     * 7.
     */
    public interface PkEstablishCallback {
        void onResult(long pkId, boolean cancel);

        void onPollingStarted(boolean isOther);

        void onEstablished();

        void onTimeout(long pkId);
    }
}

/*
 * Delivers analytics events from AnalyticsTracker on one background HandlerThread. post and flush
 * only enqueue messages. The worker's handler then either uploads each event at once, or
 * serializes it into EventCache and uploads a batch once the cache reaches the configured limit.
 * In single mode, events whose upload fails are added to a JSON list kept in preferences, and a
 * flush resends that list and deletes it after a successful response. init must run before post or
 * flush, because it creates and starts the worker.
 */
package com.solrino.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.google.gson.Gson;
import com.solrino.analytics.data.CacheEvent;
import com.solrino.analytics.cache.EventCache;
import com.solrino.analytics.data.AnalyticsEvent;
import com.solrino.analytics.data.AnalyticsEventList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 该类为 {@link AnalyticsTracker} 的事件分发类，单例，支持单条上报和批量上报两种方式。
 * 网络请求在一个新的线程中执行，这样对主线程的影响最小。
 */

class EventDispatcher {

    /**
     * Message codes for the handler: 1 is an event to send or cache, and -1 is a flush. They are
     * final fields with constant values, which lets them serve as case labels.
     */
    private final int eventWhat = 1;
    private final int flushWhat = -1;

    private Context context;
    private Gson gson;
    private WorkerThread workerThread;
    private AnalyticsConfig config;


    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only the application context is kept. A null context stays null, and then single-mode
     * flushes and failure saves do nothing. Each call creates and starts a new worker thread.
     */
    public void init(Context context, AnalyticsConfig config) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.config = config;
        this.workerThread = new WorkerThread();
    }

    /**
     * 发送单个埋点事件。
     *
     * @param event 埋点事件
     */

    public void post(AnalyticsEvent event) {
        // Message.obtain takes a message from the pool; the event travels in obj and is cast back
        // in handleMessage.
        Message message = Message.obtain();
        message.obj = event;
        message.what = eventWhat;
        workerThread.enqueue(message);
    }

    /**
     * 执行批量上报操作
     */
    public void flush() {
        Message message = Message.obtain();
        message.what = flushWhat;
        workerThread.enqueue(message);
    }

    //独立线程处理埋点任务队列
    class WorkerThread extends HandlerThread {
        private final Object lock = new Object();
        private Handler handler;

        {
            // The instance initializer runs right after the HandlerThread constructor, so the
            // thread is started and its handler exists before the WorkerThread constructor
            // returns.
            handler = createHandler();
        }

        public WorkerThread(String name, int priority) {
            super(name, priority);
        }

        public WorkerThread() {
            this("com.solrino.analyticsworker", Process.THREAD_PRIORITY_BACKGROUND);
        }

        private Handler createHandler() {
            start();//必须要start
            // getLooper waits until the started thread has prepared its looper, so the handler
            // runs on the worker thread and not on the caller's thread.
            return new WorkerHandler(getLooper());// 交给子线程的Looper去处理
        }

        public void enqueue(Message message) {
            synchronized (lock) {
                // The message is dropped when the thread has ended. The same lock also guards the
                // saved failure list.
                if (handler != null && isAlive()) {
                    handler.sendMessage(message);
                }
            }
        }

        class WorkerHandler extends Handler {

            private final String storageKey = "key_failure_events";
            /**
             * Events of the batch currently being uploaded; while this list is not empty,
             * flushCache skips new uploads.
             */
            private List<CacheEvent> cachedEvents = new ArrayList<>();
            /**
             * In-memory copy of the failed-event list kept in preferences, loaded from storage on
             * the first save.
             */
            private AnalyticsEventList failedEvents;

            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case eventWhat://上报单条/缓存批量事件
                        // The mode is read when the message is handled, not when it was posted.
                        if (config.getUploadMode() == AnalyticsConfig.MODE_SINGLE) {
                            sendSingle((AnalyticsEvent) msg.obj);
                        } else {
                            CacheEvent event = new CacheEvent();
                            AnalyticsEvent analyticsEvent = (AnalyticsEvent) msg.obj;
                            if (gson == null) {
                                gson = new Gson();
                            }
                            // Batch events are stored as JSON with a timestamp and parsed back in
                            // flushCache. With the default limit of 10, the tenth cached event
                            // calls flushCache, which asks the cache for 10 events.
                            event.setData(gson.toJson(analyticsEvent));
                            event.setTime(System.currentTimeMillis());
                            EventCache.add(event);

                            if (EventCache.size() >= config.getCacheLimit()) {
                                flushCache();//达到批量数量，执行批量上报
                            }
                        }
                        break;

                    case flushWhat://单条模式重发本地保存的失败事件，批量模式上报缓存事件
                        if (config.getUploadMode() == AnalyticsConfig.MODE_SINGLE) {
                            // Without a context the saved failures cannot be read, so the flush
                            // does nothing.
                            if (context == null) {
                                return;
                            }
                            //flush 之后先检查本地有无失败上报的单条数据，有则拿出来进行网络请求，如果处理成功，就清除此批量数据文件。
                            String failureEvents = (String) PrefsHelper.getValue(context, storageKey, "");

                            if (gson == null) {
                                gson = new Gson();
                            }

                            // The null check covers an absent or empty stored value. cleared=true
                            // marks the list as a resend, so a failed resend is not saved a second
                            // time.
                            AnalyticsEventList analyticsEventList = gson.fromJson(failureEvents, AnalyticsEventList.class);
                            //请求
                            if (analyticsEventList != null) {
                                sendEvents(analyticsEventList, true);
                            }
                        } else {    //批量上报缓存的事件
                            flushCache();
                        }
                        break;

                    default:
                        break;

                }
            }

            private void flushCache() {
                //上一批事件尚未处理完时不执行本次
                if (cachedEvents.size() == 0) {
                    // The events stay in EventCache until the upload completes; cachedEvents only
                    // records which ones belong to this batch.
                    List<CacheEvent> list = EventCache.fetch(config.getCacheLimit());
                    cachedEvents.addAll(list);

                    if (gson == null) {
                        gson = new Gson();
                    }
                    //解析数据
                    List<AnalyticsEvent> analyticsEvents = new ArrayList<>();
                    for (CacheEvent event : cachedEvents) {
                        AnalyticsEvent analyticsEvent = gson.fromJson(event.getData(), AnalyticsEvent.class);
                        analyticsEvents.add(analyticsEvent);
                    }

                    AnalyticsEventList analyticsEventList = new AnalyticsEventList();
                    analyticsEventList.setEvents(analyticsEvents);

                    //网络请求
                    AnalyticsRequests.getInstance()
                            .uploadEvents(analyticsEventList, new ResponseCallback<ResponseNoData>() {
                                @Override
                                public void completed(ResponseNoData responseNoData) {
                                    // completed removes every event of the batch from EventCache
                                    // and then from cachedEvents, whatever the response content,
                                    // which empties the list so that the next flushCache can
                                    // start. On failure only the list is cleared, so the events
                                    // remain for a later flushCache.
                                    clearCachedEvents(responseNoData);
                                }

                                @Override
                                public void failure(Throwable tr) {
                                    //只清空本批记录，事件仍留在缓存中
                                    cachedEvents.clear();
                                }

                                public void clearCachedEvents(ResponseNoData responseNoData) {
                                    //删除已上报的事件
                                    for (Iterator<CacheEvent> iterator = cachedEvents.iterator(); iterator.hasNext();) {
                                        EventCache.remove(iterator.next());
                                        iterator.remove();
                                    }
                                }
                    });
                }
            }

            private void sendSingle(AnalyticsEvent analyticsEvent) {
                // A single event is wrapped in a one-element list so that both modes use the same
                // upload call; cleared=false means a failure is saved for a later flush.
                AnalyticsEventList analyticsEventList = new AnalyticsEventList();
                analyticsEventList.getEvents().add(analyticsEvent);

                sendEvents(analyticsEventList, false);
            }

            //发送(处理结果)
            private void sendEvents(final AnalyticsEventList analyticsEventList, final boolean cleared) {
                if (analyticsEventList == null || analyticsEventList.isEmpty()) {
                    return;
                }
                // A new event (cleared false) is saved on a failure or on a response that is not a
                // success. A resend (cleared true) clears the saved list on success and stays in
                // storage otherwise.
                AnalyticsRequests.getInstance()
                        .uploadEvents(analyticsEventList, new ResponseCallback<ResponseNoData>() {
                                    @Override
                                    public void completed(ResponseNoData responseNoData) {
                                        handleResult(responseNoData);
                                    }

                                    @Override
                                    public void failure(Throwable tr) {
                                        // A failed resend is already in the saved list.
                                        if (!cleared) {
                                            saveFailedEvents(analyticsEventList);
                                        }
                                    }

                                    @Override
                                    public boolean isDealErrorCode(int code, String message) {
                                        return true;
                                    }

                                    public void handleResult(ResponseNoData responseNoData) {
                                        if (responseNoData != null && responseNoData.isSuccess()) {
                                            if (cleared) {
                                                //接口对了就删除之前缓存所有未上报的事件
                                                clearFailedEvents();
                                            }
                                        } else if (!cleared) {
                                            saveFailedEvents(analyticsEventList);
                                        }
                                    }
                                }
                        );
            }

            private void clearFailedEvents() {
                // Holds the worker lock so that clearing and saving do not interleave. Both the
                // memory copy and the preference entry are emptied; without a context only the
                // memory copy is cleared.
                synchronized (lock) {
                    if (failedEvents != null) {
                        failedEvents.clear();
                    }

                    if (context == null) {
                        return;
                    }

                    PrefsHelper.removeValue(context, storageKey);
                }
            }

            private void saveFailedEvents(AnalyticsEventList analyticsEventList) {
                if (analyticsEventList == null || analyticsEventList.isEmpty()) {
                    return;
                }

                if (context == null) {
                    return;
                }

                synchronized (lock) {
                    if (gson == null) {
                        gson = new Gson();
                    }
                    if (failedEvents == null) {
                        // Starts from the stored copy, so failures saved by an earlier run are kept.
                        failedEvents = gson.fromJson((String) PrefsHelper.getValue(context, storageKey, ""), AnalyticsEventList.class);
                    }
                    // A missing or empty stored value gives null, so an empty list is started
                    // instead.
                    if (failedEvents == null) {
                        failedEvents = new AnalyticsEventList();
                    }

                    failedEvents.getEvents().addAll(analyticsEventList.getEvents());
                    // The whole list is written back each time, so storage holds every failure
                    // saved since the last clear; for example, two failed events and then one more
                    // give three stored events.
                    PrefsHelper.putValue(context, storageKey, gson.toJson(failedEvents));
                }
            }
        }
    }

    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call; the tracker's constructor then calls init on it.
         */
        private static EventDispatcher instance = new EventDispatcher();
    }
}

/*
 * Merges consecutive buffering events for one video URL into a single "playBlock" record and adds
 * a copy of it to LogReportManager when the block ends. beginBlock, executeBlock and endBlock only
 * post messages. A handler bound to the ReportLooperHolder worker looper runs them in the order
 * they were sent, so currentBlock is touched only on that thread. A begin opens a record, each
 * execute adds one to the count plus the current network type, and an end hands over a copy and
 * clears the state.
 */
package com.solrino.video.blocklog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.gsylibrarysource.utils.NetworkUtils;
import com.solrino.video.report.ReportLooperHolder;

/**
 * 负责处理缓冲事件
 *
 */
public class VideoBlockEventLogPolicy implements BlockEventSink<DataLogcenterM> {

    /**
     * 视频播放缓冲事件
     */
    public static final String EVENT_NAME_PLAY_BLOCK = "playBlock";

    public static final String VALUE_ONE = "1";

    private ReportLooperHolder looperHolder = ReportLooperHolder.getInstance();

    /**
     * 将事件切换到工作线程中按顺序处理
     */
    class EventHandler extends Handler {
        public EventHandler() {
        }

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes other than the three below are ignored.
            switch (msg.what) {
                case MSG_BEGIN:
                    handleBeginTransaction((DataLogcenterM) msg.obj);
                    break;
                case MSG_EXECUTE:
                    handleExecuteEvent((DataLogcenterM) msg.obj);
                    break;
                case MSG_END:
                    handleEndTransaction();
                    break;
            }
        }
    }

    private static final int MSG_BEGIN = 1;
    private static final int MSG_EXECUTE = 2;
    private static final int MSG_END = 3;

    private static final String TAG = "VideoBlockEventLogPolicy";

    private volatile boolean inTransaction = false;

    private EventHandler eventHandler;

    private DataLogcenterM currentBlock;

    public VideoBlockEventLogPolicy() {

        eventHandler = new EventHandler(looperHolder.workerThread.getLooper());

    }

    @Override
    public void beginBlock(DataLogcenterM event) {
        Message message = eventHandler.obtainMessage();
        message.what = MSG_BEGIN;
        message.obj = event;
        eventHandler.sendMessage(message);
    }

    private void handleBeginTransaction(DataLogcenterM event) {
        AppLog.logLiveCommon(TAG, "handleBeginTransaction  mIsInTransaction = " + inTransaction);
        // A begin while a block is still open first flushes that block, so it is reported rather
        // than lost.
        if (inTransaction) {
            handleEndTransaction();
        }
        inTransaction = true;
        createTransaction(event);
    }

    @Override
    public void executeBlock(DataLogcenterM event) {
        Message message = eventHandler.obtainMessage();
        message.what = MSG_EXECUTE;
        message.obj = event;
        eventHandler.sendMessage(message);
    }

    private void handleExecuteEvent(DataLogcenterM event) {
        // Events that arrive before a begin or after an end are dropped.
        if (event == null || !inTransaction) {
            return;
        }
        if (currentBlock == null) {
            return;
        }
        String url = currentBlock.getVideoUrl();
        String eventUrl = event.getVideoUrl();
        if (TextUtils.isEmpty(eventUrl)) {
            return;
        }
        // A record with no URL, or with a different URL, is cleared before counting, so its
        // earlier count and network types are dropped without a report, and this event starts a
        // fresh count of 1.
        if (TextUtils.isEmpty(url)) {
            resetTransaction();
            accumulateBlock(event);
        } else if (url.equals(eventUrl)) {
            accumulateBlock(event);
        } else {
            resetTransaction();
            accumulateBlock(event);
        }

        AppLog.logLiveCommon(TAG, "handleExecuteEvent");
    }

    @Override
    public void endBlock() {
        eventHandler.sendEmptyMessage(MSG_END);
    }

    private void handleEndTransaction() {
        if (!inTransaction) {
            return;
        }

        if(currentBlock != null) {
            // A copy is handed over, so later changes to currentBlock cannot alter the queued log.
            LogReportManager.getInstance().addLog(LogEventFactory.copyEvent(currentBlock));
            AppLog.logLiveCommon(TAG, "handleEndTransaction" + " url = " + currentBlock.getVideoUrl());
        }
        currentBlock = null;
        inTransaction = false;
    }

    private void createTransaction(DataLogcenterM event) {
        currentBlock = new DataLogcenterM();
        currentBlock.setName(EVENT_NAME_PLAY_BLOCK);
        currentBlock.setCount(0);
        // The type comes only from the begin event; resetTransaction leaves it as it is.
        if (event != null) {
            currentBlock.setVideoUrl(event.getVideoUrl());
            currentBlock.setType(event.getType());
        }
    }

    private void accumulateBlock(DataLogcenterM event) {
        currentBlock.setBlockReason(event.getBlockReason());
        currentBlock.setVideoUrl(event.getVideoUrl());
        Integer oneEventCount = currentBlock.getCount();
        // The count starts at 0 from createTransaction or a reset, and null is treated like 0, so
        // the first event makes it 1.
        if (oneEventCount == null) {
            currentBlock.setCount(1);
        } else {
            currentBlock.setCount(oneEventCount + 1);
        }

        String result = currentBlock.getResult();
        String networkResult = NetworkUtils.getNetworkTypeName(AppManager.getInstance().getContext());

        // One network type name is added per event, joined by commas; e.g. names A, A, B give
        // "A,A,B".
        if (TextUtils.isEmpty(result)) {
            currentBlock.setResult(networkResult);
        } else {
            currentBlock.setResult(result + "," + networkResult);
        }
    }

    /**
     * Keeps the record object with its name and type, but wipes the URL, count, result and reason.
     */
    private void resetTransaction() {
        currentBlock.setVideoUrl(null);
        currentBlock.setCount(0);
        currentBlock.setResult(null);
        currentBlock.setBlockReason(null);
    }


}

/*
 * Tracks a group of SingleDownloadTask objects and polls them once a second on the main thread
 * with a self-rescheduling runnable. It sends per-task progress, one complete or fail callback per
 * task, and total progress. Once nothing is running it sends a single total completion and clears
 * its lists. Polling starts only when startDispatchProgress is called. downloadTasks is a
 * CopyOnWriteArrayList, so tasks may be added or replaced while a tick iterates. Subclasses share
 * the protected handler, lists and isAllTaskFinish flag.
 */
package com.solrino.virtualimage.download;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiDownloadTask {

    /**
     * One static handler for all instances, bound to the main looper in the static block, so every
     * poll runs on the UI thread.
     */
    protected static Handler mainHandler;
    protected CopyOnWriteArrayList<SingleDownloadTask> downloadTasks;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
    private String TAG  = getClass().getSimpleName()+System.currentTimeMillis();
    //下载成功的列表
    protected  ArrayList<SingleDownloadTask> downloadSuccessList = new ArrayList<>();
    //下载失败的列表
    protected  ArrayList<SingleDownloadTask> downloadFailList = new ArrayList<>();
    /**
     * Set true after the first total-completion callback; clearAllTask leaves it unchanged.
     */
    protected boolean isAllTaskFinish = false;
    private MultiDownloadListener multiDownloadListener;

    public MultiDownloadTask(MultiDownloadListener listener, SingleDownloadTask downloadTask) {
        downloadTasks = new CopyOnWriteArrayList<>();
        downloadTasks.add(downloadTask);
        multiDownloadListener = listener;
    }

    /**
     * The given list is copied into a new CopyOnWriteArrayList, so later changes to the caller's
     * list do not affect polling.
     */
    public MultiDownloadTask(MultiDownloadListener listener, List<SingleDownloadTask> tasks) {
        downloadTasks = new CopyOnWriteArrayList<>(tasks);
        multiDownloadListener = listener;
    }

    /**
     * Each call posts a new runnable, and each runnable reposts itself, so repeated calls start
     * parallel chains.
     */
    public void startDispatchProgress() {
        if (mainHandler != null) {
            mainHandler.postDelayed(new DispatchProgressRunnable(), 1000);
        }
    }

    /**
     * remove uses equals and drops the first match, then the task is appended, so a replaced task
     * moves to the end, e.g. [a,b,c] with b gives [a,c,b].
     */
    public void replaceExistTask(SingleDownloadTask task) {
        if(downloadTasks.contains(task)){
            downloadTasks.remove(task);
        }
        downloadTasks.add(task);
    }

    /**
     * Returns the live list, not a copy.
     */
    public CopyOnWriteArrayList<SingleDownloadTask> getDownloadTasks(){
        return downloadTasks;
    }

    public void clearAllTask() {
        if(downloadTasks != null){
            downloadTasks.clear();
        }
        if(downloadSuccessList != null){
            downloadSuccessList.clear();
        }
        if(downloadFailList != null){
            downloadFailList.clear();
        }
    }

    /**
     * 下载进度通知
     */
    private class DispatchProgressRunnable extends TimerTask {

        DispatchProgressRunnable() {

        }

        @Override
        public void run() {
            // An empty list ends the chain without any callback.
            if (downloadTasks.size() == 0) {
                return;
            }
            long totalReadedBytes = 0;
            long totalBytes = 0;
            boolean hasRunning = false;
            for (SingleDownloadTask downloadTask : downloadTasks) {
                // Sums bytes over every task, finished ones included.
                totalReadedBytes += downloadTask.getTotalReadedBytes();
                totalBytes += downloadTask.getTotalBytes();
                int status = downloadTask.getStatus();
                switch (status) {
                    // Statuses 0 and 1 count as running and keep polling alive.
                    case 0:
                    case 1:
                        hasRunning = true;
                        if (multiDownloadListener != null) {
                            multiDownloadListener.onSingleTaskProgressChanged(downloadTask, downloadTask.getTotalReadedBytes(), downloadTask.getTotalBytes());
                        }
                        break;
                    case 2:
                        // The status stays 2 on later ticks, so the contains check keeps the
                        // complete callback to one per task.
                        if (!downloadSuccessList.contains(downloadTask)) {
                            //任务下载成功
                            downloadSuccessList.add(downloadTask);
                            if (multiDownloadListener != null) {
                                multiDownloadListener.onSingleTaskDownloadComplete(downloadTask);
                            }
                        }
                        break;
                    case 3:
                        if (!downloadFailList.contains(downloadTask)) {
                            //任务下载失败
                            downloadFailList.add(downloadTask);
                            if (multiDownloadListener != null) {
                                multiDownloadListener.onSingleTaskDownloadFail(downloadTask, downloadTask.getErrorMsg());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Only here is the next tick posted; the else branch lets the chain end.
            if (hasRunning) {
                if (multiDownloadListener != null) {
                    multiDownloadListener.onTotalTaskProgressChanged(totalReadedBytes, totalBytes);
                }
                // Polling stops once nothing is running. clearAllTask then empties the internal
                // lists; the listener receives copies of them.
                startDispatchProgress();
            } else {
                // Fires only once per instance.
                if(!isAllTaskFinish){
                    //下载任务已经完成了，会走进来一下
                    if (multiDownloadListener != null) {
                        multiDownloadListener.onTotalTaskDownloadComplete(new ArrayList<>(downloadSuccessList), new ArrayList<>(downloadFailList));
                    }
                    isAllTaskFinish = true;
                }
                //移除所有任务
                clearAllTask();
            }
        }
    }

}

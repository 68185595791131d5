/*
 * Polls a group of face-resource tasks on the main thread once a second. It reports each task's
 * download and unzip transitions to a FaceResLoadListener once each, and total progress while any
 * download runs. When no download and no unzip is pending, it sends a final unzip result and
 * clears every list. The override of startDispatchProgress schedules this class's runnable instead
 * of the base one. Every entry in downloadTasks is cast to SingleFaceResDownloadTask, so only that
 * type may be added, or a tick throws ClassCastException.
 */
package com.solrino.virtualimage.download;

import com.solrino.base.R;
import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个人脸捏脸的表情包缓存包下载任务
 */
public class FaceResDownloadTask extends MultiDownloadTask {

    private String TAG  = getClass().getSimpleName();
    /**
     * These record tasks already reported, so each unzip callback fires once per task;
     * clearAllTask resets them.
     */
    ArrayList<SingleFaceResDownloadTask> unzipSuccessList = new ArrayList<>();
    ArrayList<SingleFaceResDownloadTask> unzipFailList = new ArrayList<>();
    /**
     * Same object given to super, kept under its subtype so the unzip callbacks can be reached.
     */
    private FaceResLoadListener faceResLoadListener;

    public FaceResDownloadTask(FaceResLoadListener listener, SingleDownloadTask downloadTask) {
        super(listener,downloadTask);
        faceResLoadListener = listener;
    }

    public FaceResDownloadTask(FaceResLoadListener listener, List<SingleDownloadTask> tasks) {
        super(listener, tasks);
        faceResLoadListener = listener;
    }

    @Override
    public void startDispatchProgress() {
        if (mainHandler != null) {
            mainHandler.postDelayed(new DispatchProgressRunnable(), 1000);
        }
    }

    @Override
    public void clearAllTask() {
        // Logs the task count before super empties the list, then also clears the unzip record
        // lists.
        AppLog.logVirtualCharacter(TAG,"任务个数="+downloadTasks.size()+" clearAllTask");
        super.clearAllTask();
        if(unzipSuccessList != null){
            unzipSuccessList.clear();
        }
        if(unzipFailList != null){
            unzipFailList.clear();
        }
    }

    /**
     * 下载进度通知
     */
    private class DispatchProgressRunnable implements Runnable {

        DispatchProgressRunnable() {

        }

        @Override
        public void run() {
            // An empty task list, e.g. after clearAllTask, ends the chain without any callback.
            if (downloadTasks.size() == 0) {
                return;
            }
            long totalReadedBytes = 0;
            long totalBytes = 0;
            boolean hasRunning = false;
            boolean hasUnziping = false;
            for (SingleDownloadTask task : downloadTasks) {
                SingleFaceResDownloadTask downloadTask = (SingleFaceResDownloadTask)task;
                totalReadedBytes += downloadTask.getTotalReadedBytes();
                totalBytes += downloadTask.getTotalBytes();
                int status = downloadTask.getStatus();
                switch (status) {
                    // Statuses 0 and 1 both count as still downloading, and per-task progress is
                    // sent on every tick.
                    case 0:
                    case 1:
                        hasRunning = true;
                        if (faceResLoadListener != null) {
                            faceResLoadListener.onSingleTaskProgressChanged(downloadTask, downloadTask.getTotalReadedBytes(), downloadTask.getTotalBytes());
                        }
                        break;
                    case 2:
                        // The status stays 2 on later ticks, so the contains check keeps the
                        // complete callback to one per task.
                        if (!downloadSuccessList.contains(downloadTask)) {
                            //任务下载成功
                            downloadSuccessList.add(downloadTask);
                            if (faceResLoadListener != null) {
                                faceResLoadListener.onSingleTaskDownloadComplete(downloadTask);
                            }
                        }
                        break;
                    case 3:
                        if (!downloadFailList.contains(downloadTask)) {
                            //任务下载失败
                            downloadFailList.add(downloadTask);
                            if (faceResLoadListener != null) {
                                faceResLoadListener.onSingleTaskDownloadFail(downloadTask, downloadTask.getErrorMsg());
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Unzip status is checked for every task independently of its download status in
                // the same tick.
                status = downloadTask.getUnzipStatus();
                switch (status){
                    // Unzip statuses 10 and 11 keep polling alive even after all downloads have
                    // stopped.
                    case 10://解压空闲
                    case 11://解压中
                        hasUnziping = true;
                        break;
                    case 12://解压成功
                        if(!unzipSuccessList.contains(downloadTask)){
                            //任务解压成功
                            unzipSuccessList.add(downloadTask);
                            if (faceResLoadListener != null) {
                                faceResLoadListener.onSingleTaskUnzipSuccess(downloadTask);
                            }
                        }
                        break;
                    case 13://解压失败
                        if(!unzipFailList.contains(downloadTask)){
                            //任务解压失败
                            unzipFailList.add(downloadTask);
                            if (faceResLoadListener != null) {
                                faceResLoadListener.onSingleTaskUnzipFail(downloadTask,downloadTask.getUnzipErrorMsg());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Totals include finished tasks, e.g. tasks at 40/100 and 100/100 report 140/200.
            if (hasRunning) {
                if (faceResLoadListener != null) {
                    faceResLoadListener.onTotalTaskProgressChanged(totalReadedBytes, totalBytes);
                }
            } else {
                // Fires once per instance; downloads can finish while unzips are still pending, so
                // this callback may come several ticks before onTotalTaskUnzipResult. The listener
                // receives copies, unaffected by the later clear.
                if (!isAllTaskFinish) {
                    //下载任务已经完成了，会走进来一下
                    AppLog.logVirtualCharacter(TAG,"所有任务下载完成：downloadSuccessList大小="+downloadSuccessList.size()+"   downloadFailList大小"+downloadFailList.size());
                    if (faceResLoadListener != null) {
                        faceResLoadListener.onTotalTaskDownloadComplete(new ArrayList<>(downloadSuccessList), new ArrayList<>(downloadFailList));
                    }
                    isAllTaskFinish = true;
                }
            }
            // Both flags false means every task has stopped downloading and its unzip status is
            // neither 10 nor 11.
            if(!hasRunning && !hasUnziping){
                //所有任务下载完成，并且所有任务解压完成,移除所有任务
                AppLog.logVirtualCharacter(TAG,"所有任务下载解压完成");
                if (faceResLoadListener != null) {
                    AppLog.logVirtualCharacter(TAG,"所有任务下载完成回调：unzipSuccessList大小="+unzipSuccessList.size()+"   unzipFailList大小"+unzipFailList.size());
                    faceResLoadListener.onTotalTaskUnzipResult(new ArrayList<>(unzipSuccessList), new ArrayList<>(unzipFailList));
                    // At most one toast is shown, and only when some failed task's error message
                    // contains "connection abort"; it is skipped entirely when the listener is
                    // null.
                    if (downloadFailList != null
                            && downloadFailList.size() > 0) {
                        for (SingleDownloadTask singleDownloadTask : downloadFailList) {
                            if (singleDownloadTask.getErrorMsg() != null
                                    && singleDownloadTask.getErrorMsg().contains("connection abort")) {
                                ToastUtils.showToast(AppManager.getInstance().getContext().getString(R.string.publish_live_net_disconnect));
                                break;
                            }
                        }
                    }
                }
                // Emptying downloadTasks here is what ends polling, since no repost is made on
                // this path.
                clearAllTask();
            }else{
                // Any download or unzip still pending schedules the next tick one second later.
                startDispatchProgress();
            }
        }
    }

}

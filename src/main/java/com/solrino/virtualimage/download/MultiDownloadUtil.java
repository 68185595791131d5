/*
 * Runs resource downloads on one shared thread pool and keeps a list of the tasks still in flight.
 * download() registers this object as the listener of each SingleDownloadTask in a
 * MultiDownloadTask. It also registers itself as the unzip listener of each
 * SingleFaceResDownloadTask, and it submits only the tasks whose tag is not already listed. Plain
 * SingleDownloadTask instances leave the list through the download callbacks, and the others leave
 * through complete(). While copying, each task calls shouldInterruptDownload, which stops it when
 * free storage falls below 50 MB.
 */
package com.solrino.virtualimage.download;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 多任务下载
 * 支持多个资源下载
 */

public class MultiDownloadUtil implements SingleDownloadListener, SingleFaceResDownloadTask.UnZipListener {
    /**
     * Created lazily by getInstance under the class lock, so every caller shares one tasks list.
     */
    private static MultiDownloadUtil downloadManager;
    private String TAG = getClass().getSimpleName();
    /**
     * Tasks submitted and not yet removed. contains and indexOf match by
     * SingleDownloadTask.equals, that is, by tag.
     */
    private CopyOnWriteArrayList<SingleDownloadTask> tasks;

    /**
     * 获得当前CPU的核心数
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 设置线程池的核心线程数2-4之间,但是取决于CPU核数
     */
    private static final int corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * 设置线程池的最大线程数为 CPU核数 * 2 + 1
     */
    private static final int maximumPoolSize = CPU_COUNT * 2 + 1;

    /**
     * 设置线程池中非核心线程空闲的存活时间大概为300ms
     */
    private static final int keepAliveTime = 300;
    /**
     * Static and shared by all callers. shutdown() sets it to null, and the next download builds a
     * new pool.
     */
    static ThreadPoolExecutor mExecutor;

    public static synchronized MultiDownloadUtil getInstance() {
        if (downloadManager == null) {
            downloadManager = new MultiDownloadUtil();
        }
        return downloadManager;
    }

    private MultiDownloadUtil() {
        tasks = new CopyOnWriteArrayList<>();

    }

    private void initThreadPoolExecutor() {
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            synchronized (MultiDownloadUtil.class) {
                if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
                    // This queue has no capacity limit, so ThreadPoolExecutor does not start
                    // threads beyond corePoolSize, because it adds extra threads only when the
                    // queue refuses a task.
                    LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<Runnable>();
                    ThreadFactory defaultThreadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardOldestPolicy();
                    mExecutor = new ThreadPoolExecutor(corePoolSize,
                            maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
                            linkedBlockingDeque, defaultThreadFactory, handler);
                    // Core threads also end after 300 ms idle, so an idle pool holds no threads.
                    mExecutor.allowCoreThreadTimeOut(true);

                }
            }

        }
    }

    public synchronized void download(MultiDownloadTask task) {
        if (task == null) {
            return;
        }
        initThreadPoolExecutor();
        for (SingleDownloadTask singleTask : task.getDownloadTasks()) {
            if (singleTask.getClass().equals(SingleFaceResDownloadTask.class)) {
                ((SingleFaceResDownloadTask) singleTask).setUnZipListener(this);
            }
            // A second request for a tag already listed starts no new download; the running
            // instance is handed to the MultiDownloadTask instead.
            if (tasks.contains(singleTask)) {
                // 任务已在执行，沿用已存在的任务
                if (task != null) {
                    task.replaceExistTask(tasks.get(tasks.indexOf(singleTask)));
                }
            } else {
                tasks.add(singleTask);
                singleTask.setDownloadListener(this);
                mExecutor.execute(singleTask);
            }
        }
        AppLog.logVirtualCharacter(TAG, "下载,任务数大小" + tasks.size());
        // Called only after every subtask has been scheduled or matched to a running one.
        task.startDispatchProgress();
    }

    @Override
    public synchronized void onDownloadCompleted(SingleDownloadTask task, String mDownloadUrl, String mDesPath) {
        // Exact class match: a SingleFaceResDownloadTask stays listed here and is removed only in
        // complete().
        if (task.getClass().equals(SingleDownloadTask.class)) {
            tasks.remove(task);
        }
    }

    @Override
    public synchronized void onDownloadError(SingleDownloadTask task, int errorCode, String errorMsg) {
        if (task.getClass().equals(SingleDownloadTask.class)) {
            tasks.remove(task);
        }
    }

    @Override
    public boolean shouldInterruptDownload(long totalBytes) {
        return getExternalStorageAvailableSize();
    }

    @Override
    public void onStartDownload(SingleDownloadTask task, long totalBytes) {

    }

    @Override
    public void onProgressChanged(SingleDownloadTask task, long readedBytes, long totalBytes) {
    }

    /**
     * 存储空间不足（或不可用）时返回 true
     */
    private boolean getExternalStorageAvailableSize() {

        // The path only decides whether storage is usable. If external storage is neither mounted
        // nor non-removable, the path is empty and the method returns true.
        String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable() ?
                AppManager.getInstance().getContext().getExternalCacheDir().getPath()
                : "";

        if (!TextUtils.isEmpty(path)) {
            File f = StoragePaths.getExternalStorageRootFile();
            StatFs fsForSDCard = new StatFs(f.getPath());
            long blockSizeLong;
            long blockSize;
            long fileSize;
            // Example: 4096-byte blocks with 12800 available give 52,428,800 bytes, which is not
            // below the limit, so the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSizeLong = fsForSDCard.getBlockSizeLong();
                fileSize = blockSizeLong * fsForSDCard.getAvailableBlocks();
            } else {
                blockSize = fsForSDCard.getBlockSize();
                fileSize = blockSize * fsForSDCard.getAvailableBlocks();
            }
            if (fileSize < 52428800L) {//小于50M不能下载
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * ThreadPoolExecutor.shutdown still runs queued tasks, and nulling the field makes the next
     * download build a fresh pool.
     */
    public void shutdown() {
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        mExecutor = null;
    }

    @Override
    public synchronized void complete(SingleDownloadTask task) {
        AppLog.logVirtualCharacter(TAG, "下载解压任务完成 = " + task.toString());
        if (tasks != null) {
            boolean status = tasks.remove(task);
            AppLog.logVirtualCharacter(TAG, "complete result=" + status + "  剩余任务数量 " + tasks.size());
        }
    }
}

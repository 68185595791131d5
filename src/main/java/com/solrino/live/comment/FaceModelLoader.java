/*
 * Fetches a list from TalkerQaService, takes its first item, records that item's user id, and
 * downloads the face model at the item's protocol URL through FaceResUtil. The download callbacks
 * become a 0–100 progress value or a failure for a LoadingListener. Control runs from
 * loadDefaultFace through the network callback into downloadFaceModel, and reaches the caller only
 * through notifyProgress and notifyFailure. The progress field is shared by every download
 * callback and never decreases on one instance, so a second load only reports values above the
 * earlier peak. Call setListener before loadDefaultFace, or early events are dropped.
 */
package com.solrino.live.comment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrino.base.log.AppLog;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.talker.match.qa.bean.Data3dHomeList;
import com.solrino.talker.match.qa.bean.Data3dHomeListItemInfo;
import com.solrino.talker.match.qa.bean.ResponseData3dHomeList;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleDownloadTask;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 捏脸模型下载工具类
 */
public class FaceModelLoader {

    /**
     * Used as the log tag and also passed as the first argument to
     * FaceResUtil.checkKFaceModelExist.
     */
    private final String TAG = "LoadingActivity";
    //图片0-100%显示进度
    private int progress = 0;
    //用户id
    private long uid;
    //回调监听
    private WeakReference<LoadingListener> listenerRef;

    public void setListener(LoadingListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Holds 0 until a list response with a valid first item arrives, and it is set even if the
     * later download fails.
     */
    public long getUid() {
        return uid;
    }

    /**
     * 下载默认模型
     */
    public void loadDefaultFace() {
        // Only the first item of whatever list comes back is used.
        TalkerQaService.getInstance().getTimeline(1, 5,
                new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        handleHomeList((ResponseData3dHomeList) result);
                    }

                    public void handleHomeList(ResponseData3dHomeList responseData3dHomeList) {
                        // A null response, a response that is not successful, or one without data
                        // ends in a failure, with uid left unchanged.
                        if (responseData3dHomeList == null || !responseData3dHomeList.isSuccess() || responseData3dHomeList.getData() == null) {
                            notifyFailure();
                            return;
                        }
                        Data3dHomeList data3dHomeList = responseData3dHomeList.getData();
                        if (data3dHomeList.data != null && data3dHomeList.data.size() > 0) {
                            Data3dHomeListItemInfo data3dHomeListItemInfo = data3dHomeList.data.get(0);
                            // The first item needs talkerUserResp, kneadFaceResp and a non-empty
                            // protocol string, because the protocol is the download URL; if any is
                            // missing the load fails.
                            if (data3dHomeListItemInfo == null ||
                                    data3dHomeListItemInfo.talkerUserResp == null ||
                                    data3dHomeListItemInfo.kneadFaceResp == null ||
                                    TextUtils.isEmpty(data3dHomeListItemInfo.kneadFaceResp.getProtocol())) {
                                notifyFailure();
                                return;
                            }
                            // Stored before the download starts, so getUid already returns it
                            // while progress is still being reported.
                            uid = data3dHomeListItemInfo.talkerUserResp.uid;
                            String faceModelDownloadUrl = data3dHomeListItemInfo.kneadFaceResp.getProtocol();
                            downloadFaceModel(faceModelDownloadUrl);
                        } else {
                            notifyFailure();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        notifyFailure();
                        // A network failure also shows a short toast, built with the application
                        // context from AppManager rather than any activity.
                        Context context = AppManager.getInstance().getContext();
                        ToastUtils.show(context, context.getString(R.string.splash_loading_network_not_good), Toast.LENGTH_SHORT);
                    }
                });
    }

    private void downloadFaceModel(String faceModelDownloadUrl) {
        FaceResUtil.getInstance().checkKFaceModelExist(TAG,
                faceModelDownloadUrl, new SimpleDownLoadListener() {
                    @Override
                    public void needDownload(boolean isNeedDownload, boolean isModelExist) {
                        // When no download is needed the model is already present, so progress
                        // jumps straight to 100; when one is needed, progress arrives through the
                        // callbacks below.
                        if (!isNeedDownload) {
                            AppLog.logVirtualCharacter(TAG, "first model no need download");
                            progress = 100;
                            notifyProgress(progress);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logVirtualCharacter(TAG, "first model in index load failed");
                        notifyFailure();
                    }

                    @Override
                    public void onTotalTaskProgressChanged(long currentSize, long totalSize) {
                        // Skipping a zero total avoids dividing by zero before sizes are known.
                        if (totalSize == 0) {
                            return;
                        }
                        // Long arithmetic and then minus one keeps a running download below 100:
                        // 150 of 300 bytes gives 50 − 1 = 49, and a finished 300 of 300 gives 99,
                        // so only the completion callback reports 100.
                        int newProgress = (int) (currentSize * 100 / totalSize) - 1;
                        AppLog.logVirtualCharacter(TAG, "first model in index downloading  :    " + newProgress);
                        // Only strictly higher values are reported and stored, so repeated or
                        // smaller sizes never move the listener backwards.
                        if (newProgress > progress) {
                            notifyProgress(newProgress);
                            progress = newProgress;
                        }
                    }

                    @Override
                    public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> taskList, ArrayList<SingleFaceResDownloadTask> successTaskList) {
                        // Unzip results raise progress to at least 70 and then report the current
                        // value, which may repeat one already sent.
                        if (progress < 70) {
                            progress = 70;
                        }
                        notifyProgress(progress);
                    }

                    @Override
                    public void onTotalTaskDownloadComplete(ArrayList<SingleDownloadTask> taskList, ArrayList<SingleDownloadTask> tasksSucceed) {
                        AppLog.logVirtualCharacter(TAG, "total task download complete");
                        // Completion sets 100 whatever the earlier value was.
                        progress = 100;
                        notifyProgress(progress);

                    }
                }, true);
    }

    private void notifyProgress(int progress) {
        // Progress is dropped when no listener was set or it has been collected.
        if (listenerRef == null || listenerRef.get() == null) {
            return;
        }
        listenerRef.get().onProgress(progress);
    }

    private void notifyFailure() {
        // Same null checks as notifyProgress, so a failure with no live listener has no effect.
        if (listenerRef == null || listenerRef.get() == null) {
            return;
        }
        listenerRef.get().onFailure();
    }

    public interface LoadingListener {

        void onProgress(int progress);

        void onFailure();
    }

}

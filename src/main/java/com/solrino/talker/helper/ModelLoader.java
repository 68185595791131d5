/*
 * Requests the home timeline, takes its first entry, stores that entry's user uid, and then checks
 * or downloads that entry's face model. Each result goes to the listener through notifyProgress or
 * notifyFailed. A failed, empty or incomplete timeline gives ERROR_TIMELINE, a download or unzip
 * error gives ERROR_MODEL, and otherwise the listener gets scaled download progress, then 100 once
 * the model is ready. Set the listener before load(), because each callback reads the field at the
 * moment it fires.
 */
package com.solrino.talker.helper;

import com.solrino.base.log.AppLog;
import com.solrino.base.network.ResponseCallback;
import com.solrino.talker.match.qa.bean.Data3dHomeList;
import com.solrino.talker.match.qa.bean.Data3dHomeListItemInfo;
import com.solrino.talker.match.qa.bean.ResponseData3dHomeList;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.util.ArrayList;

/**
 * Preloads the face model of the first story on the home timeline, so the home screen can open at
 * that user. Progress goes to the listener; PROGRESS_READY (100) means the model is ready.
 */
public class ModelLoader {

    private static final String TAG = "ModelLoader";

    public static final int PROGRESS_READY = 100;
    /**
     * 首页剧本列表加载失败或为空
     */
    public static final int ERROR_TIMELINE = 1;
    /**
     * 模型资源下载失败
     */
    public static final int ERROR_MODEL = 2;

    public interface ModelLoadListener {
        void onModelProgress(int progress);

        void onModelFailed(int code);
    }

    private ModelLoadListener listener;
    /**
     * Set only when a usable first entry arrives and never reset, so after a later failed load it
     * still holds the earlier uid.
     */
    private long targetId;

    public void setListener(ModelLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The uid of the user whose model was loaded; 0 when none was found.
     */
    public long getTargetId() {
        return targetId;
    }

    public void load() {
        Object call = TalkerQaService.getInstance().getTimeline(1, 20, new ResponseCallback<ResponseData3dHomeList>() {
            @Override
            public void completed(ResponseData3dHomeList response) {
                // A null or unsuccessful response is treated the same as an empty list.
                Data3dHomeList homeList = response != null && response.isSuccess() ? response.getData() : null;
                if (homeList == null || homeList.data == null || homeList.data.isEmpty()) {
                    notifyFailed(ERROR_TIMELINE);
                    return;
                }
                Data3dHomeListItemInfo info = homeList.data.get(0);
                // Only the first entry is tried. If it lacks user or face data, the load fails
                // even when later entries are complete.
                if (info == null || info.talkerUserResp == null || info.kneadFaceResp == null) {
                    notifyFailed(ERROR_TIMELINE);
                    return;
                }
                // The uid is recorded before the model check, so it stays set even when the model
                // download then fails.
                targetId = info.talkerUserResp.uid;
                preloadFaceModel(info.kneadFaceResp.getProtocol());
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "load timeline failed: " + throwable.getMessage());
                notifyFailed(ERROR_TIMELINE);
            }
        });
        // Without a token no request is sent and the callback never runs.
        if (call == null) {
            notifyFailed(ERROR_TIMELINE);
        }
    }

    private void preloadFaceModel(String protocol) {
        FaceResUtil.getInstance().checkKFaceModelExist(TAG, protocol, new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean forceDownload, boolean hasVersionChanged) {
                // When no forced download is needed, ready is reported here at once. Otherwise
                // nothing is sent here, and the result comes from the progress and unzip
                // callbacks.
                if (!forceDownload) {
                    notifyProgress(PROGRESS_READY);
                }
            }

            @Override
            public void onError(Throwable e) {
                notifyFailed(ERROR_MODEL);
            }

            @Override
            public void onTotalTaskProgressChanged(long finishedSize, long totalSize) {
                // A zero total is skipped, which avoids division by zero. For example, 50 of 200
                // bytes gives 50 * 99 / 200 = 24, and 200 of 200 gives 99.
                if (totalSize > 0) {
                    // The download alone never reports ready; unzipping finishes the load.
                    notifyProgress((int) (finishedSize * (PROGRESS_READY - 1) / totalSize));
                }
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successTask,
                                               ArrayList<SingleFaceResDownloadTask> errorTask) {
                // A null or empty error list counts as success, even when the success list is
                // empty too.
                if (errorTask == null || errorTask.isEmpty()) {
                    notifyProgress(PROGRESS_READY);
                } else {
                    notifyFailed(ERROR_MODEL);
                }
            }
        }, true);
    }

    /**
     * Both notify helpers drop the result silently when no listener is set.
     */
    private void notifyProgress(int progress) {
        if (listener != null) {
            listener.onModelProgress(progress);
        }
    }

    private void notifyFailed(int code) {
        if (listener != null) {
            listener.onModelFailed(code);
        }
    }
}

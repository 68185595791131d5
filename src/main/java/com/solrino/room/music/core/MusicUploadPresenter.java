/*
 * Uploads a local song file in three chained asynchronous steps and reports the outcome to a
 * MusicUploadView. uploadMusic shows a waiting dialog and asks the server for upload info; on
 * success uploadToOss builds an OssManager from the returned temporary credentials and uploads the
 * file under a generated object name; on success saveMusicToServer registers that object with the
 * server. Each callback starts the next step, and any failure goes to showUploadError with the
 * step constant where it happened. The final success posts a MediaAddedEvent and closes the page.
 * All UI work is skipped once the view is gone.
 */
package com.solrino.room.music.core;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.event.MediaAddedEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.R;

import java.io.File;

public class MusicUploadPresenter extends BasePresenter<MusicUploadView> {

    /**
     * These step codes are only compared for equality in showUploadError, where only uploadStep
     * gets a toast.
     */
    private final int queryStep = 1; //查询上传凭证过程
    private final int uploadStep = 2; //上传过程
    private final int saveStep = 4; //保存过程

    /**
     * 上传歌曲
     *
     * @param filePath 歌曲路径
     * @param classId  标签
     */
    public void uploadMusic(String filePath, long classId) {

        // The dialog opens before the first request; the save-success path and every failure path
        // dismiss it, provided the view is still attached.
        getUI().showWaitingDialog(R.string.music_upload);
        ApiRequests.getInstance().getUploadInfo(11, getUI().getPageName(), new ResponseCallback<ResponseUploadInfo>() {

            @Override
            public void completed(ResponseUploadInfo responseUploadInfo) {
                handleUploadInfo(responseUploadInfo);
            }

            public void handleUploadInfo(ResponseUploadInfo responseUploadInfo) {

                // A null or unsuccessful response stops the chain here as a query-step failure, so
                // no upload is attempted.
                if (responseUploadInfo != null && responseUploadInfo.isSuccess()) {
                    DataUploadInfo uploadInfo = responseUploadInfo.getData();
                    uploadToOss(filePath, classId, uploadInfo);
                } else {
                    showUploadError(queryStep, "query upload info failure", null);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                showUploadError(queryStep, "query upload info failure", throwable);
            }
        });
    }


    /**
     * Runs inside the query callback and starts the save step from its own success callback, so
     * the three steps never overlap.
     */
    private void uploadToOss(final String filePath, final long classId, DataUploadInfo uploadInfo) {

        OssManager ossManager = new OssManager(
                uploadInfo.getAccessKeyId(),
                uploadInfo.getAccessKeySecret(),
                uploadInfo.getSecurityToken(),
                false);
        // For "/sdcard/a/song.mp3" this gives tempFileName "song.mp3", fileName "song" and extend
        // "mp3". Without a dot the whole segment is the name and extend is empty.
        final String tempFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        final int prefix = tempFileName.lastIndexOf(".");
        final String fileName = prefix < 0 ? tempFileName : tempFileName.substring(0, prefix);
        final String extend = prefix < 0 ? "" : tempFileName.substring(prefix + 1);
        // The stored name ignores the original base name: user id 42 at millis 1000 with extend
        // "mp3" gives "42_1000.mp3", and an empty extend leaves a trailing dot, as in "42_1000.".
        final String ossName = ServiceLocator.getInstance().getAccountService().getUserId() + "_" + System.currentTimeMillis() + "." + extend;
        // The object key is the server-given directory plus ossName, while filePath is only the
        // local source of the bytes.
        ossManager.uploadFileAsyncTracked(uploadInfo.getBucketName(), uploadInfo.getFilePath() + File.separator + ossName, filePath, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                onUploadSucceeded(request, result);
            }

            public void onUploadSucceeded(ResumableUploadRequest request, ResumableUploadResult result) {
                // The base name without its extension goes to the server as the music name, and
                // ossName tells the server which uploaded object it belongs to.
                saveMusicToServer(fileName, classId, ossName);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                onUploadFailed(request, clientException, serviceException);
            }

            public void onUploadFailed(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, so each is turned into an empty string before the
                // two messages are joined.
                final String clientExceptionMsg = (clientException == null) ? "" : clientException.getMessage();
                final String serviceExceptionMsg = (serviceException == null) ? "" : serviceException.getMessage();
                showUploadError(uploadStep, "clientException " + clientExceptionMsg + ", serviceException " + serviceExceptionMsg, null);
            }
        });
    }

    private void saveMusicToServer(String musicName, long classId, String ossName) {
        ApiRequests.getInstance().addMedia(11, ossName, Long.valueOf(classId), musicName, getUI().getPageName(),
                new ResponseCallback<ResponseMediaAdd>() {
                    @Override
                    public void completed(ResponseMediaAdd musicUploadResp) {
                        handleSaveResult(musicUploadResp);
                    }

                    public void handleSaveResult(ResponseMediaAdd musicUploadResp) {
                        // Any completed callback counts as a saved song; the response body is not
                        // inspected.
                        onSaveSuccess();
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        showUploadError(saveStep, "save music to server failure", throwable);
                    }
                });
    }

    /**
     * Only the upload step shows a toast; query and save failures just close the waiting dialog,
     * and nothing happens at all if the view is detached.
     */
    private void showUploadError(int step, String message, Throwable throwable) {
        if (isViewAttached()) {
            getUI().dismissWaitingDialogIfShowing();
            if (step == uploadStep) {
                getUI().showToast(R.string.upload_music_failure);
            }
        }
    }

    /**
     * The event, the dialog dismissal and the page close all depend on the view still being
     * attached.
     */
    private void onSaveSuccess() {
        if (isViewAttached()) {
            EventBusHelper.post(new MediaAddedEvent());
            getUI().dismissWaitingDialogIfShowing();
            getUI().closeUploadPage();
        }
    }

    /**
     * Callbacks can arrive after the page has gone away, so a null UI or a detached view means no
     * UI calls.
     */
    private boolean isViewAttached() {
        return getUI() != null && !getUI().isDetached();
    }

}

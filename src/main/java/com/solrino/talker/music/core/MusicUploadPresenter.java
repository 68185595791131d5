/*
 * Uploads a local music file in three chained steps: it asks the server for upload credentials,
 * sends the file to OSS storage with them, then registers the stored object with the server
 * through addMedia. Each step starts only from the previous step's success callback, and a failure
 * at any step ends the chain in showUploadError, which dismisses the waiting dialog shown at the
 * start. Success posts a MarkerEvent and calls finishUpload on the view. UI calls are skipped once
 * the view is detached, except in uploadMusic, which expects an attached view.
 */
package com.solrino.talker.music.core;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.talker.R;
import com.solrino.talker.event.MarkerEvent;

import java.io.File;

public class MusicUploadPresenter extends BasePresenter<MusicUploadView> {

    /**
     * Stage codes passed to showUploadError; only STAGE_UPLOAD produces a failure toast, so query
     * and save failures just close the dialog.
     */
    private final int STAGE_QUERY = 1;
    private final int STAGE_UPLOAD = 2;
    private final int STAGE_SAVE = 4;

    public void uploadMusic(final String filePath, final long duration) {
        getUI().showWaitingDialog(R.string.t_music_upload);
        // Type code 11 is also passed to addMedia in the save step; the page name is read from the
        // view, so it must be attached here.
        ApiRequests.getInstance().getUploadInfo(11, this.getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                ResponseUploadInfo uploadInfoRsp = (ResponseUploadInfo) obj;
                onUploadInfoReceived(uploadInfoRsp);
            }

            public void onUploadInfoReceived(ResponseUploadInfo uploadInfoRsp) {
                // A null or unsuccessful response ends the upload here with the waiting dialog
                // dismissed.
                if (uploadInfoRsp == null || !uploadInfoRsp.isSuccess()) {
                    showUploadError(STAGE_QUERY, "query upload info failure", null);
                    return;
                }

                DataUploadInfo uploadInfo = uploadInfoRsp.getData();
                // filePath and duration are carried through closures into the upload and save
                // steps.
                uploadFile(filePath, duration, uploadInfo);
            }

            @Override
            public void failure(Throwable throwable) {
                showUploadError(STAGE_QUERY, "query upload info failure", throwable);
            }
        });
    }

    private void uploadFile(final String filePath, final long duration, final DataUploadInfo uploadInfo) {
        // The OSS client is built from the temporary access key, secret and security token
        // returned by the query step.
        OssManager ossManager = new OssManager(uploadInfo.getAccessKeyId(), uploadInfo.getAccessKeySecret(), uploadInfo.getSecurityToken(), false);
        // The name is split on its last dot, so "song.live.mp3" gives title "song.live" and suffix
        // "mp3". A name with no dot gives the whole name as title and an empty suffix.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        int dotIndex = fileName.lastIndexOf('.');
        final String title = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
        String suffix = dotIndex >= 0 ? fileName.substring(dotIndex + 1) : "";

        // The object key joins the account uid and the current time in milliseconds and keeps the
        // original suffix: uid 42 uploading song.mp3 at time 1700000000000 gives
        // 42_1700000000000.mp3.
        String accountId = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        long timestamp = System.currentTimeMillis();
        final String key = accountId + "_" + timestamp + (suffix.isEmpty() ? "" : "." + suffix);

        // The stored object path is the server-given directory, a separator and the key, for
        // example music/42_1700000000000.mp3 when the directory is music.
        ossManager.uploadFileAsyncTracked(uploadInfo.getBucketName(), uploadInfo.getFilePath() + File.separator + key,
                filePath, new OSSCompletedCallback() {
                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        onUploadSuccess((ResumableUploadRequest) request, (ResumableUploadResult) result);
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                        onUploadError((ResumableUploadRequest) request, clientException, serviceException);
                    }

                    public void onUploadSuccess(ResumableUploadRequest request, ResumableUploadResult result)  {
                        // Only the key, without the directory prefix, is sent to the server as the
                        // file URL, together with the title taken from the local file name.
                        saveMusicToServer(title, duration, key);
                    }

                    public void onUploadError(ResumableUploadRequest request, ClientException clientException,
                                                 ServiceException serviceException) {
                        showUploadError(STAGE_UPLOAD, "clientException " + (clientException != null ? clientException.getMessage() : "") +
                                ", serviceException " + (serviceException != null ? serviceException.getMessage() : ""), null);
                    }
                });
    }

    private void saveMusicToServer(String title, long musicDurationMs, String fileUrl) {
        // With no attached view there is no page name to send, so the server record is not created
        // and nothing is shown.
        if (!isViewAttached()) {
            return;
        }
        ApiRequests.getInstance().addMedia(11, fileUrl, musicDurationMs, title,
                getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object obj) {
                ResponseMediaAdd responseMediaAdd = (ResponseMediaAdd) obj;
                onMediaAdded(responseMediaAdd);
            }

            public void onMediaAdded(ResponseMediaAdd responseMediaAdd) {
                // Only a successful response body counts as success.
                if (responseMediaAdd == null || !responseMediaAdd.isSuccess()) {
                    showUploadError(STAGE_SAVE, "save music to server failure", null);
                    return;
                }
                onUploadFinished();
            }

            @Override
            public void failure(Throwable throwable) {
                showUploadError(STAGE_SAVE, "save music to server failure", throwable);
            }
        });
    }

    /**
     * Every failure path runs through here; the dialog is dismissed for all stages, and the stage
     * only decides whether a toast appears.
     */
    private void showUploadError(int stage, String msg, Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }

        getUI().dismissWaitingDialogIfShowing();
        if (stage == STAGE_UPLOAD) {
            getUI().showToast(R.string.t_upload_music_failure);
        }
    }

    private void onUploadFinished() {
        if (!isViewAttached()) {
            return;
        }

        // Posted only while the view is still attached, just before the view is told the upload
        // finished.
        EventBusHelper.post(new MarkerEvent());
        getUI().dismissWaitingDialogIfShowing();
        getUI().finishUpload();
    }

    /**
     * Attached means a UI exists and reports not detached; every later-step callback checks this
     * before touching the view.
     */
    private boolean isViewAttached() {
        return getUI() != null && !getUI().isDetached();
    }
}

/*
 * Drives the Q&A screen. init starts three independent requests: the story template, the virtual
 * model, and upload credentials for OSS. The story is shown only once both the template and the
 * model have arrived, in whichever order they return. setDialogs turns dialogs into a guide-story
 * request for the view. A dubbing file is uploaded on a background task and tracked in
 * dubbingUploadMap, keyed by local path. If a dialog's upload has not succeeded yet, the build
 * starts that upload again, posts a delayed retry to UploadRetryHandler and stops. The handler
 * then calls setDialogs again with the saved dialogList, until a build completes or the retry cap
 * is reached.
 */
package com.solrino.talker.match.qa;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.google.gson.Gson;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.dns.HttpDnsManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.talker.R;
import com.solrino.talker.match.qa.bean.DataQaDetail;
import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryBean;
import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryDialogBean;
import com.solrino.talker.match.qa.bean.DataStoryTemplate;
import com.solrino.talker.match.qa.bean.DubbingUploadBean;
import com.solrino.talker.match.qa.bean.ResponseAnotherTalkerQA;
import com.solrino.talker.match.qa.bean.ResponseStoryTemplate;
import com.solrino.talker.qa.TalkerQaService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkerQaPresenter extends BasePresenter<TalkerQaView> {

    private static final String TAG = TalkerQaPresenter.class.getSimpleName();
    private static final int defaultCount = 11;
    /**
     * Read once when the presenter is created and used by the story and virtual-model requests.
     */
    private long userId = ServiceLocator.getInstance().getAccountService().getUid();
    private DataSingleVirtualModel virtualModel;
    private DataStoryTemplate storyTemplate;
    private DataRequestTalkerGuideStoryBean guideStoryBean;
    private OssManager ossManager;
    private DataUploadInfo uploadInfo;
    private UploadRetryHandler retryHandler = new UploadRetryHandler(this);
    /**
     * Key is the local file path given to uploadDubbing; buildGuideStory looks entries up by the
     * dialog voice resource's url.
     */
    private Map<String, DubbingUploadBean> dubbingUploadMap = new HashMap<>();
    /**
     * Last non-empty dialog list given to setDialogs; the retry handler passes it back in on each
     * retry.
     */
    List<DataQaDetail.DialogRespsBean> dialogList;


    /**
     * Re-runs setDialogs after a delay while a dubbing upload is still pending. It gives up once
     * retryCount reaches the cap. The count is reset when it gives up or when a build completes,
     * so a later pending upload gets its own retries.
     */
    private static class UploadRetryHandler extends Handler {

        private static final long RETRY_DELAY_MS = 1000L;
        private static final int MSG_RETRY = 1;
        private static final int VIP_MAX_RETRY = 30;
        private static final int DEFAULT_MAX_RETRY = 4;

        /**
         * Held weakly so that a queued retry message does not keep the presenter alive.
         */
        private WeakReference<TalkerQaPresenter> presenterRef;
        private int retryCount;

        public UploadRetryHandler(TalkerQaPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_RETRY) {
                // With DNS disabled the cap is 4: messages 1 to 4 raise the count to 1, 2, 3 and 4
                // and each one re-runs setDialogs; a fifth message finds 4 is not below 4, so it
                // resets the count to 0 and does not re-run.
                if (retryCount < getMaxRetryCount()) {
                    retryCount++;
                    TalkerQaPresenter presenter = presenterRef.get();
                    if (presenter != null) {
                        presenter.setDialogs(presenter.dialogList);
                    }
                } else {
                    retryCount = 0;
                }
            }
        }

        public int getMaxRetryCount() {
            // The cap is 30 retries when the DNS manager reports DNS as enabled, and 4 otherwise.
            return HttpDnsManager.getInstance().isDnsEnabled() ? VIP_MAX_RETRY : DEFAULT_MAX_RETRY;
        }
    }

    @Override
    public <T extends BaseView> void init(Context context, T ui) {
        // The base init must run first, since the three loads below read the page name from the
        // view.
        super.init(context, ui);

        loadStoryTemplate();

        loadVirtualModel();

        loadUploadInfo();
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        // Drops any queued retry so that setDialogs is not re-run after the view is gone.
        retryHandler.removeMessages(UploadRetryHandler.MSG_RETRY);
    }

    public void loadVirtualModel() {
        ApiRequests.getInstance().fetchSingleVirtualModel(getUI().getPageName(), userId, new ResponseCallback<ResponseSingleVirtualModel>() {
            @Override
            public void completed(ResponseSingleVirtualModel responseVirtualModel) {
                onVirtualModelLoaded(responseVirtualModel);
            }

            public void onVirtualModelLoaded(ResponseSingleVirtualModel responseVirtualModel) {
                // The model is kept only for a successful, non-empty response while the activity
                // still exists; any other result leaves the previous value in place.
                if (responseVirtualModel != null
                    && responseVirtualModel.isSuccess()
                    && responseVirtualModel.getData() != null
                    && isActivityExist()) {
                    virtualModel = responseVirtualModel.getData();
                    updateStoryView();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (e instanceof ApiException) {
                    ToastUtils.show(((ApiException) e).getMessage());
                }
            }
        });
    }

    void loadStoryTemplate() {
        TalkerQaService.getInstance().getStoryTemplate(userId, getUI().getPageName(), new ResponseCallback<ResponseStoryTemplate>() {
            @Override
            public void completed(ResponseStoryTemplate response) {
                onStoryTemplateLoaded(response);
            }

            @Override
            public void failure(Throwable e) {
                if (e instanceof ApiException) {
                    ToastUtils.show(((ApiException) e).getMessage());
                }
            }

            public void onStoryTemplateLoaded(ResponseStoryTemplate response) {
                // Same guard as the virtual model: only a successful, non-empty response is
                // stored, and only while the activity exists.
                if (response != null
                    && response.isSuccess()
                    && response.getData() != null
                    && isActivityExist()) {
                    storyTemplate = response.getData();
                    updateStoryView();
                }
            }
        });
    }

    /**
     * Called from both load callbacks; the first one to return is ignored here, and the second one
     * shows the story.
     */
    private void updateStoryView() {
        if (storyTemplate == null || virtualModel == null) {
            return;
        }
        getUI().showStory(virtualModel, storyTemplate);

    }

    public void loadAnotherTalkerQa() {
        TalkerQaService.getInstance().getAnotherTalkerQa(getUI().getPageName(), new ResponseCallback<ResponseAnotherTalkerQA>() {
            @Override
            public void completed(ResponseAnotherTalkerQA response) {
                onAnotherQaLoaded(response);
            }

            @Override
            public void failure(Throwable e) {
                AppLog.logLiveCommon(TAG, e.getMessage());
            }

            public void onAnotherQaLoaded(ResponseAnotherTalkerQA response) {
                // The nested data must be non-null and the activity must still exist before the
                // view is updated; failures are only logged.
                if (response.isSuccess()
                    && response.getData() != null
                    && response.getData().getData() != null
                    && isActivityExist()) {
                    getUI().showAnotherTalkerQa(response.getData().getData());
                }
            }
        });
    }

    public void setDialogs(List<DataQaDetail.DialogRespsBean> dialogs) {
        // A null or empty list is ignored and does not replace the saved dialogList, so retries
        // keep using the last real list.
        if (dialogs == null || dialogs.size() == 0) {
            return;
        }
        this.dialogList = dialogs;

        buildGuideStory(dialogs);

        // buildGuideStory only replaces guideStoryBean after every dialog has been processed;
        // after an early return it keeps whatever an earlier build left (null before the first
        // complete build). The template must also be loaded.
        if (guideStoryBean != null && storyTemplate != null) {
            getUI().showGuideStory(guideStoryBean, storyTemplate.getNovelId());
        }
    }

    /**
     * Converts each dialog to a request entry in order. Option dialogs carry their options as JSON
     * and no voice data. Other dialogs carry their text and, when they have a voice resource, its
     * duration and local path. An uploaded file also adds its name and remote key.
     */
    private void buildGuideStory(List<DataQaDetail.DialogRespsBean> list) {
        ArrayList<DataRequestTalkerGuideStoryDialogBean> dialogBeans = new ArrayList<>();
        for (DataQaDetail.DialogRespsBean bean : list) {
            DataRequestTalkerGuideStoryDialogBean dialogBean = new DataRequestTalkerGuideStoryDialogBean();
            if (bean.getOptionsList() != null) {
                dialogBean.setContent(new Gson().toJson(bean.getOptionsList()));
            } else {
                dialogBean.setContent(bean.getContent());

                DataQaDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp = bean.getDialogMaterialResp();
                if (dialogMaterialResp != null && dialogMaterialResp.getVoiceResource() != null) {
                    DataMediaRes voiceResource = dialogMaterialResp.getVoiceResource();
                    // The voice duration is cast to int, so any fractional part is dropped.
                    dialogBean.setVoiceDuration((int) voiceResource.getDuration());
                    String url = voiceResource.getUrl(); // 这里本地配音文件的地址
                    DubbingUploadBean dubbingBean = dubbingUploadMap.get(url);
                    if (dubbingBean != null) {
                        // If an upload for this file exists but has not succeeded, the whole build
                        // is abandoned. The file is uploaded again, which replaces its map entry
                        // with a new pending bean, and a retry is queued for 1000 ms later.
                        if (!dubbingBean.isUploadSuccess()) {
                            uploadDubbing(dubbingBean.getFilePath());
                            retryHandler.sendEmptyMessageDelayed(UploadRetryHandler.MSG_RETRY, UploadRetryHandler.RETRY_DELAY_MS);
                            return;
                        }
                        dialogBean.setVoiceName(dubbingBean.getFileName());
                        dialogBean.setVoiceUrl(dubbingBean.getUrl());
                    }
                    // The local path is set whether or not an upload entry exists; a dialog with
                    // no entry gets neither a voice name nor a voice url.
                    dialogBean.setVoicePath(url);
                }
            }
            dialogBean.setType(bean.getContentType());
            dialogBean.setDialogId(bean.getDialogId());
            dialogBeans.add(dialogBean);
        }

        guideStoryBean = new DataRequestTalkerGuideStoryBean();
        guideStoryBean.setDialogs(dialogBeans);
        // A completed build clears the retry count, so a later pending upload gets the full number
        // of retries.
        retryHandler.retryCount = 0;
    }

    public void trackEvent(String eventName, String key, String parentCode, String pageCode) {
        HashMap<String, String> eventMap = new HashMap<>();
        // Both trackers receive the same single parameter, the current uid.
        eventMap.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
        AnalyticsTracker.getInstance().newEvent(eventName, key)
            .setParentCode(parentCode).setPageCode(pageCode)
            .setParams(eventMap)
            .commit();
        EventTracker.onEvent(getContext(), key, eventMap);
    }

    public void loadUploadInfo() {
        ApiRequests.getInstance().getUploadInfo(12, getUI().getPageName(), new ResponseCallback<ResponseUploadInfo>() {
            @Override
            public void completed(ResponseUploadInfo responseInfo) {
                onUploadInfoLoaded(responseInfo);
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "get uploadInfo failed");
            }

            public void onUploadInfoLoaded(ResponseUploadInfo info) {
                // The data is stored even from an unsuccessful response, but the OSS manager is
                // built only on success; uploadDubbing needs both to be non-null.
                uploadInfo = info.getData();
                if (info.isSuccess() && (uploadInfo != null)) {
                    String accessKeyId = uploadInfo.getAccessKeyId();
                    String accessKeySecret = uploadInfo.getAccessKeySecret();
                    String securityToken = uploadInfo.getSecurityToken();
                    ossManager = new OssManager(accessKeyId, accessKeySecret, securityToken, true);
                }
            }
        });
    }

    /**
     * Returns after logging when the credentials are not loaded yet, so no upload entry is created
     * and buildGuideStory will not find this file.
     */
    public void uploadDubbing(final String filePath) {
        if (ossManager == null || uploadInfo == null) {
            AppLog.logLiveCommon(TAG, "无法上传文件，ossManager或者dataUploadInfo为null");
            return;
        }

        DubbingUploadBean uploadBean = new DubbingUploadBean(filePath);
        // The new pending entry is registered before the upload starts and replaces any earlier
        // entry for the same path.
        dubbingUploadMap.put(filePath, uploadBean);// 这里本地配音文件的地址

        String fileName = uploadBean.getFileName();
        // The object key is the credentials' folder, then File.separator ("/" on Android), then
        // the file name; for example a folder "dir" and file "a.aac" give "dir/a.aac".
        final String objectPath = uploadInfo.getFilePath() + File.separator + fileName;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs the upload on the executor's thread and waits for it there.
                ResumableUploadResult uploadResult = ossManager.uploadFile(uploadInfo.getBucketName(), objectPath, filePath);
                if (uploadResult != null) {
                    int statusCode = uploadResult.getStatusCode();
                    String resultObjectKey = uploadResult.getObjectKey();

                    AppLog.logLiveCommon(TAG, "uploadDubbing statusCode = " + statusCode + " ; resultObjectKey = " + resultObjectKey);

                    // Success needs both status 200 and a non-empty object key. The key is stored
                    // as the entry's url, and that is what buildGuideStory sends as the voice url.
                    if (statusCode == 200 && !TextUtils.isEmpty(resultObjectKey)) {
                        // The entry is read again by path, so if a later uploadDubbing replaced
                        // it, the newer entry is the one marked as uploaded.
                        DubbingUploadBean uploadedBean = dubbingUploadMap.get(filePath);
                        if (uploadedBean != null) {
                            uploadedBean.setUrl(resultObjectKey);
                            uploadedBean.setUploadSuccess(true);
                        }
                    } else {
                        AppLog.logLiveCommon(TAG, "上传配音失败，statusCode != ServerErrorCode.SUCCESS或者resultObjectKey为空");
                        ToastUtils.showToast(getContext(), getString(R.string.t_uploading_failed), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToast(getContext(), getString(R.string.t_uploading_failed), Toast.LENGTH_SHORT);
                    AppLog.logLiveCommon(TAG, "上传配音失败，uploadResult == null");
                }
            }
        });
    }
}

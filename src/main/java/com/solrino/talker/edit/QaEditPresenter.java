/*
 * Drives the question-and-answer edit screen: it loads a story template and a virtual model in
 * parallel, saves edited answers and uploads recorded voice files to OSS, reporting each result to
 * the QaEditView. Each of the two loads stores its result and calls renderIfReady, which hands
 * both to the view through onDataReady only once both are present, so their arrival order does not
 * matter. Saving an answer shows a waiting dialog that each completion path dismisses while the
 * screen exists. A voice upload first makes sure it holds unexpired upload credentials, fetching
 * fresh ones when needed, then runs the OSS upload through TaskExecutor and reports success or a
 * load error.
 */
package com.solrino.talker.edit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.cache.ResourceCache;
import com.solrino.base.event.ActionEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.talker.R;
import com.solrino.talker.helper.LoginInfo;
import com.solrino.talker.match.qa.bean.DataQaDetail;
import com.solrino.talker.match.qa.bean.DataQaItemBean;
import com.solrino.talker.match.qa.bean.DataRequestQaBean;
import com.solrino.talker.match.qa.bean.DataStoryTemplate;
import com.solrino.talker.match.qa.bean.DubbingUploadBean;
import com.solrino.talker.match.qa.bean.ResponseQaItem;
import com.solrino.talker.match.qa.bean.ResponseStoryTemplate;
import com.solrino.talker.qa.TalkerQaService;
import com.solrino.talker.tracking.TalkerTracker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QaEditPresenter extends BasePresenter<QaEditView> {

    private final String logTag = getClass().getSimpleName();

    /**
     * Read once when the presenter is constructed and sent with the template and model requests.
     */
    private long mUserId;
    private DataSingleVirtualModel mVirtualModel;
    private DataStoryTemplate mStoryTemplate;
    /**
     * Credentials stored by loadUploadInfo; the voice upload path reads mUploadInfo instead.
     */
    private DataUploadInfo mLatestUploadInfo;
    private Map<String, DubbingUploadBean> mDubbingUploadMap = new HashMap<>();
    //上传的实体
    private DataUploadInfo mUploadInfo;
    List<DataQaDetail.DialogRespsBean> mDialogResps;
    //OSS上传
    private OssManager mOssManager;
    private static final int MAX_TAKE_COUNT = 11;
    

    public QaEditPresenter() {
        mUserId = ServiceLocator.getInstance().getAccountService().getUserId();
    }

    @Override
    public <T extends BaseView> void init(Context context, T baseView) {
        // Base init runs first so getUI() is available to the three requests started here; the
        // loads are not chained, so their callbacks may arrive in any order.
        super.init(context, baseView);
        loadStoryTemplate();
        loadVirtualModel();
        loadUploadInfo();
    }


    /**
     * 获取虚拟模型数据
     */
    public void loadVirtualModel() {
        ApiRequests.getInstance().fetchSingleVirtualModel(getUI().getPageName(), mUserId, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onVirtualModel((ResponseSingleVirtualModel)o);
            }
            
            public void onVirtualModel(ResponseSingleVirtualModel response) {
                // A result that arrives after the activity is gone is dropped and not forwarded to
                // the view.
                if (response != null && response.isSuccess()
                    && response.getData() != null && isActivityExist()) {
                    mVirtualModel = response.getData();
                    renderIfReady();
                }
            }
            
            // Only an ApiException produces a toast with its message; any other failure shows
            // nothing and leaves the model unset.
            @Override
            public void failure(Throwable e) {
                // 请求失败，弹出提示
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    ToastUtils.showToast(exception.getMessage());
                }
            }
        });
    }

    /**
     * 获取故事模板数据
     */
    void loadStoryTemplate() {
        TalkerQaService.getInstance().getStoryTemplate(mUserId, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onStoryTemplate((ResponseStoryTemplate)o);
            }
            
            public void onStoryTemplate(ResponseStoryTemplate response) {
                if (response != null && response.isSuccess()
                    && response.getData() != null && isActivityExist()) {
                    mStoryTemplate = response.getData();
                    renderIfReady();
                }
            }
            
            @Override
            public void failure(Throwable e) {
                // Same handling as the model request: other failure types show nothing and the
                // template stays unset.
                if (e instanceof ApiException) {
                    ApiException exception = (ApiException) e;
                    ToastUtils.showToast(exception.getMessage());
                }
            }
        });
    }

    private void renderIfReady() {
        // Example: if the template arrives first, this check fails and nothing renders; when the
        // model then arrives, the check passes and onDataReady fires with both. Once both are set,
        // each later successful reload of either one renders again.
        if (mStoryTemplate != null && mVirtualModel != null) {
            getUI().onDataReady(mVirtualModel, mStoryTemplate);
        }
    }

    /**
     * Callback for a view that only needs the combined model and template; its method has the same
     * signature as QaEditView.onDataReady.
     */
    public interface DataReadyListener extends BaseView {
        void onDataReady(DataSingleVirtualModel virtualModel, DataStoryTemplate storyTemplate);
    }

    /**
     * 获取上传模型
     */
    public void loadUploadInfo() {
        // On success the fetched credentials build mOssManager; the failure path only logs, so any
        // earlier manager stays in place.
        ApiRequests.getInstance().getUploadInfo(12, getUI().getPageName(),new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onUploadInfo((ResponseUploadInfo)o);
            }
            
            public void onUploadInfo(ResponseUploadInfo response) {
                mLatestUploadInfo = response.getData();
                if (response.isSuccess() && mLatestUploadInfo != null) {
                    String accessId = mLatestUploadInfo.getAccessKeyId();
                    String accessKey = mLatestUploadInfo.getAccessKeySecret();
                    String securityToken = mLatestUploadInfo.getSecurityToken();
                    mOssManager = new OssManager(accessId, accessKey, securityToken, true);
                }
            }
            
            @Override
            public void failure(Throwable e) {
                AppLog.logLiveCommon(logTag, "get uploadInfo failed");
            }
        });
    }


    /**
     * 回答问题
     */
    void saveQaAnswer(DataQaItemBean answer, int row, int col) {
        // The dialog is shown before the null check, so the null branch below has to dismiss it
        // again.
        if (isActivityExist()) {
            getUI().showWaitingDialog();
        }
        if (answer == null) {
            getUI().dismissWaitingDialogIfShowing();
            return;
        }
        // Stamps the current time in milliseconds on the bean before it is wrapped into the
        // request.
        answer.setUpdateTime(System.currentTimeMillis());
        DataRequestQaBean requestQaBean = DataRequestQaBean.buildRequestBean(answer.getNovelId(),
                answer.getChapterId(),
                answer);

        TalkerQaService.getInstance().publishDialog(getUI().getPageName(), requestQaBean, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onQaItem((ResponseQaItem)o);
            }

            public void onQaItem(ResponseQaItem response) {
                // On a non-success response the waiting dialog is dismissed without refreshing.
                if (response.isSuccess()) {
                    // On success the login info is enabled and ActionEvent(2) is posted on the
                    // event bus even if the screen has closed; only the view updates depend on the
                    // activity still existing.
                    LoginInfo.getInstance().setEnabled(true);
                    EventBusHelper.post(new ActionEvent(2));
                    if (isActivityExist()) {
                        //刷新界面
                        getUI().onQaAnswerUpdated(col, row, true, response.getData());
                        //关闭loading框
                        getUI().dismissWaitingDialogIfShowing();
                    }
                } else if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }

            @Override
            public void failure(Throwable e) {
                // A transport failure only closes the dialog, without an error message.
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
            }
        });
    }


    /**
     * 上传录制的语音
     *
     * @param dubbing 语音
     * @param actorId 配音员id
     */
    void uploadDubbingFile(long actorId, String dubbing) {
        // An invalid actor id or a missing file returns without any UI change, so a waiting dialog
        // shown earlier is not dismissed here.
        if (actorId <= 0 || !FileUtils.isFileExist(dubbing)) {
            return;
        }

        // Cached credentials are reused until isTokenExpired reports true; mUploadInfo is set by a
        // successful fetch below, not by loadUploadInfo.
        if (mUploadInfo != null && !mUploadInfo.isTokenExpired()) {
            if (isActivityExist()) {
                uploadFileWithCredentials(dubbing, actorId);
            }
        } else {
            // Fetches fresh credentials and caches them so later uploads can skip this request
            // while the token is valid.
            ApiRequests.getInstance().getUploadInfo(12, getUI().getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object o) {
                    onUploadInfo((ResponseUploadInfo)o);
                }

                public void onUploadInfo(ResponseUploadInfo response) {
                    // A null, failed or empty response aborts the upload and reports a load error.
                    if (!isActivityExist()) {
                        return;
                    }
                    if (response == null || !response.isSuccess() || response.getData() == null) {
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().showLoadError();
                        return;
                    }
                    // Stored before the upload starts because uploadToOss reads the bucket name
                    // and file path from this field.
                    mUploadInfo = response.getData();
                    uploadFileWithCredentials(dubbing, actorId);
                }

                @Override
                public void failure(Throwable e) {
                    AppLog.logLiveCommon(logTag, "get uploadInfo failed");
                    if (isActivityExist()) {
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().showLoadError();
                    }
                }
            });
        }
    }

    /**
     * 获取上传信息后开始上传
     *
     * @param dubbing 录音文件
     * @param actorId 配音员id
     */
    private void uploadFileWithCredentials(String dubbing, long actorId) {
        // A new OssManager is built from mUploadInfo for each upload; mOssManager is not used on
        // this path.
        String accessId = mUploadInfo.getAccessKeyId();
        String accessKey = mUploadInfo.getAccessKeySecret();
        String securityToken = mUploadInfo.getSecurityToken();
        OssManager ossManager = new OssManager(accessId, accessKey, securityToken, true);
        uploadToOss(ossManager, dubbing, actorId);
    }

    /**
     * 上传录制的语音到oss
     *
     * @param ossManager oss上传对象
     * @param dubbing    语音路径
     * @param actorId    配音员id
     */
    private void uploadToOss(final OssManager ossManager, final String dubbing, final long actorId) {
        // Example: with a file path "voice/u1" in the upload info and an object name "a.aac", the
        // key is "voice/u1/a.aac" on Android, where File.separator is "/".
        final String objectName = ResourceCache.extractFileName(dubbing);
        String objectKey = mUploadInfo.getFilePath() + File.separator + objectName;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The bucket name is read from mUploadInfo when the task runs, while objectKey was
                // fixed when the task was created; uploadFile returns its result directly, so this
                // call waits for the upload to finish.
                ResumableUploadResult result = ossManager.uploadFile(mUploadInfo.getBucketName(), objectKey, dubbing);
                if (result != null) {
                    int status = result.getStatusCode();
                    String resultObjectKey = result.getObjectKey();
                    AppLog.logLiveCommon(logTag, "uploadDubbing statusCode = " + status + " ; resultObjectKey = " + resultObjectKey);
                    // Success needs status 200 and a non-empty key in the result; the view then
                    // receives the locally built objectKey, not the key returned in the result.
                    if (status == 200 && !TextUtils.isEmpty(resultObjectKey)) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().onDubbingUploaded(objectKey, dubbing,objectName, actorId);
                        }
                    } else {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().showLoadError();
                        }
                    }
                } else {
                    // A null result adds a toast on top of the load error that a bad status shows.
                    if (isActivityExist()) {
                        getUI().dismissWaitingDialogIfShowing();
                        String msg = getString(R.string.t_uploading_failed);
                        ToastUtils.showToast(getContext(), msg, Toast.LENGTH_SHORT);
                        getUI().showLoadError();
                    }
                }
            }
        };

        // The upload runs through TaskExecutor instead of on the calling thread, and each UI call
        // inside first checks isActivityExist.
        TaskExecutor.getInstance().execute(runnable);
    }


    /**
     * 埋点--点击更换答案按钮
     */
    public void trackChangeAnswer() {
        // Each tracking method sends one fixed event name with the value "1" and no extra
        // parameters.
        TalkerTracker.trackEvent("produce", "click_tuoke_edit_question_changeanswer", "1", null, "tuoke", null);
    }

    /**
     * 埋点--点击录音按钮
     */
    public void trackRecord() {
        TalkerTracker.trackEvent("produce", "click_tuoke_edit_question_record", "1", null, "tuoke", null);
    }

    /**
     * 埋点--点击题库按钮
     */
    public void trackQuestionBank() {
        TalkerTracker.trackEvent("produce", "click_tuoke_edit_question_questionbank", "1", null, "tuoke", null);
    }
}

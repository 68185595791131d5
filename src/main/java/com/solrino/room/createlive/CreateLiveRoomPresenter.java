/*
 * Runs the create-live-room screen: it loads a background picture and the live options, and the
 * options decide whether a customize entry joins the virtual-model list. Each real model in that
 * list then gets an existence check, and the view refreshes once all checks finish. Creating a
 * room may first upload a local cover to OSS, using cached or newly fetched upload credentials,
 * and then calls the create API. A WB video room also fetches RTC auth before the view hears of
 * success, and success and failure are both logged with elapsed time. Picture uploads go through
 * optional compression, a credential lookup and an ImageUploadTask whose callbacks are passed on
 * to the view and to a registered listener. The fields roomInfo, virtualModels and checkTag are
 * shared between these asynchronous callbacks.
 */
package com.solrino.room.createlive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.audit.AuditCallback;
import com.solrino.audit.RealNameAuditor;
import com.solrino.base.bean.data.DataLiveOption;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.DataVirtualModelList;
import com.solrino.base.bean.data.WBVideoLiveAuth;
import com.solrino.base.bean.response.LiveRecommandPriceResponse;
import com.solrino.base.bean.response.ResponseLiveOption;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.bean.response.ResponseWBVideoLiveAuth;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.upload.ImageCompressManager;
import com.solrino.base.manage.upload.ImageUploadTask;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.manage.upload.PicVideoUploadListener;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ImageUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.config.AppConfig;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.makeface.FaceModelHelper;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.network.RoomRequestManager;
import com.solrino.room.network.data.DataGroupBindList;
import com.solrino.room.network.response.ResponseGroupTagList;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleDownloadTask;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import imagecropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As a LiveRoomListener the presenter gets room picture and video events through the overrides
 * further down; registerLiveStateListener passes this presenter to LiveRoomModel.
 */
public class CreateLiveRoomPresenter extends BasePresenter<CreateLiveView> implements LiveRoomListener {

    private static final String LOG_TAG = "CreateLiveRoomPresenter";

    /**
     * Set only from a successful create response in handleCreateRoomSuccess. The WB auth callback
     * reads it later to attach auth, so it must still hold that room when the auth arrives.
     */
    private DataLiveRoomInfo roomInfo;
    /**
     * Optional receiver of per-item, progress and failure events from ImageUploadTask; while it is
     * null those events are dropped.
     */
    private PicVideoUploadListener uploadListener; //图片视频上传监听
    /**
     * Holds the list the view shows. Index 0 is always a default entry with funcType 0, index 1 is
     * the customize entry when one is offered, and server models follow.
     */
    private ArrayList<DataSingleVirtualModel> virtualModels;
    /**
     * Counts finished existence checks since the last setVirtualModels call; it is reset there and
     * compared in onModelCheckDone.
     */
    private int checkTag;
    /*记录直播间开始时间*/
    private long currentChooseTime = -1L;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the presenter. The completion callbacks post to it so that view work runs on that thread and
     * not on the upload callback thread.
     */
    private Handler handler = new Handler();
    /* 图片上传回操作回调*/
    private ImageUploadTask.UploadListener uploadCallback = new ImageUploadTask.UploadListener() {
        @Override
        public void onInfoReady(DataRoomPicAndVideoInfo infoReady) {
            // Once the view is gone or detached, item-ready events are dropped instead of reaching
            // uploadListener.
            if (getUI() == null || getUI().isDetached()) {
                return;
            }
            if (uploadListener != null) {
                uploadListener.onItemReady(infoReady);
            }
        }

        // Reports failures by count only; dataList is not used. Dismissing the dialog and showing
        // the toast are posted to the handler thread.
        @Override
        public void onComplete(final ArrayList<String> failFileList, List<DataRoomPicAndVideo> dataList) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getUI() == null || getUI().isDetached()) {
                        return;
                    }
                    getUI().dismissWaitingDialogIfShowing();
                    // With 3 failed files the toast reads "3" followed by the
                    // upload_image_fail_num string.
                    if (failFileList.size() > 0) {
                        String faildTip = failFileList.size() + getString(R.string.upload_image_fail_num);
                        getUI().showToast(faildTip);
                    }
                }
            });
        }

        // The count argument is ignored; each call makes one updateSuccessNum call on the view, on
        // the handler thread.
        @Override
        public void onCompletedCount(int count) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getUI() == null || getUI().isDetached()) {
                        return;
                    }
                    //更新上传成功的图片数量
                    getUI().updateSuccessNum();
                }
            });
        }

        // Progress and failure go straight to uploadListener without posting, so the listener gets
        // them on whatever thread ImageUploadTask calls back on.
        @Override
        public void onImageProgress(int progress) {
            if (uploadListener != null) {
                uploadListener.onProgress(progress);
            }
        }

        @Override
        public void onUploadFailed() {
            if (uploadListener != null) {
                uploadListener.onFail();
            }
        }
    };

    @Override
    public void onUICreate(Bundle bundle) {
        // The base setup runs first, then two independent requests start, and their responses may
        // arrive in either order.
        super.onUICreate(bundle);
        loadBackgroundImage();
        queryCellphoneVideoRoomOption();
    }

    /**
     * 显示默认的虚拟形象
     */
    private void addDefaultVirtualModel() {
        // Replaces the list with only the default entry and shows it; unlike setVirtualModels, it
        // neither resets checkTag nor starts any existence check.
        virtualModels = new ArrayList<>();
        DataSingleVirtualModel model = new DataSingleVirtualModel();
        model.setFuncType(0);
        virtualModels.add(0, model);
        getUI().showVirtualModelsArea(virtualModels);
    }

    /**
     * 请求背景设置
     */
    private void loadBackgroundImage() {
        // A failure, an unsuccessful or empty response, or an empty backPic leaves the background
        // as it is; only a non-empty backPic is applied.
        ApiRequests.getInstance().requestLiveOptionList("Android_CreateLiveActivity",
                new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleLiveOption((ResponseLiveOption) o);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }

                    private void handleLiveOption(ResponseLiveOption response) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataLiveOption data = response.getData();
                        if (data == null) {
                            return;
                        }
                        String backPic = data.getBackPic();
                        if (!TextUtils.isEmpty(backPic)) {
                            getUI().setBgImage(backPic);
                        }
                    }
                });
    }

    /**
     * Every outcome ends in loadVirtualModels. It gets true only when a successful response
     * carries data allowing cellphone video rooms; a failure, an unsuccessful response or missing
     * data passes false, so no customize entry is added.
     */
    private void queryCellphoneVideoRoomOption() {
        ApiRequests.getInstance().requestLiveOptions("Android_CreateLiveActivity", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleLiveOption((ResponseLiveOption) o);
            }

            @Override
            public void failure(Throwable throwable) {
                // The failure path checks for a destroyed activity before loading models, the same
                // as the success path.
                if (isActivityDestoryed()) {
                    return;
                }
                loadVirtualModels(false);
            }

            private void handleLiveOption(ResponseLiveOption response) {
                if (isActivityDestoryed()) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    loadVirtualModels(false);
                } else {
                    DataLiveOption data = response.getData();
                    if (data != null) {
                        loadVirtualModels(data.isCanCreateCellphoneVideoRoom());
                    } else {
                        loadVirtualModels(false);
                    }
                }
            }
        });
    }

    @Override
    public void onUIDestory() {
        // Only delegates to the base class; callbacks still in flight rely on their own destroyed
        // or detached checks.
        super.onUIDestory();
    }

    /**
     * 添加直播间，并请求相关数据
     *
     * @param extra 直播间的其他信息
     */
    public void createLiveRoom(String coverImgPath, final String extra, final int streamPushType, final long groupActivityId) {

        // Only NumberFormatException is caught; it is logged and the method ends without sending a
        // request.
        try {
            AppLog.debug(LOG_TAG, "创建直播间预上传图片地址 " + coverImgPath);
            final String title = getUI().getTitleText();
            final long price = getUI().getCurrentChoosePrice();
            // Stored in the field and passed on as sta. A value of -1 is what
            // requestCreateLiveRoom treats as starting now ("start_live"), and any other value is
            // tracked as "live_notice".
            this.currentChooseTime = getUI().getmCurrentChooseTime();
            Uri uri = getUI().getCurrentImageUri();
            AppLog.debug(LOG_TAG, "创建直播间真实上传图片地址 " + (uri == null ? "null" : uri.toString()));
            // A non-empty coverImgPath is sent unchanged with no upload. Only an empty path
            // together with a local Uri uploads first. An empty path with a null Uri reaches the
            // create call with "" as the cover.
            if (TextUtils.isEmpty(coverImgPath) && uri != null) {

                final File cover = ImageUtil.getFileFromUri(false, uri);
                DataUploadInfo dataUploadInfo = getUI().getDataUploadInfo();

                // If the Uri gives no file, the attempt ends as a failure with a null throwable
                // before any network request.
                if (cover == null) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().createLiveRoomFailure(null);
                    return;
                }
                // Upload credentials are fetched when none are cached or the cached ones have
                // expired. Otherwise the cached credentials are reused.
                if (dataUploadInfo == null || dataUploadInfo.isTokenExpired()) {
                    // The upload type comes from the view here, while requestUploadTokenAndUpload
                    // always asks for type 2.
                    ApiRequests.getInstance().requestUploadInfo(getUI().getImageUploadType(), "Android_CreateLiveActivity", new ResponseCallback() {
                        @Override
                        public void completed(Object o) {
                            onUploadInfoReceived((ResponseUploadInfo) o);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            // A network failure dismisses the dialog and hands the throwable to
                            // the view, and no room is created.
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().createLiveRoomFailure(throwable);
                        }

                        private void onUploadInfoReceived(ResponseUploadInfo response) {
                            if (response == null || !response.isSuccess()) {
                                getUI().dismissWaitingDialogIfShowing();
                                getUI().createLiveRoomFailure(null);
                            } else {
                                DataUploadInfo data = response.getData();
                                // The new credentials are cached in the view before the cover
                                // upload starts.
                                getUI().setDataUploadInfo(data);
                                uploadCoverToOss(data, title, price, "", currentChooseTime, cover, extra, streamPushType, groupActivityId);
                            }
                        }
                    });
                } else {
                    uploadCoverToOss(dataUploadInfo, title, price, "", currentChooseTime, cover, extra, streamPushType, groupActivityId);
                }
            } else {
                requestCreateLiveRoom(title, price, "", currentChooseTime, coverImgPath, extra, streamPushType, groupActivityId);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppLog.debug(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Builds an OssManager from the temporary key id, secret and security token, and always sends
     * an empty source. With no logged-in user it returns without uploading and without touching
     * the view.
     */
    private void uploadCoverToOss(DataUploadInfo dataUploadInfo, final String title,
                                  final long price, final String source, final long sta, File cover, final String extra, final int streamPushType, final long groupActivityId) {
        OssManager ossManager =
                new OssManager(dataUploadInfo.getAccessKeyId(), dataUploadInfo.getAccessKeySecret(), dataUploadInfo.getSecurityToken());

        DataLogin user = ServiceLocator.getInstance().getAccountService().getLoginUser();
        if (user != null) {
            // The object name is uid, then the current millis, then ".png": uid 42 at millis 1000
            // gives "421000.png".
            final String ossFileName = user.getUid() + "" + System.currentTimeMillis() + ".png";

            AppLog.logLiveCommon("createLiveRoom_upload_pic",
                            "picture-bucket.oss.example");
            // Both OSS callbacks cast their arguments to the resumable request and result types
            // before handling them.
            ossManager.uploadLogsAsync(dataUploadInfo.getBucketName(), ossFileName, cover.getAbsolutePath(), new OSSCompletedCallback() {

                @Override
                public void onFailure(OSSRequest requestM, ClientException requestE, ServiceException responseE) {
                    onOssUploadFailure((ResumableUploadRequest) requestM, requestE, responseE);

                }

                @Override
                public void onSuccess(OSSRequest requestM, OSSResult resultM) {
                    onOssUploadSuccess((ResumableUploadRequest) requestM, (ResumableUploadResult) resultM);
                }

                // On success the object name, not a full address, becomes coverImgPath for the
                // create request.
                public void onOssUploadSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                    requestCreateLiveRoom(title, price, source, sta, ossFileName, extra, streamPushType, groupActivityId);
                }


                // An upload failure shows a toast and dismisses the dialog, but, unlike the
                // credential failures, it does not call createLiveRoomFailure.
                public void onOssUploadFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(R.string.create_chat_room_fail);
                    AppLog.debug(LOG_TAG, "upload oss pic failure");
                }
            });
        }
    }

    private void requestCreateLiveRoom(final String title, final long price, final String source,
                                       final long sta, String coverImgPath, final String extra, final int streamPushType, final long groupActivityId) {
        // Marks the start of the request so both result logs can carry the elapsed time: a start
        // at 5000 and a response at 5800 log 800.
        final long createRoomSta = System.currentTimeMillis();
        ApiRequests.getInstance().createLiveRoom(title, sta, price, source, coverImgPath, extra, streamPushType, groupActivityId, "Android_CreateLiveActivity", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onRoomCreated((ResponseLiveRoomInfo) o);
            }

            @Override
            public void failure(Throwable throwable) {
                handleCreateRoomFailure(throwable, price, sta, createRoomSta, extra);
            }

            private void onRoomCreated(ResponseLiveRoomInfo response) {
                // The announcement click is tracked only while LiveStreamingActivity.isRunning;
                // "from" is "start_live" when sta is -1 and "live_notice" otherwise.
                if (LiveStreamingActivity.isRunning) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("from", sta == -1L ? "start_live" : "live_notice");
                    EventTracker.onEvent(getContext(),
                            "click_start_live_announcement", param);
                }
                handleCreateRoomSuccess(response, price, sta, createRoomSta, extra);
            }
        });
    }

    /**
     * The long price is widened to double here. A missing header, an unsuccessful response or null
     * data all return without logging, so the log line below is written only once a room exists.
     */
    private void handleCreateRoomSuccess(ResponseLiveRoomInfo response, double price, long sta, long createRoomSta, String extra) {
        // The view is checked before the dialog is dismissed.
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        getUI().dismissWaitingDialogIfShowing();
        if (response == null || response.getBaseHeader() == null) {
            return;
        }
        // The header code is read here so it can go into the log message.
        int code = response.getBaseHeader().getCode();
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        if (!response.isSuccess()) {
            return;
        }
        //创建直播间成功
        roomInfo = response.getData();
        if (roomInfo == null) {
            return;
        }
        //WB视频直播需先获取RTC鉴权信息
        if (LiveSdkDelegate.isWBVideoLive(roomInfo.getFuncType())) {
            fetchWbVideoAuth();
        } else {
            notifyRoomCreated();
        }
        // The log is written right after the auth request starts, so for WB rooms it records
        // creation time, not auth time.
        long now = System.currentTimeMillis();
        // isPay is 1 for a price above 0. isReservation is 1 only when sta is later than the
        // current time, so sta -1 gives 0.
        int isPay = price > 0.0 ? 1 : 0;
        int isReservation = sta > TimeUtils.getCurrentMillis() ? 1 : 0;
        // The message joins code and header message: code 200 with "ok" logs "200-ok", together
        // with the new room id as a string.
        LogReportManager.getInstance().addLog(LogEventFactory
                .roomCreateWithTopicEvent(createRoomSta, extra + "", isPay, (float) price,
                        isReservation, sta, now, now - createRoomSta,
                        code + "-" + response.getBaseHeader().getMsg(), response.getData().getRoomId() + "",
                        ServiceLocator.getInstance().getAccountService().getUid()));
    }

    /**
     * Shows a waiting dialog again, because handleCreateRoomSuccess has already dismissed the
     * first one.
     */
    private void fetchWbVideoAuth() {
        getUI().showWaitingDialog();
        ApiRequests.getInstance().getWbVideoLiveAuth(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onWbAuthReceived((ResponseWBVideoLiveAuth) o);
            }

            @Override
            public void failure(Throwable throwable) {
                // On failure the error is logged and the dialog dismissed; the view is not told of
                // success, and no toast is shown.
                AppLog.error(throwable.getMessage());
                if (isActivityDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }

            private void onWbAuthReceived(ResponseWBVideoLiveAuth response) {
                if (isActivityDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                WBVideoLiveAuth wbVideoLiveAuth = response.getData();
                // Success is reported only when both the created room and the auth data are
                // present; otherwise a toast is shown and both values are logged.
                if (roomInfo != null && wbVideoLiveAuth != null) {
                    roomInfo.setWbRtcSdkAuth(wbVideoLiveAuth);
                    notifyRoomCreated();
                } else {
                    getUI().showToast("获取服务失败");
                    AppLog.error("queryWbRtcSdkToken error" + " RoomInfo is " + roomInfo + " / data is " + wbVideoLiveAuth);
                }
            }
        });
    }

    private void notifyRoomCreated() {
        // Both the WB path and the other paths end here: the room info is stored in the view
        // first, and then success is signalled.
        getUI().setDataLiveRoomInfo(roomInfo);
        getUI().createLiveRoomSuccess(roomInfo);
    }

    /**
     * No room exists, so the log uses room id "0" and the fixed code 300 joined with the throwable
     * message, e.g. "300-timeout". The view only gets the dialog dismissed.
     */
    private void handleCreateRoomFailure(Throwable throwable, double price, long sta, long createRoomSta, String extra) {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        getUI().dismissWaitingDialogIfShowing();
        long failTime = System.currentTimeMillis();
        int isPay = price > 0.0 ? 1 : 0;
        int isReservation = sta > TimeUtils.getCurrentMillis() ? 1 : 0;
        LogReportManager.getInstance()
                .addLog(LogEventFactory.roomCreateWithTopicEvent(createRoomSta, extra + "", isPay, (float) price,
                        isReservation, sta, failTime,
                        failTime - createRoomSta, 300 + "-" + throwable.getMessage(), "0",
                        ServiceLocator.getInstance().getAccountService().getUid()));
    }

    /**
     * 请求推荐价格
     */
    public void loadRecommandPrice() {
        // The arguments 0L and 1 are fixed; a failure is ignored, and response data goes to the
        // view without a null check.
        ApiRequests.getInstance().getLiveRecommendPrice(0L, 1, "Android_CreateLiveActivity", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onRecommandPriceReceived((LiveRecommandPriceResponse) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            private void onRecommandPriceReceived(LiveRecommandPriceResponse response) {
                if (getUI() == null || getUI().isDestoryed() || response == null) {
                    return;
                }
                getUI().updateRecommandPrice(response.getData());
            }
        });
    }

    /**
     * 加载虚拟形象列表
     */
    public void loadVirtualModels(final boolean isShowCustomize) {
        // Only high-end devices fetch server models; other devices get an empty list, so only the
        // default entry, and the customize entry when offered, are shown.
        if (FaceModelHelper.isHighEndDevice(getContext())) {
            ApiRequests.getInstance().fetchVirtualModelList(getUI().getPageName(),
                    3, true, new ResponseCallback() {
                        @Override
                        public void completed(Object o) {
                            onVirtualModelListReceived((ResponseVirtualModelList) o);
                        }

                        @Override
                        public void failure(Throwable throwable) {
                            if (isActivityExist()) {
                                // A fetch failure falls back to an empty server list while the
                                // activity still exists.
                                setVirtualModels(new ArrayList<DataSingleVirtualModel>(), isShowCustomize);
                            }
                        }

                        private void onVirtualModelListReceived(ResponseVirtualModelList response) {
                            if (!isActivityExist()) {
                                return;
                            }
                            // An unsuccessful response sets nothing, so whatever the view already
                            // shows stays.
                            if (response.isSuccess()) {
                                DataVirtualModelList data = response.getData();
                                ArrayList<DataSingleVirtualModel> list = data.getData();
                                // A non-null list is shown and the area made visible only while
                                // ENABLE_VIRTUAL_MODEL is on; otherwise an empty list is shown.
                                if (AppConfig.ENABLE_VIRTUAL_MODEL && list != null && list.size() >= 0) {
                                    setVirtualModels(data.getData(), isShowCustomize);
                                    getUI().setVirtualModelsAreaVisibility(View.VISIBLE);
                                } else {
                                    setVirtualModels(new ArrayList<DataSingleVirtualModel>(), isShowCustomize);
                                }
                            }
                        }
                    });
        } else {
            setVirtualModels(new ArrayList<DataSingleVirtualModel>(), isShowCustomize);
        }
    }

    /**
     * Changes the list it is given by inserting the fixed entries: a server list [A, B] with
     * customize on becomes [default, customize, A, B].
     */
    private void setVirtualModels(ArrayList<DataSingleVirtualModel> virtualModels, final boolean isShowCustomize) {
        // checkTag is reset before any new check can call onModelCheckDone.
        checkTag = 0;
        this.virtualModels = virtualModels;

        DataSingleVirtualModel defaultModel = new DataSingleVirtualModel();
        defaultModel.setFuncType(0);
        this.virtualModels.add(0, defaultModel);
        if (isShowCustomize) {
            DataSingleVirtualModel customizeModel = new DataSingleVirtualModel();
            customizeModel.setFuncType(ServiceLocator.getInstance().getAccountService().getCustomizeFuncType());
            this.virtualModels.add(1, customizeModel);
        }

        // The list is shown before the checks start; their results refresh it later through
        // onModelCheckDone.
        getUI().showVirtualModelsArea(this.virtualModels);
        // Starts after the inserted entries, at 2 with customize and at 1 without, so only server
        // models are checked.
        for (int i = isShowCustomize ? 2 : 1; i < virtualModels.size(); i++) {
            final DataSingleVirtualModel virtualModel = virtualModels.get(i);
            SimpleDownLoadListener downLoadListener = new SimpleDownLoadListener() {

                @Override
                public void needDownload(boolean needDownload, boolean directlyUse) {
                    // 0：未下载，2：已下载
                    virtualModel.setDownloadStatus(needDownload ? 0 : 2);
                    // Each check reports once, through needDownload or onError, and both paths
                    // count toward checkTag.
                    onModelCheckDone(isShowCustomize);
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    onModelCheckDone(isShowCustomize);
                }
            };
            // Type 1 models are checked by pendant id and the rest by their protocol. The final
            // argument is false here, while downloadVirtualModel passes true.
            if (virtualModel.getVirtualModelCustomerKFaceType() == 1) {
                FaceResUtil.getInstance().checkCustomModelExistById(
                        "Android_CreateLiveActivity", virtualModel.getPendantId(), downLoadListener, false);
            } else {
                DataProtocol dataProtocol = virtualModel.getDataProtocol();
                // A model without a protocol starts no check, and its download status stays as
                // received.
                if (dataProtocol != null) {
                    FaceResUtil.getInstance().checkKFaceModelExist(getUI().getPageName(), dataProtocol,
                            downLoadListener, false);
                }
            }
        }
    }

    /**
     * Refreshes the view once, when completions equal the number of server models. For [default,
     * customize, A, B] with customize on, the count is 4 - 2 = 2, so the second completion
     * refreshes. With no server models no checks run, and the view shows only what
     * showVirtualModelsArea gave it.
     */
    private void onModelCheckDone(boolean isShowCustomize) {
        checkTag++;
        int virtualModelCount = isShowCustomize ? virtualModels.size() - 2 : virtualModels.size() - 1;
        if (checkTag == virtualModelCount) {
            getUI().updateVirtualModelList();

        }
        AppLog.debug(LOG_TAG, "updateModelList checkTag = " + checkTag + " virtualModelCount = " + virtualModelCount);
    }


    /**
     * Marks the model as downloading (1) before starting. Type 1 uses the pendant id; type 2 needs
     * a protocol with components. Any other type, or a type 2 without components, starts nothing
     * and stays at 1.
     */
    public void downloadVirtualModel(final int position, final DataSingleVirtualModel virtualModel) {
        SimpleDownLoadListener downLoadListener = new SimpleDownLoadListener() {

            @Override
            public void needDownload(boolean needDownload, boolean directlyUse) {
                super.needDownload(needDownload, directlyUse);
                // If no download is needed, the model is marked downloaded (2) and the view
                // refreshed; otherwise the result comes through onTotalTaskUnzipResult.
                if (!needDownload) {
                    virtualModel.setDownloadStatus(2);
                    getUI().updateVirtualModelList();
                }
            }

            @Override
            public void onTotalTaskProgressChanged(long progress, long total) {
                // Progress is only written to the log and never reaches the view.
                Log.e("downloadModel", progress + "----" + total);
            }

            @Override
            public void onSingleTaskProgressChanged(SingleDownloadTask task, long progress, long total) {
                Log.e("downloadModel", progress + "----" + total + "------" + task.toString());
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> unzipSuccList, ArrayList<SingleFaceResDownloadTask> unzipFailList) {
                super.onTotalTaskUnzipResult(unzipSuccList, unzipFailList);
                // Any unzip failure marks the model as not downloaded (0) and shows a toast, e.g.
                // 3 successes and 1 failure give 0; in every case the view is then refreshed.
                if (unzipFailList.size() == 0) {
                    virtualModel.setDownloadStatus(2);
                } else {
                    virtualModel.setDownloadStatus(0);
                    ToastUtils.showShort(getContext().getString(R.string.virtual_model_download_error));
                }
                getUI().updateVirtualModelList();
            }
        };
        // 1：下载中
        virtualModel.setDownloadStatus(1);
        switch (virtualModel.getVirtualModelCustomerKFaceType()) {
            case 1:
                FaceResUtil.getInstance().checkCustomModelExistById(
                        "Android_CreateLiveActivity", virtualModel.getPendantId(), downLoadListener, true);

                break;

            case 2:
                DataProtocol dataProtocol = virtualModel.getDataProtocol();
                if (dataProtocol != null && dataProtocol.getComponents() != null) {
                    FaceResUtil.getInstance().checkKFaceModelExist(getUI().getPageName(), dataProtocol,
                            downLoadListener, true);
                }
            default:
                break;
        }
    }

    /**
     * Returns the field itself, not a copy, and it is null until a list has first been set.
     */
    public ArrayList<DataSingleVirtualModel> getVirtualModels() {
        return virtualModels;
    }

    public void reportPublishClick() {
        // Nothing is reported once the activity is gone.
        if (!isActivityExist()) {
            return;
        }
        AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent("produce", "click_publish_live")
                .setNowPageName(getUI().getCurrentPageId())
                .setEventType("1");
        long groupActivityId = ServiceLocator.getInstance().getCommonService().getGroupActivityId();
        // group_activity_id is attached only when the id is above 0, so an id of 0 sends the event
        // without relation params.
        if (groupActivityId > 0L) {
            HashMap<String, String> map = new HashMap<>();
            map.put("group_activity_id", String.valueOf(groupActivityId));
            eventBuilder.setRelationParams(map);
        }
        eventBuilder.report();
    }

    /**
     * 开始审核
     */
    public void startAudit() {

        // The first argument 0 is passed as it stands. On pass, idNo and name are not used and
        // only onAuditSuccess is called. On failure, code and message are joined into one toast
        // only when isNeedTips is true.
        RealNameAuditor.getInstance().startAudit(0, getContext(), getUI().getPageName(), new AuditCallback() {
            @Override
            public void onPass(String idNo, String name) {
                if (getUI() != null) {
                    getUI().onAuditSuccess();
                }
            }

            @Override
            public void onFail(String failCode, String msg, boolean isNeedTips) {
                if (isNeedTips) {
                    ToastUtils.show(failCode + msg);
                }
            }
        });

    }

    @Override
    public void uploadImage(boolean isUploadOutlink, int uploadType) {
        // Listener events such as this one forward to the view without state changes here.
        getUI().chooseMultiImage(isUploadOutlink, uploadType);
    }

    @Override
    public void onCamearUploadImage(int uploadType) {
        // The image type is set on the view before the camera action opens.
        getUI().setCurrentImageType(uploadType);
        getUI().showCamaraAction();
    }

    @Override
    public void onGetPicAndShortVideoListSuccess() {
        getUI().showUploadImageList();
    }


    @Override
    public void chooseEffect(int effetcid) {
        getUI().updateSelectEffectId(effetcid);
    }

    @Override
    public void sendBgImageToLive(String url) {
        getUI().setBgImage(url);
    }

    @Override
    public void removeDisplayImage() {

    }

    @Override
    public void sendDisplayImageToLive(String url) {

    }

    @Override
    public void showCameraAction() {
        getUI().showCamaraAction();
    }

    /**
     * Video upload results, failure codes, display-image events and the switcher change are
     * accepted but have no effect here; only video progress reaches the view.
     */
    @Override
    public void onLocalVideoUploadSuccess(DataRoomPicAndVideo data) {

    }

    @Override
    public void onOutLinkUploadSuccess(DataRoomPicAndVideo data) {

    }

    @Override
    public void onUploadVideoFail(int code) {

    }

    /**
     * Progress is dropped once the view is gone or detached, or when there is no image-and-video
     * fragment.
     */
    @Override
    public void onUploadVideoProgressChanged(int progress) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        ImageAndVideoFragment imageAndVideoFragment = getUI().getImageAndVideoFragment();
        if (imageAndVideoFragment != null) {
            imageAndVideoFragment.updateUploadProgress(progress);
        }
    }

    @Override
    public void onPiaVideoUploadSuccess(List<DataRoomPicAndVideo> videoInfo) {

    }

    @Override
    public void playShortVideoInLive(DataRoomPicAndVideo videoVo) {

    }

    @Override
    public void onAnchorPicVideoSwitcherChanged(boolean isSwitchOpen) {

    }

    /**
     * With compression, uploading waits for the compressor's completion callback; without it, the
     * given paths go straight to the credential step.
     */
    public void uploadImages(final ArrayList<String> uploadImagePathList, boolean needComPress) {
        if(needComPress){
            final ImageCompressManager compressManager = ImageCompressManager.getInstance();
            compressManager.setCallback(new ImageCompressManager.CompressCallback() {
                @Override
                public void onComplete() {
                    // When the view is detached the completion returns early, before clearing the
                    // callback or uploading.
                    if (getUI() == null || getUI().isDetached()) {
                        return;
                    }
                    // The callback is cleared on the shared ImageCompressManager instance so a
                    // later compression does not call back into this presenter.
                    compressManager.setCallback(null);
                    // Compressed paths are looked up from the original path list.
                    ArrayList<String> compressImgList = ImageCompressManager.getInstance().getCompressResults(uploadImagePathList);
                    requestUploadTokenAndUpload(compressImgList);
                }
            });
            // The callback is set before compression starts, so the completion cannot be missed.
            compressManager.compressImages(uploadImagePathList);
        }else {
            requestUploadTokenAndUpload(uploadImagePathList);
        }
    }

    /*将待上传图片数据列表上传到oss*/
    private void requestUploadTokenAndUpload(final ArrayList<String> uploadImagePathList){
        // Cached credentials are reused while not expired; otherwise new ones are requested with
        // type 2.
        DataUploadInfo dataUploadInfo = getUI().getDataUploadInfo();
        if (dataUploadInfo != null && !dataUploadInfo.isTokenExpired()) {
            uploadImagesToOss(uploadImagePathList, dataUploadInfo);
        } else {
            ApiRequests.getInstance().requestUploadInfo(2, "Android_CreateLiveActivity", new ResponseCallback() {
                @Override
                public void completed(Object o) {
                    onUploadInfoReceived((ResponseUploadInfo) o);
                }

                @Override
                public void failure(Throwable throwable) {
                    // A credential failure uploads nothing and shows nothing to the user.
                    if (getUI() == null || getUI().isDetached()) {
                        return;
                    }

                }

                private void onUploadInfoReceived(ResponseUploadInfo response) {
                    if (getUI() == null || getUI().isDetached()) {
                        return;
                    }
                    // Only a successful response with data is used.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        DataUploadInfo data = response.getData();
                        getUI().setDataUploadInfo(data);
                        uploadImagesToOss(uploadImagePathList, data);
                    }
                }
            });
        }
    }

    /**
     * 上传待上传列表数据到oss
     * @param uploadImagePathList 待上传图片列表
     * @param dataUploadInfo oss上传需要的数据
     */
    public void uploadImagesToOss(final ArrayList<String> uploadImagePathList, DataUploadInfo dataUploadInfo) {
        // A null or empty list does nothing. Each call builds its own OssManager and task, and
        // results flow back through uploadCallback.
        if (uploadImagePathList != null && uploadImagePathList.size() > 0) {
            AppLog.info("onImageCallBack", uploadImagePathList.toString());
            final OssManager ossManager =
                    new OssManager(dataUploadInfo.getAccessKeyId(),
                            dataUploadInfo.getAccessKeySecret(),
                            dataUploadInfo.getSecurityToken());
            // The arguments are the bucket, the current uid, -1L, the shared uploadCallback and
            // the image type taken from the view.
            ImageUploadTask task =
                    new ImageUploadTask(ossManager, dataUploadInfo.getBucketName(),
                            ServiceLocator.getInstance().getAccountService().getUid(), -1L, uploadCallback, getUI().getCurrentSendImageType());
            task.setTag("Android_CreateLiveActivity");
            task.startUpload(uploadImagePathList);
            AppLog.logLiveCommon("LiveRoom upload pic",
                            "picture-bucket.oss.example");
        }
    }

    /**
     * 按屏幕宽高比裁剪所选的第一张图片
     */
    public void cropImage(ArrayList<String> path, boolean isHorizontal) {
        // The crop ratio follows the screen: horizontal uses height / width, and otherwise width /
        // height.
        int screenWidth  = DensityUtils.getScreenWidth(getContext());
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        float ratio ;
        if(isHorizontal){
            ratio = (float) ((1.0d * screenHeight) / screenWidth);
        }else{
            ratio = (float) ((1.0d * screenWidth) / screenHeight);
        }
        // For a 1080 x 1920 screen, portrait gives 0.5625 and 562, while horizontal gives about
        // 1.7778 and 1777, since the cast truncates.
        int outputY = (int) (ratio * 1000.0F);

        // The output is named after the current millis in the image directory, and any file
        // already at that path is deleted first.
        File outFile = new File(StoragePaths.getImageDir(), System.currentTimeMillis() + ".png");
        if (outFile.exists()) {
            outFile.delete();
        }
        Uri outUri = Uri.fromFile(outFile);
        // Only the first path is cropped; a null or empty list starts nothing. getContext must be
        // an Activity, because it is cast to one.
        if (path != null && path.size() > 0) {
            File copyInputFile = new File(path.get(0));
            Uri oritinalUri = Uri.fromFile(copyInputFile);
            CropImage.a(oritinalUri).a(outUri)
                    .a(1000, outputY)
                    .e(1000, outputY)
                    .a(Bitmap.CompressFormat.JPEG).g(false).f(false)
                    .a((Activity) getContext());
        }

    }

    public void setUploadListener(PicVideoUploadListener uploadListener) {
        // Replaces any earlier listener; passing null stops forwarding of upload events.
        this.uploadListener = uploadListener;
    }

    public void registerLiveStateListener() {

        // The presenter is handed to LiveRoomModel before the current user's pictures and videos
        // are requested with -1L.
        LiveRoomModel loader = LiveRoomModel.getInstance();
        loader.setPendingDataValue(this);
        loader.loadRoomPicAndVideo(ServiceLocator.getInstance().getAccountService().getUid(), -1L, "Android_CreateLiveActivity");

    }

    /*设置操作*/
    public void submitRoomAction(long roomId, int actionType, String sdkRoomId) {
        // The room id, action type and sdk room id are sent as given; the result and any failure
        // are both ignored.
        ApiRequests.getInstance().updateTarget(roomId, actionType, sdkRoomId, "Android_CreateLiveActivity", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onDataReceived((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            private void onDataReceived(ResponseNoData response) {

            }
        });
    }

    public void loadBindGroups() {
        // The bind-group area is shown only for a non-empty tag list; an empty list or a failure
        // leaves the view unchanged.
        RoomRequestManager.getInstance().getGroupTagList(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object o) {
                onGroupTagListReceived((ResponseGroupTagList) o);
            }

            @Override
            public void failure(Throwable throwable) {

            }

            private void onGroupTagListReceived(ResponseGroupTagList response) {
                if (isActivityDestoryed()) {
                    return;
                }
                DataGroupBindList dataGroupBindList = response.getData();
                if (dataGroupBindList != null && dataGroupBindList.getTagList() != null && dataGroupBindList.getTagList().size() > 0) {
                    getUI().showBindGroupArea(dataGroupBindList);
                }
            }
        });
    }
}

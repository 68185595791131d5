package com.solrino.room.core;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQueryMicConfig;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQueryMicConfig;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.upload.ImageCompressManager;
import com.solrino.base.manage.upload.ImageUploadTask;
import com.solrino.base.manage.upload.OssManager;
import com.solrino.base.manage.upload.PicVideoUploadListener;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.EventTracker2;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.network.NetworkStateMonitor;
import com.solrino.room.R;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.surface.RemoteSurfaceListener;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.manager.PiaMusicManager;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.question.QuestionListFragment;
import com.solrino.room.video.ImageAndVideoFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener,
        LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback,
        GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener,
        RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    /**
     * Static, so a single room info value is shared by every presenter instance and lives as long
     * as the class does.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo;
    private long playShortVideoTb;
    private boolean isPicVideoSwitcherOpend;
    MessageHandler mHandler;
    private DataMcTopicSingleItem mCurrentMcTopic;
    private boolean isFromLastMsg;
    private DataQuestionBean mDataQuestionBean;
    private int unanswerQuestionNum;
    private DataRoomPicAndVideo currentPlayVideo;
    private PicVideoUploadListener mOnSendImageSuccessListener;
    private Map<String, DataMicBean> mCurrentOnMicBeans;

    private boolean isHost;


    private boolean isForbidedComment;

    public boolean isInAvRoom;

    private ImageUploadTask.UploadListener uploadImagesTaskChangeListen;

    interface BooleanResultCallback {
        void onResult(boolean result);
    }

    interface BooleanStateCallback {
        void onStateChanged(boolean state);
    }

    /**
     * Builds an OSS client from the temporary credentials in info and uploads every path under the
     * current uid and room. An empty or null list returns before info or dataLiveRoomInfo is
     * touched.
     */
    public void onImageCallBack(ArrayList<String> imagePaths, DataUploadInfo info) {
        if (imagePaths == null || imagePaths.size() <= 0) {
            return;
        }
        AppLog.logLiveMessageDetail("onImageCallBack", imagePaths.toString());

        OssManager mOssManager = new OssManager(
                info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken());
        ImageUploadTask imageUploadTask = new ImageUploadTask(
                mOssManager,
                info.getBucketName(),
                ServiceLocator.getInstance().getAccountService().getUid(),
                dataLiveRoomInfo.getRoomId(),
                uploadImagesTaskChangeListen,
                getUI().getUploadContext());
        imageUploadTask.setSource("Android_RoomFragment");
        imageUploadTask.startUpload(imagePaths);

        //打点
        EventTracker2.trackEvent("LiveRoom upload pic", "img-store.example");

    }

    /**
     * Non-hosts get an uploading toast straight away. With compress set, the upload starts only
     * after compression finishes and runs on the compressed file paths, not the originals.
     */
    public void queryUploadInfo(final ArrayList<String> imagePaths, boolean compress) {
        if (!isHost) {
            ToastUtils.showToast(getString(R.string.toast_pic_uploading));
        }

        if (compress) {
            final ImageCompressManager compressManager = ImageCompressManager.getInstance();
            compressManager.setCallback(new ImageCompressManager.CompressCallback() {
                @Override
                public void onComplete() {
                    // The compress callback can arrive after the view is gone. It is handled only
                    // while the view is attached, and the callback is cleared on the shared
                    // ImageCompressManager singleton so a later compression run does not call back
                    // into this presenter.
                    if (getUI() != null && !getUI().isDetached()) {
                        compressManager.setCallback(null);
                        ArrayList<String> compressFiles = ImageCompressManager.getInstance().getCompressResults(imagePaths);
                        onImageCallBack(compressFiles);
                    }
                }
            });
            compressManager.compressImages(imagePaths);
        } else {
            onImageCallBack(imagePaths);
        }


    }

    /**
     * Reuses the upload credentials cached on the view while their token is still valid. Otherwise
     * it fetches new ones, saves them on the view and then uploads, so a fresh fetch happens only
     * when the cache is missing or expired.
     */
    private void onImageCallBack(ArrayList<String> imagePaths) {
        getUI().prepareUpload();
        DataUploadInfo info = getUI().getUploadInfo();
        if (info != null && !info.isTokenExpired()) {
            onImageCallBack(imagePaths, info);
        } else {
            ApiRequests.getInstance()
                .getUploadInfo(
                    2,
                    "Android_RoomFragment",
                    new ResponseCallback() {
                        @Override
                        public void completed(Object promise) {
                            onUploadInfoResponse((ResponseUploadInfo) promise);
                        }

                        @Override
                        public void failure(Throwable cause) {
                            if (getUI() != null && !getUI().isDetached()) {
                                getUI().showUploadError();
                            }
                        }

                        public void onUploadInfoResponse(ResponseUploadInfo response) {
                            // The response is used only while the view is attached. A null
                            // response leaves the cached upload info unchanged and shows the
                            // upload error.
                            if (getUI() != null && !getUI().isDetached()) {
                                if (response != null) {
                                    DataUploadInfo info = response.getData();
                                    getUI().saveUploadInfo(info);
                                    onImageCallBack(imagePaths, info);
                                } else {
                                    getUI().showUploadError();
                                }
                            } else {
                                getUI().showUploadError();
                            }
                        }
                    });
        }
    }



    @Override
    public void onGetPicAndShortVideoListSuccess() {
        getUI().refreshPicVideoList();
    }


    @Override
    public void onOutLinkUploadSuccess(DataRoomPicAndVideo item) {
        // Upload callbacks can arrive after the view has been detached, so each one checks for
        // that first and then updates the image and video list only if that fragment exists.
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        ImageAndVideoFragment fragment = getUI().getImageVideoFragment();
        if (fragment != null) {
            fragment.addItem(item);
            // Progress 100 marks the upload as finished, and onUploadVideoFail sets -1 to mark a
            // failure.
            fragment.setUploadProgress(100);
        }
    }

    @Override
    public void onLocalVideoUploadSuccess(DataRoomPicAndVideo item) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        ImageAndVideoFragment fragment = getUI().getImageVideoFragment();
        if (fragment != null) {
            fragment.addItem(item);
            fragment.setUploadProgress(100);
        }
    }

    @Override
    public void onPiaVideoUploadSuccess(List<DataRoomPicAndVideo> items) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }

        ImageAndVideoFragment fragment = getUI().getImageVideoFragment();
        if (fragment != null) {
            fragment.addItems(items);
            fragment.setUploadProgress(100);
        }
    }

    @Override
    public void onUploadVideoFail(int faliedCount) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().showToast(R.string.one_video_upload_fail);
        ImageAndVideoFragment fragment = getUI().getImageVideoFragment();
        if (fragment != null) {
            fragment.setUploadProgress(-1);
        }

    }

    @Override
    public void uploadImage(boolean isPIA, int msgIdentify) {
        getUI().startImageUpload(isPIA, msgIdentify);
    }

    @Override
    public void showCameraAction() {
        getUI().openCamera();
    }


    @Override
    public void playShortVideoInLive(final DataRoomPicAndVideo item) {
        // Question mode and pia rooms reject short-video playback before any state changes, so
        // currentPlayVideo and the media panel stay as they were.
        if (getUI().isQuestionMode()) {
            ToastUtils.showToast(getString(R.string.question_mode_unsupport_video));
            return;
        }

        if(getUI().isPiaLive()){
            ToastUtils.showToast(getString(R.string.live_pia_not_support));
            return;
        }
        // The start time is taken before the status check, so the value logged on a failed play
        // measures from the moment of the click.
        playShortVideoTb = System.currentTimeMillis();
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 1) {
            //未开播状态点击播放视频
            getUI().showToast(getString(R.string.cannot_play_video_before_startlive));
            return;
        }
        getUI().hideMediaPanel();
        String videoName = item.getFileName();
        currentPlayVideo = item;
        // Only an index of 0 from PiaMusicManager shows the image list. Any other index is not
        // played and is logged together with that index and "-play failed".
        int playingIndex = PiaMusicManager.getInstance().indexOfFileName(videoName);
        if (playingIndex == 0) {
            getUI().showFragmentByTag("image_list_fragment");
        } else {
            LogReportManager.getInstance().addLog(LogEventFactory.showSmallVideoEvent(playShortVideoTb, System.currentTimeMillis(), String.valueOf(dataLiveRoomInfo.getRoomId()), playingIndex + "" + "-play failed"));
        }
    }


    @Override
    public void onUploadVideoProgressChanged(int count) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        ImageAndVideoFragment fragment = getUI().getImageVideoFragment();
        if (fragment != null) {
            fragment.setUploadProgress(count);
        }
    }

    /**
     * The switcher state is recorded even when nobody is on mic. A notice is sent point to point
     * to each on-mic uid only when that list is non-empty and room info exists.
     */
    @Override
    public void onAnchorPicVideoSwitcherChanged(boolean isOpen) {
        isPicVideoSwitcherOpend = isOpen;
        List<String> onMicUids = getCurrentOnMicIds();
        if (onMicUids == null || onMicUids.size() == 0) {
            return;
        }

        if (dataLiveRoomInfo == null) {
            return;
        }

        String str = null;
        // The two branches differ only in the first argument to buildStatusNoticeJson: 1 for open
        // and 0 for close.
        if(isOpen) {
            //打开图片视频区
            str = LiveRoomMessageFactory.buildStatusNoticeJson(1, dataLiveRoomInfo.getRoomId());
        }else{
            //关闭图片视频区
            str = LiveRoomMessageFactory.buildStatusNoticeJson(0, dataLiveRoomInfo.getRoomId());
        }

        for (String uid : onMicUids) {
            sendCustomMessageC2C(uid, str);
        }
    }

    @Override
    public void onCamearUploadImage(int idx) {
        getUI().notifyCameraUpload(idx);
        getUI().openCamera();
    }

    public void writeImageMsg(String picUrl, DataUIContent uc) {
        // A set isFromLastMsg flag skips exactly one send and is cleared on the way out, so the
        // next call goes through. Every write*Msg method shares this one flag, so whichever runs
        // first uses it up.
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent();
        // Keeps only the text after the last "/", so "a/b/c.jpg" becomes "c.jpg"; a URL with no
        // "/" is kept whole because lastIndexOf returns -1 and the substring starts at 0.
        content.picUrl = picUrl.substring(picUrl.lastIndexOf("/") + 1);

        DataLogin user = dataLiveRoomInfo.getUserInfo();
        if (user != null) {
            content.answerHeadUrl = user.getHeadPortraitUrl();
            content.answerNickname = user.getNickname();
            if (!TextUtils.isEmpty(content.answerNickname)) {
                // Double quotes and backslashes in the nickname are each replaced by a space, so
                // "a\"b\\c" becomes "a b c". Both replaceAll calls take regular expressions, so
                // the backslash needs four escapes in Java source to match one character.
                String tempStr = content.answerNickname.replaceAll("\"", " ");
                tempStr = tempStr.replaceAll("\\\\", " ");
                content.answerNickname = tempStr;
            }
        }
        content.setUc(uc);
        ApiRequests.getInstance()
            .sendLiveMsg(dataLiveRoomInfo.getRoomId(),
                1, dataLiveRoomInfo.getActualTime(), content,
                "Android_RoomFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object promise) {
                        onNoDataResponse((ResponseNoData) promise);
                    }

                    public void onNoDataResponse(ResponseNoData response) {

                    }

                    @Override
                    public void failure(Throwable cause) {

                    }
                });
    }

    public void writeQuestionMsg(final DataQuestionBean bean, DataUIContent uc) {
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent(bean, dataLiveRoomInfo.getUserInfo().getNickname());
        content.setUc(uc);
        ApiRequests.getInstance().sendLiveMsg(dataLiveRoomInfo.getRoomId(), 2,
            dataLiveRoomInfo.getActualTime(), content, "Android_RoomFragment",
            new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
    }

    /**
     * Returns quietly when there is no room info. The pia script is attached only when one is
     * current.
     */
    public void writeMicMsg(List<DataMicBean> dataMicBeans, DataUIContent uc) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent(dataMicBeans, mCurrentMcTopic, dataLiveRoomInfo.getUserInfo().getNickname());
        DataWritePia pia = getCurrentPiaScript();
        if (pia != null) {
            content.setPia(pia);
        }
        content.setUc(uc);
        ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(), 8,
            dataLiveRoomInfo.getActualTime(), content, "Android_RoomFragment",
            new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
    }

    /**
     * This and the other write methods, apart from writeMicMsg and writeShowHeadMsg, read
     * dataLiveRoomInfo without a null check, so room info has to be loaded before they are called.
     */
    public void writeMicAndQuestionMsg(DataMicAndQuestionBean bean, DataUIContent uc) {
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent(bean, dataLiveRoomInfo.getUserInfo().getNickname());
        if (uc != null) {
            content.setUc(uc);
        }
        ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(), 32,
            dataLiveRoomInfo.getActualTime(), content, "Android_RoomFragment",
            new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
    }


    public void writeMicAndPicMsg(DataUIContent uc) {
        // Does nothing unless room info exists and at least one user is on mic. The picture name
        // is attached only when the view reports a current image URL.
        if (dataLiveRoomInfo == null || mCurrentOnMicBeans == null || mCurrentOnMicBeans.size() == 0) {
            return;
        }
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        DataLiveMsgContent content = new DataLiveMsgContent(getCurrentOnMicBeans(), mCurrentMcTopic, dataLiveRoomInfo.getUserInfo().getNickname());
        String imageUrl = getUI().getCurrentImageUrl();
        if (imageUrl != null) {
            content.picUrl = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        }
        DataLogin user = dataLiveRoomInfo.getUserInfo();
        if (user != null) {
            content.answerHeadUrl = user.getHeadPortraitUrl();
            content.answerNickname = user.getNickname();
            if (!TextUtils.isEmpty(content.answerNickname)) {
                String tempStr = content.answerNickname.replaceAll("\"", " ");
                tempStr = tempStr.replaceAll("\\\\", " ");
                content.answerNickname = tempStr;
            }
        }
        content.setUc(uc);
        ApiRequests.getInstance()
            .sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(),
                64, dataLiveRoomInfo.getActualTime(), content,
                "Android_RoomFragment", new ResponseCallback() {
                    @Override
                    public void completed(Object promise) {
                        onNoDataResponse((ResponseNoData) promise);
                    }

                    public void onNoDataResponse(ResponseNoData response) {

                    }

                    @Override
                    public void failure(Throwable cause) {

                    }
                });
    }

    public void writeShowHeadMsg(DataUIContent uc) {
        if (dataLiveRoomInfo == null) {
            return;
        }
        if (isFromLastMsg) {
            isFromLastMsg = false;
            return;
        }
        // The question body is the fixed text "content". The real payload is the uc passed in,
        // which is set only when it is not null.
        DataQuestionBean questionBean = new DataQuestionBean();
        questionBean.setContent("content");
        DataLiveMsgContent content = new DataLiveMsgContent(questionBean, dataLiveRoomInfo.getUserInfo().getNickname());
        if (uc != null) {
            content.setUc(uc);
        }

        ApiRequests.getInstance().sendLiveMsg(dataLiveRoomInfo.getRoomId(), 16,
            dataLiveRoomInfo.getActualTime(), content, "Android_RoomFragment",
            new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
    }

    public void setImageSuccess(PicVideoUploadListener onUploadListener) {
        mOnSendImageSuccessListener = onUploadListener;
    }


    /**
     * Rejoins only when the SDK has already reported leaving the AV room, by resuming the live
     * timer from the room's start time and refreshing. While still in the room, a reconnect only
     * logs.
     */
    @Override
    public void onConnect(NetworkStateMonitor.NetworkChangeCallback event) {
        AppLog.logLiveMessageDetail("LiveRoomIM", " 连网" + event.toString());
        if (!isInAvRoom) {
            AppLog.logLiveMessageDetail("LiveRoomIM", " sdk告诉我退出房间了，这里连网 重新进入avroom" + event.toString());
            getUI().resumeLiveTimer(dataLiveRoomInfo.getLiveStartTime(), true);
            getUI().refreshAfterReconnect();
        }
    }

    @Override
    public void onDisConnect() {
        //提示断网
        AppLog.logLiveMessageDetail("TAGIM", " 断网");
        showToast(R.string.publish_live_net_disconnect);
    }


    /**
     * Schedules a replay attempt 3 seconds later through the handler. Without a handler no retry
     * is queued.
     */
    public void sendPlayErrorMsg() {
        AppLog.logIjkVideo("sendPlayErrorMsg");
        if (mHandler == null) {
            return;
        }
        AppLog.logIjkVideo("sendPlayErrorMsg2 play again delay 3s");
        mHandler.sendEmptyMessageDelayed(131, 3 * 1000);
    }

    public void finish() {
        getUI().closeView();//关闭房间
    }

    /**
     * A host in a room whose func type is 1 or 6 gets a warning and no question list.
     */
    public void onClickQuestionCtrl(FragmentActivity activity) {
        if (((isHost && dataLiveRoomInfo != null) && (dataLiveRoomInfo.getFuncType() == 1 || dataLiveRoomInfo.getFuncType() == 6))) {
            ToastUtils.showWarningToast(getString(R.string.functype_one_six_host_click_question));
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Looks up any existing "question_list" fragment so it can be handled in this same
        // transaction before the new list is added under that tag.
        Fragment fragmentTransaction = fm.findFragmentByTag("question_list");
        if (fragmentTransaction != null) {
            ft.a(fragmentTransaction);
        }
        QuestionListFragment questionListFragment = new QuestionListFragment();
        // Answering is enabled only when the room status is 4. Everything else the list needs goes
        // in through the argument bundle.
        questionListFragment.setCanAnswer(dataLiveRoomInfo.getStatus() == 4);
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", dataLiveRoomInfo.getRoomId());
        bundle.putInt("roomStatus", dataLiveRoomInfo.getStatus());
        bundle.putBoolean("isHost", isHost);
        bundle.putLong("uid", dataLiveRoomInfo.getUid());
        bundle.putString("roomTitle", dataLiveRoomInfo.getTitle());
        bundle.putLong("room_lowest_price", dataLiveRoomInfo.getQuestionFloorGoldPrice());
        bundle.putInt("room_unanswer_question_num", unanswerQuestionNum);
        bundle.putBoolean("user_be_forbided_comment", isForbidedComment());
        DataLogin userInfo = dataLiveRoomInfo.getUserInfo();
        // The nickname is put in the bundle only when user info exists. The list fragment then
        // finds no "nickName" key for a room without a user.
        if (userInfo != null) {
            bundle.putString("nickName", userInfo.getNickname());
        }
        questionListFragment.setArguments(bundle);

        // This presenter receives onAnswerQuestion, which stores the chosen question for
        // questionEnd.
        questionListFragment.setAnswerListener(this);

        ft.add(questionListFragment, "question_list");
        ft.h();
        EventTracker.trackEvent(getContext(), "create_question");
    }

    @Override
    public void onAnswerQuestion(DataQuestionBean question) {
        mDataQuestionBean = question;
        getUI().showAnswerQuestion(question);
    }

    /**
     * Deletes the comment behind the question that was last chosen for answering. Nothing happens
     * if no question has been chosen, and the result is ignored.
     */
    private void questionEnd() {
        if (mDataQuestionBean != null) {
            long cid = mDataQuestionBean.getQuestionId();
            ApiRequests.getInstance().deleteComment(cid, "Android_RoomFragment", new ResponseCallback() {
                @Override
                public void completed(Object promise) {
                    onNoDataResponse((ResponseNoData) promise);
                }

                public void onNoDataResponse(ResponseNoData response) {

                }

                @Override
                public void failure(Throwable cause) {

                }
            });
        }
    }

    /**
     * Fetches the room's mic configuration and passes it to updateMicConfig only when the response
     * reports success. Failures are ignored.
     */
    public void getMicHangUpDuration() {
        ApiRequests.getInstance().getMicConfig(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object promise) {
                onMicConfigResponse((ResponseQueryMicConfig) promise);
            }

            public void onMicConfigResponse(ResponseQueryMicConfig response) {
                if (response != null && response.isSuccess()) {
                    DataQueryMicConfig data = response.getData();

                    updateMicConfig(data);
                }
            }

            @Override
            public void failure(Throwable cause) {

            }
        });
    }

}

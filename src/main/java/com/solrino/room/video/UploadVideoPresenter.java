/*
 * Drives the upload-video screen: it reads the room and host flag from the launching intent, fills
 * the local-video list from cache and then from a fresh scan capped at six, fetches a preview of
 * the user's productions, and prefills the input from newly copied clipboard text on each resume.
 * As the VideoScanContract for both selection lists it records the chosen item with a type code, 5
 * for a local video and 3 for a topic video, and enables the add button. publish then submits by
 * that code, with 6 taking a link from the input.
 */
package com.solrino.room.video;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.bean.data.DataVideoProductionList;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.cache.scan.LocalVideoScanner;
import com.solrino.base.cache.scan.VideoScanContract;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.manager.RoomPicAndVideoManager;

import java.io.File;
import java.util.List;

public class UploadVideoPresenter extends BasePresenter<UploadVideoView> implements VideoScanContract {

    private static final String TAG = "LiveRoomUploadVideoPresenter";

    /**
     * Room the upload goes to; 0 when the intent lacks it.
     */
    private long roomId;

    private int tabIndex = 1;
    /**
     * Type code read by publish: -1 nothing, 5 local video, 3 topic video, 6 link taken from the
     * input.
     */
    private int selectedType = -1;
    // 添加其他成功之后判断是主播上传还是房管上传
    private boolean isHost;

    public static final int MODE_PUBLISH = 1;
    public static final int MODE_REPLAY = 2;
    public static final int MODE_LIVE = 4;

    private DataLocalVideoInfo selectedLocalVideo;
    private DataVideoTopicContent selectedTopicVideo;

    /**
     * Must run while the view is attached since it calls getUI() directly. A missing isHost extra
     * counts as host; for a non-host the add button reads as the complete string instead.
     */
    public void initFromIntent(Intent intent) {
        roomId = intent.getLongExtra("roomId", 0);
        isHost = intent.getBooleanExtra("isHost", true);
        if (!isHost) {
            getUI().setAddText(ResourceUtils.getString(R.string.complete));
        }
    }

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        try {
            // Asks for a media scan of the last name File.list() returns from DCIM/Camera, a
            // listing whose order the platform does not fix; any exception is printed and skipped
            // so the loading below still runs.
            String hu = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath()
                    + "/" + "Camera";
            File file = new File(hu);

            String[] pathArry = new String[1];
            if (file.isDirectory()) {
                String[] info = file.list();
                if (info != null && info.length > 0) {
                    pathArry[0] = hu + "/" + info[info.length - 1];
                }
            }
            DensityUtils.scanFile(getContext(), pathArry[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取本地视频
        LocalVideoScanner scanner = new LocalVideoScanner(getContext());
        // The cached list appears at once; setMaxCount(6) applies to the scan started next, whose
        // result replaces it when delivered while the view is alive.
        List<DataLocalVideoInfo> cacheVideos = scanner.loadCachedVideos();
        if (cacheVideos != null) {
            getUI().showLocalVideos(cacheVideos);
        }
        scanner.setMaxCount(6);
        scanner.startScan();
        scanner.setListener(new LocalVideoScanner.ScanListener() {
            @Override
            public void onVideosLoaded(List<DataLocalVideoInfo> videos) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showLocalVideos(videos);
            }
        });

        //拉取图说视频
        loadMyProductions();

    }

    @Override
    public void onUIResume() {
        super.onUIResume();
        //接管输入框
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                    android.app.Activity.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip()) {
                android.content.ClipData clipData = clipboard.getPrimaryClip();
                if (clipData == null) {
                    return;
                }
                android.content.ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    String c = item.getText().toString();
                    // The last clipboard text used is stored under clip_content, so the same text
                    // fills the input only once: copying a link fills it on the next resume, later
                    // resumes with the same clipboard return early, and copying something new
                    // fills it again.
                    String preC = (String) PrefsHelper.getValue(getContext(), "clip_content", "");
                    if (!TextUtils.isEmpty(preC) && preC.equals(c)) {
                        AppLog.logLiveCommon(TAG, "sampe copy text,just return");
                        return;
                    }
                    if (!TextUtils.isEmpty(c)) {
                        getUI().setInputText(c);
                        PrefsHelper.putValue(getContext(), "clip_content", c);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocalVideo(DataLocalVideoInfo video) {
        // Null means the adapter deselected: the type resets to -1 and the add button is disabled;
        // a non-null video sets type 5 and enables it.
        if (video == null) {
            clearSelection();
            selectedLocalVideo = null;
        } else {
            // 本地视频
            selectType(5);
            selectedLocalVideo = video;
        }
    }

    @Override
    public void onTopicContent(DataVideoTopicContent topicContent) {
        // Same flow as onLocalVideo, with type 3 for topic videos.
        if (topicContent == null) {
            clearSelection();
            selectedTopicVideo = null;
        } else {
            // 图说视频
            selectType(3);
            selectedTopicVideo = topicContent;
        }
    }

    @Override
    public void onVideoUpdated(DataLocalVideoInfo video) {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        getUI().showToast(R.string.unsupport_local_video_to_upload);
    }

    private void loadMyProductions() {
        long userId = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().getMyProductions(userId, 1, 2, "Android_LiveRoomUploadVideoActivity",
                new ResponseCallback<ResponseMyProductions>() {
                    @Override
                    public void completed(ResponseMyProductions data) {
                        handleProductions(data);
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

    private void handleProductions(ResponseMyProductions data) {
        // Each early return leaves the production preview unchanged: a gone view, a failed
        // response or missing data.
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }

        if (data == null || !data.isSuccess()) {
            return;
        }
        DataVideoProductionList productionList = data.getData();
        if (productionList == null) {
            return;
        }
        List<DataVideoTopicContent> contents = productionList.getData();
        if (contents == null) return;
        // Shows at most four: a list of 6 is cut to its first 4 with subList.
        if (contents.size() <= 4) {
            getUI().showPiaVideos(contents);
        } else {
            getUI().showPiaVideos(contents.subList(0, 4));
        }
    }

    public void selectType(int type) {
        selectedType = type;
        getUI().setAddEnabled(true);
    }

    public void clearSelection() {
        selectedType = -1;
        getUI().setAddEnabled(false);
    }

    public void setTabIndex(int position) {
        tabIndex = position;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /**
     * tabIndex starts at 1, where the next step closes the page; on any other tab it shows the
     * title step and resets the selection.
     */
    public void onNextStep() {
        if (tabIndex == 1) {
            getUI().closePage();
        } else {
            getUI().showSelectTitle();
            clearSelection();
        }
    }

    public void publish() {
        switch (selectedType) {
            // 本地视频
            case 5:
                if (selectedLocalVideo != null) {
                    RoomPicAndVideoManager.getInstance().setVideoCount(1);
                    LiveRoomModel.getInstance().setLiveInfo(System.currentTimeMillis(), 5);
                    LiveRoomModel.getInstance().uploadLocalVideo(roomId, selectedLocalVideo.getPath(),
                            "Android_LiveRoomUploadVideoActivity");
                }
                break;
            // 图说视频
            case 3:
                if (selectedTopicVideo != null) {
                    RoomPicAndVideoManager.getInstance().setBackPicCount(1);
                    LiveRoomModel.getInstance().setLiveInfo(System.currentTimeMillis(), 3);
                    LiveRoomModel.getInstance().submitVideoUpload(roomId, new String[]{selectedTopicVideo.getPlayUrl()}, null, 3, new long[]{selectedTopicVideo.getId()}, "Android_LiveRoomUploadVideoActivity");
                }
                break;
            // 外链
            case 6:
                String outUrl = getUI().getInputText();
                if (TextUtils.isEmpty(outUrl)) {
                    getUI().showToast(R.string.out_link_cannot_empty);
                    return;
                }
                if (!outUrl.startsWith("http")) {
                    getUI().showToast(R.string.please_input_correct_outlink);
                    return;
                }
                RoomPicAndVideoManager.getInstance().setPicCount(1);
                LiveRoomModel.getInstance().setLiveInfo(System.currentTimeMillis(), 6);
                LiveRoomModel.getInstance().submitVideoUpload(roomId, null, outUrl, 6, null, "Android_LiveRoomUploadVideoActivity");
                break;
            case -1:
                getUI().showToast(R.string.no_mediatype_selected_notify);
        }
        getUI().closePage();
        if (!isHost) {
            ToastUtils.show(ResourceUtils.getString(R.string.micer_start_upload_video));
        }
    }
}

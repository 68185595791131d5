/*
 * Drives a dubbing screen from start to finish. It downloads a material's resource zip, unpacks it
 * and strips the audio track from its video with ffmpeg. It then runs a muted recording video, a
 * preview video and three audio players to record, play back and preview the user's voice. At the
 * end it merges the recorded audio with any background music and the original video, then opens
 * the next page. Two handlers split the work: mMixingHandler runs file and ffmpeg steps on a
 * background HandlerThread, and mMainHandler runs network, player and UI steps, with messages
 * passed back and forth between them. mCurrentMixingState is the shared mode that decides what
 * each toggle method does, and initData must be called before anything else because it creates
 * both handlers.
 */
package com.solrino.video.material.dubbing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataMaterial;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.FileDownloadManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.utils.PermissionUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.library.utils.density.ZipUtils;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.network.NetworkStateUtils.NetworkChangeCallback;
import com.solrino.player.UXAudioPlayer;
import com.solrino.player.UXVideoView;
import com.solrino.video.R;
import com.solrino.video.ffmpeg.FfmpegCommandUtils;
import com.solrino.video.ffmpeg.FfmpegRunner;
import com.solrino.video.network.VideoApiManager;
import com.solrino.video.network.response.DataMaterialDetailResponse;
import com.solrino.video.record.DubbingRecorder;
import com.solrino.video.util.LyricParser;
import com.solrino.video.view.LrcLine;

import java.io.File;
import java.util.List;

import tv.danmaku.uxijk.media.player.IMediaPlayer;

/**
 * Presenter for the dubbing view; it registers itself as a ConnectionListener so that losing the
 * network can bring back the retry view while resources are still missing.
 */
public class MixingPresenter extends BasePresenter<DubbingView> implements ConnectionListener {

    private static final String TAG = "MixingPresenter";
    /**
     * Plays the muted video while the user records; its tag holds the path last loaded, so
     * playForRecord reloads only when the path changes.
     */
    private UXVideoView mRecordVideoPlayer;
    /**
     * Plays the original video for preview, and the muted video during listen-back of the
     * recording.
     */
    private UXVideoView mPreviewVideoPlayer;
    /**
     * Plays the recorded voice during listen-back and starts itself as soon as it is prepared.
     */
    private UXAudioPlayer mAudioRecordPlayer;
    /**
     * Plays the background music alongside the recorded voice during listen-back.
     */
    private UXAudioPlayer mAudioMusicPlayer;
    /**
     * Plays the background music under the video while recording, when that option is on; its tag
     * marks whether the music file is already loaded.
     */
    private UXAudioPlayer mAudioBgMusicForRecordPlayer;

    private long mMaterialId;
    private long mThemeId;
    /**
     * The zip path gets a timestamp from initData, while the unzip folder is always "res" under
     * the audio directory, which clearAllRes deletes on every start.
     */
    private String mResZipFilePath, mResUnZipFilePath;
    private DataMaterial mMaterialInfo;
    /**
     * Merge progress creeps one percent per second from mMergeAndUploadProgress up to this target,
     * driven by UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS messages.
     */
    private int mMergeAndUploadProgressTarget;
    private int mMergeAndUploadProgress;

    /**
     * Filled by mapResPathAndParseSrt from the unzipped files; any file the material does not name
     * stays null.
     */
    private String mBgMusicPath, mSrtPath, mOriginVideoPath, mMuteVideoPath, mMergedVideoPath;
    private MixingState mCurrentMixingState = MixingState.Idle;
    /**
     * Position in ms shown by the title progress when nothing is playing; it becomes
     * mMediaDuration when the recording finishes and 0 on doRecordAgain.
     */
    private int mLrcProgress;
    /**
     * Length of the original video in ms, read through ffmpeg once the resources are ready; it is
     * used as the progress maximum and as the trim length for the final merge.
     */
    private int mMediaDuration;

    /**
     * Values stored in mFailErrorReason so restartDownload knows whether to query the material
     * again or only download its zip again.
     */
    private static final int DOWNLOAD_QUERY_ERROR = 0;
    private static final int DOWNLOAD_RES_ERROR = 1;

    /**
     * Message codes 0, 4, 6 and 7 are handled by mMixingHandler on the background thread; codes 1,
     * 3, 5 and 8 to 12 are handled by mMainHandler.
     */
    private static final int CLEAR_DOWN_LOAD_RES = 0;
    private static final int QUERY_MATERIAL_DETAIL = 1;
    private static final int QUERY_DOWN_LOAD_RES_PROGRESS = 2;
    private static final int QUERY_DOWN_LOAD_RES_COMPLETED = 3;
    private static final int UNZIP_RES = 4;
    private static final int UNZIP_RES_COMPLETED = 5;
    private static final int MERGE_ALL_AUDIO = 6;
    private static final int RECORD_COMPLETED = 7;
    private static final int UPDATE_PROGRESS = 8;
    private static final int PLAY_RECORD_AUDIO = 9;
    private static final int UPLOAD_DUBBING_VIDEO = 10;
    private static final int UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS = 11;
    private static final int SHOW_COUNT_DOWN_ANIM = 12;

    private Handler mMixingHandler;
    private Handler mMainHandler;
    private HandlerThread mMixingThread;
    /**
     * Becomes true only at the end of resHasAllReady; until then a back press cancels the download
     * and a lost connection shows the retry view.
     */
    private boolean mDownloadCompleted;
    /**
     * Set after the user cancels the download so that the resulting download error does not show
     * the retry view.
     */
    private boolean mIgnoreError;
    /**
     * Output of the latest concatenation of recorded segments; PLAY_RECORD_AUDIO and the final
     * merge read it.
     */
    private String mRecordAudioFinalPath;
    /**
     * True once the muted video has played to its end while recording; doComplete uses it to
     * choose between the title dialog and the "not finished" prompt.
     */
    private boolean isRecordCompleted;
    /**
     * True from the first countdown frame until recording actually starts; while it is set,
     * doRecord, doComplete and doPreviewVideo ignore the user.
     */
    private boolean isCountDownAnim;
    /**
     * Starts at -1, which matches neither error code, so restartDownload does nothing until a
     * failure has set it.
     */
    private int mFailErrorReason = -1;

    /**
     * Countdown frames are shown in array order, indexed by mCountDownResIndex; reaching the array
     * length starts the recording.
     */
    private int[] mCountDownResId = new int[]{
            R.drawable.pic_countdown_3,
            R.drawable.pic_countdown_2,
            R.drawable.pic_countdown_1
    };

    private int mCountDownResIndex;
    /**
     * Whether background music plays under the recording and whether the recorder is told to
     * expect it; resHasAllReady sets it from headset detection and headsetChanged keeps it in
     * step.
     */
    private boolean mPlayBgMusicWhenRecord = false;

    private boolean mHeadsetPlugin = false;
    /**
     * Set while the phone is ringing; if it is still set when the countdown ends, recording is
     * paused instead of started.
     */
    private boolean mPhoneCalling = false;

    private long startTimeUploadPia_logcenter = 0;

    public void setPlayBgMusicWhenRecord(boolean playBgMusicWhenRecord) {
        mPlayBgMusicWhenRecord = playBgMusicWhenRecord;
    }

    public boolean isPlayBgMusicWhenRecord() {
        return mPlayBgMusicWhenRecord;
    }

    public boolean isHeadsetPlugin() {
        return mHeadsetPlugin;
    }

    public void setHeadsetPlugin(boolean headsetPlugin) {
        mHeadsetPlugin = headsetPlugin;
    }

    /**
     * Entry point that stores the two video views and ids, then starts the chain clear → query →
     * download → unzip → ready; the audio players are not created here but in resHasAllReady.
     */
    public void initData(UXVideoView videoRecordPlayer, UXVideoView videoPreviewPlayer, long themeId, long materialId) {
        mRecordVideoPlayer = videoRecordPlayer;
        mPreviewVideoPlayer = videoPreviewPlayer;
        mMaterialId = materialId;
        mThemeId = themeId;

        // The timestamp gives each session its own zip name, so a new session does not reuse an
        // old file.
        mResZipFilePath = StoragePaths.getAudioDir() + File.separator + System.currentTimeMillis() + "_temp.zip";
        mResUnZipFilePath = StoragePaths.getAudioDir() + File.separator + "res";

        // Pairs with the unregister in onUIDestory.
        NetworkStateReceiver.register(this);

        // The handlers must exist before the first message is sent; CLEAR_DOWN_LOAD_RES wipes old
        // files on the background thread and then asks the main handler to query the material.
        initHandlerThread();
        mMixingHandler.sendEmptyMessage(CLEAR_DOWN_LOAD_RES);
    }

    /**
     * Fetches material details and, on success, starts the zip download and shows the cover
     * picture; a network failure records DOWNLOAD_QUERY_ERROR so a retry repeats this query.
     */
    private void queryMaterial() {
        VideoApiManager.getInstance().fetchMaterialDetail(mMaterialId, "Android_MixingActivity",
                new ResponseCallback() {
                    @Override
                    public void completed(Object wrapperResp) {
                        handleMaterialDetail((DataMaterialDetailResponse) wrapperResp);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // Set before the UI check, so a retry after returning to the screen still
                        // knows which step failed.
                        mFailErrorReason = DOWNLOAD_QUERY_ERROR;
                        if (!isUiDestroy()) {
                            getUI().showReDownload();
                        }
                    }

                    public void handleMaterialDetail(DataMaterialDetailResponse wrapperResp) {
                        // A null, unsuccessful or empty response, or a material with no resource
                        // URL, ends here with no download and no retry view.
                        if (wrapperResp != null) {
                            if (wrapperResp.isSuccess()) {
                                if (wrapperResp.getData() != null) {
                                    mMaterialInfo = wrapperResp.getData().getMaterialResp();
                                    if (mMaterialInfo != null) {
                                        // Stops before downloading if the screen is already gone.
                                        if (isUiDestroy()) {
                                            return;
                                        }
                                        String resUrl = mMaterialInfo.getResUrl();
                                        if (!TextUtils.isEmpty(resUrl)) {
                                            downloadRes(resUrl);
                                            getUI().updateCoverPic(mMaterialInfo.getCoverPic());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Downloads the resource zip to mResZipFilePath; its progress and errors are sent to
     * mMainHandler, and completion starts the unzip on the background thread.
     */
    private void downloadRes(String resUrl) {
        if (isUiDestroy()) {
            return;
        }

        AppLog.logLiveCommon(TAG, "downloadRes:" + resUrl);

        FileDownloadManager.getInstance().download(resUrl, mResZipFilePath, new FileDownloadManager.DownloadListener() {

            @Override
            public boolean shouldDownload(long contentLength) {
                AppLog.logLiveCommon(TAG, "downloadStart:" + contentLength);
                // Requires four times the reported size to be free; for example, a 50 MB zip needs
                // 200 MB, and the result is handed back as the download manager's go-ahead.
                boolean enoughSpace = FileUtils.hasEnoughSpace(contentLength * 4);
                if (!enoughSpace) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isUiDestroy()) {
                                getUI().showNoSpaceDialog();
                            }
                        }
                    });
                }
                return enoughSpace;
            }

            @Override
            public void onProgress(long downLoadedSize, long totalSize) {
                // Maps the download onto 0–90 percent and leaves 90–100 for the animation in
                // resHasAllReady; for example, 30 MB of 60 MB gives 30*90/60 = 45.
                final int percent = (int) (downLoadedSize * 90 / totalSize);

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (isUiDestroy()) {
                            return;
                        }

                        // A computed 0 is not shown, so the display starts at the first whole
                        // percent.
                        if (percent > 0 && percent <= 90) {
                            getUI().updateDownloadProgress(percent + "%");
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                // Completion goes through mMainHandler, which then sends UNZIP_RES to the
                // background thread.
                mMainHandler.sendEmptyMessage(QUERY_DOWN_LOAD_RES_COMPLETED);
            }

            @Override
            public void onError(String errorMsg) {
                AppLog.logLiveCommon(TAG, "downloadError");
                // Marks the failure as a download failure, so a retry downloads the zip again
                // without querying the material.
                mFailErrorReason = DOWNLOAD_RES_ERROR;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isUiDestroy()) {
                            if (!mIgnoreError) {
                                getUI().showReDownload();
                            }
                        }
                    }
                });
            }


        });
    }

    /**
     * Cancels only while the zip is still downloading and its URL is known; mIgnoreError is set
     * first so the cancel does not show the retry view.
     */
    public void removeDownload() {
        if (!mDownloadCompleted && mMaterialInfo != null) {
            mIgnoreError = true;
            FileDownloadManager.getInstance().cancelDownload(mMaterialInfo.getResUrl());
        }
    }

    /**
     * Returns false after cancelling while resources are not ready, leaving the back press to the
     * caller; once ready it shows the exit dialog and returns true.
     */
    public boolean onBackPressed() {
        if (!mDownloadCompleted) {
            mIgnoreError = true;
            if (mMaterialInfo != null) {
                FileDownloadManager.getInstance().cancelDownload(mMaterialInfo.getResUrl());
            }
            return false;
        }
        getUI().showExitDialog();
        return true;
    }

    /**
     * Retries only when the network is connected, picking the step from mFailErrorReason; any
     * exception is logged and swallowed.
     */
    public void restartDownload() {
        try {
            if (NetworkUtil.isNetworkConnected(getContext())) {
                if (mFailErrorReason == DOWNLOAD_QUERY_ERROR) {
                    queryMaterial();
                } else if (mFailErrorReason == DOWNLOAD_RES_ERROR) {
                    if (mMaterialInfo != null) {
                        FileDownloadManager.getInstance().cancelDownload(mMaterialInfo.getResUrl());
                        getUI().hideReDownload();
                        // Clears everything pending on both handlers, including progress ticks,
                        // before the download starts again.
                        mMainHandler.removeCallbacksAndMessages(null);
                        mMixingHandler.removeCallbacksAndMessages(null);
                        downloadRes(mMaterialInfo.getResUrl());
                    }
                }
            } else {
                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_network_exception));
            }
        } catch (Throwable e) {
            AppLog.logLiveCommonThrowable(TAG, "restartDownload fail ", e);
        }
    }

    /**
     * Runs on the main handler after the unzip and mute steps succeed; it animates the shown
     * progress from 90 to 100 over 300 ms and only then sets up playback.
     */
    private void resHasAllReady() {
        ValueAnimator animator = ValueAnimator.ofInt(90, 100);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                if (!isUiDestroy()) {
                    getUI().updateDownloadProgress(String.valueOf(value) + "%");
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Background music under the recording defaults to on when a wired or Bluetooth
                // output is found.
                mPlayBgMusicWhenRecord = isHeadsetOn();
                mHeadsetPlugin = mPlayBgMusicWhenRecord;

                // Returns before mDownloadCompleted is set, so a screen destroyed during the
                // animation never counts as ready.
                if (isUiDestroy()) {
                    return;
                }

                // The background music switch is hidden when the zip had no file with the music
                // name.
                if (TextUtils.isEmpty(mBgMusicPath)) {
                    getUI().hideOpenBgMusic();
                } else {
                    getUI().showOpenBgMusic(mPlayBgMusicWhenRecord);
                }

                mDownloadCompleted = true;
                getUI().hideDownloadPage();

                // The duration comes from the original file, which has the same length as the
                // muted copy the recording plays.
                mMediaDuration = FfmpegCommandUtils.getVideoDuration(mOriginVideoPath);

                getUI().setMaxProgress(mMediaDuration);

                // The toggle methods below use these players, so they need this step to have run
                // first.
                initVideoPlayer();
                initAudioPlayer();

                // A missing record permission only shows a toast here; doRecord checks the
                // permission again before recording.
                if (!PermissionUtils.hasPermission(getContext(), AppManager.getInstance().getContext().getString(R.string.video_record_permisson_dialog_msg))) {
                    ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_record_permisson_dialog_msg));
                }
            }
        });

        animator.start();
    }

    /**
     * Wires callbacks on both video views; the record view's tag is cleared so the next
     * playForRecord loads the muted video again.
     */
    public void initVideoPlayer() {
        mRecordVideoPlayer.setTag(null);
        mRecordVideoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                AppLog.logLiveCommon(TAG, " video record onPrepared");
            }
        });
        mRecordVideoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLog.logLiveCommon(TAG, " video record onError");
                // A playback error on the record view throws away the recording and registers the
                // callbacks again.
                doRecordAgain();
                initVideoPlayer();
                return false;
            }
        });
        mRecordVideoPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLog.logLiveCommon(TAG, " video record onCompletion");

                // The muted video reaching its end finishes the recording: the recorder pauses,
                // the mode goes back to Idle and both progress bars are set to full.
                DubbingRecorder.getInstance().pauseRecording();
                mCurrentMixingState = MixingState.Idle;
                isRecordCompleted = true;
                mLrcProgress = mMediaDuration;
                getUI().updateSeekBarProgress(mMediaDuration, mMediaDuration);
                getUI().updateTitleProgress(mMediaDuration, mMediaDuration);
                getUI().audioRecordCompleted();
            }
        });

        mPreviewVideoPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                AppLog.logLiveCommon(TAG, " video preview onPrepared");
            }
        });
        mPreviewVideoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLog.logLiveCommon(TAG, " video preview onError");
                getUI().pausePreview();
                return false;
            }
        });
        mPreviewVideoPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLog.logLiveCommon(TAG, " video preview onCompletion");
                mCurrentMixingState = MixingState.Idle;

                // After a preview, the title shows either the full length or the point the
                // recording has reached, so the user sees where recording will resume.
                if (isRecordCompleted) {
                    mLrcProgress = mMediaDuration;
                } else {
                    mLrcProgress = mRecordVideoPlayer.getCurrentPosition();
                }
                getUI().updateTitleProgress(mMediaDuration, mLrcProgress);

                getUI().pausePreview();
            }
        });
    }

    /**
     * Creates the player for background music under the recording; playback is started from its
     * prepared callback because the countdown only sets the path the first time.
     */
    public void initAudioRecordBgMusicPlayer() {
        mAudioBgMusicForRecordPlayer = new UXAudioPlayer(AppManager.getInstance().getContext());

        mAudioBgMusicForRecordPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

                // Starting and then seeking to the muted video's current position keeps the music
                // in line with the video when recording resumes part-way.
                if (mPlayBgMusicWhenRecord) {
                    mAudioBgMusicForRecordPlayer.start();
                    mAudioBgMusicForRecordPlayer.seekTo(mRecordVideoPlayer.getCurrentPosition());
                }

                AppLog.logLiveCommon(TAG, "audio ecordBgMusic onPrepared");
            }
        });
        mAudioBgMusicForRecordPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLog.logLiveCommon(TAG, "audio recordBgMusic onCompletion");
            }
        });
        mAudioBgMusicForRecordPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLog.logLiveCommon(TAG, "audio recordBgMusic onError");
                return false;
            }
        });
    }

    /**
     * Creates the voice and music listen-back players, which start themselves when prepared, and
     * then the background music player used during recording.
     */
    public void initAudioPlayer() {
        mAudioRecordPlayer = new UXAudioPlayer(AppManager.getInstance().getContext());
        mAudioRecordPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mAudioRecordPlayer.start();
                AppLog.logLiveCommon(TAG, "audio record onPrepared");
            }
        });
        mAudioRecordPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLog.logLiveCommon(TAG, "audio record onCompletion");
                // Restores the title progress to where recording stopped, or to full if the
                // recording is complete.
                getUI().updateTitleProgress(mMediaDuration, isRecordCompleted ? mMediaDuration : mLrcProgress);
                playRecordAudioEnd();
            }
        });
        mAudioRecordPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLog.logLiveCommon(TAG, "audio record onError:" + what + " i1:" + extra);

                // A playback error ends listen-back the same way a normal completion does.
                playRecordAudioEnd();
                return false;
            }
        });

        mAudioMusicPlayer = new UXAudioPlayer(AppManager.getInstance().getContext());
        mAudioMusicPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mAudioMusicPlayer.start();
                AppLog.logLiveCommon(TAG, "audio music onPrepared");
            }
        });
        mAudioMusicPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                AppLog.logLiveCommon(TAG, "audio music onCompletion");
            }
        });
        mAudioMusicPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AppLog.logLiveCommon(TAG, "audio music onError");
                return false;
            }
        });

        initAudioRecordBgMusicPlayer();
    }

    /**
     * Ends listen-back: the muted preview video and the music are stopped with it, and the mode
     * returns to Idle.
     */
    private void playRecordAudioEnd() {
        mCurrentMixingState = MixingState.Idle;
        mPreviewVideoPlayer.stopPlayback();
        mAudioMusicPlayer.stopPlayback();
        getUI().audioRecordPlayCompleted();
    }

    /**
     * Starts the background thread and builds both handlers; mMainHandler is bound to the looper
     * of the calling thread, so this is expected to run on the main thread like the UI calls its
     * cases make.
     */
    public void initHandlerThread() {
        mMixingThread = new HandlerThread("mixing-thread");
        mMixingThread.start();
        mMixingHandler = new Handler(mMixingThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CLEAR_DOWN_LOAD_RES:
                        // Deletes the whole audio directory and earlier recordings, then hands
                        // back to the main handler to query the material.
                        clearAllRes();
                        mMainHandler.sendEmptyMessage(QUERY_MATERIAL_DETAIL);
                        break;
                    case UNZIP_RES:
                        // If the zip is missing, nothing happens: no error view and no ready step.
                        File file = new File(mResZipFilePath);
                        if (!file.exists()) {
                            break;
                        }
                        try {
                            File resFilePath = new File(mResUnZipFilePath);
                            if (!resFilePath.exists()) {
                                resFilePath.mkdirs();
                            }
                            // The zip, the unpacked files and the muted video all live under the
                            // audio directory that the next session's CLEAR step deletes.
                            ZipUtils.extractZip(file.getAbsolutePath(), mResUnZipFilePath);

                            mapResPathAndParseSrt();

                            if (!TextUtils.isEmpty(mOriginVideoPath)) {

                                // ffmpeg returns 0 on success; any other result, a missing video
                                // file or an exception shows the retry view as a download error.
                                int ret = makeMuteVideo(mOriginVideoPath, mMuteVideoPath);

                                if (ret == 0) {
                                    mMainHandler.sendEmptyMessage(UNZIP_RES_COMPLETED);
                                } else {
                                    showDownloadErrorView();
                                }
                            } else {
                                showDownloadErrorView();
                            }
                        } catch (Throwable e) {
                            AppLog.logLiveCommonThrowable(TAG, "unzip res:", e);
                            showDownloadErrorView();
                        }
                        break;

                    case MERGE_ALL_AUDIO:
                        // Joins the recorded segments for listen-back; on success,
                        // PLAY_RECORD_AUDIO plays the joined file.
                        mergeAllAudioForListening();
                        break;
                    case RECORD_COMPLETED:
                        // Builds the final video; it runs here because the ffmpeg calls block
                        // until they finish.
                        mergeVideoAndAudio();
                        break;
                    default:
                        break;
                }
            }
        };

        mMainHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case QUERY_MATERIAL_DETAIL:
                        queryMaterial();
                        break;
                    case QUERY_DOWN_LOAD_RES_COMPLETED:
                        // Hands the unzip to the background thread.
                        mMixingHandler.sendEmptyMessage(UNZIP_RES);
                        break;
                    case UNZIP_RES_COMPLETED:
                        resHasAllReady();
                        break;
                    case PLAY_RECORD_AUDIO:
                        playRecordAudio(mRecordAudioFinalPath);
                        break;
                    case UPDATE_PROGRESS:
                        // Each tick queues the next one 500 ms later, so the polling continues
                        // until the handler is cleared; updatePlayProgress draws only in the
                        // Recording, Previewing and RecordListening modes.
                        updatePlayProgress();
                        sendUpdateProgressMsg();
                        break;
                    case SHOW_COUNT_DOWN_ANIM:

                        // Trace: showCountDownAnim queues at index 0, which shows the "3" frame;
                        // each showNextAnim queues and increments, giving 1 → "2" and 2 → "1";
                        // index 3 equals the length, so the index is reset to 0 and recording
                        // starts.
                        int resGoSize = mCountDownResId.length;
                        if (mCountDownResIndex >= resGoSize) {
                            mCountDownResIndex = 0;
                            if (mPhoneCalling) {
                                getUI().pauseRecord();
                                mCurrentMixingState = MixingState.Idle;
                            } else {
                                // Recording starts together with the muted video, so the recorded
                                // voice lines up with the video timeline.
                                DubbingRecorder.getInstance().startRecording(mPlayBgMusicWhenRecord);
                                mRecordVideoPlayer.start();
                                mCurrentMixingState = MixingState.Recording;

                                getUI().setShowCountDownCircle(true);

                                if (mPlayBgMusicWhenRecord && mBgMusicPath != null) {
                                    // A null tag means the music was never loaded, so the path is
                                    // set and its prepared callback starts and seeks it; otherwise
                                    // the loaded music is resumed at the video's current position.
                                    Object tag = mAudioBgMusicForRecordPlayer.getTag();
                                    if (tag == null) {
                                        mAudioBgMusicForRecordPlayer.setVideoPath(mBgMusicPath, 5);
                                        mAudioBgMusicForRecordPlayer.setTag(mBgMusicPath);
                                    } else {
                                        mAudioBgMusicForRecordPlayer.start();
                                        mAudioBgMusicForRecordPlayer.seekTo(mRecordVideoPlayer.getCurrentPosition());
                                    }
                                }
                            }

                            // Runs whether recording started or was blocked by a call, so the
                            // toggle methods accept input again.
                            isCountDownAnim = false;
                            getUI().hideCountDownView();
                            break;
                        }

                        int resId = mCountDownResId[mCountDownResIndex];
                        getUI().showCountDownView(resId);
                        break;
                    case UPLOAD_DUBBING_VIDEO:
                        uploadDubbingVideo();
                        break;
                    case UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS:

                        // Adds one percent per second and stops at the target; for example, going
                        // from 0 to 40 takes 40 ticks unless sendMergeAndUploadDubbingProgressMsg
                        // sets a new target first.
                        if (mMergeAndUploadProgress < mMergeAndUploadProgressTarget) {
                            mMergeAndUploadProgress += 1;
                            updateMergeAndUploadProgress();
                            mMainHandler.sendEmptyMessageDelayed(UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS, 1000);
                        }

                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Runs after a successful merge: it animates the merge progress from 95 to 100 over 500 ms,
     * then closes the progress dialog and opens MixPiaTagFragment with the merged file, the ids
     * and the duration.
     */
    private void uploadDubbingVideo() {
        ValueAnimator animator = ValueAnimator.ofInt(95, 100);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMergeAndUploadProgress = (int) animation.getAnimatedValue();
                updateMergeAndUploadProgress();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isUiDestroy()) {
                    return;
                }
                getUI().hideMergeProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putString("MergedVideoPath", mMergedVideoPath);
                bundle.putString("ResUnZipFilePath", mResUnZipFilePath);
                bundle.putLong("ThemeId", mThemeId);
                bundle.putLong("MaterialId", mMaterialId);
                bundle.putInt("MediaDuration", mMediaDuration);
                // The source page id is added only when the context can report one.
                if (getContext() instanceof UxaPageProvider) {
                    bundle.putString("key_source_page", ((UxaPageProvider) getContext()).getUxaPageId());
                }
                ContainerActivity.start(getContext(), MixPiaTagFragment.class, bundle);
            }
        });

        animator.start();
    }

    /**
     * Called from the background thread, so the UI change is posted to mMainHandler; it also sets
     * DOWNLOAD_RES_ERROR so a retry downloads the zip again.
     */
    private void showDownloadErrorView() {
        mFailErrorReason = DOWNLOAD_RES_ERROR;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isUiDestroy()) {
                    getUI().showReDownload();
                }
            }
        });
    }

    /**
     * The index is increased right after the message is queued, so the message sees the new index
     * when the looper runs it; this works only when called on the main handler's thread.
     */
    public void showNextAnim() {
        mMainHandler.sendEmptyMessage(SHOW_COUNT_DOWN_ANIM);
        mCountDownResIndex++;
    }

    private void updateMergeAndUploadProgress() {
        if (isUiDestroy()) {
            return;
        }
        getUI().updateMergeAndUploadProgress(mMergeAndUploadProgress + "%");
    }

    /**
     * Finds the video, background music and subtitle files by matching each unpacked file's name
     * exactly against the names in the material info, then fixes the mute and merge output paths.
     */
    private void mapResPathAndParseSrt() {
        if (mMaterialInfo == null) {
            return;
        }

        AppLog.logLiveCommon(TAG, "mMaterialInfo:" + mMaterialInfo);
        List<File> resFileList = FileUtils.listFiles(mResUnZipFilePath);
        for (int i = 0; i < resFileList.size(); i++) {
            File file = resFileList.get(i);
            if (TextUtils.equals(file.getName(), mMaterialInfo.getVideoName())) {
                mOriginVideoPath = file.getAbsolutePath();
            } else if (TextUtils.equals(file.getName(), mMaterialInfo.getBgmName())) {
                mBgMusicPath = file.getAbsolutePath();
            } else if (TextUtils.equals(file.getName(), mMaterialInfo.getCaptionName())) {
                mSrtPath = file.getAbsolutePath();
            }
        }

        // The muted video has a fixed name in the res folder, while each merged output gets a
        // timestamp so outputs do not overwrite each other.
        mMuteVideoPath = StoragePaths.getAudioDir() + "/res/muteVideo.mp4";
        mMergedVideoPath = StoragePaths.getAudioDir() + "/dubbingVideo" + System.currentTimeMillis() + ".mp4";

        if (isUiDestroy()) {
            return;
        }

        // Subtitles are parsed only when a caption file was found; the parsed lines go to the view
        // for display.
        if (mSrtPath != null) {
            List<LrcLine> lrcLines = LyricParser.parseSrtFile(mSrtPath, getUI().getLrcView());
            getUI().updateSrtInfo(lrcLines);
        }
    }

    /**
     * Writes a copy of the video without its audio track and returns ffmpeg's exit code, where 0
     * means success.
     */
    private int makeMuteVideo(String originVideoPath, String muteVideoPath) {
        String[] buildStripAudioCommand = FfmpegCommandUtils.buildStripAudioCommand(originVideoPath, muteVideoPath);
        return FfmpegRunner.run(buildStripAudioCommand);
    }

    /**
     * Deletes everything under the audio directory, including the zip, the unpacked files and old
     * outputs, and clears the recorder's record list.
     */
    private void clearAllRes() {
        File file = new File(StoragePaths.getAudioDir());
        if (file.exists()) {
            FileUtils.deleteDir(file);
        }

        DubbingRecorder.getInstance().clearAllRecords();
    }

    /**
     * Concatenates all recorded segments in order into a new timestamped AAC file and returns
     * ffmpeg's exit code; it also replaces mRecordAudioFinalPath as a side effect.
     */
    private int mergeAllAudioTask() {
        long curTime = System.currentTimeMillis();
        List<String> recordFiles = DubbingRecorder.getInstance().getRecordFiles();
        String recordAudioListPath = DubbingRecorder.getInstance().getRecordDir() + "/recordAudioList.txt";
        StringBuilder stringBuilder = new StringBuilder();
        // Writes one concat-list line per segment; with two segments, for example, the list has
        // two "file '<path>'" lines in recording order.
        for (int i = 0; i < recordFiles.size(); i++) {
            String recordPath = recordFiles.get(i);
            stringBuilder.append("file '" + recordPath + "'\n");
        }

        FileUtils.writeBytes(stringBuilder.toString().getBytes(), recordAudioListPath);

        mRecordAudioFinalPath = DubbingRecorder.getInstance().getRecordDir() + File.separator + System.currentTimeMillis() + "_recordAudioFinal.aac";
        String[] buildDecodeCommand = FfmpegCommandUtils.buildConcatCommand(recordAudioListPath, mRecordAudioFinalPath);
        int ret = FfmpegRunner.run(buildDecodeCommand);

        AppLog.logLiveCommon(TAG, "mergeAllAudioTask:" + (System.currentTimeMillis() - curTime));
        return ret;
    }

    private void mergeAllAudioForListening() {
        int ret = mergeAllAudioTask();
        // Only a zero exit code starts playback; otherwise a failure toast is shown.
        if (ret == 0) {
            mMainHandler.sendEmptyMessage(PLAY_RECORD_AUDIO);
        } else {
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_dubbing_listening_fail));
        }
    }

    /**
     * Builds the final dubbed video on the background thread: it prepares one audio track from the
     * segments and any background music, then combines it with the video trimmed to
     * mMediaDuration.
     */
    private void mergeVideoAndAudio() {

        List<String> recordFiles = DubbingRecorder.getInstance().getRecordFiles();
        // With no segments, nothing is merged and the method returns at once.
        if (recordFiles == null || recordFiles.size() == 0) {
            return;
        }

        boolean hasRecord = DubbingRecorder.getInstance().hasRecordFile();
        if (!hasRecord) {
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_toast_screen_record_file_not_exits));

            getUI().hideMergeProgressDialog();
            return;
        }

        long curTime = System.currentTimeMillis();

        int recordFileSize = recordFiles.size();

        String mergeBgMusicPath = DubbingRecorder.getInstance().getRecordDir() + "/mergeBgMusic.aac";
        AppLog.logLiveCommon(TAG, "mergeBgMusicPath:" + mergeBgMusicPath);

        // The shown progress creeps toward 40 percent while the audio is prepared.
        sendMergeAndUploadDubbingProgressMsg(40);
        mRecordAudioFinalPath = DubbingRecorder.getInstance().getRecordDir() + File.separator + System.currentTimeMillis() + "_recordAudioFinal.aac";

        // Four cases: with no background music, the concatenated file or the only segment is used
        // as the track; with background music, that same source is mixed with it into
        // mergeBgMusic.aac.
        if (TextUtils.isEmpty(mBgMusicPath)) {
            // without background music the recorded audio itself is merged into the video
            if (recordFileSize > 1) {
                mergeAllAudioTask();
                mergeBgMusicPath = mRecordAudioFinalPath;
            } else {
                mergeBgMusicPath = recordFiles.get(0);
            }
        } else {
            String[] buildAudioCommand;
            if (recordFileSize > 1) {
                mergeAllAudioTask();
                buildAudioCommand = FfmpegCommandUtils.buildMixAudioCommand(mBgMusicPath, mRecordAudioFinalPath, mergeBgMusicPath);
            } else {
                buildAudioCommand = FfmpegCommandUtils.buildMixAudioCommand(mBgMusicPath, recordFiles.get(0), mergeBgMusicPath);
            }

            FfmpegRunner.run(buildAudioCommand);
        }

        AppLog.logLiveCommon(TAG, "merge music time:" + (System.currentTimeMillis() - curTime));

        // Moves the progress milestone to 95 before the final, slower step.
        sendMergeAndUploadDubbingProgressMsg(95);
        // Combines the prepared audio with the original video and trims the result to the video's
        // duration.
        String[] buildMergeVideoAndAudiooCommand = FfmpegCommandUtils.buildTrimAudioCommand(mergeBgMusicPath, mOriginVideoPath, mMergedVideoPath, mMediaDuration);
        int ret = FfmpegRunner.run(buildMergeVideoAndAudiooCommand);
        AppLog.logLiveCommon(TAG, "merge video and music time:" + (System.currentTimeMillis() - curTime));


        // Success hands off to the 95→100 animation and navigation; failure shows a toast and
        // reports the error on the main handler.
        if (ret == 0) {
            mMainHandler.sendEmptyMessage(UPLOAD_DUBBING_VIDEO);
        } else {
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_dubbing_merge_fail));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String errorMessage = "mergeVideoAndAudio run";
                    mergeAndUploadVideoError(errorMessage);
                }
            });
        }
    }

    /**
     * Restarts ticking from the previous target toward the new one; for example, the first call
     * goes from 0 toward 40, and the second jumps the display to 40 and then creeps toward 95,
     * even if the ticks had not yet reached 40.
     */
    private void sendMergeAndUploadDubbingProgressMsg(int target) {
        mMainHandler.removeMessages(UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS);
        mMergeAndUploadProgress = mMergeAndUploadProgressTarget;
        mMergeAndUploadProgressTarget = target;
        mMainHandler.sendEmptyMessage(UPDATE_MERGE_AND_UPLOAD_VIDEO_PROGRESS);
    }

    /**
     * Reads the muted record view while recording and the preview view otherwise, and updates only
     * the bars that belong to the current mode.
     */
    public void updatePlayProgress() {
        if (isUiDestroy()) {
            return;
        }

        UXVideoView player = (mCurrentMixingState == MixingState.Recording) ? mRecordVideoPlayer : mPreviewVideoPlayer;
        int duration = player.getCurrentPosition();
        int recordDuration = mRecordVideoPlayer.getCurrentPosition();

        if (mCurrentMixingState == MixingState.Recording) {
            getUI().updateTitleProgress(mMediaDuration, duration);
            getUI().updateSeekBarProgress(mMediaDuration, duration);
            // The finish button appears once the recording has passed 5000 ms of video.
            if (recordDuration > 5 * 1000) {
                getUI().showCompletedBtn();
            }
        } else if (mCurrentMixingState == MixingState.Previewing || mCurrentMixingState == MixingState.RecordListening) {
            getUI().updateTitleProgress(mMediaDuration, duration);
        }

    }

    /**
     * Stops whatever mode is active; in listen-back and recording it calls the toggle methods,
     * which, in those modes, end listen-back or pause recording.
     */
    public void stopVideo() {
        AppLog.logLiveCommon(TAG, "stopVideo");
        if (mCurrentMixingState == MixingState.Previewing) {
            mCurrentMixingState = MixingState.Idle;
            if (mPreviewVideoPlayer.isPlaying()) {
                mPreviewVideoPlayer.stopPlayback();
            }
            getUI().pausePreview();
            getUI().updateTitleProgress(mMediaDuration, mLrcProgress);
        } else if (mCurrentMixingState == MixingState.RecordListening) {
            doRecordListening();
        } else if (mCurrentMixingState == MixingState.Recording) {
            doRecord();
        }
    }

    public void doPreviewVideo() {
        AppLog.logLiveCommon(TAG, "doPreviewVideo");
        // Preview is refused while recording, during listen-back or during the countdown.
        if (!(mCurrentMixingState == MixingState.Recording ||
                mCurrentMixingState == MixingState.RecordListening) && !isCountDownAnim) {
            try {

                // The record video and its music are paused, not stopped, so recording can resume
                // from the same point.
                if (mRecordVideoPlayer.isPlaying()) {
                    mRecordVideoPlayer.pause();
                }

                if (mAudioBgMusicForRecordPlayer.isPlaying()) {
                    mAudioBgMusicForRecordPlayer.pause();
                }

                boolean playing = mPreviewVideoPlayer.isPlaying();
                if (playing) {
                    mCurrentMixingState = MixingState.Idle;
                    mPreviewVideoPlayer.stopPlayback();
                    getUI().pausePreview();
                    getUI().updateTitleProgress(mMediaDuration, mLrcProgress);
                    // The countdown circle stays visible only if some audio has already been
                    // recorded.
                    getUI().setShowCountDownCircle(DubbingRecorder.getInstance().getRecordDuration() > 0);
                } else {
                    mCurrentMixingState = MixingState.Previewing;
                    // Each preview loads the original, non-muted video again and starts from its
                    // beginning.
                    mPreviewVideoPlayer.setVideoPath(mOriginVideoPath, 3);
                    mPreviewVideoPlayer.setRender(2);
                    mPreviewVideoPlayer.setTag(mOriginVideoPath);
                    mPreviewVideoPlayer.start();
                    sendUpdateProgressMsg();
                    getUI().playPreview();
                    getUI().setShowCountDownCircle(true);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Discards all recorded audio and rewinds: the muted video is sought to 0 and the music tag is
     * cleared so the next countdown loads the music again.
     */
    public void doRecordAgain() {
        AppLog.logLiveCommon(TAG, "doRecordAgain");
        mLrcProgress = 0;
        isRecordCompleted = false;
        mCurrentMixingState = MixingState.Idle;

        mAudioBgMusicForRecordPlayer.setTag(null);

        if (mPreviewVideoPlayer.isPlaying()) {
            mPreviewVideoPlayer.stopPlayback();
        }

        if (mAudioBgMusicForRecordPlayer.isPlaying()) {
            mAudioBgMusicForRecordPlayer.stopPlayback();
        }

        mRecordVideoPlayer.seekTo(0);
        DubbingRecorder.getInstance().resetRecording();
        getUI().recordAgain(mMediaDuration);
        getUI().showOpenBgMusic(mPlayBgMusicWhenRecord);
        getUI().setShowCountDownCircle(false);
    }

    /**
     * Toggles listen-back: if it is already running, everything stops; otherwise the recording is
     * played over the muted video with the music.
     */
    public void doRecordListening() {
        AppLog.logLiveCommon(TAG, "doRecordListening");

        if (mRecordVideoPlayer.isPlaying()) {
            mRecordVideoPlayer.pause();
        }

        if (mAudioBgMusicForRecordPlayer.isPlaying()) {
            mAudioBgMusicForRecordPlayer.pause();
        }

        if (mPreviewVideoPlayer.isPlaying()) {
            mPreviewVideoPlayer.stopPlayback();
        }

        // Stopping sets the title progress back to the point reached by recording.
        if (mCurrentMixingState == MixingState.RecordListening) {
            mCurrentMixingState = MixingState.Idle;
            getUI().updateTitleProgress(mMediaDuration, mLrcProgress);
            mAudioRecordPlayer.stopPlayback();
            mAudioMusicPlayer.stopPlayback();
            getUI().stopRecordListen();
            AppLog.logLiveCommon(TAG, "停止试听");
        } else {
            try {
                mCurrentMixingState = MixingState.RecordListening;
                boolean hasRecord = DubbingRecorder.getInstance().hasRecordFile();
                if (hasRecord) {
                    List<String> recordFiles = DubbingRecorder.getInstance().getRecordFiles();
                    // A single segment plays directly; several segments are first joined on the
                    // background thread, and PLAY_RECORD_AUDIO then plays the joined file.
                    if (recordFiles.size() == 1) {
                        String path = recordFiles.get(0);
                        playRecordAudio(path);
                        AppLog.logLiveCommon(TAG, "record path:" + path);
                    } else if (recordFiles.size() > 1) {
                        AppLog.logLiveCommon(TAG, "record size > 1");
                        mMixingHandler.sendEmptyMessage(MERGE_ALL_AUDIO);
                    }

                } else {
                    ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_toast_screen_record_file_not_exits));
                }
            } catch (Exception e) {
                AppLog.logLiveCommonThrowable(TAG, "e:", e);
            }
        }
    }

    /**
     * Loads the music, the voice and the muted video together; the two audio players start from
     * their prepared callbacks, while the video is started here and the progress polling begins.
     */
    private void playRecordAudio(String path) {
        AppLog.logLiveCommon(TAG, "playRecordAudio");
        try {

            mAudioMusicPlayer.setVideoPath(mBgMusicPath, 5);

            mAudioRecordPlayer.setVideoPath(path, 5);

            mPreviewVideoPlayer.setVideoPath(mMuteVideoPath, 3);
            mPreviewVideoPlayer.setRender(2);
            mPreviewVideoPlayer.setTag(mMuteVideoPath);
            mPreviewVideoPlayer.start();
            getUI().recordListen();
            sendUpdateProgressMsg();
        } catch (Exception e) {
        }
    }

    /**
     * Toggles recording: while recording it pauses the video and recorder; otherwise, with
     * permission, it shows the countdown, after which recording starts.
     */
    public void doRecord() {
        AppLog.logLiveCommon(TAG, "doRecord");

        if (isCountDownAnim) {
            return;
        }

        // Any preview or listen-back video is stopped first so only the muted record video plays.
        if (mPreviewVideoPlayer.isPlaying()) {
            mPreviewVideoPlayer.stopPlayback();
        }

        if (mAudioBgMusicForRecordPlayer.isPlaying()) {
            mAudioBgMusicForRecordPlayer.pause();
        }

        if (mCurrentMixingState == MixingState.Recording) {
            mCurrentMixingState = MixingState.Idle;
            mRecordVideoPlayer.pause();
            DubbingRecorder.getInstance().pauseRecording();
            getUI().pauseRecord();
        } else {
            boolean hasPermission = PermissionUtils.hasPermission(getContext(),
                    AppManager.getInstance().getContext().getString(R.string.video_record_permisson_dialog_msg));
            if (hasPermission) {
                playForRecord();
                getUI().startRecord();
            } else {
                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_record_permisson_dialog_msg));
            }
        }
    }

    /**
     * Loads the muted video only if the record view holds another path, so a paused recording
     * resumes where it stopped; it then starts the countdown and the progress polling.
     */
    private void playForRecord() {
        String lastVideoPath = (String) mRecordVideoPlayer.getTag();
        AppLog.logLiveCommon(TAG, "lastVideoPath:" + lastVideoPath);
        if (!TextUtils.equals(lastVideoPath, mMuteVideoPath)) {
            mRecordVideoPlayer.setVideoPath(mMuteVideoPath, 3);
            mRecordVideoPlayer.setRender(2);
            mRecordVideoPlayer.setTag(mMuteVideoPath);
        }

        showCountDownAnim();
        sendUpdateProgressMsg();
    }

    /**
     * Stops all five players, clears both handlers, ends the background thread, resets the
     * recorder and unregisters the network listener; an exception skips the remaining steps, but
     * the parent cleanup still runs.
     */
    @Override
    public void onUIDestory() {
        try {
            if (mRecordVideoPlayer != null) {
                mRecordVideoPlayer.stopPlayback();
            }
            if (mPreviewVideoPlayer != null) {
                mPreviewVideoPlayer.stopPlayback();
            }
            if (mAudioRecordPlayer != null) {
                mAudioRecordPlayer.stopPlayback();
            }
            if (mAudioMusicPlayer != null) {
                mAudioMusicPlayer.stopPlayback();
            }
            if (mAudioBgMusicForRecordPlayer != null) {
                mAudioBgMusicForRecordPlayer.stopPlayback();
            }
            if (mMainHandler != null) {
                mMainHandler.removeCallbacksAndMessages(null);
            }
            if (mMixingHandler != null) {
                mMixingHandler.removeCallbacksAndMessages(null);
            }

            if (mMixingThread != null) {
                mMixingThread.quit();
            }

            DubbingRecorder.getInstance().pauseRecording();
            DubbingRecorder.getInstance().resetRecording();

            NetworkStateReceiver.unregister(this);
        } catch (Throwable e) {
        }

        super.onUIDestory();
    }

    /**
     * Shows the title dialog if the recording is complete, or a prompt otherwise, then ends
     * whichever mode is active through its own toggle.
     */
    public void doComplete() {
        AppLog.logLiveCommon(TAG, "doComplete");
        if (isCountDownAnim) {
            return;
        }

        if (isRecordCompleted) {
            getUI().showDubbingTitleDialog();
        } else {
            getUI().showRecordCompletePrompt();
        }
        if (mCurrentMixingState == MixingState.Recording) {
            doRecord();
        }
        if (mCurrentMixingState == MixingState.RecordListening) {
            doRecordListening();
        }
        if (mCurrentMixingState == MixingState.Previewing) {
            stopVideo();
        }
    }

    /**
     * Starts the final merge on the background thread.
     */
    public void executeMerge() {
        mMixingHandler.sendEmptyMessage(RECORD_COMPLETED);
    }

    private void sendUpdateProgressMsg() {
        // At most one progress tick is pending at a time, so repeated calls do not start several
        // polling chains.
        if (!mMainHandler.hasMessages(UPDATE_PROGRESS)) {
            mMainHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
        }
    }

    /**
     * Marks the countdown as running before the first frame so the toggle methods ignore input
     * right away.
     */
    private void showCountDownAnim() {
        isCountDownAnim = true;
        mMainHandler.sendEmptyMessage(SHOW_COUNT_DOWN_ANIM);
    }

    /**
     * True when no view is attached or the view reports it is destroyed; asynchronous callbacks
     * check it before touching the view.
     */
    private boolean isUiDestroy() {
        return getUI() == null || getUI().isDestoryed();
    }

    /**
     * Returns the preview position in listen-back or preview without storing it; while recording
     * it stores and returns the record position; when idle it returns the last stored value.
     */
    public int getPlayerProgress() {
        if (mCurrentMixingState == MixingState.RecordListening ||
                mCurrentMixingState == MixingState.Previewing) {
            return mPreviewVideoPlayer.getCurrentPosition();
        } else if (mCurrentMixingState == MixingState.Recording) {
            mLrcProgress = mRecordVideoPlayer.getCurrentPosition();
        }
        return mLrcProgress;
    }

    /**
     * Reconnecting does not restart anything; a retry is left to restartDownload.
     */
    @Override
    public void onConnect(NetworkChangeCallback networkType) {

    }

    /**
     * Losing the connection shows the retry view only while the resources are not yet ready.
     */
    @Override
    public void onDisConnect() {
        // The toast appears on every disconnect while the view exists, even after resources are
        // ready.
        if (!isUiDestroy()) {
            if (!mDownloadCompleted) {
                getUI().showReDownload();
            }
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.video_network_exception));
        }
    }

    public void openInputMethod() {
        // The 100 ms delay lets the view settle first; toggleSoftInput shows the keyboard if
        // hidden and hides it if shown.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {

                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 100);
    }

    public boolean isRecordCompleted() {
        return isRecordCompleted;
    }

    /**
     * 上传语音视频失败
     */
    private void mergeAndUploadVideoError(String errorMessage) {
        //上传失败埋点
        String error = "300-" + errorMessage;//错误原因
        LogReportManager.getInstance().addLog(LogEventFactory.videoUploadEvent(
                startTimeUploadPia_logcenter,
                System.currentTimeMillis(),
                "2",
                error, (DataLogcenterM) null));

        // The failure is logged even when the view is gone; only the dialog and toast are skipped.
        if (isUiDestroy()) {
            return;
        }
        getUI().hideMergeProgressDialog();
        showToast(R.string.video_dubbing_upload_error);
    }

    /**
     * Changes only the music played under the recording, on both channels equally.
     */
    public void adjustVolume(float volume) {
        mAudioBgMusicForRecordPlayer.setVolume(volume, volume);
    }

    public void onCallStateChanged(String incomingNumber) {
        AppLog.logLiveCommon(TAG, "电话来了, 配音全部暂停:" + incomingNumber);
        // The argument is compared with the TelephonyManager state strings; ringing stops the
        // current mode and blocks a pending countdown from starting, idle clears the flag, and
        // other states leave it unchanged.
        if (incomingNumber.equals(TelephonyManager.EXTRA_STATE_RINGING)) //电话来电
        {
            mPhoneCalling = true;
            stopVideo();
        } else if (incomingNumber.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            mPhoneCalling = false;
        }
    }

    /**
     * Turns background music under the recording on or off with the headset, then stops the
     * current mode unless the countdown is running.
     */
    public void headsetChanged(boolean plugin) {
        if (plugin) {
            mPlayBgMusicWhenRecord = true;
            mHeadsetPlugin = true;
        } else {
            mPlayBgMusicWhenRecord = false;
            mHeadsetPlugin = false;
        }

        if (!isCountDownAnim) {
            stopVideo();
        }
    }

    private boolean isHeadsetOn() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // From API 23 the output device list is searched for wired or Bluetooth headphone types;
        // older versions use the AudioManager wired and A2DP checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = audioManager.getDevices(
                    AudioManager.GET_DEVICES_OUTPUTS);

            for (int i = 0; i < devices.length; i++) {
                AudioDeviceInfo device = devices[i];
                AppLog.logLiveCommon(TAG, "device type:" + device.getType());
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                ) {
                    return true;
                }
            }

            return false;
        } else {
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
        }
    }

    /**
     * Idle means nothing is playing; the other three modes are the states that stopVideo,
     * updatePlayProgress and getPlayerProgress handle.
     */
    public enum MixingState {
        Idle,
        Recording,
        RecordListening,
        Previewing
    }
}

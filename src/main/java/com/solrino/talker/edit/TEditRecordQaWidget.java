/*
 * Edits one dubbed Q&A item: it shows the question text, plays an existing dubbing through a
 * MediaPlayer it creates for each playback and releases on stop, and forwards recordings from the
 * embedded DubbingView. The record button only stops playback and reports
 * onPlayStateChanged(true), leaving the permission request and countdown to the host. Each
 * playback start or stop and each recording start or finish is reported to the listener as
 * onDubbingStart or onDubbingStop, and detaching from the window stops playback.
 */
package com.solrino.talker.edit;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.log.AppLog;
import com.solrino.base.view.CommonDialog;
import com.solrino.talker.R;
import com.solrino.talker.view.DubbingView;

import org.aspectj.lang.JoinPoint;

import java.io.File;

/**
 * 编辑问答配音的控件：显示问题文字，播放已有的配音，按住 DubbingView 录制新配音，
 * “重新录制”先交给页面申请录音权限并倒计时。结果通过 RecordQaEndListener 回调。
 */
public class TEditRecordQaWidget extends LinearLayout implements DubbingView.DubbingCallback {

    private static final String TAG = "TEditRecordQaWidget";

    public interface RecordQaEndListener {
        /**
         * 配音开始播放或开始录制
         */
        void onDubbingStart();

        /**
         * 配音播放或录制结束
         */
        void onDubbingStop();

        /**
         * 用户要求（重新）录制，playing 为 true
         */
        void onPlayStateChanged(boolean playing);

        void onRecordEnd(long audioDuration, String filePath);
    }

    public View dubbingPlayView;
    public TextView questionView;
    private DubbingView dubbingView;
    private RecordQaEndListener listener;
    /**
     * Non-null only between startPlayback and stopPlayback; each playback gets a new player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Source for playback; when null or empty the play button is hidden and startPlayback does
     * nothing.
     */
    private String dubbingUrl;
    /**
     * True after the question changed; playQuestion with a playable path sets it back to false.
     */
    private boolean changeItem;

    public TEditRecordQaWidget(Context context) {
        this(context, null);
    }

    public TEditRecordQaWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TEditRecordQaWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.t_layout_edit_record_qa_widget, this, true);
        questionView = findViewById(R.id.tv_question);
        dubbingPlayView = findViewById(R.id.iv_dubbing_play);
        dubbingView = findViewById(R.id.dubbing_view);
        // This widget receives the DubbingView's recording callbacks.
        dubbingView.setOnDubbingFinishListener(this);

        dubbingPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles: while playing it stops, otherwise a new playback
                // starts.
                if (isPlayingDubbing()) {
                    stopPlayback();
                } else {
                    startPlayback();
                }
            }
        });
        findViewById(R.id.tv_record).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the host is asked to record, so the old dubbing is not
                // heard during the recording.
                stopPlayback();
                if (listener != null) {
                    listener.onPlayStateChanged(true);
                }
            }
        });
    }

    /**
     * Around-advice body of the permission request: the request itself is made by the advice.
     */
    static void askPermissionAdvice(TEditRecordQaWidget widget, JoinPoint joinPoint) {
    }

    public void setOnRecordQaEndListener(RecordQaEndListener listener) {
        this.listener = listener;
    }

    /**
     * @param content    问题文字
     * @param dubbingUrl 已有配音（本地路径或url），为空时不显示播放按钮
     */
    public void setQuestion(String content, String dubbingUrl) {
        questionView.setText(content);
        this.dubbingUrl = dubbingUrl;
        dubbingPlayView.setVisibility(TextUtils.isEmpty(dubbingUrl) ? GONE : VISIBLE);
    }

    public void setContentText(String content) {
        questionView.setText(content);
    }

    public void showQuestion(String content) {
        questionView.setText(content);
        questionView.setVisibility(VISIBLE);
    }

    /**
     * 问题换了之后，原来的配音不再对应，不能播放
     */
    public void setIsChangeItem(boolean changeItem) {
        this.changeItem = changeItem;
        // Only true clears the dubbing; false just stores the flag and keeps the current one.
        if (changeItem) {
            stopPlayback();
            dubbingUrl = null;
            dubbingPlayView.setVisibility(GONE);
        }
    }

    /**
     * 重新显示问题和配音按钮；参数是可播放的配音（本地文件或url）时立即播放
     */
    public void playQuestion(String path) {
        questionView.setVisibility(VISIBLE);
        // A path that is not playable keeps the current dubbingUrl and only resets the button's
        // visibility from it.
        if (isPlayable(path)) {
            dubbingUrl = path;
            changeItem = false;
            dubbingPlayView.setVisibility(VISIBLE);
            startPlayback();
        } else {
            dubbingPlayView.setVisibility(TextUtils.isEmpty(dubbingUrl) ? GONE : VISIBLE);
        }
    }

    private static boolean isPlayable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // http and https URLs count as playable without any network check; any other path must be
        // an existing regular file, so a directory or a missing file fails.
        return path.startsWith("http://") || path.startsWith("https://") || new File(path).isFile();
    }

    public boolean isPlayingDubbing() {
        // isPlaying throws IllegalStateException when the player is in an invalid state; that case
        // counts as not playing.
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void startPlayback() {
        if (TextUtils.isEmpty(dubbingUrl)) {
            return;
        }
        // Any earlier player is stopped and released first, so only one plays at a time; that stop
        // also reports onDubbingStop.
        stopPlayback();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(dubbingUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                // The play button turns selected and the host hears onDubbingStart only once
                // preparation finishes, not when the request begins.
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    dubbingPlayView.setSelected(true);
                    if (listener != null) {
                        listener.onDubbingStart();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion releases the player the same way a manual stop does.
                    stopPlayback();
                }
            });
            // prepareAsync returns at once, so the button stays unselected until onPrepared fires.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure from setDataSource or a listener setup lands here; stopPlayback then
            // releases the half-built player and reports onDubbingStop.
            AppLog.logLiveCommon(TAG, "play dubbing failed: " + e.getMessage());
            stopPlayback();
        }
    }

    public void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        // stop can throw IllegalStateException in some player states; it is logged, and release
        // still runs.
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            AppLog.logLiveCommon(TAG, "stop dubbing: " + e.getMessage());
        }
        mediaPlayer.release();
        mediaPlayer = null;
        dubbingPlayView.setSelected(false);
        // onDubbingStop fires on every stop that has a player, including after completion and
        // after a failed start, but not when no player exists.
        if (listener != null) {
            listener.onDubbingStop();
        }
    }

    public void showUploadFailedDialog() {
        new CommonDialog(getContext())
                .hideTitle()
                .setContent(R.string.t_dubbing_upload_failed)
                .hideCancelButton()
                .setConfirmText(R.string.known)
                .show();
    }

    // ---- DubbingView.DubbingCallback ----

    @Override
    public void onDubbingStart() {
        // A recording that starts stops any playback first.
        stopPlayback();
        if (listener != null) {
            listener.onDubbingStart();
        }
    }

    @Override
    public void onCountDown(int countSecond) {
    }

    @Override
    public void onDubbingFinished(long time, String audioPath) {
        // The host gets onDubbingStop before onRecordEnd, which carries the duration and file path
        // from DubbingView; with no listener the result is dropped.
        if (listener != null) {
            listener.onDubbingStop();
            listener.onRecordEnd(time, audioPath);
        }
    }

    @Override
    public void onAmplitude(int amplitude) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and releases any player, so playback does not continue after the widget leaves the
        // window.
        stopPlayback();
    }
}

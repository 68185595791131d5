/*
 * Runs a lock-screen player page around a LockScreenProvider whose class name arrives in the
 * launching intent. onCreate builds the provider by reflection and registers providerListener. It
 * saves the music volume and listens for the Home key, then runs initViews, initData and
 * bindListeners in that order. The provider reports room info, playback events, starts and stops
 * back through the listener, and the buttons and seek bar call into the provider. uiHandler runs a
 * once-a-second clock loop and a 500 ms progress loop. Live rooms hide the seek bar and turn
 * play/pause into a mute toggle on the music stream, whose saved volume is restored on exit.
 */
package com.solrino.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.R;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.event.KickOutEvent;
import com.solrino.base.imageloader.ImageSpec;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.view.CustomSizeImageView;
import com.solrino.library.view.SlipFinishLayout;
import com.solrino.player.UXAudioPlayer;
import com.solrino.player.UXVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for the three playback buttons and as the seek bar's listener, so
 * both callback sets read and write the same playback flags.
 */
public class LockScreenActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "Android_LockScreenActivity";

    //标识初始化不同的层的Provider
    public static final String EXTRA_INTENT_TYPE = "intent_type";

    private static final String LOG_TAG = "LockScreenActivity";

    /**
     * What codes for uiHandler; each case reposts its own code, so a single send starts a loop
     * that runs until the handler's messages are removed.
     */
    private static final int MSG_VIDEO_PROGRESS = 0;
    private static final int MSG_AUDIO_PROGRESS = 1;
    private static final int MSG_CLOCK = 2;

    /**
     * Delay between progress refreshes, so the seek bar and left time label move twice a second
     * while a progress loop runs.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    /**
     * 控制器的提供者
     */
    private LockScreenProvider lockScreenProvider;

    /**
     * Its size comes from the provider's getCoverSize in initData, and its image is loaded in
     * onRoomInfo.
     */
    private CustomSizeImageView coverImage;

    // 显示时间
    private TextView timeText;
    // 显示日期
    private TextView dateText;
    // 显示星期
    private TextView weekText;
    // 显示直播间名称
    private TextView titleText;
    // 主播昵称
    private TextView nickNameText;
    //seekbar左侧时间
    private TextView nowSeekText;
    //seekbar右侧时间
    private TextView totalSeekText;
    // 上一个按钮
    private ImageView previewButton;
    // 下一个按钮
    private ImageView nextButton;
    // 暂停按钮
    private ImageView pauseButton;
    //进度条
    private SeekBar seekBar;
    //拖动等的整体时间展示布局
    private View progressTimeLayout;
    //当前播放时长
    private TextView currentPositionText;
    //总时长
    private TextView totalPositionText;

    /**
     * A completed swipe on this layout calls exitLockScreen, just as Back and Home do.
     */
    private SlipFinishLayout slipFinishLayout;

    /**
     * Only one of videoView and audioPlayer is assigned per room, and switching rooms does not
     * clear the other. Code that must choose between them tests the provider's current player view
     * instead of checking which field is non-null.
     */
    private UXVideoView videoView;
    //音频播放器
    private UXAudioPlayer audioPlayer;
    //是否有可拖动的媒体进度（非直播）
    private boolean hasMedia;

    /**
     * Set in onStartTrackingTouch and cleared in onStopTrackingTouch; while it is true the
     * progress loops skip their update so they do not move the thumb under the user's finger.
     */
    private boolean userSeeking; // 用户是否正在拖动

    private long startTime;
    // 是否播放完毕
    private boolean finished;
    // 是否正在播放
    private boolean playing;
    // 播放窗口
    private RelativeLayout videoContainer;
    // 管理音量
    private AudioManager audioManager;
    // 保存系统音量
    private int savedVolume;
    // 用户静音标志
    private boolean muted = false;
    // 当前播放进度
    private int currentPosition = 0;

    private boolean ready = false;
    // 监听Home键
    private HomeKeyReceiver homeKeyReceiver;
    //当前播放的index
    private int currentPlayIndex = -1;

    /**
     * Created as a field, so it is bound to the main thread's looper. The progress loops work only
     * through the position read, while MSG_CLOCK writes the three date views.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_VIDEO_PROGRESS: {
                    // Reposting comes before the checks, so the early break on a drag or a missing
                    // player keeps the loop alive instead of ending it.
                    uiHandler.sendEmptyMessageDelayed(MSG_VIDEO_PROGRESS, PROGRESS_INTERVAL_MS);

                    if (userSeeking || (videoView == null)) {
                        break;
                    }

                    // The position is kept in currentPosition and also fed to the thumb; this
                    // works because updateSeekBar set the bar's max to the player's duration, in
                    // the same units.
                    currentPosition = videoView.getCurrentPosition();
                    updateProgress(currentPosition,
                            DurationFormatUtils.formatDurationHms(currentPosition));
                    break;
                }
                case MSG_AUDIO_PROGRESS: {
                    uiHandler.sendEmptyMessageDelayed(MSG_AUDIO_PROGRESS, PROGRESS_INTERVAL_MS);

                    if (userSeeking || (audioPlayer == null)) {
                        break;
                    }

                    currentPosition = audioPlayer.getCurrentPosition();
                    updateProgress(currentPosition,
                            DurationFormatUtils.formatDurationHms(currentPosition));
                    break;
                }
                case MSG_CLOCK:
                    // The clock reposts every 1000 ms and is restarted together with any progress
                    // loop, so the time label keeps ticking while playback is paused or stopped.
                    uiHandler.sendEmptyMessageDelayed(MSG_CLOCK, 1000);

                    long time = System.currentTimeMillis();
                    Date date = new Date(time);

                    // A 24-hour pattern, so half past nine in the evening shows as "21:30".
                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                    timeText.setText(format1.format(date));

                    SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日");
                    dateText.setText(format2.format(date));

                    // "E" gives the short weekday name in the device's default locale.
                    SimpleDateFormat format3 = new SimpleDateFormat("E");
                    weekText.setText(format3.format(date));
                    break;
            }

            // Returning true marks every message as handled, including codes that match no case.
            return true;
        }
    });

    /**
     * The provider calls these methods to drive the page; they write views and playback flags and
     * read the player fields, so they must run where view access is allowed.
     */
    LockScreenProvider.ProviderListener providerListener = new LockScreenProvider.ProviderListener() {

        @Override
        public void onRoomInfo(String roomName, String nickName, String pic, int num) {
            // 房间名称
            titleText.setText(roomName);

            //封面图片
            ImageSpec spec = new ImageSpec();
            // The target width is taken from num and the sample size from 8dp converted to pixels
            // for this screen; both go to the loader through the spec.
            spec.setWidth(num);
            spec.setSampleSize(DensityUtils.dpToPx(getApplicationContext(), 8));
            ImageLoaderUtils.loadWithImageOptions(getApplicationContext(), pic, coverImage, spec);

            // 昵称
            nickNameText.setText(nickName);
        }

        @Override
        public void setCurrentIndex(int currentIndex) {
            // Only records the index; nothing is played here.
            currentPlayIndex = currentIndex;
        }

        /**
         * 播放事件，播放只提供视频和音频
         * @param eventType
         * @param url
         */
        @Override
        public void onPlayerEvent(int eventType, String url) {

            // 视频
            if (eventType == 6) {
                // Event type 6 goes to the video view and 4 to the audio player; any other type is
                // ignored. Each play method also returns at once if its player is null or the URL
                // is empty.
                playVideo(eventType, url);
            } else if (eventType == 4) {
                playAudio(eventType, url);
            }
        }


        @Override
        public void onError(int what, int extra) {
            AppLog.logLiveCommon(LOG_TAG, "onError what:" + what + "; extra:" + extra);
            // An error only changes the icon to play; the playing flag and any running loops stay
            // as they were.
            setPlayPauseIcon(false);
        }

        @Override
        public int onStop() {

            // finished makes the next play/pause press replay the current room through playRoom
            // instead of resuming the paused player.
            finished = true;
            playing = false;
            updateProgress(0, DurationFormatUtils.formatDurationHms(0L));
            setPlayPauseIcon(false);

            // Only the progress loops stop; the clock keeps running, and the bar is left at zero
            // by the updateProgress call above.
            uiHandler.removeMessages(MSG_VIDEO_PROGRESS);
            uiHandler.removeMessages(MSG_AUDIO_PROGRESS);
            return currentPlayIndex;
        }

        @Override
        public void onPlayStart() {
            // The icon and the playing flag are always set, but the seek range and progress loop
            // are refreshed only for non-live media.
            finished = false;
            setPlayPauseIcon(true);
            playing = true;
            if (hasMedia) {
                // The loop type is chosen from the provider's current view, since both player
                // fields may be set from earlier rooms.
                if (lockScreenProvider.getPlayerView() instanceof UXVideoView) {
                    if (videoView != null) {
                        updateSeekBar(videoView);
                    }
                    if (uiHandler != null) {
                        // Clearing everything before resending leaves exactly one clock loop and
                        // one progress loop; without it, repeated starts would stack loops firing
                        // several times per interval. It also drops any pending hideProgressTask,
                        // since that runs on the same handler.
                        uiHandler.removeCallbacksAndMessages(null);
                        uiHandler.sendEmptyMessage(MSG_CLOCK);
                        uiHandler.sendEmptyMessage(MSG_VIDEO_PROGRESS);
                    }
                } else {
                    if (audioPlayer != null) {
                        updateSeekBar(audioPlayer);
                    }
                    if (uiHandler != null) {
                        uiHandler.removeCallbacksAndMessages(null);
                        uiHandler.sendEmptyMessage(MSG_CLOCK);
                        uiHandler.sendEmptyMessage(MSG_AUDIO_PROGRESS);
                    }
                }


            }
        }

        @Override
        public void onRoomChanged() {
            // A room change reported by the provider takes the same path as a prev/next switch.
            switchRoom();
        }

        @Override
        public void onNotice(String msg) {
            // The notice text is passed to playAudio as the URL with event type 5, so it is
            // skipped when no audio player exists or the text is empty.
            playAudio(5, msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置自己的布局
        setContentView(R.layout.activity_lock_screen);

        // The extra must name a class that implements LockScreenProvider and has an accessible
        // no-argument constructor.
        String intentType = getIntent().getStringExtra(EXTRA_INTENT_TYPE);

        try {
            // A missing extra makes Class.forName throw NullPointerException, which the catch
            // below handles like an unknown class or a failed cast: the page logs and finishes.
            lockScreenProvider = (LockScreenProvider) Class.forName(intentType).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logLiveCommon(LOG_TAG, "锁屏播放Provider错误" + e.getMessage());
            // finish() does not return from onCreate, so onCreate returns here explicitly.
            finish();
            return;
        }

        // The listener is set before initData, so callbacks fired during loadRoomInfo or prepare
        // already reach this page.
        lockScreenProvider.setListener(providerListener);
        AppLog.logLiveCommon(LOG_TAG, "锁屏播放界面创建完成");
        // 在锁屏上显示并解除键盘锁
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // This baseline is restored after a successful prev/next, on unmute and in exitLockScreen.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        homeKeyReceiver = new HomeKeyReceiver();
        // The system sends this broadcast when it closes system dialogs, with a reason extra that
        // HomeKeyReceiver checks for the Home key.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intentFilter);
        // initViews must run first because initData and the provider callbacks it triggers write
        // to these views; the listeners are bound last.
        initViews();
        initData();
        bindListeners();

        EventBusHelper.post(new KickOutEvent());

    }

    /**
     * Looks up every view used by the page and wires the swipe-to-exit layout; it must run before
     * any other method touches a view.
     */
    private void initViews() {
        AppLog.logLiveCommon(LOG_TAG, "锁屏播放界面initViews()");
        videoContainer = (RelativeLayout) findViewById(R.id.rl_lock_screen_UXVideoView_container);
        coverImage = (CustomSizeImageView) findViewById(R.id.iv_activity_lock_screen_at_back_cover);
        // 显示时间
        timeText = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_time);
        // 显示日期
        dateText = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_date);
        // 显示星期
        weekText = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_week);
        // 显示直播间名称
        titleText = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_title);
        // 主播昵称
        nickNameText = (TextView) findViewById(R.id.tv_activity_lock_screen_at_back_nickName);

        nowSeekText = (TextView) findViewById(R.id.tv_lock_screen_seekbar_nowseek);
        totalSeekText = (TextView) findViewById(R.id.tv_lock_screen_seekbar_totalseek);

        // 上一个按钮
        previewButton = (ImageView) findViewById(R.id.iv_lock_screen_play_preview);
        // 下一个按钮
        nextButton = (ImageView) findViewById(R.id.iv_lock_screen_play_next);
        //播放按钮
        pauseButton = (ImageView) findViewById(R.id.iv_lock_screen_play_pause);
        //进度条
        seekBar = (SeekBar) findViewById(R.id.lock_screen_seekbar);

        progressTimeLayout = findViewById(R.id.ll_play_progress_time);

        // These two labels are looked up inside the popup layout that showSeekTime and
        // hideProgressTask show and hide.
        currentPositionText = (TextView) progressTimeLayout.findViewById(R.id.tv_current_player_position);

        totalPositionText = (TextView) progressTimeLayout.findViewById(R.id.tv_total_player_position);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        slipFinishLayout = (SlipFinishLayout) findViewById(R.id.sfl_lock_screen_at_back);
        slipFinishLayout.setOnSlippingFinishListener(new SlipFinishLayout.OnSlippingFinishListener() {
            @Override
            public void onSlippingFinish() {
                exitLockScreen();
            }
        });

        slipFinishLayout.setTouchView(getWindow().getDecorView());
    }

    /**
     * Resets the bar to zero and starts the clock before the provider check, then sizes the cover
     * and asks the provider to load room info and prepare.
     */
    private void initData() {
        AppLog.logLiveCommon(LOG_TAG, "锁屏播放界面initData()");
        userSeeking = false;

        updateProgress(0, DurationFormatUtils.formatDurationHms(0L));

        uiHandler.sendEmptyMessage(MSG_CLOCK);

        if (lockScreenProvider == null) {
            return;
        }

        int[] sizes = lockScreenProvider.getCoverSize();
        // The size is applied only when exactly two values are returned, read as width then
        // height; anything else keeps the layout's own size, and the cover then gets 40dp margins
        // on every side.
        if (sizes != null && sizes.length == 2) {
            coverImage.setCustomSize(sizes[0], sizes[1]);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            int margin = DensityUtils.dpToPx(getApplicationContext(), 40);
            params.setMargins(margin, margin, margin, margin);
        }

        // initLockScreenInfo sits between loadRoomInfo and prepare, so the player view and its
        // flags are read before the provider is told to prepare.
        lockScreenProvider.loadRoomInfo();
        initLockScreenInfo();
        lockScreenProvider.prepare();
    }

    private void bindListeners() {
        previewButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * 初始化播放器相关信息
     */
    private void initLockScreenInfo() {
        AppLog.logLiveCommon(LOG_TAG, "锁屏播放界面initLockScreenInfo()");

        // prepareInfo runs before the player view is read, the same order switchRoom uses.
        lockScreenProvider.prepareInfo();

        // Any view that is not a UXVideoView is cast to UXAudioPlayer; a null view casts to null,
        // leaving both fields null so neither block below runs.
        FrameLayout playerView = lockScreenProvider.getPlayerView();
        if (playerView instanceof UXVideoView) {
            videoView = (UXVideoView) playerView;
        } else {
            audioPlayer = (UXAudioPlayer) playerView;
        }


        // Live video hides the bar, treats playback as on and leaves the time labels hidden.
        // Recorded video shows the bar, reads the player's real state and starts the video
        // progress loop.
        if (videoView != null) {
            if (lockScreenProvider.isLive()) {
                seekBar.setVisibility(View.INVISIBLE);
                hasMedia = false;
                playing = true;
                setTimeVisible(true);
                setPlayPauseIcon(true);
            } else {
                seekBar.setVisibility(View.VISIBLE);
                hasMedia = true;
                playing = videoView.isPlaying();
                setTimeVisible(false);
                updateSeekBar(videoView);
                setPlayPauseIcon(videoView.isPlaying());
                if (uiHandler != null) {
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler.sendEmptyMessage(MSG_CLOCK);
                    uiHandler.sendEmptyMessage(MSG_VIDEO_PROGRESS);
                }
            }
        }



        // Same split as the video block, but the progress loop reads the audio player.
        if (audioPlayer != null) {
            if (lockScreenProvider.isLive()) {
                seekBar.setVisibility(View.INVISIBLE);
                hasMedia = false;
                playing = true;
                setPlayPauseIcon(true);
                setTimeVisible(true);
            } else {
                seekBar.setVisibility(View.VISIBLE);
                hasMedia = true;
                playing = audioPlayer.isPlaying();
                setPlayPauseIcon(audioPlayer.isPlaying());
                setTimeVisible(false);
                updateSeekBar(audioPlayer);
                if (uiHandler != null) {
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler.sendEmptyMessage(MSG_CLOCK);
                    uiHandler.sendEmptyMessage(MSG_AUDIO_PROGRESS);
                }
            }
        }
    }


    /**
     * Takes any MediaPlayerControl, so it serves both players despite the parameter name. The max
     * is the duration, so positions map straight onto the bar: a duration of 180000 puts a
     * position of 90000 at the middle.
     */
    private void updateSeekBar(MediaController.MediaPlayerControl videoView) {
        if (videoView == null)
            return;
        seekBar.setMax(videoView.getDuration());
        seekBar.setProgress(videoView.getCurrentPosition());
        nowSeekText.setText(DurationFormatUtils.formatDurationHms(videoView.getCurrentPosition()));
        totalSeekText.setText(DurationFormatUtils.formatDurationHms(videoView.getDuration()));
    }

    /**
     * Moves only the thumb and the left label; the max and the right label stay as updateSeekBar
     * last set them.
     */
    private void updateProgress(int pos, String time) {
        seekBar.setProgress(pos);
        nowSeekText.setText(time);
    }

    /**
     * true hides both time labels and false shows them, so live streams call it with true.
     */
    private void setTimeVisible(boolean visible) {
        if (visible) {
            nowSeekText.setVisibility(View.INVISIBLE);
            totalSeekText.setVisibility(View.INVISIBLE);
        } else {
            nowSeekText.setVisibility(View.VISIBLE);
            totalSeekText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the pause icon, meaning playback is on; false shows the play icon.
     */
    public void setPlayPauseIcon(boolean play) {
        if (play) {
            pauseButton.setImageResource(R.drawable.icon_playback_pause);
        } else {
            pauseButton.setImageResource(R.drawable.icon_playback_play);
        }
    }

    @Override
    public void onClick(View v) {

        // Prev and next clear muted because a new room starts at the restored volume; they restore
        // it only when a room actually starts.
        int id = v.getId();
        if (id == R.id.iv_lock_screen_play_preview) {
            muted = false;
            playPrevious();
        } else if (id == R.id.iv_lock_screen_play_pause) {
            playOrPause();
        } else if (id == R.id.iv_lock_screen_play_next) {
            muted = false;
            playNext();
        }
    }


    // 播放上一个
    private void playPrevious() {

        // The search walks backward around the room list, asking tryPlayRoom until one accepts,
        // and gives up after a full circle. With 3 rooms and index 0 it tries 2, then 1, then
        // comes back to 0 and returns. On success it reports the click and rebuilds the player
        // through switchRoom.
        int lastIndex = currentPlayIndex;

        if (lastIndex == -1) {
            // 什么都不能播放
            AppLog.logLiveCommon(LOG_TAG, "no previous roomInfo");
            return;
        }

        // The index moves before the loop, so the current room is never retried.
        moveToPreviousIndex();

        while (lastIndex != currentPlayIndex) {
            AppLog.logLiveCommon(LOG_TAG, "playPrevious currentPlayIndex:" + currentPlayIndex);

            if (lockScreenProvider.tryPlayRoom(currentPlayIndex, false)) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0); // 恢复音量
                break;
            }
            moveToPreviousIndex();
        }

        // Back at the start index, so every other room was refused and nothing is switched or
        // reported.
        if (lastIndex == currentPlayIndex) {
            AppLog.logLiveCommon(LOG_TAG, "loop all roomInfo, and cannot find previous room");
            return;
        }
        lockScreenProvider.reportClick("click_lock_prev");

        switchRoom();
    }

    /**
     * Steps back one and wraps 0 to the last index, so with 4 rooms 0 becomes 3.
     */
    private void moveToPreviousIndex() {
        if (currentPlayIndex == 0) {
            currentPlayIndex = lockScreenProvider.getRoomCount() - 1;
        } else {
            currentPlayIndex--;
        }
    }

    // 播放或暂停
    private void playOrPause() {
        // There are three modes: replay after a stop, mute toggle for live rooms, and pause/resume
        // of the current player for recorded media.
        AppLog.logLiveCommon(LOG_TAG, "锁屏播放界面playOrPause()");
        lockScreenProvider.reportClick("click_lock_play");

        // After onStop, the same room is started again through the provider instead of resuming
        // the old player.
        if (finished) {
            lockScreenProvider.playRoom(currentPlayIndex);
            return;
        }

        // The volume is saved right before zeroing, so unmute restores the level the user had set,
        // not the one read in onCreate.
        if (!hasMedia) {
            if (!muted) {
                // 暂停播放
                muted = true;
                setPlayPauseIcon(false);
                // 静音
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 先保存音量
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                // 继续播放
                muted = false;
                setPlayPauseIcon(true);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0); // 恢复音量
            }
            return;
        } else {
            // Branches on the provider's current view, since both player fields may be set from
            // earlier rooms.
            if (lockScreenProvider.getPlayerView() instanceof UXVideoView) {

                if (videoView != null) {
                    if (playing) {
                        playing = false;
                        setPlayPauseIcon(false);
                        videoView.pause();
                    } else {
                        playing = true;
                        setPlayPauseIcon(true);
                        videoView.start();
                        if (hasMedia) {
                            if (uiHandler != null) {
                                uiHandler.removeCallbacksAndMessages(null);
                                uiHandler.sendEmptyMessage(MSG_CLOCK);
                                uiHandler.sendEmptyMessage(MSG_VIDEO_PROGRESS);
                            }
                        }
                    }
                }

            } else {

                if (audioPlayer != null) {
                    if (playing) {
                        playing = false;
                        setPlayPauseIcon(false);
                        audioPlayer.pause();
                    } else {
                        playing = true;
                        setPlayPauseIcon(true);
                        audioPlayer.start();
                        if (hasMedia) {
                            if (uiHandler != null) {
                                uiHandler.removeCallbacksAndMessages(null);
                                uiHandler.sendEmptyMessage(MSG_CLOCK);
                                uiHandler.sendEmptyMessage(MSG_AUDIO_PROGRESS);
                            }
                        }
                    }
                }

            }
        }
        // Only the pause/resume path reaches this; the replay and mute paths return above without
        // notifying the provider.
        lockScreenProvider.notifyPlaying(playing);
    }

    // 播放下一个
    private void playNext() {
        // Mirrors playPrevious, walking forward with tryPlayRoom's isNext set to true.
        int lastIndex = currentPlayIndex;

        if (lastIndex == -1) {
            AppLog.logLiveCommon(LOG_TAG, "no previous roomInfo");
            return;
        }

        moveToNextIndex();

        while (lastIndex != currentPlayIndex) {
            AppLog.logLiveCommon(LOG_TAG, "playNext currentPlayIndex:" + currentPlayIndex);

            if (lockScreenProvider.tryPlayRoom(currentPlayIndex, true)) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0); // 恢复音量
                break;
            }
            moveToNextIndex();
        }

        if (lastIndex == currentPlayIndex) {
            AppLog.logLiveCommon(LOG_TAG, "loop all roomInfo, and cannot find next room");
            return;
        }
        lockScreenProvider.reportClick("click_lock_next");

        switchRoom();
    }

    /**
     * Steps forward one and wraps the last index to 0, so with 4 rooms 3 becomes 0.
     */
    private void moveToNextIndex() {
        if (currentPlayIndex == lockScreenProvider.getRoomCount() - 1) {
            currentPlayIndex = 0;
        } else {
            currentPlayIndex++;
        }
    }

    /**
     * The provider is told to prepare and release before initPlayer reads its player view, so the
     * new view and live flag belong to the new room.
     */
    private void switchRoom() {
        // 停止当前的播放
        // 执行切换操作
        lockScreenProvider.prepareInfo();
        lockScreenProvider.releasePlayer();
        initPlayer();
    }

    /**
     * Unlike initLockScreenInfo, both types are tested, so a view of any other type leaves both
     * fields unchanged.
     */
    private void initPlayer() {
        AppLog.logLiveCommon(LOG_TAG, "锁屏播放界面initPlayer()");

        FrameLayout playerView = lockScreenProvider.getPlayerView();
        if (playerView instanceof UXVideoView) {
            videoView = (UXVideoView) playerView;
            initVideo();
        } else if (playerView instanceof UXAudioPlayer) {
            audioPlayer = (UXAudioPlayer) playerView;
            initAudio();
        }
    }

    private void initVideo() {
        // A live video only reports play state 6 to the provider; a recorded one plays the
        // provider's video path with event type 7.
        if (lockScreenProvider.isLive()) {
            hasMedia = false;
            pauseButton.setImageResource(R.drawable.icon_playback_pause);
            seekBar.setVisibility(View.INVISIBLE);
            setTimeVisible(true);
            lockScreenProvider.reportPlayState(6);
        } else {
            seekBar.setVisibility(View.VISIBLE);
            hasMedia = true;
            setTimeVisible(false);
            playVideo(7, lockScreenProvider.getVideoPath(this));
        }
    }

    private void playVideo(int eventType, String mVideoUrl) {
        if (videoView == null || TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        videoView.setVideoPath(mVideoUrl, eventType);
        // A View can have only one parent and addView throws if it already has one, so the player
        // is detached before it is added to the container.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoContainer.addView(videoView);
        videoView.start();
        playing = true;
    }

    /**
     * A live stream only reports play state 4; for recorded audio, binding the player is left to
     * the provider, with this page as the context.
     */
    private void initAudio() {

        if (lockScreenProvider.isLive()) {
            hasMedia = false;
            pauseButton.setImageResource(R.drawable.icon_playback_pause);
            seekBar.setVisibility(View.INVISIBLE);
            setTimeVisible(true);
            lockScreenProvider.reportPlayState(4);
        } else {
            seekBar.setVisibility(View.VISIBLE);
            hasMedia = true;
            setTimeVisible(false);
            lockScreenProvider.bindAudioPlayer(LockScreenActivity.this);
        }
    }

    /**
     * Unlike playVideo, the audio player is not added to any container here.
     */
    private void playAudio(int eventType, String mAudioUrl) {
        if (audioPlayer == null || TextUtils.isEmpty(mAudioUrl)) {
            return;
        }

        // 音频播放
        audioPlayer.setVideoPath(mAudioUrl, eventType);
        audioPlayer.start();
        playing = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 这里可以更新显示的时间
        if (!hasMedia) {
            return;
        }
        // The popup text changes only during a drag with the popup shown; loop updates happen with
        // userSeeking false, so they never reach it.
        if (isProgressVisible() && userSeeking) {
            updateSeekTime(DurationFormatUtils.formatDurationHms(seekBar.getProgress()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // userSeeking is set before the live check so the flag still matches the drag on live
        // streams, whose release clears it.
        userSeeking = true;

        if (!hasMedia) {
            return;
        }

        if (lockScreenProvider.getPlayerView() instanceof UXVideoView) {
            // 显示最大时间
            if (videoView != null) {
                // The total goes in once per drag; showSeekTime does nothing if the popup is still
                // visible from an earlier drag.
                showSeekTime("/"
                        + DurationFormatUtils.formatDurationHms(videoView.getDuration()));
            }
        } else {
            if (audioPlayer != null) {
                showSeekTime("/" + DurationFormatUtils.formatDurationHms(audioPlayer
                        .getDuration()));
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;

        if (!hasMedia) {
            // Live streams cannot seek, so the released thumb goes back to zero.
            this.seekBar.setProgress(0);
            return;
        }
        // Releasing the thumb always seeks and then resumes playback, even if the player was
        // paused before the drag.
        setPlayPauseIcon(true);
        playing = true;
        if (lockScreenProvider.getPlayerView() instanceof UXVideoView) {
            if (videoView != null) {
                videoView.seekTo(seekBar.getProgress());
                videoView.start();

                if (uiHandler != null) {
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler.sendEmptyMessage(MSG_CLOCK);
                    uiHandler.sendEmptyMessage(MSG_VIDEO_PROGRESS);
                }
            }
        } else {
            if (audioPlayer != null) {
                audioPlayer.seekTo(seekBar.getProgress());
                audioPlayer.start();
                if (uiHandler != null) {
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler.sendEmptyMessage(MSG_CLOCK);
                    uiHandler.sendEmptyMessage(MSG_AUDIO_PROGRESS);
                }

            }
        }

        // The popup hide is scheduled after the loop restart, because removeCallbacksAndMessages
        // above would otherwise cancel it.
        lockScreenProvider.notifyPlaying(playing);
        // 更新并延时隐藏拖动的时间显示
        updateSeekTime(DurationFormatUtils.formatDurationHms(seekBar.getProgress()));
        scheduleHideProgress();
    }

    /**
     * Opens the popup and sets its total text only if the popup is hidden, so a visible popup
     * keeps its old total.
     */
    private void showSeekTime(String time) {

        if (progressTimeLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        progressTimeLayout.setVisibility(View.VISIBLE);
        totalPositionText.setText(time);
    }

    /**
     * Does nothing while the popup is hidden, so the time is shown only after showSeekTime has
     * opened it.
     */
    private void updateSeekTime(String time) {
        if (progressTimeLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        currentPositionText.setText(time);
    }

    private boolean isProgressVisible() {
        return progressTimeLayout != null && progressTimeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Removing the pending task first means the popup hides 3 seconds after the last release, not
     * the first.
     */
    private void scheduleHideProgress() {
        uiHandler.removeCallbacks(hideProgressTask);
        uiHandler.postDelayed(hideProgressTask, 3000);
    }

    /**
     * Sets GONE, which both showSeekTime and updateSeekTime read as not visible.
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            if (progressTimeLayout.getVisibility() != View.GONE) {
                progressTimeLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitLockScreen();
    }

    /**
     * 退出
     */
    private void exitLockScreen() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        lockScreenProvider.reportExit(this, getPageName());
        lockScreenProvider.destroy();

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0); // 恢复音量
        finish();
    }

    /**
     * 处理事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a live room is muted, the volume keys are consumed so the stream stays at zero
        // until play/pause restores it.
        if (!hasMedia && muted) {
            if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                    || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                    || (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        // Logs only; playback and the loops keep running while the page is paused.
        super.onPause();

        AppLog.logLiveCommon(LOG_TAG, "onPause()");
    }

    /**
     * 监听Home键
     *
     */
    class HomeKeyReceiver extends BroadcastReceiver {

        /**
         * The reason extra of the close-system-dialogs broadcast holds "homekey" when the Home key
         * was pressed, and only that value exits the page.
         */
        private static final String REASON_KEY = "reason";

        private static final String HOME_KEY_REASON = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON_KEY);
                if (reason != null) {
                    if (reason.equals(HOME_KEY_REASON)) {
                        AppLog.logLiveCommon(LOG_TAG, "监听home:->prepareFinish()");
                        exitLockScreen();
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销监听Home广播
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (lockScreenProvider != null) {
            lockScreenProvider.destroy();
        }
        AppLog.logLiveCommon(LOG_TAG, "onDestroy():->unregisterReceiver(mInnerReceiver)解除home监听Receiver");
    }
}

/*
 * Shows a four-seat, round-based singing-grab game inside a live room, redrawing the screen from
 * each game snapshot passed to updateMusicEncounter. Every accepted snapshot first cancels pending
 * handler callbacks, stops the audio clip and both countdown circles, and then switches on state
 * to show one stage layout: waiting, intro countdown, lead singing with a grab window, grab
 * result, player singing, host grading or grade result. Timed stages re-post themselves through
 * the shared handler and subtract elapsed milliseconds from the snapshot's countDownTimes, and on
 * the host's client they also move the game forward through presenter calls. updatePlayers
 * attaches each Player as the tag of its seat avatar and grade label, and click handling, mic and
 * speak indicators and grade display all read those tags. init must run before any click or timer
 * reaches getPresenter, which returns null until a room view is set.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 直播间等级的音遇弹层
 */
public class LiveRoomLevelMusicEncounter extends LinearLayout implements View.OnClickListener {
    /**
     * Set to the simple class name in the constructor and used as the tag of every log line
     * written here.
     */
    private String logTag;
    private LiveRoomView roomController;
    /**
     * Replaced by updatePlayers with the snapshot's own list object, and emptied in place by
     * resetStates; index i lines up with avatarViews and gradeTexts index i.
     */
    private List<DataMusicEncounter.Player> players = new ArrayList<>(4);
    /**
     * The four seat views in fixed left-to-right order, filled once in initViews; a seat's tag
     * holds its Player, or null when the seat is empty.
     */
    private List<MusicGameAvatarView> avatarViews = new ArrayList<>(4);
    /**
     * Score labels kept parallel to avatarViews; each tag mirrors the seat's Player so
     * showGradeResult can find the graded player's label.
     */
    private List<TextView> gradeTexts = new ArrayList<>(4);

    private RelativeLayout leadCountDownLayout;
    private Button startButton;
    /**
     * Last accepted snapshot, or null when no game is running; click handlers and updateMicPlayers
     * check it before acting.
     */
    private DataMusicEncounter musicEncounter;
    private MusicGameAvatarView player0Avatar, player1Avatar, player2Avatar, player3Avatar;
    private ImageView closeButton;
    private ImageView helpButton;
    /**
     * One handler carries every timed chain (intro frames, grab ticks, grade timer, host progress
     * calls), so a single removeCallbacksAndMessages(null) cancels all of them at once.
     */
    private Handler handler;
    private ImageView leadStartCountDownImage;
    private ImageView musicEncounterGrabImage;
    private ImageView playerGrabCountDownImage;
    private RelativeLayout leadSingLayout;
    private RelativeLayout grabbedResultLayout;
    private RelativeLayout playerSingLayout;
    private RelativeLayout waitStartLayout;
    private ImageView waitStartImage;
    private RelativeLayout hostGradeLayout;
    private LinearLayout gradeScoreLayout;
    private TextView gradeText0, gradeText1, gradeText2, gradeText3;
    /**
     * 是否是主播
     */
    private boolean isHost;
    /**
     * 当前用户是否上麦了
     */
    private boolean micConnected;
    /**
     * 是否是音遇游戏中的玩家
     */
    private boolean isPlayer;

    /**
     * 是否出局了，和 isPlayer 配合使用
     */
    private boolean isOut;

    /**
     * 创建者信息
     */
    private DataLiveRoomInfo roomInfo;
    /**
     * 整个 music encounter 是否展示了
     */
    private boolean isGameVisible;

    /**
     * Timestamp of the newest snapshot accepted with isMic true; used both to drop older snapshots
     * and in the duplicate check.
     */
    private long lastTimeStamp;

    /**
     * 主唱阶段
     */
    private TextView leadProgressText;
    private TextView lyricHostText1, lyricHostText2;

    private TextView songNameText;
    private CountDownCircle leadCountDownView;

    private ImageView grabbedSingerImage;
    private MusicGameAvatarView grabbedSingerAvatar;
    private ImageView noGrabbedResultImage;
    /**
     * 演唱者展示的唱词
     */
    private TextView lyricSingerText1, lyricSingerText2, lyricSingerText3, lyricSingerText4;
    private LinearLayout playerLyricLayout;

    private RelativeLayout playerSingCountDownLayout;
    private CountDownCircle singerCountDownView;

    private LinearLayout hostGradeContainer;
    private Button gradeSuccessButton, gradeFailButton;
    private TextView gradeCountDownText;
    private ImageView waitHostGradeImage;
    private ImageView gradeResultImage;


    /**
     * Created on first use in playAudioEffect and reset, not recreated, between clips, so its
     * listeners are registered only once.
     */
    private MediaPlayer audioPlayer;

    private PopupWindow rulesPopup;
    private PopupWindow speakPopup;
    private View speakPopupView;
    /**
     * Indexed by countDownStep, which runs from 3 down to 0, so the image at index 3 appears first
     * and the one at index 0 last.
     */
    private int[] countDownStartImages = new int[]{
            R.drawable.pic_music_encounter_countdown_go,
            R.drawable.pic_music_encounter_countdown_1,
            R.drawable.pic_music_encounter_countdown_2,
            R.drawable.pic_music_encounter_countdown_3};

    /**
     * Indexed by grabCountDownStep, which runs from 4 down to 0, so the image at index 4 appears
     * first.
     */
    private int[] grabCountDownImages = new int[]{
            R.drawable.pic_music_encounter_countdown_1,
            R.drawable.pic_music_encounter_countdown_2,
            R.drawable.pic_music_encounter_countdown_3,
            R.drawable.pic_music_encounter_countdown_4,
            R.drawable.pic_music_encounter_countdown_5
    };

    /**
     * Frame cursor for the intro countdown; set to 3 when a state 905 snapshot with progress 1
     * arrives, lowered once per frame, and negative once the intro has finished.
     */
    private int countDownStep = 3;
    /**
     * Tick cursor for the players' grab countdown; set to 4 on every state 905 snapshot and
     * lowered each second in showLeadSing. The grab tap in onClick only works once it is below 0.
     */
    private int grabCountDownStep = 4;


    /**
     * The other two constructors delegate here, so every construction path inflates the layout
     * into this view before initViews looks up the children.
     */
    public LiveRoomLevelMusicEncounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        logTag = this.getClass().getSimpleName();

        // Inflating with this as root attaches the layout's views as children, which is what lets
        // the findViewById calls in initViews succeed.
        inflate(context, R.layout.room_music_encounter_layout, this);
        initViews();
    }

    public LiveRoomLevelMusicEncounter(Context context) {
        this(context, null);
    }

    public LiveRoomLevelMusicEncounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Binds every child view into fields and the parallel seat and label lists, and registers this
     * view as the click listener for exactly the ids onClick dispatches on.
     */
    private void initViews() {
        //关闭image
        closeButton = findViewById(R.id.iv_me_close);
        //玩法说明
        helpButton = findViewById(R.id.iv_me_help);
        //第一名玩家image
        player0Avatar = findViewById(R.id.bv_player_0);
        //第二名玩家image
        player1Avatar = findViewById(R.id.bv_player_1);
        player2Avatar = findViewById(R.id.bv_player_2);
        player3Avatar = findViewById(R.id.bv_player_3);

        avatarViews.add(player0Avatar);
        avatarViews.add(player1Avatar);
        avatarViews.add(player2Avatar);
        avatarViews.add(player3Avatar);

        gradeScoreLayout = findViewById(R.id.ll_grade_score);
        //第一名积分text
        gradeText0 = findViewById(R.id.tv_grade0);
        gradeText1 = findViewById(R.id.tv_grade1);
        gradeText2 = findViewById(R.id.tv_grade2);
        gradeText3 = findViewById(R.id.tv_grade3);
        gradeTexts.add(gradeText0);
        gradeTexts.add(gradeText1);
        gradeTexts.add(gradeText2);
        gradeTexts.add(gradeText3);

        waitStartLayout = findViewById(R.id.rl_wait_start);
        waitStartImage = findViewById(R.id.tv_wait_start);
        //开始按钮
        startButton = findViewById(R.id.btn_start);

        leadSingLayout = findViewById(R.id.rl_lead_sing);
        leadStartCountDownImage = findViewById(R.id.iv_lead_start_count_down);
        leadProgressText = findViewById(R.id.tv_lead_progress);
        lyricHostText1 = findViewById(R.id.tv_lyric_host_1);
        lyricHostText2 = findViewById(R.id.tv_lyric_host_2);
        songNameText = findViewById(R.id.tv_song_name);
        leadCountDownLayout = findViewById(R.id.rl_lead_count_down);
        leadCountDownView = findViewById(R.id.cdc_lead_view);
        playerGrabCountDownImage = findViewById(R.id.iv_player_grab_count_down);
        musicEncounterGrabImage = findViewById(R.id.iv_music_encounter_grab);

        grabbedResultLayout = findViewById(R.id.rl_grabbed_result);
        noGrabbedResultImage = findViewById(R.id.iv_no_grabbed_result);
        grabbedSingerImage = findViewById(R.id.iv_grabbed_singer);
        grabbedSingerAvatar = findViewById(R.id.bv_grabbed_singer);


        playerSingLayout = findViewById(R.id.rl_player_sing);
        playerLyricLayout = findViewById(R.id.ll_player_lyric);
        lyricSingerText1 = findViewById(R.id.tv_lyric_singer_1);
        lyricSingerText2 = findViewById(R.id.tv_lyric_singer_2);
        lyricSingerText3 = findViewById(R.id.tv_lyric_singer_3);
        lyricSingerText4 = findViewById(R.id.tv_lyric_singer_4);

        playerSingCountDownLayout = findViewById(R.id.rl_player_sing_count_down);
        singerCountDownView = findViewById(R.id.cdc_singer_view);

        hostGradeLayout = findViewById(R.id.rl_host_grade);
        hostGradeContainer = findViewById(R.id.ll_host_grade);
        gradeFailButton = findViewById(R.id.btn_grade_fail);
        gradeCountDownText = findViewById(R.id.tv_grade_count_down);
        gradeSuccessButton = findViewById(R.id.btn_grade_success);
        waitHostGradeImage = findViewById(R.id.iv_wait_host_grade);
        // singerCountDownView is looked up a second time here with the same id, so the field holds
        // the same view as before.
        singerCountDownView = findViewById(R.id.cdc_singer_view);
        gradeResultImage = findViewById(R.id.iv_grade_result);


        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        player0Avatar.setOnClickListener(this);
        player1Avatar.setOnClickListener(this);
        player2Avatar.setOnClickListener(this);
        player3Avatar.setOnClickListener(this);
        startButton.setOnClickListener(this);
        leadSingLayout.setOnClickListener(this);
        playerSingCountDownLayout.setOnClickListener(this);
        gradeSuccessButton.setOnClickListener(this);
        gradeFailButton.setOnClickListener(this);
        // The handler is built on the thread that constructs the view, so its runnables run on
        // that same looper.
        handler = new Handler();
    }

    /**
     * Must run before the first click or timer reaches the presenter; isHost set here decides
     * which client runs the host-only timers and which controls are shown.
     */
    public void init(LiveRoomView roomView, boolean isHost, DataLiveRoomInfo roomInfo) {
        this.roomController = roomView;
        this.isHost = isHost;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; for seat views the tag set by updatePlayers tells an empty seat
        // from an occupied one.
        int vId = v.getId();
        if (vId == R.id.iv_me_close) {
            //关闭
            getPresenter().showCloseMEGameDialogHost();
        } else if (vId == R.id.iv_me_help) {
            //玩法说明
            showRulesPopup();
        } else if (vId == R.id.bv_player_0
                || vId == R.id.bv_player_1
                || vId == R.id.bv_player_2
                || vId == R.id.bv_player_3) {
            //准备阶段时
            if (v.getTag() == null) {
                // Someone already in the game, or the host, cannot take an empty seat; only a
                // bystander can, and only while progress is 0 (before the first round).
                if (isHost||isPlayer){
                    return;
                }
                if (musicEncounter != null && musicEncounter.progress == 0) {
                    //如果当前没了玩家，则当前用户直接上麦
                    getPresenter().grabSeat(musicEncounter.gameId);
                }
            } else {
                //当有玩家信息时，进行点击逻辑
                DataMusicEncounter.Player player = (DataMusicEncounter.Player) v.getTag();
                // An occupied seat opens the kick, gift or profile menu for the host, the exit
                // dialog when a player taps their own seat, and the gift flow for anyone else.
                if (isHost) {
                    //房主视角
                    showPlayerMenu(player);
                } else {
                    if (isPlayer) {
                        if (isSelf(player)) {
                            showExitDialog(player);
                        } else {
                            sendGift(player);
                        }
                    } else {
                        sendGift(player);
                    }
                }
            }
        } else if (vId == R.id.btn_start) {
            //主播开始游戏
            if (musicEncounter != null && musicEncounter.progress == 0) {
                // Starting is allowed only at progress 0; whether the host can tap at all is also
                // controlled by the button's clickable flag set in updateMusicEncounter.
                getPresenter().startMEGame(musicEncounter.gameId);
            }
        } else if (vId == R.id.rl_lead_sing) {
            // A grab counts only for a player who is not out and only after the five one-second
            // grab ticks have run, when grabCountDownStep has gone 4, 3, 2, 1, 0 and then reached
            // -1.
            if (isPlayer && !isOut && grabCountDownStep < 0) {
                if (musicEncounter != null) {
                    // The current progress is sent along with the game id so the grab is tied to
                    // the round being shown.
                    getPresenter().playerGrabSing(musicEncounter.gameId, musicEncounter.progress);
                }
            }

        } else if (vId == R.id.rl_player_sing_count_down) {
            // No role check is done here; the finish-singing layout is only made visible on the
            // singer's own client in showPlayerSing.
            if (musicEncounter != null) {
                getPresenter().playerEndSing(musicEncounter.gameId, musicEncounter.progress);
            }
        } else if (vId == R.id.btn_grade_fail) {
            // Grade codes are -1 for fail and 1 for success; showHostGrade sends 0 when the host
            // lets the timer run out, and showGradeResult draws a different image for each of the
            // three values.
            getPresenter().hostEndGrade(-1);
        } else if (vId == R.id.btn_grade_success) {
            getPresenter().hostEndGrade(1);
        }
    }

    /**
     * 显示窗口
     */
    private void showRulesPopup() {
        // Posted to the help button's queue so the popup is anchored after layout; the window is
        // built on the first call and reused until dismissRulesPopup sets it back to null.
        helpButton.post(new Runnable() {
            @Override
            public void run() {
                //宽高可以从弹窗布局xml中获取，也可以指定
                if (rulesPopup == null) {
                    //创建弹出式窗口对象
                    rulesPopup = new PopupWindow(LiveRoomLevelMusicEncounter.this);
                    //获取布局文件的View，也可以用LayoutInflater.from(this).inflate（）;来获取View
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_me_rules, null);
                    // The confirm button only dismisses and leaves the instance in place, so the
                    // next call shows the same window again.
                    View iKnow = contentView.findViewById(R.id.tv_rules_ok);
                    iKnow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rulesPopup.dismiss();
                        }
                    });
                    // WRAP_CONTENT sizes the popup from its inflated layout, and
                    // setFocusable(true) lets a tap outside close it.
                    rulesPopup.setContentView(contentView);
                    //指定宽高
                    rulesPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    rulesPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    //点击外部可取消
                    rulesPopup.setFocusable(true);
                }
                //获取当前上下文，Activity销毁时不显示PopupWindow
                Context context = getContext();
                // When the view's Context is an Activity that has been destroyed, the popup is not
                // shown at all.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }

                //判断是否展示
                if (!rulesPopup.isShowing()) {
                    //以下拉方式弹出
                    rulesPopup.showAsDropDown(helpButton);
                }
            }
        });
    }


    /**
     * 显示
     */
    public void showSpeakPopup() {
        // Finds the current user's seat index by uid; a user who is not seated gets no bubble, but
        // the three-second dismiss below is still scheduled.
        post(new Runnable() {
            @Override
            public void run() {
                int size = players.size();
                int position = 0;
                boolean find = false;
                for (int i = 0; i < size; i++) {
                    DataMusicEncounter.Player player = players.get(i);
                    if (player.uid == ServiceLocator.getInstance().getAccountService().getUid()) {
                        find = true;
                        position = i;
                        break;
                    }
                }
                if (!find) {
                    return;
                }
                //宽高可以从弹窗布局xml中获取，也可以指定
                if (speakPopup == null) {
                    //创建弹出式窗口对象
                    speakPopup = new PopupWindow(LiveRoomLevelMusicEncounter.this);
                    //获取布局文件的View，也可以用LayoutInflater.from(this).inflate（）;来获取View
                    speakPopupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_me_speak, null);
                    ImageView popIv = speakPopupView.findViewById(R.id.iv_pop_view);
                    // The seat index at creation time picks the background: seat 3, the rightmost,
                    // gets the right-hand variant and seats 0 to 2 get the left-hand one. Because
                    // dismissSpeakPopup sets the popup to null, the next show rebuilds it for the
                    // current seat.
                    popIv.setBackgroundResource(position == 3 ? R.drawable.bg_music_encounter_speak_r_pop :
                            R.drawable.bg_music_encounter_speak_l_pop);

                    speakPopup.setContentView(speakPopupView);
                    // Measuring with UNSPECIFIED gives the content's natural size before it is
                    // shown, and that size becomes the popup's fixed width and height and is used
                    // again for the placement maths below.
                    speakPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    speakPopup.setWidth(speakPopupView.getMeasuredWidth());
                    speakPopup.setHeight(speakPopupView.getMeasuredHeight());
                    // Not focusable and not outside-touchable, so the bubble never takes touches
                    // away from the room underneath.
                    speakPopup.setFocusable(false);
                    speakPopup.setOutsideTouchable(false);
                }

                //判断是否展示
                if (!speakPopup.isShowing()) {
                    MusicGameAvatarView playerView = avatarViews.get(position);
                    View avatarView = playerView.findViewById(R.id.rciv_avatar);
                    //弹窗别踩着头像
                    int[] location = new int[2];
                    avatarView.getLocationOnScreen(location);
                    //头像中线位置
                    int x = (location[0] + location[0] + avatarView.getWidth()) / 2;
                    int xOffset;
                    // Seats 0 to 2 shift the popup left by a smaller share of its width than seat
                    // 3 does; for example, with x 500 and width 200, the first branch gives
                    // (int)(500 - 60.97) = 439.
                    if (position < 3) {
                        speakPopup.setAnimationStyle(R.style.megame_l_inseat_anim_style);
                        //弹窗在用户头像中心，因为通过箭头位置来移动
                        xOffset = (int) (x - speakPopupView.getMeasuredWidth() * 0.3048780487804878);
                    } else {
                        speakPopup.setAnimationStyle(R.style.megame_r_inseat_anim_style);
                        xOffset = (int) (x - speakPopupView.getMeasuredWidth() * 0.7560975609756098);
                    }
                    // The y value puts the popup's bottom edge on the avatar's top edge, so the
                    // bubble sits just above the head.
                    speakPopup.showAtLocation(avatarView, Gravity.NO_GRAVITY, xOffset,
                            location[1] - speakPopupView.getMeasuredHeight());
                }

            }
        });
        // Posted on the view itself, not on handler, so updateMusicEncounter's
        // removeCallbacksAndMessages does not cancel it; a second call within three seconds leaves
        // the earlier runnable able to close the newer bubble early.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissSpeakPopup();
            }
        }, 3000);
    }

    /**
     * Setting the field to null forces the next showSpeakPopup to rebuild the window and re-pick
     * the background for the user's current seat.
     */
    private void dismissSpeakPopup() {
        if (speakPopup != null && speakPopup.isShowing()) {
            speakPopup.dismiss();
            speakPopup = null;
        }
    }

    /**
     * Like dismissSpeakPopup, a later showRulesPopup then inflates a fresh window.
     */
    private void dismissRulesPopup() {
        if (rulesPopup != null && rulesPopup.isShowing()) {
            rulesPopup.dismiss();
            rulesPopup = null;
        }
    }


    /**
     * @return 音遇界面是否在展示
     */
    public boolean isGameShowing() {
        // Returns the flag kept by updateMusicEncounter and resetStates, not the view's actual
        // visibility; the two can differ for progress 912 or 901 in a state that is not 901 or
        // 912.
        return isGameVisible;
    }

    /**
     * 获取音遇信息
     */
    public DataMusicEncounter getDataMusicEncounter() {
        // The snapshot returned here is the same object the timed chains change when they subtract
        // from countDownTimes.
        return musicEncounter;
    }

    /**
     * 根据状态刷新界面
     *
     * @param musicEncounterBean 刷新之后的 DataMusicEncounterBean
     */
    public synchronized void updateMusicEncounter(final DataMusicEncounter musicEncounterBean, boolean isMic) {
        if (musicEncounterBean == null) {
            AppLog.logLiveCommon(logTag, "musicEncounterBean=null");
            return;
        }
        AppLog.logLiveCommon(logTag, "musicEncounterBean= " + musicEncounterBean.toString());

        // A client that is not the host ignores a snapshot whose state, progress and timeStamp all
        // match the last accepted one; the host is never filtered, so a repeat restarts the host's
        // timers.
        if (this.musicEncounter != null && this.musicEncounter.state == musicEncounterBean.state && this.musicEncounter.progress == musicEncounterBean.progress
                && !isHost && lastTimeStamp == musicEncounterBean.timeStamp) {
            AppLog.logLiveCommon(logTag, "收到同一个状态的音遇消息");
            return;
        }
        //如果是更新界面，那么将数据替换掉
        if (isMic) {
            //过滤旧消息
            if (lastTimeStamp > musicEncounterBean.timeStamp) {
                return;
            }
            Log.e(logTag, musicEncounterBean.toString());
            lastTimeStamp = musicEncounterBean.timeStamp;
        }
        //先把之前的刷新过程取消了
        handler.removeCallbacksAndMessages(null);

        //停止音乐
        if (audioPlayer != null) {
            // Reset puts the player back into the idle state that playAudioEffect needs before it
            // can set a new data source.
            audioPlayer.reset();
        }
        singerCountDownView.stop();
        leadCountDownView.stop();

        this.musicEncounter = musicEncounterBean;
        // For progress 912 or 901 only the flag is cleared here; the view itself is hidden by
        // resetStates in the 901 and 912 branches below.
        if (this.musicEncounter.progress == 912 || this.musicEncounter.progress == 901) {
            isGameVisible = false;
        } else {
            setVisibility(VISIBLE);
            isGameVisible = true;
        }
        // The host sees the close button only before the first round (progress 0) and the help
        // button after that; everyone else always sees only the help button.
        if (isHost) {
            if (musicEncounterBean.progress == 0) {
                closeButton.setVisibility(VISIBLE);
                helpButton.setVisibility(GONE);
            } else {
                closeButton.setVisibility(GONE);
                helpButton.setVisibility(VISIBLE);
            }
        }else {
            closeButton.setVisibility(GONE);
            helpButton.setVisibility(VISIBLE);
        }

        //根据游戏状态刷新
        switch (this.musicEncounter.state) {
            case 900:
                showHostCreateGameView();
                updatePlayers(musicEncounterBean);
                //当没有人进入游戏和游戏只剩一个人时，开始按钮不可点
                startButton.setBackgroundResource(R.drawable.rect_c7c7c7_c6);
                startButton.setClickable(false);
                break;
            case 901:
                resetStates();
                break;
            //正在同步游戏的状态
            case 902:
            case 903:
                // The host can start only with at least two players: a size of 1 gives the grey
                // disabled button and a size of 2 the pink enabled one. Other clients get the pink
                // style, although showHostCreateGameView keeps their button hidden.
                updatePlayers(musicEncounterBean);
                if (!isHost) {
                    startButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
                    startButton.setClickable(true);
                } else {
                    if (players.size() <= 1) {
                        startButton.setBackgroundResource(R.drawable.rect_c7c7c7_c6);
                        startButton.setClickable(false);
                    } else {
                        startButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
                        startButton.setClickable(true);
                    }
                }
                break;
            //游戏等待开始
            case 904:
                updatePlayers(musicEncounterBean);
                if (musicEncounterBean.progress == 0) {
                    // showHostCreateGameView disables the host's button, so it must run before the
                    // player-count check below, which then re-enables it when needed.
                    showHostCreateGameView();
                }
                if (!isHost) {
                    startButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
                    startButton.setClickable(true);
                } else {
                    if (players.size() <= 1) {
                        startButton.setBackgroundResource(R.drawable.rect_c7c7c7_c6);
                        startButton.setClickable(false);
                    } else {
                        startButton.setBackgroundResource(R.drawable.selector_drawable_pressed_pink_btn);
                        startButton.setClickable(true);
                    }
                }
                break;

            case 905:
                // Every 905 snapshot restarts the five-tick grab countdown. Progress 1, the first
                // round, plays the intro sound and the 3-2-1 animation first, and later rounds go
                // straight to lead singing.
                grabCountDownStep = 4;
                updatePlayers(musicEncounterBean);
                if (musicEncounterBean.progress == 1) {
                    countDownStep = 3;
                    playAudioEffect("me_game_audio/prepare.mp3");
                    playCountDownAnimation(musicEncounterBean);
                } else {
                    showLeadSing(musicEncounterBean);
                }
                // No seat holds uid -1, so every seated avatar gets mic status true.
                updateMicStatus(-1);
                break;
            case 907:
                updatePlayers(musicEncounterBean);
                showGrabResult(musicEncounterBean);
                //所有人静音，只有演唱者不静音
                updateMicStatus(musicEncounterBean.currentSingerUID);
                break;
            case 911:
                updatePlayers(musicEncounterBean);
                showNoGrabResult();
                break;

            case 909:
                // Shows whole seconds by integer division; 15000 ms gives "15" and 14500 ms gives
                // "14".
                gradeCountDownText.setText("" + musicEncounterBean.countDownTimes / 1000);
                updatePlayers(musicEncounterBean);
                //游戏等待打分，主播可操作的界面
                showHostGrade(musicEncounterBean);
                updateMicStatus(-1);
                break;
            case 910:
                //播放打分
                updatePlayers(musicEncounterBean);
                //获取打分结果，展示动画效果
                showGradeResult(musicEncounterBean);
                break;
            case 912: //结束了
                resetStates();
                break;
        }
    }

    /**
     * Only seats whose tag holds a Player are changed; empty seats keep whatever mic status they
     * last had.
     */
    private void updateMicStatus(long uid) {
        int size = avatarViews.size();
        for (int i = 0; i < size; i++) {
            MusicGameAvatarView view = avatarViews.get(i);
            //有玩家信息的是一个有效的view
            if (view.getTag() != null) {
                if (((DataMusicEncounter.Player) view.getTag()).uid == uid) {
                    view.setAvatarMEGameMicStatus(false);
                } else {
                    view.setAvatarMEGameMicStatus(true);
                }
            }
        }
    }

    /**
     * 结果动画显示
     *
     * @param musicEncounterBean
     */
    private void showGradeResult(final DataMusicEncounter musicEncounterBean) {
        // Hides the other stages and shows the result image and score row, then picks the image
        // and sound from the grade value.
        waitStartLayout.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        hostGradeLayout.setVisibility(GONE);
        gradeResultImage.setVisibility(VISIBLE);
        gradeScoreLayout.setVisibility(VISIBLE);
        // With no grade result the method stops after the toast, so on the host's client the move
        // to the next round is never scheduled.
        if (musicEncounterBean.gradeResult == null) {
            ToastUtils.showToast("打分结果异常");
            return;
        }
        try {
            if (musicEncounterBean.gradeResult.grade == 1) {
                playAudioEffect("me_game_audio/success.mp3");
                gradeResultImage.setImageResource(R.drawable.pic_music_encounter_grab_success);
            } else if (musicEncounterBean.gradeResult.grade == -1) {
                playAudioEffect("me_game_audio/failed.mp3");
                gradeResultImage.setImageResource(R.drawable.pic_music_encounter_grab_fail);
            } else {
                gradeResultImage.setImageResource(R.drawable.pic_music_encounter_no_grade);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logLiveCommon(logTag, e.getMessage());
        }
        animateSlideIn(gradeResultImage);
        // Only the label tagged with the graded player's uid is shown, as "+1" for 1, "+0" for 0
        // and "-1" for -1; every other label is hidden.
        for (TextView gradeText : gradeTexts) {
            if (gradeText == null || gradeText.getTag() == null) {
                gradeText.setVisibility(INVISIBLE);
            } else {
                DataMusicEncounter.Player player = (DataMusicEncounter.Player) gradeText.getTag();
                if (player.uid == musicEncounterBean.gradeResult.uid) {
                    gradeText.setVisibility(VISIBLE);
                    gradeText.setText((musicEncounterBean.gradeResult.grade >= 0 ? "+" + musicEncounterBean.gradeResult.grade : musicEncounterBean.gradeResult.grade + ""));
                } else {
                    gradeText.setVisibility(INVISIBLE);
                }
            }
        }

        if (isHost) {
            // After 2.5 s the host's client asks for the next round; other clients simply wait for
            // the next snapshot, and that snapshot's arrival cancels this call if it comes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //进入下一轮
                    getPresenter().hostMEGameGoToNextProgress();
                }
            }, 2500);
        }
    }

    /**
     * 打分界面
     *
     * @param musicEncounterBean
     */
    private void showHostGrade(final DataMusicEncounter musicEncounterBean) {
        // Called once from the state 909 branch and again every second by the host's own runnable,
        // so each tick re-applies the same layout visibility.
        waitStartLayout.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        hostGradeLayout.setVisibility(VISIBLE);
        gradeResultImage.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
        // The host re-enters this method every second and subtracts 1000 ms each time. When the
        // value reaches 0 or below it sends a grade of 0, meaning no grade, and the chain stops.
        if (isHost) {
            hostGradeContainer.setVisibility(VISIBLE);
            waitHostGradeImage.setVisibility(GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The subtraction changes the snapshot object that musicEncounter also points
                    // to; for example, 3000 ms counts the label down to "2", then "1", then "0",
                    // and the grade-0 call is sent on that last tick.
                    musicEncounterBean.countDownTimes = musicEncounterBean.countDownTimes - 1000;
                    //进行打分
                    gradeCountDownText.setText("" + musicEncounterBean.countDownTimes / 1000);
                    if (musicEncounterBean.countDownTimes <= 0) {
                        getPresenter().hostEndGrade(0);
                    } else {
                        showHostGrade(musicEncounterBean);
                    }
                }
            }, 1000);
        } else {
            // Clients other than the host get only the waiting image; their seconds label is set
            // once from the snapshot and is not ticked.
            hostGradeContainer.setVisibility(GONE);
            waitHostGradeImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 演唱者抢单演唱成功界面
     *
     * @param musicEncounterBean
     */
    private void showGrabResult(final DataMusicEncounter musicEncounterBean) {
        // Shows the grab banner with the singer's avatar and nickname, slides it in, and after two
        // seconds moves on to the singing stage.
        waitStartLayout.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        hostGradeLayout.setVisibility(GONE);
        gradeResultImage.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
        playerSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(VISIBLE);
        noGrabbedResultImage.setVisibility(GONE);
        // The avatar URL is the account service's base URL, then the uid, then ".png", which is
        // the same scheme updatePlayers uses for the seats.
        String currentSingerAvatarUrl = ServiceLocator.getInstance().getAccountService().getAvatarBaseUrl() +
                musicEncounterBean.currentSingerUID + ".png";
        grabbedSingerAvatar.setAvatarContent(currentSingerAvatarUrl, "", musicEncounterBean.getSingPlayer().nickName);
        grabbedSingerAvatar.setAvatarSpeakStatus(true);
        grabbedSingerAvatar.setNumber2NameBgRes(R.drawable.icon_me_sing_left, R.drawable.icon_me_sing_right);
        grabbedSingerAvatar.setSpeakBgDrawableRes(R.drawable.rect_9371c7_c100);
        // The banner image differs depending on whether the current user is the one who grabbed.
        grabbedSingerImage.setImageResource(isSelf(musicEncounterBean.getSingPlayer())
                ? R.drawable.pic_music_encounter_me_grab : R.drawable.pic_music_encounter_other_grab);
        grabbedSingerAvatar.setVisibility(VISIBLE);
        grabbedSingerImage.setVisibility(VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Taking off the two seconds the banner was shown keeps the singing countdown in
                // step; for example, 20000 ms left becomes 18000 ms.
                musicEncounterBean.countDownTimes = musicEncounterBean.countDownTimes - 2000;
                showPlayerSing(musicEncounterBean);
            }
        }, 2000);

        animateSlideIn(grabbedResultLayout);
    }

    /**
     * 演唱者演唱阶段
     *
     * @param musicEncounterBean
     */
    private void showPlayerSing(final DataMusicEncounter musicEncounterBean) {
        playerSingLayout.setVisibility(VISIBLE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        lyricSingerText1.setText(musicEncounterBean.song.lyrics.get(0));
        lyricSingerText2.setText(musicEncounterBean.song.lyrics.get(1));
        lyricSingerText3.setText(musicEncounterBean.song.lyrics.get(2));
        lyricSingerText4.setText(musicEncounterBean.song.lyrics.get(3));
        playerLyricLayout.setVisibility(VISIBLE);
        if (isPlayer) {
            // Only the singer's own client starts the circle and shows the tap-to-finish layout,
            // and it returns before the host-only timer below.
            if (isSelf(musicEncounterBean.getSingPlayer())) {
                singerCountDownView.start(musicEncounterBean.countDownTimes, new CountDownCircle.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        if (musicEncounter == null) {
                            return;
                        }
                    }
                });
                playerSingCountDownLayout.setVisibility(VISIBLE);
                return;
            }
        }
        playerSingCountDownLayout.setVisibility(GONE);

        if (isHost) {
            // The host starts grading half a second after the singing time runs out; for example,
            // 18000 ms left schedules the call at 18500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPresenter().hostStartGrade(musicEncounterBean);
                }
            }, musicEncounterBean.countDownTimes + 500);
        }
    }

    /**
     * 演唱前，主唱界面显示
     *
     * @param musicEncounterBean
     */
    private void showLeadSing(final DataMusicEncounter musicEncounterBean) {
        // On players' clients this method runs again each second during the grab ticks, so it
        // re-applies the full stage layout every time.
        helpButton.setVisibility(VISIBLE);
        closeButton.setVisibility(GONE);
        waitStartLayout.setVisibility(GONE);
        leadSingLayout.setVisibility(VISIBLE);
        leadCountDownLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        hostGradeLayout.setVisibility(GONE);
        gradeResultImage.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);

        leadStartCountDownImage.setVisibility(GONE);
        leadProgressText.setVisibility(VISIBLE);
        // The round number from progress is formatted into the string resource's placeholder.
        leadProgressText.setText(String.format(getContext().getString(R.string.music_encounter_precentor_progress), musicEncounterBean.progress));
        lyricHostText1.setVisibility(VISIBLE);
        lyricHostText2.setVisibility(VISIBLE);
        songNameText.setVisibility(VISIBLE);
        // The lyric and title fields are only filled when a song is present, and at least two
        // lyric lines are then required.
        if (musicEncounterBean.song != null) {
            lyricHostText1.setText(musicEncounterBean.song.lyrics.get(0));
            lyricHostText2.setText(musicEncounterBean.song.lyrics.get(1));
            songNameText.setText("《" + musicEncounterBean.song.title + "》 " + musicEncounterBean.song.singer);
        }
        if (isHost) {
            leadCountDownLayout.setVisibility(VISIBLE);
            musicEncounterGrabImage.setVisibility(GONE);
            // On the host's client the circle runs the full remaining time, and if it finishes
            // before a new snapshot stops it, the host reports that nobody grabbed.
            leadCountDownView.start(musicEncounterBean.countDownTimes, new CountDownCircle.OnCountDownFinishListener() {
                @Override
                public void onFinish() {
                    getPresenter().noPlayerGrabSing();
                }
            });
        } else if (isPlayer) {
            leadCountDownLayout.setVisibility(VISIBLE);
            // With no time left a player sees the countdown area without any ticks or circle.
            if (musicEncounterBean.countDownTimes <= 0) {
                return;
            }
            // Each tick shows the image for the current step and re-enters a second later with the
            // step and time both reduced. Starting from step 4 and 10000 ms, five ticks leave step
            // -1 and 5000 ms, and the circle then runs for those 5000 ms next to the grab image.
            if (grabCountDownStep >= 0) {
                playerGrabCountDownImage.setVisibility(VISIBLE);
                musicEncounterGrabImage.setVisibility(GONE);
                playerGrabCountDownImage.setImageResource(grabCountDownImages[grabCountDownStep]);
                AppLog.logLiveCommon(logTag, "5s玩家倒计时" + grabCountDownStep);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        grabCountDownStep--;
                        musicEncounterBean.countDownTimes = musicEncounterBean.countDownTimes - 1000;
                        showLeadSing(musicEncounterBean);
                    }
                }, 1000);
            } else {
                playerGrabCountDownImage.setVisibility(GONE);
                musicEncounterGrabImage.setVisibility(VISIBLE);
                leadCountDownView.start(musicEncounterBean.countDownTimes, new CountDownCircle.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {

                    }
                });
            }
        } else {
            // Bystanders see the song and lyrics but no countdown.
            leadCountDownLayout.setVisibility(GONE);
        }
    }


    /**
     * Draws one intro frame per call: the image for countDownStep scales from 2 down to 0.8 over
     * one second with overshoot, and the method calls itself again a second later. Frames 3, 2, 1
     * and 0 take four seconds in all.
     */
    private void playCountDownAnimation(final DataMusicEncounter musicEncounterBean) {
        helpButton.setVisibility(VISIBLE);
        closeButton.setVisibility(GONE);
        waitStartLayout.setVisibility(GONE);
        leadSingLayout.setVisibility(VISIBLE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        hostGradeLayout.setVisibility(GONE);
        gradeResultImage.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);

        leadStartCountDownImage.setVisibility(VISIBLE);
        leadProgressText.setVisibility(GONE);
        lyricHostText1.setVisibility(GONE);
        lyricHostText2.setVisibility(GONE);
        songNameText.setVisibility(GONE);
        leadCountDownLayout.setVisibility(GONE);
        leadStartCountDownImage.setImageResource(countDownStartImages[countDownStep]);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(leadStartCountDownImage, "scaleX", 2, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(leadStartCountDownImage, "scaleY", 2, 0.8f);
        //设置回弹效果 OvershootInterpolator
        scaleX.setInterpolator(new OvershootInterpolator());
        scaleY.setInterpolator(new OvershootInterpolator());
        scaleX.setDuration(1000);
        scaleY.setDuration(1000);
        List<Animator> animators = new ArrayList<>(2);
        AnimatorSet animatorSet = new AnimatorSet();
        animators.add(scaleX);
        animators.add(scaleY);
        animatorSet.playTogether(animators);
        animatorSet.start();
        // Lowered before posting, so the runnable sees the next frame's index and, after frame 0,
        // the value -1 that ends the chain.
        countDownStep--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countDownStep < 0) {
                    // The four intro seconds are taken off the snapshot's time before lead singing
                    // starts; for example, 15000 ms becomes 11000 ms.
                    musicEncounterBean.countDownTimes = musicEncounterBean.countDownTimes - 4000;
                    showLeadSing(musicEncounterBean);
                } else {
                    playCountDownAnimation(musicEncounterBean);
                }
            }
        }, 1000);
    }


    /**
     * 演唱者全军覆没界面
     */
    private void showNoGrabResult() {
        // Reuses the grab-result container but hides the singer avatar and banner and shows the
        // no-grab image, together with the all-lose sound.
        waitStartLayout.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(VISIBLE);
        playerSingLayout.setVisibility(GONE);
        hostGradeLayout.setVisibility(GONE);
        gradeResultImage.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);

        grabbedSingerAvatar.setVisibility(GONE);
        noGrabbedResultImage.setVisibility(VISIBLE);
        grabbedSingerImage.setVisibility(GONE);
        grabbedSingerAvatar.setVisibility(GONE);
        animateSlideIn(grabbedResultLayout);
        playAudioEffect("me_game_audio/all_lose.mp3");
    }

    /**
     * 开始游戏界面
     */
    private void showHostCreateGameView() {
        // The host sees the start button but it starts unclickable, because the state branches
        // enable it only when there are at least two players; everyone else sees the waiting image
        // instead.
        AppLog.logLiveCommon(logTag, "showHostCreateGameView: isHost" + isHost);

        waitStartLayout.setVisibility(VISIBLE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        hostGradeLayout.setVisibility(GONE);
        gradeResultImage.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
        if (isHost) {
            startButton.setVisibility(VISIBLE);
            waitStartImage.setVisibility(GONE);
            startButton.setClickable(false);
        } else {
            startButton.setVisibility(GONE);
            waitStartImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 游戏开始后，更新玩家信息
     *
     * @param musicEncounterBean
     */
    public void updatePlayers(final DataMusicEncounter musicEncounterBean) {
        // Assumes no more than four players, because each index is also used to get a seat view
        // and label. isOut starts as true and is cleared only if the current user is found and not
        // out.
        players = musicEncounterBean.players;
        isOut = true;
        // A local flag is built up during the loop and only written to the field afterwards, so
        // code called inside the loop still sees the previous value.
        boolean isPlayer = false;
        //先把玩家信息更新
        for (int i = 0; i < players.size(); i++) {
            final DataMusicEncounter.Player player = players.get(i);
            //解析img的url
            MusicGameAvatarView view = avatarViews.get(i);
            TextView gradeText = gradeTexts.get(i);
            String imgUrl = ServiceLocator.getInstance().getAccountService().getAvatarBaseUrl() +
                    player.uid + ".png";
            //之前的player如果存在，而且与这次数据是同一个人，则不去更新头像
            if (view.getTag() == null || ((DataMusicEncounter.Player) view.getTag()).uid != player.uid) {
                view.setAvatarContent(imgUrl, i + 1 + "", player.nickName);
            }
            // The singing player's seat gets the singing styles and an empty number label; every
            // other seat shows its 1-based position, so seat index 2 shows "3".
            if (musicEncounterBean.currentSingerUID == player.uid) {
                view.setSpeakBgDrawableRes(R.drawable.rect_9371c7_c100);
                view.setNumber2NameBgRes(R.drawable.icon_me_sing_left, R.drawable.icon_me_sing_right);
                view.setAvatarContent(imgUrl, "", player.nickName);
            } else {
                view.setSpeakBgDrawableRes(R.drawable.rect_56d6c4_c100);
                view.setNumber2NameBgRes(R.drawable.icon_live_join_name_left, R.drawable.icon_live_join_name_right);
                view.setAvatarContent(imgUrl, (i + 1) + "", player.nickName);
            }
            // These tags are what onClick, updateMicStatus, updateSpeakStatus, updateMicPlayers
            // and showGradeResult rely on to know who sits where.
            view.setTag(player);
            //更新音遇的打分界面的玩家积分
            gradeText.setTag(player);
            view.setMEGameOutVisibility(player.isOut, musicEncounterBean.progress);
            if (isSelf(player)) {
                //查看当前用户是在玩游戏的用户
                isPlayer = true;
                isOut = player.isOut;
                // The first time the current user is seen as a player on this device, the rules
                // popup opens once and the preference is set to false so it does not open again.
                if ((boolean) PrefsHelper.getValue(getContext(), "grabMusicPlayerTip", true)) {
                    showRulesPopup();
                    PrefsHelper.putValue(getContext(), "grabMusicPlayerTip", false);
                }
            }
            // Before the first round only the current user's own seat can show the connect-mic
            // hint, until micConnected is true; from round 1 every seat shows its score followed
            // by the score suffix.
            if (musicEncounterBean.progress == 0) {
                if (isSelf(player)) {
                    //判断自己上麦了没，其他人是不会有上麦/连接的提示的
                    view.setMicExtraDes(micConnected ? "" : getContext().getString(R.string.music_encounter_connect_mic), 0);
                } else {
                    view.setMicExtraDes("", 0);
                }
            } else {
                view.setMicExtraDes(player.score + getContext().getString(R.string.music_encounter_score), 0);
            }
        }
        //当前用户是否为玩家
        this.isPlayer = isPlayer;

        // Hosts and bystanders must not keep a speak bubble that points at a seat.
        if (!isPlayer) {
            //如果是主播或者观众，则移除气泡
            dismissSpeakPopup();
        }
        //把不足4个人的数据，置为没有的
        if (players.size() < 4) {
            for (int i = players.size(); i < 4; i++) {
                MusicGameAvatarView view = avatarViews.get(i);
                TextView gradeText = gradeTexts.get(i);
                view.resetAvatar(musicEncounterBean.progress == 0);
                view.setTag(null);
                gradeText.setTag(null);
            }
        }
    }

    //用于刷新界面，并不会改变玩家的状态
    public void refreshMusicEncounter() {
        // Redraws the seats from the stored snapshot, so it can only be called while a game is
        // running, since musicEncounter is dereferenced.
        updatePlayers(musicEncounter);
    }

    //显示主播选中的玩家操作
    private void showPlayerMenu(final DataMusicEncounter.Player player) {
        // The switch treats the clicked view's id 0, 1 and 2 as kick, gift and profile in array
        // order, and the sheet is dismissed after any of them.
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.setMenuItems(new String[]{getContext().getString(R.string.remove),
                        getContext().getString(R.string.common_send_gift),
                        getContext().getString(R.string.gift_list_data)},
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case 0:
                                if (musicEncounter != null) {
                                    AppLog.logLiveCommon(logTag, "移除: isHost" + isHost);
                                    getPresenter().hostKickMEPlayer(player, musicEncounter.gameId);
                                }
                                break;
                            case 1:
                                AppLog.logLiveCommon(logTag, "送礼: isHost" + isHost);

                                // The gift flow first sets the target uid to the chosen player and
                                // then opens the gift control for the room owner, so init must
                                // already have supplied roomInfo.
                                getPresenter().setCurrentMicId(player.uid);
                                getPresenter().onClickGiftCtrl(roomInfo.getUid());
                                break;
                            case 2:
                                AppLog.logLiveCommon(logTag, "展示用户卡片: isHost" + isHost);

                                getPresenter().showUserCardFragment(player.uid, roomInfo.getUid(), player.nickName);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setCancelItem(ResourceUtils.getString(R.string.common_cancel), new
                        OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
        );
        setDialogPosition(dialog);
        dialog.showDialog(true);
    }

    /**
     * A single exit item; leaving before the first round and leaving mid-game go to different
     * presenter calls, chosen by progress.
     */
    private void showExitDialog(final DataMusicEncounter.Player player) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        dialog.setMenuItems(new String[]{getContext().getString(R.string.story_exit_content_dialog_buttonright)},
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case 0:
                                if (musicEncounter != null) {
                                    if (musicEncounter.progress == 0) {
                                        getPresenter().exitMEBeforeStart(player, musicEncounter);
                                    } else {
                                        getPresenter().exitMEInGaming(player, musicEncounter);
                                    }

                                }
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setCancelItem(ResourceUtils.getString(R.string.common_cancel), new
                        OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
        );
        setDialogPosition(dialog);
        dialog.showDialog(true);
    }

    /**
     * Same gift flow as item 1 of the host menu, used by bystanders and by players tapping someone
     * else's seat.
     */
    private void sendGift(DataMusicEncounter.Player player) {
        AppLog.logLiveCommon(logTag, "送礼: isHost" + isHost);

        getPresenter().setCurrentMicId(player.uid);
        getPresenter().onClickGiftCtrl(roomInfo.getUid());
    }


    /**
     * 设置弹窗动画和位置
     */
    private void setDialogPosition(Dialog dialog) {
        // Applies the slide animation style and writes x 0 and y equal to the screen height in
        // pixels into the window's attribute object.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full teardown used for states 901 and 912: hides the panel, clears the game and role flags,
     * stops audio and every handler chain, empties the seats and texts, and closes both popups.
     */
    public void resetStates() {
        AppLog.logLiveCommon(logTag, "resetStates: isHost" + isHost);
        setVisibility(GONE);
        musicEncounter = null;
        isPlayer = false;
        isOut = true;
        isGameVisible = false;
        if (audioPlayer != null) {
            audioPlayer.reset();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // clear() empties the list in place, and that list is the last snapshot's own players
        // list, assigned in updatePlayers.
        if (players != null) {
            players.clear();
        } else {
            players = new ArrayList<>();
        }
        //恢复玩家头像
        player0Avatar.resetAvatar(false);
        player0Avatar.setTag(null);
        player1Avatar.resetAvatar(false);
        player1Avatar.setTag(null);
        player2Avatar.resetAvatar(false);
        player2Avatar.setTag(null);
        player3Avatar.resetAvatar(false);
        player3Avatar.setTag(null);

        gradeText0.setTag(null);
        gradeText1.setTag(null);
        gradeText2.setTag(null);
        gradeText3.setTag(null);

        leadProgressText.setText("");
        lyricHostText1.setText("");
        lyricHostText2.setText("");
        lyricSingerText1.setText("");
        lyricSingerText2.setText("");
        lyricSingerText3.setText("");
        lyricSingerText4.setText("");
        songNameText.setText("");
        waitStartLayout.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        hostGradeLayout.setVisibility(GONE);
        gradeResultImage.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
        dismissSpeakPopup();
        dismissRulesPopup();
    }

    /**
     * Returns null until init has supplied a room view, so presenter calls made before then throw.
     */
    private LiveRoomPresenter getPresenter() {
        if (roomController != null) {
            return (LiveRoomPresenter) roomController.getRoomPresenter();
        }
        return null;
    }

    /**
     * Compares the player's uid with the logged-in account's uid; a null player is never the
     * current user.
     */
    private boolean isSelf(DataMusicEncounter.Player player) {
        if (player == null) {
            return false;
        }
        return ServiceLocator.getInstance().getAccountService().getUid() == player.uid;
    }

    public List<DataMusicEncounter.Player> getPlayers() {
        return players;
    }


    /**
     * The list holds uid strings of users who are on mic, and it only matters before the first
     * round. A seated user who is on mic clears their own connect hint; on the host's client every
     * listed seated uid clears its hint.
     */
    public void updateMicPlayers(List<String> list) {
        if (musicEncounter == null) {
            return;
        }
        if (musicEncounter.progress == 0) {
            //自己在players里面，且自己上麦了
            if (isPlayer && list.contains(ServiceLocator.getInstance().getAccountService().getUid() + "")) {
                for (int i = 0; i < avatarViews.size(); i++) {
                    MusicGameAvatarView view = avatarViews.get(i);
                    if (view.getTag() != null && isSelf((DataMusicEncounter.Player) view.getTag())) {
                        // micConnected is only ever set to true here; updatePlayers reads it to
                        // decide whether the user's own seat shows the connect-mic hint.
                        micConnected = true;
                        view.setMicExtraDes("", 0);
                    }
                }
            } else if (isHost) {
                for (int i = 0; i < list.size(); i++) {
                    String uid = list.get(i);
                    for (int j = 0; j < avatarViews.size(); j++) {
                        MusicGameAvatarView view = avatarViews.get(j);
                        // Each entry must be a decimal number, since Long.parseLong throws
                        // NumberFormatException on anything else.
                        if (view.getTag() != null && ((DataMusicEncounter.Player) view.getTag()).uid == Long.parseLong(uid)) {
                            //此用户已上麦
                            view.setMicExtraDes("", 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * A seated player is marked as speaking exactly when their uid, as a decimal string, is in the
     * list; empty seats are skipped.
     */
    public void updateSpeakStatus(List<String> list) {
        for (int i = 0; i < avatarViews.size(); i++) {
            MusicGameAvatarView view = avatarViews.get(i);
            if (view.getTag() != null && view.getTag() instanceof DataMusicEncounter.Player) {
                if (list.contains("" + ((DataMusicEncounter.Player) view.getTag()).uid)) {
                    view.setAvatarSpeakStatus(true);
                } else {
                    view.setAvatarSpeakStatus(false);
                }
            }
        }
    }

    private void animateSlideIn(View view) {
        // Moves the view from one width to the right to one width to the left over two seconds,
        // and it stays shifted left by its width afterwards; for a width of 300 that is +300 to
        // -300, and a view not yet laid out (width 0) does not move.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationX",
                view.getWidth(),
                -view.getWidth());
        slideIn.setDuration(2 * 1000);
        slideIn.setInterpolator(new EaseOutCubicInterpolator());
        slideIn.start();
    }

    public boolean getIsPlayer() {
        return isPlayer;
    }

    /**
     * True both for a player who is out and for anyone not seated, because updatePlayers and
     * resetStates both default it to true.
     */
    public boolean getIsOut() {
        return isOut;
    }

    /**
     * Maps t to 0.5 × ((2t - 1)³ + 1): t = 0 gives 0, 0.25 gives 0.4375, 0.5 gives 0.5 and 1 gives
     * 1, so motion is fast at both ends and flat in the middle.
     */
    public class EaseOutCubicInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            input = 2 * input - 1f;
            return 0.5f * ((input * input * input) + 1f);
        }
    }


    /**
     * Plays a clip from the app's assets, with a path relative to the assets root such as
     * "me_game_audio/prepare.mp3". The player is created lazily with listeners that start playback
     * once it is prepared and reset it on completion or error, so the next call finds it idle.
     */
    public void playAudioEffect(String musicFileName) {
        AppLog.logLiveCommon(logTag, "playAudioEffect: isHost" + isHost + "--music" + musicFileName);
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    audioPlayer.start();
                }
            });

            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioPlayer.reset();
                }
            });

            audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    audioPlayer.reset();
                    return true;
                }
            });

        }
        AssetFileDescriptor afd;
        try {
            // setDataSource needs the idle state, which is why updateMusicEncounter and the
            // completion listener reset the player first; a missing asset or a player in the wrong
            // state ends here with the stack trace printed and no sound.
            afd = getContext().getAssets().openFd(musicFileName);
            audioPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            audioPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

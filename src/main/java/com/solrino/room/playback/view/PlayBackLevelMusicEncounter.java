/*
 * Renders a four-seat music-guessing round for room playback. updateMusicEncounter takes each game
 * snapshot, drops repeats, and switches on its numeric state to one show method that picks which
 * stage panel is visible; refreshPlayers runs first to sync the four avatar slots and score
 * labels. Each seat's Player object is stored as a view tag, so later stages can find a seat by
 * uid. One Handler drives the lead-in countdown and one lazily created MediaPlayer plays stage
 * sounds from assets. Every new snapshot cancels pending callbacks and resets the player, so
 * nothing from the previous stage carries over, while reset hides the whole view and clears all
 * seats.
 */
package com.solrino.room.playback.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataCreateMEGame;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.view.MusicGameAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener for the help button and all four avatars in initViews.
 */
public class PlayBackLevelMusicEncounter extends LinearLayout implements View.OnClickListener {
    //顶部
    private ImageView helpBtn;
    //4个角色
    private MusicGameAvatarView player0Avatar, player1Avatar, player2Avatar, player3Avatar;
    //等级和变化的积分
    private LinearLayout gradeScoreLayout;
    /**
     * Score-change labels, one per seat and index-aligned with the avatars; after refreshPlayers
     * each carries its seat's Player as its tag.
     */
    private TextView grade0Text, grade1Text, grade2Text, grade3Text;
    //等待主持人开始游戏
    private ImageView waitStartImg;
    //主持人包含歌词
    private RelativeLayout leadSingLayout;
    private ImageView leadCountDownImg;
    private TextView leadProgressText, lyricHost1, lyricHost2, songName;
    //抢到麦的展示
    private RelativeLayout grabbedResultLayout;
    private ImageView noGrabbedResultImg, grabbedSingerImg;
    private MusicGameAvatarView grabbedSingerAvatar;
    //玩家唱歌时的歌词
    private RelativeLayout playerSingLayout;
    private TextView singerLyric1, singerLyric2, singerLyric3, singerLyric4;
    //打分阶段
    private ImageView waitHostGradeImg, gradeResultImg;
    private String className;
    private LiveRoomView playbackListener;

    /**
     * A no-argument Handler binds to the constructing thread's Looper; it reposts the countdown
     * once a second and is cleared on every update and on reset.
     */
    private Handler handler;
    /**
     * Last applied progress and state, compared by updateMusicEncounter to drop repeated
     * snapshots; reset sets them to 0 and 912.
     */
    private int progress;
    private int state;
    private long timeStamp;
    /**
     * Replaced wholesale by refreshPlayers; index i here maps to index i of avatarViews and
     * gradeViews.
     */
    private List<DataMusicEncounter.Player> players = new ArrayList<>(4);
    private List<MusicGameAvatarView> avatarViews = new ArrayList<>(4);
    private List<TextView> gradeViews = new ArrayList<>(4);
    private DataLiveRoomInfo roomInfo;//房间信息
    private DataCreateMEGame createMEGame;
    /**
     * Created on the first playAudio call and reused for every clip after that.
     */
    private MediaPlayer mediaPlayer;

    public PlayBackLevelMusicEncounter(Context context) {
        this(context, null);
    }

    public PlayBackLevelMusicEncounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this LinearLayout itself before binding views, so initViews must
     * run after inflate or findViewById would find nothing.
     */
    public PlayBackLevelMusicEncounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.playback_music_encounter_layout, this);
        className = getClass().getSimpleName();
        initViews();
    }

    private void initViews() {
        // Starts hidden; the first update with a state other than 912 makes it visible.
        setVisibility(GONE);
        helpBtn = findViewById(R.id.iv_me_help);
        player0Avatar = findViewById(R.id.bv_player_0);
        player1Avatar = findViewById(R.id.bv_player_1);
        player2Avatar = findViewById(R.id.bv_player_2);
        player3Avatar = findViewById(R.id.bv_player_3);
        // The order of adding fixes the seat index: slot 0 is player0Avatar, matching
        // players.get(0), and so on up to slot 3.
        avatarViews.add(player0Avatar);
        avatarViews.add(player1Avatar);
        avatarViews.add(player2Avatar);
        avatarViews.add(player3Avatar);
        gradeScoreLayout = findViewById(R.id.ll_grade_score);
        grade0Text = findViewById(R.id.tv_grade0);
        grade1Text = findViewById(R.id.tv_grade1);
        grade2Text = findViewById(R.id.tv_grade2);
        grade3Text = findViewById(R.id.tv_grade3);
        gradeViews.add(grade0Text);
        gradeViews.add(grade1Text);
        gradeViews.add(grade2Text);
        gradeViews.add(grade3Text);
        waitStartImg = findViewById(R.id.tv_wait_start);
        leadSingLayout = findViewById(R.id.rl_lead_sing);
        leadCountDownImg = findViewById(R.id.iv_lead_start_count_down);
        leadProgressText = findViewById(R.id.tv_lead_progress);
        lyricHost1 = findViewById(R.id.tv_lyric_host_1);
        lyricHost2 = findViewById(R.id.tv_lyric_host_2);
        songName = findViewById(R.id.tv_song_name);
        grabbedResultLayout = findViewById(R.id.rl_grabbed_result);
        noGrabbedResultImg = findViewById(R.id.iv_no_grabbed_result);
        grabbedSingerImg = findViewById(R.id.iv_grabbed_singer);
        grabbedSingerAvatar = findViewById(R.id.bv_grabbed_singer);
        playerSingLayout = findViewById(R.id.rl_player_sing);
        singerLyric1 = findViewById(R.id.tv_lyric_singer_1);
        singerLyric2 = findViewById(R.id.tv_lyric_singer_2);
        singerLyric3 = findViewById(R.id.tv_lyric_singer_3);
        singerLyric4 = findViewById(R.id.tv_lyric_singer_4);
        waitHostGradeImg = findViewById(R.id.iv_wait_host_grade);
        gradeResultImg = findViewById(R.id.iv_grade_result);
        helpBtn.setOnClickListener(this);
        player0Avatar.setOnClickListener(this);
        player1Avatar.setOnClickListener(this);
        player2Avatar.setOnClickListener(this);
        player3Avatar.setOnClickListener(this);
        handler = new Handler();
    }

    public void setRoomData(LiveRoomView playbackListener, DataLiveRoomInfo roomInfo) {
        this.playbackListener=playbackListener;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onClick(View v) {
        //点击头像不做处理
        if (v.getId() == R.id.iv_me_help) {
            showRulesPopup();
        }
    }

    public void setMusicEncounterData(DataCreateMEGame createMEGame) {
        this.createMEGame = createMEGame;
    }

    /**
     * Synchronized so overlapping calls apply their snapshots one at a time.
     */
    public synchronized void updateMusicEncounter(DataMusicEncounter data) {
        if (data.progress != 0) {//当progress为0时，不通过progress限制界面刷新
            // A snapshot that repeats the last state and progress is ignored, e.g. two (905, 2)
            // messages in a row redraw only once.
            if (this.state == data.state && this.progress == data.progress)
                return;
        }

        // Stops any clip from the previous stage and returns the player to idle, so playAudio can
        // set a new data source.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // Cancels a pending countdown tick from showLeadSing so it cannot draw over the new stage.
        handler.removeCallbacksAndMessages(null);
        this.timeStamp = data.timeStamp;
        this.state = data.state;
        this.progress = data.progress;
        this.gameId = data.gameId;

        // For state 912, visibility is left to reset, which hides the view.
        if (this.state != 912) {
            setVisibility(VISIBLE);
        }

        switch (data.state) {
            case 900://等待主持人开始游戏
                showWaitStart();
                break;
            case 901:
                reset();
                break;
            case 902:
            case 903:
            case 904://刷新玩家
                refreshPlayers(data);
                break;
            case 905://主持人领唱
                // Seeds the countdown at 19000 ms on the first round; showLeadSing then lowers it
                // by 1000 every second.
                if (data.progress == 1) {
                    data.countDownTimes = 19000;
                }
                refreshPlayers(data);
                showLeadSing(data);
                break;
            case 907://有人抢到麦
                refreshPlayers(data);
                showGrabbedSinger(data);
                break;
            case 909://等待主持人打分
                refreshPlayers(data);
                showWaitHostGrade();
                break;
            case 910://主持人打分结果
                refreshPlayers(data);
                showGradeResult(data);
                break;
            case 911://无人抢麦
                refreshPlayers(data);
                showNoGrabber();
                break;
            case 912://游戏结束
                reset();
                break;
            default:
                break;
        }
    }

    /**
     * 打分结果
     *
     * @param data
     */
    private void showGradeResult(DataMusicEncounter data) {
        waitStartImg.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        waitHostGradeImg.setVisibility(GONE);
        gradeResultImg.setVisibility(VISIBLE);
        gradeScoreLayout.setVisibility(VISIBLE);
        if (data.gradeResult == null) {
            ToastUtils.showToast("打分结果异常");
            return;
        }
        // Grade 1 and grade -1 pick the success or failure art plus a sound; any other value shows
        // the no-grade art with no sound.
        if (data.gradeResult.grade == 1) {
            playAudio("me_game_audio/success.mp3");
            gradeResultImg.setImageResource(R.drawable.pic_music_encounter_grab_success);
        } else if (data.gradeResult.grade == -1) {
            playAudio("me_game_audio/failed.mp3");
            gradeResultImg.setImageResource(R.drawable.pic_music_encounter_grab_fail);
        } else {
            gradeResultImg.setImageResource(R.drawable.pic_music_encounter_no_grade);
        }
        slideOutView(gradeResultImg);
        // Finds the graded seat by matching the Player tag set in refreshPlayers against
        // gradeResult.uid; untagged, empty seats are skipped.
        for (TextView grade : gradeViews) {
            if (grade == null || grade.getTag() == null) {
                continue;
            }
            DataMusicEncounter.Player p = (DataMusicEncounter.Player) grade.getTag();
            if (p.uid == data.gradeResult.uid) {//显示分数增加或减分
                grade.setVisibility(View.VISIBLE);
                // Non-negative grades get a plus sign: 1 shows "+1", 0 shows "+0", and -1 shows
                // "-1".
                grade.setText(data.gradeResult.grade >= 0 ? "+" + data.gradeResult.grade : data.gradeResult.grade + "");
            } else {
                grade.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 等待主持人打分
     */
    private void showWaitHostGrade() {
        waitStartImg.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        waitHostGradeImg.setVisibility(VISIBLE);
        gradeResultImg.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
    }

    /**
     * 有人抢到麦，展示演唱者后显示歌词
     *
     * @param data
     */
    private void showGrabbedSinger(DataMusicEncounter data) {
        waitStartImg.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(VISIBLE);
        noGrabbedResultImg.setVisibility(GONE);
        grabbedSingerImg.setVisibility(VISIBLE);
        playerSingLayout.setVisibility(GONE);
        waitHostGradeImg.setVisibility(GONE);
        gradeResultImg.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);

        // The avatar URL is the account service's base URL followed by the singer uid and ".png",
        // e.g. uid 42 gives the base plus "42.png".
        String avatarBg = ServiceLocator.getInstance().getAccountService().getAvatarBaseUrl() + data.currentSingerUID + ".png";
        // The seat-number text is empty here, and getSingPlayer supplies the nickname.
        grabbedSingerAvatar.setAvatarContent(avatarBg, "", data.getSingPlayer().nickName);
        grabbedSingerAvatar.setAvatarSpeakStatus(true);
        grabbedSingerAvatar.setNumber2NameBgRes(R.drawable.icon_me_sing_left, R.drawable.icon_me_sing_right);
        grabbedSingerAvatar.setSpeakBgDrawableRes(R.drawable.rect_9371c7_c100);
        grabbedSingerAvatar.setVisibility(VISIBLE);
        // Slides the banner from one width right of its place to one width left over 2 s; the
        // singer's lyrics appear only when it ends.
        ObjectAnimator va = ObjectAnimator.ofFloat(grabbedResultLayout, "translationX", grabbedResultLayout.getWidth(), -grabbedResultLayout.getWidth());
        va.setDuration(2000);
        va.setInterpolator(new CubicInOutInterpolator());
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                grabbedResultLayout.setVisibility(INVISIBLE);
                playerSingLayout.setVisibility(VISIBLE);
                singerLyric1.setText(data.song.lyrics.get(0));
                singerLyric2.setText(data.song.lyrics.get(1));
                singerLyric3.setText(data.song.lyrics.get(2));
                singerLyric4.setText(data.song.lyrics.get(3));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    /**
     * 主持人准备唱歌阶段
     *
     * @param data
     */
    private void showLeadSing(final DataMusicEncounter data) {
        waitStartImg.setVisibility(GONE);
        leadSingLayout.setVisibility(VISIBLE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        waitHostGradeImg.setVisibility(GONE);
        gradeResultImg.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
        // The progress field was copied from data.progress in updateMusicEncounter. The prepare
        // sound plays only on the first tick, because each tick drops countDownTimes below 19000.
        if (progress == 1 && data.countDownTimes == 19000) {//准备音频
            playAudio("me_game_audio/prepare.mp3");
        }
        if (progress == 1 && data.countDownTimes >= 16000) {//若是主持人第一次唱歌并在倒计时中，显示倒计时数字
            leadCountDownImg.setVisibility(View.VISIBLE);
            leadProgressText.setVisibility(View.GONE);
            lyricHost1.setVisibility(View.GONE);
            lyricHost2.setVisibility(View.GONE);
            songName.setVisibility(View.GONE);
            // E.g. 19000 gives 4, 18000 gives 3, 17000 gives 2 and 16000 gives 1; 15000 fails the
            // check above, so the lyrics show instead.
            final int num = (int) ((data.countDownTimes - 15000) / 1000);//取值1到4
            playCountDownAnimation(num);//数字变大变小动画
            // Lowers the value on the snapshot itself so the reposted call sees the next one; the
            // callback is dropped if another update arrives first.
            data.countDownTimes -= 1000;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLeadSing(data);
                }
            }, 1000);//开启数字倒计时
        } else {
            leadCountDownImg.setVisibility(View.GONE);
            leadProgressText.setText(String.format(getContext().getString(R.string.music_encounter_precentor_progress), data.progress));
            leadProgressText.setVisibility(View.VISIBLE);
            lyricHost1.setVisibility(View.VISIBLE);
            lyricHost2.setVisibility(View.VISIBLE);
            songName.setVisibility(View.VISIBLE);
            if (data.song != null) {
                List<String> lyric = data.song.lyrics;
                // Needs at least two lyric lines; with fewer, the host lyric views keep their
                // previous text.
                if (lyric != null && lyric.size() > 1) {
                    lyricHost1.setText(lyric.get(0));
                    lyricHost2.setText(lyric.get(1));
                }
                songName.setText("《" + data.song.title + "》 " + data.song.singer);
            }
        }
    }

    /**
     * Indexed by num - 1, so num 4 shows the "3" image and num 1 shows "go", counting 3, 2, 1, go
     * over four one-second ticks.
     */
    private int[] countdownImages = {
            R.drawable.pic_music_encounter_countdown_go,
            R.drawable.pic_music_encounter_countdown_1,
            R.drawable.pic_music_encounter_countdown_2,
            R.drawable.pic_music_encounter_countdown_3
    };

    private void playCountDownAnimation(int progress) {
        final int num = progress;
        leadCountDownImg.setImageResource(countdownImages[num - 1]);
        // Both axes shrink from 2x to 0.8x over one second with overshoot, matching the one-second
        // tick.
        ObjectAnimator oa_x = ObjectAnimator.ofFloat(leadCountDownImg, "scaleX", 2.0f, 0.8f);
        ObjectAnimator oa_y = ObjectAnimator.ofFloat(leadCountDownImg, "scaleY", 2.0f, 0.8f);
        oa_x.setInterpolator(new OvershootInterpolator());
        oa_y.setInterpolator(new OvershootInterpolator());
        oa_x.setDuration(1000);
        oa_y.setDuration(1000);
        List<Animator> alist = new ArrayList<>(2);
        AnimatorSet aset = new AnimatorSet();
        alist.add(oa_x);
        alist.add(oa_y);
        aset.playTogether(alist);
        aset.start();
    }

    /**
     * 没有人抢麦
     */
    private void showNoGrabber() {
        waitStartImg.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(VISIBLE);
        playerSingLayout.setVisibility(GONE);
        waitHostGradeImg.setVisibility(GONE);
        gradeResultImg.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
        // Hides the singer avatar left from an earlier grab, so only the no-grab image slides
        // across.
        grabbedSingerAvatar.setVisibility(GONE);
        noGrabbedResultImg.setVisibility(VISIBLE);
        grabbedSingerImg.setVisibility(GONE);
        slideOutView(grabbedResultLayout);
        playAudio("me_game_audio/all_lose.mp3");
    }

    /**
     * 等待游戏开始
     */
    private void showWaitStart() {
        waitStartImg.setVisibility(VISIBLE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        waitHostGradeImg.setVisibility(GONE);
        gradeResultImg.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
    }

    /**
     * 刷新用户视图
     */
    private void refreshPlayers(DataMusicEncounter data) {
        this.players = data.players;
        String avatar = null;
        MusicGameAvatarView avatarView;
        TextView gradeView;
        DataMusicEncounter.Player player;
        // Fills seats in list order; seats past the end of the list are cleared by the loop below.
        for (int i = 0; i < this.players.size(); i++) {
            player = this.players.get(i);
            avatarView = avatarViews.get(i);
            gradeView = gradeViews.get(i);
            avatar = ServiceLocator.getInstance().getAccountService().getAvatarBaseUrl() + player.uid + ".png";
            // Reloads avatar content only when the seat was empty or now holds a different uid, so
            // the image is not fetched again on every snapshot; the seat number shown is i + 1.
            if (avatarView.getTag() == null || ((DataMusicEncounter.Player) avatarView.getTag()).uid != player.uid) {
                avatarView.setAvatarContent(avatar, i + 1 + "", player.nickName);
            }
            if (data.currentSingerUID == player.uid) {//演唱者头像样式不同
                avatarView.setSpeakBgDrawableRes(R.drawable.rect_9371c7_c100);
                avatarView.setNumber2NameBgRes(R.drawable.icon_me_sing_left, R.drawable.icon_me_sing_right);
            } else {
                avatarView.setSpeakBgDrawableRes(R.drawable.rect_56d6c4_c100);
                avatarView.setNumber2NameBgRes(R.drawable.icon_live_join_name_left, R.drawable.icon_live_join_name_right);
            }
            // Tags are refreshed on every call, so showGradeResult and the uid check above see
            // this snapshot's Player.
            avatarView.setTag(player);
            gradeView.setTag(player);

            //显示淘汰图标
            avatarView.setMEGameOutVisibility(player.isOut, data.progress);

            if (data.progress == 0) {
                // progress为0时不显示分数
                avatarView.setMicExtraDes("", 0);
            } else {
                //拼接“分”
                avatarView.setMicExtraDes(player.score + getContext().getString(R.string.music_encounter_score), 0);
            }
        }
        // Clears leftover seats, e.g. with 2 players, slots 2 and 3 are reset and untagged; the
        // resetAvatar flag is true only while progress is 0.
        if (this.players.size() < 4) {
            for (int i = this.players.size(); i < 4; i++) {
                avatarView = avatarViews.get(i);
                gradeView = gradeViews.get(i);

                avatarView.resetAvatar(data.progress == 0 ? true : false);
                avatarView.setTag(null);
                gradeView.setTag(null);
            }
        }
    }

    /**
     * With state 912 and progress 0, the next snapshot always passes the repeat check in
     * updateMusicEncounter.
     */
    public void reset() {
        setVisibility(View.GONE);
        gameId = -1;
        progress = 0;
        state = 912;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (players != null) {
            players.clear();
        } else {
            players = new ArrayList<DataMusicEncounter.Player>();
        }
        //重置麦位
        MusicGameAvatarView avatarView = player0Avatar;
        // Seats are reset with false here, whereas refreshPlayers passes true while progress is 0.
        avatarView.resetAvatar(false);
        avatarView.setTag(null);
        avatarView = player1Avatar;
        avatarView.resetAvatar(false);
        avatarView.setTag(null);
        avatarView = player2Avatar;
        avatarView.resetAvatar(false);
        avatarView.setTag(null);
        avatarView = player3Avatar;
        avatarView.resetAvatar(false);
        avatarView.setTag(null);

        waitStartImg.setVisibility(GONE);
        leadSingLayout.setVisibility(GONE);
        grabbedResultLayout.setVisibility(INVISIBLE);
        playerSingLayout.setVisibility(GONE);
        waitHostGradeImg.setVisibility(GONE);
        gradeResultImg.setVisibility(INVISIBLE);
        gradeScoreLayout.setVisibility(GONE);
    }

    /**
     * 显示帮助信息
     */
    private void showRulesPopup() {
        // Builds a new popup on each click and drops it below the help button; the OK button
        // inside dismisses it.
        final PopupWindow popupWindow = new PopupWindow(this);
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_me_rules, null);
        popView.findViewById(R.id.tv_rules_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, which lets Back dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(helpBtn);
    }

    private long gameId;

    /**
     * Maps t to 0.5 * ((2t - 1)^3 + 1): t = 0 gives 0, 0.25 gives 0.4375, 0.5 gives 0.5 and 1
     * gives 1. Motion is fast at both ends and stalls at the midpoint, which is where a slide from
     * +width to -width passes the view's resting x.
     */
    public class CubicInOutInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            t *= 2;
            float ts = (t * 1 - 1) * (t * 1 - 1) * (t * 1 - 1);
            return 0.5f * ((ts) + 1);
        }
    }

    /**
     * The same right-to-left pass as the grab banner, but over 1 s and with no end action, so the
     * view is left one width to the left.
     */
    private void slideOutView(View view) {
        ObjectAnimator va = ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), -view.getWidth());
        va.setDuration(1000);
        va.setInterpolator(new CubicInOutInterpolator());
        va.start();
    }

    public void playAudio(String audio) {
        // Listeners are set once, at creation: prepared starts playback, and completion or error
        // resets to idle so the next call can set a new source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.reset();
                    // Returning true marks the error as handled, so the completion listener is not
                    // also called.
                    return true;
                }
            });
        }
        try {
            // openFd works only on assets stored uncompressed; any failure here is printed and the
            // clip is skipped.
            AssetFileDescriptor afd = getContext().getAssets().openFd(audio);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare blocks until the clip is ready to play.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

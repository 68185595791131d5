/*
 * Shows a talker's opening line as text and plays its voice clip with an animated speaker icon.
 * The parent supplies the layout params and calls updateTalkerInfo once the model is shown, which
 * stores the info in the bound data and runs playFirstDialogVoice. Playback goes through
 * VoicePlayer, and the state listener set in createView resets the icon for states 3 and 4.
 * hideVoice, resetVoiceIcon and onRelease each stop the player and the animation in their own way.
 */
package com.solrino.live.user.profile;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.TalkerUserInfoResp;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.R;
import com.solrino.player.VoicePlayer;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.liveplayservice.LivePlayBackRoomManager;
import com.solrino.room.liveplayservice.LivePlayRoomManager;

public class VoiceWidget extends BaseWidget<DataHomeUser> {
    private ViewGroup.LayoutParams layoutParams;

    private LinearLayout container;

    private ImageView voiceIcon;

    private TextView contentText;

    /**
     * Taken from the icon when playback starts; null before that and after hideVoice or onRelease.
     */
    private AnimationDrawable voiceAnimation;

    private VoicePlayer player;

    public VoiceWidget(BaseActivity activity, ViewGroup.LayoutParams layoutParams) {
        super(activity);
        this.layoutParams = layoutParams;
    }

    @Override
    protected View createView() {
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_person_voice_widget, null);
        container = (LinearLayout) rootView.findViewById(R.id.ll_voice_message);
        voiceIcon = (ImageView) rootView.findViewById(R.id.iv_voice_animation);
        contentText = (TextView) rootView.findViewById(R.id.tv_voice_content);
        // The state listener is registered on the instance from VoicePlayer.getInstance() when the
        // view is built.
        player = VoicePlayer.getInstance();
        player.setPlayerListener(new VoicePlayer.VoicePlayerListener() {
            @Override
            public void onStateChanged(int state) {
                // On state 3 or 4, resetVoiceIcon puts the still frame back and stops the player.
                if (state == 3 ||
                        state == 4) {
                    resetVoiceIcon();
                }

            }
        });
        return rootView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void hideVoice() {
        if (rootView == null) {
            return;
        }
        // Unlike resetVoiceIcon, this drops the animation reference and hides the whole container.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        if (player.isPlaying()) {
            player.stop();
        }
        container.setVisibility(View.GONE);
    }

    /**
     * 停止语音动效并停止播放
     */
    public void resetVoiceIcon() {
        if (rootView == null) {
            return;
        }
        // The animation is stopped but its reference is kept, while the icon switches back to the
        // still drawable.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        if (voiceIcon != null) {
            voiceIcon.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.iv_animation_voice_3));
        }
        // Stops the player even when it is not playing, whereas hideVoice checks first.
        player.stop();
    }

    /**
     * 更新主播信息并刷新开场白
     */
    public void updateTalkerInfo(TalkerUserInfoResp talkerUserInfoResp) {
        // Without bound data the info is dropped, and playFirstDialogVoice then returns early.
        if (data != null) {
            data.setTalkerUserInfoResp(talkerUserInfoResp);
        }
        playFirstDialogVoice();
    }

    /**
     * 播放主播开场白语音
     */
    public void playFirstDialogVoice() {
        if (rootView == null) {
            return;
        }
        if (data == null || data.getTalkerUserInfoResp() == null) {
            return;
        }

        TalkerUserInfoResp talkerInfo = data.getTalkerUserInfoResp();
        // A blank opening line hides the whole container, and a line with no voice URL shows the
        // text without the icon.
        if (!StringUtils.isBlank(talkerInfo.getFirstDialog())) {
            //有语音文字内容
            container.setVisibility(View.VISIBLE);
            contentText.setText(talkerInfo.getFirstDialog());

            if (!StringUtils.isBlank(talkerInfo.getFirstDialogVoice())) {
                //有语音链接
                voiceIcon.setVisibility(View.VISIBLE);
                // Plays only when neither the background player, the live room, the playback room
                // nor this player is playing; otherwise the text and icon show but no sound
                // starts.
                if (!LiveSdkDelegate.isBackgroundPlaying() &&
                        !LivePlayRoomManager.getInstance().isPlaying() &&
                        !player.isPlaying() &&
                        !LivePlayBackRoomManager.getInstance().isPlaying()) {
                    player.play(talkerInfo.getFirstDialogVoice());

                    if (voiceIcon != null){
                        // The animated drawable is set only when playback starts, and it is cached
                        // only if it really is an AnimationDrawable.
                        voiceIcon.setImageDrawable(activity.getResources().getDrawable(
                                R.drawable.animation_voice));
                        if (voiceIcon.getDrawable() instanceof AnimationDrawable) {
                            voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
                        }
                    }

                    if (voiceAnimation != null) {
                        voiceAnimation.start();
                    }

                }
            } else {
                voiceIcon.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRelease() {
        // Stops playback only if it is running, then stops and drops the animation.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (null != voiceAnimation) {
            if (voiceAnimation.isRunning()) {
                voiceAnimation.stop();
            }
            voiceAnimation = null;
        }
    }
}

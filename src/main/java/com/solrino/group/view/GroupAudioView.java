/*
 * Audio card view that shows the author's avatar as a cover and an icon that animates while audio
 * plays. It fills in the play-state hooks of BaseAudioPlayStateView. initView inflates the layout
 * and finds the two image views, and bindData hands the item to setBaseData and loads the cover.
 * The show methods switch the flag icon between an animation and a still frame.
 */
package com.solrino.group.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.dynamic.card.audio.BaseAudioPlayStateView;
import com.solrino.group.R;
import com.solrino.library.utils.general.StringUtils;

/**
 * desc 音频view
 */
public class GroupAudioView extends BaseAudioPlayStateView {

    private ImageView coverImage;
    private ImageView audioFlagImage;

    public GroupAudioView(Context context) {
        this(context, null);
    }

    public GroupAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.group_audio_view, this);
        coverImage = findViewById(R.id.iv_cover_dynamic);
        audioFlagImage = findViewById(R.id.iv_audio_flag_dynamic);
    }


    public void bindData(TimelineItemResp timelineItemResp) {
            // The item goes to setBaseData even when null; the cover then falls back to the
            // placeholder, as it does for a missing DataLogin or a blank avatar URL.
            setBaseData(timelineItemResp);
            if (timelineItemResp != null && timelineItemResp.getDataLogin() != null
                    && !StringUtils.isBlank(timelineItemResp.getDataLogin().getHeadPortraitUrl())) {
                ImageLoader.getInstance().display(coverImage, timelineItemResp.getDataLogin().getHeadPortraitUrl(), R.drawable.bg_small_placeholder);
            } else {
                coverImage.setImageResource(R.drawable.bg_small_placeholder);
            }
    }


    @Override
    protected void showPlayingState() {
        // Clears the foreground image so the animated background is visible; the cast assumes
        // base_anim_audio_playing is an animation list.
        audioFlagImage.setImageResource(R.color.transparent);
        audioFlagImage.setBackgroundResource(R.drawable.base_anim_audio_playing);
        final AnimationDrawable background = (AnimationDrawable) audioFlagImage.getBackground();
        background.start();
    }

    @Override
    protected void showStoppedState() {
        Drawable background = audioFlagImage.getBackground();
        // Acts only when the background is an animation, so a stop before any play leaves the icon
        // as the layout set it; otherwise the transparent background and the still frame replace
        // the animation.
        if (background instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) background;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            audioFlagImage.setBackgroundResource(R.color.transparent);

            audioFlagImage.setImageResource(R.drawable.base_icon_audio_anim_0);
        }
    }
}

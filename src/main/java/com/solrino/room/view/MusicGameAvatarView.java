/*
 * Shows one seat of a music game: an avatar with a seat label and name strip below it, a speaking
 * highlight, mute and out badges, and an idle glow that rotates and pulses while the seat is
 * empty. The constructor sizes the avatar from styled attributes and starts the idle animations.
 * setAvatarContent fills the seat and stops them. resetAvatar clears all seat state and either
 * restarts or stops them. Badge and speaking calls only change visibility or backgrounds, except
 * that the mic status call reads the out badge's current visibility.
 */
package com.solrino.room.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

public class MusicGameAvatarView extends FrameLayout {

    /**
     * 居中的头像
     */
    private ImageView avatarImage;
    /**
     * 头像的根部局
     */
    private View layoutRoot, avatarArea;
    /**
     * 头像上的绑定麦序的信息的底部局
     */
    private LinearLayout bottomLayout;
    /**
     * 绑定的麦序
     */
    private TextView numberText;
    /**
     * 绑定的麦序文字
     */
    private TextView extraDesText;
    /**
     * 绑定的用户名
     */
    private TextView nameText;

    /**
     * 头像流光
     */
    private ImageView scaleImage;
    /**
     * 头像旋转流光
     */
    private ImageView rotateImage;
    /**
     * 头像说话状态
     */
    private View speakStatusView;
    private ImageView muteIcon, outIcon;
    /**
     * Kept so startAnimations can tell whether an animation is still running and stopAnimations
     * can cancel it. The constructor's startAnimations call creates both.
     */
    private ObjectAnimator rotateAnimator, scaleAnimator;
    /**
     * Last URL given to setAvatarContent. An image is loaded only when a new URL differs from it,
     * and resetAvatar sets it to an empty string so the next call loads again.
     */
    private String avatarUrl;

    /**
     * numberBgRes and nameBgRes are the label backgrounds that resetAvatar restores. speakBgRes is
     * the highlight used by setAvatarSpeakStatus and falls back to defaultSpeakBgRes on reset.
     */
    private int defaultSpeakBgRes, speakBgRes, numberBgRes, nameBgRes;


    public MusicGameAvatarView(Context context) {
        this(context, null);
    }

    public MusicGameAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes come from the MusicGameAvatar styleable. initViews recycles the array once it
        // has read them, so the array must not be used afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicGameAvatar);
        initViews(context, typedArray);

    }

    private void initViews(Context context, TypedArray typedArray) {

        // Inflated with attach set to true, so the returned view is this FrameLayout and the
        // lookups below search its new children.
        layoutRoot = LayoutInflater.from(context).inflate(R.layout.music_game_avatar, this, true);
        avatarArea = layoutRoot.findViewById(R.id.fl_avatar_area);
        avatarImage = (ImageView) layoutRoot.findViewById(R.id.rciv_avatar);
        speakStatusView = layoutRoot.findViewById(R.id.view_avatar_speak_status);
        rotateImage = (ImageView) layoutRoot.findViewById(R.id.iv_anima_rotate);
        scaleImage = (ImageView) layoutRoot.findViewById(R.id.iv_anima_scale);
        muteIcon = (ImageView) layoutRoot.findViewById(R.id.iv_mute);
        outIcon = layoutRoot.findViewById(R.id.iv_out);
        bottomLayout = (LinearLayout) layoutRoot.findViewById(R.id.ll_avatar_bottom);
        numberText = (TextView) layoutRoot.findViewById(R.id.tv_number);
        nameText = (TextView) layoutRoot.findViewById(R.id.tv_name);
        extraDesText = (TextView) layoutRoot.findViewById(R.id.tv_extra_des);

        // Both sides default to 78dp when the attribute is absent. getDimension returns pixels,
        // which are truncated to int.
        int widthPx = (int) typedArray.getDimension(R.styleable.MusicGameAvatar_avatar_width,
                DensityUtils.dip2px(context, 78f));
        int heightPx = (int) typedArray.getDimension(R.styleable.MusicGameAvatar_avatar_height,
                DensityUtils.dip2px(context, 78f));
        // A fresh RelativeLayout params object is set, so the avatar area carries only this width
        // and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPx,
                heightPx);
        avatarArea.setLayoutParams(layoutParams);

        // The default seat image goes into the pulsing glow view, which no method here hides, so
        // it shows whether the seat is filled or empty.
        int defaultRes = typedArray.getResourceId(R.styleable.MusicGameAvatar_avatar_bg_default,
                R.drawable.icon_music_game_default_seat0);
        scaleImage.setImageResource(defaultRes);

        numberBgRes = R.drawable.icon_live_join_name_left;
        nameBgRes = R.drawable.icon_live_join_name_right;
        numberText.setBackgroundResource(numberBgRes);
        nameText.setBackgroundResource(nameBgRes);

        // The label strip is given the avatar's width and starts hidden until a member fills the
        // seat.
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParams.width = widthPx;
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setVisibility(GONE);

        defaultSpeakBgRes = R.drawable.rect_56d6c4_c100;
        speakBgRes = defaultSpeakBgRes;
        typedArray.recycle();
        // A new seat starts empty, with the avatar hidden and the glow animating.
        startAnimations();

    }

    /**
     * 设置头像内容
     *
     * @param url        头像url
     * @param micName    麦位名称
     * @param memberName 用户名称
     */
    public void setAvatarContent(String url, String micName, String memberName) {
        // TextUtils.equals treats two nulls as equal, so a repeated URL skips the reload. This
        // includes a null URL before any reset, since the field starts as null.
        if (!TextUtils.equals(avatarUrl, url)) {
            avatarImage.setVisibility(VISIBLE);
            avatarUrl = url;
            // Empty and non-file URLs load at a 78dp square with a radius of half that size,
            // giving a circle: at density 3 this is 234px with radius 117. URLs starting with file
            // load without these options.
            if (TextUtils.isEmpty(url) || !url.startsWith("file")) {
                int imageSize = DensityUtils.dip2px(getContext(), 78);
                ImageOptions imageOptions = ImageOptions.create().size(imageSize, imageSize).radius(imageSize / 2);
                ImageLoader.getInstance().displayImage(avatarImage, url, imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(avatarImage, avatarUrl);
            }
        }

        nameText.setText(memberName);
        numberText.setText(micName);
        // A filled seat always shows its strip. resetAvatar hides it with INVISIBLE, and the
        // constructor hides it with GONE.
        if (bottomLayout.getVisibility() != VISIBLE) {
            bottomLayout.setVisibility(VISIBLE);
        }
        // The idle glow stops once a member fills the seat.
        stopAnimations();
    }

    public void setAvatarSpeakStatus(boolean isSpeaking) {
        // Passing null removes the highlight. Otherwise the current speakBgRes is used, so a value
        // from setSpeakBgDrawableRes appears only on the next speaking call.
        if (!isSpeaking) {
            speakStatusView.setBackgroundDrawable(null);
        } else {
            speakStatusView.setBackgroundResource(speakBgRes);
        }
    }

    // 设置麦序下方文本的图标
    public void setMicExtraDes(String des, int iconLeft) {
        if (extraDesText != null) {
            // A null description or the literal "0" clears both the text and the left icon. Any
            // other value, including an empty string, is shown with iconLeft.
            if (!"0".equals(des) && des != null) {
                extraDesText.setText(des);
                extraDesText.setCompoundDrawablesWithIntrinsicBounds(iconLeft, 0, 0, 0);
            } else {
                extraDesText.setText("");
                extraDesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Only stores the resource; nothing changes on screen until setAvatarSpeakStatus(true).
     * resetAvatar restores the default.
     */
    public void setSpeakBgDrawableRes(int speakBgRes) {
        this.speakBgRes = speakBgRes;
    }

    /**
     * 重新设置麦序背景和用户昵称背景
     */
    public void setNumber2NameBgRes(int numberBgRes, int nameBgRes) {
        // These backgrounds last only until resetAvatar, which restores the fields set in
        // initViews rather than these arguments.
        numberText.setBackgroundResource(numberBgRes);
        nameText.setBackgroundResource(nameBgRes);
    }

    public void setMEGameOutVisibility(boolean show, int loveFlag) {
        // The mute badge is hidden only when the out badge is shown and loveFlag is nonzero. In
        // every other case it keeps its current visibility.
        outIcon.setVisibility(show ? VISIBLE : GONE);
        if (loveFlag != 0 && show) {
            muteIcon.setVisibility(GONE);
        }
    }

    public void setAvatarMEGameMicStatus(boolean isMicOn) {
        // Reads the out badge's visibility, so call setMEGameOutVisibility first when both change
        // together. While out is shown, mute stays hidden. Otherwise mute is shown when isMicOn is
        // true and hidden when false.
        if (outIcon.getVisibility() == VISIBLE) {
            muteIcon.setVisibility(GONE);
        } else {
            if (isMicOn) {
                muteIcon.setVisibility(VISIBLE);
            } else {
                muteIcon.setVisibility(GONE);
            }
        }

    }

    /**
     * 开始头像旋转，缩放的动画效果
     */
    public void startAnimations() {
        // Entering the empty state hides the member's avatar and shows the rotating glow.
        avatarImage.setVisibility(GONE);
        rotateImage.setVisibility(VISIBLE);
        // A new animator is built only when none exists or the last one has stopped, so repeated
        // calls do not stack animations.
        if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            // Turns from 360 to 0 degrees at constant speed, one full turn every 8 seconds,
            // repeating without end.
            rotateAnimator = ObjectAnimator.ofFloat(rotateImage, "rotation", 360f, 0f);
            rotateAnimator.setDuration(8000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();
        }

        if (scaleAnimator == null || !scaleAnimator.isRunning()) {
            // Eleven evenly spaced keyframes over 2500ms fall every 250ms. The image grows to 1.05
            // at 250ms and 750ms and is back at 1.0 at 500ms and 1000ms. It then holds at 1.0 for
            // the last 1500ms of each cycle.
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat
                    ("scaleX",
                            1.0f, 1.05f,
                            1.0f, 1.05f,
                            1.0f, 1.0f,
                            1.0f, 1.0f,
                            1.0f, 1.0f,
                            1.0f);

            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY",
                    1.0f, 1.05f,
                    1.0f, 1.05f,
                    1.0f, 1.0f,
                    1.0f, 1.0f,
                    1.0f, 1.0f,
                    1.0f);
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(scaleImage, scaleXHolder, scaleYHolder);
            scaleAnimator.setDuration(2500);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.start();
        }

    }

    /**
     * 停止头像旋转，缩放的动画效果
     */
    public void stopAnimations() {
        // The constructor creates both animators, so there is always an object to cancel here.
        rotateAnimator.cancel();
        scaleAnimator.cancel();
        // Only the rotating glow is hidden; the pulsing image keeps showing the default seat
        // image.
        rotateImage.setVisibility(GONE);
    }

    /**
     * 头像重置，如果保留头像，则动画重置
     */
    public void resetAvatar(boolean isRetainAvatarLocation) {
        // Returns every piece of seat state to what an empty seat shows: no highlight, no
        // description, no badges and the original label backgrounds.
        setAvatarSpeakStatus(false);
        if (bottomLayout.getVisibility() == VISIBLE) {
            // INVISIBLE keeps the strip's space in the layout, unlike the GONE set at
            // construction.
            bottomLayout.setVisibility(INVISIBLE);
        }
        avatarImage.setVisibility(GONE);
        extraDesText.setText("");
        extraDesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        muteIcon.setVisibility(GONE);
        outIcon.setVisibility(GONE);
        numberText.setBackgroundResource(numberBgRes);
        nameText.setBackgroundResource(nameBgRes);

        // Restoring the defaults undoes earlier setSpeakBgDrawableRes calls. The empty URL makes
        // setAvatarContent load an image even when the same URL comes back.
        speakBgRes = defaultSpeakBgRes;
        avatarUrl = "";
        // true returns the seat to its animated empty state. false leaves both the avatar and the
        // rotating glow hidden.
        if (isRetainAvatarLocation) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }
}

/*
 * Shows one PK player's card: avatar, name, win-streak badge, PK score and star level, plus
 * side-specific frame and matched backgrounds, a cycling "matching" dot text and pulsing
 * snowflakes. bindData is the entry point. It stores winStreakCount, which updateFrameBackground
 * and updateDividerMargin read afterwards, so those give stale results if called before bindData.
 * A uid of 0 starts an 800 ms dot loop on a Handler that keeps running until stopFlowerAnimations
 * removes the callback. Snowflake animators are kept as view tags so the same stop method can
 * cancel them and empty both layouts.
 */
package com.solrino.room.pk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.SpanUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

public class PkUserInfoView extends RCRelativeLayout {

    private ImageView avatarBgView;

    private AvatarImageView avatarView;
    private TextView repeatWinCountView;
    private TextView nameView;
    private TextView pkValueView;

    private ImageView matchedBgLeftView;
    private ImageView matchedBgRightView;

    private ImageView frameLeftView;
    private ImageView frameRightView;

    private RelativeLayout snowFlowerLeftLayout;
    private RelativeLayout snowFlowerRightLayout;

    private View topLineView;
    private StarLevelView starLevelView;
    private TextView dotView;

    /**
     * Each run calls updateDotText, which posts this runnable again, so the dot text keeps cycling
     * until the callback is removed.
     */
    private Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            updateDotText();
        }
    };
    /**
     * Always kept in 0..2 by updateDotText, selecting one, two or three dots.
     */
    private int dotIndex;
    /**
     * Written by bindData and read by the frame and divider methods to choose drawables and
     * margins.
     */
    private int winStreakCount;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that constructs
     * the view, and the dot updates run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Shows the text for the current dotIndex, advances the index with wrap-around (0→1→2→0), and
     * schedules the next step 800 ms later. One full cycle therefore takes 2.4 s.
     */
    private void updateDotText() {

        switch (dotIndex) {
            case 0:
                dotView.setText(R.string.pk_matching_dot);
                break;
            case 1:
                dotView.setText(R.string.pk_matching_dot_dot);
                break;
            case 2:
                dotView.setText(R.string.pk_matching_dot_dot_dot);
                break;
        }

        dotIndex++;
        if (dotIndex == 3) {
            dotIndex = 0;
        }
        // Removing before posting leaves at most one pending callback, even if this runs while
        // another post is still queued.
        handler.removeCallbacks(dotRunnable);
        handler.postDelayed(dotRunnable, 800);
    }

    public PkUserInfoView(Context context) {
        this(context, null);
    }

    public PkUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this view as its attached root, so the findViewById calls
        // below search this view's own children.
        View view = inflater.inflate(R.layout.view_pk_userinfo, this, true);
        avatarBgView = view.findViewById(R.id.iv_avatar_bg);
        repeatWinCountView = view.findViewById(R.id.tv_repeat_win_count);
        nameView = view.findViewById(R.id.tv_name);


        avatarView = view.findViewById(R.id.aiv_self);
        matchedBgLeftView = view.findViewById(R.id.iv_matched_bg_left);
        matchedBgRightView = view.findViewById(R.id.iv_matched_bg_right);
        frameLeftView = view.findViewById(R.id.iv_frame);
        frameRightView = view.findViewById(R.id.iv_frame_right);
        snowFlowerLeftLayout = view.findViewById(R.id.iv_snow_flower_left);
        snowFlowerRightLayout = view.findViewById(R.id.iv_snow_flower_right);
        pkValueView = view.findViewById(R.id.tv_pk_value);
        starLevelView = view.findViewById(R.id.view_pk_level);
        dotView = view.findViewById(R.id.tv_dot);
        topLineView = view.findViewById(R.id.view_top_line);
    }

    /**
     * 更新数据
     */
    public void bindData(DataPlayerPkInfo dataPlayerPkInfo, boolean isShowFrame, boolean isShowSnowFlower) {
        if (dataPlayerPkInfo == null) {
            return;
        }
        // The avatar URL is drawn into the large background image, sized from 231 and 208 dp
        // converted to pixels for the current screen density.
        ImageLoader.getInstance().displayImage(avatarBgView, dataPlayerPkInfo.getHeadPortraitUrl(), 0,
                DensityUtils.dip2px(
                        getContext(),
                        231)
                , DensityUtils.dip2px(
                        getContext(),
                        208));
         // Stored before the branches because the badge text, frame and divider methods all depend
         // on it.
         winStreakCount = dataPlayerPkInfo.getWinStreakCount();

        // A uid of 0 marks the slot as still matching. The badge is hidden, the dot loop starts,
        // and both the avatar and its background are reset to the default head image.
        if (dataPlayerPkInfo.getUid() == 0) {//正在匹配中
            repeatWinCountView.setVisibility(View.GONE);

            dotView.setVisibility(View.VISIBLE);
            // Clearing any queued callback before posting keeps a repeated bindData from starting
            // a second dot loop. post runs the first step on the Handler's next message turn.
            handler.removeCallbacks(dotRunnable);
            handler.post(dotRunnable);

            nameView.setText(R.string.live_pk_matching);
            avatarView.setImageResource(R.drawable.ke_register_default_head);

            avatarBgView.setImageResource(R.drawable.ke_register_default_head);
        } else {
            dotView.setVisibility(View.GONE);

            // The streak badge only appears for a nonzero win streak.
            repeatWinCountView.setVisibility(winStreakCount != 0 ? View.VISIBLE : View.GONE);

            // A DataLogin is built only to pass gender and avatar URL to avatarView.setData.
            DataLogin loginData = new DataLogin();
            loginData.setGender(dataPlayerPkInfo.getGender());
            loginData.setHeadPortraitUrl(dataPlayerPkInfo.getHeadPortraitUrl());
            nameView.setText(dataPlayerPkInfo.getNickname());
            avatarView.setData(loginData);
        }

        // Example: a streak of 5 shows "x5", while 150 shows the ninety_nine_plus string. The text
        // is also built in the matching case, where the badge is hidden.
        String winStreakCountStr = String.valueOf(winStreakCount);
        if (winStreakCount > 99) {
            winStreakCountStr = getContext().getString(R.string.ninety_nine_plus);
        }
        SpanUtils.with(repeatWinCountView)
                .append(getResources().getString(R.string.repeat_win_count))
                .appendSpace(DensityUtils.dip2px(getContext(), 2))
                .append("x" + winStreakCountStr).setFontSize(24, true)
                .setBold().create();
        // These run after winStreakCount is set, because updateFrameBackground picks its drawables
        // from that value.
        updateSnowFlowerVisibility(dataPlayerPkInfo.isSelf(), isShowSnowFlower);
        updateFrameBackground(dataPlayerPkInfo.isSelf(), isShowFrame);

        // The score is inserted into the pk_value format string with String.format.
        pkValueView.setText(String.format(getContext().getResources().getString(R.string.pk_value), dataPlayerPkInfo.getScore()));

        starLevelView.setLevelTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        starLevelView.setLevelNumTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        starLevelView.setLevelTextSize(15);
        // The white star drawable is passed in, so the level view uses it as the rating bar's
        // progress image on max levels.
        starLevelView.setLiveUserPkResp(dataPlayerPkInfo , getContext().getResources().getDrawable(R.drawable.kl_icon_live_pk_popup_star_white));
    }

    /**
     * 更新分割线
     */
    public void updateDividerMargin(boolean isSelf, boolean isShouldShowSnowFlower) {
        // The cast requires topLineView's parent to be a LinearLayout. Left margin is 20 dp for
        // self or snowflake cards and 23.5 dp otherwise. The right margin matches the left when
        // winStreakCount is 0 and is 6 dp otherwise, using the value stored by the last bindData.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLineView.getLayoutParams();
        if (isShouldShowSnowFlower || isSelf) {
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 20);
            if (winStreakCount == 0) {
                layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 20);
            } else {
                layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 6);
            }
        } else {
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 23.5f);
            if (winStreakCount == 0) {
                layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 23.5f);
            } else {
                layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 6);
            }
        }
        // The mutated params are set back so the view requests a new layout with the new margins.
        topLineView.setLayoutParams(layoutParams);
    }

    /**
     * 更新边框背景
     *
     * @param isSelf            是否是自己 ， 自己和别人区分颜色
     * @param isShouldShowFrame 是否应该显示边框
     */
    public void updateFrameBackground(boolean isSelf, boolean isShouldShowFrame) {
        //设置边框图片

        if (isShouldShowFrame) {
            // Four drawable pairs are chosen from the framed flag and whether a streak exists. The
            // right frame uses the plain line image in both unframed cases.
            if (winStreakCount == 0) {
                frameLeftView.setBackground(getContext().getResources().getDrawable(R.drawable.kl_icon_live_popup_pk_left_line_03));
                frameRightView.setBackground(getContext().getResources().getDrawable(R.drawable.kl_icon_live_popup_pk_right_line_02));

            } else {
                frameLeftView.setBackground(getContext().getResources().getDrawable(R.drawable.kl_icon_live_popup_pk_left_line_02));
                frameRightView.setBackground(getContext().getResources().getDrawable(R.drawable.kl_icon_live_popup_pk_right_line_01));
            }
        } else {
            if (winStreakCount == 0) {
                frameLeftView.setBackground(getContext().getResources().getDrawable(R.drawable.kl_icon_live_popup_pk_line));
                frameRightView.setBackground(getContext().getResources().getDrawable(R.drawable.kl_icon_live_popup_pk_line));
            } else {
                frameLeftView.setBackground(getContext().getResources().getDrawable(R.drawable.kl_icon_live_popup_pk_left_line_01));
                frameRightView.setBackground(getContext().getResources().getDrawable(R.drawable.kl_icon_live_popup_pk_line));
            }

        }

        // 对方是右边边框
        frameLeftView.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // Exactly one frame is visible: the left one for self and the right one for the opponent.
        frameRightView.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新名字和雪花的位置显示
     *
     * @param isSelf                  是否是自己 ， true 向左边动画
     * @param isShouldShowSnowFlowers 是都应该显示雪花
     */
    public void updateSnowFlowerVisibility(boolean isSelf, boolean isShouldShowSnowFlowers) {

        // The matched background follows the same side rule as the frames: left for self, right
        // for the other player.
        matchedBgLeftView.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        matchedBgRightView.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        // At most one snowflake layout is shown, on the player's side. The other side is hidden
        // but keeps its children.
        if (isShouldShowSnowFlowers) {
            if (isSelf) {
                snowFlowerLeftLayout.setVisibility(View.VISIBLE);
                snowFlowerRightLayout.setVisibility(View.GONE);
                addSnowFlowers(snowFlowerLeftLayout);
            } else {
                snowFlowerRightLayout.setVisibility(View.VISIBLE);
                snowFlowerLeftLayout.setVisibility(View.GONE);
                addSnowFlowers(snowFlowerRightLayout);
            }
        } else {
            snowFlowerLeftLayout.setVisibility(View.GONE);
            snowFlowerRightLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 添加雪花布局
     */
    private void addSnowFlowers(RelativeLayout snowFlowerLayout) {
        // Skipping populated layouts stops repeated bindData calls from stacking extra flowers and
        // running animators. Children are only removed by stopFlowerAnimations.
        if (snowFlowerLayout.getChildCount() > 0) {
            return;
        }
        // Three flowers start at 0, 1000 and 2000 ms within a 2000 ms cycle. Flowers 0 and 2 end
        // up in phase, and flower 1 runs half a cycle apart. The start delay only affects the
        // first start.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(layoutParams);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.snow_flower);
            imageView.setBackground(drawable);
            // Starting fully transparent keeps delayed flowers invisible until their animation
            // begins.
            imageView.setAlpha(0.f);
            snowFlowerLayout.addView(imageView);

            startFlowerAnimation(imageView, i * 1000);
        }
    }

    /**
     * 开始雪花动画
     */
    private void startFlowerAnimation(View imageView, int startDelay) {
        // Each 2000 ms cycle scales from 1 to 2.5 while alpha rises 0→1→0 with deceleration. All
        // three animators restart forever.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 2.5f);
        scaleXAnimator.setDuration(2000);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 2.5f);
        scaleYAnimator.setDuration(2000);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f, 0f);
        alphaAnimator.setDuration(2000);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());

        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setStartDelay(startDelay);
        // The set is kept on the view's tag because clearAnimation cannot stop it and the repeats
        // never end on their own.
        imageView.setTag(animatorSet);
        animatorSet.start();
    }

    /**
     * 停止匹配中的点动画和雪花动画
     */
    public void stopFlowerAnimations() {

        // Stops the matching dot loop. The dot text stays at its last value.
        if (handler != null && dotRunnable != null) {
            handler.removeCallbacks(dotRunnable);

        }

        // Each child's animator set is cancelled before the layout is emptied. An empty layout
        // lets addSnowFlowers build fresh flowers on the next call.
        if (snowFlowerLeftLayout.getChildCount() > 0) {
            for (int i = 0; i < snowFlowerLeftLayout.getChildCount(); i++) {
                // clearAnimation affects only view animations, so the AnimatorSets started in
                // startFlowerAnimation are cancelled through the view tag.
                View child = snowFlowerLeftLayout.getChildAt(i);
                child.clearAnimation();
                if (child.getTag() instanceof AnimatorSet) {
                    ((AnimatorSet) child.getTag()).cancel();
                }
            }
            snowFlowerLeftLayout.removeAllViews();
        }
        // Same teardown for the opponent-side layout.
        if (snowFlowerRightLayout.getChildCount() > 0) {
            for (int i = 0; i < snowFlowerRightLayout.getChildCount(); i++) {
                View child = snowFlowerRightLayout.getChildAt(i);
                child.clearAnimation();
                if (child.getTag() instanceof AnimatorSet) {
                    ((AnimatorSet) child.getTag()).cancel();
                }
            }
            snowFlowerRightLayout.removeAllViews();
        }
    }
}

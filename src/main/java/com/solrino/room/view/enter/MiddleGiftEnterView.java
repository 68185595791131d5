/*
 * Shows a mid-level gift banner from a BigGiftBannerBean. It binds the gift image and a message
 * whose sender and receiver names are highlighted, then lets the base class size and slide it.
 * Compared with the large banner, it adds a heart-beat view that starts with the background render
 * view when the slide begins and pauses when the slide ends. Its three rings turn once every 6
 * seconds instead of 5. Width follows the message length with a floor of 371 dp.
 */
package com.solrino.room.view.enter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.view.enter.part.HeartBeatView;

public class MiddleGiftEnterView extends BaseEnterView {

    private TextView messageView; //信息文本

    private ImageView giftImage; //礼物图片

    private ImageView circle1;//圆环
    private ImageView circle2;//圆环
    private ImageView circle3;//圆环

    private HeartBeatView heartBeatView;//心跳view

    private AnimatorSet animatorSet;

    private int cachedTextMargin;
    /**
     * Both caches treat 0 as "not yet computed" and are filled on first use.
     */
    private int cachedMinWidth;

    public MiddleGiftEnterView(Context context) {
        this(context, null);
    }

    public MiddleGiftEnterView(Context context, AttributeSet attrs) {
        // Chaining through this(...) ends in the three-argument constructor, so inflation happens
        // once, in the base class.
        this(context, attrs, -1);
    }

    public MiddleGiftEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        bgView = findViewById(R.id.view_bg);
        animRenderView = findViewById(R.id.view_anim_bg);
        heartBeatView = findViewById(R.id.view_heart);
        messageView = findViewById(R.id.tv_message);
        circle1 = findViewById(R.id.iv_circle_1);
        circle2 = findViewById(R.id.iv_circle_2);
        circle3 = findViewById(R.id.iv_circle_3);
        giftImage = findViewById(R.id.iv_image);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_middle_gift_enter;
    }

    @Override
    protected int getContentLength() {
        // Trimmed length of the bound message, used for both slide duration and width; 0 if no
        // text view was found.
        return messageView == null ? 0 : messageView.getText().toString().trim().length();
    }

    /**
     * 获得文本外边距
     *
     * @return 文本外边距
     */
    protected int getTextMargin() {
        if (cachedTextMargin <= 0) {
            // 80 dp that getViewComputeWidth adds to the per-character estimate.
            cachedTextMargin = ScreenUtils.dip2px(AppManager.getInstance().getContext(), 80f);
        }
        return cachedTextMargin;
    }

    @Override
    protected int getViewMinWidth() {
        if (cachedMinWidth <= 0) {
            cachedMinWidth = ScreenUtils.dip2px(AppManager.getInstance().getContext(), 371f);
        }
        return cachedMinWidth;
    }

    @Override
    protected int getViewComputeWidth() {
        if (messageView == null) {
            return 0;
        }
        // With a 42 px text size, 30 characters and an 80 dp margin at density 2.75 (220 px), this
        // gives 1260 + 220 = 1480 px. That exceeds the roughly 1020 px floor, so the computed
        // width is used.
        return (int) (messageView.getTextSize() * getContentLength() + getTextMargin());
    }

    @Override
    public void stopAnimation() {
        animRenderView.stopAnimation();
        // Runs from the base slide's end hook, including after a cancel, so the render view, heart
        // view and rings stop together.
        heartBeatView.pauseAnimation();
        animatorSet.cancel();
    }

    @Override
    protected void playEnterAnimation() {
        animRenderView.startAnimation();
        heartBeatView.startAnimation();

        // The set is built once and restarted on later plays, so ring animators are never
        // duplicated.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator circleAnimator = ObjectAnimator.ofFloat(circle1, "Rotation", 0f, 360f);
            ObjectAnimator circle2Animator = ObjectAnimator.ofFloat(circle2, "Rotation", 0f, -360f);
            ObjectAnimator circle3Animator = ObjectAnimator.ofFloat(circle3, "Rotation", 0f, 360f);
            circleAnimator.setInterpolator(new LinearInterpolator());
            circle2Animator.setInterpolator(new LinearInterpolator());
            circle3Animator.setInterpolator(new LinearInterpolator());
            // Endless repeats keep the rings turning until stopAnimation cancels the set.
            circleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            circle2Animator.setRepeatCount(ObjectAnimator.INFINITE);
            circle3Animator.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.playTogether(circleAnimator, circle2Animator, circle3Animator);
            // Applied to each child animator, so every ring completes one turn per 6 seconds.
            animatorSet.setDuration(6000);
        }

        animatorSet.start();
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof BigGiftBannerBean) {
            BigGiftBannerBean bean = (BigGiftBannerBean) data;
            // Shares the base class's cached 48 dp round configuration, with the avatar
            // placeholder set on it.
            ImageLoader.getInstance().loadImage(giftImage, bean.getGoodPic(), getImageConfig()
                    .setPlaceholder(R.drawable.pic_me_avatar));
            String senderNickname = bean.getSenderNickname();
            String receiverNickname = bean.getReceiverNickname();
            String contentText = String.format(AppManager.getInstance().getContext()
                            .getString(R.string.room_big_gift_banner_info),
                    senderNickname, receiverNickname, bean.getCount(), bean.getGoodName());
            SpannableString contentSpan = new SpannableString(contentText);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(AppManager.getInstance().getContext()
                    .getResources().getColor(R.color.color_FFDD6F));
            // A second span object is required because one span instance can be attached to a
            // Spannable only once.
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(AppManager.getInstance().getContext()
                    .getResources().getColor(R.color.color_FFDD6F));
            // The offsets assume the text begins with the sender nickname followed by one
            // character and then the receiver nickname. For "Lee" and "Mia", the spans cover 0–3
            // and 4–7.
            contentSpan.setSpan(foregroundColorSpan1, 0,
                    senderNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(foregroundColorSpan2, senderNickname.length() + 1,
                    senderNickname.length() + 1 + (receiverNickname).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            messageView.setText(contentSpan);
        } else {
            // Non-matching data leaves the old message displayed, and setData still resizes from
            // it.
            AppLog.logLiveCommon(tag, "data type error");

        }
    }
}

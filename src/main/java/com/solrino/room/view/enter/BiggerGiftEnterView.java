/*
 * Shows a large gift banner. bindData turns a BigGiftBannerBean into a gift image and a formatted
 * message with the sender and receiver names highlighted, and the base class then sizes and slides
 * the view. While the slide runs, playEnterAnimation starts the background render view and spins
 * three ring images, two clockwise and one the other way, in an endlessly repeating set.
 * stopAnimation stops both when the slide ends or is cancelled. Width grows with the message
 * length but never drops below 372 dp.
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

public class BiggerGiftEnterView extends BaseEnterView {

    private TextView messageView; //信息文本

    private ImageView giftImage; //礼物图片

    private ImageView circle1;//圆环
    private ImageView circle2;//圆环
    private ImageView circle3;//圆环

    private AnimatorSet animatorSet;

    /**
     * Both caches use 0 as "not yet computed" and are filled on first use from the application
     * context.
     */
    private int cachedTextMargin;
    private int cachedMinWidth;

    public BiggerGiftEnterView(Context context) {
        super(context);
    }

    public BiggerGiftEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BiggerGiftEnterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        bgView = findViewById(R.id.view_bg);
        animRenderView = findViewById(R.id.view_anim_bg);
        messageView = findViewById(R.id.tv_message);
        circle1 = findViewById(R.id.iv_circle_1);
        circle2 = findViewById(R.id.iv_circle_2);
        circle3 = findViewById(R.id.iv_circle_3);
        giftImage = findViewById(R.id.iv_image);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bigger_gift_enter;
    }

    @Override
    protected int getContentLength() {
        // Trimmed character count of the bound message. It feeds both the slide duration and the
        // width estimate, and is 0 if initViews found no text view.
        return messageView == null ? 0 : messageView.getText().toString().trim().length();
    }

    /**
     * 获得文本外边距
     *
     * @return 文本外边距
     */
    protected int getTextMargin() {
        if (cachedTextMargin <= 0) {
            // 80 dp that getViewComputeWidth adds on top of the text estimate.
            cachedTextMargin = ScreenUtils.dip2px(AppManager.getInstance().getContext(), 80f);
        }
        return cachedTextMargin;
    }

    @Override
    protected int getViewMinWidth() {
        if (cachedMinWidth <= 0) {
            cachedMinWidth = ScreenUtils.dip2px(AppManager.getInstance().getContext(), 372f);
        }
        return cachedMinWidth;
    }

    @Override
    protected int getViewComputeWidth() {
        if (messageView == null) {
            return 0;
        }
        // Treats each character as about one text size wide. With a 36 px text size, 20 characters
        // and an 80 dp margin at density 3 (240 px), the result is 720 + 240 = 960 px, which
        // updateLayoutWidth raises to the 372 dp floor if smaller.
        return (int) (messageView.getTextSize() * getContentLength() + getTextMargin());
    }

    @Override
    public void stopAnimation() {
        animRenderView.stopAnimation();
        animatorSet.cancel();
    }

    @Override
    protected void playEnterAnimation() {
        animRenderView.startAnimation();

        // The set is built on the first play and restarted on later ones, so ring animators are
        // never duplicated.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator circle1Animator = ObjectAnimator.ofFloat(circle1, "Rotation", 0f, 360f);
            ObjectAnimator circle2Animator = ObjectAnimator.ofFloat(circle2, "Rotation", 0f, -360f);
            ObjectAnimator circle3Animator = ObjectAnimator.ofFloat(circle3, "Rotation", 0f, 360f);
            // Infinite repeats keep the rings turning for the whole slide; only the cancel in
            // stopAnimation ends them.
            circle1Animator.setRepeatCount(ObjectAnimator.INFINITE);
            circle2Animator.setRepeatCount(ObjectAnimator.INFINITE);
            circle3Animator.setRepeatCount(ObjectAnimator.INFINITE);
            circle1Animator.setInterpolator(new LinearInterpolator());
            circle2Animator.setInterpolator(new LinearInterpolator());
            circle3Animator.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(circle1Animator, circle2Animator, circle3Animator);
            // Applied to every child, so each ring makes one full turn every 5 seconds.
            animatorSet.setDuration(5000);
        }

        animatorSet.start();
    }

    @Override
    public void bindData(Object data) {
        if (data instanceof BigGiftBannerBean) {
            BigGiftBannerBean bean = (BigGiftBannerBean) data;
            // getImageConfig returns the shared 48 dp round configuration, with the avatar
            // placeholder set on it.
            ImageLoader.getInstance().loadImage(giftImage, bean.getGoodPic(), getImageConfig()
                    .setPlaceholder(R.drawable.pic_me_avatar));

            String senderNickname = bean.getSenderNickname();
            String receiverNickname = bean.getReceiverNickname();
            String contentText = String.format(AppManager.getInstance().getContext()
                            .getString(R.string.room_big_gift_banner_info),
                    senderNickname, receiverNickname, bean.getCount(), bean.getGoodName());
            SpannableString contentSpan = new SpannableString(contentText);
            // Two span instances are needed because attaching the same span object again to a
            // Spannable moves it instead of adding a second highlight.
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(AppManager.getInstance().getContext()
                    .getResources().getColor(R.color.color_FFDD6F));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(AppManager.getInstance().getContext()
                    .getResources().getColor(R.color.color_FFDD6F));
            // The offsets assume the formatted text starts with the sender nickname, then one
            // character, then the receiver nickname. For sender "Ann" and receiver "Bo", the
            // highlights cover 0–3 and 4–6.
            contentSpan.setSpan(foregroundColorSpan1, 0,
                    senderNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSpan.setSpan(foregroundColorSpan2, senderNickname.length() + 1,
                    senderNickname.length() + 1 + (receiverNickname).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(contentSpan);
        } else {
            // Other types leave the previous text in place, and setData still recomputes the width
            // from that text.
            AppLog.logLiveCommon(tag, "data type error");
        }
    }
}

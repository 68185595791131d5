/*
 * Shows a one-line strip with a gift name and description, then plays a timed chain. The strip
 * slides in from the right while fading in, pauses, scrolls the description left if it overflows,
 * pauses again, then slides out left while fading out and hides. Each stage starts the next from
 * an animator end callback or a posted runnable. The three animator fields and the two runnables
 * are the shared state that stopAnimations clears. setGiftInfo is the entry point and restarts the
 * chain from the beginning each time.
 */
package com.solrino.base.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.library.utils.density.DensityUtils;

public class ReGiftScrollIntroduceView extends RelativeLayout {
    private LinearLayout giftContainer;
    private TextView giftName;
    private ReNoLimitWidthTextView giftDes;
    private AnimatorSet enterAnimator;
    private ObjectAnimator scrollAnimator;
    private AnimatorSet exitAnimator;
    private String className = getClass().getSimpleName();

    public ReGiftScrollIntroduceView(Context context) {
        this(context, null);
    }

    public ReGiftScrollIntroduceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReGiftScrollIntroduceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_regift_scroll_intro_view, this);
        giftContainer = (LinearLayout) view.findViewById(R.id.ll_gift_container);
        giftName = (TextView) view.findViewById(R.id.tv_gift_name);
        giftDes = (ReNoLimitWidthTextView) view.findViewById(R.id.tv_gift_des);
    }

    public void setGiftInfo(DataGoods mGoods) {
        // Stopping first keeps a chain left over from the previous gift from scrolling or hiding
        // the new one.
        stopAnimations();
        // A missing gift or an empty description hides the view and starts no animation.
        if (mGoods == null || TextUtils.isEmpty(mGoods.getGoodsDesc())) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        giftName.setText(mGoods.getName() + "：");
        giftDes.setText(mGoods.getGoodsDesc());
        // Clears any offset left by an earlier scroll, so the new text starts at its left edge.
        giftDes.setTranslationX(0);
        showAnimation();
    }

    private void showAnimation() {
        setVisibility(VISIBLE);
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        enterAnimator = new AnimatorSet();
        // Starts one screen width to the right and slides to its laid-out position over 1 s while
        // fading in.
        ObjectAnimator transIn = ObjectAnimator.ofFloat(giftContainer, "translationX", new float[]{screenWidth, 0});
        ObjectAnimator tranIn = ObjectAnimator.ofFloat(giftContainer, "alpha", new float[]{0, 1.0f});

        //播放进入动画
        enterAnimator.play(transIn).with(tranIn);
        enterAnimator.setDuration(1000);
        // When the entry ends, scrollRunnable is posted 1 s later, so the description stays still
        // for that long before any scrolling.
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //延迟1s后开启滚动动画
                postDelayed(scrollRunnable, 1000);
            }
        });
        enterAnimator.start();
    }


    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {

            int desWidth = giftDes.getMeasuredWidth();
            // The space left for the description is the screen width minus 40 dp and the name's
            // width. If the description fits, it is shown for 2 s and then hidden without
            // scrolling.
            int leftWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 40f)
                    - giftName.getMeasuredWidth();
            if (leftWidth >= desWidth) {
                postDelayed(hideRunnable, 2000);
                return;
            }
            //需要滚动的距离
            int allWidth = giftDes.getWidth() - leftWidth;
            // Scrolls left by exactly the overflow, so the end of the description lines up with
            // the available space; e.g. a 900 px description in 540 px of space moves 360 px.
            scrollAnimator = ObjectAnimator.ofFloat(giftDes, "translationX", new float[]{0, -1 * allWidth});
            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    postDelayed(hideRunnable, 1500);
                }
            });
            // Speed is fixed at 180 px per second, so 360 px takes 2000 ms; when the scroll ends,
            // the text stays for 1.5 s before the exit.
            scrollAnimator.setDuration((long) (allWidth * 1.0 / 180 * 1000));//按180px 1s速度滚动
            scrollAnimator.setInterpolator(new LinearInterpolator());
            scrollAnimator.start();
        }
    };


    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            exitAnimator = new AnimatorSet();
            //移出父容器 隐藏
            ObjectAnimator transOut = ObjectAnimator.ofFloat(giftContainer, "translationX", new float[]{0, -screenWidth});
            // Mirrors the entry: the strip slides one screen width to the left while fading out
            // over 1 s.
            ObjectAnimator tranOut = ObjectAnimator.ofFloat(giftContainer, "alpha", new float[]{1.0f, 0});
            exitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The view becomes GONE only when the exit ends; cancelling the exit also
                    // fires this end callback.
                    setVisibility(GONE);
                }
            });
            exitAnimator.play(transOut).with(tranOut);
            exitAnimator.setDuration(1000);
            exitAnimator.start();
        }
    };

    /**
     * Runnables are removed after the animators are cancelled. Cancelling fires onAnimationEnd,
     * which posts the next runnable, so one queued by a cancel is removed as well.
     */
    public void stopAnimations() {
        if (enterAnimator != null && enterAnimator.isRunning()) {
            enterAnimator.cancel();
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        if (exitAnimator != null && exitAnimator.isRunning()) {
            exitAnimator.cancel();
        }
        removeCallbacks(scrollRunnable);
        removeCallbacks(hideRunnable);
    }
}

/*
 * Shows a row of overlapping round user avatars sized to the width given through setSelfWidth.
 * When all users fit, each gets a view in the overlay. When they do not, moreView takes the last
 * slot and the avatars rotate. A Handler message fires after a random delay of 1 to 3 seconds, and
 * an animator slides the overlay by one step while firstView grows in and lastView shrinks out.
 * When the animation ends, views move through a circular queue made of the overlay, rotatingView
 * and hiddenViews. The loop runs only while the window is visible and stops once the users fit.
 */
package com.solrino.group.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.onlinechat.OverlayView;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class OnlineImagesView extends FrameLayout
        implements ValueAnimator.AnimatorUpdateListener, Handler.Callback {

    private OverlayView overlayView;
    /**
     * Avatar side length and overlap in pixels; each avatar after the first advances by itemSize -
     * itemOffset.
     */
    private int itemSize;
    private int itemOffset;
    /**
     * Width in pixels used to fit avatars. It starts at 0, which makes getMaxDisplayCount return
     * 0, so setSelfWidth has to be called before setData for any avatars to be added.
     */
    private int selfWidth;
    private ImageView firstView;
    private ImageView lastView;
    private View moreView;
    /**
     * The view of the user most recently pushed out of the overlay; lastView shows its avatar, and
     * on the next switch it joins the end of hiddenViews.
     */
    private View rotatingView;
    /**
     * Queue of avatar views not on screen; its head is the next one to enter the overlay, and
     * firstView previews it.
     */
    private List<View> hiddenViews = new ArrayList<>();
    private List<DataLogin> dataList;

    private static final int MESSAGE_SWITCH = 600;

    private Handler handler = new Handler(this);

    /**
     * Runs when a switch animation ends and rotates the queue. The overlay's first child is
     * removed and becomes rotatingView, the head of hiddenViews is added to the overlay, the old
     * rotatingView goes to the tail of hiddenViews, and the overlay's translation is reset to 0.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            View view = overlayView.getChildAt(0);
            overlayView.removeView(view);

            View view2 = hiddenViews.get(0);
            // Detached first because addView rejects a child that already has a parent.
            if (view2.getParent() != null) {
                ((ViewGroup) view2.getParent()).removeView(view2);
            }
            overlayView.addView(view2);
            overlayView.setTranslationX(0);

            if (rotatingView.getParent() != null) {
                ((ViewGroup) (rotatingView.getParent())).removeView(rotatingView);
            }

            hiddenViews.add(rotatingView);
            hiddenViews.remove(0);
            rotatingView = view;
            // Both preview views are reset to their start-of-animation state, showing the avatars
            // of the new queue head and the new rotatingView, found through each view's position
            // tag.
            loadAvatar(firstView, (Integer) (hiddenViews.get(0)).getTag());
            firstView.setScaleX(0);
            firstView.setScaleY(0);
            firstView.setAlpha(0);

            loadAvatar(lastView, (Integer) (rotatingView.getTag()));
            lastView.setScaleX(1);
            lastView.setScaleY(1);
            lastView.setAlpha(1);
            lastView.setTranslationX(0);
        }
    };

    public OnlineImagesView(@NonNull Context context) {
        this(context, null);
    }

    public OnlineImagesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineImagesView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.group_layout_online_view, this, true);
        overlayView = findViewById(R.id.online_view);
        itemSize = DensityUtils.dip2px(context, 32f);
        itemOffset = DensityUtils.dip2px(context, 6f);

        overlayView.setItemLength(itemSize);
        overlayView.setPressedWidth(itemOffset);
        overlayView.setReverse(true);
        overlayView.setAvatarColoring(true);
        moreView = findViewById(R.id.more_iv);
        firstView = findViewById(R.id.first_iv);
        lastView = findViewById(R.id.last_iv);
    }

    /**
     * 设置View的宽度
     */
    public void setSelfWidth(int selfWidth) {
        this.selfWidth = selfWidth;
    }

    public void setData(List<DataLogin> data) {
        this.dataList = data;
        refreshViews();
    }

    /**
     * A null or empty list hides the view; a display count of zero returns without changing
     * visibility or children.
     */
    private void refreshViews() {
        if (dataList == null || dataList.size() == 0) {
            setVisibility(GONE);
            return;
        }

        int maxCount = getMaxDisplayCount();
        if (maxCount == 0) {
            return;
        }
        setVisibility(VISIBLE);
        int userCount = dataList.size();
        if (hasOverflow()) {
            // One slot goes to moreView. Example: a width that fits 4 avatars with 6 users leaves
            // 3, so the overlay shows users 1 and 2, hiddenViews holds 3, 4 and 5, rotatingView is
            // user 0, firstView shows user 3 and lastView shows user 0.
            maxCount -= 1;
            layoutOverflow(userCount, maxCount);
            // The switch loop is scheduled only while the window is visible; otherwise
            // onWindowVisibilityChanged starts it later.
            if (getWindowVisibility() == VISIBLE) {
                handler.removeMessages(MESSAGE_SWITCH);
                handler.sendEmptyMessageDelayed(MESSAGE_SWITCH, getRandomTime());
            }
        } else {
            showAllAvatars(userCount);
        }
    }

    private int getMaxDisplayCount() {
        // Number of overlapping avatars that fit: one full avatar plus one per step. With itemSize
        // 96px and itemOffset 18px, a width of 400px gives (400 - 96) / 78 + 1 = 4.
        return (selfWidth - itemSize) / (itemSize - itemOffset) + 1;
    }

    private boolean hasOverflow() {
        return getMaxDisplayCount() > 0 && dataList != null
                && dataList.size() > getMaxDisplayCount();
    }

    private void showAllAvatars(int userCount) {
        moreView.setVisibility(GONE);
        lastView.setVisibility(GONE);
        firstView.setVisibility(GONE);
        overlayView.removeAllViews();

        for (int i = 0; i < userCount; i++) {
            overlayView.addView(createAvatarView(i));
        }
    }

    private void layoutOverflow(int userCount, int maxCount) {
        moreView.setVisibility(VISIBLE);
        lastView.setVisibility(VISIBLE);
        firstView.setVisibility(VISIBLE);

        FrameLayout.LayoutParams moreIvParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        // moreView is placed maxCount steps from the left edge and lastView one step before it.
        moreIvParams.leftMargin = (itemSize - itemOffset) * maxCount;
        moreView.setLayoutParams(moreIvParams);
        FrameLayout.LayoutParams lastIvParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        lastIvParams.leftMargin = (itemSize - itemOffset) * (maxCount - 1);
        lastView.setLayoutParams(lastIvParams);

        overlayView.removeAllViews();

        for (int i = 1; i < maxCount; i++) {
            overlayView.addView(createAvatarView(i));
        }
        hiddenViews.clear();
        for (int i = maxCount; i < userCount; i++) {
            hiddenViews.add(createAvatarView(i));
        }
        rotatingView = createAvatarView(0);
        loadAvatar(firstView, maxCount);
        loadAvatar(lastView, 0);
    }

    private void loadAvatar(ImageView imageView, int index) {
        int userCount = dataList.size();
        // Indexes outside the list are ignored. The gender background is applied only for indexes
        // above 0, so user 0 keeps whatever background the image view already has.
        if (index >= 0 && index < userCount) {
            if (index > 0) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(100);
                switch (dataList.get(index).getGender()) {
                    case 0:
                        gradientDrawable
                                .setColor(getResources().getColor(R.color.color_E9E8E8));
                        break;
                    case 1:
                        gradientDrawable
                                .setColor(getResources().getColor(R.color.color_7EA6FD));
                        break;
                    case 2:
                        gradientDrawable
                                .setColor(getResources().getColor(R.color.color_FF85A4));
                        break;
                    default:
                        gradientDrawable
                                .setColor(getResources().getColor(R.color.color_E9E8E8));
                        break;
                }
                imageView.setBackgroundDrawable(gradientDrawable);
            }
            ImageLoaderUtils
                    .loadAvatar(dataList.get(index).getHeadPortraitUrl(), imageView);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // As the overlay slides right by up to one step, firstView scales and fades in from 0 to
        // 1, while lastView scales and fades out and slides with the overlay.
        float translationX = (Float) animation.getAnimatedValue();
        overlayView.setTranslationX(translationX);
        float fraction = animation.getAnimatedFraction();
        firstView.setScaleX(fraction);
        firstView.setScaleY(fraction);
        firstView.setAlpha(fraction);

        lastView.setScaleX(1 - fraction);
        lastView.setScaleY(1 - fraction);
        lastView.setAlpha(1 - fraction);
        lastView.setTranslationX(translationX);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MESSAGE_SWITCH) {
            if (hasOverflow()) {
                // Each switch slides by exactly one avatar step and then schedules the next
                // switch; once the users no longer overflow, all pending messages are dropped and
                // the loop stops.
                ValueAnimator animator = ValueAnimator.ofFloat(0, itemSize - itemOffset);
                animator.setDuration(600);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(this);
                animator.addListener(animatorListener);
                animator.start();
                handler.sendEmptyMessageDelayed(MESSAGE_SWITCH, getRandomTime());
            } else {
                handler.removeCallbacksAndMessages(null);
            }
        }

        // Returning true marks every message as handled, including ones with other codes.
        return true;
    }

    private long getRandomTime() {
        // Yields 1000 ms up to just under 3000 ms, so the next switch always starts after the 600
        // ms animation has finished.
        return (long) (600 + (2.0 * Math.random() * 1000) + 400);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Old messages are cleared before scheduling so that only one switch loop runs; hiding
            // the window stops it.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MESSAGE_SWITCH, getRandomTime());
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds a round avatar of itemSize with a 2.5dp padding ring colored by gender code: 1 and 2
     * have their own colors, while 0 and any other value share one. The position tag is the index
     * in dataList that the rotation later reads back.
     */
    public View createAvatarView(int position) {
        DataLogin user = dataList.get(position);
        ImageView imageView = new ImageView(getContext());
        int padding = DensityUtils.dip2px(getContext(), 2.5F);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(100);
        switch (user.getGender()) {
            case 0:
                gradientDrawable
                        .setColor(getResources().getColor(R.color.color_E9E8E8));
                break;
            case 1:
                gradientDrawable
                        .setColor(getResources().getColor(R.color.color_7EA6FD));
                break;
            case 2:
                gradientDrawable
                        .setColor(getResources().getColor(R.color.color_FF85A4));
                break;
            default:
                gradientDrawable
                        .setColor(getResources().getColor(R.color.color_E9E8E8));
                break;
        }
        imageView.setBackgroundDrawable(gradientDrawable);
        imageView.setPadding(padding, padding, padding, padding);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemSize, itemSize);
        imageView.setLayoutParams(lp);
        ImageLoaderUtils
                .loadAvatarSized(user.getHeadPortraitUrl(), imageView, R.drawable.pic_me_avatar);
        imageView.setTag(position);
        return imageView;
    }
}

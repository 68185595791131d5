/*
 * Builds the bubble from an inflated layout and receives the callbacks of a GiftBubbleListener.
 * Each position update is passed on to three children. The mask view gets its right edge and cut
 * position, the light image is moved to follow the cut, and the particle view gets both values as
 * well. Alpha updates go only to the particle view. show makes the container and the particle view
 * visible, and stop pauses the particles.
 */
package com.solrino.room.view.gift;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.view.gift.particle.ParticleView;

/**
 * description: 隐藏版锦鲤礼物气泡框容器View
 */
public class HiddenGiftBubbleFrameLayout extends FrameLayout implements GiftBubbleListener {

    private Context context;
    private BigGiftMaskView maskView; //裁切区域的view
    private ImageView lightView; //跟随裁切移动的光效
    private ParticleView particleView;//粒子背景
    private Bitmap lightBitmap; //光效图片
    private int maxX;
    private int startX;
    private int spare;
    private ObjectAnimator animator;
    private int lightWidth;

    private final int bubbleSize = DensityUtils.dpToPx(getContext(), 40);
    private int offsetX = 0;
    private final int iconSize = DensityUtils.dpToPx(getContext(), 27);
    private final int lightOffset = DensityUtils.dpToPx(getContext(), 5);

    public HiddenGiftBubbleFrameLayout(Context context) {
        // This constructor does not inflate the layout, so every child field stays null and the
        // null checks below skip all work.
        super(context);
    }

    public HiddenGiftBubbleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiddenGiftBubbleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initSizes();
    }

    //初始化view
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.hidden_gift_bubble_layout, this);
        maskView = view.findViewById(R.id.mask_big_gift);
        lightView = view.findViewById(R.id.iv_hidden_gift_light);
        particleView = view.findViewById(R.id.gift_particle_view);
        // decodeBitmap can return null, and initSizes relies on that to leave the light sizes at
        // 0.
        lightBitmap = decodeBitmap(R.drawable.live_kl_bg_gift_double_light_inclined);
        lightView.setImageBitmap(lightBitmap);
    }

    private void initSizes() {
        if (lightBitmap == null) {
            return;
        }
        // A decoded width of 0 falls back to 37 dp, so the light's offset is never based on a zero
        // width.
        lightWidth = lightBitmap.getWidth() > 0 ? lightBitmap.getWidth() : DensityUtils.dpToPx(getContext(), 37);
        maxX = DensityUtils.dpToPx(getContext(), 232);
        startX = bubbleSize + DensityUtils.dpToPx(getContext(), 6);
    }

    private Bitmap decodeBitmap(int res) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void updatePosition(int currentX, int animatedX) {
        if (maskView != null) {
            maskView.setClip(currentX, animatedX);
        }

        if (lightView != null) {
            // The light's right edge sits lightOffset past the cut position. Example: with
            // animatedX at 100, lightOffset at 10 and lightWidth at 60, the translation is 50 and
            // the image spans 50 to 110.
            lightView.setTranslationX(animatedX + lightOffset - lightWidth);
        }

        if (particleView != null) {
            particleView.updatePosition(currentX, animatedX);
        }
    }

    @Override
    public void updateAlpha(float alpha, int animatedX) {
        if (particleView != null) {
            particleView.updateAlpha(alpha,animatedX);
        }
    }

    @Override
    public void show() {
        showView();
        if (particleView !=null)
            particleView.onShow();
    }

    @Override
    public void hide() {

    }

    @Override
    public void stop() {
        if (particleView != null) {
            particleView.pause();
        }
    }

    private void showView() {
        // The visibility check avoids setting VISIBLE again when the container is already shown.
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
        if (particleView != null) {
            particleView.setVisibility(VISIBLE);
        }
    }

}

/*
 * Entrance fireworks view built from six flow effects, two emitters and an optional glow outline.
 * The order of particles is fixed by initItems, and drawItems depends on that order: indices 0 to
 * 3 (fountain, center fountain, stream, bottom stream) are drawn clipped to a rounded band. Next
 * come items 0 and 1 (burst and leaf emitters) and then particles 4 and 5 (right and left
 * fountains), all unclipped. The arc glow is drawn last. onSizeChanged sizes every effect,
 * rebuilds the band centered vertically with height itemSize, and creates the glow only when
 * lowEndDevice is false.
 */
package com.solrino.room.view.enter.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.solrino.base.manage.FlymeUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.view.enter.part.fade.BurstEmitter;
import com.solrino.room.view.enter.part.fade.LeafEmitter;
import com.solrino.room.view.enter.part.flow.ArcGlowEffect;
import com.solrino.room.view.enter.part.flow.BaseEffect;
import com.solrino.room.view.enter.part.flow.BottomStreamEffect;
import com.solrino.room.view.enter.part.flow.CenterFountainEffect;
import com.solrino.room.view.enter.part.flow.FountainEffect;
import com.solrino.room.view.enter.part.flow.LeftFountainEffect;
import com.solrino.room.view.enter.part.flow.RightFountainEffect;
import com.solrino.room.view.enter.part.flow.StreamEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * 进场烟花特效：前四个效果裁剪在圆角区域内绘制，非 Flyme 设备额外绘制描边光效
 */
public class SpecialFireWorksView extends BaseAnimRenderView {

    /**
     * Passed to every flow effect and also returned by getFrameTime, so effect timing and the
     * frame rate use the same value.
     */
    public static final int FRAME_INTERVAL = 100;

    /**
     * The order is significant: drawItems draws fixed index ranges 0 to 3 and then 4 up to
     * particleCount.
     */
    private List<BaseEffect> particles;
    private final Path clipPath = new Path();

    /**
     * Holds the list size taken at the end of initItems; onSizeChanged and drawItems loop only up
     * to this count.
     */
    private int particleCount;

    private ArcGlowEffect centerRocket;

    /**
     * Set to true on Flyme; when true, centerRocket is never created and drawItems skips it.
     */
    private boolean lowEndDevice;

    public SpecialFireWorksView(Context context) {
        this(context, null);
    }

    public SpecialFireWorksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialFireWorksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lowEndDevice = FlymeUtils.isFlyme();
    }

    @Override
    protected void initItems() {
        // The list is created once and kept across calls.
        if (particles == null) {
            particles = new ArrayList<>();
        }

        // 获取黄 基础泉框架
        List<Bitmap> yellowBitmapList = getYellowBitmapList();
        FountainEffect fountainEffect = new FountainEffect(FRAME_INTERVAL, itemSize,getContext());
        CenterFountainEffect centerFountainEffect = new CenterFountainEffect(FRAME_INTERVAL, itemSize, getContext());
        fountainEffect.setBitmaps(yellowBitmapList);
        centerFountainEffect.setBitmaps(yellowBitmapList);

        particles.add(fountainEffect);
        particles.add(centerFountainEffect);

        // One list is shared by both stream effects.
        List<Bitmap> purpleBitmapList = getPurpleBitmapList();
        StreamEffect streamEffect = new StreamEffect(FRAME_INTERVAL, itemSize, getContext());
        BottomStreamEffect bottomStreamEffect = new BottomStreamEffect(FRAME_INTERVAL, itemSize, getContext());
        streamEffect.setBitmaps(purpleBitmapList);
        bottomStreamEffect.setBitmaps(purpleBitmapList);

        particles.add(streamEffect);
        particles.add(bottomStreamEffect);

        RightFountainEffect rightFountainEffect = new RightFountainEffect(FRAME_INTERVAL, itemSize, getContext());
        rightFountainEffect.setBitmaps(yellowBitmapList);

        particles.add(rightFountainEffect);

        LeftFountainEffect leftFountainEffect = new LeftFountainEffect(FRAME_INTERVAL, itemSize, getContext());
        leftFountainEffect.setBitmaps(yellowBitmapList);

        particles.add(leftFountainEffect);


        // 加载爆炸光晕的效果
        BurstEmitter burstEmitter = new BurstEmitter(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_big), 80, itemSize);
        LeafEmitter leafEmitter = new LeafEmitter(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_purple_boom), 80, itemSize);
        // It starts disabled, yet drawItems still calls its draw every frame.
        leafEmitter.setEnabled(false);

        items.add(burstEmitter);
        items.add(leafEmitter);

        // Yields 6 here, which covers the clipped range 0 to 3 and the unclipped range 4 to 5.
        particleCount = particles.size();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < particleCount; i++) {
            particles.get(i).setSize(w, h);
        }

        clipPath.reset();
        // Top of the band, which is centered vertically. For example, h=600 and itemSize=200 give
        // a band from 200 to 400. A radius of 100, half the band height, makes both ends fully
        // round.
        int i = (h - itemSize) / 2;
        int radius = itemSize / 2;
        clipPath.addRoundRect(0, i, w, i + itemSize, radius, radius, Path.Direction.CW);
        // Rebuilt on every size change using the new band top, so the outline follows the band.
        if (!lowEndDevice) {
            centerRocket = new ArcGlowEffect(FRAME_INTERVAL, itemSize, i);
            // 描边边宽为1
            centerRocket.strokeWidth = DensityUtils.dipToPx(getContext(), 1.0F);
            // Gets the band height itemSize rather than the view height h.
            centerRocket.onSizeChanged(w, itemSize);
        }
    }

    @Override
    protected void drawItems(Canvas canvas) {
        canvas.save();
        // Only the first four effects are clipped, so they show inside the rounded band and
        // nowhere else.
        canvas.clipPath(clipPath);
        for (int i = 0; i < 4; i++) {
            particles.get(i).draw(canvas);
        }
        // Restored before the emitters, so the emitters and the side fountains can draw outside
        // the band.
        canvas.restore();
        // Drawn between the clipped and unclipped effects, so the right and left fountains appear
        // on top of the burst and leaf.
        items.get(0).draw(canvas);
        items.get(1).draw(canvas);
        for (int i = 4; i < particleCount; i++) {
            particles.get(i).draw(canvas);
        }

        // Flyme 上不创建
        if (centerRocket != null) {
            centerRocket.draw(canvas);
        }
    }

    @Override
    protected int getFrameTime() {
        return FRAME_INTERVAL;
    }

    /**
     * Each call decodes eight resources into new Bitmap objects.
     */
    private List<Bitmap> getYellowBitmapList() {
        Context context = getContext();
        List<Bitmap> list = new ArrayList<>();
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_06));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_07));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_08));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_09));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_10));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_11));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_12));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_13));
        return list;
    }
    private List<Bitmap> getPurpleBitmapList() {
        Context context = getContext();
        List<Bitmap> list = new ArrayList<>();
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_01));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_02));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_03));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_04));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_05));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_06));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_07));
        list.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_08));
        return list;
    }

}

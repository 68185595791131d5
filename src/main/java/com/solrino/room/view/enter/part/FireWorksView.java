/*
 * Fireworks-style entrance band. Two fountain effects share the eight yellow bitmaps and two
 * stream effects share the eight bitmaps of the purple list; all four are kept in particles, not
 * the base items list, and are redrawn every 100 ms. On each size change the effects get the new
 * size and a pill-shaped clip band of height itemSize is rebuilt around the vertical centre;
 * unless lowPerformance is set, a new ArcGlowEffect is also made. drawItems paints the effects
 * inside the band and then draws the glow on top without the clip.
 */
package com.solrino.room.view.enter.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.solrino.base.manage.FlymeUtils;
import com.solrino.room.R;
import com.solrino.room.view.enter.part.flow.ArcGlowEffect;
import com.solrino.room.view.enter.part.flow.BaseEffect;
import com.solrino.room.view.enter.part.flow.BottomStreamEffect;
import com.solrino.room.view.enter.part.flow.CenterFountainEffect;
import com.solrino.room.view.enter.part.flow.FountainEffect;
import com.solrino.room.view.enter.part.flow.StreamEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * desc :   开播进入直播间特效view
 */
public class FireWorksView extends BaseAnimRenderView {
    /**
     * Frame delay in milliseconds returned by getFrameTime: about ten redraws per second, slower
     * than the base default of 30.
     */
    public static final int FRAME_TIME = 100;
    /**
     * Number of effects in particles. It is fixed at the end of initItems and used as the loop
     * bound for sizing and drawing.
     */
    private int groupCount;
    private final Path clipPath = new Path();
    private ArcGlowEffect glowEffect;
    /**
     * Set after the base constructor by a platform check. When it is true, no glow effect is ever
     * created, so drawItems draws only the clipped effects.
     */
    private boolean lowPerformance;

    private List<BaseEffect> particles;

    public FireWorksView(Context context) {
        this(context, null);
    }

    public FireWorksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireWorksView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        lowPerformance = FlymeUtils.isFlyme();
    }

    @Override
    protected void initItems() {
        // initItems is called from the base constructor, before this class's fields are
        // initialized, so the list is created here on demand. particles has no field initializer,
        // so the later initialization step does not overwrite it.
        if (particles == null) {
            particles = new ArrayList<>();
        }

        // The same list instance is passed to both fountain effects, so both draw from one set of
        // decoded images.
        List<Bitmap> yellowBitmapList = getYellowBitmapList();
        FountainEffect fountainEffect = new FountainEffect(100, itemSize, getContext());
        CenterFountainEffect centerFountainEffect = new CenterFountainEffect(100, itemSize, getContext());
        fountainEffect.setBitmaps(yellowBitmapList);
        centerFountainEffect.setBitmaps(yellowBitmapList);
        particles.add(fountainEffect);
        particles.add(centerFountainEffect);


        List<Bitmap> purpleBitmapList = getPurpleBitmapList();
        StreamEffect streamEffect = new StreamEffect(100, itemSize, getContext());
        BottomStreamEffect bottomStreamEffect = new BottomStreamEffect(100, itemSize, getContext());
        streamEffect.setBitmaps(purpleBitmapList);
        bottomStreamEffect.setBitmaps(purpleBitmapList);
        particles.add(streamEffect);
        particles.add(bottomStreamEffect);

        // Because the effects live in particles rather than items, the base class's size
        // propagation and its resetAll in startAnimation never reach them; the setSize loop in
        // onSizeChanged does the sizing instead.
        groupCount = particles.size();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        for (int i = 0; i < groupCount; i++) {
            particles.get(i).setSize(w, h);
        }

        clipPath.reset();
        // Centres a band of height itemSize vertically. With h = 120 and itemSize = 100, yOff =
        // 10, so the band spans y 10 to 110, and a corner radius of 50 turns both ends into
        // semicircles.
        int yOff = (h - itemSize) / 2;
        int r = itemSize / 2;
        clipPath.addRoundRect(0, yOff, w, itemSize + yOff, r, r, Path.Direction.CW);
        // A new glow effect replaces the previous one on every size change. It is given the band's
        // height and vertical offset so that it lines up with the clip.
        if (!lowPerformance) {
            glowEffect = new ArcGlowEffect(100, itemSize, yOff);
            glowEffect.onSizeChanged(w, itemSize);
        }
    }


    @Override
    protected void drawItems(Canvas canvas) {
        // save and restore limit the clip to the effects, which is why the glow drawn after
        // restore can extend outside the band.
        canvas.save();
        canvas.clipPath(clipPath);
        for (int i = 0; i < groupCount; i++) {
            particles.get(i).draw(canvas);
        }
        canvas.restore();
        if (glowEffect != null) {
            glowEffect.draw(canvas);
        }
    }

    @Override
    protected int getFrameTime() {
        return FRAME_TIME;
    }


    /**
     * Decodes eight drawables on every call; the list order is the order in which the effects
     * receive the bitmaps.
     */
    private List<Bitmap> getYellowBitmapList() {
        Context context = getContext();
        List<Bitmap> yellowBitmapList = new ArrayList<>();
        yellowBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_06));
        yellowBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_07));
        yellowBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_08));
        yellowBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_09));
        yellowBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_10));
        yellowBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_11));
        yellowBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_12));
        yellowBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_yellow_13));
        return yellowBitmapList;
    }

    private List<Bitmap> getPurpleBitmapList() {
        Context context = getContext();
        List<Bitmap> purpleBitmapList = new ArrayList<>();
        purpleBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_01));
        purpleBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_02));
        purpleBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_03));
        purpleBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_04));
        purpleBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_05));
        purpleBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_06));
        purpleBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_07));
        purpleBitmapList.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.live_icon_enter_red_08));
        return purpleBitmapList;
    }
}

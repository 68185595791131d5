/*
 * A RelativeLayout that stacks three full-size views taken from an EffectPlayer (background
 * texture, foreground texture, particle view) and forwards playback, data and listener calls to
 * that player. It adds a suspend/restore cycle: suspend releases the player and marks the view
 * paused, after which playFrame only preloads and remembers the requested frame. restore clears
 * the player, unpauses and replays the remembered frame through showEffectsAt. hide and show set
 * the same visibility on the view and on each of its children.
 */
package com.solrino.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataSetEffectItem;

import java.util.ArrayList;

/**
 * 特效展示View
 *
 */
public class UXinAnimationView extends RelativeLayout {
    private static final String logTag = UXinAnimationView.class.getSimpleName();
    private EffectPlayer animationManager;
    private boolean paused = false;
    /**
     * -1 means no frame is waiting; otherwise it holds the frame from the latest playFrame call
     * made while paused, so frames 10 then 25 while suspended leave 25 to replay.
     */
    private int pendingFrame = -1;

    public UXinAnimationView(Context context) {
        super(context);
        init(context);
    }

    public UXinAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UXinAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        animationManager = new EffectPlayer(context);
        addAnimationViews(context);
    }

    private void addAnimationViews(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Children added later draw above earlier ones, so the particle view ends up on top and
        // the background texture at the bottom; all three share the same params object.
        addView(animationManager.getBackgroundTexture(), params);
        addView(animationManager.getForegroundTexture(), params);
        addView(animationManager.getParticleView(), params);
    }

    public void setLottiePath(String path){
        animationManager.setBasePath(path);
    }

    public void playEffect(DataSetEffectItem data) {
        animationManager.playItem(data);
    }

    public void stop() {
        animationManager.pause();
    }

    public void start() {
        animationManager.resume();
    }

    public void restart() {
        animationManager.start();
    }

    public void playFrame(int lastSentenceFrame) {
        if (paused) { // while suspended, remember the frame to replay on restore
            this.pendingFrame = lastSentenceFrame;
            animationManager.preloadEffectsAt(lastSentenceFrame);
        } else {
            animationManager.showEffectsAt(lastSentenceFrame);
        }
    }

    public void setAnimationChangedListener(AnimationChangedListener listener) {
        animationManager.setEffectListener(listener);
    }

    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        animationManager.setSurfaceTextureListener(listener);
    }

    public void setData(ArrayList<DataSetEffectItem> effects) {
        animationManager.setEffectItems(effects);
    }

    public void setResourcePath(String resourcePath) {
        animationManager.setResourcePath(resourcePath);
    }

    /**
     * Unlike playFrame, this calls the player directly and does not check the paused state.
     */
    public void setFrame(int frame) {
        animationManager.playEffectsAt(frame);
    }

    public void hideAnimations() {
        animationManager.reset();
    }

    public void suspend() {
        animationManager.release();
        paused = true;
    }

    public void restore() {
        animationManager.clear();
        // The flag is cleared before the replay so playFrame takes the showEffectsAt branch
        // instead of storing the frame again.
        paused = false;
        if (pendingFrame != -1) {
            playFrame(pendingFrame);
            // Reset after the replay so a later restore without a new paused playFrame call
            // replays nothing.
            pendingFrame = -1;
        }
    }

    public void hide() {
        setVisibility(GONE);
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    public void show() {
        // Every child becomes visible, including one a caller had hidden on its own.
        setVisibility(VISIBLE);
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }
}

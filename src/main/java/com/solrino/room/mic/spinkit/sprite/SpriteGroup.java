/*
 * Composite sprite whose children come from the subclass's createChildren during construction. The
 * children get this group as their Drawable.Callback, so their invalidations go up through the
 * group. Color, bounds, start and stop are passed to every child, while the group itself draws
 * nothing and has no animator of its own, so isRunning depends on the children.
 */
package com.solrino.room.mic.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 由多个图元组成的加载动画，子图元各自带动画、共用颜色.
 */
public abstract class SpriteGroup extends Sprite {

    private final Sprite[] sprites;
    private int color;

    public SpriteGroup() {
        // createChildren runs from this constructor before the subclass's own field initializers,
        // so it can only use state that does not depend on them.
        sprites = createChildren();
        initCallBack();
        onChildrenCreated(sprites);
    }

    public abstract Sprite[] createChildren();

    private void initCallBack() {
        if (sprites != null) {
            for (Sprite sprite : sprites) {
                sprite.setCallback(this);
            }
        }
    }

    public void onChildrenCreated(Sprite... sprites) {
    }

    public int getChildCount() {
        return sprites == null ? 0 : sprites.length;
    }

    public Sprite getChildAt(int index) {
        return sprites == null ? null : sprites[index];
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setColor(color);
        }
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw applies the group's scale and restores the canvas before the children draw,
        // so each child uses only its own scale and bounds.
        super.draw(canvas);
        drawChild(canvas);
    }

    public void drawChild(Canvas canvas) {
        if (sprites != null) {
            for (Sprite sprite : sprites) {
                int count = canvas.save();
                sprite.draw(canvas);
                canvas.restoreToCount(count);
            }
        }
    }

    @Override
    protected void drawSelf(Canvas canvas) {
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        for (Sprite sprite : sprites) {
            sprite.setBounds(bounds);
        }
    }

    @Override
    public void start() {
        super.start();
        for (Sprite sprite : sprites) {
            sprite.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (Sprite sprite : sprites) {
            sprite.stop();
        }
    }

    @Override
    public boolean isRunning() {
        for (Sprite sprite : sprites) {
            if (sprite.isRunning()) {
                return true;
            }
        }
        return super.isRunning();
    }

    @Override
    public ValueAnimator createAnimation() {
        // There is no group-level animator, so Sprite.start and Sprite.stop have no effect on the
        // group itself.
        return null;
    }
}

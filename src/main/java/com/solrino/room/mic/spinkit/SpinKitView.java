/*
 * ProgressBar that runs in indeterminate mode with a Sprite as its drawable. It starts the
 * sprite's animation when the sprite is set while the view is visible, and again when the window
 * regains focus.
 */
package com.solrino.room.mic.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.solrino.room.mic.spinkit.sprite.Sprite;
import com.solrino.room.mic.spinkit.style.ThreeBounceGroup;

/**
 * 显示Sprite加载动画的进度条，默认为三点跳动.
 */
public class SpinKitView extends ProgressBar {

    private int color = 0xffffffff;
    private Sprite sprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setIndeterminateDrawable(new ThreeBounceGroup());
    }

    /**
     * A sprite whose color is 0 takes the view's color 0xffffffff. Calling onSizeChanged with the
     * current size gives the new drawable its bounds without waiting for the next layout.
     */
    public void setIndeterminateDrawable(Sprite d) {
        super.setIndeterminateDrawable(d);
        this.sprite = d;
        if (sprite.getColor() == 0) {
            sprite.setColor(color);
        }
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        if (getVisibility() == VISIBLE) {
            sprite.start();
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        // Routes Sprite instances to the overload above so they get color, bounds and start, while
        // other drawables go straight to ProgressBar.
        if (d instanceof Sprite) {
            setIndeterminateDrawable((Sprite) d);
        } else {
            super.setIndeterminateDrawable(d);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who) {
        super.unscheduleDrawable(who);
        if (who instanceof Sprite) {
            ((Sprite) who).stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && sprite != null && getVisibility() == VISIBLE) {
            sprite.start();
        }
    }
}

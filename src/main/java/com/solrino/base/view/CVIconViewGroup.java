/*
 * Inflates a single icon and plays its frame animation only while the view is attached to a
 * window. On attach it reads the icon's drawable as an AnimationDrawable and starts it if it is
 * not already running. On detach it stops the animation and drops the reference, so the next
 * attach reads the current drawable again.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.R;

/**
 * @discript 实现功能：CV标签的小喇叭控件
 */

public class CVIconViewGroup extends FrameLayout {

    private ImageView icon;

    private AnimationDrawable animation;


    public CVIconViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVIconViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateIcon(context);

    }


    private void inflateIcon(Context context) {

        // attachToRoot true places the layout inside this FrameLayout, and the icon is looked up
        // from it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voice_cv_icon, this, true);
        icon = (ImageView) view.findViewById(R.id.iv_voice_cv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The drawable is re-read on every attach, so an image changed while detached is picked
        // up. A null drawable skips starting.
        animation = (AnimationDrawable) icon.getDrawable();
        if (animation == null) {
            return;
        }
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null) {
            if (animation.isRunning()) {
                animation.stop();
            }
            // Clearing the field means a detached view holds no animation until it is attached
            // again.
            animation = null;
        }
    }

}

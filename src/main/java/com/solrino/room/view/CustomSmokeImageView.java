/*
 * On each draw, reads the current frame index of the assigned AnimationDrawable and reports it to
 * a listener as first, last or intermediate out of a fixed 17 frames. Callbacks follow redraws
 * rather than frame changes, so one frame can be reported more than once.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * 绘制时通过反射读取AnimationDrawable当前帧，并回调帧监听
 */

public class CustomSmokeImageView extends ImageView {
    /**
     * Must be assigned before the view draws, since the frame index is read from this instance.
     */
    public AnimationDrawable animationDrawable;

    private final int totalFrames = 17;
    private Field frameField;
    private OnFrameAnimationListener frameListener;

    public CustomSmokeImageView(Context context) {
        super(context);
    }

    public CustomSmokeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSmokeImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            frameField = AnimationDrawable.class.getDeclaredField("mCurFrame");
            frameField.setAccessible(true);
            int frame = frameField.getInt(animationDrawable);
            if (frameListener != null) {
                // Frame 0 goes to onFirstFrame and frame 16 to onLastFrame; any other index goes
                // to onFrameChanged with a total of 17.
                if (frame == 0) {
                    frameListener.onFirstFrame();
                } else if(frame == totalFrames-1){
                    frameListener.onLastFrame();
                }else {
                    frameListener.onFrameChanged(frame, totalFrames);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setOnFrameAnimationListener(OnFrameAnimationListener listener) {
        this.frameListener = listener;
    }

    public interface OnFrameAnimationListener {

        public void onFirstFrame();

        public void onFrameChanged(int index, int total);

        public void onLastFrame();
    }
}

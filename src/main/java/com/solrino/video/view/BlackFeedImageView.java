/*
 * Image view whose measurement follows a quarter-turn rotation.
 */
package com.solrino.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BlackFeedImageView extends AppCompatImageView {
    private static final String TAG = "BlackFeedImageView";

    public BlackFeedImageView(Context context) {
        super(context);
    }

    public BlackFeedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackFeedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = widthMeasureSpec;
        int h = heightMeasureSpec;
        // At a rotation of exactly 90 degrees the width and height specs are swapped before
        // measuring, so the view is sized for its turned content. Any other rotation, 270
        // included, measures normally.
        if (getRotation()==90.0f){
            w=heightMeasureSpec;
            h=widthMeasureSpec;
        }
        super.onMeasure(w, h);
    }
    
}

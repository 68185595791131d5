/*
 * Seek bar that consumes every touch without passing it to the parent's handling, so the user
 * cannot drag or tap it and progress changes only from code. It also offers a helper that decodes
 * a resource bitmap scaled to a given width and height.
 */
package com.solrino.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class TNoDragSeekBar extends AppCompatSeekBar {

    public TNoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitmapDrawable loadScaledDrawable(Context context, int resId, int width, int height){
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),resId),width, height, true);
        BitmapDrawable d = new BitmapDrawable(bitmap);
        // When the bitmap carries no density, the drawable takes the display's density as its
        // target.
        if(d.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            d.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return d;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}

/*
 * A rating bar that repeats one star bitmap across its width and sizes its measured width to one
 * star image per star. setProgressDrawable records the width of the first bitmap drawable it
 * receives, setNumStars records the star count, and onMeasure multiplies the two. Both must
 * therefore be set before layout for the computed width to apply.
 */
package com.solrino.room.pk.view;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class PkRatingBar extends RatingBar {

    int starWidth ;

    private int maxStars;

    public PkRatingBar(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public PkRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void setProgressDrawable(Drawable d) {
        if (d instanceof BitmapDrawable) {
            // Works on a new drawable built from the given one's constant state and this view's
            // resources, and it is this new instance that gets the tile modes and is passed to
            // super.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d.getConstantState().newDrawable(getResources());
            // REPEAT on X repeats the star image across the filled width, while CLAMP on Y extends
            // the edge pixels vertically instead of repeating the image.
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            // Only the first positive width is kept, so later drawables with other sizes do not
            // change the star width.
            if(starWidth <= 0 ){
                starWidth = bitmapDrawable.getIntrinsicWidth() ;
            }
            super.setProgressDrawable(bitmapDrawable);
        } else {
            super.setProgressDrawable(d);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no bitmap drawable set, starWidth stays 0 and the width from super is kept.
        // Example: a 20 px star with 5 stars requests 100 px, which resolveSizeAndState then fits
        // to the width spec.
        if(starWidth > 0 ){
            int measureWidth = starWidth * maxStars ;
            setMeasuredDimension(resolveSizeAndState(measureWidth, widthMeasureSpec, 0), getMeasuredHeight());
        }

    }

    @Override
    public void setNumStars(int numStars) {
        super.setNumStars(numStars);
        // Cached because onMeasure needs the star count to compute the width.
        this.maxStars = numStars ;
    }
}

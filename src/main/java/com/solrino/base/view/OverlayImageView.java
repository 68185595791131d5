/*
 * An ImageView that darkens its drawable while pressed, using a translucent black SRC_ATOP color
 * filter, and removes the filter on release.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OverlayImageView extends ImageView {

    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // With no drawable set, pressed state changes have no visual effect.
        if (getDrawable() != null) {
            if (pressed) {
                // Alpha 0x44 is 68/255, about 27% black, and SRC_ATOP tints only the drawable's
                // non-transparent pixels.
                getDrawable().setColorFilter(0x44000000, PorterDuff.Mode.SRC_ATOP);
                invalidate();
            } else {
                getDrawable().clearColorFilter();
                invalidate();
            }
        }
    }

}

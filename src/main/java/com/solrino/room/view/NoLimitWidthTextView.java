/*
 * Measures itself as if given no constraints: super.onMeasure(0, 0) passes UNSPECIFIED specs, so
 * the view takes its text's natural width and height whatever size the parent offers.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NoLimitWidthTextView extends AppCompatTextView {

    public NoLimitWidthTextView(Context context) {
        super(context);
    }

    public NoLimitWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoLimitWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(0, 0);
    }

}

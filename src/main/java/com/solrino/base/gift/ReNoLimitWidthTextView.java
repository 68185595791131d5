/*
 * A text view that measures itself at the full width of its text, ignoring the width its parent
 * offers.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ReNoLimitWidthTextView extends AppCompatTextView {
    public ReNoLimitWidthTextView(Context context) {
        super(context);
    }

    public ReNoLimitWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReNoLimitWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing 0 for both specs means UNSPECIFIED, so the text is neither wrapped nor clipped
        // to the parent. ReGiftScrollIntroduceView reads this measured width to decide how far to
        // scroll.
        super.onMeasure(0, 0);
    }

}

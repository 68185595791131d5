/*
 * A TextView that always reports itself as focused and selected, so a marquee-ellipsized line
 * keeps scrolling without the view ever taking real focus or being selected by a caller.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    
    public MarqueeTextView(Context context) {
        super(context);
    }
    
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * Both overrides ignore the real state, so any logic that reads isFocused or isSelected on
     * this view always sees true.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
    
    @Override
    public boolean isSelected() {
        return true;
    }
}

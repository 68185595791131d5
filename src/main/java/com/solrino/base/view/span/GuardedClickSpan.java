package com.solrino.base.view.span;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Forwards the click only when the widget's tag is {@code false}; otherwise resets the tag to {@code false}.
 */
public class GuardedClickSpan extends ClickableSpan{
    
    private final View.OnClickListener clickListener;
    public GuardedClickSpan(final View.OnClickListener clickListener) {
            this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
    	
			Object objTag = widget.getTag();
			
			// Fires only when the tag was explicitly set to false; a null tag or true only resets
			// it to false, so the next click goes through.
			if(objTag != null && (Boolean)objTag == false)
			{
		    this.clickListener.onClick(widget);
			}else
			{
				widget.setTag(false);
			}

    }
}

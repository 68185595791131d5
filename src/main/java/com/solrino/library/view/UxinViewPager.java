/*
 * ViewPager whose swiping can be switched off. While disabled it neither intercepts nor handles
 * touch events, so swipes do not change the page.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class UxinViewPager extends ViewPager {

	private boolean scrollEnabled = true;

	public UxinViewPager(Context context) {
		super(context);
	}

	public UxinViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setEnableScroll(boolean enable){
		this.scrollEnabled = enable;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the events with the child views instead of taking them for
		// paging.
		if (!scrollEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollEnabled) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}

/*
 * Horizontal scroller that reports each scroll position change and the end of each touch gesture
 * to a single listener, and removes fling momentum by always flinging at zero velocity.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 监听左右滑动事件的ScrollView
 */

public class UxMusicHorizontalScrollView extends HorizontalScrollView {

	/**
	 * A null listener means no callbacks are made; each setScrollViewListener call replaces the
	 * previous listener.
	 */
	private ScrollViewListener listener = null;

	public UxMusicHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UxMusicHorizontalScrollView(Context context) {
		super(context);
	}

	public UxMusicHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.listener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass runs first, so the scroll state is already updated when the listener is
		// called.
		super.onScrollChanged(x, y, oldx, oldy);
		if (listener != null) {
			listener.onScrollChanged3(this, x, y, oldx, oldy);
		}
	}

	public static interface ScrollViewListener {

		void onTouchUp();

		void onScrollChanged3(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A cancelled gesture also counts as a touch up, and the event still reaches the
		// superclass afterwards.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (listener != null) {
				listener.onTouchUp();
			}
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * 重写停止滚动，这里为了避免惯性导致滚动
	 */
	@Override
	public void fling(int velocityX) {
		// The real velocity is replaced with 0, so scrolling stops when the finger lifts.
		super.fling(0);
	}

}

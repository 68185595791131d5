package com.solrino.base.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages vertically (the room list slides up and down). Scrolling can be switched
 * off (setScanScroll), moving on to another item can be blocked (setCanScrollItem), and the drag
 * distance is reported to the slide callback: positive when the finger moves up (forward).
 */
public class VerticalViewPager extends ViewPager {

    private boolean scanScroll = true;
    private boolean canScrollItem = true;
    private boolean notConnectedCanScroll = true;
    private SlideDirectionCallBack slideDirectionCallBack;
    private float downY;

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * The pages are always laid out vertically; a given transformer runs after that.
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer, int pageLayerType) {
        final PageTransformer vertical = new VerticalPageTransformer();
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                vertical.transformPage(page, position);
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
            }
        }, pageLayerType);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    public void setCanScrollItem(boolean canScrollItem) {
        this.canScrollItem = canScrollItem;
    }

    /**
     * Whether the list may be slid while the network is not connected.
     */
    public void setNotConnectedCanScroll(boolean notConnectedCanScroll) {
        this.notConnectedCanScroll = notConnectedCanScroll;
    }

    public void setSlideDirectionCallBack(SlideDirectionCallBack callBack) {
        this.slideDirectionCallBack = callBack;
    }

    private boolean isNetworkConnected() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private boolean scrollAllowed() {
        return scanScroll && canScrollItem && (notConnectedCanScroll || isNetworkConnected());
    }

    /**
     * Swaps x and y so the horizontal pager logic works on vertical drags.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    private void reportSlide(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && slideDirectionCallBack != null) {
            slideDirectionCallBack.onSlide(downY - ev.getY());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        reportSlide(ev);
        if (!scrollAllowed()) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        reportSlide(ev);
        if (!scrollAllowed()) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    public interface SlideDirectionCallBack {
        void onSlide(float slideOffset);
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}

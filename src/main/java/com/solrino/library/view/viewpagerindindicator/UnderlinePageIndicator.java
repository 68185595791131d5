/*
 * Draws one filled bar whose width is the content width divided by the adapter's page count. It
 * registers itself as the pager's page-change listener and stores the current page and fractional
 * offset from onPageScrolled; onDraw turns them into the bar's left edge. Every callback is also
 * forwarded to an optional second listener, so callers who need page events set it here.
 */
package com.solrino.library.view.viewpagerindindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 页面下方的下划线指示器：线宽为 1/页数，随 ViewPager 滑动平移
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Page at the bar's left edge; together with positionOffset (0 to 1) it gives the bar position
     * in page units.
     */
    private int currentPage;
    private float positionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFFF8383"));
    }

    public void setViewPager(ViewPager pager) {
        // Same pager: return early so this listener is not added twice.
        if (viewPager == pager) {
            return;
        }
        // Detach from the old pager so it stops moving this bar.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // Example: 300px of content and 3 pages give 100px per page; page 1 at offset 0.5 puts
        // left at 150.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While a scroll is in progress, onPageScrolled keeps position and offset current, so a
        // selection moves the bar here only when the offset is 0.
        if (positionOffset == 0) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}

package com.solrino.base.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager inside a bottom sheet: the sheet looks for its scrolling child among the pager's
 * children, so the current page is reported as the first child. Swiping can be switched off.
 */
public class BottomSheetViewPager extends ViewPager {

    private boolean mIsScrollable = true;

    public BottomSheetViewPager(Context context) {
        super(context);
    }

    public BottomSheetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsScrollable(boolean scrollable) {
        this.mIsScrollable = scrollable;
    }

    @Override
    public View getChildAt(int index) {
        if (index == 0) {
            View current = findCurrentView();
            if (current != null) {
                return current;
            }
        }
        return super.getChildAt(index);
    }

    private View findCurrentView() {
        int current = getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            View child = super.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.isDecor && getAdapter() != null) {
                try {
                    java.lang.reflect.Field position = LayoutParams.class.getDeclaredField("position");
                    position.setAccessible(true);
                    if (position.getInt(lp) == current) {
                        return child;
                    }
                } catch (Exception ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsScrollable && super.onTouchEvent(ev);
    }
}

/*
 * Stand-in for SwipeToLoadLayout's SwipeRefreshHeaderLayout (repackaged fork "swipetoloadlayout",
 * which no registry serves): the base of refresh headers, with empty trigger callbacks;
 * d() = the pull distance that triggers a refresh (the header height by default).
 */
package swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshHeaderLayout extends FrameLayout implements SwipeRefreshTrigger, d_2 {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int d() {
        return getMeasuredHeight();
    }

    @Override
    public void l_() {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int offset, boolean isComplete, boolean automatic) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void e() {
    }
}

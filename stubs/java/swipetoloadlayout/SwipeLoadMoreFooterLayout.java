/*
 * Stand-in for SwipeToLoadLayout's SwipeLoadMoreFooterLayout (repackaged fork "swipetoloadlayout",
 * which no registry serves): the base of load-more footers, with empty trigger callbacks.
 */
package swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLoadMoreFooterLayout extends FrameLayout implements c_2, d_2 {

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void d() {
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

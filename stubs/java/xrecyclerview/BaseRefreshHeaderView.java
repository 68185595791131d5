/*
 * Stand-in for the fork's refresh header base view (xrecyclerview.BaseRefreshHeaderView;
 * repackaged XRecyclerView fork, which no registry serves): a LinearLayout whose visible height
 * follows the pull; XRecyclerView shows it as its first row.
 */
package xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseRefreshHeaderView extends LinearLayout {

    public BaseRefreshHeaderView(Context context) {
        super(context);
    }

    public BaseRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setArrowImageView(int resId);

    public abstract void setProgressStyle(int style);

    public abstract void setState(int state);

    public abstract int getState();

    public abstract void setVisibleHeight(int height);

    public abstract int getVisibleHeight();
}

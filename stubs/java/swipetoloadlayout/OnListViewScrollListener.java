/*
 * Stand-in for the fork's list scroll listener (swipetoloadlayout.OnListViewScrollListener): the
 * scroll events of a ListView target, passed on by SwipeToLoadLayout.
 * (Aspsine SwipeToLoadLayout, repackaged fork "swipetoloadlayout", which no registry serves.)
 */
package swipetoloadlayout;

import android.widget.AbsListView;

public interface OnListViewScrollListener extends AbsListView.OnScrollListener {
}

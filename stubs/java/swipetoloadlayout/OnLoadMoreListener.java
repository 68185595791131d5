/*
 * Stand-in for SwipeToLoadLayout's OnLoadMoreListener (real-named form).
 * (Aspsine SwipeToLoadLayout, repackaged fork "swipetoloadlayout", which no registry serves.)
 */
package swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}

/*
 * Stand-in for the fork's real-named refresh header interface (xrecyclerview.IRefreshHeader;
 * repackaged XRecyclerView fork, which no registry serves): onPull = onMove, onRelease =
 * releaseAction (true = start a refresh), onRefresh = refreshComplete.
 */
package xrecyclerview;

public interface IRefreshHeader {
    void onPull(float delta);

    boolean onRelease();

    void onRefresh();
}

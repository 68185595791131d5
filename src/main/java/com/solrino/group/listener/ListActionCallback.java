/*
 * Four notifications about feed items: changed, liked, added and switched. Each takes the
 * PageActionListener first, then positional ints, longs and strings. Only onFeedItemChanged takes
 * a boxed Integer, which may be null.
 */
package com.solrino.group.listener;

public interface ListActionCallback {
    void onFeedItemChanged(PageActionListener actionListener, int page, int position, int action, int resId, int any1, long any2, Integer message);

    void onFeedItemLiked(PageActionListener actionListener, int groupId, int id, int pos, long any1, long any2, int isLiked);

    void onFeedItemAdded(PageActionListener actionListener, int id1, int id2, long groupId, int pos, int pageId, String any1, int resId, int any2);

    void onFeedItemSwitched(PageActionListener actionListener, String page, int position, long any1, int pageId, int eventType);
}

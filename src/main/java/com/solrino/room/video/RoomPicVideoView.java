/*
 * Callbacks that report show-status changes and finished reorderings to the screen.
 */
package com.solrino.room.video;

import com.solrino.base.BaseView;

public interface RoomPicVideoView extends BaseView {

    void showShowStatus(boolean checked, boolean notify);

    void showSortResult(int fromIndex, int toIndex);
}

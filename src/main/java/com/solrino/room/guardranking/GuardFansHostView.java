/*
 * View contract for a fans host screen: it shows host data with its rules, toggles the
 * invisible-mode control, scrolls every list to the top and reports the room uid.
 */
package com.solrino.room.guardranking;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansHostWithRule;

public interface GuardFansHostView extends BaseView {

    public void updateInvisibleMode(boolean shouldShow, boolean isHidden);


    public void showFansHostInfo(DataFansHostWithRule data);

    public void scrollAllToTop();

    long getRoomUid();
}

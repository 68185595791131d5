/*
 * Callback contract for taps on an entrance item or on a common-message banner.
 */
package com.solrino.room.view.enter;

import com.solrino.room.bean.DataCommonMsgBean;

/**
 * 进场/横幅条目的点击回调.
 */
public interface EnterClickListener {

    void onEnterClick(Object data);

    void onCommonMsgClick(DataCommonMsgBean commonMsg);
}

/*
 * The contract the check-in presenter uses to deliver results, plus the page id and alive check it
 * reads before each call.
 */
package com.solrino.group.groupdetail.signin;

import com.solrino.base.bean.data.DataSignEverydayInfo;

public interface SignEverydayView {
    void onSignInfo(DataSignEverydayInfo response);

    void onSignResult(boolean ret, String hint);

    String getPageId();

    boolean isAlive();
}

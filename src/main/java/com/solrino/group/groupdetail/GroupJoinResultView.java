/*
 * View contract for showing a join result with a loading flag and message.
 */
package com.solrino.group.groupdetail;

import com.solrino.base.BaseView;

public interface GroupJoinResultView extends BaseView {

    void showJoinResult(boolean showLoading, String message);
}

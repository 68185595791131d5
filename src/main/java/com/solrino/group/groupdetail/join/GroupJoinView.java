/*
 * The callback GroupJoinPresenter uses to tell its screen that a join completed.
 */
package com.solrino.group.groupdetail.join;

import com.solrino.base.BaseView;

public interface GroupJoinView extends BaseView {
    void onJoinSuccess();
}

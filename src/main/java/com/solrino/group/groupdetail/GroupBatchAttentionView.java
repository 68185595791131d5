package com.solrino.group.groupdetail;

import com.solrino.base.BaseView;

/**
 * View of the batch follow page: told whether following the chosen users succeeded.
 */
public interface GroupBatchAttentionView extends BaseView {

    void showJoinResult(boolean success, String useIdList);
}

/*
 * Callback that tells the screen whether a group edit request succeeded.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.BaseView;

/**
 * 描述：显示修改群返回实体是否修改成功
 */
public interface GroupModifyView extends BaseView {
    void onModifyResult(boolean result);
}

/*
 * Callbacks for the theme-colour screen: one delivers the classifications to show, the other
 * reports whether saving the chosen colour succeeded.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.BaseView;
import com.solrino.base.bean.unitydata.UGCClassificationResp;

import java.util.List;

/**
 * 描述：群主题色相关
 */
public interface GroupColorView extends BaseView {
    void showClassifications(List<UGCClassificationResp> classifications);

    void onModifyResult(boolean result);
}

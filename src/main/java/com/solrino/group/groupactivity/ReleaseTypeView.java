/*
 * UI callback that receives release types to display, plus RefreshView behaviour.
 */
package com.solrino.group.groupactivity;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.RefreshView;

import java.util.List;

public interface ReleaseTypeView extends RefreshView {

    void showReleaseTypes(List<DataPartyInfo.ReleaseType> types);
}

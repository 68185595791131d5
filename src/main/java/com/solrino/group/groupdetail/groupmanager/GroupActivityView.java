/*
 * View contract for the party picker: it receives the parties to list and whether the submitted
 * change succeeded, and gets refresh behaviour from RefreshView.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

public interface GroupActivityView extends RefreshView {

    void showActivities(List<DataPartyInfo> list);

    void onSubmitResult(boolean result);
}

package com.solrino.group.groupactivity;

import com.solrino.base.RefreshView;
import com.solrino.group.network.data.DataGroupPartyManage;

/**
 * View that gets the result of a party manage operation.
 */
public interface PartyManageView extends RefreshView {

    void onManageResult(DataGroupPartyManage response, int operation);

    /**
     * Reloads the list from its first page.
     */
    void refresh();
}

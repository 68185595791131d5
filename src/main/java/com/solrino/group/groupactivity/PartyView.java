/*
 * Party feed UI callbacks: party details, header paging after a move, and the deleted-party state.
 */
package com.solrino.group.groupactivity;

import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.dynamic.DynamicView;

public interface PartyView extends DynamicView {

    void showPartyInfo(DataPartyInfo info);

    void loadMore();

    void showPartyDeleted();
}

/*
 * Screen callbacks that PartyListPresenter uses beyond RefreshView: party info with its game list,
 * one page of ads with its index, and clearing on error.
 */
package com.solrino.live.ippage.party;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataParty;

import java.util.List;

public interface PartyListUi extends RefreshView {

    void showPartyInfo(DataParty dataParty);

    void showAdvs(List<DataAdv> advs,int pageIndex);

    void showError();
}

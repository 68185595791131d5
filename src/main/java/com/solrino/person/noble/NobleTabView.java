package com.solrino.person.noble;

import com.solrino.base.BaseView;
import com.solrino.person.network.data.DataNobleTabs;

/**
 * View for the noble tabs page: receives the tab data and is told when the renew request
 * completes.
 */
public interface NobleTabView extends BaseView {
    void showNobleTabs(DataNobleTabs data);

    void onRenewCompleted();
}

/*
 * View contract that receives fetched tier details, or null when the request failed.
 */
package com.solrino.person.noble;

import com.solrino.base.BaseView;
import com.solrino.person.network.data.DataNobleOpenedInfo;

interface NobleOpenedInfoView extends BaseView {
    void showOpenedInfo(DataNobleOpenedInfo data);
}

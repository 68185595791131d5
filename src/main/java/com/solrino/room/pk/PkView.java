/*
 * Callbacks a PK view receives for start, end, refresh and two timeout cases.
 */
package com.solrino.room.pk;

import com.solrino.base.BaseView;

public interface PkView extends BaseView {

    void onPkEnd();

    void onPkStart();

    void onPkTimeout();

    void onPkRefresh();

    void onPkTimeoutAlt();
}

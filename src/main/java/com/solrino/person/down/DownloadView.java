package com.solrino.person.down;

import com.solrino.base.BaseView;

/**
 * View of the download list.
 */
public interface DownloadView extends BaseView {

    void loadData();

    void setEmptyVisible(boolean visible);
}

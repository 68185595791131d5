package com.solrino.person.down;

import com.solrino.base.network.download.DownOptBean;

/**
 * Listener of a list's select mode (downloads, history): told about each row the user taps.
 */
public interface DownloadItem {

    void onItemSelected(long id, DownOptBean downOptBean);
}

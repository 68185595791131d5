/*
 * Reports per-position item events: a change to an enabled flag, or selecting or removing a
 * DataHomeVideoContent at that position.
 */
package com.solrino.video.player;

import com.solrino.base.bean.data.DataHomeVideoContent;

public interface PlayerEventListener {
    void onItemStateChanged(int position, boolean enabled);
    void onItemSelected(int position, DataHomeVideoContent video);
    void onItemRemoved(int position, DataHomeVideoContent video);
}

/*
 * Start, pause, resume and end report a position with its DataAdv; skip and close pass nothing, so
 * implementers needing the ad must remember it.
 */
package com.solrino.video.player;

import com.solrino.base.bean.data.DataAdv;

/*广告播放回调接口*/
public interface AdvPlayerListener {
    void onAdvStart(int position, DataAdv data);
    void onAdvPause(int position, DataAdv data);
    void onAdvResume(int position, DataAdv data);
    void onAdvEnd(int position, DataAdv data);
    void onAdvSkipped();
    void onAdvClosed();
}

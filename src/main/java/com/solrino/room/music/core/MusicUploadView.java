/*
 * Lets the upload presenter close the upload page once a song is saved.
 */
package com.solrino.room.music.core;

import com.solrino.base.BaseView;

public interface MusicUploadView extends BaseView{

    /**
     * 上传结束，关闭上传选择界面
     */
    void closeUploadPage();
}

/*
 * View contract the upload presenter calls once the server records the music.
 */
package com.solrino.talker.music.core;

import com.solrino.base.BaseView;

public interface MusicUploadView extends BaseView {

    void finishUpload();

}

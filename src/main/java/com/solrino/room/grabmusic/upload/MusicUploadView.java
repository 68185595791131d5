/*
 * Upload screen contract: BaseView plus the success dialog the presenter triggers.
 */
package com.solrino.room.grabmusic.upload;

import com.solrino.base.BaseView;

public interface MusicUploadView extends BaseView {

    void showUploadSuccessDialog();
}

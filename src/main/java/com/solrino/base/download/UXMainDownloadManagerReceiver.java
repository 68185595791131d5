/*
 * Reports completions like its parent but skips the media scan and MediaChangeEvent.
 */
package com.solrino.base.download;

public class UXMainDownloadManagerReceiver extends UXDownloadManagerReceiver {
    //  如果下载的文件是不希望在相册显示的，该方法返回false
    @Override
    protected boolean shouldNotifyComplete() {
        return false;
    }
}

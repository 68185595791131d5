package com.solrino.base.manage.upload;

import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;

/**
 * Callbacks for one picture or video upload: start, item ready, failure, or progress.
 */
public interface PicVideoUploadListener {
	void onItemReady(DataRoomPicAndVideoInfo infoResp);
	void onFail();
	void onProgress(int progress);

	/** 开始上传 */
	default void onUploadStart() {
	}

}

/*
 * Holds the MediaStore query that LocalVideoScanner runs, namely the columns to read, a filter on
 * duration and size, and a newest-first order, along with callback methods for local videos and
 * topic content.
 */
package com.solrino.base.cache.scan;

import android.provider.MediaStore;

import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.bean.data.DataVideoTopicContent;

public interface VideoScanContract {

	String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA,MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH,MediaStore.Video.Media.HEIGHT,MediaStore.Video.Media.MIME_TYPE,MediaStore.Video.Media.MINI_THUMB_MAGIC,MediaStore.Video.Media.DATE_MODIFIED};
	String DURATION_SELECTION=MediaStore.Video.Media.DURATION + ">? AND " + MediaStore.Video.Media.DURATION + "<? AND " + MediaStore.Video.Media.SIZE + "<?";
	String DATE_ORDER=MediaStore.Video.Media.DATE_MODIFIED+ " DESC";
	/**
	 * Bound in order to the three placeholders in DURATION_SELECTION: longer than 1000 ms, shorter
	 * than 300000 ms (5 minutes), and smaller than 104857600 bytes (100 MiB).
	 */
	String[] SELECTION_ARGS = {String.valueOf(1000),String.valueOf(300000),String.valueOf(1024*1024*100)};

	void onLocalVideo(DataLocalVideoInfo video);

	void onVideoUpdated(DataLocalVideoInfo video);

	void onTopicContent(DataVideoTopicContent videoTopicContent);
}

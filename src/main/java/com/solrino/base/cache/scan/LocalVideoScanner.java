/*
 * Reads video rows from the MediaStore on a background thread, keeps those whose file exists, and
 * saves the batch in DataCache under PrefsLocalVideoInfo, where loadCachedVideos reads it back.
 * One ScanTask is built in the constructor and run by startScan; the list it finds is published
 * once to the main thread, appended to the videos field and passed to the ScanListener. maxCount
 * is read during the scan, so set it before startScan.
 */
package com.solrino.base.cache.scan;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.cache.DataCache;
import com.solrino.base.log.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoScanner{

	private ScanListener listener;
	private String logTag="MediaScanner";
	private List<DataLocalVideoInfo> videos= new ArrayList<>();
	/**
	 * 0 means no limit; any other value caps how many cursor rows are examined, not how many
	 * videos are kept.
	 */
	private int maxCount=0;

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	private class ScanTask extends AsyncTask<Void,ArrayList<DataLocalVideoInfo>, Void> {

		private final ContentResolver resolver;

		public ScanTask(Context ctx) {
			resolver= ctx.getContentResolver();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * AsyncTask calls this on the main thread, so the listener is called there too.
		 */
		@Override
		protected void onProgressUpdate(ArrayList<DataLocalVideoInfo>[] values) {
			publishVideos(values);
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			finishScan(aVoid);
		}
		@Override
		protected Void doInBackground(Void... params) {
			return scanVideos(params);
		}

		protected void finishScan(Void aVoid){
			super.onPostExecute(aVoid);
		}

		protected Void scanVideos(Void... params) {
			Cursor query;
			try {
				query= resolver.query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						VideoScanContract.PROJECTION,
						VideoScanContract.DURATION_SELECTION,
						VideoScanContract.SELECTION_ARGS,
						VideoScanContract.DATE_ORDER);
			} catch (Exception e) {
				// 查询媒体库失败时放弃扫描
				AppLog.logLiveCommon(logTag,"查询异常："+e);
				// Returns before publishing or saving, so neither the listener nor the cache is
				// touched.
				return null;
			}
			int videoCount;
			// A null cursor counts as zero rows; the empty list is still published and saved.
			if (query == null) {
				videoCount = 0;
			} else {
				videoCount = query.getCount();
			}
			AppLog.logLiveCommon(logTag,"查询视频数量："+videoCount);
			if (maxCount!=0&&videoCount>maxCount){
				videoCount=maxCount;
			}
			ArrayList<DataLocalVideoInfo> part = new ArrayList<>();
			DataLocalVideoInfo video = null;
			// Each pass consumes one cursor row, because the inner loop stops as soon as video is
			// non-null, valid or not; with maxCount 50, 60 rows and 5 bad paths among the first
			// 50, the result holds 45 videos.
			for (int i=0; i < videoCount; i++) {
				if (isCancelled()) {
					return null;
				}
				if (query != null) {
					while (null == video && query.moveToNext() ) {
						video = new DataLocalVideoInfo();
						String path = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
						// 无效路径不加入结果，但仍占用本次循环
						if (TextUtils.isEmpty(path)||!new File(path).exists()) {
							continue;
						}
						video.setPath(path);
						video.setId(query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)));
						video.setDuration(query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
						// SIZE is read as an int; DURATION_SELECTION keeps sizes below 100 MiB,
						// which fits.
						video.setSize(query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)));
						video.setMimeType(query.getString(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE)));
						video.setWidth(query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH)));
						video.setHeight(query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT)));
						video.setThumbId(query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC)));
						part.add(video);
					}
				}
				if (null != video) {
					video=null;
				}
			}
			AppLog.logLiveCommon(logTag,"视频缓存数量："+part.size());
			// The whole list goes out in one progress update, which AsyncTask delivers to
			// publishVideos on the main thread.
			publishProgress(part);
			DataCache.saveBaseDataList("PrefsLocalVideoInfo",part);
			if (null != query) {
				query.close();
			}
			return null;
		}

		protected void publishVideos(ArrayList<DataLocalVideoInfo>... values) {
			// Only the first argument is used, the single list sent by scanVideos.
			if (values[0]!=null){
				videos.addAll(values[0]);
				if (listener!= null) {
					listener.onVideosLoaded(values[0]);
				}
			}
			super.onProgressUpdate(values);

		}
	}

	ScanTask scanTask;

	public LocalVideoScanner(Context context) {
		scanTask =new ScanTask(context);
	}

	public void startScan(){
		// An AsyncTask runs only once, so a second startScan on the same scanner throws
		// IllegalStateException.
		scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public List<DataLocalVideoInfo> loadCachedVideos(){
		// Returns whatever the last completed scan saved, or null when nothing is cached; both
		// branches return the same value.
		ArrayList<DataLocalVideoInfo> videos = DataCache.getCachedList("PrefsLocalVideoInfo", new TypeToken<ArrayList<DataLocalVideoInfo>>() {}.getType());
		if (videos!=null){
			return videos;
		}else{
			return null;
		}
	}

	public interface ScanListener {
		void onVideosLoaded(List<DataLocalVideoInfo> videos);
	}
	public void setListener(ScanListener listener) {
		this.listener = listener;
	}
}

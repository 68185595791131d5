/*
 * Compresses image files on a four-thread pool and reports when every queued file is done.
 * compressImage records each path once, queues it and runs ImageCompressor off the caller's
 * thread. Each result is posted back to the handler's thread, stored in compressResults and
 * removed from compressQueue. checkComplete re-checks every 500 ms until the queue is empty, then
 * calls the callback. getCompressResults later maps original paths to their compressed files.
 */
package com.solrino.base.manage.upload;

import android.os.Handler;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.utils.ImageCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片压缩管理类
 *
 */

public class ImageCompressManager {
	private static final String TAG = "ImageCompressManager";

	/**
	 * Both resultList and compressResults are cleared when resultList holds more than this many
	 * paths. At 301 entries the next new path empties both and then becomes the only entry.
	 */
	private static final int MAX_CACHE_SIZE = 300;
	private ExecutorService executor = Executors.newFixedThreadPool(4);

	/**
	 * resultList holds every submitted path and is used to skip repeats. compressResults maps an
	 * original path to its compressed path, and compressQueue holds the paths still being
	 * compressed.
	 */
	private ArrayList<String> resultList;
	private LinkedHashMap<String, String> compressResults;
	private ArrayList<String> compressQueue;

	private CompressCallback callback;

	public void setCallback(CompressCallback callback) {
		this.callback = callback;
	}

	private static ImageCompressManager instance;

	private ImageCompressManager() {
		resultList = new ArrayList<String>();
		compressQueue = new ArrayList();
		compressResults = new LinkedHashMap();
	}

	public static ImageCompressManager getInstance() {
		if (instance == null) {
			instance = new ImageCompressManager();
		}
		return instance;
	}

	/**
	 * Example: if a and b are already in resultList, nothing is queued, so the closing
	 * checkComplete finds an empty queue and calls onComplete at once.
	 */
	public synchronized void compressImages(ArrayList<String> images) {
		if (images == null) {
			return;
		}
		for (int i = 0; i < images.size(); i++) {
			compressImage(images.get(i));
		}

		checkComplete();
	}

	public void onCompressFinished(String imgPath, String compressPath) {
		final String path = imgPath;
		final String result = compressPath;
		// Posting moves the map and queue updates from the pool thread to the handler's thread. A
		// null result is stored as null, which getCompressResults skips. An empty path is not
		// stored but is still removed from the queue.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(path)) {
					compressResults.put(path, result);
				}
				compressQueue.remove(path);
				checkComplete();
			}
		});

	}

	public synchronized void compressImage(String path) {
		// A path already in resultList is ignored entirely, even if its earlier compression
		// returned no file.
		if (!resultList.contains(path)) {
			if (resultList.size() > MAX_CACHE_SIZE) {
				resultList.clear();
				compressResults.clear();
			}
			resultList.add(path);
			AppLog.logLiveCommon(TAG, "isOssUploadComplete  add " + path);

			compressQueue.add(path);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// Runs on one of the four pool threads; when compression returns null,
					// onCompressFinished is called with a null result so the path leaves the queue.
					final File file = ImageCompressor.compressImage(path);
					if (file != null) {
						String compressPath = file.getAbsolutePath();
						AppLog.logLiveCommon(TAG, "isOssUploadComplete  compress ok " + path);
						onCompressFinished(path, compressPath);
					} else {
						onCompressFinished(path, null);
					}
				}
			});


		}
	}

	private Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			checkComplete();
		}
	};

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the instance, so that
	 * thread runs the posted results and the delayed checks.
	 */
	private Handler handler = new Handler();
	private void scheduleCheck() {
		// Removing first keeps at most one pending check.
		handler.removeCallbacks(checkRunnable);
		handler.postDelayed(checkRunnable, 500);
	}

	/**
	 * Only forgets the path in resultList, so a later compressImage for it compresses again; its
	 * entry in compressResults is kept.
	 */
	public synchronized void removeResult(String result) {
		if (resultList.contains(result)) {
			resultList.remove(result);
			AppLog.logLiveCommon(TAG, "isOssUploadComplete  remove " + result);

		}
	}

	/**
	 * Polls until the queue is empty, then drops any pending check and calls onComplete.
	 */
	public synchronized boolean checkComplete() {
		AppLog.logLiveCommon(TAG, "isOssUploadComplete  compressThreadQueue  size  resultList.size()" + resultList.size() + " compressList.size() " + compressResults.size() + " compressThreadQueue.size()  " + compressQueue.size());
		if (compressQueue.size() > 0) {
			scheduleCheck();
			return false;
		} else {
			AppLog.logLiveCommon(TAG, "isOssUploadComplete  checkCompressComplete  ok");
			handler.removeCallbacks(checkRunnable);
			if (callback != null) {
				callback.onComplete();
			}
			return true;
		}
	}

	public ArrayList<String> getCompressResults(ArrayList<String> images) {
		AppLog.logLiveCommon(TAG, "isOssUploadComplete  getCompressResult");
		// Null or empty input gives null rather than an empty list. The output follows the input
		// order and leaves out paths with no compressed file.
		if (images == null || images.size() < 1) {
			return null;
		}
		ArrayList<String> results = new ArrayList<>();
		for (int i = 0; i < images.size(); i++) {
			String imgPath = images.get(i);
			String compressPath = compressResults.get(imgPath);
			if (!TextUtils.isEmpty(compressPath)) {
				results.add(compressPath);
			}
		}
		AppLog.logLiveCommon(TAG, "isOssUploadComplete  getCompressResult " + results);

		return results;
	}

	public interface CompressCallback {
		void onComplete();
	}

}

package com.solrino.lock;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

/**
 * Supplies room data, players and reporting to the lock screen. It is created by reflection from
 * the activity's intent extra, so implementations need a public no-arg constructor.
 */
public interface LockScreenProvider {

	interface ProviderListener {

		void onRoomInfo(String roomName, String nickName, String pic, int num);

		void setCurrentIndex(int currentIndex);

		/**
		 * eventType 6 plays video and 4 plays audio. The activity ignores any other value.
		 */
		void onPlayerEvent(int eventType, String mVideoUrl);

		/**
		 * 播放错误
		 */
		void onError(int what, int extra);

		/**
		 * 播放开始
		 */
		void onPlayStart();


		/**
		 * 停止播放
		 * @return
		 */
		int onStop();

		void onRoomChanged();

		void onNotice(String msg);

	}

	void handleBroadcast(Context context, Intent intent);

	void setListener(ProviderListener listener);

	/**
	 * 通知播放状态
	 */
	void notifyPlaying(boolean playing);

	/**
	 * 上报点击
	 * @param event
	 */
	void reportClick(String event);

	/**
	 * 上报退出
	 * @param context
	 * @param pageName
	 */
	void reportExit(Context context,String pageName);

	/**
	 * 释放资源
	 */
	void release();

	/**
	 * 播放（下一个/上一个）房间
	 */
	boolean tryPlayRoom(int currentIndex, boolean isNext);

	void playRoom(int index);

	/**
	 * The activity wraps its index modulo this count, so it must be at least 1 once any index is
	 * set.
	 */
	int getRoomCount();

	/**
	 * 是否是直播
	 * @return
	 */
	boolean isLive();

	/**
	 * 播放层
	 * @return
	 */
	FrameLayout getPlayerView();

	/**
	 * 绑定音频播放器
	 * @param context
	 */
	void bindAudioPlayer(Context context);

	/**
	 * 获取视频播放地址
	 * @param context
	 * @return
	 */
	String getVideoPath(Context context);

	/**
	 * 加载房间信息
	 */
	void loadRoomInfo();

	void prepare();
	/**
	 * 准备播放器信息
	 */
	void prepareInfo();

	/**
	 * 重置播放器
	 */
	void releasePlayer();

	/**
	 * 上报播放状态
	 */
	void reportPlayState(int playState);

	/**
	 * Should be a width and a height. Any other length is ignored.
	 */
	int[] getCoverSize();

	void destroy();

}

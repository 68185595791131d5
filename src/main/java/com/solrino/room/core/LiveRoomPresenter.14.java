package com.solrino.room.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.SurfaceView;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataAnchorPicVideoSwitcherStatus;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMicMuteInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataRoomGuide;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRoomGuide;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.library.utils.network.NetworkStateUtil;
import com.solrino.room.R;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.core.part.PkPresenter;
import com.solrino.room.encounter.MusicEncounterPlayer;
import com.solrino.room.surface.RemoteSurfaceListener;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.miniplayer.MiniPlayerHelper;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Room presenter that receives callbacks from the gift, overlay, mic, surface, music-encounter and
 * question modules. It passes the ones that touch the UI to getUI(), after checking that the view
 * is still attached where it can be gone. dataLiveRoomInfo is static, so every instance shares one
 * current room.
 */
public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback,
        ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener, LiveRoomListener,
        MusicEncounterPlayer, RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener,
        RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {
	private boolean mShouldQueryNewRoom;
	private boolean isHost;
	private long mCurrentSelectedMicId;
	public boolean isPreviewStatus;
	private boolean isSyncWeibo;
	private boolean isAutomShare;
	private boolean isMuteMode;
	private LiveSdkDelegate sdkDelegate;

	private Map<String, DataMicBean> mCurrentOnMicBeans;
	public static DataLiveRoomInfo dataLiveRoomInfo;

	MessageHandler mHandler;

	interface BooleanListener {
		void onResult(boolean openHeatshot);
	}

	interface BooleanCallback{
		void onResult(boolean isSuccess);
	}
	/**
	 * 是否手动选择了分享的类型
	 */
	private int hostChooseShareType;

	private PkPresenter mPkPresenter;

	private DataRoomPicAndVideo currentPlayVideo;

	//视频号是否开启了视频轮巡
	private boolean isPicVideoSwitcherOpend;

	//视频播放开始时间，用于日志统计
	private long playShortVideoTb;

	/**
	 * 外部开关开启/关闭小视频功能
	 */
	public void toggleEngineShortVideo(boolean isTogger) {
		if(getUI() == null){
			return;
		}

		// Only rooms whose funcType is 0 react to the short-video switch. Any other room type
		// returns here before the UI is toggled.
		if(dataLiveRoomInfo.getFuncType() != 0){
			return;
		}

		getUI().toggleShortVideo(isTogger);
		//主播关掉视频，发送关掉视频的系列消息(isTogger主播端表示小视频已关闭)
		if(isHost && !isTogger){
			sendCustomMessage(2, LiveRoomMessageFactory.buildTipJson(dataLiveRoomInfo.getRoomId()));
			DataLiveMsgContent dataLiveMsgContent = new DataLiveMsgContent();
			ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(),
					128, dataLiveRoomInfo.getActualTime(),
					dataLiveMsgContent,
					"Android_RoomFragment",new ResponseCallback() {
						@Override
						public void completed(Object response) {
							handleResponse((ResponseNoData) response);
						}

						public void handleResponse(ResponseNoData data) {

						}

						@Override
						public void failure(Throwable throwable) {

						}
					});
		}else if(isHost && isTogger){
			//主播开启视频，发送开启视频的消息
			if(currentPlayVideo != null){
				// The video is announced only if a micer playback is pending. currentPlayVideo is
				// cleared on both success and failure, so the same video is never shared twice.
				sendCustomMessage(2, LiveRoomMessageFactory.buildVideoShareJson(dataLiveRoomInfo.getRoomId(), currentPlayVideo));
				DataLiveMsgContent dataLiveMsgContent = new DataLiveMsgContent();
				dataLiveMsgContent.shortVideoInfo = currentPlayVideo;
				ApiRequests.getInstance().sendEncodedLiveMsg(dataLiveRoomInfo.getRoomId(),
						128, dataLiveRoomInfo.getActualTime(),
						dataLiveMsgContent,
						"Android_RoomFragment",new ResponseCallback() {
							@Override
							public void completed(Object response) {
								handleResponse((ResponseNoData) response);
							}

							public void handleResponse(ResponseNoData data) {
								currentPlayVideo = null;
							}

							@Override
							public void failure(Throwable throwable) {
								currentPlayVideo = null;
							}
						});

			}

			// Play-success is logged even when no video was pending. playShortVideoTb is the start
			// time and the current time is the end time.
			LogReportManager.getInstance()
					.addLog(LogEventFactory.showSmallVideoEvent(
							playShortVideoTb,
							System.currentTimeMillis(),
							String.valueOf(dataLiveRoomInfo.getRoomId()),
							"200-play success"));
		}else if(!isHost && isTogger){
			//麦上用户视频播放成功，通知主播和其他观众
			if(currentPlayVideo != null){
				AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer play short video success, send immsg to host and other viewers");
				String videoMsg = LiveRoomMessageFactory.buildVideoStopJson(dataLiveRoomInfo.getRoomId(), currentPlayVideo);
				// A non-host micer tells the host privately by a C2C message to the room owner's
				// uid. The room gets a plain text notice that carries the current micer's uid,
				// which is 0 if the UI is gone.
				sendCustomMessageC2C(String.valueOf(dataLiveRoomInfo.getUid()), videoMsg);
				sendCustomMessage(2, LiveRoomMessageFactory.buildTextMsgJson(dataLiveRoomInfo.getRoomId(), getString(R.string.micer_share_shortvideo_to_room), getUI() == null ? 0L : getUI().getCurrentMicerUid()));
				// This is cleared at once because no server request is waiting on it.
				currentPlayVideo = null;
			}

		}
	}

	/**
	 * 外部开关控制显示/隐藏短视频播放窗口
	 */
	public void toggleShortVideoSurfaceShow(boolean isVideoShow) {
		AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo LiveRoomPresenter toggleShortVideoSurfaceShow isVideoShow:"+isVideoShow);
		if(getUI() != null){
			getUI().toggleShortVideoSurface(isVideoShow);
		}
	}

	/**
	 * RemoteSurfaceListener 监听创建回调
	 */
	@Override
	public void onRemoteSurfaceViewCreated(SurfaceView remoteSurfaceView) {
		// A surface created after the view is destroyed is dropped rather than attached.
		if(getUI() != null && !getUI().isDestoryed()){
			AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo remoteSurfaceView created add to UI");
			getUI().addRemoteSurfaceView(remoteSurfaceView);
		}
	}

	public void queryRoomGuide() {
		if (null == dataLiveRoomInfo){
			return;
		}
		// funcType is read before the request is sent. The delayed question tip therefore uses the
		// room type as it was when the request went out.
		int funcType = dataLiveRoomInfo.getFuncType();
		ApiRequests.getInstance().fetchRoomGuide(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
			@Override
			public void completed(Object response) {
				handleRoomGuide((ResponseRoomGuide) response);
			}

			@Override
			public void failure(Throwable throwable) {

			}

			public void handleRoomGuide(final ResponseRoomGuide responseRoomGuide) {
				// Guide tips are queued only while the UI is attached. The runnables below still
				// call getUI() later without checking it again.
				if(null == getUI() || getUI().isDetached() || null == responseRoomGuide)
					return;
				final DataRoomGuide data = responseRoomGuide.getData();
				// On a first visit, up to three guide tips are staggered at 4 s, 9 s and 14 s. The
				// follow tip is checked again when it fires, so following the host within 4 s
				// suppresses it.
				if (data.isFirstEnterRoom()){
					if (!getUI().isFollowedHost()) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!getUI().isFollowedHost()) {
									LiveChatBean liveChatBean = new LiveChatBean();
									liveChatBean.type = 52;
									liveChatBean.content = data.getFollow();
									cacheMsgChat(liveChatBean);
								}
							}
						} , 4 * 1000);
					}
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							LiveChatBean liveChatBean = new LiveChatBean();
							liveChatBean.type = 53;
							liveChatBean.content = data.getShare();
							cacheMsgChat(liveChatBean);
						}
					}, 9 * 1000);
					// Room types 1 and 6 get no question-guide tip.
					if (funcType != 1
							&& funcType != 6 ) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								LiveChatBean liveChatBean = new LiveChatBean();
								liveChatBean.type = 54;
								liveChatBean.content = data.getQuestion();
								cacheMsgChat(liveChatBean);
							}
						}, 14 * 1000);

					}
				}
			}
		});
	}

	@Override
	public void updateHostChooseShareType(int hostChooseShareType) {
		this.hostChooseShareType = hostChooseShareType;
	}

	@Override
	public void showCountDownAnim() {
		isSyncWeibo = true;
		// Setting isSyncWeibo before the branch means both the direct start and the countdown path
		// see it as set.
		if (getUI().shouldStartLiveDirectly()) {
			//直接开播
			onHostClickStartLive();
		} else {
			getUI().showCountDown();
		}
	}

	@Override
	public boolean isUIDetach() {
		return getUI() == null || getUI().isDetached();
	}

	@Override
	public Activity getActivity() {
		return getUI() != null ? getUI().getHostActivity() : null;
	}

	@Override
	public void updateAutoShare(boolean isAutoShare) {
		this.isAutomShare = isAutoShare;
	}

	/**
	 * share to room after had enter chat room
	 */
	public void hostTryShareRoomAfterEnterChatRoom() {
		// getActivity() returns null once the UI is gone, so this call assumes an attached view.
		ServiceLocator.getInstance().getShareService().hostShareRoom(getContext(),"Android_RoomFragment", dataLiveRoomInfo,
				hostChooseShareType, this, getActivity().hashCode()) ;
	}

	/**
	 *  whether the host has chosen a share type
	 */
	public boolean isNeedShareBeforeEnterAvRoom(){
		// 0 means the host has not picked a share type. Any other value means the share runs
		// before entering the AV room.
		return hostChooseShareType != 0;
	}


	/**
	 * This queries the switcher status of the room owner's uid. The result is cached only while
	 * the UI is attached, and it gates micerPlayShortVideo.
	 */
	public void queryMicerPublishPicVideoSwitcherStatus() {
		if(dataLiveRoomInfo == null){
			return;
		}
		long uid = dataLiveRoomInfo.getUid();
		ApiRequests.getInstance().fetchAnchorPicVideoSwitcher(uid, "Android_RoomFragment", new ResponseCallback() {
			@Override
			public void completed(Object response) {
				handleAnchorPicVideoSwitcher((ResponseAnchorPicVideoSwitcher) response);
			}

			@Override
			public void failure(Throwable throwable) {

			}

			public void handleAnchorPicVideoSwitcher(final ResponseAnchorPicVideoSwitcher responseRoomGuide) {
				if(null == getUI() || getUI().isDetached() || null == responseRoomGuide) {
					return;
				}
				DataAnchorPicVideoSwitcherStatus data = responseRoomGuide.getData();
				if(data != null){
					isPicVideoSwitcherOpend = data.isStatus();
				}
			}
		});
	}
	public boolean isPicVideoSwitcherOpend() {
		return isPicVideoSwitcherOpend;
	}


	/**
	 * 麦上用户小视频上传失败
	 */
	@Override
	public void onMicerUploadVideoFailed(int videoType) {
		showToast(R.string.one_video_upload_fail);
		if(getUI() != null && !getUI().isDetached()){
			// -1 is the progress value that tells the UI the upload failed.
			getUI().updateVideoUploadProgress(-1);
		}
		AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer upload video failed, mediaType=" + videoType);
	}

	/**
	 * 外链视频上传成功
	 */
	@Override
	public void onMicerOutLinkUploadSuccess(DataRoomPicAndVideo videoBean) {
		if(videoBean != null && !TextUtils.isEmpty(videoBean.getFileName())){
			micerPlayShortVideo(videoBean);
			AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer play outlink video, video url="+videoBean.getFileName());
		}
	}

	/**
	 * 本地视频上传成功
	 */
	@Override
	public void onMicerLocalVideoUploadSuccess(DataRoomPicAndVideo videoBean) {
		if(videoBean != null && !TextUtils.isEmpty(videoBean.getFileName())){
			micerPlayShortVideo(videoBean);
			AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer play local video, video url="+videoBean.getFileName());
		}

	}

	/**
	 * 拍摄视频上传成功
	 */
	@Override
	public void onMicerPiaVideoUploadSuccess(List<DataRoomPicAndVideo> videoBeans) {
		// Only the first entry is played. An empty list throws here instead of reaching the
		// failure branch.
		DataRoomPicAndVideo originUrl = videoBeans.get(0);
		if(originUrl != null){
			micerPlayShortVideo(originUrl);
			AppLog.logLiveCommon("LiveRoomPresenter", "shortVideo micer play pia video, video url="+originUrl.getFileName());
		}else{
			showToast(R.string.one_video_upload_fail);
			if(getUI() != null && !getUI().isDetached()){
				getUI().updateVideoUploadProgress(-1);
			}
		}
	}

	/**
	 * 上传进度
	 */
	@Override
	public void onMicerVideoUploadProgress(int progress) {
		if(getUI() != null && !getUI().isDetached()) {
			getUI().updateVideoUploadProgress(progress);
		}
	}

	/**
	 * 麦上视频开始播放
	 * @param videoBean
	 */
	private void micerPlayShortVideo(DataRoomPicAndVideo videoBean) {
		if(getUI() != null && !getUI().isDetached()) {
			// 100 marks the upload as complete whether or not playback follows.
			getUI().updateVideoUploadProgress(100);
		}
		// With the switcher closed, the upload finishes but nothing is played and currentPlayVideo
		// stays unset. toggleEngineShortVideo then sends no video message.
		if(isPicVideoSwitcherOpend){
			RoomPicAndVideoManager.getInstance().playShortVideo(videoBean.getFileName());
			currentPlayVideo = videoBean;
		}
	}

	public void shareLiveRoom(boolean showReport) {
		ServiceLocator.getInstance().getShareService().shareLiveRoom(getContext(), "Android_RoomFragment", showReport, getRoomInfo(),
				getActivity().hashCode());
	}

	public void reportLiveRoom() {
		ServiceLocator.getInstance().getShareService().reportLiveRoom(getContext(), "Android_RoomFragment", getRoomInfo(),
				getActivity().hashCode());
	}

	public void dissWaitingDialog() {
		if (getUI() != null && !getUI().isDetached()) {
			getUI().dismissWaitingDialogIfShowing();
		}
	}

	public void CloseHeadSetMonitor() {
		LiveSdkDelegate.getInstance().setEnableVoiceBackwards(false);
		getUI().updateHeadSetMonitor(false);
	}

	@Override
	public void showUserCard(long uid, String nickName) {
		if (dataLiveRoomInfo != null) {
			showUserCardFragment(uid, dataLiveRoomInfo.getUid(), nickName);
		}
	}

	@Override
	public void clickRedPacketGift(long redpackgetId) {
		if (isUIExists()) {
			getUI().showRedPacket(redpackgetId);
		}
	}

	@Override
	public long getCurrentPKId() {
		if(mPkPresenter != null){

			return mPkPresenter.getCurrentPkId();
		}
		// 0 means there is no PK presenter, and so no current PK.
		return 0L;
	}

	public void setCurrentMicId(long userId) {
		mCurrentSelectedMicId = userId;
	}

	public void updateMicDiamond(String key, long diamond) {
		// This is keyed by the uid as a string. It does nothing if that user is not on the mic,
		// and it assumes the map exists.
		if (mCurrentOnMicBeans.containsKey(key)) {
			mCurrentOnMicBeans.get(key).setDiamond(diamond);
		}
	}

	public DataMicBean getOnMicBeanByUid(long userId) {
		String key = String.valueOf(userId);
		// Unlike the updaters, this tolerates a map that has not been created yet and returns
		// null.
		if (mCurrentOnMicBeans != null && mCurrentOnMicBeans.containsKey(key)) {
			return mCurrentOnMicBeans.get(key);
		}
		return null;
	}

	public void onHostMuteMicSuccess(List<DataMicMuteInfo> liveMicMuteInfos) {
		if(getUI() == null || getUI().isDetached()){
			return;
		}

		getUI().onMicMuteSuccess(liveMicMuteInfos);
	}

	public void updateMicStatus(String key, int status) {
		if (mCurrentOnMicBeans.containsKey(key)) {
			DataMicBean bean = mCurrentOnMicBeans.get(key);
			if (bean != null) {
				bean.setMicStatus(status);
			}
			// Mute mode tracks only the logged-in user's own mic. A non-zero status means muted.
			long uid = ServiceLocator.getInstance().getAccountService().getUid();
			if (key != null && key.equals(String.valueOf(uid))) {
				isMuteMode = status != 0;
				getUI().updateMuteMode(isMuteMode);
			}
		}
	}

	public void clearMicDiamonds(long userId) {
		if (null == dataLiveRoomInfo) {
			return;
		}
		final String key = String.valueOf(userId);
		ApiRequests.getInstance().removeLongIds(dataLiveRoomInfo.getRoomId(), userId, "Android_RoomFragment",
				new ResponseCallback() {
					@Override
					public void completed(Object response) {
						handleResponse((ResponseNoData) response);
					}

					public void handleResponse(ResponseNoData data) {
						// The C2C mic-end message goes to the user only after the server has
						// removed the entry, so a failed request leaves the user un-notified.
						String msg =
							LiveRoomMessageFactory.buildMicEndJson(dataLiveRoomInfo.getRoomId());
						sendCustomMessageC2C(key, msg);
					}

					@Override
					public void failure(Throwable throwable) {

					}
				});
	}

	public void uploadQuestionStatus(boolean isOpen) {
		if (getRoomInfo() != null) {
			ApiRequests.getInstance().setAnnouncementFlag("Android_RoomFragment", getRoomInfo().getId(), isOpen);
		}
	}


	public void addVirtualLiveView() {
		getUI().addVirtualLiveView();
	}

	public void setShouldQueryNewRoom(boolean shouldNewRoom) {
		mShouldQueryNewRoom = shouldNewRoom;
	}

	public boolean isShouldQueryNewRoom() {
		return mShouldQueryNewRoom;
	}

	public void closeMic() {
		// Talk stops first, then playback restarts, so the user keeps hearing the room after
		// leaving the mic.
		if (sdkDelegate != null) {
			sdkDelegate.stopTalk();
			sdkDelegate.startPlayAgain();
		}
		if (isInMEGame()) {
			LiveRoomLevelMusicEncounter liveRoomLevelMusicEncounter =
					getUI().getMusicEncounterView();
			DataMusicEncounter dataMusicEncounter =
					liveRoomLevelMusicEncounter.getDataMusicEncounter();
			if (!liveRoomLevelMusicEncounter.getIsOut() && dataMusicEncounter != null) {
				// If the current user is still an active music-encounter player, they leave the
				// game before it starts, along with the mic.
				for (int i = 0; i < dataMusicEncounter.players.size(); i++) {
					if (dataMusicEncounter.players.get(i).uid == ServiceLocator.getInstance()
							.getAccountService()
							.getUid()) {
						exitMEBeforeStart(dataMusicEncounter.players.get(i), dataMusicEncounter);
					}
				}
			}
		}
	}

	private void onReceiveHostStartLiveMsg() {
		if (isHost) {
			AppLog.logLiveCommon("LiveRoomPresenter", "onReceiveHostStartLiveMsg isHost = true");
			hostReceiveHostStartLiveMsg();
		} else {
			AppLog.logLiveCommon("LiveRoomPresenter", "onReceiveHostStartLiveMsg isHost = false");
			// Viewers get a non-Wi-Fi warning before the AV room is entered, because playback
			// starts right away.
			showNotWifiAlter();
			AppLog.logLiveCommon("LiveRoomPresenter", "onReceiveHostStartLiveMsg wifi");
			viewerReceiveHostStartLiveMsg();
		}
		// The play service, the display helper and the mini player are updated for both host and
		// viewer once live starts.
		LivePlayRoomManager.getInstance().sendRoomInfo(getDataLiveRoomInfo());
		DisplayHelper.getInstance().setEnabled(true);
		MiniPlayerHelper.showMiniPlayer(getDataLiveRoomInfo());
	}

	private void showNotWifiAlter() {
		if (!NetworkStateUtil.isWifi(AppManager.getInstance().getContext())) {
			ToastUtils.show(getString(R.string.not_wifi_play_tip), 3000);
		}
	}

	public void hostReceiveHostStartLiveMsg() {
		isPreviewStatus = true;
		getUI().setPreviewMode(false);

		AppLog.logLiveCommon("LiveRoomPresenter", "PC 端点击开始, isSyncWeibo:" + isSyncWeibo);
		// Message 100 is cleared because the host-start message has arrived.
		mHandler.removeMessages(100);
		// The room is refreshed only for types other than 7 and 0, and only when the live is not
		// mobile video.
		if (dataLiveRoomInfo != null && dataLiveRoomInfo.getFuncType()!=7
			&& dataLiveRoomInfo.getFuncType() != 0
			&& LiveSdkDelegate.getInstance().isNotMobileVideoLive()) {
			//更新房间信息
			updateLiveRoom();
		}
	}

	public void viewerReceiveHostStartLiveMsg() {
		AppLog.logLiveCommon("LiveRoomPresenter", "viewerReceiveHostStartLiveMsg");
		getUI().updateRoomInfo(dataLiveRoomInfo);
		LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo,false);
		// The room must be entered before the live views are shown and the timer starts, since the
		// views below depend on being in the room.
		enterAvRoom(dataLiveRoomInfo.getRoomId(), isHost, dataLiveRoomInfo.getPushFlow());
		getUI().showLiveViews();
		getUI().hideWaitingViews();
		getUI().setBackgroundPic(dataLiveRoomInfo.getDefaultBackgroundPicUrl());
		rollPolling();
		AppLog.logLiveCommon("LiveRoomPresenter", "听众端接收到主播开启直播开启计时");
		RoomManager.fetchRoomPk(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment");
		setRedBeanGuide();
		getUI().startLiveTimer();
		getUI().refreshBottomBar();
		if (LiveSdkDelegate.getInstance().isMobileVideoLive()) {
			getUI().showVideoLayout(0);
		}
	}

	public void updateRoomFeedIndex(DataFeedIndex dataFeedIndex) {
		if (getUI() == null || getUI().isDetached()) {
			return;
		}
		getUI().updateFeedIndex(dataFeedIndex);
	}

	public void updateMicDiamonds(List<DataWriteMicInfo> list) {
		if (getUI() == null || getUI().isDetached() || null == list || list.isEmpty()) {
			return;
		}
		getUI().showMicDiamonds(list);
	}

	private void dealUiContent(LiveRoomMessageFactory.LiveBeanBuilder liveBeanBuilder) {
		// This assumes a "uc" object is present. If it is missing, optJSONObject returns null and
		// toString throws.
		JSONObject jsonObjectContent = liveBeanBuilder.getMessage().optJSONObject("uc");
		DataUIContent mDataUIContent = JsonUtils.fromJson(jsonObjectContent.toString(), DataUIContent.class);
		showUiByContent(mDataUIContent);
	}

}

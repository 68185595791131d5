package com.solrino.room.core;

import android.text.TextUtils;
import android.view.View;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicList;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQueryMicConfig;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.data.DataRequestMicResultBean;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.mic.dialog.McTopicAcceptDialog;
import com.solrino.room.mic.dialog.McTopicSelectDialog;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomPresenter extends BasePresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener, RoomManagerListFragment.OnRemoveManagerListener,
        RoomOverlayListener, RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

	private boolean isHost;

	public static DataLiveRoomInfo dataLiveRoomInfo;

	private boolean isCanRefreshRequstMicListFragmentAfterRemove;

	private static int mCommunicateStatus;
	private boolean isMicSwitchOpen = true;
	private CommonDialog mCloseMicDialog;
	private int mHangUpDuration;
	private long micMinAmount;
	private long communicateId;
	private long mMcChangePersonOld;
	private DataMcTopicSingleItem mCurrentMcTopic;
	private DataMcTopicList mDataMcTopicList;
	private McTopicAcceptDialog mcTopicAcceptDialog;
	private Map<String, DataMicBean> mCurrentOnMicBeans;

	private int followAnchorStatus;//记录关注主播状态

	/**
	 * Only DataLogin and DataRequestMicItemBean.DataBean items are handled; any other type, null,
	 * or a room id of 0 sends no request and leaves the list untouched.
	 */
	private void removeFromRequestList(Object item) {
		if (item != null && item instanceof DataLogin) {
			if (getRoomInfo() != null && getRoomInfo().getRoomId() != 0L) {
				ApiRequests.getInstance().removeRequestMicUser(getRoomInfo().getRoomId(), 1, ((DataLogin) item).getId(),
						communicateId, "Android_RoomFragment", new ResponseCallback() {
					@Override
					public void completed(Object obj) {
						handleRemoveResult((ResponseNoData) obj);
					}

					public void handleRemoveResult(ResponseNoData responseNoData) {
						if (getUI() == null || getUI().isDetached()) {
							return;
						}
						// Success also runs the viewer cancel path, which clears the request state
						// and either hangs up or notifies the host by C2C message.
						onClickRequestMicListCancelRequestSuccessViewer();
						// For DataLogin items the first completion, success or failure, only sets
						// the flag and skips the refresh; every later completion refreshes the
						// request list. The flag is never reset here, so only the first DataLogin
						// removal per presenter skips it.
						if (isCanRefreshRequstMicListFragmentAfterRemove) {
							getUI().refreshRequestMicList();
						} else {
							isCanRefreshRequstMicListFragmentAfterRemove = true;
						}
					}

					@Override
					public void failure(Throwable e) {
						if (getUI() == null || getUI().isDetached()) {
							return;
						}
						if (isCanRefreshRequstMicListFragmentAfterRemove) {
							getUI().refreshRequestMicList();
						} else {
							isCanRefreshRequstMicListFragmentAfterRemove = true;
						}
					}
				});
			}
		} else if (item != null && item instanceof DataRequestMicItemBean.DataBean && getRoomInfo() != null
				&& getRoomInfo().getRoomId() != 0L) {
			ApiRequests.getInstance().removeRequestMicUser(getRoomInfo().getRoomId(), 1,
					((DataRequestMicItemBean.DataBean) item).getId(), communicateId, "Android_RoomFragment",
					new ResponseCallback() {
				@Override
				public void completed(Object obj) {
					handleRemoveResult((ResponseNoData) obj);
				}

				public void handleRemoveResult(ResponseNoData responseNoData) {
					if (getUI() == null || getUI().isDetached()) {
						return;
					}
					onClickRequestMicListCancelRequestSuccessViewer();
					getUI().refreshRequestMicList();
				}

				@Override
				public void failure(Throwable e) {
					if (getUI() == null || getUI().isDetached()) {
						return;
					}
					// Failure still refreshes so the list shows the server's state again after a
					// failed removal.
					getUI().refreshRequestMicList();
				}
			});
		}
	}

	@Override
	public void onClickRequestMicListHangUpOneHost(final DataRequestMicItemBean.DataBean bean) {
		// The dialog is built once and reused. The confirm listener is set again on every call so
		// that it captures the current bean rather than the first one.
		if (mCloseMicDialog == null) {
			mCloseMicDialog = new CommonDialog(getContext());
			mCloseMicDialog.setTitle(getString(R.string.close_mic_dialog_title));
			mCloseMicDialog.setMessage(getString(R.string.close_mic_dialog_content));
			mCloseMicDialog.setCancelText(getString(R.string.close_mic_dialog_title_cancel));
			mCloseMicDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
				@Override
				public void onCancelClickListener(View view) {
					mCloseMicDialog.dismiss();
				}
			});
			mCloseMicDialog.setConfirmText(getString(R.string.close_mic_dialog_title_confirm));
		}
		mCloseMicDialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
			@Override
			public void onConfirmClick(View v) {
				// Hangs up by user id, passed as a string.
				requestMicHangUp(String.valueOf(bean.getId()));
				mCloseMicDialog.dismiss();
			}
		});
		mCloseMicDialog.show();
	}

	@Override
	public void onClickRequestMicListHangUpViewer() {
		viewerExecuteHangUpAction();
	}

	@Override
	public void hostOpenMicSwitchSuccess() {
		isMicSwitchOpen = true;
		String message = getString(R.string.host_open_mic_success);
		sendCustomMessage(1, LiveRoomMessageFactory.buildChatJson(message, dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId()));
	}

	@Override
	public void updateMicConfig(DataQueryMicConfig dataQueryMicConfig) {
		if (dataQueryMicConfig != null) {
			mHangUpDuration = dataQueryMicConfig.getDuration();
			micMinAmount = dataQueryMicConfig.getMinAmount();
			// Status 1 means the mic switch is open; any other value closes it. A null config
			// keeps the earlier duration, minimum amount and switch state.
			isMicSwitchOpen = dataQueryMicConfig.getStatus() == 1;
		}
	}

	/**
	 * 判断是否在连麦状态
	 */
	public static boolean isInRequest() {
		// The state is static, so it is shared by every presenter instance and survives
		// recreation. Only 1 counts as in request; 0 is tested separately by noInCommunicate, and
		// other values satisfy neither.
		return mCommunicateStatus == 1;
	}

	public static void setInRequest(int communicateStatus) {
		mCommunicateStatus = communicateStatus;
	}

	/**
	 * 判断是否没有连麦状态
	 *
	 * @return communicateStatus==0
	 */
	public boolean noInCommunicate() {
		return mCommunicateStatus == 0;
	}

	@Override
	public void onClickRequestMicListRequestSuccessViewer(DataRequestMicResultBean item) {
		// Marks the viewer as requesting before the UI disables the request button, so a repeated
		// tap cannot send a second request.
		setInRequest(1);
		getUI().setRequestMicEnabled(false);
		//发送连麦通知
		sendCustomMessageC2C(String.valueOf(dataLiveRoomInfo.getUid()), LiveRoomMessageFactory.buildWelcomeJson(dataLiveRoomInfo.getRoomId()));
		AppLog.logLiveCommon("LiveRoomPresenter", "听众申请连麦成功，发一条C2C消息，让主播刷新连麦人数");
	}

	@Override
	public void onClickRequestMicListCancelRequestSuccessViewer() {
		setInRequest(0);
		getUI().setRequestMicEnabled(true);
		//判断是否是在连麦状态下，如果是，取消连麦应该挂断
		if (isMySelfOnMic()) {
			viewerExecuteHangUpAction();
		} else {
			//没有开始连麦时，取消连麦只刷新队列
			sendCustomMessageC2C(String.valueOf(dataLiveRoomInfo.getUid()), LiveRoomMessageFactory.buildNoticeJson(dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId()));
			AppLog.logLiveCommon("LiveRoomPresenter", "听众取消连麦成功，发一条C2C消息，让主播刷新连麦人数");
		}

	}

	@Override
	public void hostCloseMicSwitchSuccuess() {
		isMicSwitchOpen = false;
		String message = getString(R.string.msg_host_forbidden_mic);
		sendCustomMessage(1, LiveRoomMessageFactory.buildChatJson(message, dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId()));
	}

	@Override
	public void onClickMicListItem(long userId, String micId) {
		//跳转到用户信息卡片
		showUserCardFragment(userId, dataLiveRoomInfo.getUid(), micId);
	}

	@Override
	public void updateMicListInfo(DataRequestMicItemBean dataRequestMicItemBean) {
		if (dataRequestMicItemBean != null) {
			// The max duration is a long narrowed to int; values above Integer.MAX_VALUE wrap.
			mHangUpDuration = (int) dataRequestMicItemBean.getMaxDuration();
			communicateId = dataRequestMicItemBean.getCommunicateId();
			// The server's communicate status overwrites the static mic state shared by all
			// instances.
			setInRequest(dataRequestMicItemBean.getCommunicateStatus());
		}
	}

	/**
	 * 关注.
	 *
	 * @param topicId          the id to follow
	 * @param mFollow          whether to open the push setting dialog afterwards
	 */

	public void onClickFollow(long topicId, boolean mFollow) {
		// from 0 means no close-popup tracking.
		onClickFollow(topicId, mFollow, 0);
	}

	/**
	 * 关注.
	 *
	 * @param topicId          the id to follow
	 * @param mFollow          whether to open the push setting dialog afterwards
	 * @param from             the intent from where
	 */
	public void onClickFollow(long topicId, final boolean mFollow, final int from) {
		ServiceLocator.getInstance().getCommonService().logEvent("follow");
		ApiRequests.getInstance().joinGroup(topicId, "Android_RoomFragment", new ResponseCallback() {

			@Override
			public void completed(Object obj) {
				handleFollowResult((ResponseJoinGroupMsgData) obj);
			}

			@Override
			public void failure(Throwable e) {

			}

			public void handleFollowResult(ResponseJoinGroupMsgData responseJoinGroupMsgData) {
				// Analytics for the close popup are sent before the detached check, so they are
				// recorded even when the UI is gone.
				if(from==RoomConstants.FOLLOW_FROM_CLOSE_POP){
					HashMap<String, String> mHashMap = new HashMap<>();
					mHashMap.put("living_room", getRoomInfo() != null ? String.valueOf(getRoomInfo().getRoomId()) : "");
					AnalyticsTracker.getInstance().newEvent("default", "follow_from_closepop").setValue("1")
							.setPage("live_room_living").setParams(mHashMap).flush();
					EventTracker.trackEvent(getContext(), "follow_from_closepop");
				}

				if (getUI() == null || getUI().isDetached()) {
					return;
				}

				// The group-type 1 toast appears only when the response succeeded. The
				// follow-success callback and the follow chat message below run whenever the UI is
				// still attached, even if isSuccess() is false.
				if (responseJoinGroupMsgData.isSuccess()) {
					DataJoinGroupMsg data = responseJoinGroupMsgData.getData();
					if (data != null && data.getGroupType() == 1) {
						String toastMessage = data.getToastMessage();
						if (!TextUtils.isEmpty(toastMessage)) {
							ToastUtils.show(toastMessage);
						}
					}

				}

				getUI().onFollowSucceeded();
				String message = LiveRoomMessageFactory.buildFollowHostJson(dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getRoomId(), getUI().getNextBubbleId());
				// Message type 3 carries the follow-host bubble; getNextBubbleId comes from the
				// UI, so the UI must still be attached here.
				sendCustomMessage(3, message);
				if(mFollow){
					OpenPushSettingDialogActivity.checkAndShow(getContext());
				}
			}
		});
	}




	// 点击图片
	public void onClickImage() {
		// Clearing this per-user flag stops the picture prompt for the current account.
		PrefsHelper.putValue(getContext(),
				AppConstants.showSelectPicPromptHostFlag + ServiceLocator.getInstance().getAccountService().getUid(),
				false);

		EventTracker.recordEvent(getContext(), "click_liveroom_pictrue");

		LiveRoomModel liveRoomModel = LiveRoomModel.getInstance();
		// The model singleton keeps this presenter as its listener after the call.
		liveRoomModel.setRoomListener((LiveRoomListener) this);
		liveRoomModel.loadRoomPicAndVideo(dataLiveRoomInfo.getUid(), dataLiveRoomInfo.getRoomId(), "Android_RoomFragment");
	}

	/**
	 * Checks the follow status of the live room anchor.
	 *
	 * @param anchorId           to Anchor user id
	 */
	public void checkIsFollow(long anchorId) {
		long from = ServiceLocator.getInstance().getAccountService().getUid();
		// Viewing your own room counts as followed, with no network call.
		if (from == anchorId) {
			getUI().onFollowStatusChanged(true);
			followAnchorStatus = 1;
			return;
		}
		ApiRequests.getInstance().getRelation(from, anchorId, "Android_RoomFragment", new ResponseCallback() {
			@Override
			public void completed(Object obj) {
				handleRelationResult((ResponseRelation) obj);
			}

			@Override
			public void failure(Throwable e) {
				if (getUI() == null || getUI().isDetached()) {
					return;
				}
				getUI().onFollowStatusChanged(false);
				followAnchorStatus = 0;
			}

			public void handleRelationResult(ResponseRelation responseRelation) {
				if (getUI() == null || getUI().isDetached() || responseRelation == null) {
					return;
				}
				if (responseRelation.isSuccess()) {
					DataRelation dataRelation = responseRelation.getData();
					// followAnchorStatus is 1 when followed and 0 otherwise. A response without
					// success leaves both the field and the UI unchanged.
					followAnchorStatus = (dataRelation != null && dataRelation.isFollow()) ? 1 : 0;
					getUI().onFollowStatusChanged(dataRelation != null && dataRelation.isFollow());
				}

			}

		});
	}

	public void getUserInfo(long uid) {
		ApiRequests.getInstance().getUserInfo(uid, "Android_RoomFragment", new ResponseCallback() {
			@Override
			public void completed(Object obj) {
				handleUserInfoResult((ResponseUser) obj);
			}

			@Override
			public void failure(Throwable e) {

			}

			public void handleUserInfoResult(ResponseUser responseUser) {
				if (getUI() == null || getUI().isDetached()) {
					return;
				}
				if(responseUser!=null){
					if (responseUser.isSuccess()) {
						DataLogin dataLogin = responseUser.getData();
						getUI().bindHostUserInfo(dataLogin);
					}
				}

			}

		});
	}


	public void emptyTopicTitleAndId() {
		mCurrentMcTopic = null;
	}

	public DataMcTopicSingleItem getCurrentMcTopic() {
		return mCurrentMcTopic;
	}

	public void onClickMcChangeTopic() {
		showMcTopicDialog();
	}

	public void onClickMcChangePerson() {
		// One on-mic user: confirm a hang-up of that user, keeping the id in mMcChangePersonOld.
		// Two or three users: changing is disabled. Other counts do nothing. The id must parse as
		// a long, or parseLong throws.
		List<String> currentMcIds = getCurrentOnMicIds();
		if (currentMcIds != null) {
			if (currentMcIds.size() == 1) {

				DataRequestMicItemBean.DataBean micItemBean = new DataRequestMicItemBean.DataBean();
				mMcChangePersonOld = Long.parseLong(currentMcIds.get(0));
				micItemBean.setId(mMcChangePersonOld);
				onClickRequestMicListHangUpOneHost(micItemBean);
			} else if (currentMcIds.size() == 2) {
				getUI().setMicChangeEnabled(false);
			} else if (currentMcIds.size() == 3) {
				getUI().setMicChangeEnabled(false);
			}
		}
	}

	public void onClickMcHost() {
		// The button is re-enabled before the checks, so any early return below still leaves it
		// usable.
		getUI().setMcHostEnabled(true);
		// Host checks run in order: not living, PC room, OBS video room, mic switch closed. The
		// first match shows its toast and stops.
		if (isHost && !RoomFragment.isLiving) {
			ToastUtils.show(ResourceUtils.getString(R.string.toast_click_mc_not_living));
			return;
		}
		if (isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
			ToastUtils.show(getString(R.string.toast_click_mc_with_pc));
			return;
		}
		if (isHost && LiveSdkDelegate.getInstance().isOBSVideoRoomType()) {
			ToastUtils.show(getString(R.string.toast_click_mc_with_mic_not_open));
			return;
		}
		if (isHost && !isMicSwitchOpen) {
			ToastUtils.show(getString(R.string.toast_click_mc_with_mic_not_open));
			return;
		}
		// Any paid minimum blocks the topic flow for both host and viewer.
		if (micMinAmount > 0) {
			ToastUtils.show(getString(R.string.toast_click_mc_with_pay));
			return;
		}
		// The topic list query is asynchronous, so the dialog may open before the list has loaded.
		if (mDataMcTopicList == null) {
			queryMcTopicList();
		}
		// The intro dialog is shown once per account; showMcIntroDialog clears the flag as soon as
		// it is displayed, not when it is confirmed.
		boolean showTip = (Boolean) PrefsHelper.getValue(getContext(),
				AppConstants.showMcPromptDialogHostFlag + ServiceLocator.getInstance().getAccountService().getUid(),
				true);
		if (showTip) {
			showMcIntroDialog();
		} else {
			showMcTopicDialog();
		}
	}

	private void showMcIntroDialog() {
		CommonDialog dialog = new CommonDialog(getContext());
		dialog.setTitle(getString(R.string.dialog_mc_introduction_title))
				.setMessage(getString(R.string.dialog_mc_introduction_content))
				.setConfirmText(getString(R.string.known))
				.setSingleButton()
				.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
					@Override
					public void onConfirmClick(View v) {
						AppLog.logLiveCommon("LiveRoomPresenter", "点知道了");
						showMcTopicDialog();
					}
				}).show();

		PrefsHelper.putValue(getContext(),
				AppConstants.showMcPromptDialogHostFlag + ServiceLocator.getInstance().getAccountService().getUid(),
				false);
	}

	private void showMcTopicDialog() {
		final McTopicSelectDialog dialog = new McTopicSelectDialog(getContext());
		dialog.showTopics(mDataMcTopicList, mCurrentMcTopic);
		dialog.setConfirmText(getString(R.string.confirm_selecte));
		dialog.setListener(new McTopicSelectDialog.TopicSelectListener() {
			@Override
			public void onConfirm(View v, DataMcTopicSingleItem dataMcTopicSingleItem) {
				AppLog.logLiveCommon("LiveRoomPresenter", "点选好了");
				mCurrentMcTopic = dataMcTopicSingleItem;
				dialog.dismiss();
				// When users are already on mic the list is appended to; otherwise the topic
				// change starts from the selected topic.
				if (mCurrentOnMicBeans != null && mCurrentOnMicBeans.size() > 0) {
					getUI().appendMicList(getCurrentOnMicBeans());
				} else {
					mcTopicChangeFromSelected();
				}
				// A topic with id 0 is not sent.
				if (mCurrentMcTopic != null && mCurrentMcTopic.getId() != 0) {
					ApiRequests.getInstance().removeItem(mCurrentMcTopic.getId(), "Android_RoomFragment", null);
				}
			}
		});
		dialog.show();
	}

	private void showMcInviteDialog() {
		final CommonDialog dialog = new CommonDialog(getContext());
		dialog.setTitle(getString(R.string.live_connect_microphone_text));
		dialog.setMessage(getString(R.string.dialog_mc_confirm_content));
		dialog.setMessageColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
		dialog.setConfirmText(getString(R.string.dialog_mc_host_send_conn));
		dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
			@Override
			public void onConfirmClick(View v) {
				AppLog.logLiveCommon("LiveRoomPresenter", "点发起连线");
				if (mCurrentOnMicBeans != null && mCurrentOnMicBeans.size() > 0) {
					getUI().appendMicList(getCurrentOnMicBeans());
				} else {
					mcTopicChangeFromInvite();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	private void showMcAcceptDialog(String message) {
		// No accept dialog is shown in full-screen mode, so the invite is dropped.
		if (!getUI().isFullScreenMode()) {
			// A dialog that is already showing only gets its message updated, so repeated invites
			// do not stack dialogs.
			if (mcTopicAcceptDialog != null && mcTopicAcceptDialog.isShowing()) {
				mcTopicAcceptDialog.setMessage(message);
			} else {
				mcTopicAcceptDialog = new McTopicAcceptDialog(getContext());
				mcTopicAcceptDialog.setMessage(message);
				mcTopicAcceptDialog.setListener(new McTopicAcceptDialog.AcceptListener() {
					@Override
					public void onConfirm(View v) {
						AppLog.logLiveCommon("LiveRoomPresenter", "点接受连线");
						// Accepts only after the auth check passes; otherwise the dialog stays
						// open.
						if (PrivilegeUtils.requireAuth(getContext(), "Android_RoomFragment")) {
							mcTopicAccept();
							mcTopicAcceptDialog.dismiss();
						}
					}
				});
				mcTopicAcceptDialog.show();
			}
		}
	}

	interface BooleanCallback {
		void onResult(boolean result);
	}

	interface BooleanListener {
		void onResult(boolean result);
	}
}

/*
 * Drives the Q&A dubbing story editor: it builds the dubbing item list, loads background music
 * pages, binds the chosen music to the story and publishes it. Items come either from guide data
 * in the Intent, when isFromGuide is set, or from TalkerQaService.getQaList. In both cases a
 * dialog entry absorbs the entry right after it as its options when that one has type 4. The
 * constructor reads the Intent, init starts the first music request and onUICreate fills the list,
 * so getUI is used only after init. Most network callbacks check isActivityExist before touching
 * the view.
 */
package com.solrino.talker.match.qa;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataMusicList;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.event.PageJumpEvent;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.R;
import com.solrino.talker.helper.LoginInfo;
import com.solrino.talker.match.AudioPlayer;
import com.solrino.talker.match.qa.bean.DataQaItemBean;
import com.solrino.talker.match.qa.bean.DataQaListBean;
import com.solrino.talker.match.qa.bean.DataQaResource;
import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryBean;
import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryDialogBean;
import com.solrino.talker.match.qa.bean.DataTalkerStatus;
import com.solrino.talker.match.qa.bean.QaDubbingItemBean;
import com.solrino.talker.match.qa.bean.ResponseQaList;
import com.solrino.talker.match.qa.bean.ResponseTalkerStatus;
import com.solrino.talker.qa.TalkerQaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QaPresenter extends BasePresenter<QaView> implements AudioPlayer.AudioPlayerListener {

	private final String logTag = getClass().getSimpleName();

	private AudioPlayer audioPlayer;

	/**
	 * Resource type codes sent to bindStoryResource; a successful bind of TYPE_BACK_MUSIC outside
	 * the guide flow continues into checkPublishStatus(false).
	 */
	public static final int TYPE_BACK_PIC = 8;
	public static final int TYPE_BACK_MUSIC = 11;

	/**
	 * Sentinel for unset ids and for a dialog slot that was not found; it is also passed to
	 * showWaitingDialog.
	 */
	private static final int NO_VALUE = -1;
	/**
	 * retryCount starts at 1 and requestBgmList gives up once it exceeds this, so a run of
	 * failures sends 3 requests in all: counts 1, 2 and 3 are sent, and 4 stops.
	 */
	private static final int MAX_RETRY_TIMES = 3;

	/**
	 * Both are sent unchanged to getMusicList together with the current page number.
	 */
	private static final int PAGE_SIZE = 20;
	private static final int MAX_REQUEST_COUNT = 100;

	private ArrayList<QaDubbingItemBean> dubbingItems;

	private int retryCount;

	/**
	 * Advanced only after a page that contained music, so a failed or empty page is requested
	 * again.
	 */
	private int pageNum;

	private String bgPicUrl;

	private DataMediaRes backPicRes, backMusicRes;

	/**
	 * True while a music request is in flight; cleared on both the success and the failure path so
	 * that the next request can start.
	 */
	private boolean loadingBgm;

	private HashMap<String, String> statParams;

	/**
	 * These stay -1 only when the Intent has no extras, because Bundle.getLong yields 0 for a
	 * missing key; loadQaList needs both above zero either way.
	 */
	private long novelId = NO_VALUE;
	private long chapterId = NO_VALUE;
	private int sourcePage;

	/**
	 * Selects the item source in onUICreate and keeps a successful music bind from triggering a
	 * publish-status check.
	 */
	private boolean fromGuide;

	/**
	 * Last successful server list; the guide flow never sets it.
	 */
	private DataQaListBean qaListData;

	/**
	 * Source of the guide items; updateDubbingItem rewrites its dialog entries in place and
	 * uploadGuideStory sends it.
	 */
	private DataRequestTalkerGuideStoryBean guideData;

	QaPresenter(Intent intent) {
		retryCount = 1;
		pageNum = 1;

		dubbingItems = new ArrayList<>();
		audioPlayer = new AudioPlayer();
		readIntentExtras(intent);
	}

	/**
	 * super.init must run first, because requestBgmList calls getUI().getPageName().
	 */
	@Override
	public <T extends BaseView> void init(Context context, T ui) {
		super.init(context, ui);
		requestBgmList();
	}

	/**
	 * When the Intent has no extras the method returns before statParams is created, leaving it
	 * null. A null Intent skips only the extras and still builds the stats map from the logged-in
	 * account.
	 */
	private void readIntentExtras(Intent intent) {
		if (intent != null) {
			Bundle args = intent.getExtras();
			if (null == args) {
				return;
			}

			novelId = args.getLong("novelId");
			chapterId = args.getLong("chapterId");
			sourcePage = args.getInt("sourcePage");

			guideData = (DataRequestTalkerGuideStoryBean) intent.getSerializableExtra("guideData");
			bgPicUrl = intent.getStringExtra("talkerBgPic");
			fromGuide = intent.getBooleanExtra("isFromGuide", false);
		}

		final DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getLoginData();
		statParams = new HashMap<>(1);
		statParams.put("source", String.valueOf(sourcePage));
		long uid = ServiceLocator.getInstance().getAccountService().getUid();
		statParams.put("uid", uid + "");
		statParams.put("is_kilanew", String.valueOf(userInfo.getIsKilaNew()));
	}

	/**
	 * Appends one item per non-null dialog. Example with entry types [1, 4, 1]: entry 0 becomes
	 * item 0 carrying entry 1 as its options, and entry 2 becomes item 1. findGuideDialogSlot
	 * counts items by the same rule and must stay in step with it.
	 */
	private void buildGuideDubbingItems() {
		if (guideData == null) {
			return;
		}

		List<DataRequestTalkerGuideStoryDialogBean> dialogs = guideData.getDialogs();
		if (dialogs == null || dialogs.isEmpty()) {
			return;
		}

		for (int i = 0; i < dialogs.size(); i++) {
			DataRequestTalkerGuideStoryDialogBean qDialog = dialogs.get(i);
			if (qDialog == null) {
				continue;
			}

			QaDubbingItemBean itemBean = new QaDubbingItemBean();
			itemBean.setContent(qDialog.getContent());
			itemBean.setDubbingUrl(qDialog.getVoiceUrl());
			itemBean.setContentId(qDialog.getDialogId());
			itemBean.setDubbingPath(qDialog.getVoicePath());
			itemBean.setDubbingName(qDialog.getVoiceName());

			int nextIndex = i + 1;
			if (nextIndex < dialogs.size() &&
					dialogs.get(nextIndex) != null &&
					dialogs.get(nextIndex).getType() == 4) {
				itemBean.setOptions(dialogs.get(nextIndex).getContent());
				itemBean.setOptionId(dialogs.get(nextIndex).getDialogId());
				// Moving i to the option entry makes the loop's i++ step past it, so the option
				// entry never becomes an item of its own.
				i = nextIndex;
			}

			dubbingItems.add(itemBean);
		}
	}

	void publishGuideStory(DataMediaRes mediaRes) {
		uploadGuideStory(mediaRes);
	}

	/**
	 * Returns without any feedback when the permission check reports blocked. With a resource, the
	 * bind's success leads to the status check outside the guide flow; without a resource, the
	 * check runs at once.
	 */
	void updateBackMedia(DataMediaRes mediaRes) {
		if (PermissionUtils.isBlocked(getContext())) {
			return;
		}

		if (mediaRes != null) {
			updateMediaResource(TYPE_BACK_MUSIC, mediaRes);
		} else {
			checkPublishStatus(false);
			AppLog.logLiveCommon(logTag, "mediaRes is null");
		}
	}

	/**
	 * 检查发布状态
	 *
	 * @param reEdit 是否重新编辑
	 */
	void checkPublishStatus(final boolean reEdit) {
		// Asks the server for the talker status. Statuses 2 and 3 lead to showAlreadyPublished.
		// Any other status publishes at once when reEdit is false, or asks the user to confirm
		// when it is true.
		if (isActivityExist()) {
			getUI().showWaitingDialog(NO_VALUE);
		}

		TalkerQaService.getInstance().getTalkerStatus(new ResponseCallback() {
			@Override
			public void completed(Object result) {
				onTalkerStatus((ResponseTalkerStatus) result);
			}

			public void onTalkerStatus(ResponseTalkerStatus talkerStatusResponse) {
				if (talkerStatusResponse == null) {
					return;
				}

				if (!isActivityExist()) {
					return;
				}

				DataTalkerStatus dataTalkerStatus = talkerStatusResponse.getData();
				boolean canPublish = dataTalkerStatus.getTalkerStatus() == 2 || dataTalkerStatus.getTalkerStatus() == 3;

				if (!canPublish) {
					if (!reEdit) {
						getUI().showWaitingDialog(R.string.t_publishing);
						submitQaStory();
						// The local story status is set to 0 as soon as publishing starts;
						// submitQaStory sets it to 1 on success.
						ServiceLocator.getInstance().getAccountService().getLoginData().setTalkerStoryStatus(0);
					} else {
						getUI().showPublishConfirm();
					}
				} else {
					getUI().showAlreadyPublished();
				}

				getUI().dismissWaitingDialogIfShowing();
			}

			@Override
			public void failure(Throwable e) {
				getUI().dismissWaitingDialogIfShowing();
			}
		});
	}

	void loadQaList() {
		// Without positive ids nothing is requested and the view is left unchanged.
		if (novelId <= 0 || chapterId <= 0) {
			return;
		}

		if (isActivityExist()) {
			getUI().showWaitingDialog(NO_VALUE);
		}
		TalkerQaService.getInstance().getQaList(getUI().getPageName(),
				novelId, chapterId,
				new ResponseCallback() {
					@Override
					public void completed(Object result) {
						onQaList((ResponseQaList) result);
					}

					public void onQaList(ResponseQaList responseQaList) {
						if (!isActivityExist()) {
							return;
						}

						// On an unsuccessful response the waiting dialog is closed and the load error shown.
						if (!responseQaList.isSuccess()) {
							getUI().dismissWaitingDialogIfShowing();
							getUI().showLoadError();
							return;
						}

						getUI().dismissWaitingDialogIfShowing();
						DataQaListBean data = responseQaList.getData();
						// Missing data hands the view null, while an empty dialog list further
						// down hands it an empty list.
						if (data == null) {
							getUI().showDubbingItems((ArrayList<QaDubbingItemBean>) null);
							return;
						}

						qaListData = data;

						//获取剧情的主背景图和背景音乐
						DataQaResource phase = data.getDialogMaterialResp();
						// The chapter-level picture wins; otherwise the first dialog that carries
						// one is used. If none is found, backPicRes keeps its earlier value, which
						// may be null.
						if (null != phase && null != phase.getBackPicResource()) {
							backPicRes = phase.getBackPicResource();
						} else {
							ArrayList<DataQaItemBean> dialogs = data.getDialogs();
							// getDialogs may be null here; the loop then finds nothing.
							for (int i = 0; dialogs != null && i < dialogs.size(); i++) {
								DataQaResource dialog = dialogs.get(i).getDialogMaterialResp();
								if (dialog != null && dialog.getBackPicResource() != null) {
									backPicRes = dialog.getBackPicResource();
									break;
								}
							}
						}

						// Music uses the same fallback: the chapter level first, then the first
						// dialog that has a music resource.
						if (null != phase && null != phase.getBackMusicResource()) {
							backMusicRes = phase.getBackMusicResource();
						} else {
							ArrayList<DataQaItemBean> dialogs = data.getDialogs();
							for (int i = 0; dialogs != null && i < dialogs.size(); i++) {
								DataQaResource dialog = dialogs.get(i).getDialogMaterialResp();
								if (dialog != null && dialog.getBackMusicResource() != null) {
									backMusicRes = dialog.getBackMusicResource();
									break;
								}
							}
						}

						getUI().showBackPic(backPicRes);

						ArrayList<QaDubbingItemBean> qaDubbingItems = new ArrayList<>();

						List<DataQaItemBean> qItems = data.getDialogs();
						// The back picture has already been shown at this point, so an empty
						// dialog list still leaves the background in place.
						if (qItems == null || qItems.isEmpty()) {
							getUI().showDubbingItems(qaDubbingItems);
							return;
						}

						for (int i = 0; i < qItems.size(); i++) {
							DataQaItemBean qDialog = qItems.get(i);
							if (qDialog == null) {
								continue;
							}

							QaDubbingItemBean itemBean = new QaDubbingItemBean();
							itemBean.setContent(qDialog.getContent());
							itemBean.setContentId(qDialog.getDialogId());

							// The voice resource URL serves as both the dubbing URL and the
							// dubbing path.
							DataQaResource dataQaResource = qDialog.getDialogMaterialResp();
							if (dataQaResource != null) {
								DataMediaRes dataMediaRes = dataQaResource.getVoiceResource();

								if (dataMediaRes != null) {
									itemBean.setDubbingUrl(dataMediaRes.getUrl());
									itemBean.setDubbingPath(dataMediaRes.getUrl());
									itemBean.setDubbingName(dataMediaRes.getName());
								}
							}

							int nextIndex = i + 1;
							// Same merge rule as the guide flow, but server items report their
							// kind through getContentType.
							if (nextIndex < qItems.size() &&
									qItems.get(nextIndex) != null &&
									qItems.get(nextIndex).getContentType() == 4) {
								itemBean.setOptions(qItems.get(nextIndex).getContent());
								itemBean.setOptionId(qItems.get(nextIndex).getDialogId());
								i = nextIndex;
							}

							qaDubbingItems.add(itemBean);
						}
						getUI().showDubbingItems(qaDubbingItems);
					}

					@Override
					public void failure(Throwable e) {
						if (!isActivityExist()) {
							return;
						}

						getUI().dismissWaitingDialogIfShowing();
						getUI().showLoadError();
					}
				});

	}

	/**
	 * On a successful response it enables LoginInfo, posts a PageJumpEvent, marks the account's
	 * story status as 1 and shows a success toast; the view is updated only if it still exists.
	 */
	public void submitQaStory() {
		if (isActivityExist()) {
			getUI().showWaitingDialog();
		}

		TalkerQaService.getInstance().publishStory(novelId, chapterId, logTag,
				new ResponseCallback() {
					@Override
					public void completed(Object result) {
						onSubmitted((ResponseNoData) result);
					}

					public void onSubmitted(ResponseNoData response) {
						if (response != null && response.isSuccess()) {
							LoginInfo.getInstance().setEnabled(true);
							EventBusHelper.post(new PageJumpEvent(2));
							ServiceLocator.getInstance().getAccountService().getLoginData().setTalkerStoryStatus(1);
							ToastUtils.showShort(getString(R.string.t_update_success));

							if (isActivityExist()) {
								getUI().showAlreadyPublished();
								getUI().dismissWaitingDialogIfShowing();
							}
						}
					}

					// Returning true marks the error as handled here; codes 23009 and 23010 close
					// the dialog without showing the message.
					@Override
					public boolean isDealErrorCode(int code, String msg) {
						if (isActivityExist()) {
							getUI().dismissWaitingDialogIfShowing();

							if (23009 != code && 23010 != code) {
								ToastUtils.show(getContext(), msg, 0);
							}
						}

						return true;
					}

					@Override
					public void failure(Throwable e) {
						if (isActivityExist()) {
							getUI().dismissWaitingDialogIfShowing();
						}
					}
				});
	}

	/**
	 * mediaRes must not be null, and both callers check it. A failed bind is only printed, with no
	 * feedback in the view.
	 */
	void updateMediaResource(final int type, final DataMediaRes mediaRes) {
		TalkerQaService.getInstance().bindStoryResource(novelId,
				type, mediaRes.getName(),
				mediaRes.getResourceId(),
				mediaRes.getUrl(), mediaRes.getCoverPic(), new ResponseCallback() {
					@Override
					public void completed(Object result) {
						onUpdated((ResponseNoData) result);
					}

					public void onUpdated(ResponseNoData response) {
						AppLog.logLiveCommon(getClass().getSimpleName(), "修改成功");

						// A music bind outside the guide flow continues into
						// checkPublishStatus(false), which can publish the story.
						if (type == TYPE_BACK_MUSIC && !fromGuide) {
							checkPublishStatus(false);
						}
					}

					@Override
					public void failure(Throwable e) {
						e.printStackTrace();
					}
				});
	}

	@Override
	public void onPlayPrepared(MediaPlayer player) {
		if (isActivityExist()) {
			getUI().showAudioReady();
		}
	}

	@Override
	public void onPlayError(MediaPlayer player, int what, int extra) {
		AppLog.logLiveCommon(logTag, "playAudio err :" + what + " extra = " + extra);
	}

	@Override
	public void onPlayComplete(MediaPlayer player) {
		if (isActivityExist()) {
			audioPlayer.resume();
		}
	}

	@Override
	public void onUICreate(Bundle savedInstanceState) {
		super.onUICreate(savedInstanceState);

		if (fromGuide) {
			buildGuideDubbingItems();
			getUI().showBgPic(bgPicUrl);
			getUI().showDubbingItems(dubbingItems);
		} else {
			loadQaList();
		}
	}

	/**
	 * The player is released and set to null, so no resume, pause or playBgm call may reach this
	 * presenter afterwards.
	 */
	@Override
	public void onUIDestory() {
		super.onUIDestory();
		audioPlayer.release();
		audioPlayer = null;
	}

	@Override
	public void onUIResume() {
		super.onUIResume();
		audioPlayer.resume();
	}

	@Override
	public void onUIPause() {
		super.onUIPause();
		audioPlayer.pause();
	}

	/**
	 * 播放bgm
	 */
	public void playBgm(String url) {
		// Plays once (the false flag) at 20% volume, which is set right after play starts; an
		// empty URL is logged and ignored.
		if (TextUtils.isEmpty(url)) {
			AppLog.logLiveCommon(logTag, "bgm url is " + url);
			return;
		}

		audioPlayer.play(url, false, this);
		audioPlayer.setVolume(0.2f);
	}

	/**
	 * 请求bgm列表
	 */
	void requestBgmList() {
		// Stops past the retry limit or while a request is in flight. A successful page with music
		// is shown, advances pageNum and resets retries. A successful empty page is retried for
		// the same page, and an empty list is still shown. A failure is retried, while an
		// unsuccessful response stops without retrying. Example: success with music on page 1
		// leaves pageNum 2 and retryCount 1.
		if (retryCount > MAX_RETRY_TIMES) {
			AppLog.logLiveCommon(logTag, "mRetryRequestBgmTime is " + retryCount);
			return;
		}

		if (loadingBgm) {
			return;
		}
		loadingBgm = true;

		TalkerQaService.getInstance().getMusicList(pageNum, PAGE_SIZE, MAX_REQUEST_COUNT, getUI().getPageName(), new ResponseCallback() {
			@Override
			public void completed(Object result) {
				onMusicList((ResponseMusicList) result);
			}

			public void onMusicList(ResponseMusicList response) {
				loadingBgm = false;

				DataMusicList musicListBean = response.getData();
				if (response.isSuccess() && null != musicListBean) {
					List<DataMediaRes> result = new ArrayList<>();
					List<DataMediaRes> musicList = musicListBean.getBackgroundMusicRespList();
					if (null != musicList && musicList.size() > 0) {
						result.addAll(musicList);
						pageNum++;
						retryCount = 1;
					} else {
						// The retry runs before the view update; loadingBgm is already false, so
						// the guard does not block it.
						retryBgmRequest();
					}

					if (isActivityExist()) {
						getUI().showBgmList(result);
					}
				}
			}

			@Override
			public void failure(Throwable e) {
				loadingBgm = false;
				retryBgmRequest();
				AppLog.logLiveCommon(logTag, e.getMessage());

			}
		});
	}

	/**
	 * 重试请求bgm
	 */
	private void retryBgmRequest() {
		// The count is raised before the call, so the limit check in requestBgmList sees the new
		// value.
		retryCount++;
		requestBgmList();
	}

	/**
	 * The same event id goes both to the analytics tracker, with type "1", and to EventTracker,
	 * each with the shared stats params.
	 */
	public void onProduceClick(String eventId) {
		AnalyticsTracker.getInstance().newEvent("produce", eventId).setType("1").setCurrentPageId(getUI().getCurrentPageId()).setExtra(statParams).commit();
		EventTracker.reportEvent(getContext(), eventId, statParams);
	}

	public void onBgmSlide(boolean slideLeft) {
		final String eventId;
		if (slideLeft) {
			eventId = "click_tuoke_createtuoke_bgm_slideleft";
		} else {
			eventId = "click_tuoke_createtuoke_bgm_slideright";
		}

		// Slides are sent with type "4", while produce clicks use "1".
		trackEvent("produce", eventId, "4", statParams);
		EventTracker.reportEvent(getContext(), eventId, statParams);
	}

	void trackEvent(String event, String eventId, String extra, HashMap<String, String> params) {
		AnalyticsTracker.getInstance().newEvent(event, eventId).setType(extra).setCurrentPageId(getUI().getCurrentPageId()).setExtra(params).commit();
	}

	public long getChapterId() {
		return chapterId;
	}

	public DataQaListBean getQaListData() {
		return qaListData;
	}

	DataMediaRes getBackPicRes() {
		return backPicRes;
	}

	void setBackPicRes(DataMediaRes backPicRes) {
		this.backPicRes = backPicRes;
	}

	public long getNovelId() {
		return novelId;
	}

	public boolean isFromGuide() {
		return fromGuide;
	}

	/**
	 * Needs guideData; without it a failure toast is shown and nothing is sent. The music bind
	 * starts first and is not waited for; when fromGuide is set, its success triggers no status
	 * check. The upload then sends guideData as edited by updateDubbingItem. On success it stores
	 * novelId in the login data and saves it.
	 */
	void uploadGuideStory(DataMediaRes mediaRes) {
		if (guideData == null) {
			if (isActivityExist()) {
				AppLog.logLiveCommon(logTag, "mGuideData is null");
				getUI().showToast(getString(R.string.t_qa_upload_fail));
			}
			return;
		}

		if (mediaRes != null) {
			updateMediaResource(TYPE_BACK_MUSIC, mediaRes);
		} else {
			AppLog.logLiveCommon(logTag, "mediaRes is null");
		}

		if (isActivityExist()) {
			getUI().showWaitingDialog();
		}

		TalkerQaService.getInstance().initGuideStory(
				getUI().getPageName(),
				guideData,
				new ResponseCallback() {
					@Override
					public void completed(Object result) {
						onUploaded((ResponseNoData) result);
					}

					public void onUploaded(ResponseNoData response) {
						// A non-successful response and a vanished view both skip the success
						// path; the failure toast also needs the view.
						if (response.isSuccess() && isActivityExist()) {
							LoginInfo.getInstance().setEnabled(true);
							getUI().dismissWaitingDialogIfShowing();
							getUI().onPublishComplete();
							ServiceLocator serviceLocator = ServiceLocator.getInstance();
							final DataLogin userInfo = serviceLocator.getAccountService().getLoginData();
							userInfo.setTalkerNovelId(novelId);
							serviceLocator.getLoginService().saveLoginData(userInfo);
						} else if (isActivityExist()) {
							getUI().dismissWaitingDialogIfShowing();
							getUI().showToast(getString(R.string.t_qa_upload_fail));
						}
					}

					@Override
					public void failure(Throwable e) {
						if (isActivityExist()) {
							getUI().dismissWaitingDialogIfShowing();
						}
						AppLog.logLiveCommon(logTag, e.getMessage());
					}
				});
	}

	/**
	 * Writes one item back to the guide dialogs it was built from: its text entry and, when one
	 * follows it, its option entry.
	 */
	public void updateDubbingItem(QaDubbingItemBean itemBean, int index) {
		// Does nothing without guideData, which leaves dubbingItems untouched as well.
		if (guideData == null) {
			return;
		}

		long dialogId = itemBean.getContentId();
		long optionId = itemBean.getOptionId();
		String content = itemBean.getContent();
		String options = itemBean.getOptions();
		String voiceUrl = itemBean.getDubbingUrl();
		String voicePath = itemBean.getDubbingPath();
		String voiceName = itemBean.getDubbingName();
		int voiceDuration = itemBean.getVoiceDuration();

		int type = 1;
		// index counts items, not dialog entries, and findGuideDialogSlot maps one to the other:
		// types [1, 4, 1] with index 1 give slot 2. A slot of -1 skips the guide write.
		int textSlot = findGuideDialogSlot(index);
		if (textSlot >= 0) {
			saveGuideDialog(type, dialogId, content, voiceUrl, voicePath, voiceName, textSlot, voiceDuration);

			int optionSlot = textSlot + 1;
			List<DataRequestTalkerGuideStoryDialogBean> dialogs = guideData.getDialogs();
			if (optionSlot < dialogs.size() && dialogs.get(optionSlot) != null
					&& dialogs.get(optionSlot).getType() == 4) {
				type = 4;
				// The option entry keeps its own id; the voice arguments are passed along, but
				// saveGuideDialog stores them only for type 1.
				saveGuideDialog(type, optionId, options, voiceUrl, voicePath, voiceName, optionSlot, 0);
			}
		}

		// The shown list is updated and redrawn only for an index inside it.
		if (dubbingItems == null || index >= dubbingItems.size()) {
			return;
		}

		dubbingItems.set(index, itemBean);
		getUI().showDubbingItems(dubbingItems);
	}

	/**
	 * Walks the dialogs with the same counting as buildGuideDubbingItems: null entries are
	 * skipped, and an entry followed by a type 4 entry uses up both. Example with types [1, null,
	 * 1, 4, 1]: item 0 is slot 0, item 1 is slot 2 with its options at 3, and item 2 is slot 4.
	 */
	private int findGuideDialogSlot(int index) {
		List<DataRequestTalkerGuideStoryDialogBean> dialogs = guideData.getDialogs();
		if (dialogs == null) {
			return NO_VALUE;
		}
		int itemIndex = 0;
		for (int i = 0; i < dialogs.size(); i++) {
			if (dialogs.get(i) == null) {
				continue;
			}
			if (itemIndex == index) {
				return i;
			}
			itemIndex++;
			int nextIndex = i + 1;
			if (nextIndex < dialogs.size() &&
					dialogs.get(nextIndex) != null &&
					dialogs.get(nextIndex).getType() == 4) {
				i = nextIndex;
			}
		}
		return NO_VALUE;
	}

	/**
	 * Replaces the entry at index with a new bean that holds only the id, type and content, plus
	 * the voice fields for type 1; anything else the old entry held is dropped. Only the upper
	 * bound is checked, so callers must pass a non-negative index.
	 */
	void saveGuideDialog(
			int type,
			long dialogId, String content,
			String voiceUrl, String voicePath, String voiceName,
			int index, int voiceDuration) {
		if (guideData.getDialogs() == null || index >= guideData.getDialogs().size()) {
			return;
		}

		DataRequestTalkerGuideStoryDialogBean storyDialogBean = new DataRequestTalkerGuideStoryDialogBean();
		storyDialogBean.setDialogId(dialogId);
		storyDialogBean.setType(type);

		if (type == 1) {
			storyDialogBean.setVoiceUrl(voiceUrl);
			storyDialogBean.setVoicePath(voicePath);
			storyDialogBean.setVoiceName(voiceName);
			storyDialogBean.setVoiceDuration(voiceDuration);
		}
		storyDialogBean.setContent(content);

		guideData.getDialogs().set(index, storyDialogBean);
	}
}

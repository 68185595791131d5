package com.solrino.room.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.manage.AuthGuard;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.permission.PermissionUtils;
import com.solrino.base.storage.MediaPicker;
import com.solrino.base.storage.PermissionCallback;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.AppConfig;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.mic.MicRequestListFragment;
import com.solrino.room.pk.settings.PkSettingsDialogFragment;
import com.solrino.room.video.ImageAndVideoFragment;
import com.solrino.room.video.LiveRoomUploadVideoActivity;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;

import imagecropper.CropImage;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 *  直播间Fragment
 * */
public class RoomFragment extends BaseMvpFragment<LiveRoomPresenter> implements TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ItemEventListener,
        ShareHelper.ActivityCallback, OnUserCardClickListener, LiveRoomView, ChatAdapter.ChatActionListener,
        LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackReloadListener, PkEstablishPollingManager.PkEstablishCallback, EnterAnimationListener,
        EnterClickListener {

    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";
    public static final String LOG_TAG = "RoomFragment";
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    /**
     * 当前是否在直播
     */
    public static boolean isLiving = false;

    private static final int DEFAULT_CODE = 100;

    private Context appContext;

    private File captureFile;
    private Handler handler = new Handler();
    private boolean isBigGiftBlocked = false;
    private CommonDialog confirmDialog;
    private Dialog dialog;
    private boolean isReleased = false;
    private boolean isHost;
    private boolean isOrientationLocked = false;
    private boolean hasOpenedBroadcastQa;
    private FrameLayout containerLayout;
    private DataLiveRoomInfo roomInfo;
    private long roomId;
    private ShareHelper mTimerHelper;
    private TextView titleView;
    private TextView landCommentView;
    private EditText inputEditText;
    private RelativeLayout fullScreenGiftRoot;
    private OrientationEventListener orientationListener;
    public int mDefaultFuncType = 4;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelOneContainer levelOneContainer;


    private int currentTabId = R.id.rb_normal_tab_title;
    private int mMaxInputLength = 25;

    private EdgeRelativeLayout edgeLayout;
    private DataQuestionBean currentQuestion;

    /**
     * 多图上传相册中发送进度
     */
    private int uploadedPicCount = 0;

    /**
     * 需要发送图片的数目
     */
    private int totalPicCount = 0;
    private long pkId;
    private boolean acEnabled;
    /**
     * 普通tab上一次输入内容
     */
    private String mLastMsgText = "";
    /**
     * 广播tab上一次输入内容
     */
    private String broadcastDraft = "";
    /**
     * 上墙tab上一次输入内容
     */
    private String goWallDraft = "";
    private int pkPattern;

    /**
     * Strips CR and LF from typed or pasted text on every tab except the normal tab, so broadcast
     * and go-wall content stays on one line, e.g. "a\nb" becomes "ab"; returning null keeps the
     * input unchanged.
     */
    public class NewlineInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            } else {
                if (source.toString().contains("\n") || source.toString().contains("\r")) {
                    // 返回过滤后的字符串，去掉换行符
                    return source.toString().replace("\n", "").replace("\r", "");
                }
            }
            return null;
        }
    }

    private boolean extraFlag = false;

    /**
     * Clears only the draft of the active tab, so the other tabs keep their saved text, then
     * resets the counter label to 0 of mMaxInputLength (for example "0/25").
     */
    private void clearInput() {
        if (currentTabId == R.id.rb_normal_tab_title) {
            mLastMsgText = "";
        } else if (currentTabId == R.id.rb_global_broadcast_title) {
            broadcastDraft = "";
        } else if (currentTabId == R.id.rb_go_wall_title) {
            goWallDraft = "";
        }
        inputEditText.setText("");
        titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum), 0, mMaxInputLength));
    }

    private void sendByCurrentTab(String msgJson, String content) {
        AppLog.logLiveCommon(LOG_TAG, "handleSend" + currentTabId);

        // The normal tab sends custom message type 2 and clears its input right away, unlike the
        // paid tabs, which only send a request here and do not clear their input in this method.
        if (currentTabId == R.id.rb_normal_tab_title) {
            getPresenter().sendCustomMessage(2, msgJson, true);
            clearInput();
            hideSendArea();
            clearPreviousRoom();

            String uid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
            HashMap<String, String> mapCmd = new HashMap<>(4);
            mapCmd.put("userid", uid);
            // The order id is the uid with the current millis appended, e.g. uid 42 at
            // 1700000000000 gives "421700000000000"; the bullet chat is reported as a zero-amount
            // payment event.
            mapCmd.put("orderid", uid + System.currentTimeMillis());
            mapCmd.put("item", getContext().getResources().getString(R.string.send_bullet_chat));
            mapCmd.put("amount", "0");
            EventTracker.trackEventWithParams(getContext(), "__finish_payment", mapCmd);
        } else if (currentTabId == R.id.rb_global_broadcast_title) {

            // acEnabled guards against sending a second broadcast while one is in flight; it is
            // set before the request and is not cleared anywhere in this class, so further sends
            // on this tab stay blocked until something else resets it.
            if (acEnabled) {
                return;
            }
            acEnabled = true;
            getPresenter().createBroadcast(roomInfo.getRoomId(), content, 0);
            HashMap<String, String> map = new HashMap<>();
            map.put("living_room", String.valueOf(roomInfo.getRoomId()));
            AnalyticsTracker.getInstance().newEvent("pay_gold", "click_guangbo_send")
                    .setPageId(((UxaPageProvider) appContext).getUxaPageId()).setValue("1").setParams(map).report();
            EventTracker.trackClickEvent(appContext, "click_guangbo_send");
        } else if (currentTabId == R.id.rb_go_wall_title) {
            // Same in-flight guard as the broadcast tab and it shares the same flag, so a pending
            // go-wall request also blocks broadcasts and the other way round.
            if (acEnabled) {
                return;
            }
            acEnabled = true;
            getPresenter().createGoWall(roomInfo.getRoomId(), content, getNextBubbleId());
            HashMap<String, String> map = new HashMap<>();
            map.put("living_room", String.valueOf(roomInfo.getRoomId()));
            AnalyticsTracker.getInstance().newEvent("pay_gold", "click_shangqiang_send")
                    .setPageId(((UxaPageProvider) appContext).getUxaPageId()).setValue("1").setParams(map).report();
            EventTracker.trackClickEvent(appContext, "click_shangqiang_send");

        }
    }

    @Override
    public boolean isClearLayoutShown() {
        return levelThreeContainer.isClearLayoutVisibility();
    }

    /**
     * 处理返回键
     * @param keyCode 返回键值
     * @param event   事件
     * @return 是否处理按返回键
     */
    public boolean handleKeyBack(int keyCode, KeyEvent event) {

        // Only the back key is consumed; any other key returns false so the host activity still
        // handles it.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // While the full-screen big-gift state is on, back only dismisses the tips and keeps the
        // room open; otherwise back goes to the close-room flow and is always consumed.
        if (isBigGiftBlocked) {
            dismissRedPacketTips();
            return true;
        }
        onCloseRoomClicked();
        return true;
    }

    @Override
    public boolean isFullScreenMode() {
        return isBigGiftBlocked;
    }

    @Override
    public ImageAndVideoFragment getImageListFragment() {
        return (ImageAndVideoFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("image_list_fragment");
    }

    @Override
    public void refreshMicerViews() {
        levelTwoContainer.refreshMicers();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onUploadVideoClick() {
        if (roomInfo != null) {
            StorageManager.getInstance().checkPermission(new SoftReference<Activity>(getActivity()), true,
                    new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            LiveRoomUploadVideoActivity.launch(RoomFragment.this.getContext(),
                                    roomInfo.getRoomId(), isHost);
                        }
                    });
        }
    }

    @Override
    public void updateMicerImageStyle(boolean enabled) {
        levelThreeContainer.updateMicerImageStyle(enabled);
    }

    @Override
    public void updateMicerUploadProgress(int progress) {
        levelThreeContainer.updateMicerUploadProgress(progress);
    }

    @Override
    public void onClickMuteMic() {
        levelThreeContainer.onClickMuteMicFromLevel2Menu();
    }

    @Override
    public void onPkInfoReceived(DataRoomPkResp resp) {
        if (resp == null) {
            return;
        }
        pkId = resp.getPkId();
        pkPattern = resp.getPattern();
        if (levelTwoContainer != null) {
            levelTwoContainer.setPkType(resp.getPattern());
            // Pattern 4 only shows the PK info; every other pattern starts polling for PK updates
            // and marks the PK as started. pkId and pkPattern are stored even when
            // levelTwoContainer is still null.
            if (resp.getPattern() == 4) {
                levelTwoContainer.showPkInfo(resp);
            } else {
                getPresenter().rollPollingUpdatePkPresenterInfo(resp);
                levelTwoContainer.onPkStarted();
            }
        }
    }

    @Override
    public void onPkEntryClick(int status) {
        // Status 3 fetches the current PK info; every other status opens the PK settings dialog
        // instead.
        if (status == 3) {
            getPresenter().getPkInfo();
        } else {
            PkSettingsDialogFragment.show(getHostActivity());
        }
    }

    @Override
    public void showImageListFragment() {
        if (getActivity() == null) {
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.a();

        // An existing image list fragment is removed in the same transaction, so at most one
        // fragment with the tag "image_list_fragment" is present.
        Fragment imageListFragment = fragmentManager.findFragmentByTag("image_list_fragment");
        if (imageListFragment != null) {
            fragmentTransaction.a(imageListFragment);
        }

        ImageAndVideoFragment fragment = new ImageAndVideoFragment();
        fragment.setListener(getPresenter());
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        // roomInfo and levelOneContainer are used without a null check here, so this must only be
        // called after the room info has loaded.
        bundle.putInt("funType", roomInfo.getFuncType());
        bundle.putLong("uid", roomInfo.getUid());
        bundle.putBoolean("isPicVideoSwitcherOpened", getPresenter().isPicVideoSwitcherOpend());
        bundle.putString("bgImage", getCurrentBgUrl());
        bundle.putString("displayImage", getDisplayImageUrl());
        bundle.putBoolean("isLiving", isLiving);
        bundle.putBoolean("isInMEGame", getPresenter().isInMEGame());
        bundle.putInt("effectId", levelOneContainer.getCurrentEffectId());
        fragment.setArguments(bundle);
        // The fragment is added only if this fragment is not destroyed, but any removal of the old
        // fragment is inside that same transaction, so a destroyed state leaves the old fragment
        // in place.
        if (!isDestoryed()) {
            fragmentTransaction.add(fragment, "image_list_fragment");
            fragmentTransaction.h();
            getPresenter().setImageSuccess(fragment);
        }
    }

    @Override
    public void removeImageListFragment() {
        if (getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.a();
        Fragment fragment = fragmentManager.findFragmentByTag("image_list_fragment");
        if (fragment != null) {
            transaction.a(fragment);
        }
        transaction.h();

    }

    @Override
    public void onMicUserJoined(long uid) {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).onMicUserJoined(uid);
        }
    }

    @Override
    public void onMicUserLeft(long uid) {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).onMicUserLeft(uid);
        }
    }

    @Override
    public void onMicUserUpdated(long uid) {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).onMicUserUpdated(uid);
        }
    }

    @Override
    public void onMicStatusReset() {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).onMicStatusReset();
        }
    }

    @Override
    public void onMicStatusPaused() {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).onMicStatusPaused();
        }
    }

    @Override
    public void onMicStatusResumed() {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).onMicStatusResumed();
        }
    }

    @Override
    public void onMicUserMuted(long uid) {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).onMicUserMuted(uid);
        }
    }

    @Override
    public void onMicStatusStopped() {
        Fragment micListFragment = getMicListFragment();
        if (micListFragment != null) {
            ((MicRequestListFragment) micListFragment).onMicStatusStopped();
        }
    }

    @Override
    public void showAddBlacklistDialog(final String nickName, final long roomUid,
                                       final ActionSheetDialog sheetDialog, boolean isFollowed) {
        new CommonDialog(appContext).init()
                .setMessage(String.format(ResourceUtils.getString(R.string.add_to_backlist_msg), nickName))
                .setConfirmText(ResourceUtils.getString(R.string.common_confirm))
                .setCancelText(ResourceUtils.getString(R.string.common_cancel))
                .setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        getPresenter().onClickForbidUser(roomUid);
                        if (sheetDialog != null) {
                            sheetDialog.dismiss();
                        }
                        EventTracker.trackEvent(appContext, "add_blacklist_windowshow_click");
                    }
                }).show();
    }

    @Override
    public void onForbidUserClick(String nickName, long roomUid, boolean isFollowed, boolean manager) {
        showManageMenu(nickName, roomUid, isFollowed, manager);
    }

    @Override
    public void onAudienceEnterForbidden() {
        showToast(ResourceUtils.getString(R.string.audience_enter_forbidden));
        LiveSdkDelegate.getInstance().backgroudPlayQuitRoom(false);
        closeRoom();
    }

    @Override
    public void setGuardEnabled(boolean isEnabled) {
        levelThreeContainer.setSynWeiBoVisibility(isEnabled);
    }

    @Override
    public void setRedPacketEnabled(boolean isEnabled) {
        levelThreeContainer.updateSyncWeiboStatus(isEnabled);
    }

    private Fragment getMicListFragment() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getSupportFragmentManager().findFragmentByTag("request_mic_list");

    }

    @Override
    public void showQuestion(DataQuestionBean questionBean) {
        if (questionBean == null) {
            return;
        }

        // The time is taken before the question is displayed, so the logged answer event starts
        // from when it arrived.
        long answerStartMs = System.currentTimeMillis();

        this.currentQuestion = questionBean;

        // With at least one user on mic the question goes through the mic container's dispatch;
        // with none it is shown alone.
        if (getPresenter().getCurrentOnMicBeans() != null
                && getPresenter().getCurrentOnMicBeans().size() > 0) {
            dispatchData(questionBean);
        } else {
            showQuestionOnly(questionBean);
        }

        if (roomInfo != null) {
            // 答题接通日志上报
            LogReportManager.getInstance().addLog(LogEventFactory
                            .questionAnswerEvent(answerStartMs, roomInfo.getRoomId(),
                                    roomInfo.getStatus(), "200-" + "success",
                                    roomInfo.getUid(),
                                    questionBean.getQuestionUid(), questionBean.getQuestionId(),
                                    questionBean.getGoldPrice()));

        }
    }

    @Override
    public void updateMicList(List<DataMicBean> micBeans, boolean anchor, boolean refresh) {
        if (micBeans == null) {
            return;
        }
        levelTwoContainer.notifyMicersChanged(micBeans);
    }

    @Override
    public void resetMicList() {
        levelTwoContainer.onHostRemoveAllMicers();
    }

    @Override
    public void appendMicList(List<DataMicBean> micBeans) {
        // Empty or null lists are ignored, unlike updateMicList, which passes an empty list on to
        // the container.
        if (micBeans != null && micBeans.size() != 0) {
            levelTwoContainer.notifyMicersChanged(micBeans);
        }
    }

    @Override
    public void showMicAndQuestion(DataMicAndQuestionBean dataMicAndQuestionBean) {
        if (dataMicAndQuestionBean == null) {
            return;
        }
        levelTwoContainer.notifyMicAndQuestion(dataMicAndQuestionBean);
    }

    public void dispatchData(Object data) {
        if (null == data) {
            return;
        }
        // A List is treated as mic users without checking element types; any other type apart from
        // DataQuestionBean is silently ignored.
        if (data instanceof List) {
            List<DataMicBean> datas = (List<DataMicBean>) data;
            levelTwoContainer.notifyMicersChanged(datas);
        } else if (data instanceof DataQuestionBean){
            DataQuestionBean dataQuestionBean = (DataQuestionBean) data;

            levelTwoContainer.notifyQuestionChanged(dataQuestionBean);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The checks run in order: system maintenance, then level limit, then comment ban (which
        // hosts skip), and each returns true so the IME action is consumed even when nothing is
        // sent.
        if (ServiceLocator.getInstance().getAccountService().isSystemDefend()) {
            ToastUtils.show(getContext().getString(R.string.system_defend_can_not_publish));
            return true;
        }
        if (AppConfig.commentLevelLimit) {
            int level = ServiceLocator.getInstance().getAccountService().getLevel();
            if (!AuthGuard.checkLevelWithPhoneAuth(getActivity(), ANDROID_LOG_TAG,
                    String.format(getString(R.string.comment_level_limit), level), level)) {
                return true;
            }
        }
        if (getPresenter().isForbidedComment() && !isHost) {
            showToast(R.string.user_be_forbided_comment);
            return true;
        }
        if (v == inputEditText && actionId == EditorInfo.IME_ACTION_SEND) {
            String msg = inputEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                // When hasPermission() is true the message is not sent and a permission request is
                // made instead; the message is sent only when it is false.
                if (PermissionUtils.hasPermission()) {
                    // In the big-gift state the tips are dismissed first and the request is made
                    // 300 ms later, after the dismissal has run.
                    if (isBigGiftBlocked) {
                        dismissRedPacketTips();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PermissionUtils.requestPermission(getContext());
                            }
                        }, 300);
                    } else {
                        PermissionUtils.requestPermission(getContext());
                    }
                } else {
                    long itemId = 0;
                    // Only the normal tab attaches a bubble id; the other tabs pass 0 here and
                    // go-wall takes its own bubble id when sending.
                    if (currentTabId == R.id.rb_normal_tab_title) {
                        itemId = getNextBubbleId();
                    }
                    sendByCurrentTab(LiveRoomMessageFactory.buildBubbleChatJson(msg,
                            roomInfo != null ? roomInfo.getRoomId() : 0,
                            itemId), msg);
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.send_msg_empty));
            }

        }

        return true;
    }

    private void openImageSelector(boolean showCamera) {
        MultiImageSelector multiImageSelector = MultiImageSelector.a();
        if (showCamera) {
            multiImageSelector.a(false).b(3).b().a(1).c(true).d().b(4);
        } else {
            multiImageSelector.a(false)
                    .b(4).c().b(true)
                    .a(ResourceUtils.getString(R.string.select_img_title)).c(true)
                    .d().a(9);
        }
        MediaPicker.openMultiImageSelector(multiImageSelector, getActivity(), 2);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {

                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
                boolean enableCompress = data.getBooleanExtra("enableCompress", true);
                // Function type 4 sends the selected photos as they are; other types send them to
                // be cropped first, and the crop result comes back under request code 203.
                if (mDefaultFuncType == 4) {
                    sendPictures(selectedPhotos, enableCompress);
                } else {
                    getPresenter().cropUserSendImage(selectedPhotos);
                }
            }
        } else if (requestCode == DEFAULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (captureFile != null) {
                    ArrayList<String> files = new ArrayList<>();
                    files.add(captureFile.getAbsolutePath());
                    sendPictures(files, false);
                }
            } else {
                // Loops until captureFile is gone or null: a failed delete leaves the file in
                // place and retries, so this only ends once the delete succeeds or the file no
                // longer exists.
                while (true) {
                    if (captureFile != null && captureFile.exists()) {
                        if (captureFile.delete()) {
                            captureFile = null;
                        }
                    } else {
                        break;
                    }
                }
                // This call and the return are only reached on a non-OK camera result, so the
                // shared handleActivityResult call at the end of the method is skipped on this
                // path.
                ServiceLocator.getInstance().getShareService().handleActivityResult(requestCode, resultCode, data);
                return;
            }
        } else if (requestCode == 250 && resultCode == Activity.RESULT_OK) {
            onMicStatusReset();
        } else if (requestCode == 252 && resultCode == Activity.RESULT_OK) {
            onMicStatusReset();
        } else if (requestCode == 251 && resultCode == Activity.RESULT_OK) {
            onMicStatusReset();
            getPresenter().onClickRequestMicListRequestSuccessViewer(null);
        } else if (requestCode == 203) {

            // result is read before resultCode is checked, and the cropped image's URI is turned
            // into a File path. A malformed URI is only printed, so nothing is sent.
            CropImage.ActivityResult result = CropImage.a(data);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri resultUri = result.e();
                    File file = new File(new URI(resultUri.toString()));
                    ArrayList<String> files = new ArrayList<>();
                    files.add(file.getPath());
                    sendPictures(files, true);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ServiceLocator.getInstance().getChatService().handleActivityResult(getActivity(),
                    requestCode, resultCode, data);
        } else {
            ServiceLocator.getInstance().getShareService().handleActivityResult(appContext, requestCode,
                    resultCode, data);
        }
        // Runs for every request code except a cancelled camera capture, so codes already handled
        // above (2, 250, 251, 252, 203, 1) also reach the share service here, and the final else
        // branch reaches it twice in two forms.
        ServiceLocator.getInstance().getShareService().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送图片
     */
    public void sendPictures(ArrayList<String> files, boolean cropped) {
        // Null or empty lists return before anything is sent or counted.
        if (files == null || files.size() <= 0)
            return;
        totalPicCount = files.size();
        String myUid = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        //拿到当前连麦的所有用户ID
        boolean isOnMic = getPresenter().getCurrentOnMicIds().contains(myUid);
        // Non-hosts may upload only while they are on mic; hosts skip this check. On mic means the
        // id list contains this user's uid as a string.
        if (!isHost && ((getPresenter().getCurrentOnMicBeans() == null
                || getPresenter().getCurrentOnMicBeans().size() <= 0) || !isOnMic)) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_not_on_mic_cannot_upload_pic));
            return;
        }

        totalPicCount = files.size();
        getPresenter().queryUploadInfo(files, cropped);

        StringBuilder paths = new StringBuilder();
        for (String imagePath : files) {
            paths.append(imagePath).append("\n");
        }

        AppLog.logLiveMessageDetail("image path", paths.toString());
        if (!isHost) {
            EventTracker.trackEvent(AppManager.getInstance().getContext(), "caller_sendpicture_done");
        }

    }

    @Override
    public void onPicUploadStart() {
        // The upload counter is reset even when the view is already destroyed, so a later
        // onPicUploaded counts from zero.
        uploadedPicCount = 0;
        if(isDestoryed()) {
            return;
        }
        if (getActivity() != null) {
            ImageAndVideoFragment portImageListFragment = (ImageAndVideoFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("image_list_fragment");
            if (portImageListFragment != null) {
                portImageListFragment.setUploadCounts(totalPicCount, uploadedPicCount);
                EventTracker.trackEvent(appContext, "load_liveroom");
            }
        }
    }

    @Override
    public void onPicUploaded() {
        uploadedPicCount++;
        if (getActivity() != null) {
            ImageAndVideoFragment portImageListFragment = (ImageAndVideoFragment) getActivity()
                    .getSupportFragmentManager()
                    .findFragmentByTag("image_list_fragment");
            if (portImageListFragment != null) {
                portImageListFragment.setUploadCounts(totalPicCount, uploadedPicCount);
                // Once all pictures are uploaded, e.g. 3 of 3, both counters return to 0. Progress
                // is only counted while the image list fragment exists, so uploads that finish
                // without it are not counted here.
                if (uploadedPicCount == totalPicCount) {
                    onGiftPanelDismiss();

                    totalPicCount = 0;
                    uploadedPicCount = 0;
                    EventTracker.trackEvent(appContext, "click_liveroom_anchor_upload_picturesucess");
                }
            }
        }
    }
    @Override
    public void onAnchorRankChanged(DataLiveAhchorRank rank) {
        levelThreeContainer.setAnchorRankInfo(rank);
    }
}

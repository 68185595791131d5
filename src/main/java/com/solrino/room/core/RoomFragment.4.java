package com.solrino.room.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.event.BuyNobleEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.storage.StorageManager;
import com.solrino.base.storage.StoragePaths;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.utils.FileProviderUtil;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.mic.MicRequestListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.enter.BaseEnterView;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import com.solrino.room.view.enter.factory.EnterViewFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.FileUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFragment extends BaseMvpFragment implements TextWatcher, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ItemEventListener,
        ShareHelper.ActivityCallback, OnUserCardClickListener, LiveRoomView,
        ChatAdapter.OnChatItemClickListener, LiveStreamingActivity.OnActivityEventListener,
        LiveRoomLevelThreeContainer.OnContainerListener, BackpackReloadListener,
        PkEstablishPollingManager.PkEstablishCallback,
        EnterAnimationListener, EnterClickListener {

    public static final String LOG_TAG = "";
    public static final String PARAM_KEY = "";

    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;

    @Override
    public void onOpenCameraRequested() {
        openCamera();
    }

    @Override
    public void dismissFragmentByTag(String tag) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.a(fragment);
                transaction.h();
            }
        }
    }

    private void openCamera() {
        requestCameraPermission();
    }

    @NeedPermission(requestCode = 3)
    private void requestCameraPermission() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(appContext.getPackageManager()) != null) {
            // Create the File where the photo should go
            if (StorageManager.getInstance().checkPermission()) {
                try {
                    captureFile = FileUtils.createTmpFile(appContext);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                captureFile = new File(StoragePaths.getImageDir(), System.currentTimeMillis() + ".png");
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProviderUtil.getUriForFile(getContext(), captureFile));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(takePictureIntent, DEFAULT_CODE);
        } else {
            ToastUtils.show(ResourceUtils.getString(com.solrino.opensource.R.string.mis_msg_no_camera));
        }
    }

    @Override
    public void requestPermissionWithRationale(String permission, String rationale, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(appContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(RoomFragment.this.getActivity(),
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    private BaseEnterView createEnterView(int giftFlag) {
        if (mEnterView == null) {
            mEnterView = new EnterViewFactory();
        }
        return mEnterView.create(appContext, giftFlag);
    }

    @Override
    public void showBigGiftMsg(BigGiftBannerBean bigGiftBannerBean) {
        if (enterContainer != null && bigGiftBannerBean != null) {
            BaseEnterView enterView = createEnterView(bigGiftBannerBean.getGiftFlag());
            if (enterView == null) {
                AppLog.logLiveCommon("RoomFragment", "updateBigGiftMsg  view is null");
                return;
            }
            enterView.setData(bigGiftBannerBean)
                    .setClickListener(this)
                    .setAnimationListener(this)
                    .startEnterAnimation();
            enterContainer.removeAllViews();
            enterContainer.addView(enterView);
            EventTracker.trackEvent(getContext(), "show_liveroom_gift_banner");
        } else {
            AppLog.logLiveCommon("RoomFragment", "updateBigGiftMsg  mEnterViewContainer = " + enterContainer + ", giftBannerBean = " + bigGiftBannerBean);
        }
    }

    @Override
    public void showBackpackCompoundGiftMsg(DataBackpackCompoundGift compoundGift) {
        if (enterContainer != null && compoundGift != null) {
            BaseEnterView enterView = createEnterView(compoundGift.getGiftFlag());
            if (enterView == null) {
                AppLog.logLiveCommon("RoomFragment", "updateBackpackCompoundGiftMsg  view is null");
                return;
            }
            enterView.setData(compoundGift)
                    .setClickListener(this)
                    .setAnimationListener(this)
                    .startEnterAnimation();
            enterContainer.removeAllViews();
            enterContainer.addView(enterView);
        } else {
            AppLog.logLiveCommon("RoomFragment", "updateBackpackCompoundGiftMsg  mEnterViewContainer = " + enterContainer + ", compoundGift = " + compoundGift);
        }
    }

    @Override
    public void showCommonWholeMsg(DataCommonMsgBean dataCommonMsgBean) {
        if (enterContainer != null && dataCommonMsgBean != null) {
            RoomHorizontalScrollMsg view = getScrollMsgView();
            view.setEnterClickListener(this)
                    .setEnterListener(this)
                    .showCommonMsg(dataCommonMsgBean);
            enterContainer.removeAllViews();
            enterContainer.addView(view);
        } else {
            AppLog.logLiveCommon("RoomFragment", "updateCommonWholeMsg  mEnterViewContainer = " + enterContainer + ", dataCommonMsgBean = " + dataCommonMsgBean);
        }
    }

    @Override
    public void showGlobalBroadcastMsg(Object dataGlobalBroadcast) {
        if (enterContainer != null && dataGlobalBroadcast != null) {
            BaseEnterView view = createEnterView(5);
            if (view == null) {
                AppLog.logLiveCommon("RoomFragment", "updateGlobalBroadcastMsg  view is null");
                return;
            }
            view.setData(dataGlobalBroadcast)
                    .setClickListener(this)
                    .setAnimationListener(this)
                    .startEnterAnimation();
            enterContainer.removeAllViews();
            enterContainer.addView(view);
        } else {
            AppLog.logLiveCommon("RoomFragment", "updateGlobalBroadcastMsg  mEnterViewContainer = " + enterContainer + ", dataGlobalBroadcast = " + dataGlobalBroadcast);
        }

    }


    @Override
    public void cacheBroadcastComment(Object object) {
        if (object != null && object.getClass() == LiveChatBean.class) {
            LiveChatBean bean = (LiveChatBean) object;
            final DataGlobalBroadcast dataGlobalBroadcast = bean.globalBroadcast;
            if (bean.type == 651 && dataGlobalBroadcast != null) {
                long sourceRoomId = dataGlobalBroadcast.getSourceRoomId();
                String commentAreaContent = dataGlobalBroadcast.getCommentAreaContent();
                if (sourceRoomId == roomInfo.getRoomId() && !TextUtils.isEmpty(commentAreaContent)) {
                    bean.content = commentAreaContent;
                    ((LiveRoomPresenter) getPresenter()).cacheMsgChat(bean);
                }
            }
        }
    }

    private RoomHorizontalScrollMsg getScrollMsgView() {
        if (mScrollMsgView == null) {
            mScrollMsgView = new RoomHorizontalScrollMsg(appContext);
        }
        return mScrollMsgView;
    }

    @Override
    public boolean isEnterViewContainerEmpty() {
        return enterContainer != null && enterContainer.getChildCount() == 0;
    }


    @Override
    public void onEnterAnimationEnd() {
        if (enterContainer == null) {
            AppLog.logLiveCommon("RoomFragment", "onAnimationEnd  mEnterViewContainer is null");
            return;
        }
        enterContainer.removeAllViews();
        ((LiveRoomPresenter) getPresenter()).showNextBigGiftMsg();
    }

    @Override
    public void onSeatEvent(Object object) {
        EventTracker.trackEvent(getContext(), "click_liveroom_gift_banner");
        if (isHost || ((LiveRoomPresenter) getPresenter()).isMySelfOnMic() || LiveRoomPresenter.isInRequest()
                || ((LiveRoomPresenter) getPresenter()).isInRecodScreen()
                || ((LiveRoomPresenter) getPresenter()).isInMEGame()) {
            return;
        }

        if (isFullScreenMode()) {
            dismissRedPacketTips();
        }
        if (object == null) {
            return;
        }
        long sourceRoomId = 0;
        if (object.getClass() == BigGiftBannerBean.class) {
            BigGiftBannerBean bigGiftBannerBean = (BigGiftBannerBean) object;
            sourceRoomId = bigGiftBannerBean.getSkipRoomId();
            AppLog.logLiveCommon("RoomFragment", "onWholeGiftClick bigGiftBannerBean: " + bigGiftBannerBean);
        } else if (object.getClass() == DataBackpackCompoundGift.class) {
            DataBackpackCompoundGift backpackCompoundGift = (DataBackpackCompoundGift) object;
            sourceRoomId = backpackCompoundGift.getSourceRoomId();
            AppLog.logLiveCommon("RoomFragment", "onWholeGiftClick backpackCompoundGift: " + backpackCompoundGift);
        } else if (object.getClass() == DataGlobalBroadcast.class) {
            DataGlobalBroadcast dataGlobalBroadcast = (DataGlobalBroadcast) object;
            sourceRoomId = dataGlobalBroadcast.getSourceRoomId();
        } else if (object.getClass() == DataCommonMsgBean.class) {
            DataCommonMsgBean dataCommonMsgBean = (DataCommonMsgBean) object;
            if (!TextUtils.isEmpty(dataCommonMsgBean.getSchemaURL())) {
                PageRouter.openSchema(getContext(), dataCommonMsgBean.getSchemaURL());
            }
            return;
        } else if (object.getClass() == LiveChatBean.class) {
            LiveChatBean bean = (LiveChatBean) object;
            if (bean.type == 651) {
                final DataGlobalBroadcast dataGlobalBroadcast = bean.globalBroadcast;
                if (dataGlobalBroadcast != null) {
                    sourceRoomId = dataGlobalBroadcast.getSourceRoomId();
                }
            }
        }

        if (sourceRoomId != 0 && sourceRoomId != roomInfo.getRoomId()) {
            LiveRoomModel.getInstance().setPendingData(object);
            ((LiveRoomPresenter) getPresenter()).queryRoomInfo(sourceRoomId);
        }
    }

    @Override
    public void setRecordingFlag(boolean isShortVideoShow) {
        if (isVideoRoomType2()) {
            return;
        }

        AppLog.logLiveCommon("RoomFragment", "shortVideo toggleEngineShortVideo isShortVideoShow:" + isShortVideoShow);
        if (isShortVideoShow) {
            levelTwoContainer.notifyShortVideoPlay();
        } else {
            if (!isHost && isOrientationToggled) {
                toggleOrientation();
            }
            levelTwoContainer.notifyShortVideoPlayEnd();
        }
    }

    @Override
    public void setShortVideoViewerVisible(boolean visible) {
        if (visible) {
            levelTwoContainer.notifyShortVideoPlay();
            AppLog.logLiveCommon("RoomFragment", "shortVideo viewer videoplayer visible");
        } else {
            if (isOrientationToggled) {
                toggleOrientation();
            }
            levelTwoContainer.notifyShortVideoPlayEnd();
            AppLog.logLiveCommon("RoomFragment", "shortVideo viewer videoplayer invisible");
        }
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        int funcType = roomInfo.getFuncType();
        if (isVideoRoomType2()) {
            levelOneContainer.setVideoView(surfaceView);
        } else {
            levelTwoContainer.setVideoView(surfaceView);
        }
        if (funcType == 6 || funcType == 7) {
            onMicSwitchChanged(false);
        }
    }

    private boolean isVideoRoomType2() {
        return (LiveSdkDelegate.getInstance().isPCVideoRoomType()
                || LiveSdkDelegate.getInstance().isVRVideoRoomType()
                || LiveSdkDelegate.getInstance().isMobileVideoLive())
                && !isReleased;
    }

    @Override
    public void setMuteFlag(boolean muteFlag) {
        if (isHost && LiveSdkDelegate.getInstance().isPCRoomType()) {
            if (muteFlag) {
                ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_mic));
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_show_mic_list));
            }
        } else {
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment = fragmentManager.findFragmentByTag("request_mic_list");
                if (fragment != null) {
                    transaction.a(fragment);
                }
                MicRequestListFragment requestListFragment = new MicRequestListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("roomId", roomId);
                bundle.putSerializable("isHost", isHost);
                bundle.putSerializable("", ((LiveRoomPresenter) getPresenter()).isMySelfOnMic());
                if (dataLogin != null) {
                    bundle.putSerializable("host_uid", dataLogin.getId());
                }
                ArrayList<String> currentOnMicIds = (ArrayList<String>) ((LiveRoomPresenter) getPresenter()).getCurrentOnMicIds();
                if (currentOnMicIds.size() > 0) {
                    bundle.putSerializable("", currentOnMicIds.get(0));
                }

                ArrayList<String> requestMicIds = (ArrayList<String>) ((LiveRoomPresenter) getPresenter()).getRequestMicIds();

                if (requestMicIds.size() > 0) {
                    bundle.putSerializable("host_confirm_loading_uid", requestMicIds.get(0));
                    bundle.putInt("current_conmic_num", requestMicIds.size());
                }
                bundle.putBoolean("user_beforbided_comment", ((LiveRoomPresenter) getPresenter()).isForbidedComment());
                requestListFragment.setArguments(bundle);
                requestListFragment.setListener((RequestMicListener) getPresenter());
                transaction.add(requestListFragment, "request_mic_list");
                transaction.h();
            }
        }
    }

    @Override
    public void showSendGiftDialog(DataGoodsList goodsList, DataMicBean currentOnMicBean) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("send_gift");
            if (fragment != null) {
                transaction.a(fragment);
            }
            List<DataLogin> onMicBeans = new ArrayList<>();

            onMicBeans.add(dataLogin);

            List<DataLogin> currentOnMicBeans = DataMicBean.micBeanTransToDataLogin(
                    ((LiveRoomPresenter) getPresenter()).getCurrentOnMicBeans());
            if (currentOnMicBeans != null) {
                onMicBeans.addAll(currentOnMicBeans);
            }
            GiftListFragment giftListFragment = GiftListFragment.newInstance(goodsList, currentOnMicBean,
                    roomInfo, "LiveStreamingActivity", ((LiveRoomPresenter) getPresenter()).isForbidedComment(), onMicBeans);
            giftListFragment.setOnGiftClickSendListener((GiftEffectListener) getPresenter());
            giftListFragment.setPanelCallback((GiftListFragment.GiftPanelCallback) getPresenter());
            transaction.add(giftListFragment, "send_gift");
            transaction.h();
        }
    }

    @Override
    public void updateGoodsList(DataGoodsList goodsList) {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("send_gift");
            if (fragment != null) {
                ((GiftListFragment) fragment).updateGoodsList(goodsList);
            }
        }
    }

    @Override
    public void showGiftAnim(ArrayList<DataGoods> normalGoods, ArrayList<DataGoods> specialGoods) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showGiftAnim(normalGoods, specialGoods);
        }
    }

    @Override
    public void showGoWallAnim(ArrayList<LiveChatBean> liveChatBeanList) {
        levelThreeContainer.showGoWallAnim(liveChatBeanList);
    }

    private boolean isMarked = false;

    @Override
    public void onMicStateChanged(boolean muteFlag, int defaultFuncType) {
        mDefaultFuncType = defaultFuncType;
        openImageSelector(muteFlag);
    }

    @Override
    public void resetEnterState(boolean isResetUI) {
        openImageSelector(true);
    }

    public int mDefaultFuncType = 4;
    private boolean isReleased = false;

    /**
     * Strips line breaks from input unless the normal tab is selected.
     */
    public class NewlineInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end,
                                   Spanned spanned, int dstart, int dend) {
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            if (charSequence.toString().contains("\n") || charSequence.toString().contains("\r")) {
                return charSequence.toString().replace("\n", "").replace("\r", "");
            }
            return null;
        }
    }

    private DataLiveRoomInfo roomInfo;
    private long roomId;
    private boolean isHost;

    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LinearLayout enterContainer;
    private EditText inputEditText;

    private DataLogin dataLogin;

    private static final int DEFAULT_CODE = 100;
    private Context appContext;

    private File captureFile;
    private EnterViewFactory mEnterView;
    private RoomHorizontalScrollMsg mScrollMsgView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playBuyNobleBroadcast(BuyNobleEvent event) {
        if (roomInfo == null || roomInfo.getUserInfo() == null) {
            AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent dataLiveRoomInfo = " + roomInfo);
            return;
        }

        if (event.roomId != 0 && roomInfo.getRoomId() == event.roomId) {
            DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getCurrentUser();
            if (dataLogin == null) {
                AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent dataLogin = " + dataLogin);
                return;
            }
            if (roomInfo.getStatus() == 4) {
                DataGlobalBroadcast dataGlobalBroadcast = new DataGlobalBroadcast();
                dataGlobalBroadcast.setClientMessage(true);
                dataGlobalBroadcast.setHeadUrl(dataLogin.getHeadPortraitUrl());
                dataGlobalBroadcast.setGender(dataLogin.getGender());
                ArrayList<String> data = new ArrayList<String>();
                data.add(dataLogin.getNickname());
                if (event.isFirstBuy) {
                    data.add(roomInfo.getUserInfo().getNickname());
                    dataGlobalBroadcast.setContent(ResourceUtils.getString(R.string.live_room_buy_noble_broadcast,
                            new Object[]{dataLogin.getNickname(), roomInfo.getUserInfo().getNickname(), event.nobleName}));
                } else {
                    dataGlobalBroadcast.setContent(ResourceUtils.getString(R.string.live_room_renew_noble_broadcast,
                            new Object[]{dataLogin.getNickname(), event.nobleName}));
                }
                data.add(event.nobleName);
                dataGlobalBroadcast.setData(data);
                dataGlobalBroadcast.setSourceRoomId(roomInfo.getRoomId());

                LiveChatBean bean = new LiveChatBean();
                bean.type = 617;
                bean.globalBroadcast = dataGlobalBroadcast;

                ((LiveRoomPresenter) getPresenter()).cacheWholeLivingRoomGift(bean);
            } else {
                AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent status = " + roomInfo.getStatus());
            }

            ((LiveRoomPresenter) getPresenter()).sendMessageNobleBuyLivingRoom(null);

            AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent");
        } else {
            AppLog.logLiveCommon("RoomFragment", "BuyNobleEvent roomId = " + event.roomId + ", currentRoomId = " + roomInfo.getRoomId());
        }
    }

    private boolean isOrientationToggled = false;


}

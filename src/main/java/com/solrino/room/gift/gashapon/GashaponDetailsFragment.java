/*
 * Shows a centred dialog for one gashapon backpack item, where the user can draw once or ten
 * times, share a screenshot, or jump to the backpack tab of the gift list. In createView, the
 * arguments built by newInstance go to GashaponDetailsPresenter, which calls back into
 * showGachagoList or showGachagoDetail and then showGachagoStatus to fill the views. Draw clicks
 * go to the presenter's drawGacha. A result arrives in showGachagoRewards, which closes this
 * dialog, posts a backpack refresh and starts the gashapon animation through BackpackManager.
 * AnimCallback then passes the result to showGashaponDialog. A balance shortfall arrives in
 * hideGachagoLoading and opens a buy prompt instead.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.cache.ScreenshotQrUtils;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.event.BackpackRefreshEvent;
import com.solrino.room.core.event.GiftSendEvent;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.grabmusic.GrabResultShareDialog;
import com.solrino.room.playback.PlayerFragment;

import java.util.HashMap;

/**
 * 扭蛋详情
 */
public class GashaponDetailsFragment extends BaseDialogFragment
        implements View.OnClickListener, BackpackGachagoView {
    private static String TAG = "GashaponDetailsFragment";

    /**
     * Bundle keys written by newInstance and read back by
     * GashaponDetailsPresenter.restoreFromArguments, so both sides must use these same constants.
     */
    public static final String KEY_GACHAGO_LIST = "data_backpack_gachago_list";
    public static final String KEY_BACKPACK_ITEM = "data_bckpack_item";
    public static final String KEY_ROOM_ID = "room_id";
    /**
     * Set once a draw result arrives, which tells removeSendGiftFragment in onDestroy to leave the
     * fragment tagged send_gift in place.
     */
    private boolean isGiftSent;
    private TextView takeOnePriceView;
    private TextView takeTenPriceView;
    private GashaponDetailsView detailView;
    private GashaponDetailsView detailCopyView;
    private TextView lookPackageView;
    private ImageView avatarView;
    private TextView userNameView;
    private ImageView logoView;
    private TextView shareTitleView;
    private TextView contentView;
    /**
     * Last requested draw size, 1 or 10, passed straight to drawGacha.
     */
    private int drawCount;
    private int pendingDrawCount;
    /**
     * Kept so shareScreenshot can find the ll_screenshot area to capture.
     */
    private View rootView;
    /**
     * Created on the first share tap and reused for later ones.
     */
    private GrabResultShareDialog shareDialog;

    /**
     * Delegates to newPresenter, which is protected so a subclass can supply its own presenter.
     * Every cast to GashaponDetailsPresenter in this class requires that presenter to be one.
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Packs the item, the gacha list and the room id into arguments so they survive re-creation of
     * the fragment. The item must be non-null, because initData reads its price without a check.
     */
    public static GashaponDetailsFragment newInstance(DataBackpackItem backpackItem, DataBackpackGachagoList gachagoList,
                                                      long roomId) {
        GashaponDetailsFragment gashaponGiftFragment = new GashaponDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BACKPACK_ITEM, backpackItem);
        args.putSerializable(KEY_GACHAGO_LIST, gachagoList);
        args.putLong(KEY_ROOM_ID, roomId);
        gashaponGiftFragment.setArguments(args);
        return gashaponGiftFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gashapon_details, container, false);
        // Views must be bound before initData, since restoring arguments at once calls
        // showGachagoList or showGachagoDetail, and those return early while detailView is still
        // null.
        bindViews(rootView);
        initData();
        return rootView;
    }

    protected GashaponDetailsPresenter newPresenter() {
        return new GashaponDetailsPresenter();
    }

    private void initData() {
        ((GashaponDetailsPresenter) getPresenter()).restoreFromArguments(getArguments());
        DataBackpackItem backpackItem = ((GashaponDetailsPresenter) getPresenter()).getBackpackItem();
        // Prices are truncated to whole numbers after multiplying: a price of 12.5 shows 12 for
        // one draw and 125 for ten, not 120.
        long takeOnePrice = (long) backpackItem.getPrice();
        long takeTenPrice = (long) (backpackItem.getPrice() * 10.0);
        takeOnePriceView.setText(String.valueOf(takeOnePrice));
        takeTenPriceView.setText(String.valueOf(takeTenPrice));
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.share_gashapon).setOnClickListener(this);
        rootView.findViewById(R.id.ll_take_one).setOnClickListener(this);
        rootView.findViewById(R.id.ll_take_ten).setOnClickListener(this);
        takeOnePriceView = rootView.findViewById(R.id.take_one_price);
        takeTenPriceView = rootView.findViewById(R.id.take_ten_price);
        lookPackageView = rootView.findViewById(R.id.look_package);
        lookPackageView.setOnClickListener(this);
        detailView = rootView.findViewById(R.id.view_gashapon_detail);
        detailCopyView = rootView.findViewById(R.id.view_gashapon_detail_copy);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        logoView = rootView.findViewById(R.id.iv_logo);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        shareTitleView = rootView.findViewById(R.id.tv_share_title);
        contentView = rootView.findViewById(R.id.tv_content);
    }

    /**
     * Sizes the dialog window once it exists: 333dp wide, content height, centred, with a 0.3 dim
     * behind it. Skipped when the window or the activity is missing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        Window window = getDialog().getWindow();

        if (null != window && null != activity) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.LibraryAnimScale);
            int width = DensityUtils.dpToPx(getContext(), 333);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            window.setDimAmount(0.3f);
        }
    }

    /**
     * Returns true when the activity's requested orientation is SCREEN_ORIENTATION_PORTRAIT or
     * SCREEN_ORIENTATION_SENSOR_PORTRAIT, and false for any other value, including unspecified.
     */
    public boolean isLandscape() {
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logLiveCommon(TAG, "GashaponDetailsFragment onDestroy");
        // Runs on every destroy, whether it comes from the close button, a draw result or the
        // system.
        removeSendGiftFragment();
    }

    /**
     * Removes the fragment tagged send_gift only when no draw result has arrived.
     * commitAllowingStateLoss is used because this runs from onDestroy, possibly after the
     * activity's state was saved, where a plain commit would throw.
     */
    private void removeSendGiftFragment() {
        if (isGiftSent) {
            return;
        }
        Fragment sendGiftFragment = getFragmentManager().findFragmentByTag("send_gift");
        if (sendGiftFragment != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(sendGiftFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Skips dismiss once the fragment is destroyed, so a late tap does not act on a
            // torn-down dialog.
            if (isDestoryed()) {
                return;
            }
            dismiss();
            return;
        }

        if (v.getId() == R.id.share_gashapon) {
            AppLog.logLiveCommon(TAG, "用户点击了炫耀一下");
            shareScreenshot();
            return;
        }

        // Both draw buttons log the item id under gacha_id to two trackers, then store the draw
        // size and hand it to the presenter. The presenter ignores the call while an earlier draw
        // is still pending.
        if (v.getId() == R.id.ll_take_one) {
            HashMap<String, String> map = new HashMap<>();
            map.put("gacha_id", String.valueOf(((GashaponDetailsPresenter) getPresenter()).getBackpackItem().getItemId()));
            EventTracker.trackEvent(getActivity(), "click_onemore_giftniudan", map);
            AnalyticsTracker.getInstance().newEvent("pay_gold", "click_onemore_giftniudan")
                    .setEventType("1").setCurrentPage("live_room").setParams(map).send();

            AppLog.logLiveCommon(TAG, "用户点击了再扭一次");
            drawCount = 1;
            ((GashaponDetailsPresenter) getPresenter()).drawGacha(drawCount);
            return;
        }

        // Same steps as the single draw, with a count of 10 and its own event names.
        if (v.getId() == R.id.ll_take_ten) {
            HashMap<String, String> map = new HashMap<>();
            map.put("gacha_id", String.valueOf(((GashaponDetailsPresenter) getPresenter()).getBackpackItem().getItemId()));
            EventTracker.trackEvent(getActivity(), "click_tenmore_giftniudan", map);
            AnalyticsTracker.getInstance().newEvent("default", "click_tenmore_giftniudan")
                    .setEventType("1").setCurrentPage("live_room").setParams(map).send();

            AppLog.logLiveCommon(TAG, "用户点击了再扭十次");
            drawCount = 10;
            ((GashaponDetailsPresenter) getPresenter()).drawGacha(drawCount);
            return;
        }

        // Looks for the live room first, then the playback screen, and dismisses this dialog only
        // when one of them is found. With neither present the tap does nothing.
        if (v.getId() == R.id.look_package) {
            AppLog.logLiveCommon(TAG, "用户点击了查看背包");
            FragmentManager fragmentManager = getFragmentManager();
            RoomFragment mRoomFragment = (RoomFragment) fragmentManager.findFragmentByTag("roomFragment");
            PlayerFragment mPlaybackFragment = (PlayerFragment) fragmentManager.findFragmentByTag("PlayerFragment");
            if (mRoomFragment != null) {
                dismiss();
                // The static tab fields are set before onGiftControlClick, so they are already in
                // place when it runs.
                GiftListFragment.checkedTabId = R.id.rb_backpack_tab_title;
                GiftListFragment.backpackTabIndex = 1;
                mRoomFragment.onGiftControlClick();
                return;
            }
            if (mPlaybackFragment != null) {
                dismiss();
                mPlaybackFragment.showGiftListFragment();
                return;
            }
            return;
        }
    }

    /**
     * Used when the gacha list holds more than one entry. Both detail views get the same data, the
     * second with its copy flag set to true, and then the share card text is filled from the same
     * response.
     */
    @Override
    public void showGachagoList(DataBackpackGachagoList goodsResp) {
        // A null detailView means the views are not bound yet, so nothing is drawn.
        if (detailView == null) {
            return;
        }
        detailView.showList(goodsResp, false);
        detailCopyView.showList(goodsResp, true);
        // getShareResp must be non-null, because bindShareInfo reads it without a check.
        bindShareInfo(goodsResp.getShareResp());
    }

    /**
     * Used when the list holds exactly one entry. It follows the same pattern as showGachagoList,
     * but through showGift.
     */
    @Override
    public void showGachagoDetail(DataBackpackGachagoList gachagoList) {
        if (detailView == null) {
            return;
        }
        detailView.showGift(gachagoList, false);
        detailCopyView.showGift(gachagoList, true);
        bindShareInfo(gachagoList.getShareResp());
    }

    @Override
    public void showGachagoRewards(DataBackpackGachagoList gachagoList) {
        // Set before dismiss so that the onDestroy which follows keeps the send_gift fragment.
        isGiftSent = true;
        dismiss();
        // Everything after this needs a live activity, so a detached fragment stops here.
        if (getActivity() == null) {
            return;
        }
        EventBusHelper.post(new BackpackRefreshEvent());
        // AppConfig.gashaponAnimFromNet picks the animation path: the network variant receives the
        // whole backpack item, the local one only its gacha level. Both paths get an AnimCallback
        // that carries this draw's result.
        if (AppConfig.gashaponAnimFromNet) {
            BackpackManager.getInstance().showGashaponAnimNet(
                    getActivity(), ((GashaponDetailsPresenter) getPresenter()).getBackpackItem(), new AnimCallback(gachagoList));
        } else {
            BackpackManager.getInstance().showGashaponAnim(
                    getActivity(), ((GashaponDetailsPresenter) getPresenter()).getBackpackItem().getGachaLevel(), new AnimCallback(gachagoList));
        }
    }

    /**
     * Reached when a draw fails for insufficient balance. It opens the buy prompt with the member
     * gacha notice text.
     */
    @Override
    public void hideGachagoLoading() {
        showBuyDialog(getString(R.string.member_gacha_notify_msg));
    }

    /**
     * Does nothing once the fragment has no context. Confirming opens the VIP recharge scheme URL
     * through PageRouter and closes the prompt.
     */
    private void showBuyDialog(String content) {
        Context context = getContext();

        if (context == null) {
            return;
        }

        final CommonDialog vipTipDialog = new CommonDialog(context);
        vipTipDialog.setTitle(getString(R.string.buy));
        vipTipDialog.setContent(content);
        vipTipDialog.init();
        vipTipDialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                PageRouter.openUrl(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
                vipTipDialog.dismiss();
            }
        });
        vipTipDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.logLiveCommon(TAG, "GashaponDetailsFragment onDetach");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppLog.logLiveCommon(TAG, "GashaponDetailsFragment onDismiss");
    }

    /**
     * Captures the ll_screenshot area through the reused share dialog. The screenshot path is tied
     * to the room id, and the share scene is this fragment's hashCode, so each dialog instance
     * passes its own scene value.
     */
    private void shareScreenshot() {
        if (null == shareDialog) {
            shareDialog = new GrabResultShareDialog(getActivity(), rootView.findViewById(R.id.ll_screenshot));
        }
        shareDialog.prepareScreenshotPath(((GashaponDetailsPresenter) getPresenter()).getRoomId(), 0)
                .setShareScene(hashCode());
        // The callback is replaced on every tap, and completing a share closes the share dialog.
        shareDialog.setShareCallback(new GrabResultShareDialog.ShareCallback() {
            @Override
            public void onShareComplete() {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * Fills the share card: the title and text always, a 67dp QR code in the logo slot when
     * AppConfig.showShareQrCode is set, then the current user's avatar and nickname.
     */
    private void bindShareInfo(DataBackpackGachagoList.ShareRespBean shareResp) {
        shareTitleView.setText(shareResp.getShareTitle());
        contentView.setText(shareResp.getShareContext());
        if (AppConfig.showShareQrCode) {
            int qrCodeSize = DensityUtils.dpToPx(getActivity(), 67);
            // logo展示分享二维码
            Bitmap qrCodeBitmap = ScreenshotQrUtils.createQrCode(shareResp.getRqCodeUrl(),
                    qrCodeSize, qrCodeSize, null);
            logoView.setImageBitmap(qrCodeBitmap);
        }
        DataLogin loginInfo = ServiceLocator.getInstance().getAccountService().getCurrentLogin();
        // With no logged-in account, the avatar and name keep whatever they showed before.
        if (null == loginInfo) {
            return;
        }
        int avatarSize = DensityUtils.dpToPx(getContext(), 77);
        // The corner radius is half of the 77dp size, which rounds the avatar into a circle.
        ImageOptions imageOptions = ImageOptions.builder()
                .placeholder(R.drawable.pic_me_avatar)
                .radius(avatarSize / 2)
                .size(avatarSize, avatarSize);
        ImageLoader.getInstance().display(avatarView, loginInfo.getAvatar(), imageOptions);
        userNameView.setText(loginInfo.getNickname());
    }

    /**
     * Forwards the goods from a draw result as a GiftSendEvent, first stamping them with the
     * result's order id. A null list or null goods posts nothing.
     */
    @Override
    public void showGachagoStatus(DataBackpackGachagoList gachagoList) {
        if (gachagoList != null) {
            DataGoods dataGoods = gachagoList.getVenueGoodsResp();
            if (dataGoods != null) {
                dataGoods.setOrderNo(gachagoList.getOrderId());
                EventBusHelper.post(new GiftSendEvent(dataGoods));
            }
        }
    }

    /**
     * Holds one draw result until the animation launcher calls back. It then passes that result,
     * with the outer fragment's backpack item and room id, to showGashaponDialog.
     */
    class AnimCallback implements GashaponController.GashaponLaunchCallback {
        DataBackpackGachagoList gachagoList;

        public AnimCallback(DataBackpackGachagoList gachagoList) {
            this.gachagoList = gachagoList;
        }

        @Override
        public void onLaunch(FragmentActivity activity) {

            // A null activity only logs, and no result dialog is shown.
            if (activity == null) {
                AppLog.logLiveCommon(TAG, "showGashaponAnimFragment context is null");
                return;
            }
            BackpackManager.getInstance().showGashaponDialog(activity,
                    ((GashaponDetailsPresenter) getPresenter()).getBackpackItem(),
                    gachagoList,
                    ((GashaponDetailsPresenter) getPresenter()).getRoomId());
        }
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    /**
     * Page id that the presenter passes to BackpackManager.gachaGo with each draw.
     */
    @Override
    public String getCurrentPageId() {
        return "Android_RoomFragment";
    }
}

/*
 * Shows a bottom dialog panel where the viewer picks a gift or backpack item, a count and a
 * receiver, then sends, draws, compounds or uses it. onCreate reads the arguments built by
 * newInstance and requests the balance. onCreateView builds the tab pagers and asks
 * BackpackManager for the backpack list; the answers arrive through backpackListener, which builds
 * or refreshes the backpack tabs. Each pick is stored per tab and mirrored into selectedGoods,
 * which sendClickListener dispatches on by class and item type. The static checkedTabId and
 * backpackTabIndex outlive each instance, so a new panel reopens on the last tab.
 */
package com.solrino.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.ChapterPayDialog;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataCompoundBackpackGift;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.data.DataGashponPopMsg;
import com.solrino.base.bean.data.DataGiftOrderResp;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsGuidanceInfo;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.DataNobleGIftItem;
import com.solrino.base.bean.data.DataNobleGoodsResp;
import com.solrino.base.bean.data.DataPKPropDetail;
import com.solrino.base.bean.data.DataSendBackpackGift;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.LiveRoomPriceData;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseGiftOrder;
import com.solrino.base.bean.response.ResponseGuardianGroup;
import com.solrino.base.event.GiftRedPointEvent;
import com.solrino.base.event.GuardInterceptEvent;
import com.solrino.base.event.UpdateUserBalanceEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.gift.LottieGiftManager;
import com.solrino.base.gift.ReGiftListView;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.NobleCenterNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.round.RCFrameLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.event.BackpackRefreshEvent;
import com.solrino.room.core.event.BroadcastSwitchEvent;
import com.solrino.room.core.event.PkPropEvent;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.gift.backpack.BackpackCallbackAdapter;
import com.solrino.room.gift.backpack.BackpackGachaAction;
import com.solrino.room.gift.backpack.BackpackGiftCallback;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.BackpackPageFragment;
import com.solrino.room.gift.backpack.BackpackPagerAdapter;
import com.solrino.room.gift.backpack.BackpackViewPager;
import com.solrino.room.gift.backpack.CompoundAnimFragment;
import com.solrino.room.gift.backpack.GiftBackpackAdapter;
import com.solrino.room.gift.gashapon.GashponFragment;
import com.solrino.room.guard.pay.GuardianPayDialog;
import com.solrino.room.guard.pay.GuardianPayFragment;
import com.solrino.room.guard.pay.PayCallback;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveutil.LiveWebRouter;
import com.solrino.room.manager.RoomSwitchManager;
import com.solrino.room.network.data.BarrageText;
import com.solrino.room.playback.PlayerActivity;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.GiftNumSelectView;
import com.solrino.room.view.GiftScrollIntroduceView;
import com.xujiaji.happybubble.BubbleLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物列表弹窗
 */
public class GiftListFragment extends DialogFragment
        implements DialogInterface.OnKeyListener, View.OnClickListener, ChapterPayDialog.PayListener, PayCallback,
        GiftNumSelectView.ChooseNumListener {

    /**
     * Argument key for the host page name, which onCreate reads into requestPageFrom. The constant
     * string itself, not the page name, is also passed as the request tag to several
     * BackpackManager and ApiRequests calls, such as compoundGift, gachaGo and getGuardianGroup.
     */
    public static final String REQUEST_PAGE_FROM_KEY = "request_page_from";
    public static final String FROM_PAGE_TYPE_KEY = "fromPageType";
    /**
     * Log tag for the AppLog calls in this class and the last part of requestKey, so a live-room
     * key reads Android_LiveStreamingActivity_GiftListFragment.
     */
    public static final String GIFT_LIST_FRAGMENT_TAG = "GiftListFragment";
    /**
     * Argument key for the forbidden flag. newInstance stores the caller's value for the live host
     * and false for playback. onCreate reads it into isSendForbidden, which stops ordinary and
     * backpack gifts before any order is made.
     */
    public static final String USER_FORBIDDEN_COMMENT_KEY = "user_is_forbided_comment";
    public static final String TAB_GIFT = "tab_gift";
    public static final String TAB_PENDANT = "tab_pendant";
    /**
     * Argument key for the first tab to show; the value is one of the TAB_INDEX_* numbers, and
     * initViews switches on it.
     */
    public static final String TAB_ID_KEY = "tab_id";
    public static final String IS_SHOW_PENDANT_TAB = "is_show_pendant_tab";
    /**
     * Tab numbers used as the initial tab argument and as the from argument of updateNobleArea.
     * They equal the private TYPE_* values one for one, so onGoodsSelected can pass its TYPE_* tab
     * straight to updateNobleArea, which reacts only to TAB_INDEX_NOBLE (2) and TAB_INDEX_GASHPON
     * (3).
     */
    public static final int TAB_INDEX_GIFT = 0;
    public static final int TAB_INDEX_PERSONAL = 1;
    public static final int TAB_INDEX_NOBLE = 2;
    public static final int TAB_INDEX_GASHPON = 3;
    public static final int TAB_INDEX_BACKPACK = 4;
    /**
     * Page kinds passed to onGoodsSelected to choose which per-tab selection field it writes.
     * Backpack pages report through the BackpackGiftCallback in createBackpackPage instead.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_PERSONAL = 1;
    private static final int TYPE_NOBLE = 2;
    private static final int TYPE_GASHPON = 3;
    private static final int TYPE_BACKPACK = 4;
    /**
     * Static, so it outlives each panel. The top tab listener writes the checked id here, and
     * initViews checks the button with this id, which reopens a new panel on the last tab used.
     * updateSendButton, updateNoticeButton and onClick also read it to tell the backpack and
     * gashapon tabs apart.
     */
    public static int checkedTabId = R.id.rb_normal_tab_title;
    /**
     * Static index of the checked backpack tab, kept across panels like checkedTabId. Index 0 is
     * the gashapon page. Any index i above 0 is slot i of selectedBackpackItems, title i of the
     * manager's title list and child i - 1 of backpackContainer.
     */
    public static int backpackTabIndex = 0;

    /**
     * Receiver of send results and balance warnings, set through setOnGiftClickSendListener. Every
     * use checks it for null, so without it orders are still made but no effect or result is
     * reported.
     */
    private GiftEffectListener giftClickListener;
    /**
     * Goods lists from the arguments, replaced by updateGoodsList. initViews reads its tab data
     * once, and onClick reads isCustomComboSwitcher from it before showing the count picker.
     */
    private DataGoodsList goodsList;
    private RadioGroup tabGroup;
    private GiftViewPager normalPager;
    private GiftPagerAdapter<DataGoods> normalAdapter;
    private GiftViewPager personalPager;
    private GiftPagerAdapter<DataGoods> personalAdapter;
    private GiftViewPager noblePager;
    private GiftPagerAdapter<DataNobleGIftItem> nobleAdapter;
    /**
     * The item the send buttons act on. It mirrors the per-tab selection of the visible tab: the
     * tab listeners copy the stored field back on each switch, and backpack pages write it
     * directly along with their slot in selectedBackpackItems.
     */
    private DataGoods selectedGoods;
    /**
     * Per-tab selections, kept so that switching away from a tab and back restores its highlighted
     * item; a deselect stores null. clearOtherNormalSelection and clearOtherBackpackSelection drop
     * gashponSelectedGoods when a goods or backpack item is picked.
     */
    private DataGoods normalSelectedGoods;
    private DataGoods gashponSelectedGoods;
    private DataGoods personalSelectedGoods;
    private DataGoods nobleSelectedGoods;
    /**
     * Initial tab from TAB_ID_KEY; newInstance stores TAB_INDEX_GIFT in both of its branches.
     */
    private int initialTabId;
    /**
     * Uid of the gift receiver. It starts from the receiveUid argument and changes when a user is
     * clicked in receiverList. Orders, backpack sends, the guardian-group query, the self checks
     * before intimacy cards and several report events all read it.
     */
    private long receiverUid;
    private long roomId;
    private String hostName;
    private GiftPanelCallback panelCallback;
    /**
     * Spendable total checked before a send or a draw. loadBalance and the UpdateUserBalanceEvent
     * handler set it to goldBalance + nobleGoldBalance, and onGiftOrderSuccess lowers it by the
     * order price while the panel is added. It starts at 0, so any priced send shows the
     * not-enough prompt until a balance arrives.
     */
    private long balance = 0L;
    private long goldBalance = 0L;
    private long nobleGoldBalance = 0L;
    /**
     * Room status from the room info. The code compares it with 4 to allow intimacy and
     * recommendation cards, and to decide whether a failed order shows a toast.
     */
    private int roomStatus;
    private boolean isSendForbidden;
    /**
     * Request key that onCreate builds as Android_<page>_GiftListFragment before loadBalance runs.
     * It is sent with the balance request, both order requests and both backpack sends.
     */
    private String requestKey = "";
    /**
     * True when the matching tab had no items when the panel was created. The select*FirstTab
     * methods use these flags to fall back to another tab, and an empty tab gets no adapter.
     */
    private boolean normalTabEmpty;
    private boolean personalTabEmpty;
    private boolean nobleTabEmpty;
    private RadioButton nobleTab;
    private RadioButton normalTab;
    private RadioButton personalTab;
    private TextView goldBalanceText;
    private RadioButton gashponTab;
    /**
     * Two gashapon pages: gashponFragment sits in the top-level gashapon tab
     * (fl_gashpon_container), and backpackGashponFragment sits in backpack tab 0 (fl_gashpon).
     * Both report picks through onGoodsSelected with TYPE_GASHPON.
     */
    private GashponFragment gashponFragment;
    private GashponFragment backpackGashponFragment;
    private View gashponArea;
    private View gashponContainer;
    /**
     * Introduce layouts taken from the two gashapon fragments the first time showGiftIntroduce
     * needs them, then cached. clearIntroduce empties each one that is set.
     */
    private RelativeLayout gashponIntroduceContainer;
    private RelativeLayout backpackIntroduceContainer;
    private TextView nobleGoldText;
    /**
     * Set in showGashponFragment. While it is null, toggleGashponContainer does nothing, which
     * covers the time before the gashapon list has loaded.
     */
    private FragmentManager gashponFragmentManager;
    /**
     * Last non-backpack top tab checked. The backpack back arrow re-checks it, so closing the
     * backpack returns to that tab; the tab listener does not write it for the backpack tab.
     */
    public int currentTabId = R.id.rb_normal_tab_title;
    /**
     * Count picker popup created by showGiftNumSelect; onNumSelected dismisses it when it is
     * showing.
     */
    private PopupWindow numPopupWindow;
    /**
     * Inflated root of the panel. isPanelVisible, showPanel and hidePanel read and write its
     * visibility, separately from the dialog window.
     */
    private RelativeLayout rootView;
    private RelativeLayout backpackContainer;
    /**
     * Pager and adapter of the backpack tab shown now. initViews and setBackpackTabIndex repoint
     * them, and they stay null while no backpack page has been built.
     */
    private BackpackViewPager backpackPager;
    private BackpackPagerAdapter backpackAdapter;
    private View backpackScrollView;
    private View backpackTitleRoot;
    private View backpackClickView;
    private boolean backpackClosed = true;
    /**
     * Quantity used by sends and gashapon draws. resetGiftNum sets it back to 1 when
     * updateSendButton shows a gift or draw control, onNumSelected sets a picked number, and the
     * custom input sets a typed one.
     */
    private int giftCount = 1;
    /**
     * One listener for all three send controls: the plain button tv_send_gift, the combo button
     * tv_send_gift_1 and tv_send in the custom-number area. It checks the selection, reads a typed
     * count for tv_send only, then dispatches by item kind.
     */
    private OnSingleClickListener sendClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            // An exception raised below, such as a failed cast or an index past the end of a list,
            // is printed and logged here, and the click does nothing more.
            try {
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "btn send gift on click mSelect = " + String.valueOf(selectedGoods));
                // With nothing selected, the backpack tab shows the current title's
                // buttonToastNotes as its hint; the other tabs show the generic not-selected
                // toast.
                if (selectedGoods == null) {
                    if (tabGroup.getCheckedRadioButtonId() == R.id.rb_backpack_tab_title) {
                        ArrayList<DataBackpackTitleItem> list = BackpackManager.getInstance().getGashaponTitleList();
                        if (list != null && !list.isEmpty()) {
                            ToastUtils.show(list.get(backpackTabIndex).getButtonToastNotes());
                        }
                        return;
                    }
                    ToastUtils.show(getContext().getResources().getString(R.string.not_select_gift_to_send));
                    return;
                }
                // Only the custom-number send reads the input. The area and the keyboard are
                // hidden first, then the trimmed text is parsed: empty or non-numeric text throws
                // and is logged without sending, and a count of zero returns. A parsed value such
                // as 25 replaces giftCount for this send and later ones.
                if (v.getId() == R.id.tv_send) {
                    // 自定义数量送礼
                    liveSendArea.setVisibility(View.GONE);
                    toggleSoftInput(false);
                    reportSendButtonClick(selectedGoods);

                    AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "\u70b9\u51fb\u4e86\u81ea\u5b9a\u4e49\u6570\u91cf\u9001\u793c");
                    try {
                        String commentStr = commentInput.getText().toString().trim();
                        giftCount = Integer.parseInt(commentStr);

                        if (giftCount == 0) {
                            return;
                        }
                    } catch (Exception e) {
                        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "\u70b9\u51fb\u4e86\u81ea\u5b9a\u4e49\u6570\u91cf\u9001\u793cerror" + e.getMessage());
                        return;
                    }
                }

                // The branches are tested in this order, and the first match wins. A noble item
                // also needs nobleSelectedGoods; without it, the item falls through to the later
                // checks and, if it is not a backpack item, reaches the plain goods branch at the
                // end.
                if (selectedGoods instanceof DataNobleGIftItem && nobleSelectedGoods != null) {
                    sendSelectedGoods();
                } else if (selectedGoods instanceof DataGashponGiftItem && gashponSelectedGoods != null) {
                    // A gashapon pick from either gashapon page is drawn straight away with the
                    // current giftCount.
                    tryDrawGashapon((DataBackpackItem) gashponSelectedGoods);
                } else if (selectedGoods instanceof DataBackpackItem && getSelectedBackpackItem() != null) {
                    // Backpack branch. The item in the current tab's slot decides the action by
                    // item type: 0 draws, 1 sends as a gift, 2 compounds pieces and 3 uses a prop
                    // by its sub type. An item type with no branch does nothing.
                    if (getSelectedBackpackItem().getItemType() == 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("gacha_id", String.valueOf(getSelectedBackpackItem().getItemId()));
                        EventTracker.onEvent(getActivity(), "click_giftniudan", map);
                        AnalyticsTracker.getInstance().newEvent("pay_gold", "click_giftniudan")
                                .setEventType("1")
                                .setNowPageName("live_room")
                                .setRelationParams(map)
                                .report();
                        // Reports the draw click with the gacha id, then goes through the member
                        // and balance checks in tryDrawGashapon.
                        tryDrawGashapon(getSelectedBackpackItem());
                    } else if (getSelectedBackpackItem().getItemType()
                            == 1) {
                        // 礼物
                        if (getSelectedBackpackItem().getTypeId() == 60) {
                            // 包裹页赠送的免费礼物
                            HashMap<String, String> receiveGiftMap = new HashMap<>();
                            // For type id 60 only the extra click reports differ; the send itself
                            // takes the same checkAndSendBackpackGift path as any other backpack
                            // gift.
                            receiveGiftMap.put("living_room", String.valueOf(roomId));
                            receiveGiftMap.put("user", String.valueOf(receiverUid));
                            EventTracker.onEvent(getActivity(), "click_freegift_give", receiveGiftMap);

                            String fromPageId = "";
                            // The source page id is filled only when the host context implements
                            // UxaPageProvider; otherwise the report carries an empty string.
                            if (getContext() instanceof UxaPageProvider) {
                                fromPageId = ((UxaPageProvider) getContext()).getSourcePageId();
                            }
                            AnalyticsTracker.getInstance()
                                    .newEvent("default", "click_freegift_give")
                                    .setEventType("1")
                                    .setNowPageName("live_room_living")
                                    .setSourcePageName(fromPageId)
                                    .setRelationParams(receiveGiftMap)
                                    .report();
                        }
                        // Sends giftCount of the item after the resource, stock, forbidden and
                        // big-gift checks in checkAndSendBackpackGift. The result comes back in
                        // backpackListener.onGiftSent.
                        checkAndSendBackpackGift(getSelectedBackpackItem(), giftCount);
                    } else if (getSelectedBackpackItem().getItemType()
                            == 2) {
                        // 碎片
                        if (getSelectedBackpackItem().getNum() < getSelectedBackpackItem().getConvertNum()) {
                            ToastUtils.show(getString(R.string.tip_compound_gift_not_enough));
                            return;
                        }
                        // Compounding needs at least convertNum pieces: with num 3 and convertNum
                        // 5 the toast above fires, and with num 5 the request goes out. The
                        // manager answers in backpackListener.onCompoundResult.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fragment_id", String.valueOf(getSelectedBackpackItem().getItemId()));
                        EventTracker.onEvent(getActivity(), "click_suipianhecheng", map);
                        AnalyticsTracker.getInstance().newEvent("default", "click_suipianhecheng")
                                .setEventType("1")
                                .setNowPageName("live_room")
                                .setRelationParams(map)
                                .report();
                        // The request tag here is the constant key string, not the page name.
                        BackpackManager.getInstance().compoundGift(getSelectedBackpackItem(), REQUEST_PAGE_FROM_KEY,
                                backpackListener);
                    } else if (getSelectedBackpackItem().getItemType() == 3) {
                        // 道具

                        if (getSelectedBackpackItem().getSubItemType() == 5 || getSelectedBackpackItem().getSubItemType() == 6) {
                            // Sub types 5 and 6: when the host is PlayerActivity a toast is shown
                            // and nothing else happens. Otherwise a BroadcastSwitchEvent carrying
                            // the sub type is posted, and the panel closes.
                            if (TextUtils.equals("PlayerActivity", requestPageFrom)) {
                                // 回放页不支持
                                ToastUtils.show(getString(R.string.hint_not_support_wall));
                            } else {
                                BroadcastSwitchEvent broadcastSwitchEvent = new BroadcastSwitchEvent();
                                broadcastSwitchEvent.subItemType = getSelectedBackpackItem().getSubItemType();
                                EventBusHelper.post(broadcastSwitchEvent);
                                dismiss();
                            }
                        } else if (getSelectedBackpackItem().getSubItemType() == 4) {
                            // Sub type 4 is used with a request code from getBubbleUseType, which
                            // gives 3 when the item's status is 1 and 1 otherwise.
                            int requestCode = getBubbleUseType();
                            BackpackManager.getInstance().useBackpackItem(getSelectedBackpackItem(), 1, requestCode,
                                    GIFT_LIST_FRAGMENT_TAG, backpackListener);
                        } else if (getSelectedBackpackItem().getSubItemType() == 8) {
                            // Sub type 8 acts by the local status: 0 calls queryAvatarFrame, 1
                            // calls updateAvatarDecorStatus with 0, and 3 calls it with 1. Any
                            // other status does nothing. Results return through backpackListener.
                            int localStatus = getSelectedBackpackItem().getStatus();
                            long itemId = getSelectedBackpackItem().getItemId();
                            if (localStatus == 0) {
                                BackpackManager.getInstance().queryAvatarFrame(
                                        GIFT_LIST_FRAGMENT_TAG, itemId, backpackListener);
                            } else if (localStatus == 1) {
                                BackpackManager.getInstance().updateAvatarDecorStatus(GIFT_LIST_FRAGMENT_TAG,
                                        itemId, 0, backpackListener);
                            } else if (localStatus == 3) {
                                BackpackManager.getInstance().updateAvatarDecorStatus(GIFT_LIST_FRAGMENT_TAG,
                                        itemId, 1, backpackListener);
                            }
                        } else if (isPkPropType(getSelectedBackpackItem().getSubItemType())) {
                            // Sub types 9 to 15 (isPkPropType) need an ongoing PK id from
                            // panelCallback; see sendPkProp.
                            sendPkProp();
                        } else if (isSubType17(getSelectedBackpackItem().getSubItemType())) {
                            // 点亮亲密度
                            if (roomStatus != 4) {
                                ToastUtils.show(getString(R.string.intimacy_living_tips));
                                return;
                            }
                            if (ServiceLocator.getInstance().getAccountService().getUid() ==
                                    receiverUid) {
                                ToastUtils.show(getString(R.string.intimacy_toast_msg));
                                return;
                            }
                            // Sub type 17 goes on only when roomStatus is 4 and the receiver is
                            // not the current user. handleGuardianGroup then either uses the card
                            // or offers to join the receiver's guardian group.
                            handleGuardianGroup(getSelectedBackpackItem());
                        } else if (isSubType16(getSelectedBackpackItem().getSubItemType())) {
                            // 推荐卡
                            if (roomStatus != 4) {
                                ToastUtils.show(getString(R.string.recommendation_living_tips));
                                return;
                            }
                            // Sub type 16 needs only roomStatus 4 and is used directly, with no
                            // guardian-group check.
                            useCardItem(getSelectedBackpackItem());
                        } else {
                            // Any other prop sub type is handled through guidance URLs or online
                            // use in handleBackpackItemClick.
                            handleBackpackItemClick(getActivity(), getSelectedBackpackItem());
                        }
                    }
                } else {
                    // Plain goods branch. A type 56 item that cannot be sent opens its jump URL
                    // with from and pageName parameters instead of making an order. pageName is
                    // null when the host is neither LiveStreamingActivity nor PlayerActivity.
                    if (selectedGoods.getTypeId() == 56
                            && !selectedGoods.isCanSend()) {
                        // 首充礼物
                        String jumpUrl = selectedGoods.getJumpUrl();
                        String url = PageRouter.appendParam(jumpUrl, "from", "send_firstchargegift");
                        FragmentActivity fragmentActivity = getActivity();
                        String pageId = null;
                        if (fragmentActivity != null) {
                            if (fragmentActivity instanceof LiveStreamingActivity) {
                                pageId = ((LiveStreamingActivity) fragmentActivity).getCurrentPageId();
                            } else if (fragmentActivity instanceof PlayerActivity) {
                                pageId = ((PlayerActivity) fragmentActivity).getCurrentPageId();
                            }
                        }
                        url = PageRouter.appendParam(url, "pageName", pageId);
                        LiveWebRouter.openUrl(getContext(), url);

                        // Closes the panel only while its root is visible; a hidden panel is left
                        // as it is.
                        if (isPanelVisible()) {
                            dismiss();
                        }
                        return;
                    }
                    // A type 27 item for a non-member opens the buy dialog instead of sending.
                    if (selectedGoods.getTypeId() == 27 && !ServiceLocator.getInstance().getAccountService().isMember()) {
                        showBuyDialog(getString(R.string.member_gift_notify_msg));
                        return;
                    }

                    // The price, balance, forbidden and confirmation checks all happen inside
                    // sendGoods.
                    sendGoods(selectedGoods, giftCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "sendGiftException :" + e);
            }
        }
    };
    private TextView sendGiftButton;
    private RadioButton backpackTab;
    private DataMicBean micBean;
    private DataLogin anchorInfo;
    /**
     * Host name from the arguments, LiveStreamingActivity or PlayerActivity. It is passed to the
     * backpack queries and compared when a sub type 5 or 6 prop is used.
     */
    private String requestPageFrom;
    /**
     * Start time of the guardian price request; onResult and onConfirm log how long the join took
     * by measuring from it.
     */
    private long requestStartTime;
    /**
     * Account user read in onCreate. The balance, noble and report logic relies on it, and several
     * paths check it for null first.
     */
    private DataLogin userInfo;
    private RCFrameLayout backpackBackground;
    /**
     * Current backpack slide animation; slideBackpack ignores a new slide while this one runs.
     */
    private ObjectAnimator slideAnimator;
    /**
     * One slot per backpack title, holding that tab's selected item and indexed like
     * backpackTabIndex. refreshBackpackTabs rebuilds it with nulls, and slot 0 belongs to the
     * gashapon page. An empty list means the backpack tabs have not been built yet.
     */
    private ArrayList<DataBackpackItem> selectedBackpackItems = new ArrayList<>();
    /**
     * Shared callback for the BackpackManager requests started here. Several handlers check
     * isAdded or getActivity first, because answers can arrive after the panel has closed.
     */
    private BackpackCallbackAdapter backpackListener = new BackpackCallbackAdapter() {

        // Title results either refresh the tabs already built or, when no slots exist yet, build
        // them from scratch through refreshBackpackTabs, which reads the manager's title list
        // rather than titleItems.
        @Override
        public void onTitlesLoaded(boolean needParams, ArrayList<DataBackpackTitleItem> titleItems) {
            if (isAdded() && !isDetached() && titleItems != null) {
                if (selectedBackpackItems != null && selectedBackpackItems.size() > 0) {
                    try {
                        // Container child i is paired with titleItems.get(i) and is tab i + 1. Tab 0
                        // is the gashapon entry, which neither the titles passed here nor the
                        // container hold.
                        for (int i = 0; i < backpackContainer.getChildCount(); i++) {
                            if (backpackContainer.getChildAt(i) instanceof BackpackViewPager) {
                                BackpackViewPager childAt = (BackpackViewPager) backpackContainer.getChildAt(i);
                                BackpackPagerAdapter adapter = (BackpackPagerAdapter) childAt.viewPager.getAdapter();
                                // Without needParams, every page gets the new items. With it, the
                                // page of the current tab is skipped, so that page keeps the state
                                // it shows.
                                if (!needParams) {
                                    if (backpackContainer.getChildAt(i) instanceof BackpackViewPager) {
                                        adapter.updateGoods(titleItems.get(i).getData());
                                    }
                                } else {
                                    if (backpackContainer.getChildAt(i) instanceof BackpackViewPager) {
                                        if (i + 1 != backpackTabIndex) {
                                            adapter.updateGoods(titleItems.get(i).getData());
                                        }
                                    }

                                }
                            }
                        }
                        // tab 0 is the gashapon page: it has no backpack pages to select in
                        if (backpackTabIndex > 0) {
                            // Reads the selected item again from the fresh data, so the slot holds
                            // the new object. The index is the page's selected position plus eight
                            // for each earlier page: position 3 on the second page gives item 11.
                            DataBackpackTitleItem dataBackpackTitleItem = BackpackManager.getInstance().getGashaponTitleList().get(backpackTabIndex);
                            ArrayList<BackpackPageFragment> fragments = backpackAdapter.getFragments();
                            int currentItem = backpackPager.viewPager.getCurrentItem();
                            BackpackPageFragment backpackPageFragment = fragments.get(currentItem);
                            GiftBackpackAdapter adapter = backpackPageFragment.getAdapter();
                            // 获取当前页已经选中的item
                            int selectedPosition = adapter == null ? 0 : adapter.getSelectedPosition();
                            // An adapter that is not created yet counts as position 0. A negative
                            // position, the value used for a cleared selection, keeps the old slot
                            // value.
                            if (selectedPosition >= 0) {
                                selectedBackpackItems.set(backpackTabIndex, dataBackpackTitleItem.getData().get(selectedPosition + currentItem * 8));
                            }
                            // The page count rounds up: with a page size of 8, 17 items give 3
                            // pages.
                            backpackPager.setPageCount((int) Math.ceil((double) (dataBackpackTitleItem.getData().size()) / GiftLayoutConfig.pageSize));
                        }
                        // The button and notice state are worked out again, because the selected
                        // item may have changed count or status.
                        updateSendButton();
                        updateNoticeButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshBackpackTabs();
                }
            }
            // The guide check runs for every title result, even when the panel is no longer added.
            showBackpackGuide(titleItems);
        }

        // Draw result. The backpack is reloaded with a null listener, so this panel gets no
        // callback for that reload. The rest runs only while an activity is present.
        @Override
        public void onGachagoResult(DataBackpackGachagoList result, DataBackpackItem selectedItem) {
            if (getActivity() == null) {
                return;
            }
            // 重新加载背包
            BackpackManager.getInstance().queryBackpackList(0, requestPageFrom, null);
            // When isLandscape() is false, the fragment tagged roomFragment is asked to hide its
            // red packet tips.
            if (!isLandscape()) {
                RoomFragment fragment = (RoomFragment) getFragmentManager().findFragmentByTag("roomFragment");
                if (fragment != null) {
                    fragment.dismissRedPacketTips();
                }
            }

            // A result with no drawn item just closes the panel.
            if (selectedItem == null) {
                dismiss();
                return;
            }

            // AppConfig.useNetGashaponAnim chooses between the network animation, which takes the
            // item, and the local one, which takes its gacha level. Both get a BackpackGachaAction
            // with the result and the room id, and the panel closes while the animation plays.
            if (AppConfig.useNetGashaponAnim) {
                BackpackManager.getInstance().showGashaponAnimNet(getActivity(), selectedItem,
                        new BackpackGachaAction(result, selectedItem, roomId));
            } else {
                BackpackManager.getInstance().showGashaponAnim(getActivity(),
                        selectedItem.getGachaLevel(),
                        new BackpackGachaAction(result, selectedItem, roomId));
            }

            dismiss();
        }

        // A sent backpack gift is handled only while the panel is added and visible. The item's
        // num becomes the slot item's num minus the count (for example 10 - 3 = 7), and the item
        // is tagged with receiverUid and the name selected in receiverList.
        @Override
        public void onGiftSent(DataSendBackpackGift result, DataBackpackItem selectedItem, int count, long orderNo) {
            if (isAdded() && isPanelVisible()) {
                if (giftClickListener != null && selectedItem != null && getSelectedBackpackItem() != null) {
                    // 更新礼物数量
                    selectedItem.setNum(getSelectedBackpackItem().getNum() - count);
                    String nickName = receiverList.getCurrentSelectedNickName().toString();
                    selectedItem.setGiftReceiverID(receiverUid);
                    selectedItem.setGiftReceiverName(nickName);
                    // An order number of zero skips onGiftOrderSuccess. The effect call passes
                    // getLun() where ordinary orders pass the request time, and 0 as the remaining
                    // balance.
                    if (orderNo != 0L) {
                        giftClickListener.onGiftOrderSuccess(orderNo);
                    }
                    giftClickListener.onGiftClickSend(selectedItem, count, count,
                            selectedItem.getLun(), true, false, 0L, true);
                    reportSendGiftClick(selectedItem.getId());
                }
                // 关闭弹窗
                dismissAllowingStateLoss();
            }
        }

        /**
         * 特定背包礼物赠送时上报点击事件
         * @param selectedItemId 礼物ID
         */
        private void reportSendGiftClick(long selectedItemId) {
            // Reports only when RoomSwitchManager's switch is non-null and true and the item id is
            // 61651; a null switch counts as off.
            Boolean isOpen = RoomSwitchManager.getInstance().getSendGiftReportSwitch();
            if (isOpen != null && isOpen && selectedItemId == 61651L) {
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("uid", "" + ServiceLocator.getInstance().getAccountService().getUid());
                AnalyticsTracker.getInstance().newEvent("default", "click_sendGift")
                        .setNowPageName("live_room_living")
                        .setRelationParams(eventParams)
                        .setEventType("1")
                        .report();
            }
        }

        @Override
        public void onSendError(Throwable e, DataBackpackItem selectedItem, int count) {
            super.onSendError(e, selectedItem, count);
        }

        // Compound result. It returns when the panel is gone or the result has no item. Otherwise
        // the spent pieces are taken from the piece item, the view moves to backpack tab 1, and an
        // animation flies the new gift to its slot before the slot is selected.
        @Override
        public void onCompoundResult(final DataCompoundBackpackGift result) {
            if (!isAdded() || isDetached()) {
                return;
            }
            if (result == null || result.getData() == null) {
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "compoundBackpackGift==null " + (result == null));
                return;
            }
            DataBackpackItem item = getSelectedBackpackItem();
            if (item != null) {
                // Spends convertNum pieces: 12 pieces with convertNum 5 leave 7. An item at 0 or
                // below is removed from its title list unless isAlwaysShow is set.
                item.setNum(item.getNum() - item.getConvertNum());
                DataBackpackTitleItem dataBackpackTitleItem = BackpackManager.getInstance().getGashaponTitleList().get(backpackTabIndex);
                if (item.getNum() <= 0 && !item.isAlwaysShow()) {
                    dataBackpackTitleItem.getData().remove(item);
                }
                backpackAdapter.updateGoods(dataBackpackTitleItem.getData());
            }
            // Tab 1 is container child 0. After this call backpackPager and backpackAdapter refer
            // to that page, which the rest of this method uses.
            setBackpackTabIndex(1);
            final ArrayList<BackpackPageFragment> fragments = ((BackpackPagerAdapter) backpackPager.viewPager.getAdapter()).getFragments();
            int backpackIndex = result.getIndex();
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "\u5408\u6210\u793c\u7269\u5728\u80cc\u5305\u7684index\uff1a" + backpackIndex);
            // Splits the new item's list index into a page and a slot: with a page size of 8,
            // index 19 gives page 2, slot 3.
            final int page = backpackIndex / GiftLayoutConfig.pageSize;
            final int pageIndex = backpackIndex % GiftLayoutConfig.pageSize;
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "\u5408\u6210\u793c\u7269\u663e\u793a\u5728\u54ea\u4e00\u9875\uff0c\u54ea\u4e2a\u4f4d\u7f6e\uff1a" + page + "---" + pageIndex);
            // The target rectangle comes from the page shown now, before the pager scrolls to the
            // item's page. An empty Rect is used when that slot has no view.
            BackpackPageFragment currentFragment = fragments.get(backpackPager.viewPager.getCurrentItem());
            Rect newGiftRect = currentFragment.getItemRect(pageIndex);
            if (newGiftRect == null) {
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "newGiftRect == null");
                newGiftRect = new Rect();
            }
            // The adapter and the page count are reset to the manager's full backpack list.
            ArrayList<DataBackpackItem> backpackItems = BackpackManager.getInstance().getBackpackItems();
            backpackAdapter.updateGoods(backpackItems);
            backpackPager.setPageCount((int) Math.ceil((double) (backpackItems.size()) / GiftLayoutConfig.pageSize));
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, result.toString());
            final DataBackpackItem data = result.getData();
            // When the item falls on a page that does not exist yet, it is appended with alpha 0
            // so the pager grows a page to scroll to; onFinished later makes that hidden copy
            // visible.
            if (page >= backpackAdapter.getCount()) {
                ArrayList<DataBackpackItem> dataBackpackItems = BackpackManager.getInstance().getBackpackItems();
                dataBackpackItems.add(data);
                data.setLocalAlpha(0.0F);
                backpackAdapter.updateGoods(dataBackpackItems);
                backpackPager.setPageCount((int) Math
                        .ceil((double) (backpackItems.size()) / GiftLayoutConfig.pageSize));
            }
            // Scrolls to the item's page with animation, and the compound animation starts
            // alongside.
            backpackPager.viewPager.setCurrentItem(page, true);
            BackpackManager.getInstance().showCompoundAnim(getActivity(), data, newGiftRect,
                    new CompoundAnimFragment.CompoundAnimListener() {

                        @Override
                        public void onMidway() {
                            // Halfway through, the slot on the target page shows the new item.
                            BackpackPageFragment fragment = fragments.get(page);
                            fragment.updateItem(data, pageIndex);
                        }

                        @Override
                        public void onFinished() {
                            // At the end, an item not yet in the list is added at
                            // result.getIndex(), clamped to the list size: index 14 in 10 items
                            // goes to position 10. An item already present either has its hidden
                            // placeholder shown or its num raised by one. The slot is then clicked
                            // to select it, and the list is queried again.
                            ArrayList<DataBackpackItem> items = BackpackManager.getInstance().getBackpackItems();
                            if (items == null) {
                                return;
                            }
                            if (!items.contains(data)) {
                                int index = result.getIndex();
                                items.add(result.getIndex() >= items.size() ? items.size() : index, data);
                            } else {
                                // 已存在则恢复显示或数量加一
                                DataBackpackItem existItem = items.get(items.indexOf(data));
                                if (existItem.getLocalAlpha() == 0.0F) {
                                    existItem.setLocalAlpha(1.0F);
                                } else {
                                    existItem.setNum(existItem.getNum() + 1);
                                }
                            }
                            backpackAdapter.updateGoods(items);
                            BackpackPageFragment fragment = fragments.get(page);
                            if (fragment != null) {
                                fragment.performClickAt(pageIndex);
                            }
                            backpackPager.setPageCount((int) Math.ceil((double) (items.size()) / GiftLayoutConfig.pageSize));
                            backpackPager.setSelectIndicator(page);
                            BackpackManager.getInstance().queryBackpackList(0, requestPageFrom, backpackListener);
                        }
                    });
        }

        @Override
        public void onRequestError(Throwable throwable) {
            super.onRequestError(throwable);
        }

        // When the manager reports onRequestStart, the backpack list is queried again with this
        // listener, but only once a backpack adapter exists.
        @Override
        public void onRequestStart() {
            if (backpackAdapter != null) {
                BackpackManager.getInstance().queryBackpackList(0, requestPageFrom, backpackListener);
            }
        }

        // After a PK prop, the backpack is queried again and a detail of type 15 is posted as a
        // sticky PkPropEvent. The panel closes whatever the type.
        @Override
        public void onPkPropDetail(DataPKPropDetail pkPropDetail) {
            if (backpackAdapter != null) {
                BackpackManager.getInstance().queryBackpackList(0, requestPageFrom, backpackListener);
            }
            if (pkPropDetail.getType() == 15) {
                PkPropEvent pkPropEvent = new PkPropEvent(pkPropDetail);
                EventBusHelper.postSticky(pkPropEvent);
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "\u53d1\u9001PK\u4e92\u52a8\u9053\u5177\u6210\u529f\uff08\u4e0d\u8d70IM\u6d88\u606f\uff09");
            }
            dismiss();
        }

        // Shows the buy dialog with the member gacha message.
        @Override
        public void onRequestFinish() {
            showBuyDialog(getString(R.string.member_gacha_notify_msg));
        }

        // The gashapon list has arrived: the tab is shown and a gashapon fragment is added. If the
        // last checked tab was the gashapon tab, it is selected now.
        @Override
        public void onGashponListLoaded(ArrayList<DataGashponGiftItem> gashponGiftItems) {
            gashponTab.setVisibility(View.VISIBLE);
            showGashponFragment();
            if (checkedTabId == R.id.rb_gashpon_tab) {
                selectGashponTab();
            }
        }
    };
    private Group newSendGroup;
    private TextView giftNumText;
    private TextView sendGiftTextButton;
    private ConstraintLayout nobleBuyArea;
    private TextView nobleInfoText;
    private TextView buyNobleButton;
    /**
     * Noble id sent to the noble center: -2 by default and for open mode 0, -1 for open mode 4,
     * and otherwise the id from the selected goods or from the user's noble data.
     */
    private long nobleId = -2L;
    private String nobleName;
    /**
     * Last mode passed to setNobleOpenMode (0 to 4); reportNobleClick sends an event only for
     * modes 1, 2 and 3.
     */
    private int nobleOpenMode;
    private RadioButton gashponBackpackTab;
    private FragmentManager backpackFragmentManager;
    /**
     * Row of backpack title tabs built at runtime; a child's index equals its backpack tab index.
     */
    private RadioGroup backpackTabGroup;
    private DataBackpackItem pendingBackpackItem;
    private EditText commentInput;
    private View liveSendArea;
    private TextView liveSendTextView;
    /**
     * Help bubble for the notice button, dismissed in onDismiss.
     */
    private com.xujiaji.happybubble.b_2 bubblePopup;
    private ImageOptions avatarOptions;
    /**
     * normalReceiverList shows only the current user, and receiverList shows the room's receivers;
     * setReceiverListMode shows one and hides the other. Only clicks in receiverList change
     * receiverUid.
     */
    private ReGiftListView normalReceiverList;
    /**
     * Receivers from the receiverInfo argument; null when none were given.
     */
    private ArrayList<DataLogin> receivers;
    private ReGiftListView receiverList;
    /**
     * Not-enough dialog; a new one replaces any that is still showing.
     */
    private CommonDialog confirmDialog;
    private Button noticeButton;
    /**
     * Holds the introduce view for goods and backpack pages.
     */
    private RelativeLayout introduceParent;
    private View fixView;
    private View redPointNewGift;
    /**
     * Page id captured when the join-guard dialog opens and reported by onResult after the panel
     * has closed.
     */
    private String pageId;
    private PopupWindow spareNumPopupWindow;
    private BackPackGuideView backpackGuideView;
    private ConstraintLayout chargeSendArea;
    /**
     * Follow flag from the fans group response; onResult picks its success toast by it.
     */
    private boolean isFollowGuardian;

    /**
     * Hooks the host supplies through setPanelCallback. Without one, a red packet gift only closes
     * the panel and PK props are not sent.
     */
    public interface GiftPanelCallback {

        /**
         * 展示用户详情弹窗
         *
         * @param userId
         */
        void showUserCard(long userId, String requestPageType);

        /**
         * 点击了红包礼物
         *
         * @param roomId
         */
        void clickRedPacketGift(long roomId);

        /**
         * 获取正在进行的 pk id
         *
         * @return
         */
        long getCurrentPKId();
    }

    /**
     * 根据DataGoodsList打开礼物列表
     *
     * @param goodsList        服务器获取的数据
     * @param micBean          接受者信息（连麦模式下需要用户选择）
     * @param liveRoomInfo     直播间信息
     * @param chargeFrom       来源页面
     * @param isForbidden      是否禁言
     * @param receiverInfoList 可选的礼物接收者列表
     */
    public static GiftListFragment newInstance(DataGoodsList goodsList, DataMicBean micBean,
                                               DataLiveRoomInfo liveRoomInfo, String chargeFrom,
                                               boolean isForbidden,
                                               List<DataLogin> receiverInfoList) {
        // Packs everything onCreate reads into the arguments. A chargeFrom of
        // LiveStreamingActivity gives the live set, with the receiver taken from micBean or, when
        // it is null, from the room info's uid. Any other value is treated as playback: the room
        // info's uid receives, anchorInfo is stored and the forbidden flag is false.
        Bundle args = new Bundle();
        args.putSerializable("DataGoodss", goodsList);
        args.putLong("roomId", liveRoomInfo.getRoomId());
        // An absent user response stores an empty host name.
        args.putString("hostName", liveRoomInfo.getUserResp() == null ? ""
                : liveRoomInfo.getUserResp().getNickname());
        args.putInt("roomStatus", liveRoomInfo.getStatus());
        if (TextUtils.equals(chargeFrom, "LiveStreamingActivity")) {
            args.putString(REQUEST_PAGE_FROM_KEY, "LiveStreamingActivity");
            args.putBoolean(USER_FORBIDDEN_COMMENT_KEY, isForbidden);
            args.putInt(TAB_ID_KEY, TAB_INDEX_GIFT);
            // Without a mic bean, one is built for the room info's uid, so the live arguments
            // always include DataMicBean and receiveUid matches its id.
            if (micBean == null) {
                micBean = new DataMicBean();
                micBean.setId(liveRoomInfo.getUid());
                if (liveRoomInfo.getUserInfo() != null) {
                    micBean.setNickname(liveRoomInfo.getUserInfo().getNickname());
                }
                args.putLong("receiveUid", liveRoomInfo.getUid());
            } else {
                args.putLong("receiveUid", micBean.getId());
            }
            args.putSerializable("DataMicBean", micBean);
        } else {
            // 回放页接受者为主播
            args.putLong("receiveUid", liveRoomInfo.getUid());
            args.putInt(TAB_ID_KEY, TAB_INDEX_GIFT);
            args.putSerializable("anchorInfo", liveRoomInfo.getUserInfo());
            args.putString(REQUEST_PAGE_FROM_KEY, "PlayerActivity");
            args.putBoolean(USER_FORBIDDEN_COMMENT_KEY, false);
        }
        // The receiver list is cast to Serializable, so callers must pass a list type that
        // implements it, such as ArrayList, and onCreate reads it back as ArrayList. A null list
        // stores null.
        args.putSerializable("receiverInfo", (Serializable) receiverInfoList);
        GiftListFragment fragment = new GiftListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments, registers for EventBus events and starts the balance request.
     * requestKey is built before loadBalance because that request sends it. The guide manager's
     * dialog flag set here is cleared again in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        // The goods list must be present, because initViews reads its tab data without a null
        // check.
        goodsList = (DataGoodsList) getArguments().getSerializable("DataGoodss");
        receiverUid = getArguments().getLong("receiveUid");
        roomId = getArguments().getLong("roomId");
        hostName = getArguments().getString("hostName");
        roomStatus = getArguments().getInt("roomStatus");
        initialTabId = getArguments().getInt(TAB_ID_KEY);
        isSendForbidden = getArguments().getBoolean(USER_FORBIDDEN_COMMENT_KEY);
        // With the live host this gives Android_LiveStreamingActivity_GiftListFragment.
        requestKey = "Android_" + getArguments().getString(REQUEST_PAGE_FROM_KEY) + "_" + GIFT_LIST_FRAGMENT_TAG;
        micBean = (DataMicBean) getArguments().getSerializable("DataMicBean");
        // Unchecked cast; the result is null when no receiver list was given.
        receivers = (ArrayList<DataLogin>) getArguments().getSerializable("receiverInfo");
        anchorInfo = (DataLogin) getArguments().getSerializable("anchorInfo");
        requestPageFrom = getArguments().getString(REQUEST_PAGE_FROM_KEY);
        userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
        EventBusHelper.register(this);
        loadBalance();
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setDialogShown(true);
        }

        // The avatar is 24dp with a radius of half that, so at a density of 2 it is 48 px across
        // with a 24 px radius.
        int iconSize = DensityUtils.dp2px(getContext(), 24.0F);
        avatarOptions = ImageOptions.builder().placeholder(R.drawable.pic_me_avatar).circleRadius(iconSize / 2).size(iconSize, iconSize);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The key listener lets onKey close the custom count area on back before the dialog
        // handles the key itself.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are set up before the backpack query, because its callbacks touch
        // backpackContainer, backpackTabGroup and the pagers.
        rootView = (RelativeLayout) inflater.inflate(R.layout.gifts_fragment, container, false);
        initViews(rootView);
        BackpackManager.getInstance().queryBackpackList(0, requestPageFrom, backpackListener);
        return rootView;
    }

    /**
     * Finds and wires the views and builds a pager for each non-empty goods tab. It then prepares
     * the gashapon and backpack areas, applies the initial tab followed by the saved static tab,
     * and sets up both receiver lists.
     */
    private void initViews(View view) {
        // 背包引导层
        backpackGuideView = new BackPackGuideView(requireContext());
        goldBalanceText = (TextView) view.findViewById(R.id.tv_remain);
        nobleGoldText = (TextView) view.findViewById(R.id.tv_noble_remain);
        // refreshNobleRemain needs both balance views found first, since it changes their
        // visibility and text size.
        refreshNobleRemain();
        // The empty_click area closes the panel through onClick, but only when isLandscape() is
        // false.
        View emptyClick = view.findViewById(R.id.empty_click);
        emptyClick.setOnClickListener(this);
        chargeSendArea = view.findViewById(R.id.cl_total_charge_send_area);
        nobleBuyArea = view.findViewById(R.id.cl_total_buy_noble_area);
        // The plain send button; the combo button and the custom tv_send share its listener.
        sendGiftButton = (TextView) view.findViewById(R.id.tv_send_gift);

        receiverList = (ReGiftListView) view.findViewById(R.id.regift_list_view);
        sendGiftButton.setOnClickListener(sendClickListener);

        fixView = rootView.findViewById(R.id.view_fix);
        // fixView fills the space above the panel and is sized in onActivityCreated. A tap there
        // dismisses the panel unless the custom count area is open.
        fixView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自定义数量输入区域显示时，只收起输入区域
                if (liveSendArea.getVisibility() == View.VISIBLE) {
                    toggleSoftInput(false);
                    liveSendArea.setVisibility(View.GONE);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });

        // 扭蛋区域
        gashponContainer = view.findViewById(R.id.fl_gashpon_container);
        normalReceiverList = (ReGiftListView) view.findViewById(R.id.regift_list_normal_view);
        // The notice button opens a help bubble for backpack titles; updateNoticeButton and
        // updateSendButton control its visibility.
        noticeButton = view.findViewById(R.id.btn_normal_notice);
        noticeButton.setOnClickListener(this);
        // The combo send group (the count text and tv_send_gift_1) replaces the plain button for
        // items with combo counts and for gashapon draws.
        newSendGroup = (Group) view.findViewById(R.id.group_new_send_area);
        giftNumText = (TextView) view.findViewById(R.id.tv_gift_num);
        giftNumText.setOnClickListener(this);
        sendGiftTextButton = (TextView) view.findViewById(R.id.tv_send_gift_1);
        // Custom count area with its number input; showCustomNumInput opens it, and several paths
        // hide it.
        liveSendArea = view.findViewById(R.id.include_live_send_area);
        commentInput = view.findViewById(R.id.et_live_comment);
        liveSendTextView = liveSendArea.findViewById(R.id.tv_send);

        // 普通发送
        sendGiftTextButton.setOnClickListener(sendClickListener);
        // 自定义数量的发送
        liveSendTextView.setOnClickListener(sendClickListener);

        introduceParent = view.findViewById(R.id.gift_introduce_parent);
        // Buy-noble button, shown in place of the charge area by setNobleOpenMode.
        buyNobleButton = view.findViewById(R.id.tv_buy_noble_btn);
        buyNobleButton.setOnClickListener(this);
        nobleInfoText = view.findViewById(R.id.tv_buy_noble_info);


        // The large layout is used exactly when isLandscape() is false, which means no portrait
        // request. The page size must be set here, before any pager computes its page count from
        // GiftLayoutConfig.pageSize.
        GiftLayoutConfig.setLargeLayout(!isLandscape());

        tabGroup = (RadioGroup) view.findViewById(R.id.rg_gift_tab_title);
        gashponTab = view.findViewById(R.id.rb_gashpon_tab);
        gashponArea = view.findViewById(R.id.fl_gashpon);

        // With no tab data, the goods tabs, the backpack views and the tab listener are all left
        // unset.
        DataGoodsList.TabGift tabGiftData = goodsList.getTabGift();
        if (tabGiftData != null) {
            // 普通礼物
            normalPager = (GiftViewPager) view.findViewById(R.id.normal_gift_view_pager);
            normalTab = (RadioButton) view.findViewById(R.id.rb_normal_tab_title);
            // A tab with items gets a pager, an adapter and its radio button. A null or empty list
            // hides both and marks the tab empty, so it gets no adapter.
            if (tabGiftData.getCommon() != null) {
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "normal gift list size :" + tabGiftData.getCommon().size());
                if (tabGiftData.getCommon().size() > 0) {
                    normalTabEmpty = false;
                    normalPager.setVisibility(View.VISIBLE);
                    normalTab.setVisibility(View.VISIBLE);
                    // Pages round up: 10 items with a page size of 8 give 2 pages.
                    int pageCount = (int) Math.ceil((double) (tabGiftData.getCommon().size()) / GiftLayoutConfig.pageSize);
                    normalPager.setPageCount(pageCount);
                    // The adapter uses the child fragment manager and routes picks to
                    // onGoodsSelected as TYPE_NORMAL; card clicks go to notifyGiftCardClick.
                    normalAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), tabGiftData.getCommon(), new GiftSelectionListener() {

                        @Override
                        public void onGoodsSelected(GiftPageFragment fragment, DataGoods goods, boolean selected) {
                            GiftListFragment.this.onGoodsSelected(fragment, goods, TYPE_NORMAL, selected);
                        }

                        @Override
                        public void onGiftCardClick(long gachaId) {
                            notifyGiftCardClick(gachaId);
                        }
                    });
                    // The inner ViewPager receives an id from its hash code before its adapter is
                    // set; the personal, noble and backpack pagers do the same.
                    normalPager.viewPager.setId(normalPager.viewPager.hashCode());
                    normalPager.setAdapter(normalAdapter);
                } else {
                    normalTabEmpty = true;
                    normalPager.setVisibility(View.GONE);
                    normalTab.setVisibility(View.GONE);
                }
            } else {
                normalTabEmpty = true;
                normalPager.setVisibility(View.GONE);
                normalTab.setVisibility(View.GONE);
            }
            // 个人专属礼物
            personalPager = (GiftViewPager) view.findViewById(R.id.personal_gift_view_pager);
            personalTab = (RadioButton) view.findViewById(R.id.rb_personal_tab_title);
            if (tabGiftData.getPersonal() != null) {
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "personal gift list size :" + tabGiftData.getPersonal().size());
                if (tabGiftData.getPersonal().size() > 0) {
                    personalTabEmpty = false;
                    personalPager.setVisibility(View.VISIBLE);
                    personalTab.setVisibility(View.VISIBLE);
                    personalPager.setPageCount((int) Math.ceil((double) (tabGiftData.getPersonal().size()) / GiftLayoutConfig.pageSize));
                    // Same set-up as the normal tab, with picks reported as TYPE_PERSONAL.
                    personalAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), tabGiftData.getPersonal(), new GiftSelectionListener() {

                        @Override
                        public void onGoodsSelected(GiftPageFragment fragment, DataGoods goods, boolean selected) {
                            GiftListFragment.this.onGoodsSelected(fragment, goods, TYPE_PERSONAL, selected);
                        }

                        @Override
                        public void onGiftCardClick(long gachaId) {
                            notifyGiftCardClick(gachaId);
                        }
                    });
                    personalPager.viewPager.setId(personalPager.viewPager.hashCode());
                    personalPager.setAdapter(personalAdapter);
                } else {
                    personalTabEmpty = true;
                    personalPager.setVisibility(View.GONE);
                    personalTab.setVisibility(View.GONE);
                }
            } else {
                personalTabEmpty = true;
                personalPager.setVisibility(View.GONE);
                personalTab.setVisibility(View.GONE);
            }
            // 贵族礼物
            noblePager = (GiftViewPager) view.findViewById(R.id.noble_gift_view_pager);
            nobleTab = (RadioButton) view.findViewById(R.id.rb_noble_tab_title);
            if (tabGiftData.getVip() != null) {
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "noble gift list size :" + tabGiftData.getVip().size());
                if (tabGiftData.getVip().size() > 0) {
                    nobleTabEmpty = false;
                    noblePager.setVisibility(View.VISIBLE);
                    nobleTab.setVisibility(View.VISIBLE);
                    noblePager.setPageCount((int) Math.ceil((double) (tabGiftData.getVip().size()) / GiftLayoutConfig.pageSize));
                    // Same set-up for the noble tab, reported as TYPE_NOBLE. Its items are
                    // DataNobleGIftItem, which the send listener tests first.
                    nobleAdapter = new GiftPagerAdapter<>(getChildFragmentManager(), tabGiftData.getVip(), new GiftSelectionListener() {

                        @Override
                        public void onGoodsSelected(GiftPageFragment fragment, DataGoods goods, boolean selected) {
                            GiftListFragment.this.onGoodsSelected(fragment, goods, TYPE_NOBLE, selected);
                        }

                        @Override
                        public void onGiftCardClick(long gachaId) {
                            notifyGiftCardClick(gachaId);
                        }
                    });
                    noblePager.viewPager.setId(noblePager.viewPager.hashCode());
                    noblePager.setAdapter(nobleAdapter);
                } else {
                    nobleTabEmpty = true;
                    noblePager.setVisibility(View.GONE);
                    nobleTab.setVisibility(View.GONE);
                }
            } else {
                nobleTabEmpty = true;
                noblePager.setVisibility(View.GONE);
                nobleTab.setVisibility(View.GONE);
            }
            // 扭蛋
            ArrayList<DataGashponGiftItem> gashponGiftItems = BackpackManager.getInstance().getGashaponGiftList();
            if (gashponGiftItems != null && gashponGiftItems.size() > 0) {
                showGashponFragment();
            } else {
                gashponTab.setVisibility(View.GONE);
                BackpackManager.getInstance().queryGashponGiftList(requestPageFrom, backpackListener);
            }
            backpackContainer = (RelativeLayout) view.findViewById(R.id.rela_backpack);
            View backpackBack = view.findViewById(R.id.iv_backpack_back);
            View backpackIcon = view.findViewById(R.id.iv_backpack);
            backpackTab = (RadioButton) view.findViewById(R.id.rb_backpack_tab_title);
            backpackBackground = (RCFrameLayout) view.findViewById(R.id.rcf_bg);
            gashponBackpackTab = (RadioButton) view.findViewById(R.id.rb_gashpon_backpack);
            backpackTabGroup = (RadioGroup) view.findViewById(R.id.rg_backpack_tab_title);
            backpackScrollView = view.findViewById(R.id.backpack_tab_scrollview);
            backpackTitleRoot = view.findViewById(R.id.root_backpack_title);
            backpackClickView = view.findViewById(R.id.view_click_backpack);
            // Tapping the backpack click area opens the backpack; the back arrow and the backpack
            // icon close it again (see onClick).
            backpackClickView.setOnClickListener(this);
            backpackBack.setOnClickListener(this);
            backpackIcon.setOnClickListener(this);
            // 初始化背包
            refreshBackpackTabs();
            // refreshBackpackTabs, just above, builds tabs from the manager's cached titles or
            // returns with nothing built. The default pager is container child 1, the page of
            // backpack tab 2. With a single child, getChildAt(1) returns null, instanceof fails
            // and the fields keep their values.
            if (backpackContainer.getChildCount() > 0 && backpackContainer.getChildAt(1) instanceof BackpackViewPager) {
                backpackPager = (BackpackViewPager) backpackContainer.getChildAt(1);
                backpackAdapter = (BackpackPagerAdapter) backpackPager.viewPager.getAdapter();
            }

            // An empty goods tab makes its select*FirstTab pick another tab. The requested tab is
            // selected here, with the room receiver list shown, only when it has items.
            switch (initialTabId) {
                case TAB_INDEX_GIFT:
                    // 普通
                    if (!selectNormalFirstTab()) {
                        selectNormalTab();
                        setReceiverListMode(true);
                    }
                    break;
                case TAB_INDEX_PERSONAL:
                    // 个人专属
                    if (!selectPersonalFirstTab()) {
                        selectPersonalTab();
                        setReceiverListMode(true);
                    }
                    break;
                case TAB_INDEX_NOBLE:
                    // 贵族
                    if (!selectNobleFirstTab()) {
                        selectNobleTab();
                        setReceiverListMode(true);
                    }
                    break;
                case TAB_INDEX_GASHPON:
                    selectGashponTab();
                    break;
                case TAB_INDEX_BACKPACK:
                    selectBackpackTab();
                    break;
            }

            // Top tab listener. It records the tab in the static checkedTabId, clears the
            // introduce view and shows the chosen tab's page with its stored selection. The
            // backpack tab slides the backpack in, and the noble area is set by whether backpack
            // tab 0 is current.
            tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    checkedTabId = checkedId;

                    clearIntroduce();
                    if (checkedId == R.id.rb_backpack_tab_title) {
                        resetBackpackTab();
                        // Backpack index 0 is the gashapon page, so the noble area is handled as
                        // for gashapon. Other indexes pass TAB_INDEX_BACKPACK, for which
                        // updateNobleArea only resets.
                        updateNobleArea(backpackTabIndex != 0 ? TAB_INDEX_BACKPACK : TAB_INDEX_GASHPON);
                    } else {
                        if (checkedId == R.id.rb_normal_tab_title) {
                            setReceiverListMode(true);
                            selectedGoods = normalSelectedGoods;
                            normalPager.setVisibility(View.VISIBLE);
                            personalPager.setVisibility(View.GONE);
                            noblePager.setVisibility(View.GONE);
                            backpackContainer.setVisibility(View.GONE);
                            gashponArea.setVisibility(View.GONE);
                            toggleGashponContainer(false);
                            updateNobleArea(TYPE_NORMAL);
                        } else if (checkedId == R.id.rb_personal_tab_title) {
                            setReceiverListMode(true);
                            selectedGoods = personalSelectedGoods;
                            normalPager.setVisibility(View.GONE);
                            personalPager.setVisibility(View.VISIBLE);
                            noblePager.setVisibility(View.GONE);
                            backpackContainer.setVisibility(View.GONE);
                            gashponArea.setVisibility(View.GONE);
                            toggleGashponContainer(false);
                            updateNobleArea(TYPE_PERSONAL);
                        } else if (checkedId == R.id.rb_noble_tab_title) {
                            setReceiverListMode(true);
                            selectedGoods = nobleSelectedGoods;
                            normalPager.setVisibility(View.GONE);
                            personalPager.setVisibility(View.GONE);
                            noblePager.setVisibility(View.VISIBLE);
                            backpackContainer.setVisibility(View.GONE);
                            gashponArea.setVisibility(View.GONE);
                            toggleGashponContainer(false);
                            updateNobleArea(TYPE_NOBLE);
                        } else if (checkedId == R.id.rb_gashpon_tab) {
                            // The gashapon tab hides both receiver lists; INVISIBLE keeps their
                            // space in the layout.
                            receiverList.setVisibility(View.INVISIBLE);
                            normalReceiverList.setVisibility(View.INVISIBLE);
                            selectedGoods = gashponSelectedGoods;
                            normalPager.setVisibility(View.GONE);
                            personalPager.setVisibility(View.GONE);
                            noblePager.setVisibility(View.GONE);
                            backpackContainer.setVisibility(View.GONE);
                            gashponArea.setVisibility(View.GONE);
                            toggleGashponContainer(true);
                            updateNobleArea(TYPE_GASHPON);
                        }

                        // currentTabId is updated for non-backpack tabs only, so it keeps the tab
                        // to return to from the backpack.
                        currentTabId = checkedId;
                    }
                    // Both of these run for every tab change, the backpack tab included.
                    updateSendButton();
                    updateNoticeButton();
                }
            });
        }

        // Backpack tab listener. It finds the checked button's position and makes it the backpack
        // index; index 0 restores the gashapon selection, and other indexes restore their slot.
        // With no match, such as a cleared check, index 0 is used.
        backpackTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int index = 0;
                for (int i = 0; i < group.getChildCount(); i++) {

                    if (((RadioButton) group.getChildAt(i)).getId() == checkedId) {
                        index = i;
                        break;
                    }
                }
                setBackpackTabIndex(index);
                if (index != 0) {
                    selectedGoods = getSelectedBackpackItem();
                } else {
                    selectedGoods = gashponSelectedGoods;
                }
                updateSendButton();
                updateNoticeButton();
                updateNobleArea(index == 0 ? TAB_INDEX_GASHPON : TAB_INDEX_BACKPACK);
            }
        });

        // The charge area opens the charge page through SchemeUrls, passing the account's gold
        // balance and 1.
        ConstraintLayout chargeButton = view.findViewById(R.id.cl_charge_area);
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long uid = ServiceLocator.getInstance().getAccountService().getGoldBalance();
                PageRouter.openUrl(getContext(), SchemeUrls.getChargeSchemeUrl(uid, 1));
            }
        });

        redPointNewGift = view.findViewById(R.id.red_point_new_gift);
        // Checks the tab saved in the static checkedTabId. When this changes the checked button,
        // the listener above runs and lays out that tab.
        RadioButton checkedIdButton = tabGroup.findViewById(checkedTabId);
        checkedIdButton.setChecked(true);

        // Applies the saved backpack index again, so the backpack row and pages match it.
        setBackpackTabIndex(backpackTabIndex);
        // Opening on the backpack tab clears the new-gift flag with the manager and tells other
        // subscribers through GiftRedPointEvent; on other tabs, the red point follows the flag.
        if (checkedTabId != R.id.rb_backpack_tab_title) {
            setRedPointVisible(BackpackManager.getInstance().hasNewGiftFlag());
        } else {
            if (BackpackManager.getInstance().hasNewGiftFlag()) {
                BackpackManager.getInstance().resetNewGift(REQUEST_PAGE_FROM_KEY, null);
                setRedPointVisible(false);
                EventBusHelper.post(new GiftRedPointEvent(false));
            }
        }
        // The panel starts with the plain send button showing and the count text set to giftCount,
        // which is 1 for a new panel.
        sendGiftButton.setVisibility(View.VISIBLE);
        newSendGroup.setVisibility(View.GONE);
        giftNumText.setText(String.valueOf(giftCount));

        initReceiverLists();
        // A click in the room receiver list changes receiverUid, which later orders use.
        receiverList.setOnReceiverItemClickListener(new ReGiftListView.OnReceiverItemClickListener() {
            @Override
            public void onReceiverClick(DataLogin user) {
                if (receiverList != null) {
                    receiverUid = user.getId();
                    receiverList.setSelectItem(receiverUid);
                }
            }
        });
        // A click in the self list only moves its highlight; receiverUid is not changed.
        normalReceiverList.setOnReceiverItemClickListener(new ReGiftListView.OnReceiverItemClickListener() {
            @Override
            public void onReceiverClick(DataLogin user) {
                if (normalReceiverList != null) {
                    normalReceiverList.setSelectItem(user.getId());
                }
            }
        });
    }

    /**
     * true shows the room receiver list; false shows the list holding only the current user.
     */
    private void setReceiverListMode(boolean b) {
        if (b) {
            receiverList.setVisibility(View.VISIBLE);
            normalReceiverList.setVisibility(View.INVISIBLE);
        } else {
            receiverList.setVisibility(View.INVISIBLE);
            normalReceiverList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化接收列表
     *
     */
    private void initReceiverLists() {
        // The room list is filled only when receivers exist, with receiverUid pre-selected. The
        // other list holds the current account user, selected.
        if (receivers != null && receivers.size() > 0) {
            receiverList.setTips(getString(R.string.live_gift_send_to));
            receiverList.setSelectItem(receiverUid);
            receiverList.setData(receivers);
        }
        List<DataLogin> dataUser = new ArrayList<>();
        dataUser.add(ServiceLocator.getInstance().getAccountService().getUserInfo());
        normalReceiverList.setTips(getString(R.string.live_gift_user));
        normalReceiverList.setSelectItem(ServiceLocator.getInstance().getAccountService().getUid());
        normalReceiverList.setData(dataUser);
    }

    /**
     * Adds a fresh GashponFragment to fl_gashpon_container under the tag gashpon_fragment and
     * hides it; toggleGashponContainer shows it for the gashapon tab. Does nothing when the
     * fragment is detached or not added.
     */
    private void showGashponFragment() {
        if (isDetached() || !isAdded()) {
            return;
        }
        // Kept so toggleGashponContainer can show and hide the fragment later.
        gashponFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = gashponFragmentManager.beginTransaction();
        gashponFragment = new GashponFragment();
        gashponFragment.setListener(new GashponFragment.OnGashponActionListener() {
            @Override
            public void onBackpackItemSelected(DataGoods goods, boolean newSelect) {
                // Gashapon picks go through onGoodsSelected with no page fragment, so no goods
                // page highlight is cleared.
                onGoodsSelected(null, goods, TYPE_GASHPON, newSelect);
            }

            @Override
            public void onGiftCardSelected(long giftId) {
                notifyGiftCardClick(giftId);
            }
        });
        transaction.add(R.id.fl_gashpon_container, gashponFragment, "gashpon_fragment");
        transaction.commitAllowingStateLoss();
        transaction.hide(gashponFragment);
    }

    private void notifyGiftCardClick(long id) {
        if (giftClickListener != null) {
            giftClickListener.onGiftCardClick(id);
        }
    }

    /**
     * Checking the button also runs the tab listener once it is installed. The lines below set the
     * same layout, which matters when initViews calls this before the listener exists.
     */
    private void selectGashponTab() {
        tabGroup.check(R.id.rb_gashpon_tab);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.GONE);
        noblePager.setVisibility(View.GONE);
        backpackContainer.setVisibility(View.GONE);
        gashponArea.setVisibility(View.GONE);
        toggleGashponContainer(true);
    }

    /**
     * Rebuilds the backpack tabs, pages and slots from the manager's title list; with no titles,
     * nothing is touched. Title 0 gets the gashapon fragment instead of a page, so four titles
     * give four tabs, four slots and three container children.
     */
    private void refreshBackpackTabs() {
        ArrayList<DataBackpackTitleItem> titles = BackpackManager.getInstance().getGashaponTitleList();
        if (titles == null || titles.isEmpty()) {
            return;
        }
        backpackTabGroup.removeAllViews();
        backpackContainer.removeAllViews();
        selectedBackpackItems.clear();
        for (int i = 0; i < titles.size(); i++) {
            DataBackpackTitleItem dataBackpackTitleItem = titles.get(i);
            RadioButton tab = createBackpackTab(dataBackpackTitleItem);
            if (tab != null) {
                backpackTabGroup.addView(tab);
            }
            // A slot is added for every title, including title 0, so slot indexes equal tab
            // indexes.
            selectedBackpackItems.add(null);
            if (i == 0) {
                // 第一个标签为扭蛋页
                this.initBackpackGashponFragment();
            } else {
                View view = createBackpackPage(i, dataBackpackTitleItem.getData(),
                        dataBackpackTitleItem.getEmptyNotes(), dataBackpackTitleItem.getTitle());
                if (view != null) {
                    backpackContainer.addView(view);
                }
            }
        }
        // Applies the current index again now that the tabs exist.
        setBackpackTabIndex(backpackTabIndex);
    }

    /**
     * Adds backpackGashponFragment to fl_gashpon under the tag gashpon_fragment_backpack and hides
     * it; toggleBackpackGashpon shows it when backpack tab 0 is current.
     */
    private void initBackpackGashponFragment() {
        if (isDetached() || !isAdded()) {
            return;
        }
        backpackFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = backpackFragmentManager.beginTransaction();
        backpackGashponFragment = new GashponFragment();
        backpackGashponFragment.setListener(new GashponFragment.OnGashponActionListener() {
            @Override
            public void onBackpackItemSelected(DataGoods goods, boolean newSelect) {
                onGoodsSelected(null, goods, TYPE_GASHPON, newSelect);
            }

            @Override
            public void onGiftCardSelected(long giftId) {
                notifyGiftCardClick(giftId);
            }
        });
        transaction.add(R.id.fl_gashpon, backpackGashponFragment, "gashpon_fragment_backpack");
        transaction.commitAllowingStateLoss();
        transaction.hide(backpackGashponFragment);
    }

    /**
     * Builds the page for one backpack title. An empty list gives the empty view with the title's
     * notes and an 80 by 76 dp icon; it is not a BackpackViewPager, so the loops that look for
     * pagers pass over it. A non-empty list gives a hidden pager that setBackpackTabIndex reveals.
     */
    private View createBackpackPage(final int position, ArrayList<DataBackpackItem> items,
                                    String emptyNotes, String title) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        BackpackViewPager viewPager = new BackpackViewPager(getActivity());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setLayoutParams(layoutParams);
        if (items == null || items.isEmpty()) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_empty_view_backpack, null);
            ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
            TextView emptyTitle = (TextView) emptyView.findViewById(R.id.empty_tv);
            emptyTitle.setText(emptyNotes);
            emptyIcon.setImageResource(R.drawable.icon_empty_dynamic);
            LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) emptyIcon.getLayoutParams();
            iconLayoutParams.width = DensityUtils.dp2px(getActivity(), 80.0F);
            iconLayoutParams.height = DensityUtils.dp2px(getActivity(), 76.0F);
            emptyView.findViewById(R.id.ll_root).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return emptyView;
        } else {
            BackpackPagerAdapter adapter = new BackpackPagerAdapter(getChildFragmentManager(), items, title, new BackpackGiftCallback() {
                // position is the tab index, so a pick lands in the slot of the same tab. A
                // deselect clears that slot and selectedGoods. A pick stores the item, then clears
                // the highlight on the other pages of backpackAdapter and any gashapon selection.
                @Override
                public void onGachaResult(BackpackPageFragment fragment, DataBackpackItem selectedItem, boolean selected) {
                    AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "onClickGift: " + selectedItem.getId());
                    showGiftIntroduce(selectedItem, selected);
                    if (!selected) {
                        // 取消上一步的选择
                        selectedGoods = null;
                        selectedBackpackItems.set(position, null);
                        updateSendButton();
                        updateNoticeButton();
                        return;
                    }
                    selectedGoods = selectedItem;
                    selectedBackpackItems.set(position, selectedItem);
                    clearOtherBackpackSelection(fragment, backpackAdapter);
                    updateSendButton();
                    updateNoticeButton();
                }

                @Override
                public void onGachaIdSelected(long gachaId) {
                    if (giftClickListener != null) {
                        giftClickListener.onGiftCardClick(gachaId);
                    }
                }
            });
            viewPager.setPageCount((int) Math.ceil((double) (items.size()) / GiftLayoutConfig.pageSize));
            viewPager.viewPager.setId(viewPager.viewPager.hashCode());
            viewPager.setAdapter(adapter);
            viewPager.setVisibility(View.GONE);
            return viewPager;
        }
    }

    /**
     * Builds one backpack title tab. The tag holds the title's item type: setBackpackTabIndex and
     * resetBackpackTab show the room receiver list when it is 1, and updateGoodsList keeps a
     * gashapon pick when it is 0.
     */
    private RadioButton createBackpackTab(DataBackpackTitleItem dataBackpackTitleItem) {
        RadioButton tab = new RadioButton(getActivity());
        tab.setButtonDrawable(null);
        tab.setGravity(Gravity.CENTER_VERTICAL);
        tab.setTextColor(getResources().getColorStateList(R.color.selector_gift_top_tab));
        tab.setTextSize(13.0F);
        tab.setText(dataBackpackTitleItem.getTitle());
        // No id is set, so RadioGroup gives the button a generated id when it is added; the
        // backpack tab listener compares those ids.
        tab.setId(View.NO_ID);
        tab.setTag(Integer.valueOf(dataBackpackTitleItem.getItemType()));
        Drawable icon = getResources().getDrawable(R.drawable.round_ff8383_6size);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        // A negative padding of 6dp draws the bottom dot up against the text.
        tab.setCompoundDrawablePadding(-DensityUtils.dp2px(getActivity(), 6.0F));
        tab.setCompoundDrawables(null, null, null, icon);
        tab.setPadding(DensityUtils.dp2px(getActivity(), 10.0F), 0, DensityUtils.dp2px(getActivity(), 10.0F), 0);
        return tab;
    }

    public void setRedPointVisible(boolean b) {
        if (b) {
            redPointNewGift.setVisibility(View.VISIBLE);
        } else {
            redPointNewGift.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the receiver's guardian group before an intimacy card is used: a member uses the
     * card, and a non-member gets the join dialog. Failures, and answers that arrive after the
     * panel is gone, are ignored.
     */
    private void handleGuardianGroup(final DataBackpackItem item) {
        ApiRequests.getInstance().getGuardianGroup(REQUEST_PAGE_FROM_KEY, receiverUid, new ResponseCallback() {
            @Override
            public void completed(Object entry) {
                handleGuardianGroupResponse((ResponseGuardianGroup) entry);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleGuardianGroupResponse(ResponseGuardianGroup groupResp) {
                if (groupResp != null && groupResp.isSuccess() && isAdded()) {
                    GuardianGroupResp resp = groupResp.getData();
                    if (resp == null) {
                        return;
                    }
                    FansGroupResp fansGroupResp = resp.getFansGroupResp();
                    if (fansGroupResp == null) {
                        return;
                    }

                    if (fansGroupResp.isIfJoin()) {
                        useCardItem(item);
                    } else {
                        long id = fansGroupResp.getId();
                        int joinType = fansGroupResp.getJoinType();
                        // Stored before the dialog opens, so onResult can word its toast.
                        isFollowGuardian = fansGroupResp.getIsFollow();
                        showJoinGuardDialog(id, joinType);
                    }
                }
            }
        });
    }

    /**
     * The dialog is built on the activity, and the panel dismisses itself right after showing it,
     * so the confirm button works after the panel is gone. The page id is stored first for
     * onResult.
     */
    private void showJoinGuardDialog(final long contentId, final int fromMode) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        pageId = getCurrentPageId();
        CommonDialog dialog = CommonDialog.create(activity,
                R.string.live_tips_title,
                R.string.intimacy_tips,
                R.string.join_guard,
                R.string.live_wait_thinking,
                new CommonDialog.ConfirmClickListener() {

                    @Override
                    public void onConfirmClick(View v) {
                        reportClickGetIn();
                        requestLiveRoomPrice(activity, contentId, fromMode);
                    }
                }, null);
        dialog.show();

        dismiss();
    }

    /**
     * Reports the join click only when the context, the room info and the user are all present.
     */
    private void reportClickGetIn() {
        DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (getContext() == null || dataLiveRoomInfo == null || userInfo == null) {
            return;
        }
        long anchorId = dataLiveRoomInfo.getUid();
        Map<String, String> map = new HashMap<>(2);
        map.put("anchor_uid", String.valueOf(anchorId));
        map.put("uid", String.valueOf(userInfo.getUid()));
        EventTracker.onEventValue(getContext(), "click_get_in", map);
    }

    /**
     * Records the start time that onResult and onConfirm log against, then requests the price. The
     * answer opens the pay screen, and failures are ignored.
     */
    private void requestLiveRoomPrice(final FragmentActivity activity, final long contentId, final int fromMode) {
        requestStartTime = System.currentTimeMillis();

        ApiRequests.getInstance().getLiveRoomPrice(contentId, 45, REQUEST_PAGE_FROM_KEY, new ResponseCallback() {

            @Override
            public void completed(Object entry) {
                handlePriceResponse((LiveRoomPriceResponse) entry);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handlePriceResponse(LiveRoomPriceResponse response) {
                if (activity != null) {
                    showGuardianPayDialog(activity, response.getData(), fromMode, contentId);
                }
            }
        });
    }

    /**
     * @param activity            宿主页面
     * @param mLiveRoomPriceData  价格数据
     * @param fromModeType        开启守护入口类型，2 使用弹窗形式
     * @param fromContentId       内容id
     */
    public void showGuardianPayDialog(FragmentActivity activity,
                                      LiveRoomPriceData mLiveRoomPriceData,
                                      int fromModeType, long fromContentId) {
        // Opens the guardian pay screen: fromModeType 2 uses GuardianPayDialog, and any other
        // value uses GuardianPayFragment, each under its own tag. A fragment already under that
        // tag is removed in the same transaction. This panel is the PayCallback that receives
        // onResult and onConfirm.
        if (mLiveRoomPriceData == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putLong("contentId", fromContentId);
        args.putLong("receiveId", receiverUid);
        args.putLong("roomId", roomId);
        args.putInt(FROM_PAGE_TYPE_KEY, 0);
        args.putSerializable("LiveRoomPriceData", mLiveRoomPriceData);

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (fromModeType == 2) {
            Fragment prev = supportFragmentManager.findFragmentByTag("GuardianPayDialogFragme");
            if (prev != null) {
                transaction.remove(prev);
            }

            GuardianPayDialog guardianPayFragment = GuardianPayDialog.newInstance(args);
            guardianPayFragment.setCallback(this);
            transaction.add(guardianPayFragment, "GuardianPayDialogFragme");
            transaction.commitAllowingStateLoss();
        } else {
            Fragment prev = supportFragmentManager.findFragmentByTag("GuardianPayDialogFragment");
            if (prev != null) {
                transaction.remove(prev);
            }

            GuardianPayFragment guardianPayFragment = GuardianPayFragment.newInstance(args);
            guardianPayFragment.setCallback(this);
            transaction.add(guardianPayFragment, "GuardianPayDialogFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 使用卡片类道具
     *
     * @param item
     */
    private void useCardItem(final DataBackpackItem item) {
        // Sends a card item as a barrage message. On success, while the panel is added, it shows a
        // toast, reloads the backpack when a backpack page exists, and closes. Toasts from the
        // manager are shown only while the panel is added.
        if (item == null) {
            return;
        }
        BackpackManager.getInstance().sendBarrageText(item, roomId, getCurrentPageId(),
                new BackpackCallbackAdapter() {

                    @Override
                    public void onBarrageSent(BarrageText barrageTexts) {
                        if (isAdded()) {
                            ToastUtils.show(AppManager.getInstance().getContext()
                                    .getString(R.string.card_use_succeed));
                            if (backpackAdapter != null) {
                                // 重新加载
                                BackpackManager.getInstance().queryBackpackList(0, requestPageFrom, backpackListener);
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void showToast(String toastMessage) {
                        if (isAdded()) {
                            ToastUtils.show(toastMessage);
                        }
                    }
                });
    }

    /**
     * Reads the PK id from panelCallback; an id of 0 shows the not-usable toast, and with no
     * panelCallback nothing happens. Results arrive in backpackListener.onPkPropDetail.
     */
    private void sendPkProp() {
        GiftPanelCallback panelCallback = this.panelCallback;
        if (panelCallback != null) {
            long pkId = panelCallback.getCurrentPKId();
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "send pk prop for PKId: " + pkId + " , gift SubItemType : " + getSelectedBackpackItem().getSubItemType());
            if (pkId == 0L) {
                ToastUtils.show(getString(R.string.live_gift_pk_prop_not_use));
            } else {
                BackpackManager.getInstance().usePKProp(getSelectedBackpackItem(), roomId, pkId, GIFT_LIST_FRAGMENT_TAG, backpackListener);
            }
        }
    }

    /**
     * Status 1 gives 3, and any other status gives 1; status 2, for example, gives 1.
     */
    private int getBubbleUseType() {
        int requestCode = 1;
        if (getSelectedBackpackItem().getStatus() != 0) {
            if (getSelectedBackpackItem().getStatus() == 1) {
                requestCode = 3;
            }
        }
        return requestCode;
    }

    /**
     * Reported only from the custom-number send path, with the goods id and the current page id.
     */
    private void reportSendButtonClick(DataGoods selectedGoods) {
        AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent("pay_gold", "click_sendBtn");
        HashMap<String, String> relationParams = new HashMap<>();
        relationParams.put("good_id", String.valueOf(selectedGoods.getId()));
        eventBuilder.setRelationParams(relationParams);

        eventBuilder.setEventType("1")
                .setNowPageName(getCurrentPageId())
                .report();
    }

    /**
     * Page id from the two known hosts; null for any other activity or when detached.
     */
    private String getCurrentPageId() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            if (fragmentActivity instanceof LiveStreamingActivity) {
                return ((LiveStreamingActivity) fragmentActivity).getCurrentPageId();
            } else if (fragmentActivity instanceof PlayerActivity) {
                return ((PlayerActivity) fragmentActivity).getCurrentPageId();
            }
        }

        return null;
    }

    /**
     * Noble-tab send, with the same type 56 and type 27 checks as the plain branch of the send
     * listener. Here the host is cast to BaseActivity and the URL is opened with PageRouter; a
     * host that is not a BaseActivity throws, and the listener's catch logs it.
     */
    private void sendSelectedGoods() {
        if (selectedGoods.getTypeId() == 56
                && !selectedGoods.isCanSend()) {
            // 首充礼物
            String jumpUrl = selectedGoods.getJumpUrl();
            String url = PageRouter.appendParam(jumpUrl, "from", "send_firstchargegift");
            BaseActivity activity = (BaseActivity) getActivity();
            url = PageRouter.appendParam(url, "pageName",
                    activity != null ? activity.getCurrentPageId() : null);
            PageRouter.openUrl(getContext(), url);

            if (isPanelVisible()) {
                dismiss();
            }
            return;
        }
        if (selectedGoods.getTypeId() == 27 && !ServiceLocator.getInstance().getAccountService().isMember()) {
            showBuyDialog(getString(R.string.member_gift_notify_msg));
            return;
        }

        sendGoods(selectedGoods, giftCount);
    }

    /**
     * 显示背包引导
     */
    private void showBackpackGuide(ArrayList<DataBackpackTitleItem> backpackTitles) {
        // Shows the backpack guide when there are titles, the first title has items, the guide is
        // active and detectCatGift returns true for those items. The guide is posted to
        // backpackTab so it runs after layout. Its click opens the backpack tab and, if the pager
        // is visible, moves to the guide's page.
        if (backpackTitles == null || backpackTitles.isEmpty()) {
            return;
        }
        ArrayList<DataBackpackItem> titleData = backpackTitles.get(0).getData();
        if (titleData == null || titleData.isEmpty()) {
            return;
        }
        if (!BackPackGuideManager.getInstance().isGuideActive()) {
            return;
        }
        boolean detect = BackPackGuideManager.getInstance().detectCatGift(titleData);
        if (!detect) {
            return;
        }
        // 引导逻辑显示
        backpackTab.post(new Runnable() {
            @Override
            public void run() {
                BackPackGuideManager.getInstance().showGuideOnView(rootView, backpackGuideView, backpackTab,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                backpackGuideView.updateScreenBounds();
                                tabGroup.check(R.id.rb_backpack_tab_title);
                                if (backpackPager == null || backpackPager.viewPager == null) {
                                    return;
                                }
                                if (backpackPager.viewPager.getVisibility() == View.VISIBLE) {
                                    backpackPager.viewPager.setCurrentItem(BackPackGuideManager.getInstance().getPagerIndex());
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BackPackGuideManager.getInstance().showSkipDialog(requireContext(), backpackGuideView);
                            }
                        }, sendGiftTextButton);
            }
        });
    }

    /**
     * 贵族tab为空时选中其他tab(tab选中是从左至右的)
     */
    private boolean selectNobleFirstTab() {
        // Fallback order for an empty noble tab: normal, then personal, else hide all tabs.
        // Returns true when a fallback ran, so the caller skips selecting the noble tab.
        if (nobleTabEmpty) {
            if (normalTabEmpty) {
                if (personalTabEmpty) {
                    hideAllTabs();
                } else {
                    selectPersonalTab();
                }
            } else {
                selectNormalTab();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 个人专属tab为空时选中其他tab(tab选中是从左至右的)
     */
    private boolean selectPersonalFirstTab() {
        // Fallback order for an empty personal tab: normal, then noble, else hide all tabs.
        if (personalTabEmpty) {
            if (normalTabEmpty) {
                if (nobleTabEmpty) {
                    hideAllTabs();
                } else {
                    selectNobleTab();
                }
            } else {
                selectNormalTab();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Falls back from an empty normal tab to personal, then noble, else hides all tabs; returns
     * true when it did.
     */
    private boolean selectNormalFirstTab() {
        if (normalTabEmpty) {
            if (personalTabEmpty) {
                if (nobleTabEmpty) {
                    hideAllTabs();
                } else {
                    selectNobleTab();
                }
            } else {
                selectPersonalTab();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks before a draw: gacha type 1 needs a member, and price times giftCount must not exceed
     * balance. Price 20 with a count of 10 costs 200, which a balance of 150 refuses. The product
     * is taken in long.
     */
    private void tryDrawGashapon(final DataBackpackItem selectedItem) {
        if (selectedItem == null) {
            return;
        }
        // 会员专属抽奖券提示
        if (selectedItem.getGachaType() == 1 && !ServiceLocator.getInstance().getAccountService().isMember()) {
            showBuyDialog(getString(R.string.member_gacha_notify_msg));
            return;
        }

        if ((long) selectedItem.getPrice() * giftCount > balance) {
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "buy gashapon insufficient balance");
            if (giftClickListener != null) {
                giftClickListener.showBalanceNotEnough();
            }
        } else {
            confirmDrawGashapon(selectedItem);
        }
    }

    /**
     * Draws at once when the detached check, a missing or blank popup message, or an already-shown
     * mark makes a confirmation unneeded. Otherwise a dialog asks first, and only its confirm
     * draws and marks the item through updateGashponShowedConfig.
     */
    private void confirmDrawGashapon(final DataBackpackItem item) {
        if (item == null) {
            return;
        }
        boolean showed = BackpackManager.getInstance().checkGashponShowed(item);
        DataGashponPopMsg dataGashponPopMsg = item.getButtonClickPopupMsg();

        if (isDetached() || dataGashponPopMsg == null || showed || TextUtils.isEmpty(dataGashponPopMsg.getTitle()) || TextUtils.isEmpty(dataGashponPopMsg.getContent())) {
            // 不需要二次弹窗
            BackpackManager.getInstance().gachaGo(item, giftCount, REQUEST_PAGE_FROM_KEY, backpackListener);
            return;
        }
        String title = dataGashponPopMsg.getTitle();
        String content = dataGashponPopMsg.getContent();
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setContent(content);
        dialog.setTitleText(title);
        dialog.setConfirmText(getString(R.string.live_confirm_go_gashpon));
        dialog.setCancelText(getString(R.string.live_think_again));
        dialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                BackpackManager.getInstance().gachaGo(item, giftCount,
                        REQUEST_PAGE_FROM_KEY, backpackListener);
                BackpackManager.getInstance().updateGashponShowedConfig(item);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Selects the normal tab and shows only its pager; the radio check also fires the tab listener
     * once it is installed.
     */
    private void selectNormalTab() {
        tabGroup.check(R.id.rb_normal_tab_title);
        normalPager.setVisibility(View.VISIBLE);
        personalPager.setVisibility(View.GONE);
        noblePager.setVisibility(View.GONE);
        backpackContainer.setVisibility(View.GONE);
        gashponArea.setVisibility(View.GONE);
        toggleGashponContainer(false);
    }

    private void selectPersonalTab() {
        tabGroup.check(R.id.rb_personal_tab_title);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.VISIBLE);
        noblePager.setVisibility(View.GONE);
        backpackContainer.setVisibility(View.GONE);
        gashponArea.setVisibility(View.GONE);
        toggleGashponContainer(false);
    }

    private void selectNobleTab() {
        tabGroup.check(R.id.rb_noble_tab_title);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.GONE);
        noblePager.setVisibility(View.VISIBLE);
        backpackContainer.setVisibility(View.GONE);
        gashponArea.setVisibility(View.GONE);
        toggleGashponContainer(false);
    }

    /**
     * Public way to open the backpack tab; unlike the other select methods, it leaves gashponArea
     * as it is.
     */
    public void selectBackpackTab() {
        tabGroup.check(R.id.rb_backpack_tab_title);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.GONE);
        noblePager.setVisibility(View.GONE);
        backpackContainer.setVisibility(View.VISIBLE);
        toggleGashponContainer(false);
    }

    /**
     * Used when all goods tabs are empty; hides the tab row and every page.
     */
    private void hideAllTabs() {
        tabGroup.setVisibility(View.GONE);
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.GONE);
        noblePager.setVisibility(View.GONE);
        backpackPager.setVisibility(View.GONE);
        toggleGashponContainer(false);
    }

    /**
     * Central handler for goods and gashapon picks. Type 28 calls clickRedPacketGift and closes
     * the panel, and type 20 opens its jump URL; neither changes the selection. Any other item
     * becomes its tab's selection, or null on a deselect, and the send button, introduce view and
     * noble area follow.
     */
    private void onGoodsSelected(GiftPageFragment fragment, final DataGoods selectedItem, int tabId, final boolean newSelect) {
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "onClickGift: " + selectedItem.getId());
        if (selectedItem.getTypeId() == 28) {
            // 红包礼物
            GiftPanelCallback panelCallback = this.panelCallback;
            if (panelCallback != null) {
                panelCallback.clickRedPacketGift(this.roomId);
            }

            if (isPanelVisible()) {
                dismiss();
            }
        } else if (selectedItem.getTypeId() == 20) {
            // 跳转页面
            String jumpUrl = selectedItem.getJumpUrl();
            PageRouter.openUrl(getContext(), jumpUrl);
        } else {
            if (tabId == TYPE_NORMAL) {
                // Each goods branch also clears the other pages of the same adapter; the gashapon
                // branch has no page to clear.
                normalSelectedGoods = newSelect ? selectedItem : null;
                selectedGoods = normalSelectedGoods;
                clearOtherNormalSelection(fragment, normalAdapter);
            } else if (tabId == TYPE_PERSONAL) {
                personalSelectedGoods = newSelect ? selectedItem : null;
                selectedGoods = personalSelectedGoods;
                clearOtherNormalSelection(fragment, personalAdapter);
            } else if (tabId == TYPE_NOBLE) {
                nobleSelectedGoods = newSelect ? selectedItem : null;
                selectedGoods = nobleSelectedGoods;
                clearOtherNormalSelection(fragment, nobleAdapter);
            } else if (tabId == TYPE_GASHPON) {
                gashponSelectedGoods = newSelect ? selectedItem : null;
                selectedGoods = gashponSelectedGoods;
            }
            updateSendButton();
            showGiftIntroduce(selectedItem, newSelect);
            updateNobleArea(tabId);
        }
    }

    /**
     * Chooses the send controls for selectedGoods. Noble items and combo-capable goods get the
     * combo group and a count reset to 1, and backpack items are judged by item type. With nothing
     * selected, the plain button shows, labelled on the backpack tab with the title's default
     * notes.
     */
    private void updateSendButton() {
        sendGiftTextButton.setText(R.string.gift_send);
        if (selectedGoods instanceof DataNobleGIftItem && nobleSelectedGoods != null) {
            noticeButton.setVisibility(View.GONE);
            sendGiftButton.setVisibility(isComboSupported(selectedGoods) ? View.GONE : View.VISIBLE);
            newSendGroup.setVisibility(isComboSupported(selectedGoods) ? View.VISIBLE : View.GONE);
            sendGiftButton.setText(R.string.gift_send);
            resetGiftNum();
        } else {
            DataBackpackItem selectedSendItem = null;
            if (selectedGoods instanceof DataBackpackItem) {
                // The gashapon selection is used on the gashapon tab or for a type 0 item;
                // otherwise the current backpack slot is used. A null result returns early and
                // skips the input hiding at the end.
                if (checkedTabId == R.id.rb_gashpon_tab || ((DataBackpackItem) selectedGoods).getItemType() == 0) {
                    selectedSendItem = ((DataBackpackItem) gashponSelectedGoods);
                } else {
                    selectedSendItem = getSelectedBackpackItem();
                }

                if (selectedSendItem == null) {
                    return;
                }
                // Type 0 draws with the combo group and a count. Type 2 shows the compound label,
                // type 3 shows a prop label and the notice button, and other types act as gifts.
                if (selectedSendItem.getItemType() == 0) {
                    sendGiftTextButton.setText(R.string.backpack_gashapon);
                    newSendGroup.setVisibility(View.VISIBLE);
                    sendGiftButton.setVisibility(View.GONE);
                    sendGiftButton.setText(R.string.backpack_gashapon);
                    resetGiftNum();
                } else if (selectedSendItem.getItemType() == 2) {
                    newSendGroup.setVisibility(View.GONE);
                    sendGiftButton.setVisibility(View.VISIBLE);
                    sendGiftButton.setText(R.string.backpack_debris_compound);
                } else if (selectedSendItem.getItemType() == 3) {
                    // Sub types 4 and 8 are toggled: status 0 shows the start label, 1 the close
                    // label, and anything else the use label.
                    if (selectedSendItem.getSubItemType() == 4 || selectedSendItem.getSubItemType() == 8) {
                        // 可开启/关闭的道具
                        if (selectedSendItem.getStatus() == 0) {
                            sendGiftButton.setText(R.string.bubble_start);
                        } else if (selectedSendItem.getStatus() == 1) {
                            sendGiftButton.setText(R.string.bubble_close);
                        } else {
                            sendGiftButton.setText(R.string.backpack_prop_use);
                        }
                    } else {
                        sendGiftButton.setText(R.string.backpack_prop_use);
                    }
                    noticeButton.setVisibility(View.VISIBLE);
                    newSendGroup.setVisibility(View.GONE);
                    sendGiftButton.setVisibility(View.VISIBLE);
                } else {
                    noticeButton.setVisibility(View.GONE);
                    sendGiftButton.setVisibility(isComboSupported(selectedGoods) ? View.GONE : View.VISIBLE);
                    newSendGroup.setVisibility(isComboSupported(selectedGoods) ? View.VISIBLE : View.GONE);
                    sendGiftButton.setText(R.string.gift_send);
                    resetGiftNum();
                }
            } else if (selectedGoods != null) {
                sendGiftButton.setVisibility(isComboSupported(selectedGoods) ? View.GONE : View.VISIBLE);
                newSendGroup.setVisibility(isComboSupported(selectedGoods) ? View.VISIBLE : View.GONE);
                noticeButton.setVisibility(View.GONE);
                sendGiftButton.setText(R.string.gift_send);
                resetGiftNum();
            } else {
                newSendGroup.setVisibility(View.GONE);
                noticeButton.setVisibility(View.GONE);
                sendGiftButton.setVisibility(View.VISIBLE);
                if (tabGroup.getCheckedRadioButtonId() == R.id.rb_backpack_tab_title) {
                    ArrayList<DataBackpackTitleItem> list = BackpackManager.getInstance()
                            .getGashaponTitleList();
                    if (list != null && !list.isEmpty()) {
                        DataBackpackTitleItem dataBackpackTitleItem = list.get(backpackTabIndex);
                        if (TextUtils.isEmpty(dataBackpackTitleItem.getButtonDefaultNotes())) {
                            sendGiftButton.setText(R.string.gift_send);
                        } else {
                            sendGiftButton.setText(dataBackpackTitleItem.getButtonDefaultNotes());
                        }
                    }
                } else {
                    sendGiftButton.setText(R.string.gift_send);
                }
            }
        }
        // Closes any custom count area and the keyboard after the controls change.
        toggleSoftInput(false);
        liveSendArea.setVisibility(View.GONE);
    }

    private void showGashaponSendArea(DataBackpackItem selectedItem) {
        noticeButton.setVisibility(View.GONE);
        sendGiftTextButton.setText(R.string.backpack_gashapon);
        newSendGroup.setVisibility(View.VISIBLE);
        sendGiftButton.setVisibility(View.GONE);
        sendGiftButton.setText(R.string.backpack_gashapon);
        resetGiftNum();
    }

    /**
     * Combo counts need LiveRoomModel's custom combo flag and a non-empty combo list; null goods
     * are not combo-capable.
     */
    private boolean isComboSupported(DataGoods selectedGoods) {
        if (selectedGoods == null) {
            return false;
        }
        return LiveRoomModel.getInstance().isCustomCombo()
                && selectedGoods.getComboInfoList() != null && selectedGoods.getComboInfoList().size() > 0;
    }

    /**
     * Clears the highlight on every other page of the adapter by setting position -1, then drops
     * the gashapon selection. A null fragment or adapter returns before either step.
     */
    private void clearOtherNormalSelection(GiftPageFragment fragment, GiftPagerAdapter adapter) {
        if (fragment == null || adapter == null) {
            return;
        }
        ArrayList pages = adapter.getPages();
        for (int i = 0; i < pages.size(); i++) {
            GiftPageFragment fg = (GiftPageFragment) pages.get(i);
            if (fg.getAdapter() != null && fragment != fg) {
                fg.getAdapter().setSelectedPosition(-1);
            }
        }
        gashponSelectedGoods = null;
    }

    /**
     * Backpack counterpart of clearOtherNormalSelection, applied to the fragments of the given
     * adapter.
     */
    private void clearOtherBackpackSelection(BackpackPageFragment fragment, BackpackPagerAdapter adapter) {
        ArrayList<BackpackPageFragment> fragments = adapter.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            BackpackPageFragment fg = fragments.get(i);
            if (fg.getAdapter() != null && fragment != fg) {
                fg.getAdapter().setSelectedPosition(-1);
            }
        }
        gashponSelectedGoods = null;
    }

    /**
     * Confirm opens the VIP recharge page; the method does nothing without a context.
     */
    private void showBuyDialog(String toastMsg) {
        Context context = getContext();
        if (context != null) {
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setConfirmText(getString(R.string.buy));
            dialog.setContent(toastMsg);
            dialog.setDefaultStyle();
            dialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    PageRouter.openUrl(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public void setPanelCallback(GiftPanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    /**
     * 设置送礼监听
     *
     * @param giftClickListener
     */
    public void setOnGiftClickSendListener(GiftEffectListener giftClickListener) {
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "setOnGiftClickSendListener listener==null? " + (giftClickListener == null));
        this.giftClickListener = giftClickListener;
    }

    /**
     * Checks, in order, before making an order: the gift's lottie effect must be ready, the total
     * price must fit the balance, the user must not be forbidden, and big gifts need confirmation.
     * Price 100 times 10 is 1000, so a balance of 800 shows the not-enough prompt.
     */
    private void sendGoods(DataGoods goods, int num) {

        // 是否可以显示 lottie 动画
        if (goods.getLottieId() > 0L && !GiftGoodsUtil.isPlayingLottie(goods)) {
            // An effect that is not ready stops the send: a toast, a resource request and a
            // failure log, then a return.
            ToastUtils.show(getString(R.string.lottie_is_not_useable));
            // 请求一次特效资源
            LottieGiftManager.getInstance().requestResources(REQUEST_PAGE_FROM_KEY, 7);
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "lottie resource is  unavailable");
            LogEventFactory.sendLottieFailEvent(roomId, roomStatus, goods.getLottieId());
            return;
        }

        long totalPrice = (long) goods.getPrice() * num;

        if (totalPrice > balance) {
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "send gift insufficient balance");
            if (giftClickListener != null) {
                giftClickListener.showBalanceNotEnough();
            }
        } else {
            if (isSendForbidden) {
                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "send gift err : pulled black");
                ToastUtils.showLong(getString(R.string.user_be_forbided_gift));
            } else {
                // When GiftGoodsUtil does not allow the gift straight away, a confirmation dialog
                // sends it on confirm.
                if (!GiftGoodsUtil.isBigGiftAllowed(goods)) {
                    confirmSendGift(goods, null, num, false);
                } else {
                    sendGiftGoods(goods, num);
                }
            }
        }
    }

    /**
     * Hidden-lottie gifts use the order call that can return a hidden effect; other gifts use the
     * plain order.
     */
    private void sendGiftGoods(DataGoods goods, int num) {
        if (GiftGoodsUtil.isHiddenLottieOnly(goods)) {
            // 可能触发隐藏款的礼物
            createHiddenGiftOrder(goods, num, giftClickListener);
        } else {
            createGiftOrder(goods, num, giftClickListener);
        }
    }

    private void sendBackpackGift(DataBackpackItem selectedItem, int count) {
        if (GiftGoodsUtil.isHiddenLottieOnly(selectedItem)) {
            // 可能触发隐藏款的礼物
            sendHiddenBackpackGift(selectedItem, count);
        } else {
            sendNormalBackpackGift(selectedItem, count);
        }
    }

    /**
     * One confirmation for both sources: isBackPackGift picks the backpack send with item, or the
     * goods order with goods.
     */
    private void confirmSendGift(final DataGoods goods, final DataBackpackItem item,
                                 final int count, final boolean isBackPackGift) {
        if (getContext() == null) {
            return;
        }
        CommonDialog confirmDialog = new CommonDialog(getContext())
                .setConfirmTextRes(R.string.live_continue_send)
                .setCancelTextRes(R.string.live_think_again).setConfirmListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        if (isBackPackGift) {
                            sendBackpackGift(item, count);
                        } else {
                            sendGiftGoods(goods, count);
                        }
                    }
                }).setOutsideCancelable(true);
        confirmDialog.setTitle(R.string.live_tips_title);
        confirmDialog.setContentRes(R.string.live_gift_send_notice);
        confirmDialog.show();
    }

    private void createHiddenGiftOrder(final DataGoods goods, final int count, final GiftEffectListener listener) {

        // Order flow for gifts that may trigger a hidden effect. The receiver name is read now, so
        // a later receiver change does not alter it, and any earlier hidden result on the goods is
        // cleared. A successful answer with data attaches a hidden result whose id is positive,
        // tells the listener, stores the order number and finishes in onGiftOrderSuccess.
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createHiddenGiftOrder listener == null\uff1f" + (listener == null));
        final long requestTime = System.currentTimeMillis();
        final String receiverName = receiverList.getCurrentSelectedNickName().toString();
        goods.setGiftReceiverID(receiverUid);
        goods.setHiddenLottieGiftResp(null);
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createHiddenGiftOrder receiveUid = " + receiverUid + " , receiverName = " + receiverName);
        ApiRequests.getInstance().createGiftOrder(receiverUid, 2, count,
                goods.getId(), roomId, requestTime, requestKey, new ResponseCallback() {
                    @Override
                    public void completed(Object entry) {
                        handleGiftOrder((ResponseGiftOrder) entry);
                    }

                    @Override
                    public void failure(Throwable e) {
                        // The failure toast is skipped when roomStatus is 4 or the panel is gone.
                        // A send-gift log entry records the duration and a 300- code with the
                        // message.
                        if (roomStatus != 4 && isAdded()) {
                            ToastUtils.show(getString(R.string.toast_send_gift_fail));
                        }
                        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "send gift err : " + e.getMessage());
                        long timestamp = System.currentTimeMillis();

                        // The price is cast to int for the log entry.
                        LogReportManager.getInstance().addLog(LogEventFactory.sendGiftEvent(requestTime, "" + roomId, "" + roomStatus,
                                timestamp, timestamp - requestTime, "300-" + e.getMessage(),
                                ServiceLocator.getInstance().getAccountService().getUid(),
                                "" + goods.getId(), (int) goods.getPrice(), 1));
                    }

                    public void handleGiftOrder(ResponseGiftOrder response) {
                        if (response != null && response.isSuccess()) {
                            DataGiftOrderResp data = response.getData();
                            if (data == null) {
                                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createHiddenGiftOrder complete fail");
                                return;
                            }

                            long time = BackpackManager.getResponseTime(response);
                            DataHiddenGiftOrderResp hiddenGiftOrderResp = data.getHiddenLottieGiftResp();
                            if (hiddenGiftOrderResp != null && hiddenGiftOrderResp.getHiddenLottieId() > 0L) {
                                long hiddenId = hiddenGiftOrderResp.getHiddenLottieId();
                                goods.setHiddenLottieGiftResp(hiddenGiftOrderResp);
                                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createHiddenGiftOrder \u89e6\u53d1\u9690\u85cf\u6b3e\u793c\u7269 hiddenLottieId == " + hiddenId);
                            } else {
                                AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createGiftOrder \u672a\u89e6\u53d1\u9690\u85cf\u6b3e\u793c\u7269");
                            }

                            if (listener != null) {
                                listener.onGiftOrderSuccess(time);
                            }
                            goods.setOrderNo(data.getOrderNo());
                            onGiftOrderSuccess(goods, count, receiverName, requestTime, response);
                        }
                    }
                });
    }

    private void createGiftOrder(final DataGoods goods, final int count, final GiftEffectListener listener) {
        // Plain order flow. Combination goods send no time (null); other goods send the request
        // time. A successful answer goes to onGiftOrderSuccess even when it has no data, while a
        // failed answer is only logged.
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createGiftOrder listener == null\uff1f" + (listener == null));
        final long requestTime = System.currentTimeMillis();
        final String receiverName = receiverList.getCurrentSelectedNickName().toString();
        goods.setGiftReceiverID(receiverUid);
        goods.setHiddenLottieGiftResp(null);
        Long sendTime = requestTime;
        if (goods.isCombinationGoods()) {
            sendTime = null;
        }
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createGiftOrder receiveUid = " + receiverUid + " , receiverName = " + receiverName);
        ApiRequests.getInstance().getGiftOrder(receiverUid, 2, count,
                goods.getId(), roomId, requestKey, sendTime, new ResponseCallback() {
                    @Override
                    public void completed(Object entry) {
                        handleGiftOrder((ResponseGiftOrder) entry);
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (roomStatus != 4 && isAdded()) {
                            ToastUtils.show(getString(R.string.toast_send_gift_fail));
                        }
                        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "send gift err : " + e.getMessage());
                        long timestamp = System.currentTimeMillis();

                        LogReportManager.getInstance().addLog(LogEventFactory.sendGiftEvent(requestTime, "" + roomId, "" + roomStatus,
                                timestamp, timestamp - requestTime, "300-" + e.getMessage(),
                                ServiceLocator.getInstance().getAccountService().getUid(), "" + goods.getId(), (int) goods.getPrice(), 1));
                    }

                    public void handleGiftOrder(ResponseGiftOrder response) {
                        if (response != null && response.isSuccess()) {
                            DataGiftOrderResp data = response.getData();
                            if (data != null) {
                                goods.setOrderNo(data.getOrderNo());
                            }
                            onGiftOrderSuccess(goods, count, receiverName, requestTime, response);
                        } else {
                            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createGiftOrder complete fail");
                        }
                    }
                });
    }

    /**
     * 礼物赠送成功回调
     *
     * @param goods               礼物信息
     * @param count               礼物数量
     * @param receiverName        接收礼物用户昵称
     * @param requestTime         下单时间
     * @param dataGiftOrderResp   server返回的订单信息
     */
    private void onGiftOrderSuccess(DataGoods goods, int count, String receiverName, long requestTime, ResponseGiftOrder dataGiftOrderResp) {
        // Updates the local balances, tells the listener, reports and closes the panel. Noble gold
        // is spent first. With gold 700, noble 300 and a total of 200, noble becomes 100 and gold
        // stays 700. With a total of 300 or more, noble becomes 0 and gold becomes balance minus
        // total, 500 for a total of 500.
        long totalPrice = (long) goods.getPrice() * count;
        long currentBalance = balance;
        long remainBalance = currentBalance - totalPrice;
        long currentNobleGold = nobleGoldBalance;
        if (totalPrice < currentNobleGold) {
            nobleGoldBalance = currentNobleGold - totalPrice;
        } else {
            nobleGoldBalance = 0L;
            goldBalance = currentBalance - totalPrice;
        }
        goods.setGiftReceiverName(receiverName);
        DataGiftOrderResp data = dataGiftOrderResp.getData();
        // The progress data from the order answer is stored on the goods before the listener sees
        // them.
        if (data != null && data.getGiftProgressResp() != null) {
            // 更新当前送出礼物的进度
            goods.setGiftProgressResp(data.getGiftProgressResp());
        }
        if (giftClickListener != null) {
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createGiftOrder listener != null");
            giftClickListener.onGiftOrderSuccess(BackpackManager.getResponseTime(dataGiftOrderResp));
            // The listener gets the count twice, the request time and the remaining balance.
            giftClickListener.onGiftClickSend(goods, count, count, requestTime, true, false, remainBalance, true);
        } else {
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "createGiftOrder listener == null!!");
        }
        // balance and the balance texts change only while the panel is added; the gold and noble
        // fields above change either way.
        if (isAdded()) {
            balance = remainBalance;
            goldBalanceText.setText(NumberFormatUtils.format(goldBalance) + getString(R.string.gold_coin));
            nobleGoldText.setText(NumberFormatUtils.format(nobleGoldBalance) + getString(R.string.live_noble_gold_coin));
            long timestamp = System.currentTimeMillis();
            LogReportManager.getInstance().addLog(LogEventFactory.sendGiftEvent(requestTime, "" + roomId, "" + roomStatus,
                    timestamp, timestamp - requestTime, "200-success",
                    ServiceLocator.getInstance().getAccountService().getUid(), "" + goods.getId(),
                    (int) goods.getPrice(), 1));
        }

        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "send gift success");
        // A type 56 success is reported with the host page id; with no page id, an
        // IllegalStateException is reported instead.
        if (goods.getTypeId() == 56) {
            EventTracker.onEventLabel(getContext(), "send_firstchargegift", "" + goods.getId());
            FragmentActivity activity = getActivity();
            String pageId = null;
            if (activity != null) {
                if (activity instanceof LiveStreamingActivity) {
                    pageId = ((LiveStreamingActivity) activity).getCurrentPageId();
                } else if (activity instanceof PlayerActivity) {
                    pageId = ((PlayerActivity) activity).getCurrentPageId();
                }
            }
            if (!TextUtils.isEmpty(pageId)) {
                AnalyticsTracker.getInstance().newEvent("consume", "send_firstchargegift")
                        .setNowPageName(pageId)
                        .setEventType("1")
                        .report();
            } else {
                ServiceLocator.getInstance().getCommonService().reportException(new IllegalStateException("giftListFragment context = " + activity));
            }
        }

        reportRestRoomSend(LiveSdkDelegate.getInstance().getDataLiveRoomInfo());

        EventTracker.onSimpleEvent(getContext(), "click_liveroom_giftsuccess");
        if (isPanelVisible()) {
            dismiss();
        }
        // The record uses selectedGoods, the panel's current selection, not the goods argument.
        if (selectedGoods != null) {
            ServiceLocator.getInstance().getCommonService().recordSentGift(selectedGoods.getId(),
                    selectedGoods.getName(), selectedGoods.getPrice());
        }
    }

    /**
     * 休息室送礼上报
     */
    private void reportRestRoomSend(DataLiveRoomInfo infoData) {
        // With null room info nothing is reported. Rooms in rest mode get two extra events;
        // restroom_send_gift is reported for any room.
        if (infoData != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("room", String.valueOf(infoData.getRoomId()));
            map.put("user", String.valueOf(infoData.getUid()));
            // 休息模式
            if (infoData.isInRestModeInLive()) {
                EventTracker.onEventLabel(getContext(), "interactive_restroom", "" + infoData.getId());
                EventTracker.onEvent(getContext(), "interactive_restroom_details", map);
            }
            AnalyticsTracker.getInstance().newEvent("interact", "restroom_send_gift")
                    .setNowPageName("live_room")
                    .setRelationParams(map)
                    .setEventType("1")
                    .report();
        }
    }

    /**
     * Checks before a backpack send: the lottie resource must exist, the stock must cover the
     * count, the user must not be forbidden, and big gifts need confirmation. With num 2 and a
     * count of 3 the stock check fails: type 60 shows a toast, and other items show the not-enough
     * dialog.
     */
    private void checkAndSendBackpackGift(final DataBackpackItem selectedItem, int selectedSendCount) {
        // resourceId > 0 的礼物都是 lottie 礼物
        long resourceId = selectedItem.getLottieId();
        if (resourceId > 0L && !LottieGiftManager.getInstance().isGoodsExist(selectedItem)) {
            ToastUtils.show(getString(R.string.lottie_is_not_useable));
            // 请求一次特效资源
            LottieGiftManager.getInstance().requestResources(REQUEST_PAGE_FROM_KEY, 7);
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "lottie resource is  unavailable");
            LogEventFactory.sendLottieFailEvent(roomId, roomStatus, resourceId);
            return;
        }

        // 礼物数量是否足够
        if ((selectedItem.getNum() - selectedSendCount) < 0) {
            if (selectedItem.getTypeId() == 60) {
                ToastUtils.show(getString(R.string.tip_gift_not_enough));
                return;
            }
            showGiftNotEnoughDialog();
            return;
        }

        if (isSendForbidden) {
            // The forbidden toast goes through the host cast to BaseActivity.
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "send gift err : pulled black");
            ((BaseActivity) getActivity()).showToast(R.string.user_be_forbided_gift);
        } else {
            if (!GiftGoodsUtil.isBigGiftAllowed(selectedItem)) {
                confirmSendGift((DataGoods) null, selectedItem, selectedSendCount, true);
            } else {
                sendBackpackGift(selectedItem, selectedSendCount);
            }
        }
    }

    /**
     * Offers a way to the gashapon tab when stock is short. A dialog still showing is closed first
     * and replaced. Confirm slides the backpack away and checks the gashapon tab.
     */
    public void showGiftNotEnoughDialog() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog = new CommonDialog(getContext());
        confirmDialog.setDefaultStyle();
        confirmDialog.setContent(ResourceUtils.getString(R.string.tip_gift_not_enough));
        confirmDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        confirmDialog.setConfirmText(ResourceUtils.getString(R.string.go_gashapon));
        confirmDialog.setContentGravity(0);
        confirmDialog.setCancelListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View contentView) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                slideBackpack(8);
                tabGroup.check(R.id.rb_gashpon_tab);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * The hidden and plain backpack sends take the request key and the timestamp in different
     * argument orders; results come back in backpackListener.
     */
    private void sendHiddenBackpackGift(DataBackpackItem selectedItem, int selectedSendCount) {
        BackpackManager.getInstance().sendBackpackHiddenGift(selectedItem,
                selectedSendCount, roomId, receiverUid, System.currentTimeMillis(), requestKey, backpackListener);
    }

    private void sendNormalBackpackGift(DataBackpackItem selectedItem, int count) {
        BackpackManager.getInstance().sendBackpackGift(selectedItem,
                count, roomId, receiverUid, requestKey, System.currentTimeMillis(), backpackListener);
    }

    /**
     * Sizes the panel once the window exists: 429dp when isLandscape() is true, otherwise 323dp.
     * fixView gets the rest of the decor height now and is sized again after layout from the root
     * height.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        Window window = getDialog().getWindow();
        if (window != null && activity != null) {
            RelativeLayout groupView = (RelativeLayout) rootView.findViewById(R.id.rl_gift_area);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) groupView.getLayoutParams();
            final int height;

            if (isLandscape()) {
                height = DensityUtils.dp2px(getContext(), 429.0F);
            } else {
                height = DensityUtils.dp2px(getContext(), 323.0F);
            }

            layoutParams.height = height;
            groupView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams fixLayoutParams =
                    (RelativeLayout.LayoutParams) fixView.getLayoutParams();
            // The decor height may not be final yet, hence the post below; a decor of 1920 px and
            // a 969 px panel, for example, leave 951 px.
            fixLayoutParams.height = getActivity().getWindow().getDecorView().getHeight() - height;
            fixView.setLayoutParams(fixLayoutParams);

            // Runs after layout, when rootView.getHeight() holds the laid-out height.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams fixLayoutParams =
                            (RelativeLayout.LayoutParams) fixView.getLayoutParams();
                    fixLayoutParams.height = rootView.getHeight() - height;
                    fixView.setLayoutParams(fixLayoutParams);
                }
            });

            // The window sits at the bottom, fills the screen, fades in and out, and does not dim
            // the room behind it.
            window.setGravity(Gravity.BOTTOM);
            // no frame of the dialog theme around the panel: the room shows above it
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0F);
        }
    }

    /**
     * 页面请求的屏幕方向是否为竖屏或传感器竖屏
     *
     * @return
     */
    public boolean isLandscape() {
        // Calls getActivity() directly, so it throws when the fragment has no activity.
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Reads the root view only; the dialog window can be showing while hidePanel has hidden the
     * root.
     */
    public boolean isPanelVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void showPanel() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Fills the balances from one request. A successful answer sets gold, sets noble gold only for
     * noble users whose nobleStatus is 1, and sets balance to their sum. Failures, and answers
     * after the panel is gone, are ignored, and balance keeps its last value.
     */
    private void loadBalance() {
        ApiRequests.getInstance().getBalance(requestKey, new ResponseCallback() {
            @Override
            public void completed(Object entry) {
                handleBalance((ResponseBalance) entry);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleBalance(ResponseBalance response) {
                if (response != null && response.isSuccess() && isAdded()) {
                    DataBalance data = response.getData();
                    if (data == null || goldBalanceText == null || nobleGoldText == null) {
                        return;
                    }
                    goldBalance = data.getGold();
                    goldBalanceText.setText(
                            NumberFormatUtils.format(goldBalance) + getString(R.string.gold_coin));
                    if (userInfo.isNobleUser() && data.getNobleStatus() == 1) {
                        nobleGoldBalance = data.getNobleGold();
                        nobleGoldText.setText(
                                NumberFormatUtils.format(nobleGoldBalance) + getString(R.string.live_noble_gold_coin));
                    }
                    balance = goldBalance + nobleGoldBalance;
                }
            }
        });
    }

    /**
     * Undoes onCreate: unregisters from EventBus, clears the guide manager's dialog flag when a
     * guide is pending, and resets the guide.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setDialogShown(false);
        }
        BackPackGuideManager.getInstance().reset();
    }

    /**
     * Reloads the balances from the account service when a balance event arrives; negative values
     * become 0, so -5 shows as 0. Noble gold counts only for noble users whose noble gold is not
     * disabled. Errors, such as views not created yet, are logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserBalanceEvent event) {
        try {
            long goldValue = ServiceLocator.getInstance().getAccountService().getGoldBalance();
            boolean nobleGoldDisabled = ServiceLocator.getInstance().getAccountService().isNobleGoldDisabled();
            goldBalance = goldValue < 0L ? 0L : goldValue;

            if (userInfo.isNobleUser() && !nobleGoldDisabled) {
                long nobleValue = ServiceLocator.getInstance().getAccountService().getNobleGoldBalance();
                nobleGoldBalance = nobleValue < 0L ? 0L : nobleValue;
            } else {
                nobleGoldBalance = 0L;
            }
            goldBalanceText.setText(NumberFormatUtils.format(goldBalance) + getString(R.string.gold_coin));
            nobleGoldText.setText(NumberFormatUtils.format(nobleGoldBalance) + getString(R.string.live_noble_gold_coin));
            balance = goldBalance + nobleGoldBalance;
        } catch (Exception e) {
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "onEventMainThread UpdateUserBalanceEvent err :" + e);
        }
    }

    /**
     * Takes a new goods list. It clears the goods-tab selections and keeps a gashapon pick only on
     * the gashapon tab or on a backpack tab tagged 0. Only tabs that had an adapter at creation
     * get the new items and page counts, so a tab that was empty at creation stays hidden.
     */
    public void updateGoodsList(DataGoodsList goodsList) {
        if (goodsList == null) {
            return;
        }
        nobleSelectedGoods = null;
        personalSelectedGoods = null;
        normalSelectedGoods = null;
        selectedGoods = null;
        if (currentTabId == R.id.rb_gashpon_tab) {
            selectedGoods = gashponSelectedGoods;
        } else if (checkedTabId == R.id.rb_backpack_tab_title) {
            RadioButton backpackTab = (RadioButton) backpackTabGroup.getChildAt(backpackTabIndex);
            // 当前背包标签为扭蛋页时保留扭蛋选择
            if (gashponSelectedGoods != null && backpackTab != null && ((Integer) backpackTab.getTag()).intValue() == 0) {
                selectedGoods = gashponSelectedGoods;
            }
        }
        this.goodsList = goodsList;
        DataGoodsList.TabGift tabGiftData = this.goodsList.getTabGift();
        if (tabGiftData != null) {
            if (tabGiftData.getCommon() != null && normalAdapter != null && normalPager != null) {
                normalAdapter.setItems(tabGiftData.getCommon());
                normalPager.setPageCount((int) Math.ceil((double) (tabGiftData.getCommon().size()) / GiftLayoutConfig.pageSize));
            }
            if (tabGiftData.getPersonal() != null && personalAdapter != null && personalPager != null) {
                personalAdapter.setItems(tabGiftData.getPersonal());
                personalPager.setPageCount((int) Math.ceil((double) (tabGiftData.getPersonal().size()) / GiftLayoutConfig.pageSize));
            }
            if (tabGiftData.getVip() != null && nobleAdapter != null && noblePager != null) {
                nobleAdapter.setItems(tabGiftData.getVip());
                noblePager.setPageCount((int) Math.ceil((double) (tabGiftData.getVip().size()) / GiftLayoutConfig.pageSize));
            }
        }
    }

    /**
     * Click router for the panel's own buttons. The count text opens the picker, the backpack
     * arrow and icon slide the backpack away and return to currentTabId, and the backpack area
     * opens the backpack. The notice button shows a help bubble, the empty area closes the panel,
     * and the noble button opens the noble center.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_gift_num) {
            if (selectedGoods instanceof DataBackpackItem) {
                DataBackpackItem selectedItem = null;

                // For a type 0 backpack or gashapon item, the picker offers 1 and 10 from
                // buildComboGoods. Other items need a selection and the list's custom combo
                // switch.
                if (checkedTabId == R.id.rb_gashpon_tab || backpackTabIndex == 0) {
                    // 扭蛋
                    selectedItem = ((DataBackpackItem) gashponSelectedGoods);
                } else {
                    selectedItem = getSelectedBackpackItem();
                }

                if (selectedItem != null && selectedItem.getItemType() == 0) {
                    DataGoods dataGoods = buildComboGoods();
                    showGiftNumSelect(dataGoods);
                    return;
                }
            }
            if (selectedGoods == null || !goodsList.isCustomComboSwitcher()) {
                // 不使用自定义数量送礼
                return;
            }
            showGiftNumSelect(selectedGoods);
        } else if (i == R.id.iv_backpack_back || i == R.id.iv_backpack) {
            slideBackpack(8);
            tabGroup.check(currentTabId);
        } else if (i == R.id.view_click_backpack) {
            // On the backpack tab, a tap only slides the backpack in. Otherwise checking the tab
            // runs the listener, which slides it in through resetBackpackTab.
            if (tabGroup.getCheckedRadioButtonId() == R.id.rb_backpack_tab_title) {
                slideBackpack(0);
            } else {
                tabGroup.check(R.id.rb_backpack_tab_title);
            }
        } else if (i == R.id.btn_normal_notice) {
            // The help text is the current title's rightNotes; with none, nothing is shown.
            DataBackpackTitleItem dataBackpackTitleItem = BackpackManager.getInstance().getGashaponTitleList().get(backpackTabIndex);
            if (dataBackpackTitleItem == null || TextUtils.isEmpty(dataBackpackTitleItem.getRightNotes())) {
                return;
            }
            // 提示气泡
            BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_bubble_backpack_gashpon_help, null);
            TextView content = bubbleLayout.findViewById(R.id.tv_content);
            content.setText(dataBackpackTitleItem.getRightNotes());

            // The bubble is anchored to noticeButton and built with the popup's chained calls as
            // they stand.
            bubblePopup = new com.xujiaji.happybubble.b_2(getActivity())
                    .a(bubbleLayout)
                    .a(noticeButton)
                    .a(new com.xujiaji.happybubble.b_2.a_2[]{com.xujiaji.happybubble.b_2.a_2.BOTTOM})
                    .a(true)
                    .b();

            bubblePopup.show();
        } else if (i == R.id.empty_click) {
            // The empty area closes the panel only when isLandscape() is false.
            if (!isLandscape()) {
                dismissAllowingStateLoss();
            }
        } else if (i == R.id.tv_buy_noble_btn) { //购买贵族
            // Opens the noble center with nobleId as last set by updateNobleArea or
            // setNobleOpenMode, plus the room id and host name, and closes the panel when it is
            // visible. Without a config service, nothing happens after the report.
            reportNobleClick();
            NobleCenterNavigator configService = ServiceLocator.getInstance().getConfigService();
            if (configService != null) {
                NobleCenterJumpPara para = new NobleCenterJumpPara();
                para.nobleId = nobleId;
                para.roomId = roomId;
                para.hostName = hostName;
                configService.openNobleCenter(getContext(), para);

                if (isPanelVisible()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * Reports the buy-noble tap by mode: 1 adds is_member, 2 and 3 add the user's noble id and
     * name, and other modes send nothing. The local nobleId here describes the user: -2 when
     * neither noble nor KVip, -1 for KVip users, otherwise the user's noble id.
     */
    private void reportNobleClick() {
        DataLiveRoomInfo dataLiveRoomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (getContext() == null || userInfo == null) {
            return;
        }
        long anchorId = 0L;
        if (dataLiveRoomInfo != null) {
            anchorId = dataLiveRoomInfo.getUid();
        }

        long nobleId = -2L; // -2 无贵族身份
        String nobleName = getResources().getString(R.string.value_noble_normal);
        long userId = userInfo.getUid();
        int isVip = 0;
        if (userInfo.isNobleUser()) {
            DataNoble noble = userInfo.getUserNobleResp();
            if (noble != null) {
                nobleId = noble.getNobleId();
                nobleName = noble.getName();
                isVip = 1;
            }
        } else if (userInfo.isKVipUser()) {
            nobleId = -1L; // -1 会员
            nobleName = getResources().getString(R.string.value_noble_member);
            isVip = 1;
        }
        Map<String, String> params = new HashMap<>(5);
        params.put("anchor_uid", String.valueOf(anchorId));
        params.put("uid", String.valueOf(userId));
        params.put("section_name", "section_name");

        if (nobleOpenMode == 1) {
            // 开通
            params.put("is_member", String.valueOf(isVip));
            EventTracker.onEventValue(getContext(), "click_buy_noble", params);

        } else if (nobleOpenMode == 2) {
            // 升级开通
            params.put("user_noble_id", String.valueOf(nobleId));
            params.put("user_noble_name", nobleName);
            EventTracker.onEventValue(getContext(), "click_upgrade_noble", params);

        } else if (nobleOpenMode == 3) {
            // 续费
            params.put("user_noble_id", String.valueOf(nobleId));
            params.put("user_noble_name", nobleName);
            EventTracker.onEventValue(getContext(), "click_renew_noble", params);
        }
    }

    /**
     * Opens the backpack. It clears the new-gift flag, hides the goods pages and the top gashapon
     * page, and slides the backpack in. For tabs above 0 it restores the slot selection and the
     * receiver list, then applies the index. The has_show_backpack flag for this user is saved
     * synchronously.
     */
    private void resetBackpackTab() {
        if (BackpackManager.getInstance().hasNewGiftFlag()) {
            BackpackManager.getInstance().resetNewGift(REQUEST_PAGE_FROM_KEY, null);
            setRedPointVisible(false);
            EventBusHelper.post(new GiftRedPointEvent(false));
        }
        normalPager.setVisibility(View.GONE);
        personalPager.setVisibility(View.GONE);
        noblePager.setVisibility(View.GONE);
        toggleGashponContainer(false);
        slideBackpack(0);

        RadioButton curBackpack = (RadioButton) backpackTabGroup.getChildAt(backpackTabIndex);

        if (backpackTabIndex != 0) {
            selectedGoods = getSelectedBackpackItem();

            if (curBackpack != null && backpackTitleRoot.getVisibility() == View.VISIBLE) {
                setReceiverListMode(((Integer) curBackpack.getTag()).intValue() == 1);
            }
            toggleBackpackGashpon(false);
        }
        setBackpackTabIndex(backpackTabIndex);

        long userId = ServiceLocator.getInstance().getAccountService().getUid();
        PrefsHelper.putValueSync(requireContext(), "has_show_backpack" + userId, Boolean.valueOf(true));
    }

    /**
     * Builds goods with two combo counts, 10^0 = 1 and 10^1 = 10, for the gashapon count picker.
     * No id is set on them, and showGiftNumSelect shows the custom entry only when the id is above
     * 0.
     */
    private DataGoods buildComboGoods() {
        DataGoods dataGoods = new DataGoods();
        ArrayList<DataComboInfo> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DataComboInfo comboInfo = new DataComboInfo();
            comboInfo.setNumber((int) Math.pow(10.0, i));
            list.add(comboInfo);
        }
        dataGoods.setComboInfoList(list);
        return dataGoods;
    }

    /**
     * Shows the count picker above the count text. x is the text's centre minus half the root
     * width: left 600 and width 100 on a 1080-wide root give 110. y is the root height minus the
     * send group's top, plus 5dp.
     */
    private void showGiftNumSelect(DataGoods goods) {
        if (getView() == null) {
            return;
        }
        GiftNumSelectView view = new GiftNumSelectView(getActivity());
        view.setChooseNumListener(this);
        view.setShowCustomNum(goods.getId() > 0L);
        view.setData(goods);

        numPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numPopupWindow.setContentView(view);
        numPopupWindow.setOutsideTouchable(false);
        numPopupWindow.setFocusable(true);

        // 计算弹出位置
        int[] viewArr = new int[2];
        giftNumText.getLocationInWindow(viewArr);
        int[] noticeArr = new int[2];
        newSendGroup.getLocationInWindow(noticeArr);

        numPopupWindow.setAnimationStyle(R.style.pop_gift_num_list_animation);
        numPopupWindow.showAtLocation(giftNumText, Gravity.BOTTOM,
                (viewArr[0] + giftNumText.getWidth() / 2) - getView().getWidth() / 2,
                (getView().getHeight() - noticeArr[1]) + DensityUtils.dp2px(getContext(), 5.0F));
    }

    /**
     * A combo number of 0 stands for the custom entry and opens the input; any other number
     * becomes giftCount and the count text.
     */
    @Override
    public void onNumSelected(DataComboInfo comboInfo) {
        if (comboInfo.getNumber() == 0) {
            if (numPopupWindow != null && numPopupWindow.isShowing()) {
                numPopupWindow.dismiss();
            }
            showCustomNumInput();
            return;
        }
        giftCount = comboInfo.getNumber();
        giftNumText.setText(String.valueOf(giftCount));
        if (numPopupWindow != null && numPopupWindow.isShowing()) {
            numPopupWindow.dismiss();
        }
    }

    /**
     * 自定义数量送礼
     */
    private void showCustomNumInput() {
        // Opens the custom count area with an empty numeric field and shows the keyboard 100 ms
        // after focus. The watcher caps input at LiveRoomModel's max combo count (12345 becomes
        // 9999 when the cap is 9999), greys the send text for empty or zero input, and clears text
        // that cannot be parsed as an int.
        if (getView() == null) {
            return;
        }
        liveSendArea.setVisibility(View.VISIBLE);
        commentInput.setText("");
        commentInput.setHint(R.string.gift_num_input_hint);
        commentInput.setHintTextColor(getResources().getColor(R.color.gray_hint));
        commentInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        final int maxCount = LiveRoomModel.getInstance().getMaxComboCount();

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence seq, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    liveSendTextView.setTextColor(getResources().getColor(R.color.gray_hint));
                    return;
                }

                try {
                    int count = Integer.parseInt(editable.toString());

                    if (count > maxCount) {
                        String maxCountStr = String.valueOf(maxCount);
                        // Setting the capped text runs the watcher again with a value that passes.
                        commentInput.setText(maxCountStr);
                        commentInput.setSelection(maxCountStr.length());
                    }
                    if (count == 0) {
                        liveSendTextView.setTextColor(getResources().getColor(R.color.gray_hint));
                    } else {
                        liveSendTextView.setTextColor(
                                getResources().getColor(R.color.color_common_red));
                    }
                } catch (Exception e) {
                    commentInput.setText("");
                    liveSendTextView.setTextColor(getResources().getColor(R.color.gray_hint));
                }
            }
        });
        commentInput.requestFocus();

        // 延迟弹出软键盘
        commentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleSoftInput(true);
            }
        }, 100L);
    }

    private void resetGiftNum() {
        giftCount = 1;
        giftNumText.setText(String.valueOf(giftCount));
    }

    /**
     * Any configuration change, such as a rotation, hides the keyboard and closes the panel.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggleSoftInput(false);
        dismissAllowingStateLoss();
    }

    /**
     * 展示/隐藏 软键盘
     *
     * @param show
     */
    private void toggleSoftInput(boolean show) {
        // Needs a context. Showing targets the input field, and hiding uses the field's window
        // token.
        if (getContext() == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        if (show) {
            inputManager.showSoftInput(commentInput, 0);
        } else {
            inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    /**
     * Clears any introduce view first. Then, for a pick with both a name and a description, it
     * adds one to the visible area: the gashapon tab container, the backpack gashapon area, or
     * introduceParent.
     */
    public void showGiftIntroduce(DataGoods selectedItem, boolean newSelect) {
        if (introduceParent == null || !isAdded() || selectedItem == null || getActivity() == null) {
            return;
        }
        clearIntroduce();
        if (!newSelect) {
            return;
        }

        if (!TextUtils.isEmpty(selectedItem.getName()) && !TextUtils.isEmpty(selectedItem.getGoodsDesc())) {
            // 礼物介绍
            GiftScrollIntroduceView introduceView = new GiftScrollIntroduceView(getContext());
            if (gashponContainer.getVisibility() == View.VISIBLE) {
                if (gashponIntroduceContainer == null) {
                    gashponIntroduceContainer = gashponFragment.getIntroduceLayout();
                }
                gashponIntroduceContainer.addView(introduceView);
            } else if (gashponArea.getVisibility() == View.VISIBLE) {
                if (this.backpackIntroduceContainer == null) {

                    this.backpackIntroduceContainer = backpackGashponFragment.getIntroduceLayout();
                }
                this.backpackIntroduceContainer.addView(introduceView);
            } else {
                introduceParent.addView(introduceView);
            }
            introduceView.setGiftInfo(selectedItem);
        }
    }

    /**
     * Cancels the running animation of the first child in each container before removing all
     * views.
     */
    private void clearIntroduce() {
        if (introduceParent != null) {
            GiftScrollIntroduceView itemView = (GiftScrollIntroduceView) introduceParent.getChildAt(0);
            if (itemView != null) {
                itemView.cancelAnimations();
            }
            introduceParent.removeAllViews();
        }
        if (gashponIntroduceContainer != null) {
            GiftScrollIntroduceView gashponItemView = (GiftScrollIntroduceView) gashponIntroduceContainer.getChildAt(0);
            if (gashponItemView != null) {
                gashponItemView.cancelAnimations();
            }
            gashponIntroduceContainer.removeAllViews();
        }
        if (backpackIntroduceContainer != null) {
            GiftScrollIntroduceView backpackItemView = (GiftScrollIntroduceView) backpackIntroduceContainer.getChildAt(0);
            if (backpackItemView != null) {
                backpackItemView.cancelAnimations();
            }
            backpackIntroduceContainer.removeAllViews();
        }
    }

    /**
     * Back is consumed only while the custom count area shows: the first back event hides it, and
     * a later event finds it gone and returns false.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || liveSendArea.getVisibility() != View.VISIBLE) {
            return false;
        }
        liveSendArea.setVisibility(View.GONE);
        return true;
    }

    /**
     * Pay success. Logs the join with its duration from requestStartTime, picks the toast by
     * isFollowGuardian, reports unless the receiver is the current user, and posts a sticky
     * GuardInterceptEvent(true).
     */
    @Override
    public void onResult(String result, boolean isSucceed) {
        LogReportManager.getInstance().addLog(LogEventFactory.createJoinGuardEvent(Long.valueOf(requestStartTime),
                Long.valueOf(System.currentTimeMillis()), String.valueOf(receiverUid), String.valueOf(4), "200-success"));
        if (isFollowGuardian) {
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.guardian_group_joined_success_in));
        } else {
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.join_guard_success_follow_success));
        }
        if (receiverUid != ServiceLocator.getInstance().getAccountService().getUid()) {
            AnalyticsTracker.getInstance().newEvent("consume", "click_join_guard")
                    .setNowPageName(pageId)
                    .setEventType("1")
                    .report();
        }
        GuardInterceptEvent event = new GuardInterceptEvent(true);
        EventBusHelper.postSticky(event);
    }

    /**
     * Logs the join as failed, measured from the same start time.
     */
    @Override
    public void onConfirm() {
        LogReportManager.getInstance().addLog(LogEventFactory.createJoinGuardEvent(Long.valueOf(requestStartTime),
                Long.valueOf(System.currentTimeMillis()), String.valueOf(receiverUid), String.valueOf(4),
                "fail-create-order-failure"));
    }

    /**
     * The help bubble is closed before the dialog goes.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (bubblePopup != null && bubblePopup.isShowing()) {
            bubblePopup.dismiss();
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Online props of type 3 open their guidance URL and close the panel when used up, or are used
     * at once otherwise. Other type 3 props need guidance data and open the used-up or the
     * available URL by count. Other item types open the guidance URL when there is one.
     */
    public void handleBackpackItemClick(FragmentActivity activity, DataBackpackItem item) {
        if (item == null) {
            return;
        }

        DataGoodsGuidanceInfo guidanceInfo = item.getGuidanceInfo();
        if (item.getItemType() == 3) {
            if (item.isOnlineProp()) {
                if (item.getNum() <= 0) {
                    if (guidanceInfo != null) {
                        PageRouter.openUrl(getActivity(), guidanceInfo.getGuidanceUrl());
                    }

                    dismissAllowingStateLoss();
                } else {
                    useOnlineProp(item);
                }
            } else {
                if (guidanceInfo == null) {
                    return;
                }

                //  道具已使用完
                if (item.getNum() <= 0) {
                    PageRouter.openUrl(getActivity(), guidanceInfo.getGuidanceUrl());
                } else {
                    PageRouter.openUrl(getActivity(), guidanceInfo.getAvailableGuidanceUrl());
                }
            }
        } else if (guidanceInfo != null) {
            PageRouter.openUrl(getActivity(), guidanceInfo.getGuidanceUrl());
        }
    }

    /**
     * Uses one item with code 1 and the page id as its tag. The backpack is queried again once the
     * request starts, while the panel is added.
     */
    private void useOnlineProp(DataBackpackItem prop) {
        BackpackManager.getInstance().useBackpackItem(prop, 1, 1,
                getCurrentPageId(), new BackpackCallbackAdapter() {
                    @Override
                    public void onRequestStart() {
                        if (isAdded() && backpackAdapter != null) {
                            BackpackManager.getInstance().queryBackpackList(0, requestPageFrom, backpackListener);
                        }
                    }

                    @Override
                    public void onRefresh() {
                    }
                });
    }

    /**
     * Type 0 slides the backpack row in from the right edge over 400 ms and shows it at the start.
     * Any other type slides it out, hides it at the end and rounds the top-left corner to 9dp. A
     * slide asked for while one runs is dropped.
     */
    private void slideBackpack(int type) {
        if (slideAnimator != null && slideAnimator.isRunning()) {
            return;
        }

        if (type == 0) {
            // 背包展开
            slideAnimator = ObjectAnimator.ofFloat(backpackTitleRoot, "translationX",
                    new float[]{DensityUtils.getScreenWidth(getContext()), 0.0F});
            slideAnimator.setDuration(400L);
            backpackClosed = false;
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    backpackTitleRoot.setVisibility(View.VISIBLE);
                    backpackBackground.setTopLeftRadius(0);
                }
            });
            slideAnimator.start();
        } else {
            // 背包收起
            slideAnimator = ObjectAnimator.ofFloat(backpackTitleRoot, "translationX",
                    new float[]{0.0F, DensityUtils.getScreenWidth(getContext())});
            slideAnimator.setDuration(400L);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    backpackTitleRoot.setVisibility(View.GONE);
                    backpackBackground.setTopLeftRadius(DensityUtils.dp2px(getContext(), 9.0F));
                }
            });
            slideAnimator.start();
        }
    }

    // 0 为扭蛋页，其余为背包分页
    private void setBackpackTabIndex(int position) {
        // Stores the index first, even when it is past the built tabs; in that case nothing else
        // changes. Index 0 shows the backpack gashapon area. Index 3 shows container child 2,
        // hides the rest and points backpackPager at that child when it is a pager. While the
        // title row shows, the receiver list follows the tab's tag.
        backpackTabIndex = position;
        if (position >= backpackTabGroup.getChildCount()) {
            return;
        }
        RadioButton tabView = (RadioButton) backpackTabGroup.getChildAt(position);
        if (tabView != null) {
            backpackTabGroup.check(tabView.getId());
        }
        if (backpackTabIndex == 0) {
            toggleBackpackGashpon(true);
        } else {
            for (int i = 0; i < backpackContainer.getChildCount(); i++) {
                if (i == position - 1) {
                    if (backpackContainer.getChildAt(i) instanceof BackpackViewPager) {
                        // 分页下标比标签下标少一（首个标签为扭蛋页）
                        backpackPager = (BackpackViewPager) backpackContainer.getChildAt(i);
                        backpackAdapter = (BackpackPagerAdapter) backpackPager.viewPager.getAdapter();
                    }
                    backpackContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    toggleBackpackGashpon(false);
                } else {
                    backpackContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        if (backpackTitleRoot.getVisibility() == View.VISIBLE) {
            setReceiverListMode(((Integer) tabView.getTag()).intValue() == 1);
        }
    }

    /**
     * Null before the slots exist, or when the index is past them.
     */
    private DataBackpackItem getSelectedBackpackItem() {
        if (backpackTabIndex < selectedBackpackItems.size()) {
            return selectedBackpackItems.get(backpackTabIndex);
        }
        return null;
    }

    /**
     * 更新 btn_notice 的可见性
     */
    private void updateNoticeButton() {
        // Hidden off the backpack tab and for type 0 or 1 selections. Otherwise it is shown when
        // the title has left and right notes, hidden when it has left notes only, and left as it
        // is when the left notes are empty.
        if (checkedTabId != R.id.rb_backpack_tab_title) {
            // 不为背包隐藏提示按钮
            noticeButton.setVisibility(View.GONE);
        } else {
            if (getSelectedBackpackItem() != null
                    && (getSelectedBackpackItem().getItemType() == 0 || getSelectedBackpackItem().getItemType() == 1)) {
                noticeButton.setVisibility(View.GONE);
            } else {
                ArrayList<DataBackpackTitleItem> list = BackpackManager.getInstance().getGashaponTitleList();
                if (list == null || list.isEmpty()) {
                    noticeButton.setVisibility(View.GONE);
                    return;
                }
                DataBackpackTitleItem dataBackpackTitleItem = list.get(backpackTabIndex);
                if (!TextUtils.isEmpty(dataBackpackTitleItem.getLeftNotes())) {
                    // 右侧说明存在时才显示
                    if (TextUtils.isEmpty(dataBackpackTitleItem.getRightNotes())) {
                        noticeButton.setVisibility(View.GONE);
                    } else {
                        noticeButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The saved bundle is emptied after super writes it, so nothing saved here comes back on
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    /**
     * 收到背包刷新事件
     *
     * @param event 背包刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackpackRefreshEvent event) {
        // Refresh events reload the backpack list with this panel's listener.
        if (event != null) {
            BackpackManager.getInstance().refreshBackpackList(0, requestPageFrom, backpackListener);
        }
    }

    /**
     * Does nothing until showGashponFragment has run; it shows or hides the top-level gashapon
     * page together with its container.
     */
    public void toggleGashponContainer(boolean show) {
        FragmentManager gashponFragmentManager = this.gashponFragmentManager;
        if (gashponFragmentManager != null) {
            FragmentTransaction transaction = gashponFragmentManager.beginTransaction();
            if (show) {
                gashponContainer.setVisibility(View.VISIBLE);
                transaction.show(gashponFragment).commitAllowingStateLoss();
            } else {
                gashponContainer.setVisibility(View.GONE);
                transaction.hide(gashponFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Acts only while the backpack title row is visible and the backpack gashapon fragment has
     * been added. It switches between that fragment's area and the backpack pages.
     */
    public void toggleBackpackGashpon(boolean show) {
        if (backpackFragmentManager == null || backpackTitleRoot.getVisibility() != View.VISIBLE) {
            return;
        }
        FragmentTransaction transaction = backpackFragmentManager.beginTransaction();
        if (show) {
            gashponArea.setVisibility(View.VISIBLE);
            transaction.show(backpackGashponFragment).commitAllowingStateLoss();
            backpackContainer.setVisibility(View.GONE);
        } else {
            backpackContainer.setVisibility(View.VISIBLE);
            gashponArea.setVisibility(View.GONE);
            transaction.hide(backpackGashponFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Returns when the user or their noble data is absent. Otherwise noble users see the noble
     * gold line and a 13sp gold text, and other users see a 15sp gold text alone.
     */
    private void refreshNobleRemain() {
        if (userInfo == null || userInfo.getUserNobleResp() == null) {
            return;
        }

        if (userInfo.isNobleUser()) {
            nobleGoldText.setVisibility(View.VISIBLE);
            goldBalanceText.setTextSize(13.0F);
        } else {
            nobleGoldText.setVisibility(View.GONE);
            goldBalanceText.setTextSize(15.0F);
        }
    }

    /**
     * Chooses between the charge area and the buy-noble area. It resets to the charge area, then
     * continues only for the noble and gashapon tabs. goodsLevel is 0 for type 27 and the noble
     * level for type 97. For gashapon it is the noble level when the gacha type is 2 and 0 when it
     * is 1. Otherwise it is -1.
     */
    private void updateNobleArea(int from) {
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "hideOrShowNobleArea currentTabIndex : " + from);
        nobleBuyArea.setVisibility(View.GONE);
        chargeSendArea.setVisibility(View.VISIBLE);
        int goodsLevel = 0;
        if (from != TAB_INDEX_NOBLE && from != TAB_INDEX_GASHPON) {
            return;
        }

        if (userInfo == null) {
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "hideOrShowNobleArea userInfo == null , return");
            return;
        }

        int userType = userInfo.getNewUserType();
        DataNoble userNobleResp = userInfo.getUserNobleResp();

        // With nothing selected, only the noble tab for an ordinary user shows the buy area: as a
        // renewal when openFlag is 3, and as a plain open otherwise.
        if (selectedGoods == null) {
            if (from == TAB_INDEX_NOBLE && userInfo.isOrdinaryUser()) {
                if (userNobleResp != null && userNobleResp.getOpenFlag() == 3) {
                    // 可续费
                    nobleId = userNobleResp.getNobleId();
                    setNobleOpenMode(3, from);
                } else {
                    nobleId = -2L;
                    setNobleOpenMode(0, from);
                }
            }
            AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "hideOrShowNobleArea no selected , userType : " + userType + " , return");
            return;
        }

        if (selectedGoods.getTypeId() != 27) {
            if (selectedGoods.getTypeId() == 97) {
                // 贵族专属礼物
                DataNobleGoodsResp nobleGoods = selectedGoods.getNobleGoodsResp();
                if (nobleGoods != null) {
                    goodsLevel = nobleGoods.getLevel();
                } else {
                    goodsLevel = -1;
                }
            } else if (from == TAB_INDEX_GASHPON && selectedGoods instanceof DataGashponGiftItem) {
                // 扭蛋
                if (gashponSelectedGoods != null) {
                    // This replaces selectedGoods with the gashapon selection as a side effect.
                    selectedGoods = gashponSelectedGoods;
                    if (((DataBackpackItem) selectedGoods).getGachaType() != 1) {
                        DataNobleGoodsResp nobleGoods;
                        if (((DataBackpackItem) selectedGoods).getGachaType() == 2
                                && (nobleGoods = selectedGoods.getNobleGoodsResp()) != null) {
                            goodsLevel = nobleGoods.getLevel();
                        } else {
                            goodsLevel = -1;
                        }
                    }
                } else {
                    goodsLevel = -1;
                }
            } else {
                goodsLevel = -1;
            }
        }

        // User type 0: with openFlag 3, a user level at or above the goods level renews and a
        // lower one upgrades. Without the flag, a positive level opens a noble, level 0 opens a
        // membership, and -1 leaves the charge area. Level 3 with no flag, for example, gives mode
        // 1.
        switch (userType) {
            case 0:
                if (userNobleResp != null && userNobleResp.getOpenFlag() == 3) {
                    if (userNobleResp.getLevel() >= goodsLevel) {
                        setNobleOpenMode(3, from);
                    } else {
                        setNobleOpenMode(2, from);
                    }
                } else {
                    if (goodsLevel > 0) {
                        setNobleOpenMode(1, from);
                    } else if (goodsLevel == 0) {
                        setNobleOpenMode(4, from);
                    }
                }
                break;
            // Type 1 acts only on positive levels; type 2 upgrades only when the goods level is
            // above the user's.
            case 1:
                if (goodsLevel <= 0) {
                    break;
                }
                if (userNobleResp != null && userNobleResp.getOpenFlag() == 3) {
                    if (userNobleResp.getLevel() >= goodsLevel) {
                        setNobleOpenMode(3, from);
                    } else {
                        setNobleOpenMode(2, from);
                    }
                } else {
                    setNobleOpenMode(1, from);
                }
                break;
            case 2:
                if (userNobleResp == null || goodsLevel <= 0) {
                    break;
                }
                if (goodsLevel > userNobleResp.getLevel()) {
                    setNobleOpenMode(2, from);
                }
                break;
        }
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "hideOrShowNobleArea complete , userType : " + userType);
    }

    /**
     * Stores the mode and fills the noble id, name, button and info text for it. The buy area is
     * shown for every mode, even when modes 1 to 3 find no data and keep the texts from an earlier
     * call.
     */
    private void setNobleOpenMode(int openNobleMode, int from) {
        AppLog.logLiveCommon(GIFT_LIST_FRAGMENT_TAG, "setNobleOpenMode openNobleMode : " + openNobleMode + ",from : " + from);

        nobleOpenMode = openNobleMode;
        switch (openNobleMode) {
            case 0: { // 默认开通贵族
                nobleId = -2L;
                buyNobleButton.setText(getString(R.string.live_open_noble));
                if (from == TAB_INDEX_NOBLE) {
                    nobleInfoText.setText(getString(R.string.live_gift_open_noble_default_text));
                }
                break;
            }
            case 1: { // 开通
                if (selectedGoods != null) {
                    DataNobleGoodsResp nobleGoods = selectedGoods.getNobleGoodsResp();
                    if (nobleGoods != null) {
                        nobleId = nobleGoods.getNobleId();
                        nobleName = nobleGoods.getName();
                        buyNobleButton.setText(getString(R.string.live_open_noble));

                        if (from == TAB_INDEX_NOBLE) {
                            nobleInfoText.setText(ResourceUtils.getFormattedString(R.string.live_gift_open_noble_text, new Object[]{nobleName}));
                        } else if (from == TAB_INDEX_GASHPON) {
                            nobleInfoText.setText(ResourceUtils.getFormattedString(R.string.live_gashapon_open_noble_text, new Object[]{nobleName}));
                        }
                    }
                }
                break;
            }
            case 2: { // 升级
                if (selectedGoods != null) {
                    DataNobleGoodsResp nobleGoods = selectedGoods.getNobleGoodsResp();
                    if (nobleGoods != null) {
                        nobleId = nobleGoods.getNobleId();
                        nobleName = nobleGoods.getName();
                        buyNobleButton.setText(getString(R.string.live_upgrade_noble));

                        if (from == TAB_INDEX_NOBLE) {
                            nobleInfoText.setText(ResourceUtils.getFormattedString(R.string.live_gift_open_noble_text, new Object[]{nobleName}));
                        } else if (from == TAB_INDEX_GASHPON) {
                            nobleInfoText.setText(ResourceUtils.getFormattedString(R.string.live_gashapon_open_noble_text, new Object[]{nobleName}));
                        }
                    }
                }
                break;
            }
            case 3: { // 续费
                DataLogin userInfo = this.userInfo;
                if (userInfo != null) {
                    DataNoble noble = userInfo.getUserNobleResp();
                    if (noble != null) {
                        nobleId = noble.getNobleId();
                        nobleName = noble.getName();
                        buyNobleButton.setText(getString(R.string.live_renew_noble));

                        if (from == TAB_INDEX_NOBLE) {
                            nobleInfoText.setText(ResourceUtils.getFormattedString(R.string.live_gift_renew_noble_text, new Object[]{nobleName}));
                        } else if (from == TAB_INDEX_GASHPON) {
                            nobleInfoText.setText(ResourceUtils.getFormattedString(R.string.live_gashapon_renew_noble_text, new Object[]{nobleName}));
                        }
                    }
                }
                break;
            }
            case 4: { // 开通会员
                nobleId = -1L;
                buyNobleButton.setText(getString(R.string.live_open_vip));

                if (from == TAB_INDEX_NOBLE) {
                    nobleInfoText.setText(getString(R.string.live_gift_open_vip_text));
                } else if (from == TAB_INDEX_GASHPON) {
                    nobleInfoText.setText(getString(R.string.live_gashapon_open_vip_text));
                }
                break;
            }
        }

        nobleBuyArea.setVisibility(View.VISIBLE);
        chargeSendArea.setVisibility(View.GONE);
    }

    /**
     * 是否为亲密度卡
     *
     * @param subType
     */
    private boolean isSubType17(int subType) {
        return subType == 17;
    }

    /**
     * 是否为推荐卡
     *
     * @param subType
     */
    private boolean isSubType16(int subType) {
        return subType == 16;
    }

    /**
     * 是否为 PK道具
     */
    private boolean isPkPropType(int subType) {
        // Sub types 9 to 15 count as PK props.
        switch (subType) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }

}

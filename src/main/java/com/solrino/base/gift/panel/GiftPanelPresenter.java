/*
 * Backs a generic gift panel. parseArguments copies the panel settings out of the fragment
 * arguments. requestData shows the cached balance and starts two asynchronous requests, one for
 * the panel's gifts and one for the receivers. sendGift checks the balance and then places a paid
 * order. The balance field holds -1 for "unknown", and in that case the account service is read
 * instead. Results reach GiftPanelView only while isActivityExist holds and a UI is attached. The
 * per-tab selected gifts, the receiver and the radio drama values are holders set from outside.
 * The two report methods send analytics events tagged with bizType and contentId.
 */
package com.solrino.base.gift.panel;

import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataReGiftUsers;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseReGiftUsers;
import com.solrino.base.gift.GiftSelectCallback;
import com.solrino.base.gift.combo.ComboSwitcher;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiService;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.api.ApiClient;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * 通用礼物面板的Presenter：读取面板参数，请求礼物列表和收礼用户，记录各tab的选中礼物，发起送礼订单
 */
public class GiftPanelPresenter extends BasePresenter<GiftPanelView> {

    private static final String TAG = "GiftPanelPresenter";

    /** Order type of a gift order (the same as the room's gift orders). */
    private static final int ORDER_TYPE_GIFT = 2;
    /** Gifts of the panel are paid from the account balance. */
    private static final int PAY_CHANNEL_BALANCE = 0;
    /** Panel id of the radio drama panels, whose receivers are the drama's actors. */
    private static final int PANEL_ID_RADIO_DRAMA = 3;

    /**
     * Filled from the KEY_IS_NOVEL_GIFT argument.
     */
    private boolean darkStyle;
    private int panelId;
    private int bizType;
    private long anchorId;
    private long contentId;
    private long subContentId;
    private long thirdLevelContentId;
    private int tabType;
    private boolean showVipPanel;
    private boolean showExclusivePanel;

    /**
     * While this is null, sendGift sends the gift to anchorId.
     */
    private DataLogin receiver;
    /**
     * -1 means the balance is not known yet. Every read falls back to the account service while
     * this is below 0.
     */
    private long balance = -1;

    /**
     * The selected gifts are only stored and returned here. sendGift takes its gift as a parameter
     * instead.
     */
    private DataGoods selectedGift;
    private DataGoods selectedNormalGift;
    private DataGoods selectedPersonalGift;
    private DataGoods selectedVipGift;

    private DataRadioDrama radioDrama;
    private DataRadioDramaSet radioDramaSet;
    private boolean radioDramaEnabled;
    /**
     * When true, isGiftNumSelectable returns false.
     */
    private boolean radioDramaSetEnabled;

    /**
     * Must run before requestData, because panelId, bizType, anchorId and contentId choose what
     * gets requested. Null arguments leave every field as it was. Missing keys read as 0 or false,
     * except tabType, which defaults to TAB_TYPE_NORMAL, and the two panel flags, which default to
     * true.
     */
    public void parseArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        darkStyle = arguments.getBoolean(CommonGiftPanelFragment.KEY_IS_NOVEL_GIFT);
        panelId = arguments.getInt(CommonGiftPanelFragment.KEY_PANEL_ID);
        bizType = arguments.getInt(CommonGiftPanelFragment.KEY_BIZ_TYPE);
        anchorId = arguments.getLong(CommonGiftPanelFragment.KEY_ANCHOR_ID);
        contentId = arguments.getLong(CommonGiftPanelFragment.KEY_CONTENT_ID);
        subContentId = arguments.getLong(CommonGiftPanelFragment.KEY_SUB_CONTENT_ID);
        thirdLevelContentId = arguments.getLong(CommonGiftPanelFragment.KEY_THIRD_LEVEL_CONTENT_ID);
        tabType = arguments.getInt(CommonGiftPanelFragment.KEY_TAB_ID, CommonGiftPanelFragment.TAB_TYPE_NORMAL);
        showVipPanel = arguments.getBoolean(CommonGiftPanelFragment.KEY_SHOW_VIP_PANEL, true);
        showExclusivePanel = arguments.getBoolean(CommonGiftPanelFragment.KEY_SHOW_EXCLUSIVE_PANEL, true);
    }

    /**
     * If the first createService gives null, ApiClient's common params are set up with the app's
     * API host and device info, and creation is tried again. With no host configured it returns
     * null, and callers then send nothing.
     */
    private ApiService service() {
        ApiService service = ApiClient.createService(ApiService.class);
        if (service == null) {
            String host = AppManager.getInstance().getApiHost();
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            ApiClient.setCommonParams(null, null, host, DeviceUtils.getUserAgent(), DeviceUtils.getIdentify());
            service = ApiClient.createService(ApiService.class);
        }
        return service;
    }

    /**
     * Page name sent with each request; TAG is used when no view is attached.
     */
    private String requestPage() {
        return getUI() != null ? getUI().getPageName() : TAG;
    }

    /**
     * Loads the balance, the gift list of the panel and the receivers.
     */
    public void requestData() {
        // The cached account balance is stored and shown immediately, clamped to at least 0 for
        // display. sendGift then uses the stored value unless it is negative.
        balance = ServiceLocator.getInstance().getAccountService().getBalance();
        if (getUI() != null) {
            getUI().updateBalance(Math.max(balance, 0));
        }
        // Without a service neither request goes out, but the balance shown above stays.
        ApiService service = service();
        if (service == null) {
            return;
        }
        Call<ResponseGoods> goodsCall = service.getPanelGoodsList(requestPage(), panelId, anchorId, contentId);
        new RequestCall<>(goodsCall, new ResponseCallback<ResponseGoods>() {
            @Override
            public void completed(ResponseGoods response) {
                // An unsuccessful or empty response is dropped without notice, and the view keeps
                // whatever list it had.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                DataGoodsList goodsList = response.getData();
                // The list is stored in the ComboSwitcher singleton before the activity check.
                // Combo switches therefore follow the latest loaded list even if the panel is
                // already gone.
                ComboSwitcher.getInstance().setGiftList(goodsList);
                if (isActivityExist() && getUI() != null) {
                    getUI().onGiftListLoaded(goodsList);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "request panel gifts failed " + throwable);
            }
        }).enqueue();

        // Radio drama panels list the drama's actors as receivers. Every other panel lists
        // receivers by bizType and contentId.
        Call<ResponseReGiftUsers> usersCall = panelId == PANEL_ID_RADIO_DRAMA
                ? service.listActorNames(requestPage(), contentId)
                : service.listPanelFeed(requestPage(), bizType, contentId);
        new RequestCall<>(usersCall, new ResponseCallback<ResponseReGiftUsers>() {
            @Override
            public void completed(ResponseReGiftUsers response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                DataReGiftUsers data = response.getData();
                List<DataLogin> users = data.getUsers();
                // An empty or null users list falls back to roles, which is passed on as it is.
                if (users == null || users.isEmpty()) {
                    users = data.getRoles();
                }
                if (isActivityExist() && getUI() != null) {
                    // No receiver name is preselected.
                    getUI().onGiftUsersLoaded(users, null);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "request gift receivers failed " + throwable);
            }
        }).enqueue();
    }

    /**
     * Orders num of the gift for the selected receiver. A balance below the price opens the
     * recharge prompt instead; a paid order lowers the shown balance and is passed to the listener.
     */
    public void sendGift(final DataGoods giftInfo, final int num, String receiverName, final GiftSelectCallback listener) {
        // A null gift or a count of zero or less does nothing: no dialog, no request, and the
        // listener is not called.
        if (giftInfo == null || num <= 0) {
            return;
        }
        // The cost is the price times num, cast to long. For example, a price of 10 with num 3
        // gives a cost of 30.
        final long cost = (long) (giftInfo.getPrice() * num);
        // A balance of 0 or more is trusted; otherwise the account service is asked. For example,
        // a balance of 25 against a cost of 30 shows the recharge prompt, and no order is made.
        long currentBalance = balance >= 0 ? balance : ServiceLocator.getInstance().getAccountService().getBalance();
        if (cost > currentBalance) {
            if (getUI() != null) {
                getUI().showBalanceLowDialog(getContext());
            }
            return;
        }
        // With no receiver chosen, the anchor receives the gift.
        final long receiveId = receiver != null ? receiver.getUid() : anchorId;
        // The caller's gift object gets the receiver, name and count before any request. These
        // changes stay even if no service is found or the order fails.
        giftInfo.setGiftReceiverID(receiveId);
        giftInfo.setGiftReceiverName(receiverName);
        giftInfo.setCount(num);
        ApiService service = service();
        if (service == null) {
            return;
        }
        // Places a gift-type order paid from the balance, carrying all three content levels and
        // the count.
        Call<ResponseOrder> call = service.createAvchatRoom(requestPage(), ORDER_TYPE_GIFT, giftInfo.getId(),
                PAY_CHANNEL_BALANCE, receiveId, contentId, subContentId, thirdLevelContentId, num);
        new RequestCall<>(call, new ResponseCallback<ResponseOrder>() {
            @Override
            public void completed(ResponseOrder response) {
                // An unsuccessful response ends here. No toast is shown and the balance is not
                // lowered; only failure() shows a message.
                if (response == null || !response.isSuccess()) {
                    return;
                }
                // The order number is set only when the response carries data.
                if (response.getData() != null) {
                    giftInfo.setOrderNo(response.getData().getOrderNo());
                }
                // The balance is read again at completion, not reused from the earlier check, then
                // lowered by the cost and clamped at 0. For example, 100 minus a cost of 30 leaves
                // 70.
                long currentBalance = balance >= 0 ? balance : ServiceLocator.getInstance().getAccountService().getBalance();
                balance = Math.max(currentBalance - cost, 0);
                // The listener runs before the view update and does not depend on the activity
                // still existing. Apart from the gift and bizType, it gets fixed zeros, false
                // values and null.
                if (listener != null) {
                    listener.onGiftSelected(giftInfo, 0, bizType, 0L, false, false, 0L, false, null);
                }
                if (isActivityExist() && getUI() != null) {
                    // The view receives the balance left after the order.
                    getUI().onSendGiftSuccess(balance);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "send gift failed " + throwable);
                if (isActivityExist() && getUI() != null) {
                    // String.valueOf turns a null message into the text "null" rather than
                    // throwing.
                    getUI().showToast(String.valueOf(throwable.getMessage()));
                }
            }
        }).enqueue();
    }

    /**
     * A negative windowType or buttonIndex is left out of the params, while biz_type and
     * content_id are always sent. For example, windowType -1 and buttonIndex 2 send button_index=2
     * plus the two ids.
     */
    public void reportEvent(String eventKey, String eventType, int windowType, int buttonIndex) {
        HashMap<String, String> params = new HashMap<>();
        if (windowType >= 0) {
            params.put("window_type", String.valueOf(windowType));
        }
        if (buttonIndex >= 0) {
            params.put("button_index", String.valueOf(buttonIndex));
        }
        params.put("biz_type", String.valueOf(bizType));
        params.put("content_id", String.valueOf(contentId));
        AnalyticsTracker.getInstance().newEvent("default", eventKey)
                .setEventType(eventType)
                .setNowPageName(getUI() != null ? getUI().getCurrentPageId() : TAG)
                .setSourcePageName(getUI() != null ? getUI().getSourcePageId() : null)
                .setExtensionParams(params)
                .report();
    }

    /**
     * Works like reportEvent, with the event type fixed to "1" and an extra goods_id that is left
     * out when negative.
     */
    public void reportClickEvent(String eventKey, int windowType, long goodsId, int buttonIndex) {
        HashMap<String, String> params = new HashMap<>();
        if (windowType >= 0) {
            params.put("window_type", String.valueOf(windowType));
        }
        if (goodsId >= 0) {
            params.put("goods_id", String.valueOf(goodsId));
        }
        if (buttonIndex >= 0) {
            params.put("button_index", String.valueOf(buttonIndex));
        }
        params.put("biz_type", String.valueOf(bizType));
        params.put("content_id", String.valueOf(contentId));
        AnalyticsTracker.getInstance().newEvent("default", eventKey)
                .setEventType("1")
                .setNowPageName(getUI() != null ? getUI().getCurrentPageId() : TAG)
                .setSourcePageName(getUI() != null ? getUI().getSourcePageId() : null)
                .setExtensionParams(params)
                .report();
    }

    public boolean isDarkStyle() {
        return darkStyle;
    }

    public int getBizType() {
        return bizType;
    }

    public int getTabType() {
        return tabType;
    }

    public boolean isShowVipPanel() {
        return showVipPanel;
    }

    public boolean isShowExclusivePanel() {
        return showExclusivePanel;
    }

    /**
     * The count can be chosen unless the panel sends to a whole radio drama set.
     */
    public boolean isGiftNumSelectable() {
        return !radioDramaSetEnabled;
    }

    /**
     * Setting null makes later gifts go to anchorId again.
     */
    public void setReceiver(DataLogin receiver) {
        this.receiver = receiver;
    }

    /**
     * A value below 0 sends sendGift back to reading the account service.
     */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    public DataGoods getSelectedGift() {
        return selectedGift;
    }

    public void setSelectedGift(DataGoods selectedGift) {
        this.selectedGift = selectedGift;
    }

    public DataGoods getSelectedNormalGift() {
        return selectedNormalGift;
    }

    public void setSelectedNormalGift(DataGoods selectedNormalGift) {
        this.selectedNormalGift = selectedNormalGift;
    }

    public DataGoods getSelectedPersonalGift() {
        return selectedPersonalGift;
    }

    public void setSelectedPersonalGift(DataGoods selectedPersonalGift) {
        this.selectedPersonalGift = selectedPersonalGift;
    }

    public DataGoods getSelectedVipGift() {
        return selectedVipGift;
    }

    public void setSelectedVipGift(DataGoods selectedVipGift) {
        this.selectedVipGift = selectedVipGift;
    }

    public void setRadioDrama(DataRadioDrama radioDrama) {
        this.radioDrama = radioDrama;
    }

    public void setRadioDramaSet(DataRadioDramaSet radioDramaSet) {
        this.radioDramaSet = radioDramaSet;
    }

    public void setRadioDramaEnabled(boolean radioDramaEnabled) {
        this.radioDramaEnabled = radioDramaEnabled;
    }

    public void setRadioDramaSetEnabled(boolean radioDramaSetEnabled) {
        this.radioDramaSetEnabled = radioDramaSetEnabled;
    }
}

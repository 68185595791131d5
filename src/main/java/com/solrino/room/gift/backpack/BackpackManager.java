/*
 * Keeps one process-wide cache of the user's backpack and wraps the backpack network calls that
 * read or change it. The cache holds the last list query, the first tab's items, the tab titles,
 * the gashapon gift list and the new-gift flag. Each request method issues an ApiRequests or
 * RoomRequestManager call. Its anonymous ResponseCallback updates the shared fields when the
 * response qualifies, then reports to the caller's BackpackCallback. Using an item decrements its
 * count in place and drops emptied items from backpackItems, so callers holding that list see the
 * change without a refetch. The show methods swap a tagged fragment into the given activity, and
 * release drops the cached lists until the next query fills them again.
 */
package com.solrino.room.gift.backpack;

import android.graphics.Rect;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.AppManager;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataAlreadyClaimedInfo;
import com.solrino.base.bean.data.DataAvatarDecorRequest;
import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.bean.data.DataBackpackGachagoList;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.bean.data.DataBackpackTitleItem;
import com.solrino.base.bean.data.DataClaimedInfo;
import com.solrino.base.bean.data.DataCompoundBackpackGift;
import com.solrino.base.bean.data.DataGashponGiftItem;
import com.solrino.base.bean.data.DataGashponGiftList;
import com.solrino.base.bean.data.DataHiddenGiftOrderResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataQueryBackpackList;
import com.solrino.base.bean.data.DataSaveAvatarDecor;
import com.solrino.base.bean.data.DataSendBackpackGift;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.response.ResponseBackpackGachaGo;
import com.solrino.base.bean.response.ResponseBackpackGachaHistory;
import com.solrino.base.bean.response.ResponseClaimedInfo;
import com.solrino.base.bean.response.ResponseCompoundBackpackGift;
import com.solrino.base.bean.response.ResponseDataAvatarFrame;
import com.solrino.base.bean.response.ResponseDataPKPropDetail;
import com.solrino.base.bean.response.ResponseGashponGiftTab;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseQueryBackpackList;
import com.solrino.base.bean.response.ResponseQueryHaveNewGift;
import com.solrino.base.bean.response.ResponseSaveAvatarDecor;
import com.solrino.base.bean.response.ResponseSendBackpackGift;
import com.solrino.base.event.GiftRedPointEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.gift.LottieGiftManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.event.BackpackItemUsedEvent;
import com.solrino.room.gift.gashapon.GashaponAnimNetFragment;
import com.solrino.room.gift.gashapon.GashaponController;
import com.solrino.room.gift.gashapon.GashaponRecordFragment;
import com.solrino.room.gift.gashapon.GashaponDetailsFragment;
import com.solrino.room.manager.RoomConfigKey;
import com.solrino.room.manager.RoomConfigStore;
import com.solrino.room.network.RoomRequestManager;
import com.solrino.room.network.response.ResponseBarrageText;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose fields outlive any one screen: data written by one caller's request stays
 * visible to every later caller until a new query replaces it or release clears it.
 */
public class BackpackManager {

    private String TAG = getClass().getSimpleName();

    /**
     * 1s点击间隔
     */
    public static final int CLICK_INTERVAL_MS = 1000;

    /**
     * Whole payload of the last successful list query, written by both queryBackpackList and
     * refreshBackpackList, read through getQueryBackpackList and nulled by release.
     */
    private DataQueryBackpackList queryResult;
    /**
     * Items of the first tab (index 0 of getDatas) from the last successful query, whatever type
     * was asked for. The use methods change counts on these objects and remove emptied ones, and
     * compoundGift looks results up in this list to choose their index.
     */
    private ArrayList<DataBackpackItem> backpackItems;
    /**
     * Assigned only when a query runs with TYPE_GASHAPON; queries of any other type leave it as it
     * was.
     */
    private ArrayList<DataBackpackTitleItem> titleList;
    /**
     * Filled by queryGashponGiftList, possibly with an empty list, and nulled by release.
     */
    private ArrayList<DataGashponGiftItem> gashaponGiftList;//扭蛋礼物列表

    /**
     * 背包里盲盒的标题
     */
    private ArrayList<DataBackpackTitleItem> gashaponTitleList = new ArrayList<>();

    /**
     * Values for the type argument of the two list queries; only TYPE_GASHAPON is tested, and
     * every other value takes the gashaponTitleList branch.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_GASHAPON = 1;


    /**
     * Set from the server by checkNewGift and cleared by resetNewGift, each only on a successful
     * response; failures leave the previous value in place.
     */
    private boolean hasNewGift;

    /**
     * Private so the only instance is the one built by InstanceHolder.
     */
    private BackpackManager() {
    }

    public ArrayList<DataGashponGiftItem> getGashaponGiftList() {
        return gashaponGiftList;
    }

    public ArrayList<DataBackpackTitleItem> getGashaponTitleList() {
        return gashaponTitleList;
    }

    public ArrayList<DataBackpackTitleItem> getTitleList() {
        return titleList;
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * exactly once under the JVM's class initialisation rules, with no explicit locking.
     */
    public static BackpackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final BackpackManager INSTANCE = new BackpackManager();
    }

    /**
     * 是否重复访问
     */
    public boolean isRapidRequest() {
        // Example: lastClickTime 10000 and now 10800 gives a gap of 800, which is within 1000, so
        // the call is rapid. The first call after start compares against 0 and is never rapid.
        long time = System.currentTimeMillis();
        boolean isRapidRequest = time - lastClickTime <= CLICK_INTERVAL_MS;
        // The timestamp is stored even when the call is judged rapid. Taps every 900 ms therefore
        // keep being rejected, because each one restarts the window; a gap of exactly 1000 ms also
        // counts as rapid.
        lastClickTime = time;
        return isRapidRequest;
    }

    /**
     * One timer shared by every caller of isRapidRequest, including showGashaponDialog, so a tap
     * in one place can throttle another.
     */
    private long lastClickTime = 0;

    /**
     * 检查背包礼物更新标志
     */
    public void checkNewGift(String requestPage, final BackpackCallback callback) {

        // The flag, the callback and the GiftRedPointEvent are all updated together only for a
        // successful response carrying data. An unsuccessful or empty response calls nothing at
        // all, while a transport failure reports false to the callback without changing the flag
        // or posting an event.
        ApiRequests.getInstance().queryHaveNewGift(requestPage, new ResponseCallback<ResponseQueryHaveNewGift>() {
            @Override
            public void completed(ResponseQueryHaveNewGift baseResponse) {
                if (baseResponse.isSuccess() && (baseResponse.getData() != null)) {
                    BackpackManager.this.hasNewGift = baseResponse.getData().isData();
                    if (callback != null) {
                        callback.onNewGiftChecked(hasNewGift);
                    }
                    EventBusHelper.post(new GiftRedPointEvent(BackpackManager.this.hasNewGift));
                }
            }

            @Override
            public void failure(Throwable reason) {
                if (null != callback) {
                    callback.onNewGiftChecked(false);
                }
            }
        });
    }

    /**
     * 更新背包礼物更新标志为已点击(即改为false)
     */
    public void resetNewGift(String requestPage, final BackpackCallback callback) {
        // Only the local flag is cleared, and only after the server reports success. No
        // GiftRedPointEvent is posted and the callback argument is not called on any path.
        ApiRequests.getInstance().resetHaveNewGift(requestPage, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData baseResponse) {
                if (baseResponse.isSuccess()) {
                    BackpackManager.this.hasNewGift = false;
                }
            }

            @Override
            public void failure(Throwable reason) {
            }
        });
    }

    /**
     * 查询背包礼物列表
     */
    public void queryBackpackList(final int type, String url, final BackpackCallback callback) {
        // Success requires isSuccess and non-null data. An unsuccessful response calls nothing,
        // while a transport failure goes to onLoadError.
        ApiRequests.getInstance().queryBackpackList(type, url, new ResponseCallback<ResponseQueryBackpackList>() {
            @Override
            public void completed(ResponseQueryBackpackList baseResponse) {
                if (baseResponse.isSuccess() && (baseResponse.getData() != null)) {

                    queryResult = baseResponse.getData();
                    // Assumes the response has at least one tab; tab 0's items become the shared
                    // list no matter which type was requested.
                    backpackItems = baseResponse.getData().getDatas().get(0).getData();

                    //只有当前是礼物tab时，才赋值TitleList
                    if (type == TYPE_GASHAPON) {
                        // The server's title list is stored by reference, not copied.
                        titleList = baseResponse.getData().getDatas();
                    } else {
                        //盲盒的标题单独设置
                        gashaponTitleList.clear();
                        // Rebuilds the blind-box titles from scratch: the list is cleared, a local
                        // title from the backpack_gashapon string with item type 0 goes first,
                        // then every server title follows. Example: three server titles produce a
                        // list of four, with the local one at index 0.
                        DataBackpackTitleItem titleItem = new DataBackpackTitleItem();
                        titleItem.setTitle(AppManager.getInstance().getContext().getString(R.string.backpack_gashapon));
                        titleItem.setItemType(0);
                        gashaponTitleList.add(0, titleItem);
                        gashaponTitleList.addAll(baseResponse.getData().getDatas());
                    }

                    if (null != callback) {
                        // false marks this as the first load; refreshBackpackList passes true for
                        // the same titles.
                        callback.onTitlesLoaded(false, baseResponse.getData().getDatas());
                    }
                }
            }

            @Override
            public void failure(Throwable reason) {
                if (null != callback) {
                    callback.onLoadError(reason);
                }
            }
        });
    }

    /**
     * 全屏模式，更新背包列表
     */
    public void refreshBackpackList(final int type, String url, BackpackCallback callback) {
        // Same request and same cache updates as queryBackpackList, differing only in the true
        // passed to onTitlesLoaded, so changes to one body need mirroring in the other.
        ApiRequests.getInstance().queryBackpackList(type, url, new ResponseCallback<ResponseQueryBackpackList>() {
            @Override
            public void completed(ResponseQueryBackpackList baseResponse) {
                if (baseResponse.isSuccess() && (baseResponse.getData() != null)) {

                    queryResult = baseResponse.getData();
                    backpackItems = baseResponse.getData().getDatas().get(0).getData();

                    //只有当前是礼物tab时，才赋值TitleList
                    if (type == TYPE_GASHAPON) {
                        titleList = baseResponse.getData().getDatas();
                    } else {
                        //盲盒的标题单独设置
                        gashaponTitleList.clear();
                        DataBackpackTitleItem titleItem = new DataBackpackTitleItem();
                        titleItem.setTitle(AppManager.getInstance().getContext().getString(R.string.backpack_gashapon));
                        titleItem.setItemType(0);
                        gashaponTitleList.add(0, titleItem);
                        gashaponTitleList.addAll(baseResponse.getData().getDatas());
                    }

                    if (null != callback) {
                        callback.onTitlesLoaded(true, baseResponse.getData().getDatas());
                    }
                }
            }

            @Override
            public void failure(Throwable reason) {
                if (null != callback) {
                    callback.onLoadError(reason);
                }
            }
        });
    }

    /**
     * 直播间获取盲盒历史战绩列表
     */
    public void queryGachaHistory(int itemId, int roomId, String requestPage, BackpackCallback callback) {

        // Nothing is cached. Success with data goes to onGachaHistoryLoaded, a transport failure
        // to onRequestError, and an unsuccessful response calls nothing.
        ApiRequests.getInstance().queryGachaHistory(itemId, roomId, requestPage, new ResponseCallback<ResponseBackpackGachaHistory>() {
            @Override
            public void completed(ResponseBackpackGachaHistory baseResponse) {

                if (baseResponse.isSuccess() && (baseResponse.getData() != null)) {

                    if (null != callback) {
                        callback.onGachaHistoryLoaded(baseResponse.getData());
                    }
                }
            }

            @Override
            public void failure(Throwable reason) {
                if (null != callback) {
                    callback.onRequestError(reason);
                }
            }
        });
    }


    /**
     * 盲盒抽奖请求
     */
    public void gachaGo(DataBackpackItem item, int buyCount, final String requestPage, final BackpackCallback callback) {
        // Captured before the request so the logged event spans the full round trip.
        final long startTime = System.currentTimeMillis();

        //获取房间号
        long roomId = 0;
        // Without current room info the draw is still sent, with room id 0, after logging the
        // missing info.
        DataLiveRoomInfo roomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (roomInfo != null) {
            roomId = roomInfo.getRoomId();
        } else {
            AppLog.logLiveCommon(TAG, "扭蛋抽奖 dataLiveRoomInfo = null!");
        }

        ApiRequests.getInstance().backpackGachaGo(item.getItemId(), buyCount, roomId, requestPage, new ResponseCallback<ResponseBackpackGachaGo>() {
            @Override
            public void completed(ResponseBackpackGachaGo baseResponse) {

                // Read before the success check so a non-success response can be routed by its
                // code.
                int errorCode = baseResponse.getBaseHeader().getCode();
                if (baseResponse.isSuccess() && baseResponse.getData() != null) {
                    // The log records the item's getId, while the request itself was sent with
                    // getItemId.
                    LogReportManager.getInstance().addLog(LogEventFactory.gachaEvent(startTime, System.currentTimeMillis(), "200-success", item.getId(), buyCount));
                    // 减去余额
                    coinBalance -= (item.getPrice() * buyCount);
                    if (null != callback) {
                        callback.onGachagoResult(baseResponse.getData(), item);
                    }

                    // A null callback means this refresh only updates hasNewGift and posts the
                    // red-point event.
                    checkNewGift(requestPage, null);
                } else if (errorCode == 2000037) {
                    callback.onInsufficientBalance();
                } else {
                    callback.onMessage("");
                }
            }

            @Override
            public void failure(Throwable reason) {
                // httpCode and httpMessage come from the ResponseCallback supertype; they are not
                // declared in this class.
                LogReportManager.getInstance().addLog(LogEventFactory.gachaEvent(startTime, System.currentTimeMillis(), httpCode + "-" + httpMessage, item.getId(), buyCount));
                if (null != callback) {
                    callback.onMessage(reason.getMessage());
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String message) {
                // Returns true only for 2000037, the same code the completed branch maps to
                // onInsufficientBalance.
                return code == 2000037;
            }
        });
    }

    /**
     * Changed only by gachaGo; it starts at 0 and release does not reset it.
     */
    private long coinBalance;

    /**
     * 背包扭蛋赠送礼物请求
     */
    public void sendBackpackGift(final DataBackpackItem item, final int buyCount, long anchorId, long duration, final String requestPage, final long lun, final BackpackCallback callback) {
        // The hidden-lottie response is cleared on the item before sending, so a result left over
        // from an earlier send cannot be read as part of this one.
        final long startTime = System.currentTimeMillis();

        //请求前清空隐藏款数据
        item.setHiddenLottieGiftResp(null);

        ApiRequests.getInstance().sendBackpackGift(item.getItemId(), buyCount, anchorId, duration,
                requestPage, lun, new ResponseCallback<ResponseSendBackpackGift>() {
                    @Override
                    public void completed(ResponseSendBackpackGift baseResponse) {
                        // Success work runs only when callback is non-null. Without a callback the
                        // success log, lun and order number are all skipped.
                        if (baseResponse.isSuccess() && null != callback) {
                            LogReportManager.getInstance().addLog(LogEventFactory.sendBPGiftEvent(startTime, System.currentTimeMillis(), "200-success", "" + anchorId, item.getItemId(), buyCount));
                            // lun and the server order id are written onto the caller's item
                            // before it is passed back through onGiftSent.
                            item.setLun(lun);
                            DataSendBackpackGift data = baseResponse.getData();
                            if (data != null) {
                                item.setOrderNo(data.getOrderId());
                            }
                            // The timestamp comes from the response header, or 0 when the header
                            // is missing.
                            callback.onGiftSent(data, item, buyCount, getResponseTime(baseResponse));
                        }
                    }

                    @Override
                    public void failure(Throwable reason) {
                        // Failures are logged whether or not a callback is given, but only
                        // reported through onSendError when one is.
                        LogReportManager.getInstance().addLog(LogEventFactory.sendBPGiftEvent(startTime, System.currentTimeMillis(), httpCode + "-" + httpMessage, "" + anchorId, item.getItemId(), buyCount));

                        if (null != callback) {
                            callback.onSendError(reason, item, buyCount);
                        }
                    }
                });
    }

    //隐藏款礼物赠送请求
    public void sendBackpackHiddenGift(final DataBackpackItem item, final int buyCount, long anchorId, final long duration, final long lun, final String requestPage, final BackpackCallback callback) {
        // Same flow as sendBackpackGift, except that the response may carry a hidden-lottie
        // result, which is copied onto the item.
        final long startTime = System.currentTimeMillis();

        //请求前清空隐藏款数据
        item.setHiddenLottieGiftResp(null);

        ApiRequests.getInstance().sendBackpackHiddenGift(item.getItemId(), buyCount, anchorId, duration, lun,
                requestPage, new ResponseCallback<ResponseSendBackpackGift>() {
                    @Override
                    public void completed(ResponseSendBackpackGift baseResponse) {
                        if (baseResponse.isSuccess() && null != callback) {
                            LogReportManager.getInstance().addLog(LogEventFactory.sendBPGiftEvent(startTime, System.currentTimeMillis(), "200-success", "" + anchorId, item.getItemId(), buyCount));

                            DataSendBackpackGift data = baseResponse.getData();
                            // A successful response without data is logged, and the method returns
                            // without calling the callback, so the caller gets neither onGiftSent
                            // nor onSendError.
                            if (data == null) {
                                AppLog.logLiveCommon(TAG, "sendBackpackHiddenGift complete fail");
                                return;
                            }
                            DataHiddenGiftOrderResp hiddenGiftOrderResp = data.getHiddenLottieGiftResp();
                            // Only a positive hidden lottie id counts as triggered. Otherwise the
                            // item keeps the null set before the request, so callers can test
                            // getHiddenLottieGiftResp for null.
                            if ((hiddenGiftOrderResp != null) && hiddenGiftOrderResp.getHiddenLottieId() > 0) {
                                long hiddenLottieId = hiddenGiftOrderResp.getHiddenLottieId();
                                item.setHiddenLottieGiftResp(hiddenGiftOrderResp);
                                AppLog.logLiveCommon(TAG, "sendBackpackHiddenGift 触发隐藏款礼物 hiddenLottieId == " + hiddenLottieId);
                            } else {
                                AppLog.logLiveCommon(TAG, "sendBackpackHiddenGift 未触发隐藏款礼物");
                            }

                            item.setLun(lun);
                            if (data != null) {
                                item.setOrderNo(data.getOrderId());
                            }
                            // The same item object, now carrying lun, order number and any hidden
                            // result, is handed back.
                            callback.onGiftSent(data, item, buyCount, getResponseTime(baseResponse));
                        }
                    }

                    @Override
                    public void failure(Throwable reason) {
                        LogReportManager.getInstance().addLog(LogEventFactory.sendBPGiftEvent(startTime, System.currentTimeMillis(), httpCode + "-" + httpMessage, "" + anchorId, item.getItemId(), buyCount));


                        if (null != callback) {
                            callback.onSendError(reason, item, buyCount);
                        }
                    }
                });
    }

    /**
     * 获取背包请求响应时间戳
     */
    public static long getResponseTime(BaseResponse baseResponse) {
        // Never throws on a missing response or header and returns 0 for both, so callers must
        // treat 0 as unknown.
        if (baseResponse == null) {
            return 0;
        }

        BaseHeader baseHeader = baseResponse.getBaseHeader();
        return baseHeader != null ? baseHeader.getTime() : 0;
    }

    /**
     * 合成礼物
     */
    public void compoundGift(final DataBackpackItem item, String requestPage, final BackpackCallback callback) {

        // Same room-id fallback as gachaGo: a missing room info is logged and 0 is sent.
        final long startTime = System.currentTimeMillis();

        //获取房间号
        long roomId = 0;
        DataLiveRoomInfo roomInfo = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (roomInfo != null) {
            roomId = roomInfo.getRoomId();
        } else {
            AppLog.logLiveCommon(TAG, "碎片合成礼物 dataLiveRoomInfo = null!");
        }

        ApiRequests.getInstance().compoundBackpackGift(item.getItemId(), roomId, requestPage, new ResponseCallback<ResponseCompoundBackpackGift>() {
            @Override
            public void completed(ResponseCompoundBackpackGift baseResponse) {
                if (baseResponse.isSuccess() && (baseResponse.getData() != null)) {

                    DataCompoundBackpackGift data = baseResponse.getData();
                    if (data != null) {
                        // The success log records the input item id and the id of the item the
                        // server produced.
                        LogReportManager.getInstance().addLog(LogEventFactory.compoundGiftEvent(startTime, System.currentTimeMillis(),
                                "200-success", item.getItemId(), data.getData().getId()));
                        DataBackpackItem resultItem = data.getData();
                        // When the produced item is already in the cached list (matched by
                        // equals), the index becomes its current position there. Otherwise an
                        // index past the end is clamped to the list size so the result lands at
                        // the end. Example: five cached items and a server index of 8 give 5,
                        // while an index of 3 is kept.
                        if (backpackItems != null && backpackItems.contains(resultItem)) {
                            data.setIndex(backpackItems.indexOf(resultItem));
                        } else {
                            if (backpackItems != null && data.getIndex() > backpackItems.size()) {
                                data.setIndex(backpackItems.size());
                            }
                        }

                        if (null != callback) {
                            callback.onCompoundResult(data);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable reason) {
                // 0L stands in for the result id, since a failed request produced no item.
                LogReportManager.getInstance().addLog(LogEventFactory.compoundGiftEvent(startTime, System.currentTimeMillis(),
                        httpCode + "-" + httpMessage, item.getItemId(), 0L));
                if (null != callback) {
                    callback.onRequestError(reason);
                }
            }
        });
    }

    /**
     * 使用礼物
     */
    public void useBackpackItem(final DataBackpackItem item, final int count, final int price, String requestPage, final BackpackCallback callback) {
        // completed does not check isSuccess, so the local count changes on any response that
        // reaches completed; only transport failures go to onUseItemFailure.
        ApiRequests.getInstance().useBackpackItem(item.getId(), count, price, item.getItemId(), requestPage, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData baseResponse) {
                // Sub-item types other than 4 lose count units and are removed from the cached
                // list at zero or below, unless isAlwaysShow is set. Example: num 3 and count 3
                // leave 0, so the item is removed. Type 4 keeps its count and instead posts
                // BackpackItemUsedEvent.
                if (item.getSubItemType() != 4) {
                    item.setNum(item.getNum() - count);
                    if (item.getNum() <= 0 && backpackItems != null && !item.isAlwaysShow()) {
                        backpackItems.remove(item);
                    }
                } else if (item.getSubItemType() == 4) {
                    EventBusHelper.post(new BackpackItemUsedEvent());
                }

                if (callback != null) {
                    // onRefresh follows either branch, after the cache has been updated.
                    callback.onRefresh();
                }
            }

            @Override
            public void failure(Throwable reason) {
                if (callback != null) {
                    callback.onUseItemFailure();
                }
            }
        });
    }

    /**
     * 使用字幕卡发送字幕
     */
    public void sendBarrageText(final DataBackpackItem item, long anchorId, String msgContent, final BackpackCallback callback) {
        // Sends item.getId through RoomRequestManager.deductProp. As in useBackpackItem, completed
        // applies the local decrement of one without checking isSuccess.
        RoomRequestManager.getInstance().deductProp(item.getId(), anchorId, msgContent, new ResponseCallback<ResponseBarrageText>() {
            @Override
            public void completed(ResponseBarrageText baseResponse) {

                item.setNum(item.getNum() - 1);
                // Same removal rule as the other use methods: the item leaves the cached list at
                // zero or below unless it is always shown.
                if (item.getNum() <= 0 && backpackItems != null && !item.isAlwaysShow()) {
                    backpackItems.remove(item);
                }

                if (callback != null) {
                    callback.onBarrageSent(baseResponse.getData());
                }
            }

            @Override
            public void failure(Throwable reason) {

                // A failure with a null reason is silent.
                if (callback != null && reason != null) {
                    callback.onMessage(reason.getMessage());
                }
            }
        });
    }

    /**
     * 选择pk道具
     */
    public void usePKProp(final DataBackpackItem item, long pkuid, long pkId, String source, final BackpackCallback callback) {
        // Unlike useBackpackItem, the local count changes only when the response is successful and
        // carries data.
        ApiRequests.getInstance().usePKProp(item.getId(), pkuid, pkId, source, new ResponseCallback<ResponseDataPKPropDetail>() {
            @Override
            public void completed(ResponseDataPKPropDetail baseResponse) {
                if (baseResponse.isSuccess() && (baseResponse.getData() != null)) {
                    // Sub-item type 4 keeps its count here too, but no event is posted for it.
                    if (item.getSubItemType() != 4) {
                        item.setNum(item.getNum() - 1);
                        if (item.getNum() <= 0 && backpackItems != null && !item.isAlwaysShow()) {
                            backpackItems.remove(item);
                        }
                    }
                    if (callback != null) {
                        callback.onPkPropDetail(baseResponse.getData());
                    }
                }
            }

            @Override
            public void failure(Throwable reason) {
                if (callback != null) {
                    callback.onUseItemFailure();
                }
            }
        });
    }

    /**
     * Returns the live cached object. Callers share the same instance that later queries replace
     * and release nulls, so null is possible before the first query.
     */
    public DataQueryBackpackList getQueryBackpackList() {
        return queryResult;
    }

    /**
     * The returned list is the one the use methods remove items from, so an adapter built on it
     * sees those removals directly.
     */
    public ArrayList<DataBackpackItem> getBackpackItems() {
        return backpackItems;
    }

    public boolean hasNewGiftFlag() {
        return hasNewGift;
    }


    /**
     * 显示礼物的结果界面
     */
    public void showGashaponDialog(final FragmentActivity activity,
                                   DataBackpackItem itemBean,
                                   DataBackpackGachagoList giftDetail,
                                   long balance) {
        // Uses the shared click timer, so a call within a second of any other isRapidRequest call
        // shows nothing.
        if (isRapidRequest()) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Any fragment still under this tag is removed in the same transaction that adds the new
        // one, so only one result dialog exists at a time.
        Fragment prev = fm.findFragmentByTag("gashapon_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        GashaponDetailsFragment gashponDialog = GashaponDetailsFragment.newInstance(itemBean, giftDetail, balance);
        ft.add(gashponDialog, "gashapon_dialog");
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // has saved its state; the cost is that the transaction can be lost if the activity is
        // later restored.
        ft.commitAllowingStateLoss();

    }

    /**
     * 全屏打开战绩页面
     */
    public void showGashaponRecordDialog(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("gashapon_record_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Only a LiveStreamingActivity host marks the record page as live.
        boolean isLive = false;
        if (activity instanceof LiveStreamingActivity) {
            isLive = true;
        }

        GashaponRecordFragment gashponRecordDialog = GashaponRecordFragment.newInstance(isLive);
        ft.add(gashponRecordDialog, "gashapon_record_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * 转动前先提前下载lottie资源包
     */
    public void showGashaponAnimNet(FragmentActivity activity, DataBackpackItem itemBean, GashaponController.GashaponLaunchCallback launchCallback) {

        // Three outcomes. A positive id whose resource is not ready launches at once, a zero or
        // negative id launches at once, and only a positive id with a ready resource shows
        // GashaponAnimNetFragment. Example: id 12 not ready calls onLaunch, while id 12 ready adds
        // the fragment.
        long lottieId = itemBean.getLottieId();
        // Logged under the fixed tag BackpackUtil, not under TAG.
        AppLog.logLiveCommon("BackpackUtil", lottieId + "");

        if (lottieId > 0 && !LottieGiftManager.getInstance().isLottieResourceReady(itemBean)) {
            launchCallback.onLaunch(activity);
            return;
        }

        //id为0，直接回调
        if (lottieId <= 0) {
            launchCallback.onLaunch(activity);
            return;
        }


        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("GashaponAnimNetFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        GashaponAnimNetFragment luckDrawAnimNetDialog = GashaponAnimNetFragment.newInstance(lottieId);
        // launchCallback is handed to setDismissListener instead of being called here, so on this
        // path this method does not call onLaunch itself.
        luckDrawAnimNetDialog.setDismissListener(launchCallback);
        ft.add(luckDrawAnimNetDialog, "GashaponAnimNetFragment");
        ft.commitAllowingStateLoss();

    }

    /**
     * 开启盲盒动画
     */
    public void showGashaponAnim(FragmentActivity activity, int resId, GashaponController.GashaponLaunchCallback launchCallback) {

        // Uses the same remove-then-add pattern as the other show methods, keyed on
        // GashaponAnimFragment; the callback goes to the fragment's dismiss listener.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("GashaponAnimFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        GashaponController luckDrawAnimDialog = GashaponController.newInstance(resId);
        luckDrawAnimDialog.setDismissListener(launchCallback);
        ft.add(luckDrawAnimDialog, "GashaponAnimFragment");
        ft.commitAllowingStateLoss();

    }

    /**
     * 开始碎片合成动画
     */
    public void showCompoundAnim(FragmentActivity context, DataBackpackItem resultResId, Rect fragmentPosition, CompoundAnimFragment.CompoundAnimListener listener) {
        // Passes the item and its on-screen rectangle to CompoundAnimFragment, replacing any
        // fragment already under that tag.
        FragmentManager fm = context.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("CompoundAnimFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        CompoundAnimFragment compoundAnimDialog = CompoundAnimFragment.newInstance(resultResId, fragmentPosition);
        compoundAnimDialog.setListener(listener);
        ft.add(compoundAnimDialog, "CompoundAnimFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Clears the four cached lists, but gashaponTitleList, hasNewGift, coinBalance and
     * lastClickTime keep their values.
     */
    public void release() {
        queryResult = null;
        backpackItems = null;
        titleList = null;
        gashaponGiftList = null;
    }

    /**
     * 查看礼物是否解锁
     */
    public void queryClaimedInfo(String pageKey, long giftId, int type, final BackpackCallback callback) {
        // The callback fires only when the response, its data and the claimed info are all
        // non-null; every other outcome, transport failures included, is silent.
        ApiRequests.getInstance().queryClaimedInfo(pageKey, giftId, type, new ResponseCallback<ResponseClaimedInfo>() {
            @Override
            public void completed(ResponseClaimedInfo baseResponse) {
                if ((baseResponse != null) && baseResponse.isSuccess()) {
                    DataAlreadyClaimedInfo data = baseResponse.getData();
                    if (data != null) {
                        DataClaimedInfo claimedInfo = data.getClaimedInfo();
                        if (claimedInfo != null) {

                            if (callback != null) {
                                callback.onGoodsClaimed(claimedInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable reason) {
            }
        });
    }

    /**
     * 校验盲盒序列帧是否被点击过
     */
    public boolean checkGashponShowed(DataBackpackItem dataBackpackItem) {
        // A null item returns false before any lookup, and any exception during the lookup is
        // logged and also yields false.
        if(dataBackpackItem == null){
            return false;
        }
        boolean result = false;
        try {
            // Seen ids are stored per signed-in user, keyed by user id in RoomConfigStore.
            long userId = ServiceLocator.getInstance().getAccountService().getUserId();
            String value =
                    RoomConfigStore.loadConfig(RoomConfigKey.GASHPON_POP_SHOW_CONFIG, String.class, String.valueOf(userId));
            // The check is a text search: the result is true when the stored string contains the
            // decimal id of the item.
            if(!TextUtils.isEmpty(value) && value.contains(String.valueOf(dataBackpackItem.getId()))){
                result = true;
            }
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG,"checkGashponShowed: e = " + e.getMessage());
        }
        return result;
    }
    /**
     * 更新点击过的盲盒序列帧
     */
    public void updateGashponShowedConfig(DataBackpackItem dataBackpackItem) {
        // A null item is ignored.
        if(dataBackpackItem == null){
            return;
        }
        try {
            long userId = ServiceLocator.getInstance().getAccountService().getUserId();

            String value =
                    RoomConfigStore.loadConfig(RoomConfigKey.GASHPON_POP_SHOW_CONFIG, String.class, String.valueOf(userId));

            // A missing entry starts as an empty string, so the stored value always begins with a
            // comma.
            if(value == null){
                value = "";
            }
            // Appends without checking for an existing entry, so repeated calls add the id again.
            // Example: nothing stored, then ids 7 and 9, gives ",7,9".
            value = value + "," + dataBackpackItem.getId();
            RoomConfigStore.saveConfig(RoomConfigKey.GASHPON_POP_SHOW_CONFIG, value, String.valueOf(userId));
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG,"updateGashponShowedConfig: e = " + e.getMessage());
        }
    }

    /**
     * 获取扭蛋机礼物列表
     */
    public void queryGashponGiftList(String pageKey,final BackpackCallback callback){
        // The list is cached on any successful response with data, even when it is empty or null,
        // but the callback runs only for a non-empty list. Transport failures are silent.
        ApiRequests.getInstance().queryGashponGiftTab(pageKey, new ResponseCallback<ResponseGashponGiftTab>() {
            @Override
            public void completed(ResponseGashponGiftTab baseResponse) {
                if ((baseResponse != null) && baseResponse.isSuccess()) {
                    DataGashponGiftList data = baseResponse.getData();
                    if (data != null) {
                        gashaponGiftList = data.getData();
                        if (gashaponGiftList != null && gashaponGiftList.size() > 0) {
                            if (callback != null) {
                                callback.onGashponListLoaded(gashaponGiftList);
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable reason) {
            }
        });
    }

    /**
     * 获取挂件信息
     */
    public void queryAvatarFrame(String pageKey, long giftId, BackpackCallbackAdapter callback){
        // A successful response leads to a limit check against the current user's avatar frames,
        // done only when both the callback and the user info are non-null. Five or more frames
        // show a toast and notify the callback, while fewer go on to enable this frame with status
        // 1.
        ApiRequests.getInstance().queryAvatarFrame(pageKey, giftId, new ResponseCallback<ResponseDataAvatarFrame>() {
            @Override
            public void completed(ResponseDataAvatarFrame baseResponse) {
                if ((baseResponse != null) && baseResponse.isSuccess()) {

                    if(callback != null){

                        //检查准入条件
                        DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
                        if(userInfo != null) {
                            List<DataAvatarFrame> decorLists = userInfo.getAvatarFrameList();
                            // Example: four frames proceed to updateAvatarDecorStatus, while five
                            // show the limit toast.
                            if(decorLists != null && decorLists.size() >= 5) {
                                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.base_max_selected_avatar_decor_count));
                                callback.onAvatarDecorUpdated();
                            }else {
                                updateAvatarDecorStatus(pageKey, giftId, 1, callback);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String message) {
                // Code 1471 shows the server's message and notifies the callback. The method
                // returns true for every code, not only 1471.
                if(code == 1471){
                    ToastUtils.show(message);
                    if(callback != null){
                        callback.onAvatarDecorUpdated();
                    }
                }
                return true;
            }

            @Override
            public void failure(Throwable reason) {
            }
        });
    }



    /**
     * 开启/关闭挂件API调用
     */
    public void updateAvatarDecorStatus(String pageKey, long giftId, int statusType,BackpackCallbackAdapter callback){
        // Only status 1 is checked against the five-frame limit; any other status value is sent
        // without the check.
        DataLogin userInfo = ServiceLocator.getInstance().getAccountService().getUserInfo();
        List<DataAvatarFrame> decorLists = userInfo.getAvatarFrameList();
        if(statusType == 1 && decorLists != null && decorLists.size() >= 5){
            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.base_max_selected_avatar_decor_count));
            return;
        }
        // Each request carries exactly one gift id along with the requested status.
        DataAvatarDecorRequest dataAvatarDecorRequest = new DataAvatarDecorRequest();
        dataAvatarDecorRequest.setStatus(statusType);
        List<Long> giftList = new ArrayList<>();
        giftList.add(giftId);
        dataAvatarDecorRequest.setDataList(giftList);
        //设置挂件给服务端
        ApiRequests.getInstance().saveAvatarDecor(pageKey, dataAvatarDecorRequest ,new ResponseCallback<ResponseSaveAvatarDecor>() {
            @Override
            public void completed(ResponseSaveAvatarDecor baseResponse) {
                // On success the local user's frame list is replaced by the server's selected
                // list, so the limit checks here and in queryAvatarFrame see the updated count.
                // Failures do nothing.
                if ((baseResponse != null) && baseResponse.isSuccess()) {
                    DataSaveAvatarDecor data = baseResponse.getData();
                    //更新本地挂件列表
                    if(userInfo != null){
                        userInfo.setAvatarFrameList(data.getSelectedList());
                    }
                    if(callback != null){
                        // Notified only after the local list has been replaced.
                        callback.onAvatarDecorUpdated();
                    }

                }
            }

            @Override
            public void failure(Throwable reason) {

            }
        });
    }

}

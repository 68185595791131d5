package com.solrino.room.core;

import android.text.TextUtils;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.MsgList;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.dialog.PayDialogs;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.video.RemoteSurfaceListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements
        HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener,
        LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback, GiftCallback, GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener,
        RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    private static final String TAG = "LiveRoomPresenter";

    private DynamicEffectGiftQueue dynamicEffectGiftQueue;
    private MsgList<DataGoods> queueToPlayDataGoodss;
    private MsgList<LiveChatBean> queueToGoWall;
    private MsgList<DataGoods> queueToMyDataGoodss;

    public static DataLiveRoomInfo dataLiveRoomInfo;
    private boolean shouldAddGiftFragment;

    private Map<String, DataMicBean> mRequestMicNoKeyBeans;
    private Map<String, DataMicBean> mRequestMicOnKeyBeans;
    // 当前麦上用户 key uid value 麦上信息
    private Map<String, DataMicBean> mCurrentOnMicBeans;
    // 所有麦上 请求的用户 key uid value 麦上信息 包括正在连麦中
    private Map<String, DataMicBean> mAllRequestMicBeans;
    /**
     * 当前礼物列表选择的用户信息
     */
    private long mCurrentSelectedMicId;
    /**
     * 连点礼物时在服务器端存放的轮次信息
     */
    private long mServiceTime;
    /**
     * 记录点击一对一开始连麦的时间
     */
    private long hostClickConnectOneStartTime;
    private long mSendGiftIMStartTime;

    private LiveSdkDelegate sdkDelegate;

    interface ResultCallback {
        void onResult(boolean result);
    }

    interface StatusCallback {
        void onStatusChanged(boolean status);
    }

    /**
     * 准备好开启GiftFragment需要的提前加载的礼物数据
     *
     * @param data 礼物信息
     */
    private void prepareShowGiftsList(final DataGoodsList data) {
        // The flag is true only when no data arrived. An empty or missing tab list and a detached
        // UI leave it false without showing anything.
        shouldAddGiftFragment = data == null;
        if (getUI() != null && !getUI().isDetached()) {
            if (data != null) {
                DataGoodsList.TabGift tabGift = data.getTabGift();
                if (tabGift == null) {
                    return;
                }
                if ((tabGift.getCommon() != null && tabGift.getCommon().size() > 0)
                        || (tabGift.getPersonal() != null && tabGift.getPersonal().size() > 0)
                        || (tabGift.getVip() != null && tabGift.getVip().size() > 0)) {
                    AppLog.logLiveCommon(TAG, "onGetGiftListSuccess mCurrentSelectedMicId = " + mCurrentSelectedMicId);
                    // Id 0 means the host is the target, so no mic user is passed to the gift
                    // list.
                    if (mCurrentSelectedMicId == 0) { // 选取单人礼物时 送礼对象为主播，该数据就会为空，恢复初始化
                        getUI().showGiftList(data, null);
                    } else if (isInMEGame()) {
                        //当前处于ME玩法中，从玩家列表中查找选中的用户
                        DataMicBean dataMicBean = null;
                        // Only a player whose uid matches is used; if none matches, null is
                        // passed, the same as with the host.
                        List<DataMusicEncounter.Player> players = getUI().getMusicEncounter().getPlayers();
                        for (int i = 0; i < players.size(); i++) {
                            DataMusicEncounter.Player player = players.get(i);
                            if (player.uid == mCurrentSelectedMicId) {
                                dataMicBean = new DataMicBean();
                                dataMicBean.setId(mCurrentSelectedMicId);
                                dataMicBean.setNickname(player.nickName);
                                AppLog.logLiveCommon(TAG, "onGetGiftListSuccess MEBean is + " + dataMicBean.toString());
                                break;
                            }
                        }
                        getUI().showGiftList(data, dataMicBean);
                    } else {
                        //连麦列表信息
                        DataMicBean dataMicBean = mCurrentOnMicBeans.get(String.valueOf(mCurrentSelectedMicId));
                        AppLog.logLiveCommon(TAG, "onGetGiftListSuccess dataMicBean is null = " + (dataMicBean == null));
                        getUI().showGiftList(data, dataMicBean);
                    }
                    // The selection is reset only after a list was shown, so the next open starts
                    // with the host again.
                    mCurrentSelectedMicId = 0;
                }
            }
        }
    }

    /**
     * 加载礼物数据
     *
     * @param host 直播间主播id
     */
    public void getGiftList(long host) {
        // dataLiveRoomInfo is static and shared by every presenter instance; it must be set before
        // this call.
        LiveRoomModel.getInstance().loadGiftList("Android_RoomFragment", host, dataLiveRoomInfo.getRoomId());
        BackpackManager.getInstance().loadGashaponGiftTab(getUI().getPageName(), null);
    }

    @Override
    public void onGiftClickSend(DataGoods dataGoods, int serialClickedIndex,
                                int serialSelectIndex, long lun, boolean isDoubleHit,
                                boolean isBomb, long currentMiniSelect, boolean showDoubleHitView) {
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();

        if (dataLogin == null || dataGoods == null) {
            AppLog.logLiveCommon(TAG, "onGiftClickSend null!!" + (dataGoods == null) + '-' + "-" + (dataLogin == null));
            return;
        }
        checkAndShowFansGroupGuide(dataGoods);
        AppLog.logLiveCommon(TAG, "DataGoods:" + dataGoods.getId()
                        + " doubleCount:" + serialClickedIndex +
                        " mSelectCount:" + serialSelectIndex + " lun:" + lun +
                        " isNeedDoubleHit:" + isDoubleHit + " isTips:" + isBomb +
                        " curGolds:" + currentMiniSelect + " showDoubleHitView:" + showDoubleHitView +
                        " comboInfoList:" + dataGoods.getComboInfoList()
        );
        // Combination goods are never sent from this path: the method returns before any message,
        // price or queue work is done.
        if (dataGoods.isCombinationGoods()) {
            AppLog.logLiveCommon(TAG, "user send combine goods, just return");
            return;
        }
        boolean isCustomCombo = LiveRoomModel.getInstance().isCustomCombo();

        // The lun is set on the original before copying so both the copy and dataGoods carry it;
        // if deepCopy throws, sendDataGoods is the same object, and the later changes to price and
        // counts also change the caller's goods.
        dataGoods.setLun(lun);
        DataGoods sendDataGoods;
        try {
            sendDataGoods = (DataGoods) dataGoods.deepCopy();
        } catch (Exception ignore) {
            sendDataGoods = dataGoods;
        }

        // 发送的消息中是否按连击处理
        boolean sendDoubleHit;
        /*
         是否是大礼物
         */
        if (!GiftGoodsUtil.isBigGoods(dataGoods)) {
            if (isCustomCombo) {
                AppLog.logLiveCommon(TAG, "小礼物连击开关开启");
                if (showDoubleHitView) {
                    if (dataGoods.getComboInfoList() != null && dataGoods.getComboInfoList().size() > 0) {
                        AppLog.logLiveCommon(TAG, "弹起连击面板");
                        getUI().showDoubleHitPanel(dataGoods, currentMiniSelect, lun, serialSelectIndex);
                    }
                }
                sendDoubleHit = isDoubleHit;
            } else {
                AppLog.logLiveCommon(TAG, "小礼物旧连击");
                // In the old combo mode only a single-item send (selector count 0 or 1) can count
                // as a combo; multi-quantity sends never do.
                if (serialSelectIndex <= 1) {
                    //判断是否触发小礼物连击
                    sendDoubleHit = isTriggerDoubleHit(dataGoods, serialClickedIndex, lun, isDoubleHit, currentMiniSelect);
                } else {
                    sendDoubleHit = false;
                }
            }

            // Example: picking quantity 10 from the selector gives doubleCount 10 and count 1. A
            // single tap uses the running click index as doubleCount instead.
            if (serialSelectIndex > 1) {
                sendDataGoods.setDoubleCount(serialSelectIndex);
            } else {
                sendDataGoods.setDoubleCount(serialClickedIndex);
            }
            sendDataGoods.setCount(1);
        } else {
            // With custom combo on, a big gift's count follows the click index. With it off, the
            // count follows the selected quantity and the send is never marked as a combo.
            if (isCustomCombo) {
                AppLog.logLiveCommon(TAG, "大礼物新连击");
                sendDataGoods.setDoubleCount(serialClickedIndex);
                sendDataGoods.setCount(serialClickedIndex);
                sendDoubleHit = isDoubleHit;
            } else {
                AppLog.logLiveCommon(TAG, "大礼物旧连击，走原来逻辑（除女神降临外没连击）");
                sendDataGoods.setDoubleCount(serialClickedIndex);
                sendDataGoods.setCount(serialSelectIndex);
                sendDoubleHit = false;// 大礼物没有连击
            }
        }

        // Under custom combo a gift with no combo tiers is never sent as a combo hit, whatever the
        // branches above decided.
        if (isCustomCombo && (dataGoods.getComboInfoList() == null ||
                dataGoods.getComboInfoList().size() == 0)) {
            sendDoubleHit = false;
        }

        long giftReceiverID = dataGoods.getGiftReceiverID();
        String giftReceiverHeadImageUrl = "";
        String strUid = String.valueOf(giftReceiverID);
        if (dataLiveRoomInfo != null) {
            // The avatar URL stays empty for the host unless the gift has size type 1. For anyone
            // else, a user who is neither on mic nor in the ME game gets the room owner's
            // portrait, and all others are looked up by uid.
            if (giftReceiverID != dataLiveRoomInfo.getUid()) {
                if (!isInMEGame() && !mCurrentOnMicBeans.containsKey(strUid)) {
                    DataLogin dataLogin1 = dataLiveRoomInfo.getUserInfo();
                    if (dataLogin1 != null) {
                        giftReceiverHeadImageUrl = dataLogin1.getHeadPortraitUrl();
                    }
                } else {
                    giftReceiverHeadImageUrl = getAvatarUrlByUid(Long.parseLong(strUid));
                }
            }
            if (giftReceiverID == dataLiveRoomInfo.getUid() && sendDataGoods.getSizeType() == 1) {
                DataLogin dataLogin1 = dataLiveRoomInfo.getUserInfo();
                if (dataLogin1 != null) {
                    giftReceiverHeadImageUrl = dataLogin1.getHeadPortraitUrl();
                }
            }
        }
        mSendGiftIMStartTime = System.currentTimeMillis();
        sendDataGoods.setGiftSender(dataLogin);
        sendDataGoods.setLun(lun);
        sendDataGoods.setDoubleHit(isDoubleHit);
        sendDataGoods.setOid(dataLogin.getUid());
        sendDataGoods.setOname(dataLogin.getNickname());
        sendDataGoods.setoAvatar(dataLogin.getAvatar());
        // needBomb turns true once the click index exceeds any one of the combo thresholds.
        // Example: combo list [10, 66] with 12 clicks gives true.
        if (showDoubleHitView && dataGoods.getSizeType() == 4) {
            if (dataGoods.getComboList() != null && dataGoods.getComboList().size() > 0) {
                for (Integer comboValue : dataGoods.getComboList()) {
                    if (serialClickedIndex > comboValue) {
                        sendDataGoods.setNeedBomb(true);
                    }
                }
            }
        }
        // The price is multiplied after the copy, so the queues and the panels below see the
        // total. Example: price 10 × quantity 5 gives 50.
        if (serialSelectIndex > 1) {
            sendDataGoods.setPrice(sendDataGoods.getPrice() * serialSelectIndex);
        }

        // A missing receiver name falls back to the room owner's nickname on both objects, so the
        // built message and the queued copy agree. dataLiveRoomInfo is dereferenced here without
        // the null check used above.
        if (TextUtils.isEmpty(dataGoods.getGiftReceiverName()) && dataLiveRoomInfo.getUserInfo() != null) {
            dataGoods.setGiftReceiverName(dataLiveRoomInfo.getUserInfo().getNickname());
            sendDataGoods.setGiftReceiverName(dataLiveRoomInfo.getUserInfo().getNickname());
        }

        long showTime = 0;

        // A display time goes into the message only for a bomb or a non-combo send; a running
        // combo hit sends 0.
        if ((!isBomb && !sendDoubleHit)) {
            showTime = getUI().getGiftShowTime();
        } else if (isBomb) {
            showTime = getUI().getGiftShowTime();
        }

        // The JSON is built from dataGoods, not the copy, so it carries the unmultiplied price and
        // the original counts passed in.
        String customMsgJson = LiveRoomMessageFactory.buildGiftSendJson(dataGoods, serialClickedIndex, serialSelectIndex, sendDoubleHit,
                isBomb, dataLiveRoomInfo != null ? dataLiveRoomInfo.getRoomId() : 0, giftReceiverHeadImageUrl, sendDataGoods.isNeedBomb(),
                showTime);

        /*
        礼物的lottie资源是否是隐藏的
         */
        if (GiftGoodsUtil.isHiddenLottieOnly(sendDataGoods)) {
            if (isBomb) {
                // mServiceTime is the round value kept from the last onGiftOrderSuccess; it may be
                // stale or 0 if no order has succeeded yet.
                giftDoubleHitEnd(sendDataGoods, lun, mServiceTime);
            }
        } else {

            if (isBomb) {
                giftDoubleHitEnd(sendDataGoods, lun, mServiceTime);
            }
            sendCustomMessage(1, customMsgJson);
        }

        sendDataGoods.setReceiverHeadImageUrl(giftReceiverHeadImageUrl);
        // A negative price stops the local display, but the message has already been sent above.
        if (sendDataGoods.getPrice() < 0) {
            AppLog.logLiveCommon(TAG, "onGiftClickSend sendDataGoods.getPrice() < 0");
            return;
        }

        //大礼物的 Lottie 动效资源准备好，并且开关开启后走大礼物的逻辑否则走小礼物
        if (GiftGoodsUtil.isBigGoods(sendDataGoods) && GiftGoodsUtil.isPlayingLottie(sendDataGoods) && GiftGoodsUtil.isBigGiftAllowed(dataGoods)) {
            if (isCustomCombo) {
                AppLog.logLiveCommon(TAG, "onGiftClickSend customComboSwitcher = true");
                // 更新大礼物数量
                BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
                // This is a match only when the same gift, the same sender name, the same round
                // and an enabled fragment all hold. Then only the count is raised and no new
                // animation is started.
                if (bigGiftAnimFragment != null &&
                        bigGiftAnimFragment.getGiftId() == sendDataGoods.getId() &&
                        TextUtils.equals(sendDataGoods.getOname(), bigGiftAnimFragment.getOwnerName()) &&
                        bigGiftAnimFragment.isEnabled() &&
                        bigGiftAnimFragment.getLun() == sendDataGoods.getLun()) {
                    AppLog.logLiveCommon(TAG, "自己送的这个大礼物正在显示，更新数量");
                    // A doubleCount of 1 adds to the current count; any other value replaces the
                    // total through updateGoods.
                    if (sendDataGoods.getDoubleCount() != 1) {
                        bigGiftAnimFragment.updateGoods(sendDataGoods.getDoubleCount(), lun, sendDataGoods);
                    } else {
                        bigGiftAnimFragment.setTotalCount(sendDataGoods.getDoubleCount() + bigGiftAnimFragment.getCurrentCount());
                    }
                    //更新队列
                    if (queueToMyDataGoodss != null) {
                        addBigGiftToSmallGiftQueue(sendDataGoods);
                        getUI().updateGiftQueues(queueToMyDataGoodss, queueToPlayDataGoodss);
                    }
                    return;
                }
                AppLog.logLiveCommon(TAG, "其他人送的这个大礼物正在显示，加入队列");
                // 如果大礼物正在播放,且是自己,则放到动效队列(dynamicEffectGiftQueue),
                // 否则放到礼物墙(queueToMyDataGoodss)中排队
                boolean isGiftOwnGoods = GiftGoodsUtil.isOwnGoods(sendDataGoods);
                if (bigGiftAnimFragment != null) {
                    // Our own big gift behind our own showing gift waits in the effect queue and
                    // the method returns. A gift shown by someone else is dismissed so ours plays
                    // now.
                    if (getUI().isBigGiftShowing()) {
                        if (isGiftOwnGoods && TextUtils.equals(sendDataGoods.getOname(),
                                bigGiftAnimFragment.getOwnerName())) {  // 是否当前显示的大礼物也是自己送的
                            AppLog.logLiveCommon(TAG, "onGiftClickSend: 当前是自己送的,并且正在显示的大礼物也是自己送的,则入队列");
                            dynamicEffectGiftQueue.enqueue(sendDataGoods);
                            return;
                        } else {  // 显示的大礼物非自己送的,直接销毁
                            bigGiftAnimFragment.dismiss();
                        }
                    }
                }
                addBigGiftToSmallGiftQueue(sendDataGoods);


                getUI().updateGiftQueues(queueToMyDataGoodss, queueToPlayDataGoodss);
                getUI().showDynamicEffect(dynamicEffectGiftQueue, sendDataGoods, "onSendCustomMsgSuccess", true);


                /*
                新连击规则框
                如果支持弹框 展示连击面板
                 */
                if (showDoubleHitView && dataGoods.getComboInfoList() != null && dataGoods.getComboInfoList().size() > 0) {
                    AppLog.logLiveCommon(TAG, "新连击，需要弹起面板");
                    getUI().showBigGiftDoubleHitPanel(sendDataGoods, currentMiniSelect, lun, serialSelectIndex);
                }
            } else {
                AppLog.logLiveCommon(TAG, "onGiftClickSend customComboSwitcher = false");
                // 如果大礼物正在播放,且是自己,则放到动效队列(dynamicEffectGiftQueue),
                // 否则放到礼物墙(queueToMyDataGoodss)中排队
                boolean isGiftOwnGoods = GiftGoodsUtil.isOwnGoods(sendDataGoods);
                BigGiftAnimFragment bigGiftAnimFragment = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
                if (bigGiftAnimFragment != null) {
                    if (getUI().isBigGiftShowing()) {
                        if (isGiftOwnGoods && TextUtils.equals(sendDataGoods.getOname(),
                                bigGiftAnimFragment.getOwnerName())) {  // 是否当前显示的大礼物也是自己送的
                            AppLog.logLiveCommon(TAG, "onGiftClickSend: 当前是自己送的,并且正在显示的大礼物也是自己送的,则入队列");
                            dynamicEffectGiftQueue.enqueue(sendDataGoods);
                            return;
                        } else {  // 显示的大礼物非自己送的,直接销毁
                            bigGiftAnimFragment.dismiss();
                        }
                    }
                }
                addBigGiftToSmallGiftQueue(sendDataGoods);

                getUI().updateGiftQueues(queueToMyDataGoodss, queueToPlayDataGoodss);

                getUI().showDynamicEffect(dynamicEffectGiftQueue, sendDataGoods, "onSendCustomMsgSuccess", true);
            }
        } else {
            // With no lottie resource ready, a big gift is treated like a small one and only joins
            // the wall queue; that queue may be null, and then nothing is added.
            if (queueToMyDataGoodss != null) {
                queueToMyDataGoodss.add(sendDataGoods);
            }

            getUI().updateGiftQueues(queueToMyDataGoodss, queueToPlayDataGoodss);

            if (GiftGoodsUtil.isBigGoods(sendDataGoods) && isCustomCombo) {
                if (showDoubleHitView && dataGoods.getComboInfoList() != null && dataGoods.getComboInfoList().size() > 0) {
                    AppLog.logLiveCommon(TAG, "新连击00，lottie礼物资源没找到，弹起面板");
                    getUI().showBigGiftDoubleHitPanel(sendDataGoods, currentMiniSelect, lun, serialSelectIndex);
                }
            }
        }
    }

    /**
     * The round-end report needs getRoomInfo() to be non-null. A failure is only logged and never
     * retried.
     */
    private void giftDoubleHitEnd(DataGoods dataGoods, long lun, long serviceTime) {
        String macAddress = DeviceUtils.getMacAddress();
        ApiRequests.getInstance().submitLiveData(dataGoods.getGiftReceiverID(), dataGoods.getId(), getRoomInfo().getRoomId(), lun, "Android_RoomFragment", serviceTime, macAddress, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResult((ResponseNoData) response);
            }

            @Override
            public void failure(Throwable error) {
                AppLog.logLiveCommon(TAG, "隐藏礼物,上报服务端当前轮结束失败 goodID:" + dataGoods.getId() + error.getMessage());
            }

            public void handleResult(ResponseNoData response) {
                if (response != null && response.isSuccess()) {
                    AppLog.logLiveCommon(TAG, "上报单轮礼物点击事件结束，上报服务端当前轮成功");
                } else {
                    AppLog.logLiveCommon(TAG, "上报服务端当前轮结束失败 goodID:" + dataGoods.getId());
                }
            }
        });
    }

    //判断是否满足需要弹框
    private boolean isTriggerDoubleHit(DataGoods dataGoods, int doubleCount, long lun, boolean isDoubleHit, long currentMiniSelect) {
        if (getUI() == null || getUI().isDetached()) {
            return false;
        }
        if (dataGoods != null && dataGoods.isIsCombo()) {
            if (dataGoods.getPrice() >= 0) {
                if (!GiftGoodsUtil.isBigGoods(dataGoods) || !GiftGoodsUtil.isPlayingLottie(dataGoods)) {
                    if (isDoubleHit && doubleCount == 1 && getUI() != null && !getUI().isDetached()) {
                        getUI().showDoubleHitPanel(dataGoods, currentMiniSelect, lun, 1);
                    }
                    return isDoubleHit;
                }
            }
        }
        return false;
    }

    public ArrayList<DataGoods> getQueueToMyDataGoodss() {
        return queueToMyDataGoodss;
    }

    public ArrayList<DataGoods> getQueueToPlayDataGoodss() {
        return queueToPlayDataGoodss;
    }

    public ArrayList<LiveChatBean> getQueueToGoWall() {
        return queueToGoWall;
    }

    @Override
    public void showBalanceNotEnough() {
        PayDialogs.showBalanceLowDialog(getContext());
    }

    @Override
    public void onGiftOrderSuccess(long serviceTime) {
        mServiceTime = serviceTime;
    }

    @Override
    public void onClickRequestMicListConnectOneHost(DataRequestMicItemBean.DataBean itemBean) {
        // The host can start only one one-to-one connection at a time: any pending request, with
        // or without a key, blocks a new one.
        if (mRequestMicNoKeyBeans.size() > 0 || mRequestMicOnKeyBeans.size() > 0) {
            AppLog.logLiveCommon(TAG, "mRequestMicNoKeyBeans.size():" + mRequestMicNoKeyBeans.size());
            getUI().showToast(R.string.waitting_for_viewer_hangup);
            return;
        }

        if (itemBean != null) {
            DataMicBean micBean = new DataMicBean();
            micBean.setId(itemBean.getId());
            micBean.setLoadingUid(itemBean.getId());
            micBean.setCustomStatus(1);
            micBean.setNickname(itemBean.getNickname());
            micBean.setMicReason(itemBean.getReason());
            micBean.setMicPrice(itemBean.getAmount());
            micBean.setCommunicateId(itemBean.getCommunicateId());
            micBean.setHostUid(dataLiveRoomInfo.getUid());
            micBean.setMicIntimacy(itemBean.getIntimacy());
            micBean.setFansGroupResp(itemBean.getFansGroupResp());
            micBean.setAvatarFrame(itemBean.getRandomAvatarDecor());

            // The start time is kept so a later step can measure how long the connection took.
            hostClickConnectOneStartTime = System.currentTimeMillis();

            // The key request goes out before the bean is put into the pending map; the bean stays
            // under the no-key map until a key comes back.
            sdkDelegate.getkeyForStartTalk(String.valueOf(itemBean.getId()), itemBean.getSource());
            mRequestMicNoKeyBeans.put(String.valueOf(micBean.getId()), micBean);
            mAllRequestMicBeans.put(String.valueOf(micBean.getId()), micBean);
            // 通知连麦请求列表更新
            getUI().updateRequestMicItem(itemBean.getId());
        }
    }

}

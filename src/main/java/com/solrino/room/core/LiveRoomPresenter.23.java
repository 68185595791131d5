package com.solrino.room.core;
import android.os.Handler;
import android.text.TextUtils;
import com.solrino.base.AppContext;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.receiver.ReceiverCallback;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.utils.MsgList;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.network.PermissionUtils;
import com.solrino.room.R;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;
import java.lang.ref.WeakReference;

/**
 * 直播间
 */
public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler> implements HostActivityCallback,
        ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener, LiveRoomEventListener, LiveRoomListener,
        MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.OnBigGiftAnimEndListener,
        GiftListFragment.GiftPanelCallback,
        GiftCallback,
        GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener,
        RoomOverlayListener,
        RoomOverlayCallback,
        RequestMicListener,
        AnswerQuestionListener {
    private DynamicEffectGiftQueue dynamicEffectGiftQueue;
    private MsgList<DataGoods> queueToPlayDataGoodss;
    private MsgList<DataGoods> queueToMyDataGoodss;


    class MessageHandler extends Handler {

        private void handleSelfCombinedGift(DataGoods dataGoods) {
            if (getUI() == null
                    || getUI().isDestoryed()) {
                return;
            }

            // The count is replaced by the combo count before queuing, so the queued effect shows
            // the combined total.
            dataGoods.setCount(dataGoods.getDoubleCount());
            AppLog.logLiveCommon("LiveRoomPresenter", "添加礼物进自己送的组合礼物队列");
            dynamicEffectGiftQueue.addGoods(dataGoods);

            //礼物展示
            BigGiftAnimFragment giftAnimFragment = (BigGiftAnimFragment) getUI().findFragmentByTag("big_gift_fragment");
            // The big-gift fragment being present means an effect is already on screen.
            final boolean statusLowerThanShow = giftAnimFragment != null;
            boolean startGiftOwnerView = false;
            boolean noOtherQuestionPlay = true;
            boolean isNextPlay = false;

            if (statusLowerThanShow) {
                final String ownerName = giftAnimFragment.getOwnerName();
                final String self = dataGoods.getOname();
                //判断当前展示的飘屏是不是我送的
                isNextPlay = !TextUtils.equals(self, ownerName);
                if (isNextPlay) {
                    // Another sender's effect is dismissed so this sender's combo can show, and
                    // the owner view is then started.
                    giftAnimFragment.dismiss();
                    startGiftOwnerView = true;
                } else {
                    //不播放弹出下一个的逻辑 ，将自己的队列设置到ui中
                    getUI().setGiftQueues(queueToMyDataGoodss, queueToPlayDataGoodss);
                    noOtherQuestionPlay = false;
                }
            }

            if (noOtherQuestionPlay) {
                // Taking the next gift removes it from the queue, so this runs only when something
                // will be shown.
                final DataGoods nextBigGift = dynamicEffectGiftQueue.nextGoods();
                //在播放小礼物之前把大礼物并入进队列中
                addBigGiftToSmallGiftQueue(nextBigGift);
                //飘屏的指示队列刷新
                getUI().setGiftQueues(queueToMyDataGoodss, queueToPlayDataGoodss);
                getUI().showDynamicEffectGift(dynamicEffectGiftQueue, nextBigGift, "MSG_SELF_COMBINGIFT", startGiftOwnerView);
            }
        }

    }


    /**
     * Static with a weak view reference so the receiver callback does not hold the presenter or
     * activity.
     */
    private static class NetworkSignalListener implements ReceiverCallback {

        private WeakReference<LiveRoomView> viewRef;

        public NetworkSignalListener(LiveRoomView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive() {
            // The view is only weakly held, so this callback does not keep a finished room alive;
            // bail out once it is collected, destroyed or detached.
            LiveRoomView uiView = viewRef.get();
            if (uiView == null
                    || uiView.isDestoryed()
                    || uiView.isDetached()) {
                return;
            }

            uiView.refreshNetworkState();
        }

        @Override
        public void onStateChanged(int type) {
            // Same guard as onReceive: icons are only pushed to a live, attached view.
            LiveRoomView uiView = viewRef.get();
            if (uiView == null
                    || uiView.isDestoryed()
                    || uiView.isDetached()) {
                return;
            }

            // Falls back to the general phone-signal icon; every branch below overwrites it, so
            // the value only shows if the branches change.
            int iconWifiResId = R.drawable.phone_signal_general;
            boolean isWifi = PermissionUtils.isWifiConnected(AppContext.getInstance().getContext());
            if (isWifi) {
                // Thresholds are inclusive upper bounds: e.g. type 100 is good, 101 to 400
                // general. Wi-Fi has no fourth level, so 1001 and up stays poor.
                if (type <= 100) {
                    iconWifiResId = R.drawable.wifi_good;
                } else if (type <= 400) {
                    iconWifiResId = R.drawable.wifi_general;
                } else {
                    iconWifiResId = R.drawable.wifi_poor;
                }
            } else {
                if (type <= 100) {
                    iconWifiResId = R.drawable.phone_signal_good;
                } else if (type <= 400) {
                    iconWifiResId = R.drawable.phone_signal_general;
                } else if (type <= 1000) {
                    iconWifiResId = R.drawable.phone_signal_poor;
                } else {
                    iconWifiResId = R.drawable.phone_signal_poor_very;
                }
            }
            // The raw type is passed on with the icon so the view can show the value itself.
            uiView.updateNetworkSignal(iconWifiResId, type);
        }

    }


    interface BooleanCallback {
        void onResult(boolean isForceFinish);
    }

    interface BooleanListener {
        void onResult(boolean isSuccess);
    }

}

/*
 * Turns PK prop chat messages into room effects and feeds two prop queues to the PK view host.
 * Messages of type 649 reach handleRoomMessage, and handlePkProp picks one effect by the detail's
 * type: a Lottie dialog, a fog or windmill animation, a talk bubble, or a thrown picture. When the
 * prop was bought in the current room, it also copies the barrage text into chat. Thrown pictures
 * are preloaded and then appended to the own or opponent queue; PkPropEvent pushes entries to the
 * front of the own queue. The host drains both queues through pollProp, and clearQueues empties
 * them.
 */
package com.solrino.room.core.part;

import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPKProp;
import com.solrino.base.bean.data.DataPKPropDetail;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.room.core.LiveRoomView;
import com.solrino.room.core.event.PkPropEvent;
import com.solrino.room.core.base.BaseRoomPart;
import com.solrino.room.core.base.IMMessageHandler;
import com.solrino.room.core.base.RoomPartHost;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.pk.PkLottieHelper;
import com.solrino.room.view.RoomLottieDialogFragment;

import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PKPropPart extends BaseRoomPart implements IMMessageHandler {

    // 队列最大缓存数量
    private static final int MAX_QUEUE_SIZE = 200;
    // 己方道具（先进先出）
    private final Vector<DataPKPropDetail> ownPropQueue = new Vector<>();
    // 对方道具（先进先出）
    private final Vector<DataPKPropDetail> opponentPropQueue = new Vector<>();

    /**
     * Set by onHostAttached only when the host is a PkRoomPart. Every view call on it below sits
     * behind a null check or isPageReady.
     */
    private PkRoomPart partView;

    public PKPropPart(LiveRoomPresenter presenter, LiveRoomView liveRoomView) {
        super(presenter, liveRoomView);
        // Routes message type 649 from the presenter to handleRoomMessage.
        presenter.putIMMsgHandler(649, this);
    }

    @Override
    public void onHostAttached(RoomPartHost roomPartHost) {
        // Registration is tied to a PkRoomPart host, so PkPropEvent is received only while one is
        // attached. Because the subscriber is sticky, registering at once delivers the last posted
        // PkPropEvent.
        if (roomPartHost instanceof PkRoomPart) {
            partView = (PkRoomPart) roomPartHost;
            EventBusHelper.register(this);
        }
    }

    @Override
    public void onHostDetached(RoomPartHost roomPartHost) {
        if (roomPartHost instanceof PkRoomPart) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * The page counts as ready only when the base host fragment is added and a PkRoomPart view is
     * bound; the fog and windmill paths check this before touching partView.
     */
    public boolean isPageReady() {
        return hostUi != null && hostUi.isAdded() && partView != null;
    }

    @Override
    public boolean handleRoomMessage(Message msg) {
        // Returns true for every message, so other codes and payloads that are not LiveChatBean
        // are also reported as handled; only the logged case shows the bad payload.
        if (msg.what == 649) {
            if (msg.obj instanceof LiveChatBean) {
                handlePkProp((LiveChatBean) msg.obj);
            } else {
                AppLog.logLiveCommon(TAG, "on message deal pk props error");
            }
        }
        return true;
    }

    // 处理PK道具消息
    public void handlePkProp(LiveChatBean liveChatBean) {
        // Works in two stages: first it runs the effect chosen by detail.getType(), then, for
        // every type, it may echo the barrage into chat. A missing pkProp or detail stops before
        // either stage.
        DataPKProp dataPKProp = liveChatBean.pkProp;

        if (dataPKProp == null) {
            AppLog.logLiveCommon(TAG, "DataPKProp's DataPKProp is null");
            return;
        }

        DataPKPropDetail detail = dataPKProp.getDetail();
        if (detail == null) {
            AppLog.logLiveCommon(TAG, "DataPKProp's detail is null, pkId is " + dataPKProp.getPkId());
            return;
        }

        AppLog.logLiveCommon(TAG, "PkType" + detail.getType());
        // The effect runs before the room-id checks below, so animations still play when the
        // barrage step bails out on an invalid room id or empty text.
        switch (detail.getType()) {
            case 9:
                onType9Prop(detail);
                break;
            case 10:
                dealPrimaryLottie(detail);
                break;
            case 11:
                dealSecondaryLottie(detail);
                break;
            case 12:
                dealFogAnim(liveChatBean.uid, dataPKProp.getSendRoomId(), detail);
                break;
            case 13:
                dealWindmillAnim();
                break;
            case 14:
                showBubble(dataPKProp);
                break;
            case 15:
                dealThrowPic(liveChatBean.uid, dataPKProp);
                break;
            default:
                AppLog.logLiveCommon(TAG, "unknown prop type");
        }


        // A room id of zero or less skips only the barrage echo; the effect above has already run.
        long liveRoomId = getLiveRoomId();
        if (liveRoomId <= 0) {
            AppLog.logLiveCommon(TAG, "DataPKProp's liveRoomId = " + liveRoomId);
            return;
        }
        // Only the room that bought the prop echoes the barrage; for example, with current room
        // 100 and sendRoomId 200, nothing is added to chat.
        if (liveRoomId == dataPKProp.getSendRoomId()) {
            // 如果是购买道具的房间ID和目前liveRoomId相同，则显示弹幕内容，否则不需要显示
            String barrageText = detail.getBarrageText();
            if (presenter == null || TextUtils.isEmpty(barrageText)) {
                AppLog.logLiveCommon(TAG, "DataPKProp's content = " + barrageText);
                return;
            }
            // Overwrites the incoming bean's content in place, so the cached chat entry carries
            // the barrage text and not the original message text.
            liveChatBean.content = barrageText;
            presenter.cacheMsgChat(liveChatBean);
        }
    }


    private void onType9Prop(DataPKPropDetail detail) {
    }

    //  处理道具--调用LottieDialog
    private void dealPrimaryLottie(DataPKPropDetail detail) {
        if (detail == null) {
            return;
        }
        showLottieDialog(detail.getLottieId());
    }

    //  处理道具--调用LottieDialog
    private void dealSecondaryLottie(DataPKPropDetail detail) {
        if (detail == null) {
            return;
        }
        showLottieDialog(detail.getLottieId());
    }

    //  处理雾道具--执行雾动画
    private void dealFogAnim(long propBuyUid, long propBuyRoomId, DataPKPropDetail detail) {
        // The fog is skipped for the buyer, and also for the host of the room that sent it;
        // everyone else, including opponent-room viewers, sees partView.showFog.
        AppLog.logLiveCommon(TAG, "deal fog anim");
        if (!isPageReady()) {
            AppLog.logLiveCommon(TAG, "page is detach");
            return;
        }
        long currentUid = ServiceLocator.getInstance().getUserService().getCurrentUid();
        // 如果购买用户是自身，则不进行动画表现
        if (propBuyUid == currentUid) {
            return;
        }
        // 如果广播消息中的房间ID是自身，且当前用户是房主，则不进行动画表现
        if (propBuyRoomId == getLiveRoomId()) {
            if (currentUid == getHostUid()) {
                return;
            }
        }
        partView.showFog(detail);
    }

    //  处理风车道具--执行风车动画
    private void dealWindmillAnim() {
        AppLog.logLiveCommon(TAG, "deal windmill anim");
        if (!isPageReady()) {
            return;
        }
        partView.showWindmill();
    }

    //  处理气泡道具
    public void showBubble(DataPKProp dataPKProp) {
        DataLiveRoomInfo dataLiveRoomInfo = presenter.getDataLiveRoomInfo();
        if (dataPKProp == null || dataLiveRoomInfo == null) {
            return;
        }
        DataPKPropDetail detail = dataPKProp.getDetail();
        if (detail == null) {
            return;
        }

        if (TextUtils.isEmpty(detail.getBubbleText())) {
            return;
        }

        // A sendRoomId that equals the current room id means our own side sent it, which gives the
        // anchor bubble; any other id is shown as the opponent's bubble.
        if (dataPKProp.getSendRoomId() == dataLiveRoomInfo.getId()) {
            if (partView != null) {
                partView.showAnchorTalkBubble(detail);
            }
        } else {
            if (partView != null) {
                partView.showOpponentTalkBubble(detail);
            }
        }

    }


    // 处理抛图道具
    public void dealThrowPic(long propBuyUid, DataPKProp dataPKProp) {
        // Needs room info, a detail and a non-empty picture URL; the buyer never sees their own
        // throw.
        DataLiveRoomInfo dataLiveRoomInfo = presenter.getDataLiveRoomInfo();
        if (dataPKProp == null || dataLiveRoomInfo == null) {
            return;
        }
        DataPKPropDetail detail = dataPKProp.getDetail();
        if (detail == null) {
            return;
        }

        if (TextUtils.isEmpty(detail.getThrowPicUrl())) {
            return;
        }

        // 如果是用户自己购买的道具，不执行动画展示逻辑
        long currentUid = ServiceLocator.getInstance().getUserService().getCurrentUid();
        if (propBuyUid == currentUid) {
            return;
        }

        // 界面尚未绑定时无法加载图片
        if (partView == null) {
            return;
        }

        // The sending room picks the queue: own side when it matches the current room id, opponent
        // side otherwise. Each side refuses new throws once its queue holds more than
        // MAX_QUEUE_SIZE entries.
        if (dataPKProp.getSendRoomId() == dataLiveRoomInfo.getId()) {
            if (ownPropQueue.size() > MAX_QUEUE_SIZE) {
                return;
            }

            // The detail is queued only after the image loader reports the picture ready, so
            // entries arrive in load-completion order and not in message order.
            ImageLoader.getInstance().loadImage(partView.getContext(), detail.getThrowPicUrl(),
                    ImageOptions.create().setListener(new ImageLoadListener() {
                        @Override
                        public boolean onResourceReady(Object drawable) {
                            ownPropQueue.add(detail);
                            if (partView != null) {
                                partView.playAnchorInteractProp();
                            }
                            return super.onResourceReady(drawable);
                        }

                        @Override
                        public boolean onLoadFailed(Exception e) {
                            // On failure nothing is queued, yet the host is still asked to play,
                            // so it drains whatever the own queue already holds.
                            if (partView != null) {
                                partView.playAnchorInteractProp();
                            }
                            return super.onLoadFailed(e);
                        }
                    }));
        } else {
            if (opponentPropQueue.size() > MAX_QUEUE_SIZE) {
                return;
            }

            ImageLoader.getInstance().loadImage(partView.getContext(), detail.getThrowPicUrl(),
                    ImageOptions.create().setListener(new ImageLoadListener() {
                        @Override
                        public boolean onResourceReady(Object drawable) {
                            opponentPropQueue.add(detail);
                            if (partView != null) {
                                partView.playOpponentInteractProp();
                            }
                            return super.onResourceReady(drawable);
                        }

                        @Override
                        public boolean onLoadFailed(Exception e) {
                            if (partView != null) {
                                partView.playOpponentInteractProp();
                            }
                            return super.onLoadFailed(e);
                        }
                    }));
        }

    }

    /**
     * Inserts at index 0, not at the tail, so an event-pushed prop is the next one pollProp(true)
     * returns, ahead of any queued thrown pictures.
     */
    public void addOwnProp(DataPKPropDetail propDetail) {
        ownPropQueue.add(0, propDetail);
        if (partView != null) {
            partView.playAnchorInteractProp();
        }
    }

    /**
     * True reads the own queue and false the opponent queue. It removes and returns the head, or
     * returns null when that queue is empty. Vector's methods are synchronized, so each remove is
     * atomic.
     */
    public DataPKPropDetail pollProp(boolean isStarPart) {
        if (isStarPart) {
            if (ownPropQueue.size() > 0) {
                return ownPropQueue.remove(0);
            }
        } else {
            if (opponentPropQueue.size() > 0) {
                return opponentPropQueue.remove(0);
            }
        }
        return null;
    }

    /**
     * Delivered on the main thread. Being sticky, the last PkPropEvent is replayed on each new
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PkPropEvent event) {
        DataPKPropDetail dataPKPropDetail = event.getPropDetail();
        if (event != null && dataPKPropDetail != null) {
            addOwnProp(dataPKPropDetail);
        }
    }

    /**
     * Needs a live host activity; the call returns quietly if the UI or activity is gone or
     * destroyed.
     */
    private void showLottieDialog(long propId) {
        if (getUi() == null) {
            return;
        }
        FragmentActivity activity = getUi().getHostActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The old dialog is removed in the same transaction that adds the new one, so at most one
        // fragment with this tag exists and a new prop replaces an animation that is still
        // playing.
        Fragment prevFragment = fragmentManager.findFragmentByTag("RoomLottieDialogFragment");
        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }
        RoomLottieDialogFragment roomLottieDialogFragment = RoomLottieDialogFragment.newInstance();
        long[] propIds = {propId};
        roomLottieDialogFragment.setLottieAnims(PkLottieHelper.buildLottieAnimations(propIds));
        transaction.add(roomLottieDialogFragment, "RoomLottieDialogFragment");
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity saved its state, at the cost of the dialog possibly being dropped on restore.
        transaction.commitAllowingStateLoss();
    }

    public void clearQueues() {
        if (opponentPropQueue != null && opponentPropQueue.size() > 0) {
            opponentPropQueue.clear();
        }
        if (ownPropQueue != null && ownPropQueue.size() > 0) {
            ownPropQueue.clear();
        }
    }

}

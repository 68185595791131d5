package com.solrino.room.core;
import android.os.Message;
import android.text.TextUtils;
import com.solrino.base.bean.data.DataAudienceCount;
import com.solrino.base.bean.data.DataCreateMEGame;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataSwitch2LiveMode;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.FansGroupInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.service.ServiceFactory;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.RoomConfig;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.listener.LiveRoomEventListener;
import com.solrino.room.core.listener.LiveRoomListener;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.surface.RemoteSurfaceListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for a live room. It implements many fragment, overlay and connection callbacks so that
 * each collaborator can report back to one place.
 */
public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.OnMainViewActionListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer,
        RemoteSurfaceListener, BigGiftAnimFragment.OnBigGiftAnimEndListener, GiftListFragment.GiftPanelCallback,
        GiftCallback, GiftEffectListener,
        RoomManagerListFragment.OnRemoveManagerListener, RoomOverlayListener,
        RoomOverlayCallback, RequestMicListener, AnswerQuestionListener {

    /**
     * This is true while a delayed praise flush (what 6) is pending. Further likes in that window
     * only post what 7, so bursts are batched into one flush every 80 ms.
     */
    private boolean isPraising;

    /**
     * Static, so it is shared by every presenter instance. parseMessage reads it without a null
     * check in several branches, so it must be set before room messages arrive.
     */
    public static DataLiveRoomInfo dataLiveRoomInfo;

    /**
     * Most branches only parse the message on the calling thread and hand the result to this
     * handler by its "what" code. The UI work happens when the handler processes the message.
     */
    MessageHandler mHandler;

    /**
     * While the room is paused, high-volume visual messages are dropped: likes, gift animations,
     * site-wide banners and noble purchases by others. Chat caching and state changes still go
     * through.
     */
    private boolean mIsRoomInPause;

    /**
     * Counts the type 211 like messages that were shown. After 51 of them, further 211 messages
     * are ignored for the life of this presenter, because nothing here resets the count.
     */
    private int firstLikeCount;

    private DataMusicEncounter mMEData;

    private DataCreateMEGame mCreateMEData;

    private int mHangUpDuration;

    private boolean isHost;

    private boolean isReceiveNobleBuyEventMessage;

    private DataMcTopicSingleItem mCurrentMcTopic;

    /**
     * Highest "seq" seen so far in type 581 mic lists. It starts at 0, so the first list must
     * carry a seq greater than 0 to be applied.
     */
    private long mSeqForPcMic;

    /**
     * Cleared when a type 240 message arrives. It is only written in this file.
     */
    private boolean isNeedDealDisConMicToastMsg;

    /**
     * Cleared when a type 532 message arrives. It is only written in this file.
     */
    private boolean isNeedDealConMicToastMsg;

    interface ResultCallback {
        void onResult(boolean success);
    }

    interface StateCallback {
        void onStateChanged(boolean enabled);
    }

    /**
     * 解析针对直播间内的各种消息msg，把解析出来的数据封装好。
     *
     * @param msg 消息内容
     * @param mid 消息id
     */
    private void parseMessage(String msg, String mid) {
        if (StringUtils.isBlank(msg)) {
            return; // 消息内容为空，本地丢弃，直接终止
        }
        final LiveRoomMessageFactory.LiveBeanBuilder msgBuilder = LiveRoomMessageFactory.parseLiveMessage(msg); // 对msg消息内容做了解析

        if (null == msgBuilder) {
            return;
        }

        final LiveChatBean cBean = msgBuilder.buildChatBean();

        // The "f" field is passed to interceptMessage together with the type, so a message can be
        // dropped based on who sent it.
        String from = msgBuilder.getStringField("f"); // 源id。
        if (interceptMessage(msgBuilder.getType2(), from)) {
            return;
        }

        // 点赞消息过于频繁，不打印
        if (msgBuilder.getType2() != 210) {
            // Type 210 likes are excluded from this log because they arrive too often.
            AppLog.logLiveMessageDetail("LiveRoomIM", "onNewMessageCustom: mid= "
                    + mid + "  " + msgBuilder.getMessage());
        }

        switch (msgBuilder.getType2()) {
            case 101:
                addSystemChat(msgBuilder);
                break;

            case 105: {
                // 接收到主播实际开播时间
                RoomFragment.isLiving = true;
                dataLiveRoomInfo.setStatus(4);
                // The room has now actually started, so any pending what 100 message is cancelled.
                mHandler.removeMessages(100);
                long startTime = msgBuilder.getLongField("c");
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u63a5\u6536\u5230\u4e3b\u64ad\u5b9e\u9645\u5f00\u64ad\u65f6\u95f4\uff1a" + startTime);
                // The server start time "c" is used when it is positive. The local clock is used
                // only when both the server value and the stored actual time are missing. A stored
                // time is never overwritten by a non-positive value.
                if (startTime <= 0 && dataLiveRoomInfo.getActualTime() <= 0) {
                    startTime = System.currentTimeMillis();
                }
                if (startTime > 0) {
                    dataLiveRoomInfo.setActualTime(startTime);
                }

                Message msg2 = Message.obtain();
                msg2.what = 21;
                msg2.obj = msgBuilder;
                mHandler.sendMessage(msg2);
                break;
            }

            case 200:
            case 230:
            case 616:
            case 652:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 210:
                if (mIsRoomInPause) {
                    return;
                }
                if (!isPraising) {
                    isPraising = true;
                    // The first like in a quiet period schedules a single flush 80 ms later. Every
                    // like still posts what 7, presumably to count it.
                    mHandler.sendEmptyMessageDelayed(6, 80L);
                }
                mHandler.sendEmptyMessage(7);
                break;

            case 211:
                if (mIsRoomInPause) {
                    return;
                }
                if (firstLikeCount <= 50) {
                    if (cBean != null) {
                        cacheMsgChat(cBean);
                    }
                    if (!isPraising) {
                        isPraising = true;
                        mHandler.sendEmptyMessageDelayed(6, 80L);
                    }
                    mHandler.sendEmptyMessage(7);
                    firstLikeCount++;
                }
                break;

            case 220:
            case 615: {
                DataGoods dataGoods = msgBuilder.getGoods();
                if (dataGoods != null) {
                    double price = dataGoods.getPrice();
                    // A negative price suppresses the animation, but the chat line is still cached
                    // below.
                    if (price >= 0 && !mIsRoomInPause) { // 价格大于等于0才显示送礼动画
                        Message bigGiftMsg = Message.obtain();
                        bigGiftMsg.what = 8;
                        bigGiftMsg.obj = dataGoods;
                        mHandler.sendMessage(bigGiftMsg);
                    }

                    // 如果不是双击礼物， 则缓存聊天信息
                    if (!dataGoods.isDoubleHit() && msgBuilder.buildChatBean() != null) {
                        cacheMsgChat(msgBuilder.buildChatBean());
                    }
                }
                break;
            }

            case 240: {
                isNeedDealDisConMicToastMsg = false;
                Message m = Message.obtain();
                m.what = 240;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 241:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 250: {
                List<DataWriteMicInfo> writeMicList = msgBuilder.getWriteMicInfoList();
                if (writeMicList != null) {
                    Message m = Message.obtain();
                    m.what = 257;
                    m.obj = writeMicList;
                    mHandler.sendMessage(m);
                }
                break;
            }

            case 251:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.host_clear_mic_diamonds));
                    }
                });
                break;

            case 261:
            case 262:
                // These two types are only shown in chat for audience members. The host does not
                // cache them.
                if (cBean != null && !isHost) {
                    cacheMsgChat(cBean);
                }
                break;

            case 300: {
                // Types 300, 301, 534, 540, 541 are all ignored while a music encounter game is in
                // progress.
                if (isInMEGame()) {
                    return;
                }
                Message m = Message.obtain();
                m.what = 40;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 301: {
                if (isInMEGame()) {
                    return;
                }
                Message m = Message.obtain();
                m.what = 41;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 302: {
                Message m = Message.obtain();
                m.what = 256;
                String payload = msgBuilder.getStringField("c");
                try {
                    String imageUrl = new JSONObject(payload).optString("imageUrl");
                    // optString returns an empty string rather than null for a missing key, so
                    // this check passes even when "imageUrl" is absent. An empty URL is then still
                    // sent as what 256.
                    if (imageUrl != null) {
                        m.obj = imageUrl;
                        mHandler.sendMessage(m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 303:
                mHandler.sendEmptyMessage(45);
                break;

            case 511:
            case 512:
                mHandler.sendEmptyMessage(242);
                break;

            case 530:
                if (!isHost && getRoomInfo() != null) {
                    int reason = msgBuilder.getIntField("p");
                    // Only reason 0 is acted on. Any other "p" value drops the message before
                    // mHangUpDuration is changed.
                    if (reason != 0) {
                        return;
                    }

                    mHangUpDuration = msgBuilder.getIntField("c");

                    Message m = Message.obtain();
                    int kind = msgBuilder.getIntField("k");
                    m.arg1 = kind;
                    m.what = 15;
                    mHandler.sendMessage(m);

                    long u = msgBuilder.getLongField("u");
                    LogReportManager.getInstance().addLog(LogEventFactory.receiveMicKeyIMEvent(System.currentTimeMillis(),
                            dataLiveRoomInfo.getRoomId(), dataLiveRoomInfo.getStatus(), u, kind, 530));
                }
                break;

            case 532: {
                isNeedDealConMicToastMsg = false;
                Message m = Message.obtain();
                m.what = 22;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 534: {
                if (isInMEGame()) {
                    return;
                }
                Message m = Message.obtain();
                m.what = 23;
                m.obj = msgBuilder;
                mCurrentMcTopic = msgBuilder.getTopicItem();
                mHandler.sendMessage(m);
                LogReportManager.getInstance().addLog(LogEventFactory.receiveMicIMEvent(System.currentTimeMillis(),
                        dataLiveRoomInfo.getRoomId(), dataLiveRoomInfo.getStatus(), dataLiveRoomInfo.getUid(),
                        new ArrayList(msgBuilder.getMicBeanList()), 534));
                break;
            }

            case 535: {
                Message m = Message.obtain();
                m.what = 24;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 536: {
                Message m = Message.obtain();
                m.what = 25;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 537:
                if (!isHost) {
                    mHandler.sendEmptyMessage(243);
                }
                break;

            case 540:
                if (isInMEGame()) {
                    return;
                }
                if (cBean != null && isHost) {
                    try {
                        long inviteUid = cBean.fromUid;
                        // An invite with unparsable content is dropped silently. Throwable is
                        // caught, so any parse failure is covered.
                        JSONObject contentJson = new JSONObject(cBean.content);
                        String pkSetting = contentJson.optString("pkSetting");
                        getPkInviteUserInfo(inviteUid, contentJson.optLong("pkId"), pkSetting);
                    } catch (Throwable ignored) {
                        // 内容解析失败时忽略该邀请
                    }
                }
                break;

            case 541:
                if (isInMEGame()) {
                    return;
                }
                if (cBean != null && isHost) {
                    try {
                        getVoiceConnectInviteUserInfo(cBean.fromUid, new JSONObject(cBean.content).optLong("pkId"));
                    } catch (Throwable ignored) {
                        // 内容解析失败时忽略该邀请
                    }
                }
                break;

            case 581:
                AppLog.logLiveInfo("\u6536\u5230 581  lbb = " + msgBuilder.toString());
                try {
                    String payload = msgBuilder.getStringField("c");
                    if (!StringUtils.isBlank(payload)) {
                        JSONObject payloadJson = new JSONObject(payload);
                        // getString throws if "seq" is missing, and parseLong throws if it is not
                        // numeric. Either failure skips the whole list through the catch below.
                        long seq = Long.parseLong(payloadJson.getString("seq"));
                        // 只处理比上次更新的麦序列表
                        if (seq > mSeqForPcMic) {
                            mSeqForPcMic = seq;
                            ArrayList<DataMicBean> micList = new ArrayList<>();
                            JSONArray array = payloadJson.optJSONArray("ml");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    DataMicBean bean = new DataMicBean();
                                    bean.setId(jsonObject.optLong("id"));
                                    bean.setNickname(jsonObject.optString("nickname"));
                                    bean.setMicReason(jsonObject.optString("micReason"));
                                    bean.setMicPrice(jsonObject.optLong("micPrice"));
                                    micList.add(bean);
                                }
                            }
                            getOnMicBeanSuccessFromPC(micList);
                        }
                    }
                } catch (Throwable t) {
                    AppLog.logLiveInfo("case LiveRoomFactory.TP_CONNECT_MIC_PC_TO_PHONE: t = " + t.getMessage());
                    t.printStackTrace();
                }
                break;

            case 582:
            case 583:
            case 584:
                if (cBean != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dealUiContent(msgBuilder);
                        }
                    });
                }
                break;

            case 598: {
                long roomId = 0L;
                try {
                    // If "c" fails to parse, roomId stays 0. It then only matches when the current
                    // room id is also 0.
                    roomId = new JSONObject(msgBuilder.getStringField("c")).getLong("roomId");
                    AppLog.logLiveCommon("LiveRoomPresenter", "be added manager c2c msg roomId:" + roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (roomId == dataLiveRoomInfo.getRoomId()) {
                    mHandler.sendEmptyMessage(245);
                    if (ServiceFactory.getInstance().getAccountService().getCurrentUserInfo() != null) {
                        ServiceFactory.getInstance().getAccountService().saveUserRoomManager(1);
                    }
                }
                break;
            }

            case 599: {
                long roomId = 0L;
                try {
                    roomId = new JSONObject(msgBuilder.getStringField("c")).getLong("roomId");
                    AppLog.logLiveCommon("LiveRoomPresenter", "be removed manager c2c msg roomId:" + roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (roomId == dataLiveRoomInfo.getRoomId()) {
                    mHandler.sendEmptyMessage(244);
                    if (ServiceFactory.getInstance().getAccountService().getCurrentUserInfo() != null) {
                        ServiceFactory.getInstance().getAccountService().saveUserRoomManager(0);
                    }
                }
                break;
            }

            case 600: {
                long uid_forbid = msgBuilder.getLongField("u");
                long roomId_forbid = 0;
                try {
                    roomId_forbid = new JSONObject(msgBuilder.getStringField("c")).getLong("roomId");
                    AppLog.logLiveCommon("LiveRoomPresenter",
                            "user be forbided comment c2c msg roomId:" + roomId_forbid + ", uid:" + uid_forbid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // roomId为0时表示全站禁言
                if (roomId_forbid == 0 && uid_forbid == dataLiveRoomInfo.getUid()) {
                    Message m_forbid_all = Message.obtain();
                    m_forbid_all.what = 241;
                    mHandler.sendMessage(m_forbid_all);
                } else if (roomId_forbid == dataLiveRoomInfo.getRoomId()) {
                    Message m_forbid = Message.obtain();
                    m_forbid.what = 241;
                    mHandler.sendMessage(m_forbid);
                }
                break;
            }

            case 601:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 603:
                if (mIsRoomInPause) {
                    return;
                }
                if (msgBuilder.buildChatBean() != null) {
                    addSystemChat(msgBuilder);
                }
                break;

            case 606:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5168\u7ad9\u793c\u7269\u6a2a\u5e45\u6d88\u606f");
                cacheWholeLivingRoomGift(cBean);
                break;

            case 609: {
                String introduce = msgBuilder.getStringField("c");
                if (!TextUtils.isEmpty(introduce)) {
                    try {
                        // The introduction arrives URL-encoded as UTF-8. The update runs on the
                        // handler thread and skips a detached UI.
                        final String decoded = URLDecoder.decode(introduce, "UTF-8");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dataLiveRoomInfo != null) {
                                    dataLiveRoomInfo.setIntroduce(decoded);
                                    if (getUI() != null && !getUI().isDetached()) {
                                        getUI().updateRoomInfo(dataLiveRoomInfo);
                                    }
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            case 612:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5168\u7ad9\u80cc\u5305\u793c\u5408\u6210\u7269\u6a2a\u5e45\u6d88\u606f");
                cacheWholeLivingRoomGift(cBean);
                break;

            case 613:
            case 617:
            case 651:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5168\u7ad9\u5e7f\u64ad\u6a2a\u5e45\u6d88\u606f");
                cacheWholeLivingRoomGift(cBean);
                break;

            case 614:
                AppLog.logLiveCommon("LiveRoomPresenter", "\u6536\u5230\u4e0a\u5899\u6d88\u606f");
                if (cBean != null) {
                    Message m = Message.obtain();
                    m.what = 9;
                    m.obj = cBean;
                    mHandler.sendMessage(m);
                }
                break;

            case 620:
                AppLog.logLiveCommon("LiveRoomPresenter", "\u6536\u5230\u6709\u7ea2\u5305IM\u6d88\u606f");
                try {
                    // This uses URLDecoder.decode without a charset, which relies on the platform
                    // default encoding. The catch on Exception also covers JSON mapping failures.
                    DataRedPacketInfo redPacketInfo = JsonUtils.fromJson(URLDecoder.decode(msgBuilder.getStringField("c")),
                            DataRedPacketInfo.class);
                    if (redPacketInfo != null) {
                        Message m = Message.obtain();
                        m.what = 248;
                        m.obj = redPacketInfo;
                        mHandler.sendMessage(m);
                        if (msgBuilder.buildChatBean() != null) {
                            cacheMsgChat(msgBuilder.buildChatBean());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 621:
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u62a2\u5230\u7ea2\u5305\u63d2\u5165\u7fa4\u804a");
                if (msgBuilder.buildChatBean() != null) {
                    cacheMsgChat(msgBuilder.buildChatBean());
                }
                break;

            case 622:
                AppLog.logLiveCommon("LiveRoomPresenter", "\u6536\u5230\u7ea2\u5305\u62a2\u6ca1\u5566");
                try {
                    DataGrabRedPacket grabRedPacket = JsonUtils.fromJson(URLDecoder.decode(msgBuilder.getStringField("c")),
                            DataGrabRedPacket.class);
                    if (grabRedPacket != null) {
                        Message m = Message.obtain();
                        m.what = 249;
                        m.obj = grabRedPacket;
                        mHandler.sendMessage(m);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 630: {
                Message m = Message.obtain();
                m.what = 630;
                mHandler.sendMessage(m);
                break;
            }

            case 631: {
                Message m = Message.obtain();
                m.what = 631;
                m.obj = cBean;
                mHandler.sendMessage(m);
                break;
            }

            case 632: {
                Message m = Message.obtain();
                m.what = 632;
                mHandler.sendMessage(m);
                break;
            }

            case 634:
                try {
                    if (cBean != null && cBean.content != null) {
                        DataRoomPkResp pkResp = JsonUtils.fromJson(cBean.content, DataRoomPkResp.class);
                        if (pkResp != null) {
                            Message m = Message.obtain();
                            m.what = 634;
                            m.obj = pkResp;
                            mHandler.sendMessage(m);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;

            case 635:
                try {
                    if (cBean != null && cBean.content != null) {
                        ArrayList rankingList = new ArrayList<>();
                        JSONArray array = new JSONObject(cBean.content).optJSONArray("rankInfo");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                DataGuardRanking ranking = new DataGuardRanking();
                                ranking.setUid(jsonObject.optLong("id"));
                                // 优先使用特权头像
                                String headUrl = jsonObject.optString("privilegeHeadPortraitUrl");
                                if (TextUtils.isEmpty(headUrl)) {
                                    headUrl = jsonObject.optString("headPortraitUrl");
                                }
                                ranking.setHeadPortraitUrl(headUrl);
                                rankingList.add(ranking);
                            }
                            // An empty ranking list is not sent, so the previous ranking stays on
                            // screen.
                            if (rankingList.size() > 0) {
                                Message m = Message.obtain();
                                m.what = 253;
                                m.obj = rankingList;
                                mHandler.sendMessage(m);
                            }
                        }
                    }
                } catch (Throwable ignored) {
                    // 内容解析失败时不更新
                }
                break;

            case 636:
                try {
                    if (cBean != null && cBean.content != null) {
                        DataLiveAhchorRank anchorRank = JsonUtils.fromJson(cBean.content, DataLiveAhchorRank.class);
                        if (anchorRank != null) {
                            Message m = Message.obtain();
                            m.what = 254;
                            m.obj = anchorRank;
                            mHandler.sendMessage(m);
                        }
                    }
                } catch (Throwable ignored) {
                    // 内容解析失败时不更新
                }
                break;

            case 637:
                try {
                    if (cBean != null && cBean.content != null) {
                        DataAudienceCount audienceCount = JsonUtils.fromJson(cBean.content, DataAudienceCount.class);
                        if (audienceCount != null) {
                            Message m = Message.obtain();
                            m.what = 255;
                            m.obj = audienceCount;
                            mHandler.sendMessage(m);
                        }
                    }
                } catch (Throwable ignored) {
                    // 内容解析失败时不更新
                }
                break;

            case 638:
                if (cBean != null) {
                    String fansGroupDetailInfo;
                    // Defaults used when fansGroupInfo is absent: style 1, with the name taken
                    // from the raw content, or an empty string.
                    int styleId = 1;
                    if (!TextUtils.isEmpty(cBean.content)) {
                        AppLog.logLiveCommon("LiveRoomPresenter",
                                "\u4e3b\u64ad\u4fee\u6539\u5b88\u62a4\u56e2\u540d\u79f0\u63a5\u53d7IM\u6d88\u606f\uff1a683\uff0c\u5185\u5bb9\u4e3a\uff1a "
                                + cBean.content);
                        fansGroupDetailInfo = cBean.content;
                    } else {
                        fansGroupDetailInfo = "";
                    }
                    if (cBean.fansGroupInfo != null) {
                        if (!TextUtils.isEmpty(cBean.fansGroupInfo.getFansGroupName())) {
                            AppLog.logLiveCommon("LiveRoomPresenter",
                                    "\u4e3b\u64ad\u4fee\u6539\u5b88\u62a4\u56e2\u540d\u79f0\u63a5\u53d7IM\u6d88\u606f\uff1a683\uff0c\u4fee\u6539\u540e\u7684\u6837\u5f0fid\uff1a "
                                    + cBean.fansGroupInfo.getStyleId() + " \u4fee\u6539\u540e\u7684\u540d\u79f0\uff1a "
                                    + cBean.fansGroupInfo.getFansGroupName());
                            fansGroupDetailInfo = cBean.fansGroupInfo.getFansGroupName();
                        }
                        styleId = cBean.fansGroupInfo.getStyleId();
                    }
                    getUI().updateFansGroupName(styleId, fansGroupDetailInfo);
                }
                break;

            case 639:
                if (cBean != null && cBean.content != null) {
                    DataSwitch2LiveMode dataSwitch2LiveMode = JsonUtils.fromJson(cBean.content, DataSwitch2LiveMode.class);
                    // A target room id of 0 is allowed. Only negative ids are rejected.
                    if (dataSwitch2LiveMode != null && dataSwitch2LiveMode.getToRoomId() >= 0) {
                        queryNewRoomInfo(dataSwitch2LiveMode.getToRoomId());
                    }
                }
                break;

            case 640: {
                DataLogin dataLogin = ServiceFactory.getInstance().getAccountService().getCurrentUserInfo();
                if (dataLogin != null) {
                    try {
                        JSONObject messageJb = new JSONObject(msgBuilder.getStringField("c"));
                        dataLogin.setGuardLevel(messageJb.getInt("currentLevel"));
                        // Type 1 records the time of the upgrade. Other types only update the
                        // level.
                        if (messageJb.getInt("type") == 1) {
                            dataLogin.setGuardianUpgradeTime(System.currentTimeMillis());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppLog.logLiveCommon("LiveRoomPresenter", "guardian upgrade json error " + e.getMessage());
                    }
                }
                break;
            }

            case 641:
                if (cBean != null) {
                    FansGroupInfo fansGroupInfo = cBean.fansGroupInfo;
                    if (fansGroupInfo != null) {
                        // This assumes a logged-in user, because getCurrentUserInfo is
                        // dereferenced without a check.
                        ServiceFactory.getInstance().getAccountService().getCurrentUserInfo()
                                .setBuyFansGroup(fansGroupInfo.isInGroupFans());
                    }
                }
                break;

            case 642:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5168\u7ad9\u5e7f\u64ad\u5ba1\u6838\u4e0d\u901a\u8fc7");
                ToastUtils.showToast(cBean.content);
                break;

            case 643:
                AppLog.logLiveCommon("LiveRoomPresenter", "\u6536\u5230pk\u5339\u914d\u6210\u529f\u6d88\u606f");
                if (cBean != null) {
                    Message m = Message.obtain();
                    m.what = 259;
                    m.obj = cBean.pkMatchData;
                    mHandler.sendMessage(m);
                }
                break;

            case 644: {
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u5339\u914d\u8d85\u65f6\u4ece\u6c60\u4e2d\u79fb\u9664");
                Message m = Message.obtain();
                m.what = 260;
                mHandler.sendMessage(m);
                break;
            }

            case 645:
                rollPolling();
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 646:
            case 647:
                rollPolling();
                if (cBean != null && isHost) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(cBean.content);
                        }
                    });
                }
                break;

            case 648:
                if (mIsRoomInPause) {
                    return;
                }
                AppLog.logLiveCommon("LiveRoomPresenter",
                        "\u6536\u5230\u901a\u7528\u5168\u7ad9\u98d8\u5c4f\u6d88\u606f");
                if (RoomConfig.enableWholeRoomFloat) {
                    cacheWholeLivingRoomGift(cBean);
                }
                break;

            case 649: {
                Message m = Message.obtain();
                m.what = 649;
                m.obj = cBean;
                mHandler.sendMessage(m);
                break;
            }

            case 650: {
                Message m = Message.obtain();
                m.what = 650;
                m.obj = cBean.content;
                mHandler.sendMessage(m);
                break;
            }

            case 653: {
                final DataGoods dataGoods1 = msgBuilder.getGoods();
                if (dataGoods1 == null) {
                    AppLog.logLiveCommon("LiveRoomPresenter", "653 : dataGoods is null");
                    return;
                }

                // Purchases by the current user and by others take different paths. Others are
                // shown right away unless the room is paused.
                boolean isMySelf = dataGoods1.getOid() == ServiceFactory.getInstance().getAccountService().getCurrentUserId();

                if (isMySelf) {
                    // This is the current user's own purchase. If the matching event has already
                    // been received, the flag is consumed and the purchase is shown now. Otherwise
                    // the goods are stored so they can be shown when the event arrives.
                    if (isReceiveNobleBuyEventMessage) {
                        AppLog.logLiveCommon("LiveRoomPresenter", "653 : isReceiveNobleBuyEventMessage is true");
                        setReceiveNobleBuyEventMessage(false);
                        sendMessageNobleBuyLivingRoom(dataGoods1);
                    } else {
                        AppLog.logLiveCommon("LiveRoomPresenter", "653 : isReceiveNobleBuyEventMessage is false");
                        setNobleBuyDataGoods(dataGoods1);
                        return;
                    }
                } else {
                    if (mIsRoomInPause) {
                        return;
                    }

                    sendMessageNobleBuyLivingRoom(dataGoods1);

                }
                break;
            }

            case 700: {
                Message m = Message.obtain();
                m.what = 246;
                m.obj = msgBuilder;
                mHandler.sendMessage(m);
                break;
            }

            case 701:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 704:
                try {
                    int status = new JSONObject(msgBuilder.getStringField("c")).getInt("status");
                    Message m = Message.obtain();
                    m.what = 250;
                    // Only a status of 1 counts as enabled. Any other value sends false.
                    m.obj = status == 1;
                    mHandler.sendMessage(m);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 705: {
                String s = msgBuilder.getStringField("n");
                if (!TextUtils.isEmpty(s)) {
                    Message message2 = Message.obtain();
                    message2.what = 251;
                    message2.obj = s;
                    mHandler.sendMessage(message2);
                }
                break;
            }

            case 706:
                if (cBean != null) {
                    cacheMsgChat(cBean);
                }
                break;

            case 800:
                getUI().onServerNotice();
                break;

            // 音遇游戏状态消息
            case 900:
            case 901:
            case 902:
            case 903:
            case 904:
            case 905:
            case 906:
            case 907:
            case 908:
            case 909:
            case 910:
            case 911:
            case 912:
            case 913:
            case 914: {
                DataMusicEncounter encounter = msgBuilder.getMusicEncounter();
                // The game state is taken from the message type itself, 900 through 914, and not
                // from the payload. getMusicEncounter must therefore return a non-null object for
                // these types.
                encounter.state = msgBuilder.getType2();
                Message m = Message.obtain();
                m.what = 258;
                m.obj = encounter;
                mHandler.sendMessage(m);
                break;
            }

            case 915:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the game ends, an audience member who was a player stops talking,
                        // cancels the pending -5345666 message, clears the request state and stops
                        // mic polling. The host only clears the game data. Both sides then notify
                        // the UI.
                        if (!isHost) {
                            if (isInMEGame() && getUI().getMEGameInfo().getIsPlayer()) {
                                stopTalk();
                                mHandler.removeMessages(-5345666);
                                setInRequest(0);
                                LiveSdkDelegate.getInstance().stopQueryOnMicList();
                            }
                        } else {
                            if (isInMEGame()) {
                                mMEData = null;
                                mCreateMEData = null;
                            }
                        }
                        AppLog.logLiveCommon("MusicEncounter", "\u7cfb\u7edf\u7ed3\u675f\u6e38\u620f");
                        getUI().onMEGameEnd();
                    }
                });
                break;

            case 10004:
                // getGoods is dereferenced without a null check here, unlike the 220/615 branch.
                if (!msgBuilder.getGoods().isDoubleHit() && msgBuilder.buildChatBean() != null) {
                    cacheMsgChat(msgBuilder.buildChatBean());
                }
                break;

            default:
                break;
        }
    }
}

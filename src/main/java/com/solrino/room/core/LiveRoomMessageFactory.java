/*
 * Builds and reads the JSON texts that carry live-room IM messages, keyed by short field names
 * such as "t" (message type), "u", "n", "l", "m", "f", "c", "uc" and "ui". Each static build
 * method reads the current login through getCurrentLogin, writes a shared header plus
 * type-specific content, often nests an IMExtrasData object under "uc" and calls fillExtraInfo to
 * add sender decorations under "ui", then returns the text; with no login most of them return
 * "{}", and a JSONException gives null. Incoming text goes through parseLiveMessage into a
 * LiveBeanBuilder, which keeps the parsed object and its type and turns it on demand into a chat
 * bean, mic list, gift, music-game state, feed index or topic. Several incoming types are accepted
 * only when their "s" field matches a signature recomputed by SignUtils.
 */
package com.solrino.room.core;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.Bubble;
import com.solrino.base.bean.data.DataCombinGiftProgress;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataEnterRoomInfo;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataLiveIMUserInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.bean.data.DataPKProp;
import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataPrivilegeResp;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.bean.data.DataVoiceConnectStartInfo;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.FansGroupInfo;
import com.solrino.base.bean.data.IMExtrasData;
import com.solrino.base.gift.GiftGoodsUtil;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SignUtils;
import com.solrino.config.AppConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.bean.BigGiftBannerBean;
import com.solrino.room.bean.DataBackpackCompoundGift;
import com.solrino.room.bean.DataCommonMsgBean;
import com.solrino.room.bean.DataGlobalBroadcast;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.manager.LiveRoomModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播房间的消息工厂
 */
public class LiveRoomMessageFactory {
    /**
     * Values for the "t" key. The same constants select the type written by each builder and the
     * branch taken in LiveBeanBuilder, so changing one changes both what is sent and how a
     * received message carrying that value is handled.
     */
    public static final int MSG_TYPE_101 = 101;
    public static final int MSG_TYPE_102 = 102;
    public static final int MSG_TYPE_103 = 103;
    public static final int MSG_TYPE_104 = 104;
    public static final int MSG_TYPE_105 = 105;
    public static final int MSG_TYPE_200 = 200;
    public static final int MSG_TYPE_210 = 210;
    public static final int MSG_TYPE_211 = 211;
    public static final int MSG_TYPE_220 = 220;
    public static final int MSG_TYPE_230 = 230;
    public static final int MSG_TYPE_240 = 240;
    public static final int MSG_TYPE_241 = 241;

    public static final int MSG_TYPE_250 = 250;
    public static final int MSG_TYPE_251 = 251;

    public static final int MSG_TYPE_261 = 261;
    public static final int MSG_TYPE_262 = 262;
    public static final int MSG_TYPE_300 = 300;
    public static final int MSG_TYPE_303 = 303;
    public static final int MSG_TYPE_302 = 302;
    public static final int MSG_TYPE_301 = 301;

    public static final int MSG_TYPE_511 = 511;
    public static final int MSG_TYPE_512 = 512;
    public static final int MSG_TYPE_513 = 513;
    public static final int MSG_TYPE_530 = 530;
    public static final int MSG_TYPE_531 = 531;

    public static final int MSG_TYPE_532 = 532;
    public static final int MSG_TYPE_533 = 533;
    public static final int MSG_TYPE_534 = 534;
    public static final int MSG_TYPE_535 = 535;
    public static final int MSG_TYPE_536 = 536;
    public static final int MSG_TYPE_537 = 537;
    // 邀请pk的消息类型
    public static final int MSG_TYPE_540 = 540;
    // 邀请连麦的消息类型
    public static final int MSG_TYPE_541 = 541;
    public static final int MSG_TYPE_550 = 550;

    public static final int MSG_TYPE_580 = 580;
    public static final int MSG_TYPE_581 = 581;
    public static final int MSG_TYPE_582 = 582;
    public static final int MSG_TYPE_583 = 583;
    public static final int MSG_TYPE_584 = 584;

    public static final int MSG_TYPE_600 = 600;
    public static final int MSG_TYPE_599 = 599;
    public static final int MSG_TYPE_598 = 598;
    public static final int MSG_TYPE_597 = 597;
    /**
     * Written instead of 220 by buildGiftSendJson when hasHeadset is true, and parsed by the same
     * gift branches as 220 in buildChatBean and getGoods.
     */
    public static final int MSG_TYPE_10004 = 10004;
    public static final int MSG_TYPE_601 = 601;
    public static final int MSG_TYPE_602 = 602;
    public static final int MSG_TYPE_603 = 603;
    public static final int MSG_TYPE_604 = 604;
    public static final int MSG_TYPE_605 = 605;
    public static final int MSG_TYPE_606 = 606;
    public static final int MSG_TYPE_607 = 607;
    public static final int MSG_TYPE_608 = 608;
    public static final int MSG_TYPE_609 = 609;
    public static final int MSG_TYPE_612 = 612;
    public static final int MSG_TYPE_613 = 613;
    public static final int MSG_TYPE_614 = 614;
    public static final int MSG_TYPE_615 = 615;
    public static final int MSG_TYPE_616 = 616;
    public static final int MSG_TYPE_617 = 617;
    // 直播间发红包
    public static final int MSG_TYPE_620 = 620;
    // 直播间抢红包
    public static final int MSG_TYPE_621 = 621;
    public static final int MSG_TYPE_622 = 622;

    public static final int MSG_TYPE_630 = 630;
    // pk 结束消息
    public static final int MSG_TYPE_631 = 631;
    public static final int MSG_TYPE_632 = 632;
    public static final int MSG_TYPE_633 = 633;
    public static final int MSG_TYPE_634 = 634;
    public static final int MSG_TYPE_635 = 635;
    public static final int MSG_TYPE_636 = 636;
    public static final int MSG_TYPE_637 = 637;

    public static final int MSG_TYPE_638 = 638;
    public static final int MSG_TYPE_639 = 639;
    public static final int MSG_TYPE_640 = 640;
    public static final int MSG_TYPE_641 = 641;
    public static final int MSG_TYPE_642 = 642;
    public static final int MSG_TYPE_643 = 643;

    public static final int MSG_TYPE_644 = 644;

    public static final int MSG_TYPE_645 = 645;
    public static final int MSG_TYPE_646 = 646;
    public static final int MSG_TYPE_647 = 647;

    // 通用消息
    public static final int MSG_TYPE_648 = 648;

    // PK 道具
    public static final int MSG_TYPE_649 = 649;

    public static final int MSG_TYPE_650 = 650;

    public static final int MSG_TYPE_651 = 651;
    public static final int MSG_TYPE_652 = 652;
    public static final int MSG_TYPE_653 = 653;

    public static final int MSG_TYPE_700 = 700;
    public static final int MSG_TYPE_701 = 701;
    public static final int MSG_TYPE_702 = 702;
    public static final int MSG_TYPE_703 = 703;
    public static final int MSG_TYPE_704 = 704;
    public static final int MSG_TYPE_705 = 705;

    public static final int MSG_TYPE_706 = 706;

    public static final int MSG_TYPE_800 = 800;

    public static final int MSG_TYPE_900 = 900;
    public static final int MSG_TYPE_901 = 901;
    public static final int MSG_TYPE_902 = 902;
    public static final int MSG_TYPE_903 = 903;
    public static final int MSG_TYPE_904 = 904;
    public static final int MSG_TYPE_905 = 905;
    public static final int MSG_TYPE_906 = 906;
    public static final int MSG_TYPE_907 = 907;
    public static final int MSG_TYPE_908 = 908;
    public static final int MSG_TYPE_909 = 909;
    public static final int MSG_TYPE_910 = 910;
    public static final int MSG_TYPE_911 = 911;
    public static final int MSG_TYPE_912 = 912;
    public static final int MSG_TYPE_913 = 913;
    public static final int MSG_TYPE_914 = 914;
    public static final int MSG_TYPE_915 = 915;

    // 升级后在IM消息中标记显示升级效果的时间窗口
    public static final long TIMEOUT_5_MIN_MS = 5 * 60 * 1000;

    /**
     * 消息字段
     * t:type
     * u:uid
     * c:content
     * n:nickname
     * l:level
     * m:ismanager
     * f:rid
     * a:avatar
     * v:code
     * vc:版本号
     * g:gender
     * s:sign
     * up:是否显示向上箭头
     * vip:用户类型
     * vt:会员类型
     */
    public static final String LOG_TAG = "LiveRoomFactory";

    /**
     * Read once during class initialization through getVersionCodeText and sent as the string "vc"
     * next to the integer "v" from getAppVersionCode, so its value is whatever DensityUtils
     * reports for AppManager's context at that moment.
     */
    public static final String APP_VERSION_CODE = getVersionCodeText();

    /**
     * Adds a compact "ui" object with the sender's fans-group data ("gi"), up to three medals
     * ("uml"), an avatar frame ("af") for selected types and noble data ("un") to a message that
     * is already filled. It reads "t" back from the message, so callers run it after the type is
     * set; with a null user or a null message it does nothing.
     */
    private static void fillExtraInfo(DataLogin user, JSONObject message) {
        if (message == null || user == null) {
            return;
        }
        // All parts are collected in uc and attached only at the end, so a JSONException part way
        // leaves the message without any "ui" rather than with a partial one.
        JSONObject uc = new JSONObject();
        try {
            JSONObject gi = new JSONObject();
            gi.put("sd", user.getStyleId());
            gi.put("ibg", user.isBuyFansGroup());
            gi.put("gn", user.getFansGroupName());
            gi.put("lv", user.getGuardLevel());
            long upgradeTime = user.getGuardianUpgradeTime();
            // The flag is 1 only for a recorded upgrade at most five minutes old: upgraded 200000
            // ms ago gives 200000 <= 300000 and "iuf" 1, 400000 ms ago gives 0, and a recorded
            // time of 0 or less always gives 0.
            boolean isUpgrade = upgradeTime > 0 && (System.currentTimeMillis() - upgradeTime) <= TIMEOUT_5_MIN_MS;
            gi.put("iuf", isUpgrade ? 1 : 0);
            uc.put("gi", gi);

            JSONArray uml = new JSONArray();
            List<DataUserMedal> userMedalResps = user.getUserMedalInfoResp();
            if (userMedalResps != null) {
                // Only the first three medals are sent. A null medal is skipped, but put(i, item)
                // writes by position, so a later medal keeps its index and org.json fills the
                // skipped slot with null; medals [m0, null, m2] give a three-element array with
                // null in the middle.
                for (int i = 0; i < Math.min(3, userMedalResps.size()); ++i) {
                    DataUserMedal userMedal = userMedalResps.get(i);
                    if (userMedal != null) {
                        JSONObject item = new JSONObject();
                        item.put("sp", userMedal.getSmallPicUrl());
                        item.put("spw", userMedal.getSmallPicWeight());
                        item.put("sph", userMedal.getSmallPicHeight());
                        uml.put(i, item);
                    }

                }
                // An empty medal list still produces "uml": []; only a null list leaves the key
                // out.
                uc.put("uml", uml);
            }

            // optInt gives 0 when "t" is missing, which matches none of the listed types, so no
            // frame is added in that case.
            int msgType = message.optInt("t");
            if (msgType == MSG_TYPE_200 || msgType == MSG_TYPE_220
                    || msgType == MSG_TYPE_10004 || msgType == MSG_TYPE_211
                    || msgType == MSG_TYPE_230 || msgType == MSG_TYPE_701
                    || msgType == MSG_TYPE_530 || msgType == MSG_TYPE_241
                    || msgType == MSG_TYPE_706) {
                // 要在IM消息中发送头像框,msgType 需要在此中添加
                String randomAvatarDecor = user.getRandomAvatarDecor();
                // The frame goes out as a one-element array holding {"url": ...}; a null or empty
                // decor string leaves "af" out entirely.
                if (!TextUtils.isEmpty(randomAvatarDecor)) {
                    JSONArray afl = new JSONArray();
                    JSONObject item = new JSONObject();
                    item.put("url", randomAvatarDecor);
                    afl.put(item);
                    uc.put("af", afl);
                }
            }

            // The noble response is dereferenced without a null check, so this branch relies on
            // getUserNobleResp being non-null whenever isNobleUser returns true.
            if (user.isNobleUser()) {
                // 贵族信息
                DataNoble noble = user.getUserNobleResp();
                JSONObject nobleObject = new JSONObject();
                nobleObject.put("i", noble.getNobleId());
                nobleObject.put("n", noble.getName());
                nobleObject.put("l", noble.getLevel());
                nobleObject.put("ic", noble.getIconUrl());
                nobleObject.put("w", noble.getIconWidth());
                nobleObject.put("h", noble.getIconHeight());
                nobleObject.put("el", noble.getEnterLottieId());
                nobleObject.put("tc", noble.getColor());
                uc.put("un", nobleObject);
            }

            // Written only after every earlier part succeeded, so "ui" is either complete or
            // absent.
            message.put("ui", uc);

        } catch (JSONException e) {
            // The failure is only printed; the caller still returns the message it built, just
            // without "ui".
            e.printStackTrace();
        }
    }

    /**
     * 构建聊天弹幕的json
     */
    public static String buildChatJson(final String chatContext, long roomId) {
        // Builds a type 200 chat message with the text under "c". Unlike most builders it puts
        // user.getId() under "u" instead of getUid(). "uc" is added only when there is an upgrade
        // time or a bought fans group, and fillExtraInfo then adds "ui". With no login the result
        // is "{}"; a JSONException, including one from re-parsing the serialized extras, gives
        // null.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_200);
                message.put("u", user.getId());
                message.put("c", chatContext);
                message.put("g", user.getGender());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("a", user.getAvatar());
                // The room id is sent as text, and the parser reads it back with optString("f").
                message.put("f", String.valueOf(roomId));
                // "v" is the numeric version from AppManager's app info and "vc" the cached text
                // from APP_VERSION_CODE; both go on nearly every message this class builds.
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);

                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    // "vt" is written only when a privilege response exists, so a reader using
                    // optInt("vt") gets 0 otherwise.
                    message.put("vt", privilegeResp.getMemberType());
                }

                // A recorded upgrade time alone creates the extras, even when the flag ends up 0:
                // upgraded ten minutes ago gives 600000 > 300000 and IMExtrasData(0).
                long upgradeTime = user.getReceiveLevelUpgradeTime();
                IMExtrasData userExtras = null;
                if (upgradeTime > 0) {
                    // 用户等级升级时间距离现在小于5分钟
                    // 则在IM消息中添加字段是否显示升级动画
                    boolean isUpgrade = (System.currentTimeMillis() - upgradeTime) <= TIMEOUT_5_MIN_MS;
                    userExtras = new IMExtrasData(isUpgrade ? 1 : 0);
                }

                // Fans-group data is sent twice, as flat fields on IMExtrasData and nested in
                // FansGroupInfo; the parser prefers the nested object and falls back to the flat
                // fields.
                if (user.isBuyFansGroup()) {
                    // 已购买粉丝群
                    if (userExtras == null) {
                        userExtras = new IMExtrasData();
                    }
                    userExtras.setBuyFansGroup(user.isBuyFansGroup());
                    userExtras.setFansGroupName(user.getFansGroupName());

                    // The nested copy also carries style, guard level and guardian upgrade time,
                    // the same values fillExtraInfo sends under "gi".
                    FansGroupInfo fansGroupInfo = new FansGroupInfo();
                    fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                    fansGroupInfo.setFansGroupName(user.getFansGroupName());
                    fansGroupInfo.setStyleId(user.getStyleId());
                    fansGroupInfo.setLevel(user.getGuardLevel());
                    fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                    userExtras.setFansGroupInfo(fansGroupInfo);
                }

                // The extras are serialized by JsonUtils and parsed back into a JSONObject so "uc"
                // nests as an object; a plain string would nest as quoted text, which
                // optJSONObject("uc") in the parser returns as null.
                if (userExtras != null) {
                    String extras = JsonUtils.toJson(userExtras);
                    message.put("uc", new JSONObject(extras));
                }

                // Runs after "t" is set, because fillExtraInfo decides on the avatar frame from
                // that value.
                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建带气泡的聊天弹幕的json
     */
    public static String buildChatJson(final String chatContext, long roomId, long bubbleId) {
        // Same message as the two-argument overload, except that "uc" is always present because a
        // Bubble carrying bubbleId is attached even when there is no upgrade time and no fans
        // group.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_200);
                message.put("u", user.getId());
                message.put("c", chatContext);
                message.put("g", user.getGender());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("a", user.getAvatar());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }


                long upgradeTime = user.getReceiveLevelUpgradeTime();
                IMExtrasData userExtras = null;
                if (upgradeTime > 0) {
                    // 用户等级升级时间距离现在小于5分钟
                    // 则在IM消息中添加字段是否显示升级动画
                    boolean isUpgrade = (System.currentTimeMillis() - upgradeTime) <= TIMEOUT_5_MIN_MS ? true : false;
                    userExtras = new IMExtrasData(isUpgrade ? 1 : 0);
                }

                if ( user.isBuyFansGroup()) {
                    // 已购买粉丝群
                    if (userExtras == null) {
                        userExtras = new IMExtrasData();
                    }
                    userExtras.setBuyFansGroup(user.isBuyFansGroup());
                    userExtras.setFansGroupName(user.getFansGroupName());

                    FansGroupInfo fansGroupInfo = new FansGroupInfo();
                    fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                    fansGroupInfo.setFansGroupName(user.getFansGroupName());
                    fansGroupInfo.setStyleId(user.getStyleId());
                    fansGroupInfo.setLevel(user.getGuardLevel());
                    fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                    userExtras.setFansGroupInfo(fansGroupInfo);
                }

                // Creates empty extras when neither the upgrade step nor the fans-group step did,
                // so the bubble always has a holder.
                if (userExtras == null) {
                    userExtras = new IMExtrasData();
                }

                Bubble bubble = new Bubble();
                bubble.setBubbleId(bubbleId);
                userExtras.setBubble(bubble);

                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Writes the user type under "vip"; it is declared to throw JSONException so it fits inside
     * each builder's try block.
     */
    private static void putVipType(JSONObject message, DataLogin user) throws JSONException {
        message.put("vip", user.getNewUserType());
    }

    /**
     * 构建进入房间的json
     */
    public static String buildEnterRoomJson(long roomId, DataEnterRoomInfo enterRoomInfo) {
        // Builds the type 101 entry message. "uc" is always sent with flat and nested fans-group
        // data plus the given enterRoomInfo, which the 101 branch of buildChatBean reads back; the
        // header carries no avatar or gender here.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_101);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
                // Built for every user, so a receiver sees the buy flag as false rather than
                // missing for users without a fans group.
                IMExtrasData userExtras = new IMExtrasData();

                userExtras.setBuyFansGroup(user.isBuyFansGroup());
                userExtras.setFansGroupName(user.getFansGroupName());

                FansGroupInfo fansGroupInfo = new FansGroupInfo();
                fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                fansGroupInfo.setFansGroupName(user.getFansGroupName());
                fansGroupInfo.setStyleId(user.getStyleId());
                fansGroupInfo.setLevel(user.getGuardLevel());
                fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                userExtras.setFansGroupInfo(fansGroupInfo);

                userExtras.setEnterRoomInfo(enterRoomInfo);


                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建进入房间的json
     */
    public static String buildEnterJson(long roomId) {
        // Type 102 message with only the shared header; it adds no "uc" and no "ui".
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_102);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * 构建直播结束的json
     */
    public static String buildRoomEndJson(DataLiveRoomInfo dataLiveRoomInfo) {
        // Type 105 message. "c" carries getActualTime, or 0 when no room info is given, and "f" is
        // left out in that case because the room id comes from the same object.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_105);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("c", dataLiveRoomInfo == null ? 0L : dataLiveRoomInfo.getActualTime());
                if (dataLiveRoomInfo != null) {
                    message.put("f", String.valueOf(dataLiveRoomInfo.getRoomId()));
                }
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * 加入房间
     */
    public static String buildJoinJson(long roomId) {
        // Type 103 message with the shared header only.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_103);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建在线人数的json
     */
    public static String buildCountJson(int count, long roomId) {
        // Type 210 message in which "n" holds the online count instead of a nickname, so a reader
        // has to interpret "n" by message type.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_210);
                message.put("u", user.getUid());
                message.put("n", count);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建首次点赞的json
     */
    public static String buildRequestMicJson(long roomId, long bubbleId) {
        // Builds a type 211 message, which buildChatBean shows with the notify_first_like text. It
        // adds avatar and gender, always sends "uc" with a Bubble for bubbleId, adds fans-group
        // fields only for a bought group, and finishes with fillExtraInfo.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_211);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                message.put("a", user.getAvatar());
                message.put("g", user.getGender());
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
                IMExtrasData userExtras = new IMExtrasData();

                if ( user.isBuyFansGroup()) {
                    // 已购买粉丝群
                    userExtras.setBuyFansGroup(user.isBuyFansGroup());
                    userExtras.setFansGroupName(user.getFansGroupName());


                    FansGroupInfo fansGroupInfo = new FansGroupInfo();
                    fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                    fansGroupInfo.setFansGroupName(user.getFansGroupName());
                    fansGroupInfo.setStyleId(user.getStyleId());
                    fansGroupInfo.setLevel(user.getGuardLevel());
                    fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                    userExtras.setFansGroupInfo(fansGroupInfo);
                }

                Bubble bubble = new Bubble();
                bubble.setBubbleId(bubbleId);
                userExtras.setBubble(bubble);

                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建上麦成功的消息json
     */
    public static String buildFollowJson(long roomId) {
        // Type 513 message with the shared header and "ui". Readers take the sender as the mic
        // user: getMicBean and getMicBeanList build a DataMicBean from "u" and "n", and
        // buildChatBean shows the request_mic_success text.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_513);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }

                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建上麦的json
     */
    public static String buildMicListJson(List<DataMicBean> list, DataUIContent dataUIContent, long roomId) {
        // Builds a type 534 message whose content holds the first entry's fields flat and every
        // entry under "ml". The list must be non-null and non-empty: list.get(0) on an empty list
        // throws IndexOutOfBoundsException, which is not a JSONException and so leaves this
        // method. fillExtraInfo is not called, so there is no "ui".
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_534);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());

                JSONObject content = new JSONObject();

                // The flat copy lets getMicBean read "c" directly as one DataMicBean, while
                // getMicBeanList reads the "ml" array.
                DataMicBean mMicBean = list.get(0);
                content.put("id", mMicBean.getId());
                content.put("nickname", mMicBean.getNickname());
                content.put("micReason", mMicBean.getMicReason());
                content.put("micPrice", mMicBean.getMicPrice());

                // Each entry carries only id, nickname, micReason and micPrice; getMicBeanList
                // also reads "role", which is absent here and therefore becomes 0.
                JSONArray mlArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    mMicBean = list.get(i);
                    JSONObject object = new JSONObject();
                    object.put("id", mMicBean.getId());
                    object.put("nickname", mMicBean.getNickname());
                    object.put("micReason", mMicBean.getMicReason());
                    object.put("micPrice", mMicBean.getMicPrice());
                    mlArray.put(object);
                }
                content.put("ml", mlArray);

                message.put("c", content);

                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));

                // "uc" is optional; a null dataUIContent simply omits it.
                if (dataUIContent != null) {
                    String extras = JsonUtils.toJson(dataUIContent);
                    message.put("uc", new JSONObject(extras));
                }

                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建上麦推流的json
     */
    public static String buildMicJson(List<DataMicBean> list, DataMicBean micBeen, long roomId) {
        // Type 535 message. The flat fields in "c" come from micBeen, the entry this message is
        // about, and "ml" from the full list; a null micBeen or list throws NullPointerException,
        // which is not caught here.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_535);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());

                JSONObject content = new JSONObject();

                DataMicBean mMicBean = micBeen;
                content.put("id", mMicBean.getId());
                content.put("nickname", mMicBean.getNickname());
                content.put("micReason", mMicBean.getMicReason());
                content.put("micPrice", mMicBean.getMicPrice());

                JSONArray mlArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    mMicBean = list.get(i);
                    JSONObject object = new JSONObject();
                    object.put("id", mMicBean.getId());
                    object.put("nickname", mMicBean.getNickname());
                    object.put("micReason", mMicBean.getMicReason());
                    object.put("micPrice", mMicBean.getMicPrice());
                    mlArray.put(object);
                }
                content.put("ml", mlArray);

                message.put("c", content);

                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * 构建连麦自动切换人后的json（麦位变化消息）
     */
    public static String buildAutoHangupMicJson(List<DataMicBean> list, DataMicBean micBeen,
                                                boolean isAutoHangup, long roomId) {
        // Builds the type 536 message: the same layout as buildMicJson plus "is_auto_hangup"
        // inside "c". Readers handle 534, 535 and 536 through the same getMicBean and
        // getMicBeanList branches.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_536);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());

                JSONObject content = new JSONObject();

                DataMicBean mMicBean = micBeen;
                content.put("id", mMicBean.getId());
                content.put("nickname", mMicBean.getNickname());
                content.put("micReason", mMicBean.getMicReason());
                content.put("micPrice", mMicBean.getMicPrice());
                content.put("is_auto_hangup", isAutoHangup);

                JSONArray mlArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    mMicBean = list.get(i);
                    JSONObject object = new JSONObject();
                    object.put("id", mMicBean.getId());
                    object.put("nickname", mMicBean.getNickname());
                    object.put("micReason", mMicBean.getMicReason());
                    object.put("micPrice", mMicBean.getMicPrice());
                    mlArray.put(object);
                }
                content.put("ml", mlArray);

                message.put("c", content);

                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 531 message with the shared header only; getMicBean and getMicBeanList turn its "u" and
     * "n" into a DataMicBean.
     */
    public static String buildCloseMicJson(long roomId) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_531);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建开关摄像头的json
     */
    public static String buildStatusJson(boolean isOpen, long roomId) {
        // Also type 531, with the isOpen boolean under "c" as the only addition to the header.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_531);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("c", isOpen);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 537 message with the shared header only; buildChatBean has no 537 branch and returns
     * null for it.
     */
    public static String buildCloseRoomJson(long roomId) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_537);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * 更新用户信息
     */
    public static String buildAnchorInfoJson(DataLogin dataLogin, long roomId) {
        // Type 530 message. The header describes the current login, while "c" holds the whole
        // dataLogin argument serialized by JsonUtils and nested as an object; the 530 branch of
        // buildChatBean keeps that object as text through optString.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_530);
                message.put("u", user.getUid());
                message.put("a", user.getAvatar());
                message.put("n", user.getNickname());
                // A dataLogin whose serialized form is not a JSON object makes the JSONObject
                // constructor throw JSONException, and the method then returns null.
                JSONObject content = new JSONObject(JsonUtils.toJson(dataLogin));
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                message.put("g", user.getGender());
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 更新大礼物个数
     */
    public static String buildGiftCountJson(int categoryId, int count, int giftCount, long roomId) {
        // Also type 530, here with the gift count under "c", the category under "k" and the count
        // under "p", plus avatar, gender and "ui".
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_530);
                message.put("u", user.getUid());
                message.put("a", user.getAvatar());
                message.put("n", user.getNickname());
                message.put("c", giftCount);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("k", categoryId);
                message.put("p", count);
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                message.put("g", user.getGender());
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * 关注主播弹窗消息
     */
    public static String buildFollowHostJson(long roomId, long bubbleId) {
        // Type 230 follow message. "uc" is always sent with a Bubble for bubbleId and with
        // fans-group data only for a bought group, and "ui" is added last.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_230);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                message.put("g", user.getGender());
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }

                IMExtrasData userExtras = null;
                if ( user.isBuyFansGroup()) {
                    // 已购买粉丝群
                    userExtras = new IMExtrasData();
                    userExtras.setBuyFansGroup(user.isBuyFansGroup());
                    userExtras.setFansGroupName(user.getFansGroupName());

                    FansGroupInfo fansGroupInfo = new FansGroupInfo();
                    fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                    fansGroupInfo.setFansGroupName(user.getFansGroupName());
                    fansGroupInfo.setStyleId(user.getStyleId());
                    fansGroupInfo.setLevel(user.getGuardLevel());
                    fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                    userExtras.setFansGroupInfo(fansGroupInfo);
                }

                if (userExtras == null) {
                    userExtras = new IMExtrasData();
                }

                Bubble bubble = new Bubble();
                bubble.setBubbleId(bubbleId);
                userExtras.setBubble(bubble);

                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds a gift message: type 220, or 10004 when hasHeadset is true. "c" describes the gift
     * from item plus the caller's receiver avatar and needBomb flag; the header, an always-present
     * "uc" with fans-group data and Bubble, and "ui" follow. item must be non-null; getGoods and
     * the gift branch of buildChatBean read this layout back.
     */
    public static String buildGiftSendJson(DataGoods item, int doubleCount, int doubleHitCount,
                                           boolean isDoubleHit, boolean hasHeadset, long roomId,
                                           String receiverHeadImageUrl, boolean needBomb, long bubbleId) {
        try {
            JSONObject message = new JSONObject();
            // The type is settled before the login check so it is ready when the header is
            // written.
            int type = MSG_TYPE_220;
            if (hasHeadset) {
                type = MSG_TYPE_10004;
            }
            final DataLogin user = getCurrentLogin();
            if (user != null) {
                message.put("t", type);
                message.put("u", user.getUid());
                message.put("a", user.getAvatar());
                message.put("n", user.getNickname());
                message.put("g", user.getGender());

                JSONObject content = new JSONObject();
                content.put("name", item.getName());
                content.put("pic", item.getPic());
                content.put("dynamicPic", item.getDynamicPic());
                content.put("id", item.getId());
                content.put("lottieId", item.getLottieId());
                content.put("intimacy", item.getIntimacy());
                content.put("needBomb", needBomb);
                content.put("isCombinationGoods", item.getIsCombinationGoods());
                // Progress is sent only for combination goods that carry a progress object, and
                // only its currentProgress is copied.
                if (item.isCombinationGoods() && item.getGiftProgressResp() != null) {
                    DataCombinGiftProgress giftProgressBean = item.getGiftProgressResp();
                    JSONObject giftProgress = new JSONObject();
                    giftProgress.put("currentProgress", giftProgressBean.getCurrentProgress());
                    content.put("giftProgressResp", giftProgress);
                }
                // In custom-combo mode the combo numbers come from the combo info list with every
                // entry equal to 1 dropped, so infos numbered 1, 10 and 66 give [10, 66].
                // Otherwise, or when that list is null, the plain combo list is copied unchanged
                // if present; with neither list "comboList" is left out.
                if (LiveRoomModel.getInstance().isCustomCombo() && item.getComboInfoList() != null) {
                    JSONArray comboList = new JSONArray();
                    for (DataComboInfo comboInfo : item.getComboInfoList()) {
                        if (comboInfo.getNumber() != 1) {
                            comboList.put(comboInfo.getNumber());
                        }
                    }
                    content.put("comboList", comboList);
                } else if (item.getComboList() != null) {
                    JSONArray comboList = new JSONArray();
                    for (Integer combo : item.getComboList()) {
                        comboList.put(combo);
                    }
                    content.put("comboList", comboList);
                }

                // Outside custom-combo mode, and for non-big gifts inside it, doubleHitCount above
                // 1 wins: price 10 with doubleHitCount 5 gives doubleCount 5 and price 50, while
                // doubleHitCount 1 gives doubleCount from the argument and price 10. For a big
                // gift in custom-combo mode doubleCount always comes from the argument and price
                // is the unit price times doubleHitCount, so doubleHitCount 0 sends price 0.
                if (LiveRoomModel.getInstance().isCustomCombo()) {
                    if (!GiftGoodsUtil.isBigGoods(item)) {
                        if (doubleHitCount > 1) {
                            content.put("doubleCount", doubleHitCount);
                            content.put("price", item.getPrice() * doubleHitCount);
                        } else {
                            content.put("doubleCount", doubleCount);
                            content.put("price", item.getPrice());
                        }
                    } else {
                        content.put("doubleCount", doubleCount);
                        content.put("price", item.getPrice() * doubleHitCount);
                    }
                } else {
                    if (doubleHitCount > 1) {
                        content.put("doubleCount", doubleHitCount);
                        content.put("price", item.getPrice() * doubleHitCount);
                    } else {
                        content.put("doubleCount", doubleCount);
                        content.put("price", item.getPrice());
                    }
                }
                content.put("isDoubleHit", isDoubleHit);
                content.put("lun", item.getLun());

                // Fixed at 1; getGoods copies it back through getSendVersion.
                content.put("sendVersion", 1);

                // Receiver id and name come from item; when the name is empty the receiving gift
                // branch substitutes the sub_title_anchor resource text.
                content.put("giftReceiverID", item.getGiftReceiverID());
                content.put("giftReceiverName", item.getGiftReceiverName());
                content.put("sizeType", item.getSizeType());
                content.put("receiverHeadImageUrl", receiverHeadImageUrl);
                // The order number goes out under the short key "no".
                content.put("no", item.getOrderNo());

                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }

                // Unlike the chat builders, "uc" here is always filled with fans-group data,
                // whether the group was bought or not.
                IMExtrasData userExtras = new IMExtrasData();

                userExtras.setBuyFansGroup(user.isBuyFansGroup());
                userExtras.setFansGroupName(user.getFansGroupName());


                FansGroupInfo fansGroupInfo = new FansGroupInfo();
                fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                fansGroupInfo.setFansGroupName(user.getFansGroupName());
                fansGroupInfo.setStyleId(user.getStyleId());
                fansGroupInfo.setLevel(user.getGuardLevel());
                fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                userExtras.setFansGroupInfo(fansGroupInfo);

                Bubble bubble = new Bubble();
                bubble.setBubbleId(bubbleId);
                userExtras.setBubble(bubble);

                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }


    /**
     * Type 701 message with avatar, gender and a Bubble for bubbleId in an always-present "uc";
     * fans-group fields are added only for a bought group, and fillExtraInfo adds "ui".
     */
    public static String buildFansMessageJson(long roomId, long bubbleId) {
        JSONObject message;
        try {
            message = new JSONObject();

            final DataLogin user = getCurrentLogin();
            if (null != user) {
                message.put("t", MSG_TYPE_701);
                message.put("u", user.getUid());
                message.put("a", user.getAvatar());
                message.put("n", user.getNickname());
                //等级
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                message.put("g", user.getGender());
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
                IMExtrasData userExtras = null;
                if ( user.isBuyFansGroup()) {
                    // 已购买粉丝群
                    userExtras = new IMExtrasData();
                    userExtras.setBuyFansGroup(user.isBuyFansGroup());
                    userExtras.setFansGroupName(user.getFansGroupName());

                    FansGroupInfo fansGroupInfo = new FansGroupInfo();
                    fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                    fansGroupInfo.setFansGroupName(user.getFansGroupName());
                    fansGroupInfo.setStyleId(user.getStyleId());
                    fansGroupInfo.setLevel(user.getGuardLevel());
                    fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                    userExtras.setFansGroupInfo(fansGroupInfo);
                }

                Bubble bubble = new Bubble();
                bubble.setBubbleId(bubbleId);
                if (userExtras == null) {
                    userExtras = new IMExtrasData();
                }
                userExtras.setBubble(bubble);

                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

                fillExtraInfo(user, message);

            }

            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建发图片的json
     */
    public static String buildImageJson(String imageUrl, long roomId, DataUIContent dataUIContent) {
        // Type 300 message with the image URL in "c". It writes no nickname, "v" is written only
        // together with "uc" when dataUIContent is given while "vc" is always present, and no "ui"
        // is added.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_300);
                message.put("u", user.getUid());
                JSONObject content = new JSONObject();
                content.put("imageUrl", imageUrl);
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));

                if (dataUIContent != null) {
                    String extras = JsonUtils.toJson(dataUIContent);
                    message.put("uc", new JSONObject(extras));
                    message.put("v", getAppVersionCode());
                }

                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 303 message with the shared header minus the nickname.
     */
    public static String buildRoomStatusJson(long roomId) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_303);
                message.put("u", user.getUid());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 302 message with the image URL in "c" and "uc" always carrying fans-group data; it adds
     * no Bubble and does not call fillExtraInfo, so there is no "ui".
     */
    public static String buildImageNoticeJson(String imageUrl, long roomId) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_302);
                message.put("u", user.getUid());
                JSONObject content = new JSONObject();
                content.put("imageUrl", imageUrl);
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
                IMExtrasData userExtras = new IMExtrasData();

                userExtras.setBuyFansGroup(user.isBuyFansGroup());
                userExtras.setFansGroupName(user.getFansGroupName());


                FansGroupInfo fansGroupInfo = new FansGroupInfo();
                fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                fansGroupInfo.setFansGroupName(user.getFansGroupName());
                fansGroupInfo.setStyleId(user.getStyleId());
                fansGroupInfo.setLevel(user.getGuardLevel());
                fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                userExtras.setFansGroupInfo(fansGroupInfo);

                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建录播的json
     */
    public static String buildVideoJson(long roomId, DataRoomPicAndVideo data) {
        // Type 700 message whose "c" is the serialized DataRoomPicAndVideo nested as an object.
        // Any exception, not only a JSONException, is caught and gives null.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_700);
                message.put("u", user.getUid());
                message.put("l", user.getLevel());
                message.put("n", user.getNickname());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                String extras = JsonUtils.toJson(data);
                message.put("c", new JSONObject(extras));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构建停止录播的json
     */
    public static String buildVideoStopJson(long roomId, DataRoomPicAndVideo data) {
        // Type 705 message with the same layout as buildVideoJson and the same catch-all handler.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_705);
                message.put("u", user.getUid());
                message.put("l", user.getLevel());
                message.put("n", user.getNickname());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                String extras = JsonUtils.toJson(data);
                message.put("c", new JSONObject(extras));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构建文本消息的json
     */
    public static String buildTextMsgJson(long roomId, String str, long bubbleId) {
        // Type 706 text message with str under "c", avatar and gender, an always-present "uc" with
        // fans-group data and a Bubble for bubbleId, and "ui"; any exception gives null.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_706);
                message.put("u", user.getUid());
                message.put("l", user.getLevel());
                message.put("n", user.getNickname());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("c", str);
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                message.put("g", user.getGender());
                message.put("a", user.getAvatar());
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
                IMExtrasData userExtras = new IMExtrasData();

                userExtras.setBuyFansGroup(user.isBuyFansGroup());
                userExtras.setFansGroupName(user.getFansGroupName());


                FansGroupInfo fansGroupInfo = new FansGroupInfo();
                fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                fansGroupInfo.setFansGroupName(user.getFansGroupName());
                fansGroupInfo.setStyleId(user.getStyleId());
                fansGroupInfo.setLevel(user.getGuardLevel());
                fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                userExtras.setFansGroupInfo(fansGroupInfo);

                Bubble bubble = new Bubble();
                bubble.setBubbleId(bubbleId);
                userExtras.setBubble(bubble);

                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 构建文字弹幕的json
     */
    public static String buildContentJson(long roomId, DataUIContent dataUIContent) {
        // Type 301 message that carries no "c"; its payload is the optional "uc". As in
        // buildImageJson, "v" is written only when dataUIContent is given.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_301);
                message.put("u", user.getUid());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                if (dataUIContent != null) {
                    String extras = JsonUtils.toJson(dataUIContent);
                    message.put("uc", new JSONObject(extras));
                    message.put("v", getAppVersionCode());
                }
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }


    }


    /**
     * 构建回答问题完毕的IM消息
     */
    public static String buildQuestionJson(DataQuestionBean data, long roomId, DataUIContent dataUIContent) {
        // Type 240 message. It sets the answer nickname on the caller's data object to the current
        // user's nickname before serializing it into "c", so the caller sees that change
        // afterwards. A null data throws NullPointerException, which is not caught.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_240);
                message.put("u", user.getUid());
                data.setAnswerNickname(user.getNickname());
                JSONObject content = new JSONObject(JsonUtils.toJson(data));
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                if (dataUIContent != null) {
                    String extras = JsonUtils.toJson(dataUIContent);
                    message.put("uc", new JSONObject(extras));
                    message.put("v", getAppVersionCode());
                }
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建有人连麦的IM消息
     */
    public static String buildMicQuestionJson(DataMicAndQuestionBean data, long roomId) {
        // Type 532 message built from data, which is changed in place the same way as in
        // buildQuestionJson; the header has no level, manager flag or nickname.
        try {
            JSONObject message = new JSONObject();
            final DataLogin user = getCurrentLogin();
            if (user != null) {
                message.put("t", MSG_TYPE_532);
                message.put("u", user.getUid());
                data.setAnswerNickname(user.getNickname());
                JSONObject content = new JSONObject(JsonUtils.toJson(data));
                message.put("c", content);
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建有人连麦的IM消息
     */
    public static String buildQuestionWithMicJson(DataQuestionBean data, List<DataMicBean> list, long roomId, DataUIContent dataUIContent) {
        // Also type 532. The question fields are copied into a new DataMicAndQuestionBean with
        // list as "ml", so unlike buildMicQuestionJson the caller's object is not changed; the
        // copied answer nickname is replaced by the current user's when a login exists. data must
        // be non-null, since the copy runs before the login check and only JSONException is
        // caught.
        try {
            DataMicAndQuestionBean dataMicAndQuestionBean = new DataMicAndQuestionBean();
            dataMicAndQuestionBean.setQuestionNickname(data.getQuestionNickname());
            dataMicAndQuestionBean.setContent(data.getContent());
            dataMicAndQuestionBean.setAnswerHeadUrl(data.getAnswerHeadUrl());
            dataMicAndQuestionBean.setQuestionHeadUrl(data.getQuestionHeadUrl());
            dataMicAndQuestionBean.setAnswerNickname(data.getAnswerNickname());
            dataMicAndQuestionBean.setAvatarFrame(data.getAvatarFrame());
            // The list is assigned to the field directly, so it is serialized as it stands when
            // JsonUtils runs below.
            dataMicAndQuestionBean.ml = list;

            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_532);
                message.put("u", user.getUid());
                dataMicAndQuestionBean.setAnswerNickname(user.getNickname());
                JSONObject content = new JSONObject(JsonUtils.toJson(dataMicAndQuestionBean));
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                if (dataUIContent != null) {
                    String extras = JsonUtils.toJson(dataUIContent);
                    message.put("uc", new JSONObject(extras));
                    message.put("v", getAppVersionCode());
                }
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 定价完毕，通知所有人的IM消息
     */
    public static String buildPriceJson(final int price, int goldPrice, long roomId, long bubbleId) {
        // Type 241 message with price and goldPrice in "c". "t" is written before the login check,
        // so without a login the result is {"t":241} instead of "{}". The 241 branch of
        // buildChatBean derives a gold price from price when goldPrice is not positive.
        try {
            JSONObject message = new JSONObject();

            message.put("t", MSG_TYPE_241);
            final DataLogin user = getCurrentLogin();
            if (user != null) {
                message.put("u", user.getUid());
                message.put("n", user.getNickname());

                JSONObject content = new JSONObject();
                content.put("price", price);
                content.put("goldPrice", goldPrice);
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                message.put("g", user.getGender());
                message.put("a", user.getAvatar());
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }

                IMExtrasData userExtras = new IMExtrasData();

                userExtras.setBuyFansGroup(user.isBuyFansGroup());
                userExtras.setFansGroupName(user.getFansGroupName());


                FansGroupInfo fansGroupInfo = new FansGroupInfo();
                fansGroupInfo.setBuyFansGroup(user.isBuyFansGroup());
                fansGroupInfo.setFansGroupName(user.getFansGroupName());
                fansGroupInfo.setStyleId(user.getStyleId());
                fansGroupInfo.setLevel(user.getGuardLevel());
                fansGroupInfo.setGuardianUpgradeTime(user.getGuardianUpgradeTime());
                userExtras.setFansGroupInfo(fansGroupInfo);

                Bubble bubble = new Bubble();
                bubble.setBubbleId(bubbleId);
                userExtras.setBubble(bubble);

                String extras = JsonUtils.toJson(userExtras);
                message.put("uc", new JSONObject(extras));

                fillExtraInfo(user, message);
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构建直播间邀请IM消息
     */
    public static String buildRoomInviteJson(long roomId) {
        // Type 600 message carrying the room id twice: as a number inside "c" and as text under
        // "f". Any exception gives null.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_600);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                JSONObject content = new JSONObject();
                content.put("roomId", roomId);
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构建直播间邀请成功IM消息
     */
    public static String buildRoomJoinInviteJson(long roomId) {
        // Type 599 message with the same layout as buildRoomInviteJson.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_599);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                JSONObject content = new JSONObject();
                content.put("roomId", roomId);
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构建直播间邀请失败IM消息
     */
    public static String buildRoomCloseInviteJson(long roomId) {
        // Type 598 message with the same layout as buildRoomInviteJson.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_598);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                JSONObject content = new JSONObject();
                content.put("roomId", roomId);
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 构建直播间提示IM消息
     */
    public static String buildRoomPromptJson(long roomId) {
        // Type 800 message with the same layout as buildRoomInviteJson.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_800);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                JSONObject content = new JSONObject();
                content.put("roomId", roomId);
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 构建欢迎消息的json
     */
    public static String buildWelcomeJson(long roomId) {
        // Type 511 message with the shared header only.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_511);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 512 message with the shared header only.
     */
    public static String buildNoticeJson(long roomId) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_512);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * send video msg
     */
    public static String buildVideoShareJson(long roomId, DataRoomPicAndVideo shareVideoInfo) {
        // Type 702 message. "m" is always 0 here regardless of the user's manager flag, and "c"
        // carries the media id, media type, room id, cover and the file name under "videoUrl". A
        // null shareVideoInfo ends in the catch-all handler and gives null.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_702);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", 0);
                message.put("f", String.valueOf(roomId));
                JSONObject content = new JSONObject();
                content.put("id", shareVideoInfo.getId());
                content.put("mediaType", shareVideoInfo.getMediaType());
                content.put("roomId", roomId);
                content.put("videoUrl", shareVideoInfo.getFileName());
                content.put("coverPic", shareVideoInfo.getCoverPic());
                message.put("c", content);
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 703 message with an empty string under "c" and "m" fixed at 0.
     */
    public static String buildTipJson(long roomId) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_703);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", 0);
                message.put("f", String.valueOf(roomId));
                message.put("c", "");
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 构建转换直播间消息的json
     *
     * @param messageBody json
     * @return LiveBeanBuilder
     */
    public static LiveBeanBuilder parseLiveMessage(String messageBody) {
        // Parses raw message text into a LiveBeanBuilder. Text that is not a JSON object, or lacks
        // a numeric "t", throws JSONException in the JSONObject or LiveBeanBuilder constructor;
        // the body is then logged and null returned, so callers must check for null.
        try {
            return new LiveBeanBuilder(new JSONObject(messageBody));
        } catch (JSONException e) {
            AppLog.logLiveCommon(LOG_TAG, "JSONException json:");
            AppLog.logLiveCommon(LOG_TAG, messageBody);
            return null;
        }
    }

    /**
     * Type 704 message with {"status": status} under "c" and "m" fixed at 0.
     */
    public static String buildVideoStatusJson(int status, long roomId) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_704);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", 0);
                message.put("f", String.valueOf(roomId));
                JSONObject content = new JSONObject();
                content.put("status", status);
                message.put("c", content);
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 主播离开（261）或回到（262）房间的消息
     */
    public static String buildHostLeaveJson(boolean isReturn, long roomId) {
        // Chooses 262 when isReturn is true and 261 otherwise; both carry the shared header only,
        // with "m" fixed at 0.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", isReturn ? MSG_TYPE_262 : MSG_TYPE_261);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", 0);
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 邀请pk的消息
     */
    public static String buildPkInviteJson(long roomId, long pkId, String pkSetting) {
        // Type 540 invitation. "n" holds the localized pk_invitation text instead of a nickname,
        // "f" is the room id as a number rather than text, and "c" is the content's JSON text, so
        // it nests as a string; the 540 branch of buildChatBean keeps that text as content. The
        // key "sponorUid" is sent as spelled.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                // The text is fetched through AppManager's context on every call, so it follows
                // the current locale resources.
                message.put("n", AppManager.getInstance().getContext().getResources().getString(R.string.pk_invitation));
                message.put("u", user.getUid());
                message.put("t", MSG_TYPE_540);
                message.put("f", roomId);
                JSONObject content = new JSONObject();
                content.put("roomId", roomId);
                content.put("pkSetting", pkSetting);
                content.put("pkId", pkId);
                content.put("sponorUid", user.getUid());
                message.put("c", content.toString());
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 邀请连麦的消息
     */
    public static String buildVoiceConnectInviteJson(long roomId, long pkId, String pkSetting) {
        // Type 541 voice-connect invitation with the same layout as buildPkInviteJson, using the
        // voice_connect_invitation text for "n".
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("n", AppManager.getInstance().getContext().getResources().getString(R.string.voice_connect_invitation));
                message.put("u", user.getUid());
                message.put("t", MSG_TYPE_541);
                message.put("f", roomId);
                JSONObject content = new JSONObject();
                content.put("roomId", roomId);
                content.put("pkSetting", pkSetting);
                content.put("pkId", pkId);
                content.put("sponorUid", user.getUid());
                message.put("c", content.toString());
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建麦位状态列表的json
     */
    public static String buildWriteMicJson(long roomId, List<DataMicBean> list, DataUIContent dataUIContent) {
        // Type 250 message whose "c" holds "micList" with each entry's id and micStatus, which
        // getWriteMicList reads back. A null list ends in the catch-all handler and gives null.
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_250);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                JSONObject content = new JSONObject();
                JSONArray micArray = new JSONArray();
                // Entries keep the order of the list.
                for (DataMicBean micBean : list) {
                    JSONObject object = new JSONObject();
                    object.put("id", micBean.getId());
                    object.put("micStatus", micBean.getMicStatus());
                    micArray.put(object);
                }
                content.put("micList", micArray);
                message.put("c", content);
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                if (dataUIContent != null) {
                    String extras = JsonUtils.toJson(dataUIContent);
                    message.put("uc", new JSONObject(extras));
                }
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 251 message with the shared header only.
     */
    public static String buildWriteMicEndJson(long roomId) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_251);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 900 music-encounter message. All music builders share this layout, differ only in "t",
     * omit "vip", and put the result of buildMusicContent under "c"; when that returns null,
     * org.json's put removes the key, so "c" is missing. This one and buildMusicJson901 also log
     * the full message.
     */
    public static String buildMusicJson900(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_900);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            // Logs the whole message at error level on every build.
            Log.e("getCreateMusic", message.toString());
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 902 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson902(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_902);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 903 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson903(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_903);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 913 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson913(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_913);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 914 music message, same layout as buildMusicJson900; createMusicEncounterMessage also
     * sends every unmatched state through here.
     */
    public static String buildMusicJson914(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_914);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 904 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson904(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_904);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 905 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson905(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_905);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 912 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson912(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_912);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 906 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson906(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_906);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 908 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson908(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_908);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 907 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson907(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_907);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 911 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson911(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_911);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 909 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson909(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_909);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 910 music message, same layout as buildMusicJson900.
     */
    public static String buildMusicJson910(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_910);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 901 music message, same layout as buildMusicJson900, and like it logs the full message.
     */
    public static String buildMusicJson901(long roomId, DataMusicEncounter encounter) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_901);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                message.put("c", buildMusicContent(encounter));
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            Log.e("getCreateMusic", message.toString());
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Serializes a music-encounter state for "c". "timeStamp" is the send time, not a value from
     * encounter. Nicknames are URL-encoded as UTF-8 and getMusicEncounter decodes them. Players,
     * song and gradeResult are each omitted when null; any exception, such as a null nickname or a
     * song with null lyrics, is printed and yields null.
     */
    private static JSONObject buildMusicContent(DataMusicEncounter encounter) {
        try {
            JSONObject content = new JSONObject();
            content.put("gameId", encounter.gameId);
            content.put("progress", encounter.progress);
            content.put("currentSingerUID", encounter.currentSingerUID);
            content.put("countDownTimes", encounter.countDownTimes);
            content.put("timeStamp", System.currentTimeMillis());
            if (encounter.players != null) {
                JSONArray playerArray = new JSONArray();
                for (DataMusicEncounter.Player player : encounter.players) {
                    JSONObject item = new JSONObject();
                    item.put("uid", player.uid);
                    // URLEncoder uses form encoding, so "Ann Lee" is sent as "Ann+Lee" and a "&"
                    // becomes "%26"; URLDecoder in getMusicEncounter restores both.
                    item.put("nickName", URLEncoder.encode(player.nickName, "UTF-8"));
                    item.put("isOut", player.isOut);
                    item.put("score", player.score);
                    item.put("grabTimes", player.grabTimes);
                    item.put("successTimes", player.successTimes);
                    item.put("joinTime", player.joinTime);
                    playerArray.put(item);
                }
                content.put("players", playerArray);
            }
            if (encounter.song != null) {
                JSONObject song = new JSONObject();
                JSONArray lyrics = new JSONArray();
                // Lyrics keep their order in the array.
                for (String lyric : encounter.song.lyrics) {
                    lyrics.put(lyric);
                }
                song.put("title", encounter.song.title);
                song.put("lyrics", lyrics);
                song.put("singer", encounter.song.singer);
                content.put("song", song);
            }
            if (encounter.gradeResult != null) {
                JSONObject gradeResult = new JSONObject();
                gradeResult.put("uid", encounter.gradeResult.uid);
                gradeResult.put("grade", encounter.gradeResult.grade);
                content.put("gradeResult", gradeResult);
            }
            // Logs the content at error level on every build.
            Log.e("megamesend", content.toString());
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends 583 when isOn is true and 582 otherwise; "uc" and "v" are written only with a
     * dataUIContent, and there is no nickname or "ui". In buildChatBean the 582 branch keeps "c"
     * as content while the 583 branch does not read it.
     */
    public static String buildSwitchJson(long roomId, DataUIContent dataUIContent, boolean isOn) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", isOn ? MSG_TYPE_583 : MSG_TYPE_582);
                message.put("u", user.getUid());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                if (dataUIContent != null) {
                    String extras = JsonUtils.toJson(dataUIContent);
                    message.put("uc", new JSONObject(extras));
                    message.put("v", getAppVersionCode());
                }
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 584 message with the same layout as buildSwitchJson.
     */
    public static String buildSwitchEndJson(long roomId, DataUIContent dataUIContent) {
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_584);
                message.put("u", user.getUid());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                if (dataUIContent != null) {
                    String extras = JsonUtils.toJson(dataUIContent);
                    message.put("uc", new JSONObject(extras));
                    message.put("v", getAppVersionCode());
                }
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
                DataPrivilegeResp privilegeResp = user.getPrivilegeResp();
                if (privilegeResp != null) {
                    message.put("vt", privilegeResp.getMemberType());
                }
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 构建系统提示消息的json（在公屏以系统消息显示）
     */
    public static String buildSystemTipMessage(String tip, long roomId, long timestamp) {
        // Type 603 tip with tip under "c" and the caller's timestamp under "ts". It writes no "vt"
        // and no "s".
        try {
            final DataLogin user = getCurrentLogin();
            JSONObject message = new JSONObject();
            if (user != null) {
                message.put("t", MSG_TYPE_603);
                message.put("u", user.getUid());
                message.put("n", user.getNickname());
                message.put("l", user.getLevel());
                message.put("m", user.getIsManager());
                message.put("f", String.valueOf(roomId));
                message.put("c", tip);
                message.put("ts", timestamp);
                message.put("v", getAppVersionCode());
                message.put("vc", APP_VERSION_CODE);
                putVipType(message, user);
            }
            return message.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 按音乐相遇当前状态构建对应类型（900 - 914）的消息
     */
    public static String createMusicEncounterMessage(long roomId, DataMusicEncounter encounter) {
        // Picks the music builder whose type equals encounter.state. Any state outside 900 to 913,
        // including 914 itself, goes to buildMusicJson914, so an unknown state is sent as 914; a
        // null encounter throws NullPointerException.
        switch (encounter.state) {
            case MSG_TYPE_900:
                return buildMusicJson900(roomId, encounter);
            case MSG_TYPE_901:
                return buildMusicJson901(roomId, encounter);
            case MSG_TYPE_902:
                return buildMusicJson902(roomId, encounter);
            case MSG_TYPE_903:
                return buildMusicJson903(roomId, encounter);
            case MSG_TYPE_904:
                return buildMusicJson904(roomId, encounter);
            case MSG_TYPE_905:
                return buildMusicJson905(roomId, encounter);
            case MSG_TYPE_906:
                return buildMusicJson906(roomId, encounter);
            case MSG_TYPE_907:
                return buildMusicJson907(roomId, encounter);
            case MSG_TYPE_908:
                return buildMusicJson908(roomId, encounter);
            case MSG_TYPE_909:
                return buildMusicJson909(roomId, encounter);
            case MSG_TYPE_910:
                return buildMusicJson910(roomId, encounter);
            case MSG_TYPE_911:
                return buildMusicJson911(roomId, encounter);
            case MSG_TYPE_912:
                return buildMusicJson912(roomId, encounter);
            case MSG_TYPE_913:
                return buildMusicJson913(roomId, encounter);
            default:
                return buildMusicJson914(roomId, encounter);
        }
    }

    /**
     * Every builder reads the login here on each call; a null result makes the builder skip all
     * user-dependent fields.
     */
    private static DataLogin getCurrentLogin() {
        return ServiceLocator.getInstance().getAccountManager().getCurrentLogin();
    }

    /**
     * Integer version for "v", read from AppManager on every call.
     */
    private static int getAppVersionCode() {
        return AppManager.getInstance().getAppInfo().getVersionCode();
    }

    /**
     * 获取应用版本号
     */
    private static String getVersionCodeText() {
        // String version for APP_VERSION_CODE, computed once when the class initializes.
        return String.valueOf(DensityUtils.getVersionCode(AppManager.getInstance().getContext()));
    }


    /**
     * Wraps one received message. The type is read once in the constructor; the conversion methods
     * only read the stored JSON, never write to it, so they can be called in any order and more
     * than once.
     */
    public static class LiveBeanBuilder {
        /**
         * The parsed message that every conversion method reads from.
         */
        private JSONObject message;
        /**
         * Cached value of "t"; every switch in this class dispatches on it.
         */
        private int type;

        /**
         * getInt throws JSONException for a missing "t" or one that is not a number; a numeric
         * string such as "220" is coerced and accepted.
         */
        public LiveBeanBuilder(JSONObject message) throws JSONException {
            this.message = message;
            this.type = message.getInt("t");
        }

        public int getType() {
            return type;
        }

        public JSONObject getMessage() {
            return message;
        }

        /**
         * Returns 0 for a missing or non-numeric field.
         */
        public int getIntField(String fieldName) {
            return message.optInt(fieldName);
        }

        /**
         * Returns false for a missing field or one that is neither a boolean nor the text "true"
         * or "false".
         */
        public boolean getBooleanField(String fieldName) {
            return message.optBoolean(fieldName);
        }

        /**
         * Returns 0 for a missing or non-numeric field.
         */
        public long getLongField(String fieldName) {
            return message.optLong(fieldName);

        }

        /**
         * Returns "" for a missing field; a nested object or a number comes back as its JSON text.
         */
        public String getStringField(String fieldName) {
            return message.optString(fieldName);

        }

        /**
         * Parses "ui" text into DataLiveIMUserInfo and copies it onto bean; nothing changes when
         * parsing yields null. Fans-group data is copied only when present, but medals, avatar
         * frames and noble are assigned unconditionally, so they take whatever the parsed object
         * holds, including null.
         */
        private void applyUserInfo(LiveChatBean bean, String uiInfo) {
            DataLiveIMUserInfo dataLiveIMUserInfo = JsonUtils.fromJson(uiInfo, DataLiveIMUserInfo.class);
            if (dataLiveIMUserInfo == null) {
                return;
            }
            FansGroupInfo fansGroupInfo = dataLiveIMUserInfo.getFansGroupInfo();
            if (fansGroupInfo != null) {
                bean.fansGroupInfo = fansGroupInfo;
                // Setting fansGroupInfo here is what makes the later "uc" fallback in
                // buildChatBean skip its fans-group copy, since that fallback runs only while
                // bean.fansGroupInfo is null.
                bean.buyFansGroup = fansGroupInfo.isBuyGroup();
                bean.fansGroupName = fansGroupInfo.getFansGroupName();
            }

            bean.userMedals = dataLiveIMUserInfo.getUserMedalInfoList();
            bean.avatarDecorFrames = dataLiveIMUserInfo.getAvatarDecorList();
            bean.noble = dataLiveIMUserInfo.getUserNoble();
        }

        /**
         * Used when "ui" is a nested object, as fillExtraInfo writes it; a missing "ui" or one
         * sent as text leaves bean unchanged. The branches that receive "ui" as URL-encoded text
         * call applyUserInfo directly instead.
         */
        private void applyUiInfo(LiveChatBean bean, JSONObject obj) {
            JSONObject uiInfo = obj.optJSONObject("ui");
            if (uiInfo == null) {
                return;
            }

            applyUserInfo(bean, uiInfo.toString());
        }

        /**
         * 解析直播间消息
         */
        public LiveChatBean buildChatBean() {
            // Converts the message into a LiveChatBean, choosing fields by type. Unknown types
            // return null, as do signed types whose "s" fails verifySign. In branches wrapped in
            // try, an exception is printed and the partly filled bean is still returned. Most
            // sender branches call applyUiInfo before reading "uc", so "ui" fans-group data wins
            // and "uc" fills it only when "ui" gave none.
            LiveChatBean bean = null;
            switch (type) {
                case MSG_TYPE_240:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_240;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        // For 240 "c" is a nested object, so optString hands back its JSON text as
                        // the content.
                        bean.content = message.optString("c");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_241: {
                    bean = new LiveChatBean();
                    bean.type = MSG_TYPE_241;
                    // The localized format takes the gold price as its only argument.
                    String priceFormat = AppManager.getInstance().getContext().getString(R.string.question_success_msg);
                    try {
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.pic = message.optString("a");
                        bean.rank = message.optInt("g");
                        // optString turns a nested "c" into text that is parsed again, so a "c"
                        // sent as a JSON string also works; a missing "c" gives "" and a
                        // JSONException, which leaves the bean without content, "vip", "vt" or
                        // extras.
                        JSONObject priceJson = new JSONObject(message.optString("c"));
                        int goldPrice;
                        // A missing key counts as 0; a value getInt cannot convert throws
                        // JSONException and ends the branch.
                        if (priceJson.has("goldPrice")) {
                            goldPrice = priceJson.getInt("goldPrice");
                        } else {
                            goldPrice = 0;
                        }
                        int price;
                        if (priceJson.has("price")) {
                            price = priceJson.getInt("price");
                        } else {
                            price = 0;
                        }
                        // goldPrice wins when positive. Otherwise a positive price is converted
                        // with the account's exchange rate: price 5 at rate 10 gives 50. With both
                        // at 0 or less the text shows 0.
                        if (goldPrice <= 0) {
                            if (price > 0) {
                                goldPrice = price * ServiceLocator.getInstance().getAccountManager().getGoldExchangeRate();
                            } else {
                                goldPrice = 0;
                            }
                        }
                        bean.content = String.format(priceFormat, Integer.valueOf(goldPrice));
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        applyUiInfo(bean, message);
                        JSONObject uc = message.optJSONObject("uc");
                        if (uc != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(uc.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                // Only when "ui" supplied no fans-group info are the flat and
                                // nested fields from "uc" used.
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case MSG_TYPE_261:
                    // A fixed line with uid -1; nothing is read from the message, and name and
                    // text come from resources.
                    bean = new LiveChatBean();
                    bean.uid = -1L;
                    bean.type = MSG_TYPE_261;
                    bean.name = AppManager.getInstance().getContext().getString(R.string.live_rule_prompt_name);
                    bean.content = AppManager.getInstance().getContext().getString(R.string.host_leave_room);
                    break;
                case MSG_TYPE_262:
                    // 主播回到了房间
                    bean = new LiveChatBean();
                    bean.uid = -1L;
                    bean.type = MSG_TYPE_261;
                    bean.name = AppManager.getInstance().getContext().getString(R.string.live_rule_prompt_name);
                    bean.content = AppManager.getInstance().getContext().getString(R.string.host_return_room);
                    break;
                case MSG_TYPE_540:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_540;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        // The 540 builder stores "c" as a JSON string, so content is that raw
                        // invitation text with roomId, pkId and pkSetting inside.
                        bean.content = message.optString("c");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    break;
                case MSG_TYPE_541:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_541;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        // As for 540, content is the raw invitation JSON text.
                        bean.content = message.optString("c");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    break;
                case MSG_TYPE_620:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_620;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.pic = message.optString("a");
                        bean.rank = message.optInt("g");
                        // "c" is URL-decoded with the one-argument decode, which uses the platform
                        // default charset, then parsed by Gson into DataRedPacketInfo; content is
                        // its send text. A decode or parse failure is caught by this branch's
                        // handler and leaves the bean without content or extras.
                        String red = URLDecoder.decode(getStringField("c"));
                        DataRedPacketInfo redPacketInfo = new Gson().fromJson(red, new TypeToken<DataRedPacketInfo>() {
                        }.getType());
                        if (redPacketInfo != null) {
                            bean.content = redPacketInfo.getSendRedPacketText();
                        }
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        applyUiInfo(bean, message);
                        JSONObject jsonObject620 = message.optJSONObject("uc");
                        if (jsonObject620 != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(jsonObject620.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        // In the 620, 621 and 614 branches the nested info is also
                                        // given the flat buy flag from "uc", so its own buy flag
                                        // matches isBuyFansGroup; the other branches keep the
                                        // nested object as sent.
                                        fansGroupInfo.setBuyFansGroup(dataUIContent.isBuyFansGroup());
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_621:
                    //直播间红包
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_621;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.pic = message.optString("a");
                        bean.rank = message.optInt("g");
                        // Same decoding as 620, parsed into DataGrabRedPacket; content is its grab
                        // text.
                        String grabRedPacket = URLDecoder.decode(getStringField("c"));
                        DataGrabRedPacket dataGrabRed = new Gson().fromJson(grabRedPacket, new TypeToken<DataGrabRedPacket>() {
                        }.getType());
                        if (dataGrabRed != null) {
                            bean.content = dataGrabRed.getGrabRedPacketText();
                        }
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        applyUiInfo(bean, message);
                        JSONObject jsonObject621 = message.optJSONObject("uc");
                        if (jsonObject621 != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(jsonObject621.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        fansGroupInfo.setBuyFansGroup(dataUIContent.isBuyFansGroup());
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_101: {
                    bean = new LiveChatBean();
                    // The bean type here is 1, not the message type, so code matching on the
                    // bean's type sees 1 for entry messages.
                    bean.type = 1;
                    bean.uid = message.optLong("u");
                    bean.name = message.optString("n");
                    bean.level = message.optInt("l");
                    bean.isManager = message.optInt("m") == 1;
                    bean.fromRoomId = message.optString("f");
                    bean.vip = message.optInt("vip");
                    bean.vt = message.optInt("vt");
                    // Unlike most branches, the "uc" fans-group fields below are copied
                    // unconditionally and overwrite whatever "ui" supplied.
                    applyUiInfo(bean, message);
                    JSONObject uc = message.optJSONObject("uc");
                    if (uc != null) {
                        IMExtrasData dataUIContent = JsonUtils.fromJson(uc.toString(), IMExtrasData.class);
                        if (dataUIContent != null) {
                            bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                            bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                            bean.fansGroupName = dataUIContent.getFansGroupName();

                            FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                            if (fansGroupInfo != null) {
                                bean.fansGroupInfo = fansGroupInfo;
                            }
                            // enterRoomInfo travels in "uc" as written by buildEnterRoomJson.
                            bean.enterRoomInfo = dataUIContent.getEnterRoomInfo();
                        }

                    }
                    break;
                }
                case MSG_TYPE_200: {
                    bean = new LiveChatBean();
                    bean.type = MSG_TYPE_200;
                    // The chat text is taken as sent; "a" fills the picture and "g" the rank
                    // field.
                    bean.content = message.optString("c");
                    bean.uid = message.optLong("u");
                    bean.name = message.optString("n");
                    bean.level = message.optInt("l");
                    bean.isManager = message.optInt("m") == 1;
                    bean.fromRoomId = message.optString("f");
                    bean.vip = message.optInt("vip");
                    bean.vt = message.optInt("vt");
                    bean.pic = message.optString("a");
                    bean.rank = message.optInt("g");
                    applyUiInfo(bean, message);
                    JSONObject contextJson = message.optJSONObject("uc");
                    if (contextJson != null) {
                        IMExtrasData dataUIContent = JsonUtils.fromJson(contextJson.toString(), IMExtrasData.class);
                        if (dataUIContent != null) {
                            bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                            if (bean.fansGroupInfo == null) {
                                bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                bean.fansGroupName = dataUIContent.getFansGroupName();
                                FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                if (fansGroupInfo != null) {
                                    bean.fansGroupInfo = fansGroupInfo;
                                }
                            }
                            Bubble bubble = dataUIContent.getBubble();
                            if (bubble != null) {
                                bean.bubble = bubble;
                            }
                        }
                    }
                    break;
                }
                case MSG_TYPE_211: {
                    bean = new LiveChatBean();
                    bean.type = MSG_TYPE_211;
                    bean.uid = message.optLong("u");
                    bean.name = message.optString("n");
                    bean.level = message.optInt("l");
                    bean.pic = message.optString("a");
                    bean.isManager = message.optInt("m") == 1;
                    bean.fromRoomId = message.optString("f");
                    // Content is a fixed resource string; the message carries no text for 211.
                    bean.content = AppManager.getInstance().getContext().getResources().getString(R.string.notify_first_like);
                    bean.vip = message.optInt("vip");
                    bean.rank = message.optInt("g");
                    bean.vt = message.optInt("vt");
                    applyUiInfo(bean, message);
                    JSONObject uc4 = message.optJSONObject("uc");
                    if (uc4 != null) {
                        IMExtrasData dataUIContent = JsonUtils.fromJson(uc4.toString(), IMExtrasData.class);
                        if (dataUIContent != null) {
                            bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                            if (bean.fansGroupInfo == null) {
                                bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                bean.fansGroupName = dataUIContent.getFansGroupName();
                                FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                if (fansGroupInfo != null) {
                                    bean.fansGroupInfo = fansGroupInfo;
                                }
                            }
                            Bubble bubble = dataUIContent.getBubble();
                            if (bubble != null) {
                                bean.bubble = bubble;
                            }
                        }
                    }
                    break;
                }
                case MSG_TYPE_220:
                case MSG_TYPE_615:
                case MSG_TYPE_653:
                case MSG_TYPE_10004: {
                    bean = new LiveChatBean();
                    // The actual type (220, 615, 653 or 10004) is kept, so one branch serves all
                    // four while the bean still tells them apart.
                    bean.type = message.optInt("t");
                    bean.uid = message.optLong("u");
                    bean.name = message.optString("n");
                    bean.level = message.optInt("l");
                    bean.pic = message.optString("a");
                    bean.isManager = message.optInt("m") == 1;
                    bean.rank = message.optInt("g");
                    bean.vip = message.optInt("vip");
                    bean.fromRoomId = message.optString("f");
                    String give = message.optString("c");
                    // "c" comes back as text through optString and is parsed into DataGoods only
                    // to build the display text; getGoods does the full field copy.
                    DataGoods dataGoods = JsonUtils.fromJson(give, DataGoods.class);
                    applyUiInfo(bean, message);
                    JSONObject contextJson2 = message.optJSONObject("uc");
                    if (contextJson2 != null) {
                        IMExtrasData dataUIContent = JsonUtils.fromJson(contextJson2.toString(), IMExtrasData.class);
                        if (dataUIContent != null) {
                            bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                            if (bean.fansGroupInfo == null) {
                                bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                bean.fansGroupName = dataUIContent.getFansGroupName();
                                FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                if (fansGroupInfo != null) {
                                    bean.fansGroupInfo = fansGroupInfo;
                                }
                            }
                            Bubble bubble = dataUIContent.getBubble();
                            if (bubble != null) {
                                bean.bubble = bubble;
                            }
                        }
                    }
                    // With no parsable goods the bean gets no content and no "vt".
                    if (dataGoods != null) {
                        int doubleCount = dataGoods.getDoubleCount();
                        String receiver = dataGoods.getGiftReceiverName();
                        // An empty receiver name falls back to the sub_title_anchor resource text.
                        if (TextUtils.isEmpty(receiver)) {
                            receiver = AppManager.getInstance().getContext().getString(R.string.sub_title_anchor);
                        }
                        bean.vt = message.optInt("vt");
                        bean.content = AppManager.getInstance().getContext().getString(
                                R.string.send_gift_for_anchor, receiver, Integer.valueOf(doubleCount), dataGoods.getName());
                        // The intimacy variant is used only when the app config enables it, the
                        // sender's group is bought (set from "ui" or "uc" above, which is why
                        // those run first), and NumberFormatUtils returns non-empty text; an
                        // exception there is logged and the plain gift text stays.
                        if (AppConfig.IS_SHOW_INTIMACY) {
                            int intimacyValue = dataGoods.getIntimacy();
                            try {
                                if (bean.buyFansGroup) {
                                    String value = NumberFormatUtils.getIntimacyValue(doubleCount, intimacyValue);
                                    if (!TextUtils.isEmpty(value)) {
                                        bean.content = AppManager.getInstance().getContext().getString(
                                                R.string.send_gift_for_anchor_with_group, receiver,
                                                Integer.valueOf(doubleCount), dataGoods.getName(), value);
                                    }
                                }
                            } catch (Exception e) {
                                AppLog.logLiveCommon(LOG_TAG, "getIntimacyValue exception = " + e.getMessage());
                            }

                        }
                    }
                    break;
                }
                case MSG_TYPE_230: {
                    // 230 关注主播的弹窗
                    bean = new LiveChatBean();
                    bean.type = MSG_TYPE_230;
                    bean.uid = message.optLong("u");
                    bean.name = message.optString("n");
                    bean.level = message.optInt("l");
                    bean.isManager = message.optInt("m") == 1;
                    bean.fromRoomId = message.optString("f");
                    // Content is the fixed notify_follow_host text.
                    bean.content = AppManager.getInstance().getContext().getResources().getString(R.string.notify_follow_host);
                    bean.vip = message.optInt("vip");
                    bean.rank = message.optInt("g");
                    bean.pic = message.optString("a");
                    bean.vt = message.optInt("vt");
                    applyUiInfo(bean, message);
                    JSONObject uc2 = message.optJSONObject("uc");
                    if (uc2 != null) {
                        IMExtrasData dataUIContent = JsonUtils.fromJson(uc2.toString(), IMExtrasData.class);
                        if (dataUIContent != null) {
                            bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                            if (bean.fansGroupInfo == null) {
                                bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                bean.fansGroupName = dataUIContent.getFansGroupName();
                                FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                if (fansGroupInfo != null) {
                                    bean.fansGroupInfo = fansGroupInfo;
                                }
                            }
                            Bubble bubble = dataUIContent.getBubble();
                            if (bubble != null) {
                                bean.bubble = bubble;
                            }
                        }
                    }
                    break;
                }
                case MSG_TYPE_513:
                    bean = new LiveChatBean();
                    bean.type = MSG_TYPE_513;
                    bean.uid = message.optLong("u");
                    bean.name = message.optString("n");
                    bean.level = message.optInt("l");
                    bean.isManager = message.optInt("m") == 1;
                    bean.fromRoomId = message.optString("f");
                    // Content is the fixed request_mic_success text; only "ui" extras are read,
                    // not "uc".
                    bean.content = AppManager.getInstance().getContext().getString(R.string.request_mic_success);
                    bean.vip = message.optInt("vip");
                    bean.vt = message.optInt("vt");
                    applyUiInfo(bean, message);
                    break;
                case MSG_TYPE_530:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_530;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        // For anchor-info messages "c" is a nested object and arrives here as its
                        // JSON text; for gift-count messages it is the number as text.
                        bean.content = message.optString("c");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        bean.pic = message.optString("a");
                        bean.rank = message.optInt("g");
                        // Only the Bubble is taken from "uc"; applyUiInfo runs afterwards and is
                        // the only source of fans-group data here.
                        JSONObject contextJson = message.optJSONObject("uc");
                        if (contextJson != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(contextJson.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                        applyUiInfo(bean, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_532:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_532;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        // Content is "c" as text, which for the 532 builders is the nested
                        // question-and-mic object.
                        bean.content = message.optString("c");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_534:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_534;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        // Content is the JSON text of the mic object written by buildMicListJson.
                        bean.content = message.optString("c");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_601:
                    bean = new LiveChatBean();
                    bean.type = MSG_TYPE_601;
                    bean.uid = message.optLong("u");
                    bean.name = message.optString("n");
                    bean.content = message.optString("c");
                    bean.level = message.optInt("l");
                    bean.isManager = message.optInt("m") == 1;
                    bean.sign = message.optString("s");
                    bean.fromRoomId = message.optString("f");
                    // The fields above are filled first, but the whole bean is dropped and null
                    // returned when the signature check fails.
                    if (!verifySign(message, bean.sign)) {
                        return null;
                    }
                    bean.vip = message.optInt("vip");
                    bean.vt = message.optInt("vt");
                    break;
                case MSG_TYPE_603:
                    bean = new LiveChatBean();
                    bean.type = MSG_TYPE_603;
                    bean.uid = message.optLong("u");
                    bean.name = message.optString("n");
                    bean.level = message.optInt("l");
                    bean.pic = message.optString("a");
                    bean.isManager = message.optInt("m") == 1;
                    bean.fromRoomId = message.optString("f");

                    // Signed like 601; a mismatch returns null before "vip" and the remaining
                    // fields are read.
                    bean.sign = message.optString("s");
                    if (!verifySign(message, bean.sign)) {
                        return null;
                    }
                    bean.vip = message.optInt("vip");
                    bean.vt = message.optInt("vt");
                    // "up" is read only in this branch.
                    bean.up = message.optInt("up");
                    bean.rank = message.optInt("g");
                    try {
                        // Here "uc" and "ui" arrive as URL-encoded text, so they are decoded
                        // before parsing. Only UnsupportedEncodingException is caught, so a
                        // malformed percent sequence throws IllegalArgumentException out of
                        // buildChatBean.
                        String uiInfo = URLDecoder.decode(message.optString("uc"), "UTF-8");
                        if (!TextUtils.isEmpty(uiInfo)) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(uiInfo, IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.enterRoomInfo = dataUIContent.getEnterRoomInfo();
                            }
                        }

                        // applyUserInfo is called directly because "ui" is text here, which
                        // applyUiInfo would skip.
                        applyUserInfo(bean, URLDecoder.decode(message.optString("ui"), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_606:
                    try {
                        // Logs the whole banner message before any check.
                        AppLog.logLiveCommon(LOG_TAG, "开始解析横幅消息：" + message);
                        // The signature is checked before the bean is created, so a rejected
                        // banner returns null without building anything.
                        String receivedSign = message.optString("s");
                        if (!verifySign(message, receivedSign)) {
                            return null;
                        }
                        bean = new LiveChatBean();
                        bean.sign = receivedSign;
                        bean.type = MSG_TYPE_606;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.pic = message.optString("a");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        bean.content = URLDecoder.decode(message.optString("c"), "UTF-8");
                        // The decoded content is also parsed into BigGiftBannerBean, which is
                        // linked back to this bean; if parsing yields null the
                        // NullPointerException is caught and the bean is returned without a
                        // banner.
                        bean.bigGiftBanner = JsonUtils.fromJson(bean.content, BigGiftBannerBean.class);
                        bean.bigGiftBanner.setGiftChatBean(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_701:
                    bean = new LiveChatBean();
                    bean.type = MSG_TYPE_701;
                    try {
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        bean.pic = message.optString("a");
                        bean.rank = message.optInt("g");
                        // Same order as 200: "ui" first, then the "uc" fallback for fans-group
                        // data and the Bubble.
                        applyUiInfo(bean, message);
                        JSONObject uc701 = message.optJSONObject("uc");
                        if (uc701 != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(uc701.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_706:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_706;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.content = message.optString("c");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        // applyUiInfo runs before avatar and rank are read; the order does not
                        // affect the result because applyUserInfo touches neither pic nor rank.
                        applyUiInfo(bean, message);
                        bean.pic = message.optString("a");
                        bean.rank = message.optInt("g");
                        JSONObject uc706 = message.optJSONObject("uc");
                        if (uc706 != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(uc706.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_582:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_582;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        // Of the three switch types only 582 keeps "c" as content.
                        bean.content = message.optString("c");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_583:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_583;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_584:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_584;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_612:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_612;
                        // Only the type and the decoded compound gift are set; a failure leaves
                        // compoundGift null but the bean is still returned.
                        bean.compoundGift = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataBackpackCompoundGift.class);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_613:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_613;
                        bean.rank = message.optInt("g");
                        bean.pic = message.optString("a");
                        // "g" is copied into the broadcast as gender; a broadcast that fails to
                        // parse throws NullPointerException here, which is caught, and the bean is
                        // returned with only type, rank and avatar.
                        bean.globalBroadcast = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataGlobalBroadcast.class);
                        bean.globalBroadcast.setGender(bean.rank);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_614:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_614;
                        // Same sender layout as 200, but the handler catches any Throwable.
                        bean.content = message.optString("c");
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        bean.pic = message.optString("a");
                        bean.rank = message.optInt("g");
                        applyUiInfo(bean, message);
                        JSONObject jsonObject = message.optJSONObject("uc");
                        if (jsonObject != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(jsonObject.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        fansGroupInfo.setBuyFansGroup(dataUIContent.isBuyFansGroup());
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_616:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_616;
                        // Only the raw content is kept.
                        bean.content = message.optString("c");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_617:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_617;
                        bean.rank = message.optInt("g");
                        bean.uid = message.optLong("u");
                        // Same as 613 without the avatar; "g" becomes the broadcast's gender.
                        bean.globalBroadcast = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataGlobalBroadcast.class);
                        bean.globalBroadcast.setGender(bean.rank);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_630:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_630;
                        // Only name and the two vip fields are kept.
                        bean.name = message.optString("n");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_631:
                    //pk结束的消息
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_631;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        // "c" is URL-decoded and parsed into DataPkEndIMBean; a failure leaves
                        // pkEndMessage unset and the bean is still returned.
                        bean.pkEndMessage = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataPkEndIMBean.class);
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_632:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_632;
                        // Same fields as 630.
                        bean.name = message.optString("n");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_633:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_633;
                        // Same fields as 630.
                        bean.name = message.optString("n");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_634:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_634;
                        // The 634 to 637 branches decode "c" before checking the signature; a
                        // mismatch returns null, while a decode failure skips the check and
                        // returns the bean with only its type.
                        bean.content = URLDecoder.decode(message.optString("c"), "UTF-8");
                        bean.sign = message.optString("s");
                        if (!verifySign(message, bean.sign)) {
                            return null;
                        }
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_635:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_635;
                        // Same decode-then-verify order as 634.
                        bean.content = URLDecoder.decode(message.optString("c"), "UTF-8");
                        bean.sign = message.optString("s");
                        if (!verifySign(message, bean.sign)) {
                            return null;
                        }
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_636:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_636;
                        // Same decode-then-verify order as 634.
                        bean.content = URLDecoder.decode(message.optString("c"), "UTF-8");
                        bean.sign = message.optString("s");
                        if (!verifySign(message, bean.sign)) {
                            return null;
                        }
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_637:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_637;
                        // Same decode-then-verify order as 634.
                        bean.content = URLDecoder.decode(message.optString("c"), "UTF-8");
                        bean.sign = message.optString("s");
                        if (!verifySign(message, bean.sign)) {
                            return null;
                        }
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_638:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_638;
                        bean.content = URLDecoder.decode(message.optString("c"), "UTF-8");
                        // Only styleId and fansGroupName are taken from "uc"."fansGroupInfo";
                        // other fans-group fields stay at FansGroupInfo's defaults.
                        JSONObject userJson = message.optJSONObject("uc");
                        if (userJson != null) {
                            JSONObject fansGroupObj = userJson.optJSONObject("fansGroupInfo");
                            if (fansGroupObj != null) {
                                FansGroupInfo fansGroupInfo = new FansGroupInfo();
                                fansGroupInfo.setStyleId(fansGroupObj.optInt("styleId"));
                                fansGroupInfo.setFansGroupName(fansGroupObj.optString("fansGroupName"));
                                bean.fansGroupInfo = fansGroupInfo;
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    break;
                case MSG_TYPE_639:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_639;
                        // Only the decoded content is kept.
                        bean.content = URLDecoder.decode(message.optString("c"), "UTF-8");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_641:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_641;
                        // Only the nested fans-group info from "uc" is kept, with no "ui" lookup.
                        JSONObject contextJsonf = message.optJSONObject("uc");
                        if (contextJsonf != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(contextJsonf.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                if (fansGroupInfo != null) {
                                    bean.fansGroupInfo = fansGroupInfo;
                                }
                            }

                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_642:
                    try {
                        bean = new LiveChatBean();
                        // Only the raw content is kept.
                        bean.content = message.optString("c");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_643:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_643;
                        bean.uid = message.optLong("u");
                        // "c" is decoded and parsed into DataPkPlayerUserInfo, kept alongside the
                        // sender id.
                        bean.pkPlayerInfo = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataPkPlayerUserInfo.class);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_645:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_645;
                        bean.uid = message.optLong("u");
                        // The 645, 646 and 647 branches take only getMsg from the decoded
                        // DataVoiceConnectStartInfo; if parsing yields null the
                        // NullPointerException is caught and the bean is returned without content.
                        bean.content = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataVoiceConnectStartInfo.class).getMsg();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_646:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_646;
                        bean.uid = message.optLong("u");
                        // Same handling as 645.
                        bean.content = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataVoiceConnectStartInfo.class).getMsg();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_647:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_647;
                        bean.uid = message.optLong("u");
                        // Same handling as 645.
                        bean.content = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataVoiceConnectStartInfo.class).getMsg();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_648:  // 通用消息推送
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_648;
                        // The decoded "c" is parsed into DataCommonMsgBean; the bean carries
                        // nothing else besides its type.
                        bean.commonMsg = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataCommonMsgBean.class);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_649:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_649;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.pic = message.optString("a");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");

                        // The PK prop arrives URL-encoded in "c" and is parsed into DataPKProp;
                        // the rest follows the usual sender layout with "ui" read before "uc".
                        bean.pkProp = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataPKProp.class);

                        bean.vip = message.optInt("vip");
                        bean.rank = message.optInt("g");
                        bean.vt = message.optInt("vt");

                        applyUiInfo(bean, message);
                        JSONObject jsonObject649 = message.optJSONObject("uc");
                        if (jsonObject649 != null) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(jsonObject649.toString(), IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }

                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_TYPE_650:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_650;
                        bean.uid = message.optLong("u");
                        // Only the sender id and the raw content are kept.
                        bean.content = message.optString("c");
                    } catch (Exception e) {
                        // 解析失败时返回已解析的部分
                    }
                    break;
                case MSG_TYPE_651:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_651;
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.rank = message.optInt("g");
                        bean.pic = message.optString("a");
                        bean.sign = message.optString("s");
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");
                        // The broadcast is decoded and parsed first; a null result throws at
                        // setGender and the branch returns the bean without any "ui" or "uc" data.
                        bean.globalBroadcast = JsonUtils.fromJson(URLDecoder.decode(message.optString("c"), "UTF-8"),
                                DataGlobalBroadcast.class);
                        bean.globalBroadcast.setGender(bean.rank);
                        // "ui" and "uc" arrive URL-encoded here, as in 603, so applyUserInfo is
                        // called on the decoded text.
                        applyUserInfo(bean, URLDecoder.decode(message.optString("ui"), "UTF-8"));

                        String uiInfo = URLDecoder.decode(message.optString("uc"), "UTF-8");
                        if (!TextUtils.isEmpty(uiInfo)) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(uiInfo, IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 解析失败时返回已解析的部分
                    }
                    break;
                case MSG_TYPE_652:
                    try {
                        bean = new LiveChatBean();
                        bean.type = MSG_TYPE_652;
                        bean.content = message.optString("c");
                        bean.uid = message.optLong("u");
                        bean.name = message.optString("n");
                        bean.level = message.optInt("l");
                        bean.isManager = message.optInt("m") == 1;
                        bean.fromRoomId = message.optString("f");
                        bean.pic = message.optString("a");
                        bean.rank = message.optInt("g");
                        // Signed: a mismatch returns null before "vip", "vt" and the extras are
                        // read.
                        bean.sign = message.optString("s");
                        if (!verifySign(message, bean.sign)) {
                            return null;
                        }
                        bean.vip = message.optInt("vip");
                        bean.vt = message.optInt("vt");

                        // "ui" and "uc" are decoded text here, handled as in 651; any decode or
                        // parse exception ends the branch with the fields read so far.
                        applyUserInfo(bean, URLDecoder.decode(message.optString("ui"), "UTF-8"));

                        String uiInfo2 = URLDecoder.decode(message.optString("uc"), "UTF-8");
                        if (!TextUtils.isEmpty(uiInfo2)) {
                            IMExtrasData dataUIContent = JsonUtils.fromJson(uiInfo2, IMExtrasData.class);
                            if (dataUIContent != null) {
                                bean.upgrade = dataUIContent.getIsShowLevelUpgradeEffect();
                                if (bean.fansGroupInfo == null) {
                                    bean.buyFansGroup = dataUIContent.isBuyFansGroup();
                                    bean.fansGroupName = dataUIContent.getFansGroupName();
                                    FansGroupInfo fansGroupInfo = dataUIContent.getFansGroupInfo();
                                    if (fansGroupInfo != null) {
                                        bean.fansGroupInfo = fansGroupInfo;
                                    }
                                }
                                Bubble bubble = dataUIContent.getBubble();
                                if (bubble != null) {
                                    bean.bubble = bubble;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 解析失败时返回已解析的部分
                    }
                    break;
                default:
                    // Unknown types produce no bean.
                    return null;
            }
            return bean;
        }

        /**
         * Recomputes a signature over the whole received object with SignUtils.getSign and
         * compares it with the received "s" by exact string match; a null local signature always
         * fails. On failure the local signature and the full message are logged.
         */
        private boolean verifySign(JSONObject node, String receivedSign) {
            String localSign = SignUtils.getSign(node);
            if (localSign != null && localSign.equals(receivedSign)) {
                return true;
            }
            AppLog.logLiveCommon(LOG_TAG, "localSign:" + localSign + "; \n root:" + node.toString());
            return false;
        }

        /**
         * Reads a single mic user: 513, 530 and 531 use the sender's "u" and "n"; 534 to 536 parse
         * "c" as a DataMicBean, which works because those builders put the main entry's fields
         * flat in "c". Any other type returns null.
         */
        public DataMicBean getMicBean() {
            DataMicBean dataMicBean = null;
            switch (type) {
                case MSG_TYPE_513:
                    dataMicBean = new DataMicBean();
                    dataMicBean.setId(message.optLong("u"));
                    dataMicBean.setNickname(message.optString("n"));
                    break;
                case MSG_TYPE_534:
                case MSG_TYPE_535:
                case MSG_TYPE_536:
                    dataMicBean = JsonUtils.fromJson(message.optString("c"), DataMicBean.class);
                    break;
                case MSG_TYPE_530:
                    dataMicBean = new DataMicBean();
                    dataMicBean.setId(message.optLong("u"));
                    dataMicBean.setNickname(message.optString("n"));
                    break;
                case MSG_TYPE_531:
                    dataMicBean = new DataMicBean();
                    dataMicBean.setId(message.optLong("u"));
                    dataMicBean.setNickname(message.optString("n"));
                    break;
                default:
                    break;
            }
            return dataMicBean;
        }

        /**
         * 获取多人连麦信息
         */
        public List<DataMicBean> getMicBeanList() {
            // Reads the mic users of a message. For 534 to 536 it copies each "ml" entry, and when
            // no entry could be read it falls back to parsing "c" as one DataMicBean. For 513, 530
            // and 531 it returns the sender as the only entry. For any other type the list holds
            // one null element, so callers must check elements.
            List<DataMicBean> micBeanList = new ArrayList<>();
            DataMicBean dataMicBean = null;
            switch (type) {
                case MSG_TYPE_513:
                    dataMicBean = new DataMicBean();
                    dataMicBean.setId(message.optLong("u"));
                    dataMicBean.setNickname(message.optString("n"));
                    break;
                case MSG_TYPE_534:
                case MSG_TYPE_535:
                case MSG_TYPE_536:
                    try {
                        JSONObject jsonObject = message.optJSONObject("c");
                        if (jsonObject != null) {
                            JSONArray jArray = jsonObject.optJSONArray("ml");
                            // A missing "ml" throws NullPointerException here, which the handler
                            // catches, leaving the list empty for the fallback below; a failure
                            // part way keeps the entries already read.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jo = jArray.getJSONObject(i);
                                DataMicBean micBean = new DataMicBean();
                                micBean.setId(jo.optLong("id"));
                                micBean.setNickname(jo.optString("nickname"));
                                micBean.setMicReason(jo.optString("micReason"));
                                micBean.setMicPrice(jo.optLong("micPrice"));
                                // The builders in this class do not write "role", so for their
                                // messages it is 0.
                                micBean.setRole(jo.optInt("role"));
                                micBeanList.add(micBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A non-empty list is returned as is; the single-object fallback runs only
                    // when no entry was read.
                    if (micBeanList.size() > 0) {
                        return micBeanList;
                    }
                    dataMicBean = JsonUtils.fromJson(message.optString("c"), DataMicBean.class);
                    break;
                case MSG_TYPE_530:
                    dataMicBean = new DataMicBean();
                    dataMicBean.setId(message.optLong("u"));
                    dataMicBean.setNickname(message.optString("n"));
                    break;
                case MSG_TYPE_531:
                    dataMicBean = new DataMicBean();
                    dataMicBean.setId(message.optLong("u"));
                    dataMicBean.setNickname(message.optString("n"));
                    break;
                default:
                    break;
            }
            // Adds the one bean from the cases above, which is null for unhandled types.
            micBeanList.add(dataMicBean);
            return micBeanList;
        }

        //得到对战游戏的详细信息
        public DataMusicEncounter getMusicEncounter() {
            // Rebuilds a DataMusicEncounter from "c". Scalars are read first; if "c" is missing,
            // the NullPointerException returns a bean with default values. Players, song and
            // gradeResult each have their own try, so a missing or broken part leaves only that
            // field unset, matching what buildMusicContent omits for null parts.
            JSONObject jo = message.optJSONObject("c");
            DataMusicEncounter bean = new DataMusicEncounter();
            try {
                bean.gameId = jo.optLong("gameId");
                bean.progress = jo.optInt("progress");
                bean.currentSingerUID = jo.optLong("currentSingerUID");
                // timeStamp is the sender's send time set by buildMusicContent.
                bean.timeStamp = jo.optLong("timeStamp");
                bean.countDownTimes = jo.optInt("countDownTimes");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("megamereceive", bean.toString());
                return bean;
            }
            try {
                JSONArray meArray = jo.getJSONArray("players");
                // The list is created before the loop, so a failure part way keeps the players
                // already read; a missing "players" key throws in getJSONArray and leaves players
                // unset.
                bean.players = new ArrayList<>();
                for (int i = 0; i < meArray.length(); i++) {
                    JSONObject jsonObject = meArray.getJSONObject(i);
                    DataMusicEncounter.Player player = new DataMusicEncounter.Player(jsonObject.optLong("uid"),
                            URLDecoder.decode(jsonObject.optString("nickName"), "UTF-8"));
                    player.isOut = jsonObject.optBoolean("isOut");
                    player.score = jsonObject.optInt("score");
                    player.grabTimes = jsonObject.optInt("grabTimes");
                    player.successTimes = jsonObject.optInt("successTimes");
                    player.joinTime = jsonObject.optLong("joinTime");
                    bean.players.add(player);
                }
            } catch (Exception e) {
            }
            try {
                // A missing "song" makes songObject null and the NullPointerException leaves song
                // unset; a missing "lyrics" array gives an empty list instead.
                JSONObject songObject = jo.optJSONObject("song");
                String title = songObject.optString("title");
                String singer = songObject.optString("singer");
                JSONArray larray = songObject.optJSONArray("lyrics");
                ArrayList<String> lyrics = new ArrayList<>();
                if (larray != null) {
                    for (int i = 0; i < larray.length(); i++) {
                        // Each lyric is cast to String, so a non-string entry throws
                        // ClassCastException and song stays unset.
                        lyrics.add((String) larray.get(i));
                    }
                }
                bean.song = new DataMusicEncounter.Song(title, lyrics, singer);
            } catch (Exception e) {
            }
            try {
                // A missing "gradeResult" leaves gradeResult unset the same way.
                JSONObject go = jo.optJSONObject("gradeResult");
                long uid = go.optLong("uid");
                int grade = go.optInt("grade");
                bean.gradeResult = new DataMusicEncounter.GradeResult(uid, grade);
            } catch (Exception e) {
            }
            // Logs the rebuilt state at error level.
            Log.e("megamereceive", bean.toString());
            return bean;
        }

        /**
         * 获取FeedInfo
         *
         * @return DataFeedIndex
         */
        public DataFeedIndex getFeedIndex() {
            // Reads a feed index from a signed message. A failed signature or a missing "c" object
            // gives null, and roomId, type and rank are read with get*, so any missing or
            // non-numeric field also gives null rather than a partial result.
            DataFeedIndex feedIndex = null;
            String receivedSign = message.optString("s");
            if (!verifySign(message, receivedSign)) {
                return null;
            }
            JSONObject jsonObject = message.optJSONObject("c");
            if (jsonObject == null) {
                return null;
            }
            try {
                feedIndex = new DataFeedIndex();
                long roomId = jsonObject.getLong("roomId");
                feedIndex.setRoomId(roomId);
                // This local type comes from "c" and is separate from the message type held in the
                // field.
                int type = jsonObject.getInt("type");
                feedIndex.setType(type);
                feedIndex.setRank(jsonObject.getInt("rank"));
            } catch (JSONException e) {
                e.printStackTrace();
                AppLog.logLiveCommon(LOG_TAG, "pars json exception, e:" + e.getMessage());
                return null;
            }
            return feedIndex;
        }

        /**
         * 获取话题信息
         *
         * @return DataMcTopicSingleItem
         */
        public DataMcTopicSingleItem getTopicItem() {
            // Only type 534 messages are read for a topic; "c"."topic" is taken as text and parsed
            // into DataMcTopicSingleItem. Other types, a missing "c" or any exception give null.
            if (type == MSG_TYPE_534) {
                try {
                    JSONObject jsonObject = message.optJSONObject("c");
                    if (jsonObject != null) {
                        return JsonUtils.fromJson(jsonObject.optString("topic"), DataMcTopicSingleItem.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Builds a DataLogin from the header fields: "u" as id, "a" as head portrait, plus
         * nickname, level and manager flag.
         */
        private DataLogin buildLoginUser() {
            DataLogin user = new DataLogin();

            user.setId(message.optLong("u"));
            user.setHeadPortraitUrl(message.optString("a"));
            user.setNickname(message.optString("n"));
            user.setLevel(message.optInt("l"));
            user.setIsManager(message.optInt("m"));
            return user;

        }

        /**
         * Builds the gift for 220, 615, 653 and 10004; other types give null. Sender fields come
         * from the header, and gift fields are copied one by one from "c" parsed as DataGoods, so
         * only the listed fields reach the result. Fans-group data comes from "uc" and, for 653,
         * noble data from "ui"; an exception part way is printed and the partly filled goods
         * returned.
         */
        public DataGoods getGoods() {
            DataGoods goods = null;
            switch (type) {
                case MSG_TYPE_220:
                case MSG_TYPE_615:
                case MSG_TYPE_653:
                case MSG_TYPE_10004:
                    goods = new DataGoods();
                    // The message type is kept on the goods so the four gift types can still be
                    // told apart.
                    goods.setMessageType(type);
                    goods.setOid(message.optLong("u"));
                    goods.setOname(message.optString("n"));
                    goods.setoAvatar(message.optString("a"));
                    goods.setLevel(message.optInt("l"));
                    goods.setManager(message.optInt("m") == 1);
                    try {
                        // optString gives "c" as text whether it was sent nested or as a string.
                        DataGoods tempGoods = JsonUtils.fromJson(message.optString("c"), DataGoods.class);
                        if (tempGoods != null) {
                            goods.setPic(tempGoods.getPic());
                            goods.setDynamicPic(tempGoods.getDynamicPic());
                            goods.setName(tempGoods.getName());
                            goods.setPrice(tempGoods.getPrice());
                            goods.setCount(tempGoods.getCount());
                            goods.setId(tempGoods.getId());
                            goods.setDoubleCount(tempGoods.getDoubleCount());
                            goods.setDoubleHit(tempGoods.isDoubleHit());
                            goods.setLun(tempGoods.getLun());
                            goods.setLottieId(tempGoods.getLottieId());
                            goods.setGiftReceiverID(tempGoods.getGiftReceiverID());
                            goods.setGiftReceiverName(tempGoods.getGiftReceiverName());
                            goods.setSizeType(tempGoods.getSizeType());
                            goods.setReceiverHeadImageUrl(tempGoods.getReceiverHeadImageUrl());
                            goods.setComboList(tempGoods.getComboList());
                            goods.setSendVersion(tempGoods.getSendVersion());
                            goods.setIntimacy(tempGoods.getIntimacy());
                            goods.setNeedBomb(tempGoods.isNeedBomb());
                            goods.setGiftProgressResp(tempGoods.getGiftProgressResp());
                            goods.setIsCombinationGoods(tempGoods.getIsCombinationGoods());
                            // The hidden-lottie and noble flags are copied too, though
                            // buildGiftSendJson does not write them, so for its messages they hold
                            // DataGoods' defaults.
                            goods.setHiddenLottieGoods(tempGoods.getHiddenLottieGoods());
                            goods.setHiddenLottieGiftResp(tempGoods.getHiddenLottieGiftResp());
                            goods.setNobleBuyOpenFlag(tempGoods.getNobleBuyOpenFlag());
                        }
                        JSONObject jsonObject = message.optJSONObject("uc");
                        if (jsonObject != null) {
                            JSONObject groupInfoObj = jsonObject.optJSONObject("fansGroupInfo");
                            if (groupInfoObj != null) {
                                DataLogin user = new DataLogin();
                                // isBuyFansGroup is read from the top level of "uc" while style,
                                // name and level come from its nested fansGroupInfo; the sender is
                                // set only when that nested object exists.
                                user.setBuyFansGroup(jsonObject.optBoolean("isBuyFansGroup"));
                                user.setStyleId(groupInfoObj.optInt("styleId"));
                                user.setFansGroupName(groupInfoObj.optString("fansGroupName"));
                                int level = groupInfoObj.optInt("level");
                                user.setGuardLevel(level);
                                goods.setGiftSender(user);
                            }
                        }

                        // Only 653 reads noble data, and only from "ui" sent as a nested object.
                        if (type == MSG_TYPE_653) {
                            // 额外解析 ui 字段中的贵族信息
                            JSONObject ui = message.optJSONObject("ui");
                            if (ui != null) {
                                DataLiveIMUserInfo dataLiveIMUserInfo = JsonUtils.fromJson(ui.toString(),
                                        DataLiveIMUserInfo.class);
                                if (dataLiveIMUserInfo != null) {
                                    goods.setNobleOpenInfo(dataLiveIMUserInfo.getUserNoble());
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
            return goods;
        }

        /**
         * 数据解析，解析麦的信息
         */
        public List<DataWriteMicInfo> getWriteMicList() {
            // Reads mic statuses from a type 250 message; any other type, or a missing "c", gives
            // null. A "c" without "micList" throws NullPointerException out of this method, since
            // only JSONException is caught.
            List<DataWriteMicInfo> list = null;
            switch (type) {
                case MSG_TYPE_250:
                    try {
                        JSONObject jsonObject = message.optJSONObject("c");
                        if (jsonObject != null) {
                            list = new ArrayList<>();
                            JSONArray jArray = jsonObject.optJSONArray("micList");
                            // Each entry yields id and micStatus, the two fields buildWriteMicJson
                            // writes.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jo = jArray.getJSONObject(i);
                                DataWriteMicInfo mMicInfo = new DataWriteMicInfo();
                                mMicInfo.setId(jo.optLong("id"));
                                mMicInfo.setMicStatus(jo.optInt("micStatus"));
                                list.add(mMicInfo);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                default:
                    break;
            }
            return list;
        }

        /**
         * Prints the wrapped JSON inside the class name.
         */
        @Override
        public String toString() {
            return "LiveBeanBuilder{" + message + '}';
        }

    }

}

/*
 * Builds event records for a log center. Each builder creates a fresh DataLogcenterM, writes a
 * fixed or caller-given event name plus the fields that event needs, and returns it without
 * sending it; shareEvent instead returns null when it has no reporter. Timing arrives as tb and
 * te. Duration is either passed in or derived as te minus tb, and some builders stamp tb or te
 * from the system clock themselves. Free text such as results, contents and names is
 * percent-encoded, with URLEncoder in the upper builders and Uri.encode in the lower ones. The
 * class keeps no state, so calls need no particular order.
 */
package com.solrino.base.log;

import android.net.Uri;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.share2.SocialShareReporter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields. The only outside state its methods read is the system clock and the account
 * service behind ServiceLocator, which supplies the current uid and the avatar URL prefix.
 */
public class LogEventFactory {
    /**
     * tb, te and duration are stored exactly as passed, so the caller must keep duration
     * consistent with them. result is URL-encoded, which turns spaces into '+' (for example "no
     * stream" becomes "no+stream"). A null result makes URLEncoder.encode throw
     * NullPointerException. Only UnsupportedEncodingException is caught, so that exception reaches
     * the caller.
     */
    public static DataLogcenterM roomStartEvent(long tb, int prelive, long te, long duration, String result, String roomid, long uid, String funcType) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("roomStart");
            logData.setTb(tb);
            logData.setPrelive(prelive);
            logData.setRoomid(roomid);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            // Concatenating with an empty string gives the decimal text of the long; for example,
            // 1024 becomes "1024".
            logData.setUid(uid + "");
            logData.setFunctype(funcType);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch only satisfies
            // the checked exception. If it ever ran, the fields after the failing encode would
            // stay unset, but the record would still be returned.
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Writes the same fields as namedLoginEvent, but with the name fixed. The phone number and
     * verification code are stored raw; only result goes through URLEncoder.
     */
    public static DataLogcenterM phoneLoginEvent(long tb, String number, String verifyCode, long te, long duration, String result, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("loginWithPhoneNumber");
            logData.setTb(tb);
            logData.setNumber(number);
            logData.setVerify_code(verifyCode);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * The caller chooses the event name, and it is not checked, so a null or empty name is stored
     * as given. A null result escapes as NullPointerException, because only
     * UnsupportedEncodingException is caught.
     */
    public static DataLogcenterM namedLoginEvent(String name, long tb, String number, String verifyCode, long te, long duration, String result, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName(name);
            logData.setTb(tb);
            logData.setNumber(number);
            logData.setVerify_code(verifyCode);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Writes the same "roomCreate" name as roomCreateEvent and adds the topic field, which is
     * stored unencoded. paid, price and prelive are copied without any range check.
     */
    public static DataLogcenterM roomCreateWithTopicEvent(long tb, String topic, int paid, float price, int prelive, long live_start_time, long te, long duration, String result, String roomid, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("roomCreate");
            logData.setTb(tb);
            logData.setTopic(topic);
            logData.setPaid(paid);
            logData.setPrice(price);
            logData.setPrelive(prelive);
            logData.setLive_start_time(live_start_time);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setRoomid(roomid);
            logData.setUid(uid + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * live_start_time is stored in its own field beside tb and te. Nothing here derives one time
     * from another, so all three come from the caller.
     */
    public static DataLogcenterM roomCreateEvent(long tb, int paid, float price, int prelive, long live_start_time, long te, long duration, String result, String roomid, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("roomCreate");
            logData.setTb(tb);
            logData.setPaid(paid);
            logData.setPrice(price);
            logData.setPrelive(prelive);
            logData.setLive_start_time(live_start_time);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setRoomid(roomid);
            logData.setUid(uid + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Both result and source go through URLEncoder. source is encoded last, so a null source
     * throws NullPointerException after every other field is already set. That exception leaves
     * the method, because the catch only covers UnsupportedEncodingException.
     */
    public static DataLogcenterM enterLiveRoomEvent(long tb, String roomid, long te, long duration, String result, long uid, String source) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("enterLiveRoom");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
            logData.setSource(URLEncoder.encode(source, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * This record has no te or duration. pullStreamAddress, roomStatus and functype are stored
     * raw; result alone is encoded.
     */
    public static DataLogcenterM pullStreamFailedEvent(long tb, String roomid, String roomStatus, String result, long uid, String pullStreamAddress, String functype) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("pullStreamFailed");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setRoomStatus(roomStatus);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
            logData.setPullStreamAddress(pullStreamAddress);
            logData.setFunctype(functype);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Records only the start time, room, encoded result and uid. With no te, it has no duration
     * either.
     */
    public static DataLogcenterM playRecordFailedEvent(long tb, String roomid, String result, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("playRecordFailed");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Adds roomStatus to the fields used by enterAvRoomEvent. A null result escapes to the caller
     * before uid is set.
     */
    public static DataLogcenterM enterChatRoomEvent(long tb, String roomid, String roomStatus, long te, long duration, String result, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("enterChatRoom");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setRoomStatus(roomStatus);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Writes the same field set as exitAvRoomEvent; only the event name differs.
     */
    public static DataLogcenterM enterAvRoomEvent(long tb, String roomid, long te, long duration, String result, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("enterAvRoom");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }



    /**
     * The start time, end time and duration all come from the caller, and duration is not checked
     * against te minus tb.
     */
    public static DataLogcenterM exitAvRoomEvent(long tb, String roomid, long te, long duration, String result, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("exitAvRoom");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * content is encoded after result, so both must be non-null. A null in either throws
     * NullPointerException to the caller, because only UnsupportedEncodingException is caught
     * here.
     */
    public static DataLogcenterM sendPicIMEvent(long tb, String roomid, String roomStatus, String IMType, long te, long duration, String result, long uid, String content) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("sendPicIM");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setRoomStatus(roomStatus);
            logData.setIMType(IMType);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
            logData.setContent(URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * No encoding happens in this builder, so sender and picUrl are stored exactly as passed. The
     * broad catch only surrounds plain setters.
     */
    public static DataLogcenterM receivePicIMEvent(long tb, String roomid, String roomStatus, String IMType, String sender, String picUrl, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("receivePicIM");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setRoomStatus(roomStatus);
            logData.setIMType(IMType);
            logData.setSender(sender);
            logData.setPicUrl(picUrl);
            logData.setUid(uid + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Catches Exception rather than only UnsupportedEncodingException. A null result is therefore
     * printed and swallowed, and the record comes back without uid, receiver, level or manneger,
     * since those setters come after the failing encode.
     */
    public static DataLogcenterM sendIMEvent(long tb, String roomid, String roomStatus, String IMType, String uiType, long te, long duration, String result, long uid, String receiver, int level, int manneger) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("sendIM");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setRoomStatus(roomStatus);
            logData.setIMType(IMType);
            logData.setUiType(uiType);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
            logData.setReceiver(receiver);
            logData.setLevel(level);
            logData.setManneger(manneger);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Because Exception is caught, a null result leaves uid unset but the method still returns the
     * partly filled record.
     */
    public static DataLogcenterM homePageRefreshEvent(long tb, long te, long duration, String result, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("homePageRefresh");
            logData.setTb(tb);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Has the same shape as sendPicIMEvent, but catches Exception. A null content is swallowed
     * after uid is set, so only the content field is missing.
     */
    public static DataLogcenterM sendGiftIMEvent(long tb, String roomid, String roomStatus, String IMType, long te, long duration, String result, long uid, String content) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("sendGiftIM");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setRoomStatus(roomStatus);
            logData.setIMType(IMType);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
            logData.setContent(URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * giftId is a String, while giftPrice and giftCount stay ints. A null result is caught,
     * leaving uid and all three gift fields unset.
     */
    public static DataLogcenterM sendGiftEvent(long tb, String roomid, String roomStatus, long te, long duration, String result, long uid, String giftId, int giftPrice, int giftCount) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("sendGift");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setRoomStatus(roomStatus);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(uid + "");
            logData.setGiftId(giftId);
            logData.setGiftPrice(giftPrice);
            logData.setGiftCount(giftCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * No time span is recorded: only tb is set. doubleCount and isDoubleHit are copied as ints,
     * and nothing is encoded.
     */
    public static DataLogcenterM receiveGiftIMEvent(long tb, String roomid, String roomStatus, String IMType, long uid, String sender, String giftId, int giftPrice, int doubleCount, int isDoubleHit) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("receiveGiftIM");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setRoomStatus(roomStatus);
            logData.setIMType(IMType);
            logData.setUid(uid + "");
            logData.setSender(sender);
            logData.setGiftId(giftId);
            logData.setGiftPrice(giftPrice);
            logData.setDoubleCount(doubleCount);
            logData.setIsDoubleHit(isDoubleHit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * uid is a String here, so appending an empty string only matters for null, which becomes the
     * text "null". result is stored unencoded while source is encoded. A null source is caught and
     * printed, leaving only the source field unset.
     */
    public static DataLogcenterM enterRecordRoomEvent(long tb, String roomid, long te, long duration, String result, String uid, String source) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("enterRecordRoom");
            logData.setTb(tb);
            logData.setRoomid(roomid);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(result);
            logData.setUid(uid + "");
            logData.setSource(URLEncoder.encode(source, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Nothing is encoded; every argument is stored as given. A null uid is stored as the text
     * "null" because of the string concatenation.
     */
    public static DataLogcenterM attentionStreamEvent(long tb, String mt, String roomId, String roomStatus, String card_uid, String type, String uid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("attentionStream");
            logData.setTb(tb);
            logData.setMt(mt);
            logData.setRoomid(roomId);
            logData.setRoomStatus(roomStatus);
            logData.setCard_uid(card_uid);
            logData.setType(type);
            logData.setUid(uid + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * roomId arrives as a long and is stored as its decimal string. The uid is looked up from the
     * account service when the event is built rather than passed in, so it reflects the account
     * current at that moment.
     */
    public static DataLogcenterM communicateApplyEvent(long tb, long roomId, long te, long duration, String result, int paid, float price) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("communicateApply");
            logData.setTb(tb);
            logData.setRoomid(String.valueOf(roomId));
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setPaid(paid);
            logData.setPrice(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Both result and toast are encoded. If toast is null, the exception is caught after result is
     * set, so uid and every communicate field stay empty.
     */
    public static DataLogcenterM communicateBuildEvent(long tb, String roomId, long te, long duration, String result, String toast, String communicator, String communicateId, float communicatePrice, int paid) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("communicateBuild");
            logData.setTb(tb);
            logData.setRoomid(roomId);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setToast(URLEncoder.encode(toast, "UTF-8"));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setCommunicator(communicator);
            logData.setCommunicateId(communicateId);
            logData.setCommunicatePrice(communicatePrice);
            logData.setPaid(paid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * roomId and the int roomStatus become decimal strings; for example, roomStatus 2 is stored as
     * "2". IMType is a String here and is stored as given.
     */
    public static DataLogcenterM sendQuestionIMEvent(long tb, long roomId, int roomStatus, String IMType, long te, long duration, String result, String content) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("sendQuestionIM");
            logData.setTb(tb);
            logData.setRoomid(String.valueOf(roomId));
            logData.setRoomStatus(String.valueOf(roomStatus));
            logData.setIMType(IMType);
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setContent(URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Unlike sendQuestionIMEvent, IMType arrives last and as an int, and is stored as its decimal
     * string. The other fields follow the same pattern, with the uid taken from the account
     * service.
     */
    public static DataLogcenterM sendMicIMEvent(long tb, long roomId, int roomStatus, long te, long duration, String result, String content, int IMType) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("sendMicIM");
            logData.setTb(tb);
            logData.setRoomid(String.valueOf(roomId));
            logData.setRoomStatus(String.valueOf(roomStatus));
            logData.setIMType(String.valueOf(IMType));
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setContent(URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Identical to sendMicIMEvent except for the event name.
     */
    public static DataLogcenterM sendMicKeyIMEvent(long tb, long roomId, int roomStatus, long te, long duration, String result, String content, int IMType) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("sendMicKeyIM");
            logData.setTb(tb);
            logData.setRoomid(String.valueOf(roomId));
            logData.setRoomStatus(String.valueOf(roomStatus));
            logData.setIMType(String.valueOf(IMType));
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setContent(URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Identical to sendMicIMEvent except for the event name.
     */
    public static DataLogcenterM sendQuestionAndMicIMEvent(long tb, long roomId, int roomStatus, long te, long duration, String result, String content, int IMType) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("sendQuestionAndMicIM");
            logData.setTb(tb);
            logData.setRoomid(String.valueOf(roomId));
            logData.setRoomStatus(String.valueOf(roomStatus));
            logData.setIMType(String.valueOf(IMType));
            logData.setTe(te);
            logData.setDuration(duration);
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setContent(URLEncoder.encode(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * sender and key are numbers stored as decimal strings. With no te, no duration is recorded.
     */
    public static DataLogcenterM receiveMicKeyIMEvent(long tb, long roomId, int roomStatus, long sender, int key, int IMType) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("receiveMicKeyIM");
            logData.setTb(tb);
            logData.setRoomid(String.valueOf(roomId));
            logData.setRoomStatus(String.valueOf(roomStatus));
            logData.setIMType(String.valueOf(IMType));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setSender(String.valueOf(sender));
            logData.setKey(String.valueOf(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Copies up to three mic entries into the fixed micer1 to micer3 slots. Each slot gets an id,
     * an encoded nickname, and an encoded avatar URL built by headImageUrl.
     */
    public static DataLogcenterM receiveMicIMEvent(long tb, long roomId, int roomStatus, long sender, List<DataMicBean> mlList, int IMType) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            logData.setName("receiveMicIM");
            logData.setTb(tb);
            logData.setRoomid(String.valueOf(roomId));
            logData.setRoomStatus(String.valueOf(roomStatus));
            logData.setIMType(String.valueOf(IMType));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setSender(String.valueOf(sender));
            // A null list leaves every micer field unset. The nested size checks fill slots in
            // order from the first three entries and ignore any more; for example, a list of two
            // fills micer1 and micer2 and leaves micer3 empty.
            if (mlList != null){
                int size = mlList.size();
                if (size >= 1){
                    DataMicBean bean1 = mlList.get(0);
                    logData.setMicer1Uid(String.valueOf(bean1.getId()));
                    // A null nickname makes URLEncoder throw NullPointerException. The outer catch
                    // prints it, the remaining micer fields stay unset, and the record is still
                    // returned.
                    logData.setMicer1Name(URLEncoder.encode(bean1.getNickname(), "UTF-8"));
                    // The avatar URL is built from the entry's id, not read from the bean.
                    String head1 = headImageUrl(bean1.getId());
                    logData.setMicer1HeadUrl(URLEncoder.encode(head1, "UTF-8"));
                    if (size >= 2){
                        DataMicBean bean2 = mlList.get(1);
                        logData.setMicer2Uid(String.valueOf(bean2.getId()));
                        logData.setMicer2Name(URLEncoder.encode(bean2.getNickname(), "UTF-8"));
                        String head2 = headImageUrl(bean2.getId());
                        logData.setMicer2HeadUrl(URLEncoder.encode(head2, "UTF-8"));
                        if (size >= 3){
                            DataMicBean bean3 = mlList.get(2);
                            logData.setMicer3Uid(String.valueOf(bean3.getId()));
                            logData.setMicer3Name(URLEncoder.encode(bean3.getNickname(), "UTF-8"));
                            String head3 = headImageUrl(bean3.getId());
                            logData.setMicer3HeadUrl(URLEncoder.encode(head3, "UTF-8"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Merges question data with the mic entries attached to the bean. When the bean has no mic
     * list, it synthesizes one entry from the bean itself.
     */
    public static DataLogcenterM receiveQuestionAndMicIMEvent(long tb, long roomId, int roomStatus, long sender, DataMicAndQuestionBean bean) {
        DataLogcenterM logData = new DataLogcenterM();
        try {
            // A new list is used, so adding the synthesized entry never changes the bean's own ml
            // list.
            List<DataMicBean> ml = new ArrayList<>();
            if (bean.ml != null){
                ml.addAll(bean.ml);
            }else{
                // Without a list, the bean's own id, micReason, nickname and micPrice become the
                // single entry, so micer1 is then filled from the bean.
                DataMicBean mic = new DataMicBean();
                mic.setId(bean.getId());
                mic.setMicReason(bean.getMicReason());
                mic.setNickname(bean.getNickname());
                mic.setMicPrice(bean.getMicPrice());
                ml.add(mic);
            }
            // The name is set only after the list is built. A null bean therefore fails at bean.ml
            // and returns a record with no fields set at all.
            logData.setName("receiveQuestionAndMicIM");
            logData.setTb(tb);
            logData.setRoomid(String.valueOf(roomId));
            logData.setRoomStatus(String.valueOf(roomStatus));
            logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
            logData.setSender(String.valueOf(sender));
            logData.setQuestionId(String.valueOf(bean.getQuestionId()));
            logData.setQuestionUid(String.valueOf(bean.getQuestionUid()));
            // Both the question nickname and the head URL are encoded. A null in either is caught,
            // and then none of the micer fields are filled.
            logData.setQuestionName(URLEncoder.encode(bean.getQuestionNickname(), "UTF-8"));
            logData.setQuestionHeadUrl(URLEncoder.encode(bean.getQuestionHeadUrl(), "UTF-8"));
            // The same three-slot rule as receiveMicIMEvent applies. An entry count of one, which
            // is the synthesized case, fills only micer1.
            int size = ml.size();
            if (size >= 1){
                DataMicBean bean1 = ml.get(0);
                logData.setMicer1Uid(String.valueOf(bean1.getId()));
                logData.setMicer1Name(URLEncoder.encode(bean1.getNickname(), "UTF-8"));
                String head1 = headImageUrl(bean1.getId());
                logData.setMicer1HeadUrl(URLEncoder.encode(head1, "UTF-8"));
                if (size >= 2){
                    DataMicBean bean2 = ml.get(1);
                    logData.setMicer2Uid(String.valueOf(bean2.getId()));
                    logData.setMicer2Name(URLEncoder.encode(bean2.getNickname(), "UTF-8"));
                    String head2 = headImageUrl(bean2.getId());
                    logData.setMicer2HeadUrl(URLEncoder.encode(head2, "UTF-8"));
                    if (size >= 3){
                        DataMicBean bean3 = ml.get(2);
                        logData.setMicer3Uid(String.valueOf(bean3.getId()));
                        logData.setMicer3Name(URLEncoder.encode(bean3.getNickname(), "UTF-8"));
                        String head3 = headImageUrl(bean3.getId());
                        logData.setMicer3HeadUrl(URLEncoder.encode(head3, "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Joins the account service's avatar prefix, the uid and ".png"; for uid 42 the result is the
     * prefix followed by "42.png". The prefix is fetched on every call rather than cached here.
     */
    public static String headImageUrl(long uId){
        return ServiceLocator.getInstance().getAccountService().getAvatarUrlPrefix() + uId + ".png";
    }


    /**
     * duration is derived rather than passed: tb 1000 and te 1350 give 350. uid is stored as the
     * given String. A null result escapes as NullPointerException.
     */
    public static DataLogcenterM loginTencentIMSDKEvent(long tb, long te, String result, String uid) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("loginTencentIMSDK");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        logData.setUid(uid);
        return logData;
    }

    /**
     * te is the moment of this call, so duration runs from the caller's tb to now. questionPrice
     * stays a long, while the ids and roomStatus become strings.
     */
    public static DataLogcenterM questionAnswerEvent(long tb, long roomId, int roomStatus, String result, long uid, long asker, long questionId, long questionPrice) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("questionAnswer");
        logData.setTb(tb);
        logData.setRoomid(String.valueOf(roomId));
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setTe(System.currentTimeMillis());
        // te is read back from the record rather than taken from the clock again, so te and
        // duration refer to the same instant.
        logData.setDuration(logData.getTe() - tb);
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        logData.setUid(String.valueOf(uid));
        logData.setAsker(String.valueOf(asker));
        logData.setQuestionId(String.valueOf(questionId));
        logData.setQuestionPrice(questionPrice);
        return logData;
    }

    /**
     * goodsId and payChannel are stored as decimal strings. te is stamped after every other field,
     * and duration is te minus the stored tb; for example, tb 5000 with a clock of 5200 gives 200.
     */
    public static DataLogcenterM rechargeEvent(long tb, long goodsId, String remark, long uid, int payChannel, int count, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("recharge");
        logData.setTb(tb);
        logData.setGoodsid(String.valueOf(goodsId));
        logData.setUid(String.valueOf(uid));
        logData.setPayChannel(String.valueOf(payChannel));
        logData.setCount(count);
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        logData.setTe(System.currentTimeMillis());
        logData.setDuration(logData.getTe() - logData.getTb());
        return logData;
    }

    /**
     * tb is the build time, and there is no te. sender and answerUid both hold getAnswerUid. The
     * two nicknames are encoded but the two head URLs are stored raw. A null nickname escapes as
     * NullPointerException, and price comes from getGoldPrice.
     */
    public static DataLogcenterM receiveQuestionIMEvent(long roomId, int roomStatus, DataQuestionBean imBean,String imType) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("receiveQuestionIM");
        logData.setTb(System.currentTimeMillis());
        logData.setRoomid(String.valueOf(roomId));
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setIMType(imType);
        logData.setSender(String.valueOf(imBean.getAnswerUid()));
        logData.setQuestionId(String.valueOf(imBean.getQuestionId()));
        logData.setQuestionUid(String.valueOf(imBean.getQuestionUid()));
        logData.setQuestionHeadUrl(imBean.getQuestionHeadUrl());
        logData.setAnswerUid(String.valueOf(imBean.getAnswerUid()));
        try {
            logData.setQuestionName(URLEncoder.encode(imBean.getQuestionNickname(), "UTF-8"));
            logData.setAnswerName(URLEncoder.encode(imBean.getAnswerNickname(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        logData.setAnswerHeadUrl(imBean.getAnswerHeadUrl());
        logData.setPrice(imBean.getGoldPrice());
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        return logData;
    }

    /**
     * price is a double. te is the build time and duration is derived from it. result is encoded
     * last, so a null result throws only after every other field is set.
     */
    public static DataLogcenterM roomPayEvent(long tb, long roomId, int roomStatus, double price, int payChannel, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("roomPay");
        logData.setTb(tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setRoomid(String.valueOf(roomId));
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setPrice(price);
        logData.setPayChannel(String.valueOf(payChannel));
        logData.setTe(System.currentTimeMillis());
        logData.setDuration(logData.getTe() - logData.getTb());
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Mirrors roomPayEvent with a category id in place of the room id and room status. The
     * category id is stored as its decimal string.
     */
    public static DataLogcenterM categoryPayEvent(long tb, long categoryId, double price, int payChannel, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("categoryPay");
        logData.setTb(tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setCotegoryid(String.valueOf(categoryId));
        logData.setPrice(price);
        logData.setPayChannel(String.valueOf(payChannel));
        logData.setTe(System.currentTimeMillis());
        logData.setDuration(logData.getTe() - logData.getTb());
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * resp, its video content and its user are each null-checked, so a missing part only leaves
     * its own fields unset. likeCount is narrowed to int by a cast, and the author is the user's
     * id as a string.
     */
    public static DataLogcenterM starVideoPlayEvent(long tb, String result, TimelineItemResp resp) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("starVideoPlay");
        logData.setTb(tb);
        if (resp != null) {
            DataHomeVideoContent content = resp.getVideoResp();
            if (content != null) {
                logData.setVideoid(String.valueOf(content.getId()));
                logData.setLikeCount((int) content.getLikeCount());
                logData.setSourceType(String.valueOf(content.getSourceType()));
                logData.setSource(String.valueOf(content.getSource()));
            }
            DataLogin userBean = resp.getUserRespFromChild();
            if (userBean != null) {
                logData.setAuthor(String.valueOf(userBean.getId()));
            }
        }
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Records timing only, with no uid. duration is whatever the caller passes, not te minus tb.
     */
    public static DataLogcenterM appLaunchEvent(long tb, long te, long duration) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("appLaunch");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(duration);
        return logData;
    }

    /**
     * Stores isPaid with the start time and the current uid. It records no result and no end time.
     */
    public static DataLogcenterM pushSwitchEvent(long tb, int isPaid) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("pushSwitch");
        logData.setTb(tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setIsPaid(isPaid);
        return logData;
    }

    /**
     * duration is te minus tb. resource_version and resource_name are stored raw; only result is
     * encoded.
     */
    public static DataLogcenterM magicResourceDownloadEvent(long tb, long te, String result, String resource_version, String resource_name) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("magicResourceDownload");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        logData.setResource_version(resource_version);
        logData.setResource_name(resource_name);
        return logData;
    }

    /**
     * result uses URLEncoder with an explicit UTF-8. magicStatus uses the one-argument form, which
     * encodes with the platform default charset and declares no checked exception, so it sits
     * outside the try.
     */
    public static DataLogcenterM magicInitialStatusEvent(long tb, long te, String result, String roomId, String magicStatus) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("magicInitialStatus");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        logData.setRoomid(roomId);
        // A null magicStatus throws NullPointerException straight to the caller after every other
        // field is set.
        logData.setMagicStatus(URLEncoder.encode(magicStatus));
        return logData;
    }

    /**
     * magicRaw is the only encoded value. magicID, sender and IMType are stored as given.
     */
    public static DataLogcenterM receiveMagicIMEvent(long tb, String roomId, String roomStatus, String IMType, String sender, String magicID, String magicRaw) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("receiveMagicIM");
        logData.setTb(tb);
        logData.setRoomid(roomId);
        logData.setRoomStatus(roomStatus);
        logData.setIMType(IMType);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setSender(sender);
        logData.setMagicID(magicID);
        try {
            logData.setMagicRaw(URLEncoder.encode(magicRaw, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Has the same fields as receiveMagicIMEvent without IMType and sender.
     */
    public static DataLogcenterM magicShowEvent(long tb, String roomId, String roomStatus, String magicID, String magicRaw) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("magicShow");
        logData.setTb(tb);
        logData.setRoomid(roomId);
        logData.setRoomStatus(roomStatus);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setMagicID(magicID);
        try {
            logData.setMagicRaw(URLEncoder.encode(magicRaw, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * tb is the build time and there is no te. giftId is a long stored as a string, while price
     * and count stay ints.
     */
    public static DataLogcenterM giftBombEvent(long roomId, int roomStatus, long giftId, int giftPrice, int giftNum) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("giftBomb");
        logData.setTb(System.currentTimeMillis());
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setRoomid(String.valueOf(roomId));
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setGiftId(String.valueOf(giftId));
        logData.setGiftPrice(giftPrice);
        logData.setGiftCount(giftNum);
        return logData;
    }

    /**
     * Derives duration as te minus tb and stores the long uid as a string.
     */
    public static DataLogcenterM homePageDrawEvent(long tb, long te, String result, long uid) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("homePageDraw");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setUid(String.valueOf(uid));
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * tb is the build time. roomId, roomStatus and funcType are all stored as decimal strings.
     */
    public static DataLogcenterM playErrorEvent(long roomId, int roomStatus, int funcType) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("playError");
        logData.setTb(System.currentTimeMillis());
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setRoomid(String.valueOf(roomId));
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setFunctype(String.valueOf(funcType));
        return logData;
    }

    /**
     * Sets only the name, the build time and the current uid.
     */
    public static DataLogcenterM openBookEvent() {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("openBook");
        logData.setTb(System.currentTimeMillis());
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        return logData;
    }


    /**
     * roomId stays a String while roomStatus is converted. roomStatusEvent forwards here, so its
     * records also carry the name "uploadVideo".
     */
    public static DataLogcenterM uploadVideoEvent(long tb,long te, String roomId, int roomStatus, String type, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("uploadVideo");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setRoomid(roomId);
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setType(type);
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Like uploadVideoEvent, but without room status and type.
     */
    public static DataLogcenterM showSmallVideoEvent(long tb,long te, String roomId, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("showSmallVideo");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setRoomid(roomId);
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Takes the effect names from volLog, a record used only as a carrier. Each name is encoded
     * before it is stored in the new record.
     */
    public static DataLogcenterM videoUploadEvent(long tb,long te, String source, String result,DataLogcenterM volLog) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("videoUpload");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setSource(source);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
            // volLog is only read. Without it, the sticker, magic, mask and action fields stay
            // unset rather than becoming "none".
            if (volLog != null) {
                String textStickerName = volLog.getTextStickerName();
                // A null sticker name becomes an empty string, so it is recorded as empty instead
                // of "none".
                logData.setTextStickerName(URLEncoder.encode((null == textStickerName ? "" : textStickerName), "UTF-8"));
                String magicName = volLog.getResource_name();
                // TextUtils.isEmpty is true for both null and "", so either becomes "none", while
                // a name such as "sepia" passes through and is then encoded.
                magicName = TextUtils.isEmpty(magicName) ? "none" : magicName;
                logData.setResource_name(URLEncoder.encode(magicName, "UTF-8"));
                String filterName = volLog.getMaskName();
                filterName = TextUtils.isEmpty(filterName) ? "none" : filterName;
                logData.setMaskName(URLEncoder.encode(filterName, "UTF-8"));
                String actionName = volLog.getAction_effect();
                actionName = TextUtils.isEmpty(actionName) ? "none" : actionName;
                logData.setAction_effect(URLEncoder.encode(actionName, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Derives duration from te minus tb and stores source raw, as videoUploadEvent does.
     */
    public static DataLogcenterM videoInitialEvent(long tb,long te, String source, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("videoInitial");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setSource(source);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * type is stored raw and result is encoded. Duration is te minus tb.
     */
    public static DataLogcenterM bookSaveFailedEvent(long tb,long te, String type, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("bookSaveFailed");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setType(type);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setResult(URLEncoder.encode(result, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * No te or duration is set. The numeric ids become strings, and playerInfo is encoded through
     * Uri.encode.
     */
    public static DataLogcenterM openDurationEvent(long tb,long roomId, int roomStatus, int funcType, String playerInfo) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("openDuration");
        logData.setTb(tb);
        logData.setRoomid(String.valueOf(roomId));
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setFunctype(String.valueOf(funcType));
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            // Uri.encode treats its second argument as characters to leave unescaped. 'U', 'T',
            // 'F', '-' and '8' are already left alone, so the output is plain UTF-8
            // percent-encoding with spaces as "%20", unlike URLEncoder's '+'. The same call shape
            // recurs below.
            logData.setPlayer_info(Uri.encode(playerInfo, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Records the start time, the current uid and the encoded source. No result is recorded.
     */
    public static DataLogcenterM bindJGEvent(long tb,String source) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("bindJG");
        logData.setTb(tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setSource(Uri.encode(source, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Records the start time, the current uid and the encoded result. No end time is recorded.
     */
    public static DataLogcenterM bindJGFeedbackEvent(long tb,String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("bindJGFeedback");
        logData.setTb(tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setResult(Uri.encode(result, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * Every numeric input becomes a decimal string. The record has no result and no end time.
     */
    public static DataLogcenterM clickIntoRoomEvent(long tb, long roomId, int roomStatus, int funcType, int type) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("clickIntoRoom");
        logData.setTb(tb);
        logData.setRoomid(String.valueOf(roomId));
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setFunctype(String.valueOf(funcType));
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setType(String.valueOf(type));
        return logData;
    }

    /**
     * uid is taken from the caller as a String rather than from the account service.
     */
    public static DataLogcenterM longPicGetEvent(long tb,long te, String result, String uid) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("longPicGet");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setUid(uid);
        try {
            logData.setResult(Uri.encode(result, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }


    /**
     * Has the same shape as longPicGetEvent, with the name "dialogShow".
     */
    public static DataLogcenterM dialogShowEvent(long tb,long te, String result, String uid) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("dialogShow");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te - tb);
        logData.setUid(uid);
        try {
            logData.setResult(Uri.encode(result, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logData;
    }

    /**
     * roomId is stored as given, and targetRoomId is converted from a long into its decimal
     * string.
     */
    public static DataLogcenterM slideIntoRoomEvent(long tb, String roomId,long targetRoomId, int funcType, int type) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("slideIntoRoom");
        logData.setTb(tb);
        logData.setRoomid(roomId);
        logData.setTargetRoomid(String.valueOf(targetRoomId));
        logData.setFunctype(String.valueOf(funcType));
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setType(String.valueOf(type));
        return logData;
    }

    /**
     * tb is the build time, and source is stored as the decimal string of the int. Uri.encode
     * declares no checked exception, so no try is needed.
     */
    public static DataLogcenterM videoPlayEvent(int source, String result, long videoId) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("videoPlay");
        logData.setTb(System.currentTimeMillis());
        logData.setSource(String.valueOf(source));
        logData.setVideoid(String.valueOf(videoId));
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }

    /**
     * Returns null, not an empty record, when shareReporter is null, so callers must check the
     * result. Otherwise it copies type, content id, room status, source and the screenshot flag
     * from the reporter, and stores the reporter's extra as the share channel.
     */
    public static DataLogcenterM shareEvent(SocialShareReporter shareReporter, String result) {
        if (shareReporter == null) {
            return null;
        }
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("share");
        logData.setTb(System.currentTimeMillis());
        logData.setType(shareReporter.getType());
        logData.setContentId(shareReporter.getContendId());
        logData.setRoomStatus(shareReporter.getRoomStatus());
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        try {
            logData.setResult(Uri.encode(result, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        logData.setShareChannel(shareReporter.getExtra());
        logData.setSource(shareReporter.getSource());
        logData.setIsScreenShotShare(shareReporter.getIsScreenShotShare());
        return logData;
    }

    /**
     * type is stored in the source field as a decimal string; for example, 3 becomes "3". Both the
     * material name and the result are encoded.
     */
    public static DataLogcenterM materialDownloadEvent(long tb,long te,int type,String materialName, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("materialDownload");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te-tb);
        logData.setSource(Integer.toString(type));
        logData.setMaterialName(Uri.encode(materialName, "UTF-8"));
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }

    /**
     * Stores the encoded mask name and result, with duration as te minus tb.
     */
    public static DataLogcenterM maskDownloadEvent(long tb,long te,String maskName, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("maskDownload");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te-tb);
        logData.setMaskName(Uri.encode(maskName, "UTF-8"));
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }

    /**
     * Stores the encoded sticker name and result, with duration as te minus tb.
     */
    public static DataLogcenterM textStickerDownloadsEvent(long tb,long te,String textStickerName, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("textStickerDownloads");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te-tb);
        logData.setTextStickerName(Uri.encode(textStickerName, "UTF-8"));
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }

    /**
     * resource_name and result are encoded, while resource_version is stored raw.
     */
    public static DataLogcenterM filterDownloadsEvent(long tb,long te,String resource_name,String resource_version, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("filterDownloads");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te-tb);
        logData.setResource_name(Uri.encode(resource_name, "UTF-8"));
        logData.setResource_version(resource_version);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }

    /**
     * The caller chooses the name. content goes into mixContent and failReason is stored raw; only
     * result is encoded.
     */
    public static DataLogcenterM namedResultEvent(String name, long tb, long te, String content, String failReason,  String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName(name);
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te-tb);
        logData.setMixContent(content);
        logData.setFailReason(failReason);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }

    /**
     * Records timing, the current uid and the encoded result.
     */
    public static DataLogcenterM cameraStartEvent(long tb,long te, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("cameraStart");
        logData.setTb(tb);
        logData.setTe(te);
        logData.setDuration(te-tb);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }

    /**
     * Stores the clicked id as a long through setId, alongside tb and the current uid.
     */
    public static DataLogcenterM tagListBannerClickEvent(long tb, long id) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("tagListBannerClick");
        logData.setTb(tb);
        logData.setId(id);
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        return logData;
    }

    /**
     * tb is the build time. source and type are stored raw, and result is encoded.
     */
    public static DataLogcenterM photoUploadEvent(String source, String type, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("photoUpload");
        logData.setTb(System.currentTimeMillis());
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setSource(source);
        logData.setType(type);
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }

    /**
     * No tb or te is set, so the record carries no time of its own. Both key and result are
     * encoded.
     */
    public static DataLogcenterM androidExceptionEvent(String key, String result) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("Android_Exception");
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setKey(Uri.encode(key, "UTF-8"));
        logData.setResult(Uri.encode(result, "UTF-8"));
        return logData;
    }


    /**
     * te is read at entry, before the record exists, and duration is te minus tb. No uid is set on
     * this record.
     */
    public static DataLogcenterM buyVipEvent(long tb,String goodsId, String payChannel, String result) {
        long te = System.currentTimeMillis();
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName("buyVip");
        logData.setTb(tb);
        logData.setGoodsid(goodsId);
        logData.setPayChannel(payChannel);
        logData.setResult(Uri.encode(result, "UTF-8"));
        logData.setTe(te);
        logData.setDuration(te-tb);
        return logData;
    }

    /**
     * Creates a new record with the current uid and the build time, replacing whatever tb dataLog
     * had. Only name, count, blockReason, videoUrl, result and type are copied. A null dataLog
     * yields just uid and tb.
     */
    public static DataLogcenterM copyEvent(DataLogcenterM dataLog) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setTb(System.currentTimeMillis());
        if (dataLog != null){
            logData.setName(dataLog.getName());
            logData.setCount(dataLog.getCount());
            logData.setBlockReason(dataLog.getBlockReason());
            logData.setVideoUrl(dataLog.getVideoUrl());
            logData.setResult(dataLog.getResult());
            logData.setType(dataLog.getType());
        }
        return logData;
    }


    /**
     * The name is set last, but every step is a plain setter, so the order has no effect on the
     * result.
     */
    public static DataLogcenterM sendLottieFailEvent(long roomId, int roomStatus, long giftId) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        logData.setTb(System.currentTimeMillis());
        logData.setRoomid(String.valueOf(roomId));
        logData.setRoomStatus(String.valueOf(roomStatus));
        logData.setGiftId(String.valueOf(giftId));
        logData.setName("sendLottieFail");
        return logData;
    }

    /**
     * ossResult and result are stored unencoded, and the type argument goes into the feedType
     * field.
     */
    public static DataLogcenterM feedUploadEvent(String type, String ossResult, String result, long tb, long te){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        dataLogcenterM.setName("feedUpload");
        dataLogcenterM.setTb(tb);
        dataLogcenterM.setTe(te);
        dataLogcenterM.setDuration(te-tb);
        dataLogcenterM.setOssResult(ossResult);
        dataLogcenterM.setResult(result);
        dataLogcenterM.setFeedType(type);
        return dataLogcenterM;
    }

    /**
     * content becomes the result field after URL encoding. There is no uid, and type, sender and
     * receiver are stored raw.
     */
    public static DataLogcenterM letterMsgEvent(String sender, String receiver, String userType, String msgType, String sessionId, String msgId, Long tb, Long te, String content, String type){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        try {
            dataLogcenterM.setSender(sender);
            dataLogcenterM.setReceiver(receiver);
            dataLogcenterM.setUserType(userType);
            dataLogcenterM.setMsgType(msgType);
            dataLogcenterM.setSessionId(sessionId);
            dataLogcenterM.setMsgId(msgId);
            dataLogcenterM.setName("letterMsg");
            dataLogcenterM.setType(type);
            // Null checks come first because comparing a null Long with 0 would unbox it and throw
            // NullPointerException. If either time is missing or not positive, tb, te and duration
            // all stay unset; for example, tb 0 with te 500 records no timing.
            if(tb != null && te != null && tb > 0 && te > 0){
                dataLogcenterM.setTb(tb);
                dataLogcenterM.setTe(te);
                dataLogcenterM.setDuration(te-tb);
            }
            dataLogcenterM.setResult(URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return dataLogcenterM;
    }

    /**
     * No name is set, so the record carries only the uid, the build time and the given duration.
     */
    public static DataLogcenterM durationEvent(long durationTime){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        dataLogcenterM.setTb(System.currentTimeMillis());
        dataLogcenterM.setDuration(durationTime);
        return dataLogcenterM;
    }

    /**
     * No uid is set, and content is encoded into result. createJoinGuardEvent also builds its
     * record here.
     */
    public static DataLogcenterM regimentPayEvent(Long tb, Long te, String receiver, String payChannel, String content){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        try {
            dataLogcenterM.setName("RegimentPay");
            if(tb != null && te != null && tb > 0 && te > 0){
                dataLogcenterM.setTb(tb);
                dataLogcenterM.setTe(te);
                dataLogcenterM.setDuration(te - tb);
            }
            dataLogcenterM.setReceiver(receiver);
            dataLogcenterM.setPayChannel(payChannel);
            dataLogcenterM.setResult(URLEncoder.encode(content, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return dataLogcenterM;
    }

    /**
     * Uses the same null-safe timing guard as letterMsgEvent. content is stored in result without
     * encoding.
     */
    public static DataLogcenterM musicGameGrabSeatFailedEvent(Long tb, Long te, String content){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("musicGameGrabSeatFailed");
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        if(tb != null && te != null && tb > 0 && te > 0){
            dataLogcenterM.setTb(tb);
            dataLogcenterM.setTe(te);
            dataLogcenterM.setDuration(te - tb);
        }
        dataLogcenterM.setResult(content);
        return dataLogcenterM;
    }

    /**
     * Adds the sender to the musicGameGrabSeatFailed layout. content goes to result raw.
     */
    public static DataLogcenterM musicGamePlayerNotOnMicEvent(Long tb, Long te, String content, String sender){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("musicGamePlayerNotOnMic");
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        dataLogcenterM.setSender(sender);
        if(tb != null && te != null && tb > 0 && te > 0){
            dataLogcenterM.setTb(tb);
            dataLogcenterM.setTe(te);
            dataLogcenterM.setDuration(te - tb);
        }
        dataLogcenterM.setResult(content);
        return dataLogcenterM;
    }

    /**
     * Stores the id through setId and the content raw, with guarded timing.
     */
    public static DataLogcenterM kfaceDownloadsEvent(Long tb, Long te, String content, long id){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("kfaceDownloads");
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        dataLogcenterM.setId(id);
        if(tb != null && te != null && tb > 0 && te > 0){
            dataLogcenterM.setTb(tb);
            dataLogcenterM.setTe(te);
            dataLogcenterM.setDuration(te - tb);
        }
        dataLogcenterM.setResult(content);
        return dataLogcenterM;
    }

    /**
     * The timing guard here sets tb and te but stores no duration.
     */
    public static DataLogcenterM kfacePhotoEvent(Long tb, Long te, String content){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("kfacePhoto");
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        if(tb != null && te != null && tb > 0 && te > 0){
            dataLogcenterM.setTb(tb);
            dataLogcenterM.setTe(te);
        }
        dataLogcenterM.setResult(content);
        return dataLogcenterM;
    }

    /**
     * contentId and result are stored raw and price as a float. Timing is stored only when both
     * Longs are present and positive.
     */
    public static DataLogcenterM kfaceMaterialPayEvent(Long tb, Long te, String contentId, float price, String result){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("kfaceMaterialPay");
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        if(tb != null && te != null && tb > 0 && te > 0){
            dataLogcenterM.setTb(tb);
            dataLogcenterM.setTe(te);
            dataLogcenterM.setDuration(te - tb);
        }
        dataLogcenterM.setContentId(contentId);
        dataLogcenterM.setPrice(price);
        dataLogcenterM.setResult(result);
        return dataLogcenterM;
    }

    /**
     * tb and te are both read from the clock within this call, separated only by a few setters. No
     * duration is stored.
     */
    public static DataLogcenterM rechargeClickEvent(int payMethod){
        long tb = System.currentTimeMillis();
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("rechargeClick");
        dataLogcenterM.setPayChannel(String.valueOf(payMethod));
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        long te = System.currentTimeMillis();
        dataLogcenterM.setTb(tb);
        dataLogcenterM.setTe(te);
        return dataLogcenterM;
    }

    /**
     * Primitive longs need no null check, so timing is stored only when both are positive. type is
     * stored as its decimal string, and content is encoded into result.
     */
    public static DataLogcenterM timedTypedEvent(String name, long tb, long te, String content, int type) {
        DataLogcenterM logData = new DataLogcenterM();
        logData.setName(name);
        if(tb> 0 && te > 0) {
            logData.setTb(tb);
            logData.setTe(te);
            logData.setDuration(te - tb);
        }
        logData.setType(String.valueOf(type));
        logData.setResult(Uri.encode(content, "UTF-8") );
        logData.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        return  logData;
    }

    /**
     * Fixes type at 0, which is stored as "0".
     */
    public static DataLogcenterM defaultTimedEvent(String name, long tb, long te, String content) {
        return timedTypedEvent(name, tb, te, content, 0 );
    }

    /**
     * giftId is stored as its decimal text through concatenation, and fragmentId stays a long.
     */
    public static DataLogcenterM compoundGiftEvent(long tb, long te, String content, long fragmentId, long giftId){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("compoundGift");
        if(tb> 0 && te > 0){
            dataLogcenterM.setTb(tb);
            dataLogcenterM.setTe(te);
            dataLogcenterM.setDuration(te - tb);
        }
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        dataLogcenterM.setResult(Uri.encode(content, "UTF-8"));
        dataLogcenterM.setFragmentId(fragmentId);
        dataLogcenterM.setGiftId(giftId + "");
        return dataLogcenterM;
    }

    /**
     * Stores gachaId and gachaNum as numbers, with content encoded into result.
     */
    public static DataLogcenterM gachaEvent(long tb, long te, String content, long gachaId, int gachaNum){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("gacha");
        if(tb> 0 && te > 0){
            dataLogcenterM.setTb(tb);
            dataLogcenterM.setTe(te);
            dataLogcenterM.setDuration(te - tb);
        }
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        dataLogcenterM.setResult(Uri.encode(content, "UTF-8"));
        dataLogcenterM.setGachaId(gachaId);
        dataLogcenterM.setGachaNum(gachaNum);
        return dataLogcenterM;
    }

    /**
     * Stores roomId as given, giftId as decimal text and count as giftCount.
     */
    public static DataLogcenterM sendBPGiftEvent(long tb, long te, String content, String roomId, long giftId, int count){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("sendBPGift");
        if(tb> 0 && te > 0){
            dataLogcenterM.setTb(tb);
            dataLogcenterM.setTe(te);
            dataLogcenterM.setDuration(te - tb);
        }
        dataLogcenterM.setRoomid(roomId);
        dataLogcenterM.setUid(String.valueOf(ServiceLocator.getInstance().getAccountService().getUid()));
        dataLogcenterM.setResult(Uri.encode(content, "UTF-8"));
        dataLogcenterM.setGiftId(giftId + "");
        dataLogcenterM.setGiftCount(count);
        return dataLogcenterM;
    }

    /**
     * No uid or time is set. With a non-empty execMod, execMod and result are handed to
     * ResourceUtils.format with a "%s-%s" pattern; with a null or empty execMod, the raw result is
     * stored. Neither path encodes.
     */
    public static DataLogcenterM canQuickLoginEvent(String authType, String execMod, String result){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("canquickLogin");
        dataLogcenterM.setType(authType);
        if (!TextUtils.isEmpty(execMod)) {
            dataLogcenterM.setResult(ResourceUtils.format("%s-%s", new Object[]{execMod, result}));
        }else {
            dataLogcenterM.setResult(result);
        }
        return dataLogcenterM;
    }

    /**
     * Like canQuickLoginEvent, but also records tb, te and the derived duration.
     */
    public static DataLogcenterM quickLoginEvent(long tb, long te, String authType, String execMod, String result){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("quickLogin");
        dataLogcenterM.setTb(tb);
        dataLogcenterM.setTe(te);
        dataLogcenterM.setDuration(te - tb);
        dataLogcenterM.setType(authType);
        if (!TextUtils.isEmpty(execMod)) {
            dataLogcenterM.setResult(ResourceUtils.format("%s-%s", new Object[]{execMod, result}));
        }else {
            dataLogcenterM.setResult(result);
        }
        return dataLogcenterM;
    }

    /**
     * expMod goes into the type field, and the type argument is the optional prefix of the result.
     * This is the reverse of quickLoginEvent, where the type argument fills the type field.
     */
    public static DataLogcenterM quickBindPhoneEvent(long tb, long te, String expMod, String type, String result){
        DataLogcenterM dataLogcenterM = new DataLogcenterM();
        dataLogcenterM.setName("quickBindPhone");
        dataLogcenterM.setTb(tb);
        dataLogcenterM.setTe(te);
        dataLogcenterM.setDuration(te - tb);
        dataLogcenterM.setType(expMod);
        if (!TextUtils.isEmpty(type)) {
            dataLogcenterM.setResult(ResourceUtils.format("%s-%s", new Object[]{type, result}));
        }else {
            dataLogcenterM.setResult(result);
        }
        return dataLogcenterM;
    }



    // ---------- 调用方使用的其他写法 ----------

    /** Same as regimentPayEvent (joining a guard group is a regiment payment). */
    public static DataLogcenterM createJoinGuardEvent(Long tb, Long te, String receiver, String payChannel, String content) {
        // The record is named "RegimentPay" and carries no uid.
        return regimentPayEvent(tb, te, receiver, payChannel, content);
    }

    /** Same as roomPayEvent. */
    public static DataLogcenterM roomBuyEvent(long tb, long roomId, int roomStatus, long price, int payChannel, String result) {
        // price arrives as a long and widens to double for roomPayEvent. The name written is
        // "roomPay".
        return roomPayEvent(tb, roomId, roomStatus, price, payChannel, result);
    }

    /** Same as uploadVideoEvent. */
    public static DataLogcenterM roomStatusEvent(long tb, long te, String roomId, int roomStatus, String type, String result) {
        // The name written is "uploadVideo", and this method adds no fields of its own.
        return uploadVideoEvent(tb, te, roomId, roomStatus, type, result);
    }
}

/*
 * Reads a room's downloaded playback XML file with an XmlPullParser and turns it into room details
 * or chat messages. readPlayBack wraps the work in a DownloadTask and enqueues it on the static
 * dispatcher. That task's execute opens the file and passes the stream to readXmlData, which
 * reports results through PlaybackCallback from its finally block. loadPlayBackMessages is a
 * synchronous path that reads the same file into PlaybackMessage objects through parseMessages and
 * returns them directly. Both parsers accept message elements only after a time element with a
 * non-empty value attribute, and take each message's relativeTime from its data child.
 */
package com.solrino.base.network.download.playback;

import android.text.TextUtils;
import android.util.Xml;

import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOfflineRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.download.DownloadTask;
import com.solrino.base.network.download.dispatch.DownloadDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 直播回访资源物解析
 */
public class PlaybackResParser {

    private static final String LOG_TAG = "DownloadPlayBackResParser";

    /**
     * Element whose children hold room details; its children are read only when bizType is -2.
     */
    private static final String ROOM_INFO = "roomInfo";

    /**
     * Child names inside roomInfo, each copied into DataOfflineRoomInfo; tag and rankheadPortrait
     * may repeat and are appended to lists rather than overwritten.
     */
    private static final String HEAD_PORTRAIT = "headPortrait";
    private static final String BACK_GROUND = "backGround";
    private static final String VIP = "vip";
    private static final String NICK_NAME = "nickName";
    private static final String ONLINE_NUMBER = "onlineNumber";
    private static final String RANK = "rank";
    private static final String DIAMONDS = "diamonds";
    private static final String TAG = "tag";
    private static final String RANK_HEAD_PORTRAIT = "rankheadPortrait";

    /**
     * Message part of the file: time elements carry a value attribute, message elements a type
     * attribute, and data elements a relativeTime attribute plus the message text.
     */
    private static final String TIME = "time";
    private static final String MESSAGE = "message";
    private static final String DATA = "data";
    private static final String VALUE = "value";
    private static final String TYPE = "type";
    private static final String RELATIVE_TIME = "relativeTime";
    /**
     * Appended to the room id to form the file name inside the room directory, e.g. room id 42
     * gives "42.xml".
     */
    private static final String XML_SUFFIX = ".xml";

    /**
     * Static, so tasks from every readPlayBack call go through this one dispatcher and cancelAll
     * reaches all of them.
     */
    private static DownloadDispatcher executor = new DownloadDispatcher(0, 1, 10_000L);

    /**
     * Implementations are called from inside the task's execute, through readXmlData's finally
     * block.
     */
    public interface PlaybackCallback {
        void onRoomInfo(DataOfflineRoomInfo roomInfos);

        /**
         * readXmlData calls this first with the normal list, then again with referSpecial true if
         * any type 256 or 512 messages were kept; msgList is null if parsing failed before the
         * document start event.
         */
        void onMessages(List<DataLiveMsg> msgList, int messageTag, boolean referSpecial);

        /**
         * 错误回调
         *
         * @param error errorCode
         */
        void onError(int error);
    }

    /**
     * readXmlData checks isCancelled before each parser event, so a cancelled running task stops
     * parsing early but still reports what it collected through the callback.
     */
    public static void cancelAll() {
        executor.cancelAll();
    }

    /**
     * bizType -2 reads only room info; -1 reads messages without the time window; other values
     * filter messages as traced in readXmlData.
     */
    public static void readPlayBack(
            final DataLiveRoomInfo info,
            final int bizType,
            final long startTime,
            final long endTime,
            final PlaybackCallback callback) {
        // Task key joins room id and bizType, e.g. room 42 with bizType 3 gives "42_3".
        String key = info.getRoomId() + "_" + bizType;
        DownloadTask downloadTask = new DownloadTask(key) {

            @Override
            protected void execute() {
                // Checking cancellation first avoids opening the file for a task that was
                // cancelled while queued.
                if (isCancelled()) {
                    AppLog.logLiveCommon(LOG_TAG, "readPlayBackRes stop");
                    return;
                }
                long start = System.currentTimeMillis();
                String filePath =
                        DownloadPlayBackManager.getInstance().getRoomDirPath(info)
                                + File.separatorChar
                                + info.getRoomId()
                                + XML_SUFFIX;
                File file = new File(filePath);
                // A missing file returns without any callback, so the caller receives neither data
                // nor an error.
                if (!file.exists()) {
                    AppLog.logLiveCommon(LOG_TAG, "readPlayBackRes file not exist");
                    return;
                }
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    readXmlData(this, inputStream, bizType, startTime, endTime, callback);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // readXmlData may already have closed this stream; closing an already closed
                    // FileInputStream has no effect.
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Logged in finally so the elapsed time is reported even when the file could
                    // not be opened.
                    AppLog.logLiveCommon(
                            LOG_TAG,
                            "readPlayBackRes tatalTime = "
                                    + (System.currentTimeMillis() - start)
                                    + "  bizType = "
                                    + bizType);
                }
            }
        };
        executor.enqueue(downloadTask);
    }

    private static void readXmlData(
            DownloadTask task,
            FileInputStream inputStream,
            int bizType,
            long startTime,
            long endTime,
            PlaybackCallback callback) {
        if (task.isCancelled()) {
            AppLog.logLiveCommon(LOG_TAG, "readXmlData stop");
            return;
        }
        // 获得pull解析器对象
        XmlPullParser parser = Xml.newPullParser();
        // These lists stay null until the START_DOCUMENT event; if setInput throws, onMessages
        // receives null.
        List<DataLiveMsg> msgList = null;
        List<DataLiveMsg> mSpecialMsgList = null;
        DataLiveMsg currentMsg = null;
        DataOfflineRoomInfo dataLiveRoomInfo = null;
        try {
            // 解析xml数据
            parser.setInput(inputStream, "UTF-8");
            int messageTag = bizType;
            // 获取事件类型
            int eventType = parser.getEventType();
            // In room info mode, parsing ends at the roomInfo end tag, and only onRoomInfo is
            // called.
            boolean parseRoomInfo = messageTag == -2;
            // isTime becomes true at the first time element with a non-empty value and is never
            // reset in this method, so later messages outside a time element are still accepted.
            boolean isRoomInfo = false;
            boolean isTime = false;
            // 当没有到文档未就继续
            AppLog.logLiveCommon(
                    LOG_TAG,
                    "start readXmlData: bizType = "
                            + bizType
                            + ",startTime = "
                            + startTime
                            + ",endTime = "
                            + endTime);
            // Cancellation is rechecked before every event, so a cancel stops parsing between
            // elements.
            while (eventType != XmlPullParser.END_DOCUMENT && !task.isCancelled()) {
                switch (eventType) {
                    // 文档开始事件
                    case XmlPullParser.START_DOCUMENT:
                        msgList = new ArrayList<>();
                        mSpecialMsgList = new ArrayList<>();
                        break;
                    // 标签开始时间
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (parseRoomInfo && name.equals(ROOM_INFO)) {
                            isRoomInfo = true;
                        } else if (isRoomInfo) {
                            // Created lazily at the first child, so a roomInfo element without
                            // children leaves the result null.
                            if (dataLiveRoomInfo == null) {
                                dataLiveRoomInfo = new DataOfflineRoomInfo();
                            }
                            if (name.equals(HEAD_PORTRAIT)) {
                                // nextText consumes the text and leaves the parser on the child's
                                // end tag, which the loop's next() then steps past.
                                dataLiveRoomInfo.setHeadPortrait(parser.nextText());
                            } else if (name.equals(BACK_GROUND)) {
                                dataLiveRoomInfo.setBackGround(parser.nextText());
                            } else if (name.equals(VIP)) {
                                dataLiveRoomInfo.setVip(parser.nextText());
                            } else if (name.equals(NICK_NAME)) {
                                dataLiveRoomInfo.setNickName(parser.nextText());
                            } else if (name.equals(ONLINE_NUMBER)) {
                                dataLiveRoomInfo.setOnlineNumber(parser.nextText());
                            } else if (name.equals(RANK)) {
                                dataLiveRoomInfo.setRank(parser.nextText());
                            } else if (name.equals(DIAMONDS)) {
                                dataLiveRoomInfo.setDiamonds(parser.nextText());
                            } else if (name.equals(TAG)) {
                                if (dataLiveRoomInfo.getTags() == null) {
                                    dataLiveRoomInfo.setTags(new ArrayList<String>());
                                }
                                dataLiveRoomInfo.getTags().add(parser.nextText());
                            } else if (name.equals(RANK_HEAD_PORTRAIT)) {
                                if (dataLiveRoomInfo.getRankHeads() == null) {
                                    dataLiveRoomInfo.setRankHeads(new ArrayList<String>());
                                }
                                dataLiveRoomInfo.getRankHeads().add(parser.nextText());
                            }
                        } else {
                            if (name.equals(TIME)) {
                                String value = parser.getAttributeValue(null, VALUE);
                                if (!TextUtils.isEmpty(value)) {
                                    isTime = true;
                                }
                            } else if (isTime && currentMsg == null) {
                                if (name.equals(MESSAGE)) {
                                    String value = parser.getAttributeValue(null, TYPE);
                                    if (!TextUtils.isEmpty(value)) {
                                        // A non-numeric type throws NumberFormatException, which
                                        // the outer catch swallows; parsing stops, but the
                                        // callbacks still run with what was collected.
                                        int type = Integer.parseInt(value);
                                        // With bizType 3, type 1 is skipped and type 256 is kept;
                                        // with any negative bizType, every type opens a message at
                                        // this point.
                                        if (messageTag < 0
                                                || type == 4
                                                || type == 256
                                                || type == 512) {
                                            currentMsg = new DataLiveMsg();
                                            currentMsg.bizType = type;
                                        }
                                    }
                                }
                            } else if (isTime && currentMsg != null && name.equals(DATA)) {
                                String value = parser.getAttributeValue(null, RELATIVE_TIME);
                                if (!TextUtils.isEmpty(value)) {
                                    long relativeTime = Long.parseLong(value);
                                    // Example window 1000 to 5000: relativeTime 800 drops the
                                    // message and parsing continues, 6000 returns at once, and
                                    // 3000 is kept. Returning at the first later time means
                                    // anything after it in the file is never read.
                                    if (messageTag != -1) {
                                        if (relativeTime < startTime) {
                                            currentMsg = null;
                                            // This break leaves only the switch; the loop still
                                            // advances with next().
                                            break;
                                        }
                                        if (relativeTime > endTime) {
                                            return;
                                        }
                                    }
                                    currentMsg.relativeTime = relativeTime;
                                    currentMsg.setContent(parser.nextText());
                                } else {
                                    // A data element without relativeTime discards the open
                                    // message.
                                    currentMsg = null;
                                }
                            }
                        }
                        break;
                    // 标签结束事件
                    case XmlPullParser.END_TAG:
                        String endName = parser.getName();
                        // Returning here jumps to the finally block, which delivers the room info.
                        if (parseRoomInfo && endName.equals(ROOM_INFO)) {
                            return;
                        }
                        if (endName.equals(MESSAGE)) {
                            if (currentMsg != null) {
                                // For bizType 0 or below, types 4, 256, 512 and 128 are dropped
                                // here. With -1, a type 256 message is dropped. With 3, type 256
                                // goes into both lists, and type 512 goes only into the special
                                // list.
                                if (bizType <= 0
                                        && (currentMsg.bizType == 4
                                                || currentMsg.bizType == 256
                                                || currentMsg.bizType == 512
                                                || currentMsg.bizType == 128)) {
                                    currentMsg = null;
                                    break;
                                }
                                if (currentMsg.bizType != 512) {
                                    msgList.add(currentMsg);
                                }
                                if (currentMsg.bizType == 256 || currentMsg.bizType == 512) {
                                    mSpecialMsgList.add(currentMsg);
                                }
                                currentMsg = null;
                            }
                        }
                        break;
                }
                // 默认指向下一个元素
                eventType = parser.next();
            }
            // Closed here and again by the caller's finally block; the second close does nothing.
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after a normal end, an early return or a swallowed exception, so the callback
            // fires in all three cases unless callback is null.
            if (callback != null) {
                AppLog.logLiveCommon(LOG_TAG, "readPlayBackRes stop task = " + task.isCancelled());
                if (bizType == -2) {
                    AppLog.logLiveCommon(
                            LOG_TAG,
                            "finally readXmlData: bizType = "
                                    + bizType
                                    + ",dataLiveRoomInfo = "
                                    + dataLiveRoomInfo);
                    callback.onRoomInfo(dataLiveRoomInfo);
                } else {
                    AppLog.logLiveCommon(
                            LOG_TAG,
                            "finally readXmlData: bizType = "
                                    + bizType
                                    + ",msglist = "
                                    + (msgList != null));
                    // Always called in message mode, even with an empty or null list, so callers
                    // get one completion signal per task.
                    callback.onMessages(msgList, bizType, false);
                    if (mSpecialMsgList != null && mSpecialMsgList.size() > 0) {
                        callback.onMessages(mSpecialMsgList, bizType, true);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or parsing fails. Otherwise returns every message with
     * a positive type found inside a time element.
     */
    public static List<PlaybackMessage> loadPlayBackMessages(
            DataLiveRoomInfo info, long startTime, long endTime) {
        String roomDir = DownloadPlayBackManager.getInstance().getRoomDirPath(info);
        File file = new File(roomDir + "/" + info.getRoomId() + XML_SUFFIX);
        boolean exist = file.exists();
        if (!exist) {
            return null;
        }
        FileInputStream inputStream = null;
        List<PlaybackMessage> messageList = null;
        try {
            inputStream = new FileInputStream(file);
            messageList = parseMessages(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return messageList;
    }

    /**
     * Unlike readXmlData, this resets isTime at each time end tag, so messages must sit inside a
     * time element to be kept.
     */
    private static List<PlaybackMessage> parseMessages(InputStream inputStream) {
        // 获得pull解析器对象
        XmlPullParser parser = Xml.newPullParser();
        List<PlaybackMessage> playbackMessages = null;
        try {
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            boolean isTime = false;
            PlaybackMessage playbackMessage = null;

            // 当没有到文档未就继续
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 文档开始事件
                    case XmlPullParser.START_DOCUMENT:
                        playbackMessages = new ArrayList<>();
                        break;
                    // 标签开始事件
                    case XmlPullParser.START_TAG:
                        String startName = parser.getName();
                        if (startName.equals(TIME)) {
                            String value = parser.getAttributeValue(null, VALUE);
                            if (!TextUtils.isEmpty(value)) {
                                isTime = true;
                            }
                        } else if (isTime && playbackMessage == null) {
                            if (startName.equals(MESSAGE)) {
                                String value = parser.getAttributeValue(null, TYPE);
                                if (!TextUtils.isEmpty(value)) {
                                    int bizType = Integer.parseInt(value);
                                    // Type 0 or a negative type leaves playbackMessage null, so
                                    // that message's data is skipped.
                                    if (bizType > 0) {
                                        playbackMessage = new PlaybackMessage();
                                        playbackMessage.bizType = bizType;
                                    }
                                }
                            }
                        } else if (isTime && playbackMessage != null && startName.equals(DATA)) {
                            String value = parser.getAttributeValue(null, RELATIVE_TIME);
                            if (!TextUtils.isEmpty(value)) {
                                playbackMessage.relativeTime = Long.parseLong(value);
                                String data = parser.nextText();
                                // For type 1 only, the data text is parsed as JSON to get picUrl;
                                // invalid JSON throws and makes the whole method return null.
                                if (playbackMessage.bizType == 1) {
                                    JSONObject jsonObject = new JSONObject(data);
                                    playbackMessage.picUrl = jsonObject.optString("picUrl");
                                }
                            }
                        }

                        break;
                    // 标签结束事件
                    case XmlPullParser.END_TAG:
                        String endName = parser.getName();
                        if (endName.equals(MESSAGE)) {
                            if (playbackMessage != null) {
                                // A message is added only at its end tag, so a message without a
                                // data child is still added, with relativeTime unset.
                                playbackMessages.add(playbackMessage);
                                playbackMessage = null;
                            }
                        } else if (endName.equals(TIME)) {
                            isTime = false;
                        }
                        break;
                }
                // 默认指向下一个元素
                eventType = parser.next();
            }
            // Closed here as well as by the caller; closing twice has no effect.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure discards messages already collected rather than returning a
            // partial list.
            return null;
        }
        return playbackMessages;
    }
}

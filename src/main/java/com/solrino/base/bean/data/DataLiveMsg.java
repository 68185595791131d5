/*
 * Wraps one live-room message as received: room and owner ids, a bizType code, a relative time and
 * a raw JSON content string. The string is kept unparsed, and each content getter builds a new
 * DataLiveMsgContent from it on every call. When parsing fails, the error is logged and reported
 * as an event with the user id, and an empty DataLiveMsgContent is returned instead of an
 * exception.
 */
package com.solrino.base.bean.data;

import com.google.gson.Gson;
import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.live.network.entity.data.DataLogin;

import java.net.URLDecoder;

public class DataLiveMsg implements BaseData{

    public static final String TAG = "DataLiveMsg";

    /**
     * 直播间消息类型（bizType）
     */
    public static final int ALL = -1;
    /**
     * IMAGE_QUESTION equals IMAGE | QUESTION, every value from COMMENT to PIA is a distinct power
     * of two, and ALL and ROOM_INFO are negative, so no two codes share a value.
     */
    public static final int ROOM_INFO = -2;
    public static final int IMAGE = 1;
    public static final int QUESTION = 2;
    public static final int IMAGE_QUESTION = 3;
    public static final int COMMENT = 4;
    public static final int MIC = 8;
    public static final int HEAD = 16;
    public static final int MIC_AND_QUESTION = 32;
    public static final int MIC_AND_PIC = 64;
    public static final int HOST_PLAY_SHORT_VIDEO = 128;
    public static final int GIFT = 256;
    public static final int GO_WALL = 512;
    public static final int PIA = 1024;


    public long roomId;
    public long ownerUid;
    public int bizType;
    public long relativeTime;

    private String content;

    /**
     * Parses with a fresh Gson each time, then runs decodeUc on the result; a null parse result
     * makes decodeUc throw, which ends in the same empty fallback as malformed JSON.
     */
    public DataLiveMsgContent getContent() {
        DataLiveMsgContent dataLiveMsgContent;
        try {
            dataLiveMsgContent = new Gson().fromJson(content, DataLiveMsgContent.class);
            dataLiveMsgContent.decodeUc();
        } catch (Throwable e) {
            dataLiveMsgContent = new DataLiveMsgContent();
            dealParseException(e);
        }
        return dataLiveMsgContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentString() {
        return content;
    }
    /**
     * 获取url解码后的内容
     */
    public DataLiveMsgContent getContentUrlDecoded() {
        DataLiveMsgContent dataLiveMsgContent = null;
        try {
            // URL-decodes as UTF-8 before parsing, so %7B%22id%22%3A5%7D becomes {"id":5}; unlike
            // getContent, this path never calls decodeUc.
            String reContent = URLDecoder.decode(content, "UTF-8");
            dataLiveMsgContent = new Gson().fromJson(reContent, DataLiveMsgContent.class);
        } catch (Throwable e) {
            dataLiveMsgContent = new DataLiveMsgContent();
            dealParseException(e);
        }
        return dataLiveMsgContent;
    }

    /**
     * Reads the login data at failure time; with nobody logged in the reported id is 0, so the
     * event text reads like "0 {bad json}".
     */
    private void dealParseException(Throwable e) {
        AppLog.logLiveCommonThrowable(TAG, "回放问题内容:" + content, e);
        DataLogin dataLogin = ServiceLocator.getInstance().getAccountService().getLoginData();
        long userId;
        if (dataLogin != null) {
            userId = dataLogin.getUid();
        } else {
            userId = 0;
        }
        EventTracker.reportEvent(AppManager.getInstance().getContext(), "android_datalivemsg_json_exception", userId + " " + content);
    }

    @Override
    public String toString() {
        return "DataLiveMsg{" +
                "roomId=" + roomId +
                ", ownerUid=" + ownerUid +
                ", bizType=" + bizType +
                ", relativeTime=" + relativeTime +
                ", content=" + content +
                '}';
    }


}

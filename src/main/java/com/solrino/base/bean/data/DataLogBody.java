/*
 * Holds one log entry: a type string, user and client strings, page, timing and room fields, and
 * an int id, plus a set of string constants with category labels. Every field apart from id is a
 * string. All members are plain accessors with no validation or parsing, so timestamps and other
 * values stay exactly the strings the caller sets.
 */
package com.solrino.base.bean.data;

//Log内容体
public class DataLogBody implements BaseData {

    //属性类型
    private String type;
    /**
     * The type is kept apart from the logging fields below and is not printed by toString.
     */
    public String getType() {
        return type;
    }
    /**
     * Setting the type does not touch any other field. The other setters are independent in the
     * same way, so a caller fills only the fields a given entry needs.
     */
    public void setType(String type) {
        this.type = type;
    }

    // 以下是日志打点数据内容
    // 用户id
    private String aid;
    // 登录终端
    private String client;
    // 上报类别
    private String c;
    // 页面码
    private String p;
    // 开始时间戳
    private String tb;
    //结束时间戳
    private String te;
    // 消息类型
    private String mt;
    // 其他数据集合
    private String ex;
    // 直播间id
    private String rid;
    // 名称
    private String n;
    //报警级别
    private String level;
    // ID
    private int id;
    //日期
    private String rd;

    public String getAid() {
        return aid;
    }

    public String getClient() {
        return client;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getP() {
        return p;
    }

    public String getTe() {
        return te;
    }

    public String getC() {
        return c;
    }


    /**
     * ex is a single string, so any collection of extra data must already be encoded into it by
     * the caller; nothing here builds or splits it.
     */
    public String getEx() {
        return ex;
    }

    public String getMt() {
        return mt;
    }

    public String getRid() {
        return rid;
    }

    public String getN() {
        return n;
    }

    /**
     * The start and end times (tb, te) are plain strings. Nothing here checks that tb comes before
     * te or that either one parses as a number.
     */
    public String getTb() {
        return tb;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * id is the only primitive field, so it reads 0 rather than null when it was never set.
     */
    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


    @Override
    public String toString() {
        // Lists only p, te, c, ex, mt, rid, n, tb, level and rd, so type, aid, client and id never
        // appear in this output. Unset strings print as 'null' inside the quotes.
        return "DataLogBody{" +
                "p='" + p + '\'' +
                ", te='" + te + '\'' +
                ", c='" + c + '\'' +
                ", ex='" + ex + '\'' +
                ", mt='" + mt + '\'' +
                ", rid='" + rid + '\'' +
                ", n='" + n + '\'' +
                ", tb='" + tb + '\'' +
                ", level='" + level + '\'' +
                ", rd='" + rd + '\'' +
                '}';
    }


    //直播间
    public final static String LIVE_ROOM_PAY_FAIL = "Android_LiveRoomPayFailType";
    //陪聊
    public final static String GIFT_CHARGE_PAY_FAIL = "Android_GiftChargeFailType";
    //问答
    public final static String QUESTION_PAY_FAIL = "Android_QuestionPayFailType";
    //专栏
    public final static String COLUMN_PAY_FAIL = "Android_ColumnPayFailType";
    //我的充值
    public final static String MY_PAGE_PAY_FAIL = "Android_MyPagePayFailType";
    //连麦
    public final static String MIC_PAY_FAIL = "Android_MicPayFailType";
    //创建群
    public final static String ROOM_CREATE_FAIL = "Android_RoomCreateFailType";
    //开启群直播
    public final static String ROOM_START_FAIL = "Android_RoomStartFailType";
    //加入群聊
    public final static String ENTER_CHAT_ROOM_FAIL = "Android_EnterChatRoomFailType";
    //加入音视频群
    public final static String ENTER_AV_ROOM_FAIL = "Android_EnterAvRoomFailType";
    //退出音视频群
    public final static String EXIT_AV_ROOM_FAIL = "Android_ExitAvRoomFailType";
    //发送IM
    public final static String SEND_IM_FAIL = "Android_SendImFailType";
    //直播拉流时间
    public final static String ANDROID_LIVE_PULL_STREAM_TIME = "Android_LivePullStreamTime";
    //回放拉流时间
    public final static String ANDROID_PLAYBACK_PULL_STREAM_TIME = "Android_PlaybackPullStreamTime";
    //直播拉流失败
    public final static String LIVE_PULL_STREAM_FAIL = "Android_LivePullStreamFailType";
    //回放拉流失败
    public final static String PLAYBACK_PULL_STREAM_FAIL = "Android_PlaybackPullStreamFailType";
    //推送
    public final static String JPUSH_LOG = "Android_JPush";
    //关注页性能
    public final static String ATTENTION_FEED_LOG = "attention_stream";
    // 报警级别
    public final static String LOG_LEVEL_ALARM = "keynodealarmv2";
}

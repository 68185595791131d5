/*
 * Serializable model of one pushed message. It holds the message body, room info, a timestamp,
 * praise counters, live and room-entry state, ack and type flags, and the raw text it came from.
 * Apart from accessors, toJsonStr is the only logic: it uses org.json to flatten a subset of these
 * fields, plus chosen fields of the nested message and its sender, into one JSON string. Fields it
 * skips, such as needack, admin_info, biz_type, repeat_type and rawData, reach callers only
 * through their getters.
 */
package com.solrino.imsdk.core.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageModel implements Serializable {

    /**
     * 协议中消息类型
     */
    public static final int PUSH_MESSAGE_RECEIVE_SUCCESS = 100;
    public static final int LIVE_ROOM_STSTUS_CHANGE = 11;
    public static final int IN_AND_OUT_OF_ROOM = 12;
    /**
     * Changing this id makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 4012217431245280896L;
    private MessageModel msg;
    private RoomProfileModel room_info;
    private long create_at;
    private int praises_count;// 消息所在房间现有点赞数量
    /**
     * inc_praises is a long while praises_count is an int; toJsonStr writes both under their field
     * names.
     */
    private long inc_praises; //点赞个数

    private int live_status;
    private int praise_interval; //点赞数递增间隔时间
    private int praise_num; //点赞数递增个数
    private UserModel owner_info;
    private int exit_or_enter_room;
    private boolean needack; // 标识该消息需要客户端返回ack包
    private int msg_type;
    private int sys_msg_type; //系统消息--类型
    private UserModel admin_info; //运营消息--管理员信息
    private int biz_type; //通知消息中的业务类型
    private int repeat_type;
    /**
     * 暂存接收到的原始数据
     */
    private String rawData;

    public MessageModel getMsg() {
        return msg;
    }

    public void setMsg(MessageModel msg) {
        this.msg = msg;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getPraises_count() {
        return praises_count;
    }

    public void setPraises_count(int praises_count) {
        this.praises_count = praises_count;
    }

    public long getInc_praises() {
        return inc_praises;
    }

    public void setInc_praises(long inc_praises) {
        this.inc_praises = inc_praises;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    /**
     * 转换 成JSON 字符串
     */
    public String toJsonStr() {
        // Every put below adds to this one object, so the returned string holds whatever was added
        // before any JSONException.
        JSONObject msgJsonObjcet = new JSONObject();

        if (msg != null) {
            // When msg is set but has no sender, this object stays empty and is still written,
            // giving "sender_info":{} in the output.
            JSONObject senderJsonObjcet = new JSONObject();
            try {
                // SenderInfo
                if (msg.getSender() != null) {
                    senderJsonObjcet
                            .put("uid", msg.getSender().getUid());
                    senderJsonObjcet.put("nickname", msg.getSender()
                            .getNickname());
                    senderJsonObjcet.put("followers_count",
                            msg.getSender().getFollowers_count());
                    senderJsonObjcet.put("avatar", msg.getSender().getAvatar());
                    senderJsonObjcet.put("level", msg.getSender().getLevel());
                    senderJsonObjcet.put("role", msg.getSender().getRole());
                    senderJsonObjcet.put("join_time", msg.getSender()
                            .getJoin_time());
                    senderJsonObjcet.put("shutted_until", msg.getSender()
                            .getShutted_until());
                    // The key is spelled isfollwed and its value comes from getIs_fllowed. Readers
                    // of this JSON must use that exact spelling.
                    senderJsonObjcet.put("isfollwed",
                            msg.getSender().getIs_fllowed());
                    senderJsonObjcet.put("is_vip", msg.getSender().getIs_vip());
                    senderJsonObjcet.put("big_v", msg.getSender().getBig_v());

                }

                msgJsonObjcet.put("sender_info", senderJsonObjcet);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // These keys are written even when msg is null. For example, with msg null and
            // msg_type 11, the result holds only msg_type, praises_count, inc_praises,
            // live_status, exit_or_enter_room and create_at, with the unset ones as 0.
            msgJsonObjcet.put("msg_type", msg_type);
            if (msg != null) {
                // org.json drops a key whose value is null, so a message with no content or
                // extension leaves those keys out instead of writing null.
                msgJsonObjcet.put("room_id", msg.getRoomId());
                msgJsonObjcet.put("mid", msg.getMid());
                msgJsonObjcet.put("content", msg.getContent());
                msgJsonObjcet.put("extension", msg.getMsg_extension());
                msgJsonObjcet.put("msg_behavior", msg.getMsg_behavior());
            }

            msgJsonObjcet.put("praises_count", praises_count);
            msgJsonObjcet.put("inc_praises", inc_praises);

            msgJsonObjcet.put("live_status", live_status);
            msgJsonObjcet.put("exit_or_enter_room", exit_or_enter_room);
            msgJsonObjcet.put("create_at", create_at);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgJsonObjcet.toString();
    }

    public int getExit_or_enter_room() {
        return exit_or_enter_room;
    }

    public void setExit_or_enter_room(int exit_or_enter_room) {
        this.exit_or_enter_room = exit_or_enter_room;
    }

    public boolean isNeedack() {
        return needack;
    }

    public void setNeedack(boolean needack) {
        this.needack = needack;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public UserModel getAdmin_info() {
        return admin_info;
    }

    public void setAdmin_info(UserModel admin_info) {
        this.admin_info = admin_info;
    }

    /**
     * 暂存原始的 数据
     */
    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getRawData() {
        return rawData;
    }

    public int getPraise_interval() {
        return praise_interval;
    }

    public void setPraise_interval(int praise_interval) {
        this.praise_interval = praise_interval;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public UserModel getOwner_info() {
        return owner_info;
    }

    public void setOwner_info(UserModel owner_info) {
        this.owner_info = owner_info;
    }

    public int getSys_msg_type() {
        return sys_msg_type;
    }

    public void setSys_msg_type(int sys_msg_type) {
        this.sys_msg_type = sys_msg_type;
    }

    public int getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public int getRepeat_type() {
        return repeat_type;
    }

    public void setRepeat_type(int repeat_type) {
        this.repeat_type = repeat_type;
    }

    public RoomProfileModel getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomProfileModel room_info) {
        this.room_info = room_info;
    }
}

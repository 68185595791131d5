/*
 * Keeps one process-wide map from a numeric tid to a mutable LinkLogInfo record, so separate steps
 * can fill the same record by looking it up with the same tid. getInstance creates the singleton
 * lazily, using double-checked locking on a volatile field. getLinkLogById returns the stored
 * record for a tid, or creates, registers and returns a new one. removeLinkLogInfoByid discards a
 * record, and records stay in the map until they are removed. LinkLogInfo is a plain field holder
 * that toJsonString serialises.
 */
package com.solrino.imsdk.core.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * LinkLog 管理者
 * a singleton of LinkLogInfoManager
 */
public class LinkLogInfoManager {

    /**
     * A ConcurrentHashMap keeps single get, put and remove calls from different threads from
     * corrupting the map.
     */
    private Map<Long, LinkLogInfo> mLinkInfoMap;

    /**
     * volatile is what double-checked locking relies on: it stops another thread from seeing a
     * non-null reference to a manager that is not fully constructed.
     */
    private static volatile LinkLogInfoManager instance;

    private LinkLogInfoManager() {
        mLinkInfoMap = new ConcurrentHashMap<>();
    }

    public static LinkLogInfoManager getInstance() {

        // The first check, made without the lock, keeps later calls lock-free; the second check,
        // inside the lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LinkLogInfoManager.class) {
                if (instance == null) {
                    instance = new LinkLogInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前的LinkLogInfo,如果没有则新建
     *
     * @param tid the uniquely id
     * @return the existing LinkLogInfo for the id, or a newly created one
     */
    public LinkLogInfo getLinkLogById(long tid) {

        // A tid seen before returns the same stored instance, so changes made through it show up
        // in later lookups.
        if (mLinkInfoMap.containsKey(tid)) {
            LinkLogInfo logInfo = mLinkInfoMap.get(tid);
            return logInfo;
        }

        // A new record gets only its tid, and every other field keeps its default until set; for
        // example, type and sys_msg_type stay -1 and error_msg stays "N/A".
        LinkLogInfo linkLogInfo = new LinkLogInfo();
        linkLogInfo.setTid(tid);

        mLinkInfoMap.put(tid, linkLogInfo);
        return linkLogInfo;
    }

    /**
     * 移除相应的tid 的log
     *
     * @param tid unique info
     */
    public void removeLinkLogInfoByid(long tid) {
        // Removing a tid that is absent does nothing, and a later getLinkLogById for that tid
        // starts a fresh record.
        mLinkInfoMap.remove(tid);
    }

    /**
     * link logInfo
     */
    public static class LinkLogInfo {

        /**
         * These are the values for the type field; a record whose type was never set stays at -1,
         * outside this set.
         */
        public static final int LOG_TYPE_PERSISTENT_CONNECTION = 0;

        public static final int LOG_TYPE_JOIN_LIVE_ROOM = 1;

        public static final int LOG_TYPE_PUSH_MESSAGE = 2;

        // 请求的RoomId
        private String room_id;

        // 请求的开始时间
        private long start_time;

        // 返回的状态码
        private int code;

        // 错误信息 默认为 N/A
        private String error_msg = "N/A";

        // 开始建立链接的时间
        private long connect_start_time;

        // 连接状态
        private String connect_status;

        // dispatcher 返回请求的内容
        private String request_str;

        // dispatcher 返回返回的内容
        private String response_str;

        // dispatcher 是否请求成功
        private boolean dispatch_success;

        // 返回了什么
        private String dispatch_result;

        // 返回IP
        private String ip;

        // 返回端口号
        private int port;

        // 唯一标示
        private long tid;

        // 日志类型 见 LOG_TYPE_* 常量 默认-1
        private int type = -1;

        // 系统消息类型 默认-1
        private int sys_msg_type = -1;

        /**
         * Free-form extra text, written by toJsonString under the key extension.
         */
        private String extension;

        /**
         * Like created_time, tid, type and sys_msg_type, this is left out of toJsonString and is
         * reachable only through its getter.
         */
        private long dispatch_time;

        private long created_time;

        public LinkLogInfo() {
        }

        public long getCreated_time() {
            return created_time;
        }

        public void setCreated_time(long created_time) {
            this.created_time = created_time;
        }

        public int getSys_msg_type() {
            return sys_msg_type;
        }

        public void setSys_msg_type(int sys_msg_type) {
            this.sys_msg_type = sys_msg_type;
        }

        public long getDispatch_time() {
            return dispatch_time;
        }

        public void setDispatch_time(long dispatch_time) {
            this.dispatch_time = dispatch_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public long getConnect_start_time() {
            return connect_start_time;
        }

        public void setConnect_start_time(long connect_start_time) {
            this.connect_start_time = connect_start_time;
        }

        public String getConnect_status() {
            return connect_status;
        }

        public void setConnect_status(String connect_status) {
            this.connect_status = connect_status;
        }

        public String getRequest_str() {
            return request_str;
        }

        public void setRequest_str(String request_str) {
            this.request_str = request_str;
        }

        public String getResponse_str() {
            return response_str;
        }

        public void setResponse_str(String response_str) {
            this.response_str = response_str;
        }

        public boolean isDispatch_success() {
            return dispatch_success;
        }

        public void setDispatch_success(boolean dispatch_success) {
            this.dispatch_success = dispatch_success;
        }

        public String getDispatch_result() {
            return dispatch_result;
        }

        public void setDispatch_result(String dispatch_result) {
            this.dispatch_result = dispatch_result;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public long getTid() {
            return tid;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

        /**
         * 获取当前的json String
         *
         * @return current json string
         */
        public String toJsonString() {

            // Writes most fields into one flat object. room_id goes under the key roomId, and a
            // constant platform value of android is added. org.json's put removes a key whose
            // value is null, so unset strings such as ip or request_str do not appear in the
            // output.
            JSONObject json = new JSONObject();

            try {
                json.put("start_time", start_time);
                json.put("code", code);
                json.put("error_msg", error_msg);
                json.put("roomId", room_id);

                json.put("connect_start_time", connect_start_time);
                json.put("connect_status", connect_status);

                json.put("request_str", request_str);
                json.put("response_str", response_str);

                json.put("dispatch_success", dispatch_success);
                json.put("dispatch_result", dispatch_result);

                json.put("ip", ip);
                json.put("port", port);
                json.put("platform", "android");
                json.put("extension", extension);

                return json.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned when a put throws, so callers get an empty string instead of partial JSON.
            return "";
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }


    }
}

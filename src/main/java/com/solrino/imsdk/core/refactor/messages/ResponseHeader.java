/*
 * Reads a response header out of a decoded map keyed by protobuf field number and exposes each
 * field through an accessor. The constructor runs init once, which sends every known key to
 * readLong, readInt, readString or readAuxiliaries and skips unknown keys. Each accessor checks
 * whether its node was assigned and falls back to a sentinel otherwise: 0 for tid and previous
 * tid, an empty string for text fields, and -1 for the other numbers. The flag helpers test bits
 * of the flag field, and isProtoBuf picks the body format from the auxiliaries content type.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.protobuf.CodedOutputStream;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class ResponseHeader {
    private Fields.LongNode tid = new Fields.LongNode(0, "tid");
    private Fields.LongNode previous_tid = new Fields.LongNode(1, "previous_tid");
    private Fields.IntegerNode type = new Fields.IntegerNode(5, "type");
    private Fields.IntegerNode proto = new Fields.IntegerNode(6, "proto");
    private Fields.LongNode timestamp = new Fields.LongNode(7, "timestamp");
    private Fields.IntegerNode error_code = new Fields.IntegerNode(8, "error_code");
    private Fields.IntegerNode flag = new Fields.IntegerNode(9, "flag");
    private Fields.LongNode target_uid = new Fields.LongNode(10, "target_uid");
    private Fields.StringNode captcha_info = new Fields.StringNode(11, "captcha_info");
    private Fields.LongNode seq_id = new Fields.LongNode(12, "sequence_id");
    private Fields.StringNode error_msg = new Fields.StringNode(13, "error_msg");
    private Auxiliaries auxiliaries = new Auxiliaries(15, "auxiliaries");
    private Fields.LongNode sync_version = new Fields.LongNode(16, "sync_version");
    private Fields.IntegerNode channel = new Fields.IntegerNode(17, "channel");
    private Fields.LongNode request_tid = new Fields.LongNode(18, "request_tid");
    private Fields.StringNode requestId = new Fields.StringNode(21, "requestId");
    private Fields.StringNode unread = new Fields.StringNode(29, "unread");


    @Override
    public String toString() {
        return  "tid : " + tid() +
                " previous_tid : " + prevTid() +
                " error_code : " + errorCode() +
                " error_msg : " + error_msg.value +
                " type : " + type() +
                " proto : " + proto() +
                " timestamp : " + timestamp() +
                " flag : " + flag() +
                " target_uid : " + targetUid() +
                " captcha_info : " + captcha() +
                " seq_id : " + sequnceId() +
                " sync_version : " + syncVersion() +
                " channel : " + channel() +
                " request_tid : " + requestTid() +
                " requestId: " + requestId() +
                " unread " + unread();
    }


    /**
     * All decoding happens here, and any IOException from the read helpers propagates to the
     * caller.
     */
    public ResponseHeader(HashMap<Integer, Object> map) throws IOException {
        init(map);
    }

    /**
     * Treats the body as protobuf by default. It returns true when no auxiliaries arrived, when
     * they carried no content type, or when the type is 0; only a non-zero content type gives
     * false.
     */
    public boolean isProtoBuf() {
        return (!auxiliaries.isAssignedValue) ||
                (!auxiliaries.content_type.isAssignedValue) ||
                auxiliaries.content_type.value == 0;
    }


    private void init(HashMap map) throws IOException {
        // Keys must be Integer field numbers: the raw set is cast and each element unboxed, so a
        // key of another type throws ClassCastException.
        for (int keyItem : (Set<Integer>) map.keySet()) {

            // Cases mirror the field numbers declared above; 15 holds a nested map rather than a
            // scalar.
            switch (keyItem) {
                case 0:
                    readLong(map, keyItem, tid);
                    break;
                case 1:
                    readLong(map, keyItem, previous_tid);
                    break;
                case 5:
                    readInt(map, keyItem, type);
                    break;
                case 6:
                    readInt(map, keyItem, proto);
                    break;
                case 7:
                    readLong(map, keyItem, timestamp);
                    break;
                case 8:
                    readInt(map, keyItem, error_code);
                    break;
                case 9:
                    readInt(map, keyItem, flag);
                    break;
                case 10:
                    readLong(map, keyItem, target_uid);
                    break;
                case 11:
                    readString(map, keyItem, captcha_info);
                    break;
                case 12:
                    readLong(map, keyItem, seq_id);
                    break;
                case 13:
                    readString(map, keyItem, error_msg);
                    break;
                case 15:
                    readAuxiliaries(map, keyItem, auxiliaries);
                    break;
                case 16:
                    readLong(map, keyItem, sync_version);
                    break;
                case 17:
                    readInt(map, keyItem, channel);
                    break;
                case 18:
                    readLong(map, keyItem, request_tid);
                    break;
                case 21:
                    readString(map, keyItem, requestId);
                    break;
                case 29:
                    readString(map, keyItem, unread);
                    break;
                default:
                    break;

            }
        }



    }

    private static void readLong(HashMap map, int key, Fields.LongNode node) throws IOException {

        // The node receives whatever Util.getLong returns, with -1 passed as its default.
        long value = Util.getLong(map, key, -1);
        node.setValue(value);
    }

    private static void readInt(HashMap map, int key, Fields.IntegerNode node) throws IOException {
        int value = Util.getInt(map, key, -1);
        node.setValue(value);
    }

    private static void readString(HashMap map, int key, Fields.StringNode node) throws IOException {
        String value = Util.getString(map, key);
        node.setValue(value);
    }

    /**
     * Only content_type, key 1, is read from the nested map. Failures are logged and swallowed so
     * the rest of the header still decodes. A null value passes the cast, marks the block assigned
     * and then fails at keySet; isProtoBuf still returns true because content_type stays unset. A
     * value that is not a HashMap fails before the block is marked.
     */
    private static void readAuxiliaries(HashMap map, int key, Auxiliaries node)
            throws IOException {
        try{
            HashMap auxiliaries = (HashMap) map.get(key);
            node.isAssignedValue = true;
            for (int keyItem : (Set<Integer>) auxiliaries.keySet()) {
                switch (keyItem) {
                    case 1:
                        readInt(auxiliaries, keyItem, node.content_type);
                        break;

                    default:
                        break;
                }

            }
        }catch (Throwable e) {
            UXSDKLog.e("readAuxiliaries exception.", e);

        }
    }


    /**
     * Returns 0 rather than -1 when the response carried no tid, matching prevTid.
     */
    public long tid() {
        if (tid.isAssignedValue) {
            return tid.value;
        } else {
            return 0;
        }
    }

    public long prevTid() {
        if (previous_tid.isAssignedValue) {
            return previous_tid.value;
        } else {
            return 0;
        }
    }

    public int errorCode() {
        if (error_code.isAssignedValue) {
            return error_code.value;
        } else {
            return -1;
        }
    }

    public long timestamp() {
        if (timestamp.isAssignedValue) {
            return timestamp.value;
        } else {
            return -1;
        }
    }

    public String captcha() {
        if (captcha_info.isAssignedValue) {
            return captcha_info.value;
        } else {
            return "";
        }
    }

    public int type() {
        if (type.isAssignedValue) {
            return type.value;
        } else {
            return -1;
        }
    }

    public int proto() {
        if (proto.isAssignedValue) {
            return proto.value;
        } else {
            return -1;
        }
    }

    public int flag() {
        if (flag.isAssignedValue) {
            return flag.value;
        } else {
            return -1;
        }
    }

    /**
     * An absent flag field counts as no bits set. flag() returns -1 in that case, which would look
     * like every bit set, so bits should be tested here rather than on flag().
     */
    public boolean hasFlag(int mask) {
        if (flag.isAssignedValue) {
            return Util.hasFlag(flag.value, mask);
        } else {
            return false;
        }
    }

    /**
     * Each of these helpers tests a single mask through hasFlag, so each is false when the flag
     * field is absent.
     */
    public boolean needUnzip() {
        return hasFlag(2);
    }

    public boolean noSort() {
        return hasFlag(32);
    }

    public boolean noAck() {
        return hasFlag(64);
    }

    /**
     * Compares the raw node values, skipping the assigned checks that type() and proto() apply.
     */
    public boolean isPipeLine() {
        return type.value == 1
                && proto.value == 4;
    }

    public long targetUid() {
        if (target_uid.isAssignedValue) {
            return target_uid.value;
        } else {
            return -1L;
        }
    }

    public long sequnceId() {
        if (seq_id.isAssignedValue) {
            return seq_id.value;
        } else {
            return -1L;
        }
    }

    public long syncVersion() {
        if (sync_version.isAssignedValue) {
            return sync_version.value;
        } else {
            return -1;
        }
    }

    public int channel() {
        if (channel.isAssignedValue) {
            return channel.value;
        } else {
            return -1;
        }
    }

    public long requestTid() {
        if (request_tid.isAssignedValue) {
            return request_tid.value;
        } else {
            return -1L;
        }
    }

    public String requestId() {
        if (requestId.isAssignedValue) {
            return requestId.value;
        } else {
            return "";
        }
    }

    public String unread() {
        if (unread.isAssignedValue) {
            return unread.value;
        } else {
            return "";
        }
    }


    /**
     * Receive-only counterpart of the request block. content_type is filled by readAuxiliaries,
     * while tag, size and write are no-ops, so this block contributes no bytes if serialized.
     */
    public static class Auxiliaries extends Fields.BaseNode {

        public Fields.IntegerNode content_type = new Fields.IntegerNode(1, "content_type");

        public Auxiliaries(int fieldNumber, String fieldName) {
            super(fieldNumber, fieldName);
        }

        @Override
        public int makeTag() {
            return 0;
        }

        @Override
        public int computeSize(boolean mLite) {
            return 0;
        }

        @Override
        public void write(CodedOutputStream out, boolean mLite) throws IOException {

        }
    }
}

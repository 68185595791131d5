/*
 * Holds numeric and string constants for a client-server messaging protocol, grouped into nested
 * classes with no methods and no state. The top-level TYPE_* values name a category, and the
 * PROTO_* values under each category reuse the same small numbers, so a proto number has meaning
 * only next to its type; Header.FIELD_TYPE and Header.FIELD_PROTO give both of them a slot in one
 * header. Each nested class lists FIELD_* indices for one message layout, often paired with NAME_*
 * string keys that share the suffix. Every value is a compile-time constant, so Java copies it
 * into each class that reads it, and changing one means recompiling those readers too.
 */
package com.solrino.imsdk.core.protobuf;

/**
 * ProtoDefs and its nested classes are plain holders, and no instance is needed to read them. The
 * nested classes are inner rather than static, but they may still declare static members because
 * each one is a compile-time constant, so callers write ProtoDefs.Header.FLAG_GZIP directly.
 * Adding a static field that is not a constant expression to one of these inner classes would not
 * compile under older Java levels.
 */
public class ProtoDefs {
    /**
     * The five interactive types run from 1 to 5 with no 0, so a zero value matches none of them.
     * The names LiveMsgRequest.NAME_INTERACTIVE_TYPE and LiveResponse.NAME_INTERACTIVE_TYPE carry
     * the same "interactive_type" string.
     */
    public static final int SEND_MESSAGE_INTERACTIVE_TYPE = 1;
    public static final int LIKE_INTERACTIVE_TYPE = 2;
    public static final int SEND_AWARD_INTERACTIVE_TYPE = 3;
    public static final int FOCUS_INTERACTIVE_TYPE = 4;
    public static final int FOBIDEN_INTERACTIVE_TYPE = 5;

    /**
     * The ten category codes are contiguous and distinct from 0 to 9. The category decides which
     * PROTO_* group below gives meaning to the proto number. For example, type 1 with proto 0 is
     * PROTO_POLL_HEART_BEAT, but type 0 with proto 0 is PROTO_ACCOUNT_LOGIN.
     */
    public static final int TYPE_ACCOUNT = 0;
    public static final int TYPE_POLL = 1;
    public static final int TYPE_MSG = 2;
    public static final int TYPE_PRESENCE = 3;
    public static final int TYPE_CAPTCHA = 4;
    public static final int TYPE_USER = 5;
    public static final int TYPE_GROUP = 6;
    public static final int TYPE_VOIP = 7;
    public static final int TYPE_CHATROOM = 8;
    public static final int TYPE_SDK_LIVE = 9;

    /**
     * Account protos are only 0 and 1. The same two numbers appear in almost every other group, so
     * checking the proto value without first checking TYPE_ACCOUNT would match unrelated messages.
     */
    public static final int PROTO_ACCOUNT_LOGIN = 0;
    public static final int PROTO_ACCOUNT_LOGOUT = 1;

    /**
     * Poll protos are contiguous from 0 to 4 and belong to TYPE_POLL. The Repair, Ack, Bind and
     * HeartBeat classes further down have names that line up with the REPAIR, ACK, BIND and
     * HEART_BEAT entries here.
     */
    public static final int PROTO_POLL_HEART_BEAT = 0;
    public static final int PROTO_POLL_BIND = 1;
    public static final int PROTO_POLL_ACK = 2;
    public static final int PROTO_POLL_REPAIR = 3;
    public static final int PROTO_POLL_PIPELINE = 4;

    /**
     * Message protos run 0 to 5 and then jump to 9, 10 and 11. No constant in this group takes 6,
     * 7 or 8, so a new entry placed there would not clash with this group's existing values.
     */
    public static final int PROTO_MSG_MSG = 0;
    public static final int PROTO_MSG_P2P_STATUS_NOTIFY = 1;
    public static final int PROTO_MSG_DELETE_MSG = 2;
    public static final int PROTO_MSG_UNREAD_COUNT = 3;
    public static final int PROTO_MSG_CANCEL = 4;
    public static final int PROTO_MSG_CARD = 5;
    public static final int PROTO_MSG_BURN_TIME_SET = 9;
    public static final int PROTO_MSG_PRIVATE_P2P_NOTIFY_MSG = 10;
    public static final int PROTO_MSG_EVENT = 11;

    /**
     * Presence has just two protos, 0 and 1, and they are meaningful only together with
     * TYPE_PRESENCE.
     */
    public static final int PROTO_PRESENCE_ACTIVE = 0;
    public static final int PROTO_PRESENCE_MESSAGE = 1;

    /**
     * Captcha protos 0 and 1 are read only under TYPE_CAPTCHA. Header.FIELD_CAPTCHA_INFO and the
     * Header.ERROR_CODE_CAPTCHA and ERROR_CODE_CAPERROR values are the other captcha-named
     * constants here.
     */
    public static final int PROTO_CAPTCHA_REFRESH = 0;
    public static final int PROTO_CAPTCHA_CANCEL = 1;

    /**
     * User protos start at 32 instead of 0 and run without gaps up to 39. Group protos also use 32
     * through 38, so the TYPE_USER or TYPE_GROUP category must still be compared to tell them
     * apart.
     */
    public static final int PROTO_USER_CONVERSATIONS = 32;
    public static final int PROTO_USER_RECENT_CONTACTS = 33;
    public static final int PROTO_USER_CONTACT_LIST = 34;
    public static final int PROTO_USER_MESSAGES = 35;
    public static final int PROTO_USER_BATCH = 36;
    public static final int PROTO_USER_SUBSCRIBES_USERLIST = 37;
    public static final int PROTO_USER_EVENT = 38;
    public static final int PROTO_USER_SET_TOP = 39;

    /**
     * Group protos are contiguous from 0 to 19, then take 27, 32 to 38, 41 and 42. No group
     * constant uses 20 to 26, 28 to 31, 39 or 40. The largest value, 42, is still below
     * PROTO_GEN_RESPONSE and PROTO_RESPONSE.
     */
    public static final int PROTO_GROUP_MSG = 0;
    public static final int PROTO_GROUP_CREATE = 1;
    public static final int PROTO_GROUP_JOIN = 2;
    public static final int PROTO_GROUP_EXIT = 3;
    public static final int PROTO_GROUP_KICK = 4;
    public static final int PROTO_GROUP_NAME = 5;
    public static final int PROTO_GROUP_PUSH = 6;
    public static final int PROTO_GROUP_SAVE = 7;
    public static final int PROTO_GROUP_STATUS_NOTIFY = 8;
    public static final int PROTO_GROUP_DELETE_MSG = 9;
    public static final int PROTO_GROUP_UNREAD_COUNT = 10;
    public static final int PROTO_GROUP_CARD = 11;
    public static final int PROTO_GROUP_CANCEL = 12;
    public static final int PROTO_GROUP_APPROVE = 13;
    public static final int PROTO_GROUP_DELETE_NOTICE = 14;
    public static final int PROTO_GROUP_UNREAD_NOTICE = 15;
    public static final int PROTO_GROUP_PROFILE_CHANGE = 16;
    public static final int PROTO_GROUP_AFFILIATION = 17;
    public static final int PROTO_GROUP_NOTICE = 18;
    public static final int PROTO_GROUP_TEMPLATE = 19;
    public static final int PROTO_GROUP_APPLY = 27;
    public static final int PROTO_GROUP_PROFILE = 32;
    public static final int PROTO_GROUP_MEMBERS = 33;
    public static final int PROTO_GROUP_MESSAGES = 34;
    public static final int PROTO_GROUP_JOINED = 35;
    public static final int PROTO_GROUP_USER_SETTINGS = 36;
    public static final int PROTO_GROUP_STATUS = 37;
    public static final int PROTO_GROUP_NET_NOTICE = 38;
    public static final int PROTO_GROUP_PUBLIC_MSG = 41;
    public static final int PROTO_GROUP_CLOSE_PUBLIC_MSG = 42;

    /**
     * VOIP protos start at 1, and 0 is unassigned for TYPE_VOIP.
     */
    public static final int PROTO_VOIP_UPDATE_RECORD = 1;
    public static final int PROTO_VOIP_CLEAR_MISS_CALL = 2;
    public static final int PROTO_VOIP_DEL_RECORD = 3;
    public static final int PROTO_VOIP_CALL_RECORD_LIST = 4;

    /**
     * VOIP_NEW_* has no PROTO_ prefix and numbers its own set from 0 to 2. Its values 1 and 2
     * coincide with PROTO_VOIP_UPDATE_RECORD and PROTO_VOIP_CLEAR_MISS_CALL, so values from the
     * two sets cannot be told apart by number alone.
     */
    public static final int VOIP_NEW_CALL_RECORD = 0;
    public static final int VOIP_NEW_DEL_RECORD = 1;
    public static final int VOIP_NEW_MISS_RECORD = 2;

    /**
     * Chatroom protos run from 1 to 18 and skip 6, 10, 13 and 15, with 0 unassigned. Several
     * nested classes further down share the Room or ChatRoom prefix with these entries.
     */
    public static final int PROTO_CHATROOM_MSG = 1;
    public static final int PROTO_CHATROOM_JOIN = 2;
    public static final int PROTO_CHATROOM_IN_OR_EXIT = 3;
    public static final int PROTO_CHATROOM_CLICK = 4;
    public static final int PROTO_CHATROOM_SYNC = 5;
    public static final int PROTO_CHATROOM_PLAYINFO = 7;
    public static final int PROTO_CHATROOM_USERLIST = 8;
    public static final int PROTO_CHATROOM_HEART_BEAT = 9;
    public static final int PROTO_CHATROOM_PROFILE = 11;
    public static final int PROTO_CHATROOM_MEMBERS = 12;
    public static final int PROTO_CHATROOM_NOTICE = 14;
    public static final int PROTO_CHATROOM_PLAY_NOTIFY = 16;
    public static final int PROTO_CHATROOM_SETTING = 17;
    public static final int PROTO_CHATROOM_REWARD = 18;

    /**
     * SDK live protos start at 0 and go up to 12 under TYPE_SDK_LIVE. The entries that repeat a
     * chatroom word, such as PROTO_SDK_CHATROOM_NOTICE at 9, do not share numbers with
     * PROTO_CHATROOM_NOTICE at 14.
     */
    public static final int PROTO_SDK_LIVE_DISPATCH = 0;
    public static final int PROTO_SDK_LIVE_HEARTBEAT = 1;
    public static final int PROTO_SDK_LIVE_SOCKET = 2;
    public static final int PROTO_SDK_LIVE_CHATROOM = 3;
    public static final int PROTO_SDK_LIVE_USER = 4;
    public static final int PROTO_SDK_LIVE_PUSH = 5;
    public static final int PROTO_SDK_CHATRROM_MSG = 6;
    public static final int PROTO_SDK_CHATROOM_JOIN = 7;
    public static final int PROTO_SDK_CHATROOM_MESSAGE_SEND = 7;
    public static final int PROTO_SDK_ANSWER_QUESTION = 8;
    public static final int PROTO_SDK_CHATROOM_NOTICE = 9;
    public static final int PROTO_SDK_QUESTION_SHORT = 10;
    public static final int PROTO_SDK_QUESTION_BACK = 11;
    public static final int PROTO_SDK_CHATROOM_DISPATCH = 12;

    /**
     * 63 and 64 are above every other PROTO_* value here, the highest of which is the group value
     * 42. So these two response protos do not take a number that any category already uses.
     */
    public static final int PROTO_GEN_RESPONSE = 63;
    public static final int PROTO_RESPONSE = 64;

    /**
     * The first three indices run 0 to 2 across the response. The FIELD_MEMBER_* indices restart
     * at 0, so they index a separate record from the response-level ones and can only be told
     * apart by name, never by value. For example, FIELD_ID and FIELD_MEMBER_UID are both 0.
     */
    public class ChatRoomMemberResponse {
        public static final int FIELD_ID = 0;
        public static final int FIELD_COUNT = 1;
        public static final int FIELD_MEMBERS = 2;

        public static final int FIELD_MEMBER_UID = 0;
        public static final int FIELD_MEMBER_NAME = 1;
        public static final int FIELD_MEMBER_AVATAR = 2;
    }

    /**
     * A code at 0 and an error text at 1 is the same opening layout used by RoomClickResponse,
     * ExitRoomResponse and the chatroom side of MsgResponse.
     */
    public class DeleteMsgResponse {
        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MESSAGE = 1;
    }

    /**
     * Two field layouts live side by side here. In the plain layout, code is 0, ids is 1 and the
     * error message is 2. In the chatroom layout, code is 0, error is 1 and delay is 2. Index 2
     * therefore means the error text or the delay depending on which layout the reader picks.
     */
    public class MsgResponse {
        public static final String NAME_CODE = "code";
        public static final String NAME_ERROR_MESSAGE = "error_msg";
        public static final String NAME_IDS = "ids";
        public static final String NAME_DELAY = "delay";

        /**
         * The plain layout puts the error message at 2 even though it is declared before
         * FIELD_IDS. The ids list sits at 1, declared further down, so the declaration order here
         * does not follow the numeric order.
         */
        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MESSAGE = 2;

        /**
         * In the chatroom layout, index 1 holds the error text, and index 2 holds the delay named
         * by NAME_DELAY.
         */
        public static final int FIELD_CHATROOM_CODE = 0;
        public static final int FIELD_CHATROOM_ERROR_MESSAGE = 1;
        public static final int FIELD_CHATROOM_DELAY = 2;

        public static final int FIELD_IDS = 1;

        /**
         * The five token codes are 21315, 21316, 21317, 21327 and 21332, which do not form one
         * range. A check for any token-related failure must therefore compare against each value
         * and cannot rely on a bounds test.
         */
        public static final int CODE_EXPIRED_ACCESS_TOKEN  = 21327; // token过期
        public static final int CODE_INVALID_ACCESS_TOKEN  = 21332; // 无效token
        public static final int CODE_ACCESS_TOKEN_REVOKED  = 21316; // token被吊销
        public static final int CODE_ACCESS_TOKEN_REJECTED = 21317; // token被拒绝
        public static final int CODE_ACCESS_TOKEN_EXPIRED = 21315;  // token过期重新获取
        /**
         * The value 1 lies far below the 213xx server codes above, so it cannot be mistaken for
         * one of them.
         */
        public static final int ACCESS_TOKEN_REFRESHING = 1;
    }

    public class Misc {
        public static final int CODE_GROUP_FULL = 21222; //群组已达到最大数量
    }

    /**
     * STATUS_NONE is 0, so a status that reads as zero matches neither STATUS_EXIT nor
     * STATUS_KICK. Each status record pairs a group id at 0 with one of these three values at 1.
     */
    public class GroupExitStatus {
        public static final String NAME_ID = "id";
        public static final String NAME_STATUS = "status";

        public static final int FIELD_ID = 0;
        public static final int FIELD_STATUS = 1;

        public static final int STATUS_NONE = 0;
        public static final int STATUS_EXIT = 1;
        public static final int STATUS_KICK = 2;
    }

    /**
     * The code at 0, error text at 1 and payload at 2 match GroupJoinedGroupsResp,
     * GroupMessagesResp and GroupMembersResp, so only the payload index name differs among these
     * four responses.
     */
    public class GroupExitStatusResp {
        public static final String NAME_CODE = "code";
        public static final String NAME_ERROR_MSG = "error_msg";
        public static final String NAME_STATUSES = "statuses";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_STATUSES = 2;
    }

    /**
     * The request carries a single gids entry at index 0.
     */
    public class GroupExitStatusRequest {
        public static final String NAME_GIDS = "gids";

        public static final int FIELD_GIDS = 0;
    }

    /**
     * The id sits at 0 and the addsession value at 1. GroupJoinedGroup, GroupJoin and GroupCreate
     * use the same "addsession" key at other indices.
     */
    public class GroupUpdateAddSession {
        public static final String NAME_ID = "id";
        public static final String NAME_ADD_SESSION = "addsession";

        public static final int FIELD_ID = 0;
        public static final int FIELD_ADD_SESSION = 1;
    }

    /**
     * Same two-slot shape as GroupUpdateAddSession, with push at 1 in place of addsession.
     */
    public class GroupUpdatePush {
        public static final String NAME_ID = "id";
        public static final String NAME_PUSH = "push";

        public static final int FIELD_ID = 0;
        public static final int FIELD_PUSH = 1;
    }

    /**
     * Status codes skip 1 and 2: unread is 0, read is 3 and played is 4. P2PStatusNotify defines
     * STATUS_READ as 3 and STATUS_AUDIO_READ as 4, the same numbers.
     */
    public class GroupNotifyStatus {
        public static final String NAME_FROM = "from";
        public static final String NAME_TO = "to";
        public static final String NAME_STATUS = "status";
        public static final String NAME_IDS= "ids";

        public static final int STATUS_UNREAD = 0;
        public static final int STATUS_READ = 3;
        public static final int STATUS_PLAYED = 4;

        public static final int FIELD_FROM = 0;
        public static final int FIELD_TO = 1;
        public static final int FIELD_STATUS = 2;
        public static final int FIELD_IDS = 3;
    }

    /**
     * CLASS_GROUP is 2, the same value as MsgRequest.MSG_CLASS_GROUP.
     */
    public class GroupStatusNotify {
        public static final String NAME_ID = "id";
        public static final String NAME_STATUSES = "statuses";

        public static final int FIELD_ID = 0;
        public static final int FIELD_STATUSES = 1;

        public static final int CLASS_GROUP = 2;
    }

    /**
     * Indices 0 to 5 follow the declaration order exactly. The "update_time" key is spelled the
     * same as in GroupJoin and UserContact.
     */
    public class GroupJoinedGroup {
        public static final String NAME_ID = "id";
        public static final String NAME_NAME = "name";
        public static final String NAME_TIME = "time";
        public static final String NAME_PUSH = "push";
        public static final String NAME_ADD_SESSION = "addsession";
        public static final String NAME_UPDATE_TIME = "update_time";

        public static final int FIELD_ID = 0;
        public static final int FIELD_NAME = 1;
        public static final int FIELD_TIME = 2;
        public static final int FIELD_PUSH = 3;
        public static final int FIELD_ADD_SESSION = 4;
        public static final int FIELD_UPDATE_TIME = 5;
    }

    /**
     * The joined-groups list uses the string key "join_groups", which differs from the constant's
     * own JOINED suffix. Any lookup by string must use the literal value.
     */
    public class GroupJoinedGroupsResp {
        public static final String NAME_CODE = "code";
        public static final String NAME_ERROR_MSG = "error_msg";
        public static final String NAME_JOINED_GROUPS = "join_groups";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_JOINED_GROUPS = 2;
    }

    /**
     * The keys repeat those in RequestDataInfos, but the indices do not. For example, fid is 5
     * here and 8 there, and thumb_url is 3 here and 6 there, so indices from one class cannot be
     * used to read a record laid out by the other.
     */
    public class GroupDataInfo {
        public static final String NAME_NAME = "name";
        public static final String NAME_TYPE = "type";
        public static final String NAME_DURATION = "duration";
        public static final String NAME_THUMB_URL = "thumb_url";
        public static final String NAME_THUMB_DATA = "thumb_data";
        public static final String NAME_FID = "fid";

        public static final int FIELD_NAME = 0;
        public static final int FIELD_TYPE = 1;
        public static final int FIELD_DURATION = 2;
        public static final int FIELD_THUMB_URL = 3;
        public static final int FIELD_THUMB_DATA = 4;
        public static final int FIELD_FID = 5;
    }

    /**
     * FIELD_TYPE is 0 even though NAME_TYPE is declared near the end of the string list, so the
     * order of the NAME_* lines says nothing about field numbers. The FIELD_MIDS constant at 1 and
     * the NAME_MID key "mid" also differ in their suffix.
     */
    public class GroupMessage {
        public static final String NAME_MID = "mid";
        public static final String NAME_FROM = "from";
        public static final String NAME_CONTENT = "content";
        public static final String NAME_TIME = "time";
        public static final String NAME_LATITUDE = "latitude";
        public static final String NAME_LONGITUDE = "longitude";
        public static final String NAME_TYPE = "type";
        public static final String NAME_DATA_INFOS = "data_infos";

        public static final int FIELD_TYPE = 0;
        public static final int FIELD_MIDS = 1;
        public static final int FIELD_FROM = 2;
        public static final int FIELD_CONTENT = 3;
        public static final int FIELD_TIME = 4;
        public static final int FIELD_LATITUDE = 5;
        public static final int FIELD_LONGITUDE = 6;
        public static final int FIELD_DATA_INFOS = 7;
    }

    /**
     * Code, error and message list sit at 0, 1 and 2, the common response shape.
     */
    public class GroupMessagesResp {
        public static final String NAME_CODE = "code";
        public static final String NAME_ERROR_MSG = "error_msg";
        public static final String NAME_MESSAGES = "messages";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_MESSAGES = 2;
    }

    /**
     * The id, max_mid and count entries take 0, 1 and 2 in declaration order.
     */
    public class GroupMessages {
        public static final String NAME_ID = "id";
        public static final String NAME_MAX_MID = "max_mid";
        public static final String NAME_COUNT = "count";

        public static final int FIELD_ID = 0;
        public static final int FIELD_MAX_MID = 1;
        public static final int FIELD_COUNT = 2;
    }

    /**
     * GroupCancel puts to, type and uuid at 0, 1 and 2. CancelRequest uses the same three keys at
     * 1, 3 and 4, because it adds local_id at 0 and class at 2.
     */
    public class GroupCancel {
        public static final String NAME_TO = "to";
        public static final String NAME_TYPE = "type";
        public static final String NAME_UUID = "uuid";

        public static final int FIELD_TO = 0;
        public static final int FIELD_TYPE = 1;
        public static final int FIELD_UUID = 2;
    }

    /**
     * keep_entrance is index 2 here but index 4 in DeleteMsg, although both use the
     * "keep_entrance" key.
     */
    public class GroupDeleteMsg {
        public static final String NAME_ID = "id";
        public static final String NAME_MIDS = "mids";
        public static final String NAME_KEEP_ENTRANCE = "keep_entrance";

        public static final int FIELD_ID = 0;
        public static final int FIELD_MIDS = 1;
        public static final int FIELD_KEEP_ENTRANCE = 2;
    }

    /**
     * Each per-group count pairs an id at 0 with a count at 1. The Conversation class has the same
     * two-slot layout, with a uid in place of the id.
     */
    public class GroupUnreadCount {
        public static final String NAME_ID = "id";
        public static final String NAME_COUNT = "count";

        public static final int FIELD_ID = 0;
        public static final int FIELD_COUNT = 1;
    }

    /**
     * The whole request or notice holds only the groups entry at index 0.
     */
    public class GroupUnreadCounts {
        public static final String NAME_GROUPS = "groups";

        public static final int FIELD_GROUPS = 0;
    }

    /**
     * Indices 0 to 7 are contiguous and follow the declaration order.
     */
    public class GroupExit {
        public static final String NAME_ID = "id";
        public static final String NAME_FROM = "from";
        public static final String NAME_MID = "mid";
        public static final String NAME_OWNER = "owner";
        public static final String NAME_NAME = "name";
        public static final String NAME_MEMBER_COUNT = "member_count";
        public static final String NAME_GENERATE_NAME = "generate_name";
        public static final String NAME_AVATAR = "avatar";

        public static final int FIELD_ID = 0;
        public static final int FIELD_FROM = 1;
        public static final int FIELD_MID = 2;
        public static final int FIELD_OWNER = 3;
        public static final int FIELD_NAME = 4;
        public static final int FIELD_MEMBER_COUNT = 5;
        public static final int FIELD_GENERATE_NAME = 6;
        public static final int FIELD_AVATAR = 7;
    }

    /**
     * Code, error and members at 0, 1 and 2 follow the shared response layout.
     */
    public class GroupMembersResp {
        public static final String NAME_CODE = "code";
        public static final String NAME_ERROR_MSG = "error_msg";
        public static final String NAME_MEMBERS = "members";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_MEMBERS = 2;
    }

    /**
     * The begin and count slots after the id resemble UserRecentContacts and UserConversations,
     * which use begin and count at 0 and 1 because they have no id.
     */
    public class GroupMembers {
        public static final String NAME_ID = "id";
        public static final String NAME_BEGIN = "begin";
        public static final String NAME_COUNT = "count";

        public static final int FIELD_ID = 0;
        public static final int FIELD_BEGIN = 1;
        public static final int FIELD_COUNT = 2;
    }

    /**
     * Indices 0 to 8 are contiguous. The layout matches GroupJoin through index 4, and then
     * GroupJoin continues with different fields.
     */
    public class GroupKick {
        public static final String NAME_ID = "id";
        public static final String NAME_UIDS = "uids";
        public static final String NAME_FROM = "from";
        public static final String NAME_MID = "mid";
        public static final String NAME_USERS = "users";
        public static final String NAME_NAME = "name";
        public static final String NAME_MEMBER_COUNT = "member_count";
        public static final String NAME_GENERATE_NAME = "generate_name";
        public static final String NAME_AVATAR = "avatar";

        public static final int FIELD_ID = 0;
        public static final int FIELD_UIDS = 1;
        public static final int FIELD_FROM = 2;
        public static final int FIELD_MID = 3;
        public static final int FIELD_USERS = 4;
        public static final int FIELD_NAME = 5;
        public static final int FIELD_MEMBER_COUNT = 6;
        public static final int FIELD_GENERATE_NAME = 7;
        public static final int FIELD_AVATAR = 8;
    }

    /**
     * Indices run contiguously from 0 to 15 and then jump to 17. No constant here takes 16.
     * FIELD_CREATED_TIME pairs with the NAME_CREATE_TIME key "create_time", whereas
     * GroupProfileResp spells its key "created_time".
     */
    public class GroupJoin {
        public static final String NAME_ID = "id";
        public static final String NAME_UIDS = "uids";
        public static final String NAME_FROM = "from";
        public static final String NAME_MID = "mid";
        public static final String NAME_USERS = "users";
        public static final String NAME_NAME = "name";
        public static final String NAME_MAX_MEMBER_COUNT = "max_member_count";
        public static final String NAME_MEMBER_COUNT = "member_count";
        public static final String NAME_UPDATE_TIME = "update_time";
        public static final String NAME_CREATE_TIME = "create_time";
        public static final String NAME_OWNER = "owner";
        public static final String NAME_PUSH = "push";
        public static final String NAME_ADD_SESSION = "addsession";
        public static final String NAME_GENERATE_NAME = "generate_name";
        public static final String NAME_VALIDATE_TYPE = "validate_type";
        public static final String NAME_AFFILIATION = "affiliation";
        public static final String NAME_GROUP_ROUND_AVATAR = "group_round_avatar";

        public static final int FIELD_ID = 0;
        public static final int FIELD_UIDS = 1;
        public static final int FIELD_FROM = 2;
        public static final int FIELD_MID = 3;
        public static final int FIELD_USERS = 4;
        public static final int FIELD_NAME = 5;
        public static final int FIELD_MAX_MEMBER_COUNT = 6;
        public static final int FIELD_MEMBER_COUNT = 7;
        public static final int FIELD_UPDATE_TIME = 8;
        public static final int FIELD_CREATED_TIME = 9;
        public static final int FIELD_OWNER = 10;
        public static final int FIELD_PUSH = 11;
        public static final int FIELD_ADD_SESSION = 12;
        public static final int FIELD_GENERATE_NAME = 13;
        public static final int FIELD_VALIDATE_TYPE = 14;
        public static final int FIELD_AFFILIATION = 15;
        public static final int FIELD_GROUP_ROUND_AVATAR = 17;
    }

    /**
     * The id, name, from and mid entries take 0 to 3 in declaration order.
     */
    public class GroupName {
        public static final String NAME_ID = "id";
        public static final String NAME_NAME = "name";
        public static final String NAME_FROM = "from";
        public static final String NAME_MID = "mid";

        public static final int FIELD_ID = 0;
        public static final int FIELD_NAME = 1;
        public static final int FIELD_FROM = 2;
        public static final int FIELD_MID = 3;
    }

    /**
     * Code and error stay at 0 and 1, and the profile fields follow from 2 to 10. NAME_OWNER is
     * declared before the count keys, but FIELD_OWNER is 7, after FIELD_UPDATE_TIME. The
     * "created_time" key differs from the "create_time" key in GroupJoin.
     */
    public class GroupProfileResp {
        public static final String NAME_CODE = "code";
        public static final String NAME_ERROR_MSG = "error_msg";
        public static final String NAME_ID = "id";
        public static final String NAME_NAME = "name";
        public static final String NAME_OWNER = "owner";
        public static final String NAME_MAX_MEMBER_COUNT = "max_member_count";
        public static final String NAME_MEMBER_COUNT = "member_count";
        public static final String NAME_UPDATE_TIME = "update_time";
        public static final String NAME_CREATED_TIME = "created_time";
        public static final String NAME_PUSH = "push";
        public static final String NAME_ADD_SESSION = "addsession";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_ID = 2;
        public static final int FIELD_NAME = 3;
        public static final int FIELD_MAX_MEMBER_COUNT = 4;
        public static final int FIELD_MEMBER_COUNT = 5;
        public static final int FIELD_UPDATE_TIME = 6;
        public static final int FIELD_OWNER = 7;
        public static final int FIELD_CREATED_TIME = 8;
        public static final int FIELD_PUSH = 9;
        public static final int FIELD_ADD_SESSION = 10;
    }

    /**
     * The request holds only the group id at 0.
     */
    public class GroupProfile {
        public static final String NAME_ID = "id";

        public static final int FIELD_ID = 0;
    }

    /**
     * Indices 0 to 7 follow the declaration order. UserContact uses most of the same keys at
     * different indices because it adds type at 0.
     */
    public class GroupUser {
        public static final String NAME_ID = "id";
        public static final String NAME_NAME = "name";
        public static final String NAME_AVATAR = "avatar";
        public static final String NAME_LEVEL = "level";
        public static final String NAME_VERIFIED = "verified";
        public static final String NAME_VERIFIED_TYPE = "verified_type";
        public static final String NAME_REMARK = "remark";
        public static final String NAME_TIME = "time";

        public static final int FIELD_ID = 0;
        public static final int FIELD_NAME = 1;
        public static final int FIELD_AVATAR = 2;
        public static final int FIELD_LEVEL = 3;
        public static final int FIELD_VERIFIED = 4;
        public static final int FIELD_VERIFIED_TYPE = 5;
        public static final int FIELD_REMARK = 6;
        public static final int FIELD_TIME = 7;
    }

    /**
     * The max-member key is the string "max_member", whatever the constant suffix suggests.
     * FIELD_AVATAR is 14 and FIELD_MEMBER_COUNT is 13, declared in the opposite order, and no
     * constant here takes 12.
     */
    public class GroupCreate {
        public static final String NAME_ID = "id";
        public static final String NAME_NAME = "name";
        public static final String NAME_UIDS = "uids";
        public static final String NAME_MID = "mid";
        public static final String NAME_MAX_NUMBER = "max_member";
        public static final String NAME_CREATOR = "creator";
        public static final String NAME_PUSH = "push";
        public static final String NAME_ADD_SESSION = "addsession";
        public static final String NAME_USERS = "users";
        public static final String NAME_GENERATE_NAME = "generate_name";
        public static final String NAME_VALIDATE_TYPE = "validate_type";
        public static final String NAME_AFFILIATION = "affiliation";
        public static final String NAME_AVATAR = "avatar";
        public static final String NAME_MEMBER_COUNT = "member_count";

        public static final int FIELD_ID = 0;
        public static final int FIELD_NAME = 1;
        public static final int FIELD_UIDS = 2;
        public static final int FIELD_MID = 3;
        public static final int FIELD_MAX_NUMBER = 4;
        public static final int FIELD_CREATOR = 5;
        public static final int FIELD_PUSH = 6;
        public static final int FIELD_ADD_SESSION = 7;
        public static final int FIELD_USERS = 8;
        public static final int FIELD_GENERATE_NAME = 9;
        public static final int FIELD_VALIDATE_TYPE = 10;
        public static final int FIELD_AFFILIATION = 11;
        public static final int FIELD_AVATAR = 14;
        public static final int FIELD_MEMBER_COUNT = 13;
    }

    /**
     * Each member entry pairs a uid at 0 with a time at 1.
     */
    public class UserContactMember {
        public static final String NAME_UID = "uid";
        public static final String NAME_TIME = "time";

        public static final int FIELD_UID = 0;
        public static final int FIELD_TIME = 1;
    }

    /**
     * Indices 0 to 9 are contiguous. FIELD_MEMBERS at 9 is the last slot, and UserContactMember
     * defines the uid and time layout whose names match it.
     */
    public class UserContact {
        public static final String NAME_TYPE = "type";
        public static final String NAME_ID = "id";
        public static final String NAME_NAME = "name";
        public static final String NAME_REMARK = "remark";
        public static final String NAME_AVATAR = "avatar";
        public static final String NAME_LEVEL = "level";
        public static final String NAME_VERIFIED = "verified";
        public static final String NAME_VERIFIED_TYPE = "verified_type";
        public static final String NAME_UPDATE_TIME = "update_time";
        public static final String NAME_MEMBERS = "members";

        public static final int FIELD_TYPE = 0;
        public static final int FIELD_ID = 1;
        public static final int FIELD_NAME = 2;
        public static final int FIELD_REMARK = 3;
        public static final int FIELD_AVATAR = 4;
        public static final int FIELD_LEVEL = 5;
        public static final int FIELD_VERIFIED = 6;
        public static final int FIELD_VERIFIED_TYPE = 7;
        public static final int FIELD_UPDATE_TIME = 8;
        public static final int FIELD_MEMBERS = 9;
    }

    /**
     * Begin and count take 0 and 1, the same layout as UserConversations.
     */
    public class UserRecentContacts {
        public static final String NAME_BEGIN = "begin";
        public static final String NAME_COUNT = "count";

        public static final int FIELD_BEGIN = 0;
        public static final int FIELD_COUNT = 1;
    }

    /**
     * The unread count is 0 and the four remaining entries follow from 1 to 4 in declaration
     * order.
     */
    public class UserConversation {
        public static final String NAME_UNREAD_COUNT = "unread_count";
        public static final String NAME_TYPE = "type";
        public static final String NAME_CONTACT = "contact";
        public static final String NAME_USER = "user";
        public static final String NAME_MESSAGE = "message";

        public static final int FIELD_UNREAD_COUNT = 0;
        public static final int FIELD_TYPE = 1;
        public static final int FIELD_CONTACT = 2;
        public static final int FIELD_USER = 3;
        public static final int FIELD_MESSAGE = 4;
    }

    /**
     * Code and error take 0 and 1 as in the other responses, total_count adds a slot at 2, and the
     * list moves to 3.
     */
    public class UserConversationsResp {
        public static final String NAME_CODE = "code";
        public static final String NAME_ERROR_MSG = "error_msg";
        public static final String NAME_TOTAL_COUNT = "total_count";
        public static final String NAME_CONVERSATIONS = "conversations";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_TOTAL_COUNT = 2;
        public static final int FIELD_CONVERSATIONS = 3;
    }

    /**
     * Begin and count take 0 and 1, the same layout as UserRecentContacts.
     */
    public class UserConversations {
        public static final String NAME_BEGIN = "begin";
        public static final String NAME_COUNT = "count";

        public static final int FIELD_BEGIN = 0;
        public static final int FIELD_COUNT = 1;
    }

    /**
     * FIELD_BURN_TIME at 6 has no matching NAME_* key in this class. TYPE_TEXT 0 and TYPE_CARD 129
     * equal MsgRequest.MSG_TYPE_TEXT and MsgRequest.MSG_TYPE_CARD.
     */
    public class CardResponse {
        public static final String NAME_CODE = "code";
        public static final String NAME_CARD_MSGID = "card_msgid";
        public static final String NAME_COMMENT_MSGID = "comment_msgid";
        public static final String NAME_CONTENT = "content";
        public static final String NAME_TYPE = "type";
        public static final String NAME_ERROR_MESSAGE = "error_msg";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_CARD_MSGID = 1;
        public static final int FIELD_COMMENT_MSGID = 2;
        public static final int FIELD_CONTENT = 3;
        public static final int FIELD_TYPE = 4;
        public static final int FIELD_ERROR_MESSAGE = 5;
        public static final int FIELD_BURN_TIME = 6;

        public static final int TYPE_TEXT = 0;
        public static final int TYPE_CARD = 129;
    }

    /**
     * FIELD_TOUID is index 0 even though its key is declared last. TYPE_* runs from 1 to 3, so a
     * type of 0 matches none of them.
     */
    public class CardRequest {
        public static final String NAME_UID = "uid";
        public static final String NAME_ID = "id";
        public static final String NAME_TYPE = "type";
        public static final String NAME_SUBTYPE = "subtype";
        public static final String NAME_CONTENT = "content";
        public static final String NAME_URL = "url";
        public static final String NAME_BURN_TIME = "burn_time";
        public static final String NAME_TOUID = "touid";

        public static final int FIELD_TOUID = 0;
        public static final int FIELD_ID = 1;
        public static final int FIELD_UID = 2;
        public static final int FIELD_TYPE = 3;
        public static final int FIELD_SUBTYPE = 4;
        public static final int FIELD_CONTENT = 5;
        public static final int FIELD_URL = 6;
        public static final int FIELD_BURN_TIME = 7;

        public static final int TYPE_WEIBO = 1;
        public static final int TYPE_PAGE = 2;
        public static final int TYPE_PROFILE = 3;
    }

    /**
     * A code at 0 pairs with a uuid at 1. The uuid key also appears in CancelRequest and
     * GroupCancel.
     */
    public class CancelResponse {
        public static final String NAME_CODE = "code";
        public static final String NAME_UUID = "uuid";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_UUID = 1;
    }

    /**
     * The five entries take 0 to 4 in declaration order. Compared with GroupCancel, local_id at 0
     * and class at 2 push the shared keys to higher indices.
     */
    public class CancelRequest {
        public static final String NAME_LOCAL_ID = "local_id";
        public static final String NAME_TO = "to";
        public static final String NAME_CLASS = "class";
        public static final String NAME_TYPE = "type";
        public static final String NAME_UUID = "uuid";

        public static final int FIELD_LOCAL_ID = 0;
        public static final int FIELD_TO = 1;
        public static final int FIELD_CLASS = 2;
        public static final int FIELD_TYPE = 3;
        public static final int FIELD_UUID = 4;
    }

    /**
     * The field indices follow from, to, class, status and ids at 0 to 4. This differs from the
     * order of the NAME_* lines, which starts with class. The two status values skip 0 to 2 and
     * match GroupNotifyStatus.
     */
    public class P2PStatusNotify {
        public static final String NAME_CLASS = "class";
        public static final String NAME_FROM = "from";
        public static final String NAME_TO = "to";
        public static final String NAME_IDS = "ids";
        public static final String NAME_STATUS = "status";

        public static final int STATUS_READ = 3;
        public static final int STATUS_AUDIO_READ = 4;

        public static final int FIELD_FROM = 0;
        public static final int FIELD_TO = 1;
        public static final int FIELD_CLASS = 2;
        public static final int FIELD_STATUS = 3;
        public static final int FIELD_IDS = 4;
    }

    /**
     * A uid at 0 and a count at 1 form one conversation entry.
     */
    public class Conversation {
        public static final String NAME_UID = "uid";
        public static final String NAME_COUNT = "count";

        public static final int FIELD_UID = 0;
        public static final int FIELD_COUNT = 1;
    }

    /**
     * The type values are declared out of numeric order. DM is 0, stranger is 1, all-DM is 2 and
     * subscription is 3, so they form the contiguous range 0 to 3.
     */
    public class UnreadCount {
        public static final int FIELD_CONVERSATIONS = 0;
        public static final int FIELD_TYPE = 1;
        public static final int FIELD_SEND_TYPE = 2;

        public static final int TYPE_ALL_DM = 2;
        public static final int TYPE_DM = 0;
        public static final int TYPE_STRANGER = 1;
        public static final int TYPE_SUBSCRIPTION = 3;
    }

    /**
     * The eight delete types are contiguous from 0 to 7. FIELD_SEND_TYPE pairs with the key
     * "sendtype", which has no underscore, unlike the constant name.
     */
    public class DeleteMsg {
        public static final String NAME_IDS = "ids";
        public static final String NAME_UID = "uid";
        public static final String NAME_TYPE = "type";
        public static final String NAME_SENDTYPE = "sendtype";
        public static final String NAME_KEEP_ENTRANCE = "keep_entrance";

        public static final int FIELD_IDS = 0;
        public static final int FIELD_UID = 1;
        public static final int FIELD_TYPE = 2;
        public static final int FIELD_SEND_TYPE = 3;
        public static final int FIELD_KEEP_ENTRANCE = 4;

        public static final int TYPE_DELETE_DM_MSG = 0;
        public static final int TYPE_DELETE_DM_USER = 1;
        public static final int TYPE_DELETE_DM_ALL = 2;
        public static final int TYPE_DELETE_STRANGER_MSG = 3;
        public static final int TYPE_DELETE_STRANGER_USER = 4;
        public static final int TYPE_DELETE_STRANGER_ALL = 5;
        public static final int TYPE_DELETE_PRIVATE_MSG = 6;
        public static final int TYPE_DELETE_SESSION_MSG = 7;
    }

    /**
     * fid is 0 and thumb_url is 1 here, while GroupDataInfo places the same keys at 5 and 3.
     */
    public class ResponseDataInfos {
        public static final String NAME_FID = "fid";
        public static final String NAME_THUMB_URL = "thumb_url";

        public static final int FIELD_FID = 0;
        public static final int FIELD_THUMB_URL = 1;
    }

    /**
     * Indices 0 to 11 are contiguous. FIELD_BURN_TIME at 11 has no NAME_* key here. NAME_DATA_INFO
     * is the plural "data_infos", whereas MsgRequest.NAME_DATA_INFO is the singular "data_info".
     */
    public class Id {
        public static final String NAME_CODE = "code";
        public static final String NAME_LOCAL_ID = "local_id";
        public static final String NAME_ID = "id";
        public static final String NAME_CLASS = "class";
        public static final String NAME_DATA_INFO = "data_infos";
        public static final String NAME_TYPE = "type";
        public static final String NAME_CONTENT = "content";
        public static final String NAME_IS_DATA_BROKEN = "is_data_broken";
        public static final String NAME_ERROR_MESSAGE = "error_msg";
        public static final String NAME_LATITUDE = "latitude";
        public static final String NAME_LONGITUDE = "longitude";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_LOCAL_ID = 1;
        public static final int FIELD_ID = 2;
        public static final int FIELD_CLASS = 3;
        public static final int FIELD_DATA_INFO = 4;
        public static final int FIELD_TYPE = 5;
        public static final int FIELD_CONTENT = 6;
        public static final int FIELD_IS_DATA_BROKEN = 7;
        public static final int FIELD_ERROR_MESSAGE = 8;
        public static final int FIELD_LATITUDE = 9;
        public static final int FIELD_LONGITUDE = 10;
        public static final int FIELD_BURN_TIME = 11;
    }

    /**
     * Indices 0 to 12 are contiguous. FIELD_ORIGINAL_FID at 12 is the only index with no NAME_*
     * key in this class.
     */
    public class RequestDataInfos {
        public static final String NAME_NAME = "name";
        public static final String NAME_TYPE = "type";
        public static final String NAME_SIZE = "size";
        public static final String NAME_FIRST = "first";
        public static final String NAME_LAST = "last";
        public static final String NAME_DURATION = "duration";
        public static final String NAME_THUMB_URL = "thumb_url";
        public static final String NAME_THUMB_DATA = "thumb_data";
        public static final String NAME_FID = "fid";
        public static final String NAME_MD5 = "md5";
        public static final String NAME_PACKET_MD5 = "packet_md5";
        public static final String NAME_DATA = "data";

        public static final int FIELD_NAME = 0;
        public static final int FIELD_TYPE = 1;
        public static final int FIELD_SIZE = 2;
        public static final int FIELD_FIRST = 3;
        public static final int FIELD_LAST = 4;
        public static final int FIELD_DURATION = 5;
        public static final int FIELD_THUMB_URL = 6;
        public static final int FIELD_THUMB_DATA = 7;
        public static final int FIELD_FID = 8;
        public static final int FIELD_MD5 = 9;
        public static final int FIELD_PACKET_MD5 = 10;
        public static final int FIELD_DATA = 11;
        public static final int FIELD_ORIGINAL_FID = 12;
    }

    /**
     * Indices 0 to 8 are contiguous and have no string keys.
     */
    public class RoomProfileRequest {
        public static final int FIELD_ID = 0;
        public static final int FIELD_OBJECT_ID = 1;
        public static final int FIELD_NAME = 2;
        public static final int FIELD_DESC = 3;
        public static final int FIELD_MAX_MEMBER_COUNT = 4;
        public static final int FIELD_UPDATE_TIME = 5;
        public static final int FIELD_CREATE_TIME = 6;
        public static final int FIELD_BACKGROUD = 7;
        public static final int FIELD_ICON = 8;
    }

    /**
     * The first group takes 0 to 4 for the reward. The FIELD_USER_* group restarts at 0, so for
     * example FIELD_ID and FIELD_USER_ID are both 0 and differ only by name.
     */
    public class RoomReward {
        public static final int FIELD_ID = 0;
        public static final int FIELD_USER = 1;
        public static final int FIELD_VALUE = 2;
        public static final int FIELD_TEXT = 3;
        public static final int FIELD_TIME = 4;

        public static final int FIELD_USER_ID = 0;
        public static final int FIELD_USER_NAME = 1;
        public static final int FIELD_USER_AVATAR = 2;
    }

    /**
     * The numbers match ChatRoomSetting one for one. The only difference is that index 2 is named
     * FIELD_SEND_MSG here and FIELD_MSG_CONTROL there.
     */
    public class RoomSetting {
        public static final int FIELD_ID = 0;
        public static final int FIELD_MSG_TIMEOUT = 1;
        public static final int FIELD_SEND_MSG = 2;
        public static final int FIELD_TIME = 3;
        public static final int FIELD_INTERACTION_CONTROL = 4;
    }

    /**
     * Indices 0 to 5 are contiguous. FIELD_OBJECT_INFO at 5 shares its name with
     * RoomPlayInfoResponse at 3 and JoinRoomResponse at 12.
     */
    public class RoomPlayNotify {
        public static final int FIELD_ID = 0;
        public static final int FIELD_TYPE = 1;
        public static final int FIELD_VALUE = 2;
        public static final int FIELD_TEXT = 3;
        public static final int FIELD_TIME = 4;
        public static final int FIELD_OBJECT_INFO = 5;
    }

    /**
     * The indices form three groups that each restart at 0: the notice response, each notice, and
     * each notice user. For example, FIELD_ID, FIELD_NOTICE_TYPE and FIELD_NOTICE_USERS_ID are all
     * 0, so only the name shows which level is meant.
     */
    public class RoomNoticeInfos {
        public static final int FIELD_ID = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_NOTICE = 2;

        public static final int FIELD_NOTICE_TYPE = 0;
        public static final int FIELD_NOTICE_USERS = 1;
        public static final int FIELD_NOTICE_VALUE = 2;
        public static final int FIELD_NOTICE_TIME = 3;

        public static final int FIELD_NOTICE_USERS_ID = 0;
        public static final int FIELD_NOTICE_USERS_NAME = 1;
        public static final int FIELD_NOTICE_USERS_AVATAR = 2;
    }

    /**
     * The response fields take 0 to 4. The member fields restart at 0 for each member, so
     * FIELD_CODE and FIELD_MEMBERS_ID share the value 0.
     */
    public class RoomUserListResponse {
        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_ID = 2;
        public static final int FIELD_NEXT_COUSOR = 3;
        public static final int FIELD_MEMBERS = 4;

        public static final int FIELD_MEMBERS_ID = 0;
        public static final int FIELD_MEMBERS_NAME = 1;
        public static final int FIELD_MEMBERS_AVATAR = 2;
    }

    /**
     * The common code and error pair at 0 and 1 is followed by the room id and object info.
     */
    public class RoomPlayInfoResponse {
        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_ID = 2;
        public static final int FIELD_OBJECT_INFO = 3;
    }

    /**
     * A code at 0 pairs with a timestamp at 1. SetSessionTopRequest also has a FIELD_TIMESTAMP, at
     * 1, in its third group.
     */
    public class SetSessionTopResponse {
        public static final int FIELD_CODE = 0;
        public static final int FIELD_TIMESTAMP = 1;
    }

    public class RoomClickResponse {
        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
    }

    /**
     * The id, cursor and length entries take 0 to 2 in declaration order.
     */
    public class RoomUserListRequest {
        public static final String NAME_ID = "id";
        public static final String NAME_CURSOR = "cursor";
        public static final String NAME_LENGTH = "length";

        public static final int FIELD_ID = 0;
        public static final int FIELD_CURSOR = 1;
        public static final int FIELD_LENGTH = 2;
    }

    /**
     * The layout is identical to RoomSetting except for the name at index 2.
     */
    public class ChatRoomSetting {
        public static final int FIELD_ID = 0;
        public static final int FIELD_MSG_TIMEOUT = 1;
        public static final int FIELD_MSG_CONTROL = 2;
        public static final int FIELD_TIME = 3;
        public static final int FIELD_INTERACTION_CONTROL = 4;
    }

    /**
     * The interval at 2 follows the common code and error pair.
     */
    public class ChatRoomHeartBeatResponse {
        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_INTERVAL = 2;
    }

    /**
     * The request holds only the room id at index 0, the same layout as ExitRoomRequest.
     */
    public class ChatRoomHeartBeatRequest {
        public static final String NAME_ID = "id";

        public static final int FIELD_ID = 0;
    }

    /**
     * Three index groups here each restart at 0: up and down at 0 and 1; uids, chat_ids, gids and
     * operation at 0 to 3; and top_uids, timestamp, subtype and downstream operation at 0 to 3.
     * Several constants therefore share a value, such as FIELD_UP, FIELD_UIDS and FIELD_TOP_UIDS
     * all being 0. Only the first two groups have NAME_* keys.
     */
    public class SetSessionTopRequest {
        public static final String NAME_UP = "up";
        public static final String NAME_DOWN = "down";
        public static final String NAME_UIDS = "uids";
        public static final String NAME_CHATIDS = "chat_ids";
        public static final String NAME_GIDS = "gids";
        public static final String NAME_OPERATION = "operation";

        public static final int FIELD_UP = 0;
        public static final int FIELD_DOWN = 1;

        public static final int FIELD_UIDS = 0;
        public static final int FIELD_CHATIDS = 1;
        public static final int FIELD_GIDS = 2;
        public static final int FIELD_OPERATION = 3;

        public static final int FIELD_TOP_UIDS = 0;
        public static final int FIELD_TIMESTAMP = 1;
        public static final int FIELD_SUBTYPE = 2;
        public static final int FIELD_DOWNSTREM_OPERATION = 3;
    }

    /**
     * The id, value and curr_play entries take 0 to 2. MsgRequest.NAME_CURR_PLAY uses the same
     * "curr_play" key.
     */
    public class RoomClickRequest {
        public static final String NAME_ID = "id";
        public static final String NAME_VALUE = "value";
        public static final String NAME_CURR_PLAY = "curr_play";

        public static final int FIELD_ID = 0;
        public static final int FIELD_VALUE = 1;
        public static final int FIELD_CURR_PLAY = 2;
    }

    /**
     * Code and error take 0 and 1, the same as RoomClickResponse.
     */
    public class ExitRoomResponse {
        public static final int FIELD_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
    }

    /**
     * The request holds only the room id at index 0.
     */
    public class ExitRoomRequest {
        public static final String NAME_ID = "id";

        public static final int FIELD_ID = 0;
    }

    /**
     * Unlike most responses here, which put the error text at 1, the error text is at 2 because
     * the id comes first at 1. The response fields are contiguous from 0 to 15. The two
     * FIELD_STATUS_* indices restart at 0 for the status record.
     */
    public class JoinRoomResponse {
        public static final int FIELD_CODE = 0;
        public static final int FIELD_ID = 1;
        public static final int FIELD_ERROR_MSG = 2;
        public static final int FIELD_PROFILE = 3;
        public static final int FIELD_STATUS = 4;
        public static final int FIELD_MEMBERS = 5;
        public static final int FIELD_STAR_MEMBERS = 6;
        public static final int FIELD_BROADCAST_HISTORY = 7;
        public static final int FIELD_SHARE_TEMPLATE = 8;
        public static final int FIELD_SHARE_URL = 9;
        public static final int FIELD_ROOM_TYPE = 10;
        public static final int FIELD_OWNER_INFO = 11;
        public static final int FIELD_OBJECT_INFO = 12;
        public static final int FIELD_SETTING = 13;
        public static final int FIELD_SERVER_TIME = 14;
        public static final int FIELD_PAY_URL = 15;

        public static final int FIELD_STATUS_MEMBERS_COUNT = 0;
        public static final int FIELD_STATUS_STARS = 1;
    }

    /**
     * The request holds only container_id at index 0.
     */
    public class JoinRoomRequest {
        public static final String NAME_CONTAINER_ID = "container_id";

        public static final int FIELD_CONTAINER_ID = 0;
    }

    /**
     * Two index sets live here. The general layout runs 0 to 17, skips 18, runs 19 to 24, skips 25
     * and ends at 26. The FIELD_CHATROOM_* layout restarts at 0 and runs to 9. For example, index
     * 3 is "to" in the general layout but "type" in the chatroom one. FIELD_URL_OBJECT,
     * FIELD_SUBSCRIPTION_FLAG, FIELD_PRIVATE_MSG_STATUS and FIELD_EXTRA have no NAME_* key.
     */
    public class MsgRequest {
        public static final String NAME_ID = "id";
        public static final String NAME_LOCAL_ID = "local_id";
        public static final String NAME_FROM = "from";
        public static final String NAME_TO = "to";
        public static final String NAME_CLASS = "class";
        public static final String NAME_TYPE = "type";
        public static final String NAME_CONTENT = "content";
        public static final String NAME_FLAGS = "flags";
        public static final String NAME_LATITUDE = "latitude";
        public static final String NAME_LONGITUDE = "longitude";
        public static final String NAME_UUID = "uuid";
        public static final String NAME_DATA_INFO = "data_info";
        public static final String NAME_BURN_TIME = "burn_time";
        public static final String NAME_MSG_STATUS = "msg_status";
        public static final String NAME_IS_PRIVATE = "isprivate";
        public static final String NAME_SUBTYPE = "subtype";
        public static final String NAME_ICON = "icon";
        public static final String NAME_CONTENT_TEMPLATE = "content_template";
        public static final String NAME_CONTENT_DATA = "content_data";
        public static final String NAME_MSG_TYPE = "msg_type";
        public static final String NAME_PUSH_CONTENT = "push_content";
        public static final String NAME_PRESENTATION_STYLE = "presentation_style";
        public static final String NAME_CURR_PLAY = "curr_play";

        public static final int FIELD_ID = 0;
        public static final int FIELD_LOCAL_ID = 1;
        public static final int FIELD_FROM = 2;
        public static final int FIELD_TO = 3;
        public static final int FIELD_CLASS = 4;
        public static final int FIELD_TYPE = 5;
        public static final int FIELD_CONTENT = 6;
        public static final int FIELD_FLAGS = 7;
        public static final int FIELD_LATITUDE = 8;
        public static final int FIELD_LONGITUDE = 9;
        public static final int FIELD_UUID = 10;
        public static final int FIELD_DATA_INFO = 11;
        public static final int FIELD_URL_OBJECT = 12;
        public static final int FIELD_SUBSCRIPTION_FLAG = 13;
        public static final int FIELD_BURN_TIME = 14;
        public static final int FIELD_MSG_STATUS = 15;
        public static final int FIELD_PRIVATE_MSG_STATUS = 16;
        public static final int FIELD_SUBTYPE = 17;
        public static final int FIELD_ICON = 19;
        public static final int FIELD_CONTENT_TEMPLATE = 20;
        public static final int FIELD_CONTENT_DATA = 21;
        public static final int FIELD_MSG_TYPE = 22;
        public static final int FIELD_PUSH_CONTENT = 23;
        public static final int FIELD_PRESENTATION_STYLE = 24;
        public static final int FIELD_EXTRA = 26;

        public static final int FIELD_CHATROOM_ID = 0;
        public static final int FIELD_CHATROOM_FROM = 1;
        public static final int FIELD_CHATROOM_TO = 2;
        public static final int FIELD_CHATROOM_TYPE = 3;
        public static final int FIELD_CHATROOM_CONTENT = 4;
        public static final int FIELD_CHATROOM_LATITUDE = 5;
        public static final int FIELD_CHATROOM_LONGITUDE = 6;
        public static final int FIELD_CHATROOM_CURR_PLAY = 7;
        public static final int FIELD_CHATROOM_ADDITIONAL_DESC = 8;
        public static final int FIELD_CHATROOM_USER = 9;

        /**
         * The message classes are 0, 1, 2 and then 8, with nothing in between.
         * GroupStatusNotify.CLASS_GROUP repeats the value 2.
         */
        public static final int MSG_CLASS_P2P = 0;
        public static final int MSG_CLASS_MUC = 1;
        public static final int MSG_CLASS_GROUP = 2;
        public static final int MSG_CLASS_DM = 8;

        // bit flags
        public static final int MSG_FLAG_IS_READ = 1;
        /**
         * Each value is a distinct power of two from 1 to 128, so several can be combined into one
         * int with bitwise OR. For example, forwarded plus offline is 2 | 16 = 18. A single flag
         * is tested with (flags & MSG_FLAG_OFFLINE) != 0, which is true for 18.
         */
        public static final int MSG_FLAG_FORWARD = 2;
        public static final int MSG_FLAG_RESEND = 4;
        public static final int MSG_FLAG_STRANGER = 8;
        public static final int MSG_FLAG_OFFLINE = 16;
        public static final int MSG_FLAG_ORIGIN_PIC = 32;
        public static final int MSG_FLAG_OFFSET = 64;
        public static final int MSG_FLAG_NO_NOTIFY = 128;

        /**
         * The types run 0 to 3, skip 4, use 5, and then jump to 128 through 131. CardResponse
         * repeats 0 and 129 for text and card.
         */
        public static final int MSG_TYPE_TEXT = 0;
        public static final int MSG_TYPE_IMAGE = 1;
        public static final int MSG_TYPE_AUDIO = 2;
        public static final int MSG_TYPE_LOCATION = 3;
        public static final int MSG_TYPE_REWARD = 5;
        public static final int MSG_TYPE_FILE = 128;
        public static final int MSG_TYPE_CARD = 129;
        public static final int MSG_TYPE_NOTICE = 130;
        public static final int MSG_TYPE_PRIVATE_NOTICE = 131;
    }

    /**
     * The event type at 0 pairs with a data entry at 1.
     */
    public class MsgEventRequest {
        public static final String NAME_EVENT_TYPE = "event_type";
        public static final String NAME_DATA = "data";

        public static final int FIELD_EVENT_TYPE = 0;
        public static final int FIELD_DATA = 1;
    }

    /**
     * The message-type key here is "msgtype" with no underscore, whereas MsgRequest uses
     * "msg_type". The string form must match the class it is used with.
     */
    public class MsgStatusReadRequest {
        public static final String NAME_FROM = "from";
        public static final String NAME_TO = "to";
        public static final String NAME_MSG_TYPE = "msgtype";
        public static final String NAME_IDS = "ids";

        public static final int FIELD_FROM = 0;
        public static final int FIELD_TO = 1;
        public static final int FIELD_MSG_TYPE = 2;
        public static final int FIELD_IDS = 3;
    }

    /**
     * The type, from, to and time entries take 0 to 3 in declaration order.
     */
    public class UserEventRequest {
        public static final String NAME_TYPE = "type";
        public static final String NAME_FROM = "from";
        public static final String NAME_TO = "to";
        public static final String NAME_TIME = "time";

        public static final int FIELD_TYPE = 0;
        public static final int FIELD_FROM = 1;
        public static final int FIELD_TO = 2;
        public static final int FIELD_TIME = 3;
    }

    /**
     * The declarations are out of order, but the values form the contiguous range 0 to 6: bulletin
     * id 0, content 1, keep time 2, time 3, group id 4, scheme 5 and bulletin status 6. No string
     * keys are given here.
     */
    public class GroupPubMessage {
        public static final int FIELD_CONTENT = 1;
        public static final int FIELD_KEEP_TIME = 2;
        public static final int FIELD_TIME = 3;
        public static final int FIELD_BULLETIN_ID = 0;
        public static final int FIELD_GROUP_ID = 4;
        public static final int FIELD_BULLETIN_STATUS = 6;
        public static final int FIELD_SCHEME = 5;
    }

    /**
     * The bulletin id is at 0 and the group id at 1.
     */
    public class CloseGroupPubMsg {
        public static final String NAME_BULLETIN_ID = "bulletin_id";
        public static final String NAME_GROUP_ID = "group_id";

        public static final int FIELD_BULLETIN_ID = 0;
        public static final int FIELD_GROUP_ID = 1;
    }

    /**
     * The burn time comes first at index 0, ahead of from and to, even though its key is declared
     * last.
     */
    public class BurnTimeSetRequest {
        public static final String NAME_FROM = "from";
        public static final String NAME_TO = "to";
        public static final String NAME_BURN_TIME = "burn_time";

        public static final int FIELD_BURN_TIME = 0;
        public static final int FIELD_FROM = 1;
        public static final int FIELD_TO = 2;
    }

    /**
     * The repair request holds only the tids entry at index 0.
     */
    public class Repair {
        public static final String NAME_TIDS = "tids";

        public static final int FIELD_TIDS = 0;
    }

    public class Ack {
        public static final String NAME_ACK_INFO = "ack";
        public static final String NAME_ACK_TRANS = "ack_trans";
        public static final String NAME_CLIENT_TIME = "client_time";

        public static final int FIELD_ACK_INFO = 0;
        public static final int FIELD_ACK_TRANS = 0;
        public static final int FIELD_CLIENT_TIME = 1;
    }

    /**
     * FIELD_SINCE_ID at 1 has no NAME_* key. The connection types run 0 to 3, while the platforms
     * start at 1, so 0 matches no platform. The ERROR_* codes are 0, 1, 16, 125 and 126, where
     * ERROR_OK is 0.
     */
    public class Bind {
        public static final String NAME_CONN_TYPE = "conn_type";
        public static final String NAME_VERSION = "version";
        public static final String NAME_PREVIOUS_VERSION = "previous_version";
        public static final String NAME_PLATFORM = "platform";
        public static final String NAME_MODEL = "model";

        public static final int FIELD_CONN_TYPE = 0;
        public static final int FIELD_SINCE_ID = 1;
        public static final int FIELD_VERSION = 2;
        public static final int FIELD_PREVIOUS_VERSION = 3;
        public static final int FIELD_PLATFORM = 4;
        public static final int FIELD_MODEL = 5;

        public static final int CONN_TYPE_UNKNOWN = 0;
        public static final int CONN_TYPE_GPRS = 1;
        public static final int CONN_TYPE_GPRS_PROXY = 2;
        public static final int CONN_TYPE_WLAN = 3;
        public static final int PLATFORM_IOS = 1;
        public static final int PLATFORM_ANDROID = 2;

        public static final int ERROR_OK = 0;
        public static final int ERROR_BADAUTH = 1;
        public static final int ERROR_TOKEN_EXPIRED = 16;
        public static final int ERROR_SERVER_BUSY = 125;
        public static final int ERROR_SERVER_INTERNAL = 126;
    }

    /**
     * The phone number at index 0 is the whole request, the same layout as ClearMissCall.
     */
    public class DeleteCallHistory {
        public static final String NAME_PHONE = "phone";

        public static final int FIELD_PHONE = 0;
    }

    /**
     * clear_miss takes index 0 even though it is declared last, followed by pagesize at 1 and
     * sinceid at 2.
     */
    public class CallHistoryMsg {
        public static final String NAME_PAGESIZE = "pagesize";
        public static final String NAME_SINCEID = "sinceid";
        public static final String NAME_CLEAR_MISS = "clear_miss";

        public static final int FIELD_PAGESIZE = 1;
        public static final int FIELD_SINCEID = 2;
        public static final int FIELD_CLEAR_MISS = 0;
    }

    /**
     * The layout is identical to DeleteCallHistory, with the phone number at index 0.
     */
    public class ClearMissCall {
        public static final String NAME_PHONE = "phone";

        public static final int FIELD_PHONE = 0;
    }

    /**
     * The record type is index 0 and precedes the id. The other entries run 1 to 4 in declaration
     * order.
     */
    public class UpdateCallHistory {
        public static final String NAME_ID = "id";
        public static final String NAME_RECORD_TYPE = "record_type";
        public static final String NAME_FROM_PHONE = "from_phone";
        public static final String NAME_TIME = "time";
        public static final String NAME_MISS_CALL_COUNT = "miss_call_count";

        public static final int FIELD_RECORD_TYPE = 0;
        public static final int FIELD_ID = 1;
        public static final int FIELD_FROM_PHONE = 2;
        public static final int FIELD_TIME = 3;
        public static final int FIELD_MISS_CALL_COUNT = 4;
    }

    /**
     * The timeout is the only entry, at index 0.
     */
    public class HeartBeat {
        public static final String NAME_TIMEOUT = "timeout";

        public static final int FIELD_TIMEOUT = 0;
    }

    /**
     * The indices are code 0, id 1, msg 2 and error 3. The NAME_* keys are declared with the error
     * key before msg, which does not reflect the index order.
     */
    public class GeneralResponse {
        public static final String NAME_CODE = "code";
        public static final String NAME_ID = "id";
        public static final String NAME_ERROR_MSG = "error_msg";
        public static final String NAME_MSG = "msg";

        public static final int FIELD_CODE = 0;
        public static final int FIELD_ID = 1;
        public static final int FIELD_MSG = 2;
        public static final int FIELD_ERROR_MSG = 3;
    }

    /**
     * The indices use 0 and 1, then 8 to 14, with nothing at 2 to 7. FIELD_SDK_VERSION has no
     * string key. The user-agent key contains a hyphen, unlike the other underscore keys. The
     * content-type and accept values both use 0 for protobuf and 1 for JSON, and the language
     * values run 0 to 2.
     */
    public class HeaderAuxiliaries {
        public static final String NAME_ACCEPT = "accept";
        public static final String NAME_CONTENT_TYPE = "content_type";
        public static final String NAME_LANG = "lang";
        public static final String NAME_PLATFORM = "platform";
        public static final String NAME_USER_AGENT = "user-agent";
        public static final String NAME_FROM = "from";
        public static final String NAME_WM = "wm";
        public static final String NAME_VP = "vp";

        public static final int FIELD_ACCEPT = 0;
        public static final int FIELD_CONTENT_TYPE = 1;
        public static final int FIELD_LANG = 8;
        public static final int FIELD_PLATFORM = 9;
        public static final int FIELD_USER_AGENT = 10;
        public static final int FIELD_FROM = 11;
        public static final int FIELD_WM = 12;
        public static final int FIELD_VP = 13;
        public static final int FIELD_SDK_VERSION = 14;

        public static final int CONTENT_TYPE_PROTO_BUF = 0;
        public static final int CONTENT_TYPE_JSON = 1;
        public static final int LANG_CH = 0;
        public static final int LANG_ZH = 1;
        public static final int LANG_ENG = 2;
        public static final int ACCEPT_PROTO_BUF = 0;
        public static final int ACCEPT_JSON = 1;
    }

    /**
     * The header indices are 0 to 2, 4 to 18, 20, 21 and 29. No constant here takes 3, 19 or 22 to
     * 28. FIELD_TYPE and FIELD_PROTO hold the category and proto pair from the top of ProtoDefs.
     */
    public class Header {
        public static final int FIELD_TID = 0;
        public static final int FIELD_PREV_TID = 1;
        public static final int FIELD_GDID = 2;
        public static final int FIELD_ACCESS_TOKEN = 4;
        public static final int FIELD_TYPE = 5;
        public static final int FIELD_PROTO = 6;
        public static final int FIELD_TIMESTAMP = 7;
        public static final int FIELD_ERROR_CODE = 8;
        public static final int FIELD_FLAG = 9;
        public static final int FIELD_TARGET_UID = 10;
        public static final int FIELD_CAPTCHA_INFO = 11;
        public static final int FIELD_SEQ_ID = 12;
        public static final int FIELD_ERROR_MSG = 13;
        public static final int FIELD_OPTIONS = 14;
        public static final int FIELD_AUXILIARIES = 15;
        public static final int FIELD_SYNC_VERSION = 16;
        public static final int FIELD_CHANNEL = 17;
        public static final int FIELD_REQUEST_ID = 18;
        public static final int FIELD_AUTHORIZATION = 20;
        public static final int FIELD_REQUESTID = 21;
        public static final int FIELD_UNREAD = 29;

        /**
         * These byte flags are distinct powers of two, so they can be ORed together. For example,
         * batch plus gzip is 1 | 2 = 3, and a flag is tested with (flag & FLAG_GZIP) != 0. 64 is
         * the largest such bit that fits a signed byte; 128 would need a cast and would read as
         * -128.
         */
        public static final byte FLAG_BATCH = 1;
        public static final byte FLAG_GZIP = 2;
        public static final byte FLAG_RESEND = 4;
        public static final byte FLAG_REDELIVER = 8;
        public static final byte FLAG_SPREAD = 16;
        public static final byte FLAG_NOSORT = 32;
        public static final byte FLAG_NOACK = 64;

        /**
         * The header error codes run 1 to 5 with no 0.
         */
        public static final int ERROR_CODE_PROTOCOL = 1;
        public static final int ERROR_CODE_INTERNAL = 2;
        public static final int ERROR_CODE_BADAUTH  = 3;
        public static final int ERROR_CODE_CAPTCHA  = 4;
        public static final int ERROR_CODE_CAPERROR = 5;
    }

    /**
     * The whole live request sits in one entry at index 0.
     */
    public class LiveRequest {
        public static final int FIELD_REQUEST = 0;

        public static final String NAME_REQUEST = "request";
    }

    /**
     * Only three indices are defined, for error code, error text and response at 0 to 2. The
     * fifteen NAME_* keys outnumber them, so most keys here have no FIELD_* partner. NAME_STATUS
     * holds "action_status", not "status".
     */
    public class LiveResponse {
        public static final int FIELD_ERROR_CODE = 0;
        public static final int FIELD_ERROR_MSG = 1;
        public static final int FIELD_RESPONSE = 2;

        public static final String NAME_ERROR_CODE = "error_code";
        public static final String NAME_ERROR_MSG = "error_msg";
        public static final String NAME_SENDER_INFO = "sender_info";
        public static final String NAME_MSG_BODY = "msg_body";
        public static final String NAME_MSG_CONTENT = "msg_content";
        public static final String NAME_MSG_EXTENSION = "msg_extension";
        public static final String NAME_UID = "uid";
        public static final String NAME_AVATAR = "avatar";
        public static final String NAME_NICKNAME = "nickname";
        public static final String NAME_LEVEL = "level";
        public static final String NAME_CREATE_AT = "create_at";
        public static final String NAME_MSG_ID = "msg_id";
        public static final String NAME_INTERACTIVE_TYPE = "interactive_type";
        public static final String NAME_STATUS = "action_status";
        public static final String NAME_ROOM_ID = "room_id";
    }

    /**
     * The source, room id, interactive type, content and type entries take 0 to 4. Each has a
     * NAME_* key with the same suffix, and the "room_id" and "interactive_type" keys are shared
     * with LiveResponse.
     */
    public class LiveMsgRequest {
        public static final int FIELD_SOURCE = 0;
        public static final int FIELD_ROOM_ID = 1;
        public static final int FIELD_INTERACTIVE_TYPE = 2;
        public static final int FIELD_CONTENT = 3;
        public static final int FIELD_TYPE = 4;

        public static final String NAME_SOURCE = "source";
        public static final String NAME_ROOM_ID = "room_id";
        public static final String NAME_CONTENT = "content";
        public static final String NAME_INTERACTIVE_TYPE = "interactive_type";
        public static final String NAME_TYPE = "type";
    }

}

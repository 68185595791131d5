/*
 * Turns JSON from the live-message protocol into model objects. UserCommonInfo.parseUserInfo maps
 * a user object onto UserModel, and each message parser reuses it for the nested sender_info
 * object. paserMessage, paserSendGiftResponse and paserPushMessage take raw text. The private
 * praseMsg takes an already-parsed object and mirrors paserPushMessage, except that it also reads
 * msg_type and does not build room_info. Almost every read uses an opt* accessor, so a missing key
 * becomes 0, an empty string or null instead of an error, and a parse failure is printed while
 * whatever was built so far is returned.
 */
package com.solrino.imsdk.core.json;

import com.solrino.imsdk.core.models.MessageModel;
import com.solrino.imsdk.core.models.PushMessageModel;
import com.solrino.imsdk.core.models.RoomProfileModel;
import com.solrino.imsdk.core.models.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于封装Json 和普通对象的互相转化
 */
public class WBIMLiveJsonUtil {
    /**
     * Holds the one user-object mapping that every parser below reuses; it keeps no state of its
     * own.
     */
    public static class UserCommonInfo {

        /**
         * Copies sixteen keys from a user object onto a new UserModel. Each read is an opt* call,
         * so an absent key gives 0 for numbers and an empty string for text instead of an
         * exception. The argument must be non-null, and every call site here checks that before
         * calling.
         */
        public static UserModel parseUserInfo(JSONObject json) {

            UserModel userModel = new UserModel();

            long uid = json.optLong("uid");
            String avatar = json.optString("avatar");
            int level = json.optInt("level");
            String nickname = json.optString("nickname");
            long followers_count = json.optLong("followers_count");
            long join_time = json.optLong("join_time");
            int role = json.optInt("role");
            long shuttedUntil = json.optLong("shutted_until");
            // The JSON key is is_followed, while the value is stored through setIs_fllowed.
            int is_fllowed = json.optInt("is_followed");
            int is_vip = json.optInt("is_vip");
            int big_v = json.optInt("big_v");
            String user_system = json.optString("user_system");
            int attention_count = json.optInt("attention_count");
            int statuses_count = json.optInt("statuses_count");
            String description = json.optString("description");
            String verified_reason = json.optString("verified_reason");

            userModel.setUid(uid);
            userModel.setAvatar(avatar);
            userModel.setLevel(level);
            userModel.setNickname(nickname);
            userModel.setFollowers_count(followers_count);
            userModel.setJoin_time(join_time);
            userModel.setRole(role);
            userModel.setShutted_until(shuttedUntil);
            userModel.setIs_fllowed(is_fllowed);
            userModel.setIs_vip(is_vip);
            userModel.setBig_v(big_v);
            userModel.setUser_system(user_system);
            userModel.setAttention_count(attention_count);
            userModel.setStatuses_count(statuses_count);
            userModel.setDescription(description);
            userModel.setVerified_reason(verified_reason);

            return userModel;
        }
    }

    /**
     * Parsers for room message payloads; each takes raw JSON text except praseMsg, which takes a
     * parsed JSONObject.
     */
    public static class UserAction {

        /**
         * Builds a chat MessageModel from a message JSON string. Malformed text such as "{" makes
         * the constructor throw before the model exists, so the exception is printed and null is
         * returned. Valid JSON with missing keys returns a model that holds 0 and empty-string
         * defaults, so callers must null-check the result.
         */
        public static MessageModel paserMessage(String data) {
            MessageModel messageModel = null;
            try {
                JSONObject json = new JSONObject(data);
                // Created only after the text has parsed, which is why bad input returns null
                // rather than an empty model.
                messageModel = new MessageModel();

                String room_id = json.optString("room_id");
                // The sender is optional; without a sender_info object, the model's sender is
                // never set.
                JSONObject sender = json.optJSONObject("sender_info");
                if (sender != null) {
                    messageModel.setSender(UserCommonInfo.parseUserInfo(sender));
                }
                // A missing mid reads as 0, so 0 cannot be told apart from an absent id.
                long mid = json.optLong("mid");
                messageModel.setMid(mid);
                String content = json.optString("content");
                String extension = json.optString("extension");
                // The server's created_at value is stored as the model's local time with no
                // conversion.
                long create_at = json.optLong("created_at");

                messageModel.setContent(content);
                messageModel.setMsg_extension(extension);
                messageModel.setRoomId(room_id);
                messageModel.setLocalTime(create_at);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return messageModel;
        }

        /**
         * Reads the reply to a gift send, copying only sender_info and msg_id, with msg_id stored
         * as the model's mid. The model is created before parsing, so malformed text returns an
         * empty MessageModel and the result is never null.
         */
        public static MessageModel paserSendGiftResponse(String data) {
            MessageModel messageModel = new MessageModel();
            try {
                JSONObject json = new JSONObject(data);
                JSONObject sender_json = json.optJSONObject("sender_info");
                if (sender_json != null) {
                    messageModel.setSender(UserCommonInfo.parseUserInfo(sender_json));
                }
                long msg_id = json.optLong("msg_id");
                messageModel.setMid(msg_id);
                JSONObject gift = json.optJSONObject("gift_body");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return messageModel;
        }

        /**
         * Decodes a server push into a PushMessageModel. The wrapper carries room-level counters
         * plus owner, admin and room data, and the inner MessageModel carries per-message fields.
         * The catch takes any Exception because room_info is read with the throwing getInt and
         * getString. If room_info lacks status or room_id, every later step is skipped, including
         * the setting of msg and create_at, and the partly filled object is still returned.
         */
        public static PushMessageModel paserPushMessage(String data) {

            PushMessageModel push_message = new PushMessageModel();
            // This is set outside the try, so even unparseable input yields an object that carries
            // the received text.
            push_message.setRawData(data);
            try {
                JSONObject json = new JSONObject(data);
                // Per-message fields go on this inner model, and the wrapper gets counters and
                // room-wide data; the two are linked only by setMsg near the end.
                MessageModel messageModel = new MessageModel();

                String room_id = json.optString("room_id");
                long mid = json.optLong("mid");

                messageModel.setRoomId(room_id);
                messageModel.setMid(mid);

                String content = json.optString("content");
                String extension = json.optString("extension");
                long offset = json.optLong("offset");
                int msg_behavior = json.optInt("msg_behavior");

                int praise_status = json.optInt("praise_status");
                int praises_count = json.optInt("praises_count");
                long inc_praises = json.optLong("inc_praises");

                int praise_interval = json.optInt("praise_interval");
                int praise_num = json.optInt("praise_num");
                int biz_type = json.optInt("biz_type");
                int repeat_type = json.optInt("repeat_type");
                JSONObject room_info = json.optJSONObject("room_info");
                if (room_info != null) {
                    RoomProfileModel roomModel = new RoomProfileModel();
                    // Unlike the opt* reads, getInt and getString throw when the key is missing or
                    // cannot be converted, and that aborts the rest of the parse; room_info is
                    // attached only after both reads succeed.
                    roomModel.setStatus(room_info.getInt("status"));
                    roomModel.setRoom_id(room_info.getString("room_id"));
                    push_message.setRoom_info(roomModel);
                }

                JSONObject content_css = json.optJSONObject("content_css");

                messageModel.setMsg_behavior(msg_behavior);
                messageModel.setContent(content);
                messageModel.setMsg_extension(extension);
                messageModel.setPraise_status(praise_status);
                messageModel.setOffset(offset);


                // Praise and repeat counters belong to the push wrapper, while only praise_status
                // is kept on the inner message model.
                push_message.setPraises_count(praises_count);
                push_message.setInc_praises(inc_praises);
                push_message.setPraise_interval(praise_interval);
                push_message.setPraise_num(praise_num);
                push_message.setBiz_type(biz_type);
                push_message.setRepeat_type(repeat_type);


                JSONObject sender = json.optJSONObject("sender_info");
                if (sender != null) {
                    messageModel.setSender(UserCommonInfo.parseUserInfo(sender));
                }

                // The owner is reduced to uid, user system and coins, instead of the full
                // parseUserInfo mapping.
                JSONObject owner_info = json.optJSONObject("owner_info");
                if (owner_info != null) {
                    long owner_uid = owner_info.optLong("uid");
                    String owner_user_system = owner_info.optString("user_system");
                    long owner_coins = owner_info.optLong("coins");
                    UserModel ownerModel = new UserModel();
                    ownerModel.setUid(owner_uid);
                    ownerModel.setUser_system(owner_user_system);
                    ownerModel.setCoins(owner_coins);
                    push_message.setOwner_info(ownerModel);
                }

                json.optJSONObject("gift_info");

                int sys_msg_type = json.optInt("sys_msg_type");

                int live_status = json.optInt("live_status");
                int exit_or_enter_room = json.optInt("exit_or_enter_room");

                json.optJSONObject("shut_info");

                // Admin data reuses UserModel, storing the admin's type in admin_info_type
                // alongside the uid and user system.
                JSONObject admin_info = json.optJSONObject("admin_info");
                if (admin_info != null) {
                    UserModel adminModel = new UserModel();
                    int adminType = admin_info.optInt("type");
                    long uid = admin_info.optLong("uid");
                    String user_system = admin_info.optString("user_system");
                    adminModel.setAdmin_info_type(adminType);
                    adminModel.setUid(uid);
                    adminModel.setUser_system(user_system);

                    push_message.setAdmin_info(adminModel);
                }

                // created_at feeds both the inner model's local time and the wrapper's create_at.
                long create_at = json.optLong("created_at");

                push_message.setSys_msg_type(sys_msg_type);
                push_message.setLive_status(live_status);
                push_message.setExit_or_enter_room(exit_or_enter_room);
                messageModel.setLocalTime(create_at);

                // The inner model is attached last, so it is absent whenever an earlier step
                // threw.
                push_message.setMsg(messageModel);
                push_message.setCreate_at(create_at);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return push_message;
        }

        /**
         * Builds the same wrapper as paserPushMessage, but from an already-parsed object. It needs
         * no try because every read here is an opt* call that returns a default instead of
         * throwing. rawData is the object's re-serialised form, not the text that was originally
         * received.
         */
        private static PushMessageModel praseMsg(JSONObject json) {

            PushMessageModel push_message = new PushMessageModel();
            push_message.setRawData(json.toString());

            MessageModel messageModel = new MessageModel();

            // msg_type is read only on this path; paserPushMessage never sets it.
            int msg_type = json.optInt("msg_type");
            String room_id = json.optString("room_id");
            long mid = json.optLong("mid");
            push_message.setMsg_type(msg_type);
            messageModel.setRoomId(room_id);
            messageModel.setMid(mid);

            String content = json.optString("content");
            String extension = json.optString("extension");
            long offset = json.optLong("offset");
            int msg_behavior = json.optInt("msg_behavior");

            int praise_status = json.optInt("praise_status");
            int praises_count = json.optInt("praises_count");
            long inc_praises = json.optLong("inc_praises");

            int praise_interval = json.optInt("praise_interval");
            int praise_num = json.optInt("praise_num");
            int biz_type = json.optInt("biz_type");
            int repeat_type = json.optInt("repeat_type");

            JSONObject content_css = json.optJSONObject("content_css");

            messageModel.setMsg_behavior(msg_behavior);
            messageModel.setContent(content);
            messageModel.setMsg_extension(extension);
            messageModel.setPraise_status(praise_status);
            messageModel.setOffset(offset);


            push_message.setPraises_count(praises_count);
            push_message.setInc_praises(inc_praises);
            push_message.setPraise_interval(praise_interval);
            push_message.setPraise_num(praise_num);
            push_message.setBiz_type(biz_type);
            push_message.setRepeat_type(repeat_type);


            JSONObject sender = json.optJSONObject("sender_info");
            if (sender != null) {
                messageModel.setSender(UserCommonInfo.parseUserInfo(sender));
            }

            JSONObject owner_info = json.optJSONObject("owner_info");
            if (owner_info != null) {
                long owner_uid = owner_info.optLong("uid");
                String owner_user_system = owner_info.optString("user_system");
                long owner_coins = owner_info.optLong("coins");
                UserModel ownerModel = new UserModel();
                ownerModel.setUid(owner_uid);
                ownerModel.setUser_system(owner_user_system);
                ownerModel.setCoins(owner_coins);
                push_message.setOwner_info(ownerModel);
            }

            json.optJSONObject("gift_info");

            int sys_msg_type = json.optInt("sys_msg_type");

            int live_status = json.optInt("live_status");
            int exit_or_enter_room = json.optInt("exit_or_enter_room");

            json.optJSONObject("room_info");

            json.optJSONObject("shut_info");

            JSONObject admin_info = json.optJSONObject("admin_info");
            if (admin_info != null) {
                UserModel adminModel = new UserModel();
                int adminType = admin_info.optInt("type");
                long uid = admin_info.optLong("uid");
                String user_system = admin_info.optString("user_system");
                adminModel.setAdmin_info_type(adminType);
                adminModel.setUid(uid);
                adminModel.setUser_system(user_system);

                push_message.setAdmin_info(adminModel);
            }

            long create_at = json.optLong("created_at");

            push_message.setSys_msg_type(sys_msg_type);
            push_message.setLive_status(live_status);
            push_message.setExit_or_enter_room(exit_or_enter_room);
            messageModel.setLocalTime(create_at);

            push_message.setMsg(messageModel);
            push_message.setCreate_at(create_at);

            return push_message;
        }
    }
}

/*
 * Holds the reply to a room join as a tree of plain beans. The top level keeps a role, an
 * operation type, an owner follow flag, an id and a room description; the room description nests
 * counters, owner identity and room settings. No method validates or converts anything. Each
 * setter stores its argument and each getter returns the stored value or reference, so a caller
 * that edits a nested bean it got back edits this model too. Field names copy the snake_case keys
 * in the sample JSON blocks exactly, so renaming a field breaks that match.
 */
package com.solrino.imsdk.core.models;

public class JoinRoomModel {

    /**
     * role : 3
     * operation_type : 0
     * owner_info : {"is_followed":1}
     * mid : 1
     * room_info : {"room_id":"123","counters":{"praise_count":777,"onlines":2,"play_count":20},"max_onlines":0,"owner_info":{"uid":1,"user_system":"1"},"end_time":0,"created_at":123456,"type":1,"onlines":0,"title":"room title","setting":{"allow_praise":1,"max_onlines":0,"allow_comment":1,"playback_start_time":3000,"use_timestamp":0,"heartbeat_interval":5,"allow_interact":1},"owner_user_system":"1","notification":"aaa","start_time":0,"update_time":1475221465,"status_id":123,"name":"setting title","owner_uid":1,"room_sys_id":111,"praise_count":77,"pic_url":"http://www.baidu.com","container_id":"uxin_5151","introduction":"abcdefg"}
     */

    private int role;
    /**
     * role and operation_type are bare ints with no named constants here. The sample carries 3 and
     * 0, and a field that is never set reads as 0.
     */
    private int operation_type;
    /**
     * This top-level owner_info carries only the follow flag, while room_info has its own
     * owner_info of another shape. The two are kept apart as OwnerInfoBean and OwnerInfoBeanX.
     */
    private OwnerInfoBean owner_info;
    /**
     * mid is a long, so ids past the int limit of 2147483647 still fit; it reads as 0 until set.
     */
    private long mid;
    /**
     * room_info stays null until set, so callers must check it before reaching into its counters,
     * owner or settings.
     */
    private RoomInfoBean room_info;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(int operation_type) {
        this.operation_type = operation_type;
    }

    public OwnerInfoBean getOwner_info() {
        return owner_info;
    }

    public void setOwner_info(OwnerInfoBean owner_info) {
        this.owner_info = owner_info;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public RoomInfoBean getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomInfoBean room_info) {
        this.room_info = room_info;
    }

    /**
     * Holds only the follow flag from the top-level owner_info. It is an int rather than a
     * boolean, so whatever number arrives is kept as is, and it reads 0 when unset.
     */
    public static class OwnerInfoBean {
        /**
         * is_followed : 1
         */

        private int is_followed;

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }
    }

    /**
     * Describes the room itself: string and numeric ids, counts, time values, text fields, and
     * nested beans for counters, owner and settings.
     */
    public static class RoomInfoBean {
        /**
         * room_id : 123
         * counters : {"praise_count":777,"onlines":2,"play_count":20}
         * max_onlines : 0
         * owner_info : {"uid":1,"user_system":"1"}
         * end_time : 0
         * created_at : 123456
         * type : 1
         * onlines : 0
         * title : room title
         * setting : {"allow_praise":1,"max_onlines":0,"allow_comment":1,"playback_start_time":3000,"use_timestamp":0,"heartbeat_interval":5,"allow_interact":1}
         * owner_user_system : 1
         * notification : aaa
         * start_time : 0
         * update_time : 1475221465
         * status_id : 123
         * name : setting title
         * owner_uid : 1
         * room_sys_id : 111
         * praise_count : 77
         * pic_url : http://www.baidu.com
         * container_id : uxin_5151
         * introduction : abcdefg
         */

        private String room_id;
        /**
         * counters repeats praise_count and onlines, which also sit directly on this bean. The
         * sample gives different numbers (777 against 77, and 2 against 0), so the two sets are
         * separate values and nothing here keeps them in step.
         */
        private CountersBean counters;
        /**
         * max_onlines also appears inside setting; the two are independent fields and setting one
         * leaves the other unchanged.
         */
        private int max_onlines;
        private OwnerInfoBeanX owner_info;
        /**
         * end_time and start_time are ints, so they hold at most 2147483647, while created_at and
         * update_time are longs. A value above that limit fits only in the latter two.
         */
        private int end_time;
        private long created_at;
        private int type;
        private int onlines;
        private String title;
        private SettingBean setting;
        private String owner_user_system;
        private String notification;
        private int start_time;
        private long update_time;
        private int status_id;
        /**
         * owner_uid and owner_user_system mirror uid and user_system in OwnerInfoBeanX. Nothing
         * ties the flat copies to the nested ones.
         */
        private long owner_uid;
        private String name;
        /**
         * room_sys_id is a numeric long, separate from the string room_id; the sample shows 111
         * and "123".
         */
        private long room_sys_id;
        private int praise_count;
        private String pic_url;
        private String container_id;
        private String introduction;
        /**
         * status has no key in the sample block and is a separate field from status_id. Unless
         * something sets it, it reads as 0.
         */
        private int status;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public CountersBean getCounters() {
            return counters;
        }

        public void setCounters(CountersBean counters) {
            this.counters = counters;
        }

        public int getMax_onlines() {
            return max_onlines;
        }

        public void setMax_onlines(int max_onlines) {
            this.max_onlines = max_onlines;
        }

        public OwnerInfoBeanX getOwner_info() {
            return owner_info;
        }

        public void setOwner_info(OwnerInfoBeanX owner_info) {
            this.owner_info = owner_info;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getOnlines() {
            return onlines;
        }

        public void setOnlines(int onlines) {
            this.onlines = onlines;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public SettingBean getSetting() {
            return setting;
        }

        public void setSetting(SettingBean setting) {
            this.setting = setting;
        }

        public String getOwner_user_system() {
            return owner_user_system;
        }

        public void setOwner_user_system(String owner_user_system) {
            this.owner_user_system = owner_user_system;
        }

        public String getNotification() {
            return notification;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public int getStatus_id() {
            return status_id;
        }

        public void setStatus_id(int status_id) {
            this.status_id = status_id;
        }

        public long getOwner_uid() {
            return owner_uid;
        }

        public void setOwner_uid(long owner_uid) {
            this.owner_uid = owner_uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getRoom_sys_id() {
            return room_sys_id;
        }

        public void setRoom_sys_id(long room_sys_id) {
            this.room_sys_id = room_sys_id;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getContainer_id() {
            return container_id;
        }

        public void setContainer_id(String container_id) {
            this.container_id = container_id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Counters nested in room_info. All three are ints, so each holds at most 2147483647.
         */
        public static class CountersBean {
            /**
             * praise_count : 777
             * onlines : 2
             * play_count : 20
             */

            private int praise_count;
            private int onlines;
            private int play_count;

            public int getPraise_count() {
                return praise_count;
            }

            public void setPraise_count(int praise_count) {
                this.praise_count = praise_count;
            }

            public int getOnlines() {
                return onlines;
            }

            public void setOnlines(int onlines) {
                this.onlines = onlines;
            }

            public int getPlay_count() {
                return play_count;
            }

            public void setPlay_count(int play_count) {
                this.play_count = play_count;
            }
        }

        /**
         * Owner identity nested in room_info: a long uid plus user_system. The sample sends
         * user_system as the string "1", so it stays a String and is never parsed here.
         */
        public static class OwnerInfoBeanX {
            /**
             * uid : 1
             * user_system : 1
             */

            private long uid;
            private String user_system;

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }

            public String getUser_system() {
                return user_system;
            }

            public void setUser_system(String user_system) {
                this.user_system = user_system;
            }
        }

        /**
         * Room switches and numeric settings, every one an int. The allow_ fields carry flags that
         * the sample sets to 1.
         */
        public static class SettingBean {
            /**
             * allow_praise : 1
             * max_onlines : 0
             * allow_comment : 1
             * playback_start_time : 3000
             * use_timestamp : 0
             * heartbeat_interval : 5
             * allow_interact : 1
             */

            private int allow_praise;
            private int max_onlines;
            private int allow_comment;
            /**
             * playback_start_time and heartbeat_interval are bare numbers with no unit fixed by
             * this code; the sample gives 3000 and 5.
             */
            private int playback_start_time;
            private int use_timestamp;
            private int heartbeat_interval;
            private int allow_interact;

			/**
			 * censor_policy, stream_delay_time and robot_type have no key in the sample block, so
			 * they read as 0 whenever nothing sets them.
			 */
			private int censor_policy;
            private int stream_delay_time;
            private int robot_type;

			public int getAllow_praise() {
                return allow_praise;
            }

            public int getCensor_policy() {
                return censor_policy;
            }

            public void setCensor_policy(int censor_policy) {
                this.censor_policy = censor_policy;
            }

            public int getStream_delay_time() {
                return stream_delay_time;
            }

            public void setStream_delay_time(int stream_delay_time) {
                this.stream_delay_time = stream_delay_time;
            }

            public int getRobot_type() {
                return robot_type;
            }

            public void setRobot_type(int robot_type) {
                this.robot_type = robot_type;
            }

            public void setAllow_praise(int allow_praise) {
                this.allow_praise = allow_praise;
            }

            public int getMax_onlines() {
                return max_onlines;
            }

            public void setMax_onlines(int max_onlines) {
                this.max_onlines = max_onlines;
            }

            public int getAllow_comment() {
                return allow_comment;
            }

            public void setAllow_comment(int allow_comment) {
                this.allow_comment = allow_comment;
            }

            public int getPlayback_start_time() {
                return playback_start_time;
            }

            public void setPlayback_start_time(int playback_start_time) {
                this.playback_start_time = playback_start_time;
            }

            public int getUse_timestamp() {
                return use_timestamp;
            }

            public void setUse_timestamp(int use_timestamp) {
                this.use_timestamp = use_timestamp;
            }

            public int getHeartbeat_interval() {
                return heartbeat_interval;
            }

            public void setHeartbeat_interval(int heartbeat_interval) {
                this.heartbeat_interval = heartbeat_interval;
            }

            public int getAllow_interact() {
                return allow_interact;
            }

            public void setAllow_interact(int allow_interact) {
                this.allow_interact = allow_interact;
            }
        }
    }
}

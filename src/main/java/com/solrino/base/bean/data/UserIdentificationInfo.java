/*
 * Collects the values shown for a user's identification: uid, level, user type, member type,
 * manager and animation flags, fans group name, style and level, an upgrade count, a room flag and
 * noble data. The outer class has only getters, and all values are written through the nested
 * Builder, which fills one instance field by field and hands it out from build. setNoble is the
 * only builder setter that converts its input, turning a DataIMNoble into a DataNoble through
 * UserExtraInfoFactory.
 */
package com.solrino.base.bean.data;

import com.solrino.helper.UserExtraInfoFactory;

/**
 * 用户身份信息 shown by UserIdentificationInfoLayout: level, manager, fans group and noble.
 * Built with Builder.
 */
public class UserIdentificationInfo implements BaseData {
    private long uid;
    private int level;
    private int usertype;
    private int memberType;
    private boolean manager;
    private boolean yearUseAnim;
    private boolean buyFansGroup;
    private String fansGroupName;
    private int styleId;
    private int fansGroupLevel;
    private int upGradeInFiveMinute;
    private boolean fromRoom;
    private DataNoble noble;

    public long getUid() {
        return uid;
    }

    public int getLevel() {
        return level;
    }

    public int getUsertype() {
        return usertype;
    }

    public int getMemberType() {
        return memberType;
    }

    public boolean isManager() {
        return manager;
    }

    public boolean isYearUseAnim() {
        return yearUseAnim;
    }

    public boolean isBuyFansGroup() {
        return buyFansGroup;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getFansGroupLevel() {
        return fansGroupLevel;
    }

    public int getUpGradeInFiveMinute() {
        return upGradeInFiveMinute;
    }

    public boolean isFromRoom() {
        return fromRoom;
    }

    public DataNoble getNoble() {
        return noble;
    }

    /**
     * Each setter returns this, so calls can be chained in any order; only setNoble does more than
     * a plain assignment.
     */
    public static class Builder {
        /**
         * The builder writes into one instance created up front, so build returns that same object
         * each time. A setter called after build changes an object already handed out, so use a
         * new Builder for each info.
         */
        private final UserIdentificationInfo info = new UserIdentificationInfo();

        public Builder setUid(long uid) {
            info.uid = uid;
            return this;
        }

        public Builder setLevel(int level) {
            info.level = level;
            return this;
        }

        public Builder setUsertype(int usertype) {
            info.usertype = usertype;
            return this;
        }

        public Builder setMemberType(int memberType) {
            info.memberType = memberType;
            return this;
        }

        public Builder setManager(boolean manager) {
            info.manager = manager;
            return this;
        }

        public Builder setYearUseAnim(boolean yearUseAnim) {
            info.yearUseAnim = yearUseAnim;
            return this;
        }

        public Builder setBuyFansGroup(boolean buyFansGroup) {
            info.buyFansGroup = buyFansGroup;
            return this;
        }

        public Builder setFansGroupName(String fansGroupName) {
            info.fansGroupName = fansGroupName;
            return this;
        }

        public Builder setStyleId(int styleId) {
            info.styleId = styleId;
            return this;
        }

        public Builder setFansGroupLevel(int fansGroupLevel) {
            info.fansGroupLevel = fansGroupLevel;
            return this;
        }

        public Builder setUpGradeInFiveMinute(int upGradeInFiveMinute) {
            info.upGradeInFiveMinute = upGradeInFiveMinute;
            return this;
        }

        public Builder setFromRoom(boolean fromRoom) {
            info.fromRoom = fromRoom;
            return this;
        }

        /**
         * The IM noble is kept as a DataNoble, converted as UserExtraInfoFactory.fromIMNoble does.
         */
        public Builder setNoble(DataIMNoble noble) {
            // fromIMNoble is called with 0 for both of its first two arguments, and only the
            // DataNoble taken from the resulting UserExtraInfo is kept.
            info.noble = UserExtraInfoFactory.fromIMNoble(0, 0, noble).getUserNobleResp();
            return this;
        }

        /**
         * No checks run here: unset fields keep their defaults of 0, false or null, and the
         * instance is returned without copying.
         */
        public UserIdentificationInfo build() {
            return info;
        }
    }
}

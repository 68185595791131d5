/*
 * Groups tags by a describe type code: the data list holds Group entries, and each Group pairs an
 * int describeType with its own list of DataTag.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataUserTagList implements BaseData {

    /**
     * These three codes are values that Group.describeType can be compared against; nothing here
     * limits describeType to them.
     */
    public static final int NICKNAME_ONE_DESCRIBE_TYPE = 5;
    public static final int NICKNAME_TWO_DESCRIBE_TYPE = 6;
    public static final int VOICE_DESCRIBE_TYPE = 7;

    private List<Group> data;

    public List<Group> getData() {
        return data;
    }

    public void setData(List<Group> data) {
        this.data = data;
    }

    /**
     * Group is an inner class, not a static one, so every instance is tied to an enclosing
     * DataUserTagList and is created in code as outer.new Group().
     */
    public class Group {
        private int describeType;

        private List<DataTag> tagResps;

        public int getDescribeType() {
            return describeType;
        }

        public void setDescribeType(int describeType) {
            this.describeType = describeType;
        }

        public List<DataTag> getTagResps() {
            return tagResps;
        }

        public void setTagResps(List<DataTag> tagResps) {
            this.tagResps = tagResps;
        }
    }
}

/*
 * Models one search result row. It reuses the timeline item base and adds four optional sections:
 * a room lane, a user lane, a tag lane and a keyin card. The isItemType... checks compare the item
 * type inherited from TimelineItemResp with the Type codes to tell which kind of row this is.
 * getAdapterItemType returns that same number for MultiItemType. Each lane carries its own list, a
 * long count and a has-more flag; the keyin card holds one user and a room list.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.MultiItemType;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONObject;

/**
 * Each section field is null unless set, so code reading a row should check the type first and
 * then call only the matching section getter.
 */
public class DataSearchResult extends TimelineItemResp implements MultiItemType {

    private LaneRoomResp laneRoomResp;

    private LaneUserResp laneUserResp;

    private LaneTagResp laneTagResp;

    private KeyinResp signetCardResp;

    public KeyinResp getSignetCardResp() {
        return signetCardResp;
    }

    public void setSignetCardResp(KeyinResp signetCardResp) {
        this.signetCardResp = signetCardResp;
    }

    public LaneRoomResp getLaneRoomResp() {
        return laneRoomResp;
    }

    public void setLaneRoomResp(LaneRoomResp laneRoomResp) {
        this.laneRoomResp = laneRoomResp;
    }

    public LaneUserResp getLaneUserResp() {
        return laneUserResp;
    }

    public void setLaneUserResp(LaneUserResp laneUserResp) {
        this.laneUserResp = laneUserResp;
    }

    public LaneTagResp getLaneTagResp() {
        return laneTagResp;
    }

    public void setLaneTagResp(LaneTagResp laneTagResp) {
        this.laneTagResp = laneTagResp;
    }


    /**
     * Returns the inherited item type unchanged, so the adapter type and the Type codes share one
     * number space. For example, a row whose item type is 202 returns 202 here, and
     * isItemTypeLaneUser() is true.
     */
    @Override
    public int getAdapterItemType() {
        return getItemType();
    }

    /**
     * Each check is a plain int equality against one Type code. A type outside 201 to 204 makes
     * all four checks return false.
     */
    public boolean isItemTypeLaneLive() {
        return getItemType() == Type.LANE_LIVE;
    }

    public boolean isItemTypeLaneGroup() {
        return getItemType() == Type.LANE_GROUP;
    }

    public boolean isItemTypeLaneUser() {
        return getItemType() == Type.LANE_USER;
    }

    public boolean isItemTypeLaneKeyin() {
        return getItemType() == Type.KE_YIN_USER;
    }

    @Override
    public JSONObject getExtraExpData() {
        // Returns the TimelineItemResp value with no change.
        return super.getExtraExpData();
    }

    /**
     * The codes are package-private static finals inside a protected class, so code outside this
     * package reads them only through the isItemType... methods. They are compile-time constants,
     * which callers inline, so changing one requires recompiling those callers.
     */
    protected static class Type implements ItemType {

        static final int KE_YIN_USER = 201;

        static final int LANE_USER = 202;

        static final int LANE_LIVE = 203;

        static final int LANE_GROUP = 204;

    }

    /**
     * Room lane: a list of DataLiveRoomInfo, a long count and a has-more flag. The count is stored
     * apart from the list and is not its size.
     */
    public static class LaneRoomResp {

        private List<DataLiveRoomInfo> roomRespList;

        private long count;

        //是否有下一页
        private boolean isMore;

        public List<DataLiveRoomInfo> getRoomRespList() {
            return roomRespList;
        }

        public void setRoomRespList(List<DataLiveRoomInfo> roomRespList) {
            this.roomRespList = roomRespList;
        }


        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        /**
         * isMore() and setMore() form the bean property named more, while the field itself is
         * named isMore, the same pattern as DataNobleClassification.isLight.
         */
        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }
    }

    /**
     * User lane: the same count and has-more layout as the room lane, with DataLogin entries.
     */
    public static class LaneUserResp {
        List<DataLogin> userRespList;

        private long count;

        //是否有下一页
        private boolean isMore;

        public List<DataLogin> getUserRespList() {
            return userRespList;
        }

        public void setUserRespList(List<DataLogin> userRespList) {
            this.userRespList = userRespList;
        }


        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }
    }

    /**
     * Tag lane: the same layout, with DataGroup entries.
     */
    public static class LaneTagResp {
        private List<DataGroup> tagRespList;
        private long count;

        //是否有下一页
        private boolean isMore;

        public List<DataGroup> getTagRespList() {
            return tagRespList;
        }

        public void setTagRespList(List<DataGroup> tagRespList) {
            this.tagRespList = tagRespList;
        }


        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public boolean isMore() {
            return isMore;
        }

        public void setMore(boolean more) {
            isMore = more;
        }
    }

    //印章card
    public static class KeyinResp {
        /**
         * Unlike the three lanes, the card has no count or has-more flag; it holds one user and
         * that user's room list.
         */
        private DataLogin userResp;

        private List<DataLiveRoomInfo> roomRespList;

        public DataLogin getUserResp() {
            return userResp;
        }

        public void setUserResp(DataLogin userResp) {
            this.userResp = userResp;
        }

        public List<DataLiveRoomInfo> getRoomRespList() {
            return roomRespList;
        }

        public void setRoomRespList(List<DataLiveRoomInfo> roomRespList) {
            this.roomRespList = roomRespList;}
    }
}

/*
 * Models a feed page held in one object. It carries lists of classification entries, buttons, ads,
 * live rooms, timeline items, search texts and pinned items. It also holds texts, a tag, a
 * reference count, page counters, a playback visibility setting and a bound anchor id, and the
 * outer class only stores and returns these values. Three nested types describe single items.
 * DynamicEntity wraps one feed item whose int type decides which nested object supplies its id and
 * business type. LivingEntity pairs a live room with its user and tag data, and DynamicTop
 * describes a pinned item. Unset fields stay null or 0.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataDynamicFeedFlow implements BaseData {
    //分类IP对应RoomId
    private List<DataIficationIpList> classificationIpList;

    /**
     * A single DataOnlineUserListResp object rather than a java.util.List.
     */
    private DataOnlineUserListResp onlineUserRespList;

    private List<DataButton> buttons;

    private List<DataAdv> advInfoList;

    private List<LivingEntity> living;

    /**
     * Holds TimelineItemResp objects directly, not DynamicEntity wrappers.
     */
    private List<TimelineItemResp> dynamic;

    private List<String> searchText;

    private List<DynamicTop> dynamicTop;

    private String dynamicText;

    private DataTag tagResp;

    /**
     * Initialised to 0L, which equals the default for a long, so an unset count reads 0.
     */
    private long refCount= 0L;

    private String copywriter;

    /**
     * These are four independent page counters. The class does not compute pageTotal from
     * dataTotal and pageSize, so each holds whatever was last set.
     */
    private int pageNo;
    private int pageSize;
    private int dataTotal;
    private int pageTotal;

    private DataLiveRange playbackVisibility;

    private long bindAnchorId;

    public long getBindAnchorId() {
        return bindAnchorId;
    }

    public void setBindAnchorId(long bindAnchorId) {
        this.bindAnchorId = bindAnchorId;
    }

    public long getRefCount() {
        return refCount;
    }

    public void setRefCount(long refCount) {
        this.refCount = refCount;
    }

    public DataTag getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataTag tagResp) {
        this.tagResp = tagResp;
    }

    public List<String> getSearchText() {
        return searchText;
    }

    public void setSearchText(List<String> searchText) {
        this.searchText = searchText;
    }

    public List<DynamicTop> getDynamicTop() {
        return dynamicTop;
    }

    public void setDynamicTop(List<DynamicTop> dynamicTop) {
        this.dynamicTop = dynamicTop;
    }

    public List<DataIficationIpList> getClassificationIpList() {
        return classificationIpList;
    }

    public void setClassificationIpList(List<DataIficationIpList> classificationIpList) {
        this.classificationIpList = classificationIpList;
    }

    public String getDynamicText() {
        return dynamicText;
    }

    public void setDynamicText(String dynamicText) {
        this.dynamicText = dynamicText;
    }

    public List<DataButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<DataButton> buttons) {
        this.buttons = buttons;
    }

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public void setAdvInfoList(List<DataAdv> advInfoList) {
        this.advInfoList = advInfoList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public List<LivingEntity> getLiving() {
        return living;
    }

    public void setLiving(List<LivingEntity> living) {
        this.living = living;
    }

    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }

    public DataOnlineUserListResp getOnlineUserRespList() {
        return onlineUserRespList;
    }

    public void setOnlineUserRespList(DataOnlineUserListResp onlineUserRespList) {
        this.onlineUserRespList = onlineUserRespList;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public DataLiveRange getPlaybackVisibility() {
        return playbackVisibility;
    }

    public void setPlaybackVisibility(DataLiveRange playbackVisibility) {
        this.playbackVisibility = playbackVisibility;
    }

    /**
     * Wraps one feed item. Its int type says which of roomResp, chapterResp or videoDetailResp
     * carries the content, and getDataRealId and getDataBizType read ids and business types from
     * that object. Follow and like states are kept as ints and exposed through both raw getters
     * and boolean helpers.
     */
    public static class DynamicEntity implements BaseData {
        private int type;

        private DataLiveRoomInfo roomResp;

        private DataNovelDetailWithUserInfo novelResp;

        private DataLogin userResp;

        private TimelineItemResp videoDetailResp;

        private ChaptersBean chapterResp;

        private long dynamicId;

        private int isFollowed;

        private int isLiked;

        /**
         * A separate boolean not linked to isFollowed; setFollowed and setIsFollowed do not touch
         * it.
         */
        private boolean isFollowedByHand;

        private int commentCount;

        private int likeCount;

        private String title;

        private String date;

        private List<DataComment> commentRespList;

        public DataNovelDetailWithUserInfo getNovelResp() {
            return novelResp;
        }

        public void setNovelResp(DataNovelDetailWithUserInfo novelResp) {
            this.novelResp = novelResp;
        }

        public boolean isFollowedByHand() {
            return isFollowedByHand;
        }

        public void setIsFollowedByHand(boolean followedByHand) {
            isFollowedByHand = followedByHand;
        }

        public int getIsLiked() {
            return isLiked;
        }

        /**
         * Takes a boolean but stores 1 or 0 in the int field. getIsLiked returns that int, and
         * isLiked() turns it back into a boolean.
         */
        public void setIsLiked(boolean like) {
            if (like){
                this.isLiked = 1;
            }else {
                this.isLiked = 0;
            }
        }

        public ChaptersBean getNovelChapterResp() {
            return chapterResp;
        }

        public void setNovelChapterResp(ChaptersBean chapterResp) {
            this.chapterResp = chapterResp;
        }

        /**
         * The field type is read and written through getDataType and setDataType, and
         * getDataRealId and getDataBizType both switch on it.
         */
        public int getDataType() {
            return type;
        }

        public void setDataType(int dataType) {
            this.type = dataType;
        }

        public DataLiveRoomInfo getRoomResp() {
            return roomResp;
        }

        public void setRoomResp(DataLiveRoomInfo roomResp) {
            this.roomResp = roomResp;
        }

        public DataLogin getUserResp() {
            return userResp;
        }

        public void setUserResp(DataLogin userResp) {
            this.userResp = userResp;
        }

        public TimelineItemResp getVideoDetailResp() {
            return videoDetailResp;
        }

        public void setVideoDetailResp(TimelineItemResp videoDetailResp) {
            this.videoDetailResp = videoDetailResp;
        }

        /**
         * Picks the id that matches the type: 1 gives the room id, 23 the chapter id, and 4, 12,
         * 13 or 107 the video resource id. If the matching object is null, break leaves the switch
         * and 0 is returned, as for any other type. For example, type 12 with no videoDetailResp
         * yields 0, and type 1 with a room whose id is 42 yields 42.
         */
        public long getDataRealId() {
            switch (this.getDataType()) {
                //房间
                case 1:
                    if (getRoomResp() != null) {
                        return getRoomResp().getRoomId();
                    }
                    break;
                case 23:
                    if (getNovelChapterResp() != null) {
                        return getNovelChapterResp().getChapterId();
                    }
                    break;
                //专辑 视频id 和 短视频id
                case 4:
                // 12 and 13 fall through to the 107 branch, like 4, so all four types read the id
                // from videoDetailResp.
                case 12:
                case 13:
                //直播回放
                case 107:
                    if (getVideoDetailResp() != null) {
                        return getVideoDetailResp().getVideoResId();
                    }
                    break;
            }
            return 0;
        }

        /**
         * 返回数据对应的业务类型
         */
        public int getDataBizType() {
            // Types 1 and 23 return their own number when the matching object is present. Types 4,
            // 12, 13 and 107 instead return the bizType of the nested video, which may differ from
            // the type. A missing object or any other type gives 0, so 0 marks an item with no
            // usable business type.
            switch (this.getDataType()) {
                case 1:
                    if (getRoomResp() != null) {
                        return 1;
                    }
                    break;
                case 4:
                case 12:
                case 13:
                case 107:
                    if (getVideoDetailResp() != null) {
                        return getVideoDetailResp().getVideoResp().getBizType();
                    }
                    break;
                case 23:
                    if (getNovelChapterResp() != null) {
                        return 23;
                    }
                    break;
            }
            return 0;
        }

        public long getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(long dynamicId) {
            this.dynamicId = dynamicId;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        /**
         * True only when the stored int is exactly 1.
         */
        public boolean isFollowed() {
            return isFollowed == 1;
        }

        /**
         * Writes 1 or 0. setIsFollowed below writes any int as given, and a value such as 2 then
         * reads as not followed in isFollowed().
         */
        public void setFollowed(boolean followed) {
            if (followed) {
                this.isFollowed = 1;
            } else {
                this.isFollowed = 0;
            }
        }

        public boolean isLiked(){
            return getIsLiked() == 1;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        /**
         * likeCount is a plain int set from outside. setIsLiked does not change it.
         */
        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The date is kept as a String exactly as set, with no parsing or format check here.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * commentCount is a separate int and is not derived from this list's size.
         */
        public List<DataComment> getCommentRespList() {
            return commentRespList;
        }

        public void setCommentRespList(List<DataComment> commentRespList) {
            this.commentRespList = commentRespList;
        }
    }

    /**
     * One entry in the living list: a room, a user, a tag id with its abbreviation, and an int
     * recommendSource, all with plain accessors. Unlike the other nested types, it does not
     * implement BaseData.
     */
    public static class LivingEntity {
        private long tagId;

        private DataLiveRoomInfo roomResp;

        private DataLogin userResp;

        private int recommendSource;

        private String tagAbbr;

        public DataLiveRoomInfo getRoomResp() {
            return roomResp;
        }

        public void setRoomResp(DataLiveRoomInfo roomResp) {
            this.roomResp = roomResp;
        }

        public DataLogin getUserResp() {
            return userResp;
        }

        public void setUserResp(DataLogin userResp) {
            this.userResp = userResp;
        }

        public long getTagId() {
            return tagId;
        }

        public void setTagId(long tagId) {
            this.tagId = tagId;
        }

        public int getRecommendSource() {
            return recommendSource;
        }

        public void setRecommendSource(int recommendSource) {
            this.recommendSource = recommendSource;
        }

        public String getTagAbbr() {
            return tagAbbr;
        }

        public void setTagAbbr(String tagAbbr) {
            this.tagAbbr = tagAbbr;
        }
    }

    /**
     * 动态置顶 消息描述
     */
    public static class DynamicTop implements BaseData {
        /**
         * One pinned item in the dynamicTop list: a group id, a dynamic id, description text, an
         * int bizType and a schema string, all stored and returned unchanged.
         */
        private long groupId;
        private long dynamicId;
        private String desc;
        private int bizType;
        private String schema;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public long getDynamicId() {
            return dynamicId;
        }

        public void setDynamicId(long dynamicId) {
            this.dynamicId = dynamicId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }
    }
}

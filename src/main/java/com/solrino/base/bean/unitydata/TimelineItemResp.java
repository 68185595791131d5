/*
 * Holds one feed item from a network response, with a payload field for each kind of content;
 * itemType decides which payload is read. getDynamicModel maps itemType to the shared DynamicModel
 * view of the matching payload. The like, follow, comment, comment-list and author-uid accessors
 * all go through that view, so their getters return 0, false or null and their setters do nothing
 * when the type has no model. Other lookups such as getRealId, getDataLogin, isRecommend, isTop
 * and getWatchHistoryTime walk if/else chains over the isItemType helpers, read the payload field
 * directly and log codes they do not match. itemType and the payloads are set independently, so
 * both must be set before any of these lookups returns data.
 */
package com.solrino.base.bean.unitydata;

import android.text.TextUtils;

import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataSectionResp;
import com.solrino.base.bean.data.DataUserCollectionResp;
import com.solrino.base.bean.data.FooterData;
import com.solrino.base.log.AppLog;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络返回的数据对应的实体类
 */

public class TimelineItemResp extends BaseVideoData implements BaseExposureData {
    /**
     * Log tag for the AppLog calls made when an itemType falls through getDynamicModel or one of
     * the type-dispatched lookups.
     */
    private static final String TAG = "TimelineItemResp";
    private static final long serialVersionUID = 1870479356601328612L;

    public String getHotTime() {
        return hotTime;
    }

    public void setHotTime(String hotTime) {
        this.hotTime = hotTime;
    }

    public Object getTimelineTag() {
        return timelineTag;
    }

    public void setTimelineTag(Object timelineTag) {
        this.timelineTag = timelineTag;
    }

    private String hotTime;
    private Object timelineTag;

    /**
     * 返回给客户端的item数据类型类型
     */
    public interface ItemType {
        /**
         * Codes compared with == against itemType by the isItemType helpers, getDynamicModel and
         * getExtraExpData. They are declared out of numeric order, so a new code must be checked
         * against every value here to avoid reusing one.
         */
        int NORMAL_ROOM_TYPE = 1; // 房间类型
        int PIA_SHOW = 4; // pia秀内容类型
        int NOVEL_TYPE = 8; // 小说类型章节列表
        int COLUMN_TYPE = 7; // 推荐栏目类型
        int NOVEL_CHAPTER_TYPE = 23; // 小说章节
        int GROUP_TYPE = 25; // 组队类型
        int VIDEO_TYPE = 12; // 热门视频类型
        int CHOICE_VIDEO_TYPE = 13; // 精选视频类型
        int AD_VIDEO_TYPE = 30;
        int IP_OFFICIAL_ANIME_TYPE = 36;
        int AUDIO_TYPE = 37;    //声读集类型
        int CHAT_ROOM_TYPE = 54; // 卧聊房类型
        int TALKER_STORY_TYPE = 103;
        int IMG_TXT = 38; //图文集类型
        int SUBJECT = 40; //专题
        int SUBJECT_IMAGE = 41;
        int SUBJECT_TXT = 42;
        int RECOMMEND_USER_LIST = 43;
        int USER_FOLLOW = 100;

        int RADIO_PLAYER = 105; // 电台节目
        int ALBUM = 106; // 电台专辑
        int VEDIO_OMS = 107;
        int RADIO_PLAYER_SET = 108;
        int ALBUM_SET = 109; // 带集数的电台专辑(适配电台带集数专辑)
    }

    /**
     * True only when contentDelete is exactly 0. isDelete tests for -1, so any other value, such
     * as 1, makes both methods return false.
     */
    public boolean isUnUsable() {
        return contentDelete == 0;
    }

    public int getContentDelete() {
        return contentDelete;
    }

    public void setContentDelete(int contentDelete) {
        this.contentDelete = contentDelete;
    }

    public boolean isDelete() {
        return contentDelete == -1;
    }

    /**
     * 删除标识
     */
    private int contentDelete;

    public DataRadioDramaSet getRadioDramaSetResp() {
        return radioDramaSetResp;
    }

    public void setRadioDramaSetResp(DataRadioDramaSet radioDramaSetResp) {
        this.radioDramaSetResp = radioDramaSetResp;
    }

    /**
     * rad类型内容详情
     */
    private DataRadioDramaSet radioDramaSetResp;

    /**
     * 推荐原因
     */
    private String recommendReason;

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }


    public int getRecommendSource() {
        return recommendSource;
    }

    /**
     * Only values above 0 are copied into the exposure JSON by getExtraExpData; 0 or a negative
     * source is left out.
     */
    public void setRecommendSource(int recommendSource) {
        this.recommendSource = recommendSource;
    }

    /**
     * 数据来源
     */
    private int recommendSource;

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public void setRadioDramaResp(DataRadioDrama radioDramaResp) {
        this.radioDramaResp = radioDramaResp;
    }

    /**
     * 电台album相关内容
     */
    private DataRadioDrama radioDramaResp;

    /**
     * Turns the stored 0/1 flag into a boolean. Only 1 gives true, so 0 or any unexpected value
     * reads as false; the setter takes the raw int.
     */
    public boolean getIsIdolPublish() {
        return isIdolPublish == 1;
    }

    public void setIsIdolPublish(int isIdolPublish) {
        this.isIdolPublish = isIdolPublish;
    }

    /**
     * 偶像团发本字段
     * 0-否， 1-是
     */
    private int isIdolPublish;

    public long getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(long recommendTime) {
        this.recommendTime = recommendTime;
    }

    /**
     * 不是推荐流的推荐时间
     */
    private long recommendTime;


    public DataChatRoomResp getChatRoomResp() {
        return chatRoomResp;
    }

    public void setChatRoomResp(DataChatRoomResp chatRoomResp) {
        this.chatRoomResp = chatRoomResp;
    }

    /**
     * 发现聊天房内容
     */
    private DataChatRoomResp chatRoomResp;

    public FooterData getFooterData() {
        return footerData;
    }

    public void setFooterData(FooterData footerData) {
        this.footerData = footerData;
    }

    /**
     * 评论组件信息
     */
    private FooterData footerData;

    public String getFooterLimitDesc() {
        return footerLimitDesc;
    }

    public void setFooterLimitDesc(String footerLimitDesc) {
        this.footerLimitDesc = footerLimitDesc;
    }

    /**
     * 评论限制描述
     */
    private String footerLimitDesc;

    public DataUserCollectionResp getUserCollectionResp() {
        return userCollectionResp;
    }

    public void setUserCollectionResp(DataUserCollectionResp userCollectionResp) {
        this.userCollectionResp = userCollectionResp;
    }

    /**
     * 用户关注人数的时间线
     */
    private DataUserCollectionResp userCollectionResp;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    /**
     * 用户关注时间内容
     */
    private DataLogin userResp;

    public int getItemType() {
        return itemType;
    }

    /**
     * Changing the type does not clear or replace any payload. Afterwards every type-dispatched
     * accessor reads whichever payload field matches the new value.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 区分当前item的数据类型
     */
    private int itemType;

    public DataSectionResp getSectionResp() {
        return sectionResp;
    }

    public void setSectionResp(DataSectionResp sectionResp) {
        this.sectionResp = sectionResp;
    }

    /**
     * Protected, so subclasses and classes in the same package can read it directly; none of the
     * type dispatch below consults it.
     */
    protected DataAdv advInfoResp;

    private DataSectionResp sectionResp;

    public DataColumnInfo getCategoryResp() {
        return categoryResp;
    }

    public void setCategoryResp(DataColumnInfo categoryResp) {
        this.categoryResp = categoryResp;
    }

    /**
     * 推荐栏目信息
     */
    private DataColumnInfo categoryResp;

    public DataHomeVideoContent getVideoResp() {
        return videoResp;
    }

    public void setVideoResp(DataHomeVideoContent videoResp) {
        this.videoResp = videoResp;
    }

    /**
     * 视频类型内容详情
     */
    private DataHomeVideoContent videoResp;

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    /**
     * 房间类型内容详情
     */
    private DataLiveRoomInfo roomResp;

    public ChaptersBean getChapterResp() {
        return chapterResp;
    }

    public void setChapterResp(ChaptersBean chapterResp) {
        this.chapterResp = chapterResp;
    }

    /**
     * 小说章节内容详情
     */
    private ChaptersBean chapterResp;

    public DataNovelDetailWithUserInfo getNovelResp() {
        return novelResp;
    }

    public void setNovelResp(DataNovelDetailWithUserInfo novelResp) {
        this.novelResp = novelResp;
    }

    /**
     * 小说类型内容详情
     */
    private DataNovelDetailWithUserInfo novelResp;

    public MaterialResp getMaterialResp() {
        return materialResp;
    }

    public void setMaterialResp(MaterialResp materialResp) {
        this.materialResp = materialResp;
    }

    /**
     * 素材内容详情
     */
    private MaterialResp materialResp;

    public DataAdv getAdvInfoResp() {
        return advInfoResp;
    }

    public void setAdvInfoResp(DataAdv advInfoResp) {
        this.advInfoResp = advInfoResp;
    }

    public DataInfoIpDetail getIpContentResp() {
        return ipContentResp;
    }

    public void setIpContentResp(DataInfoIpDetail ipContentResp) {
        this.ipContentResp = ipContentResp;
    }

    private DataInfoIpDetail ipContentResp;

    public DataAnimeInfo getAnimeResp() {
        return animeResp;
    }

    public void setAnimeResp(DataAnimeInfo animeResp) {
        this.animeResp = animeResp;
    }

    private DataAnimeInfo animeResp;

    public DataImgTxtResp getImgTxtResp() {
        return imgTxtResp;
    }

    public void setImgTxtResp(DataImgTxtResp imgTxtResp) {
        this.imgTxtResp = imgTxtResp;
    }

    private DataImgTxtResp imgTxtResp;

    public DataAudioResp getAudioResp() {
        return audioResp;
    }

    public void setAudioResp(DataAudioResp audioResp) {
        this.audioResp = audioResp;
    }

    private DataAudioResp audioResp;

    public DataSubjectResp getSubjectResp() {
        return subjectResp;
    }

    public void setSubjectResp(DataSubjectResp subjectResp) {
        this.subjectResp = subjectResp;
    }

    /**
     * Read only by getRealId, and only for SUBJECT items (40).
     */
    private DataSubjectResp subjectResp;


    public DataGroup getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataGroup tagResp) {
        this.tagResp = tagResp;
    }

    /**
     * Group payload for GROUP_TYPE items: getRealId takes the group id from it and getDataLogin
     * takes the group leader as the owning user.
     */
    private DataGroup tagResp;

    /**
     * 从子类中获取UserResp数据（DynamicModel）
     */
    public DataLogin getUserRespFromChild() {
        // Null when itemType has no DynamicModel, for example RADIO_PLAYER (105). For the
        // non-video types it is also null when the matching payload field is null, since
        // getDynamicModel then returns that null.
        DynamicModel model = getDynamicModel();
        if (null != model) {
            return model.getUserResp();
        }

        return null;
    }

    public void setUserRespFromChild(DataLogin userResp) {
        // Does nothing when there is no model. For video types the user is handed to a VideoModel
        // that getDynamicModel has just built.
        DynamicModel model = getDynamicModel();
        if (null != model) {
            model.setUserResp(userResp);
        }
    }

    /**
     * Four codes count as video: PIA_SHOW 4, VIDEO_TYPE 12, CHOICE_VIDEO_TYPE 13 and VEDIO_OMS
     * 107. These are the same four that getDynamicModel wraps in a VideoModel, so the two lists
     * must be changed together.
     */
    public boolean isItemTypeVideo() {
        return itemType == ItemType.PIA_SHOW || itemType == ItemType.VIDEO_TYPE || itemType == ItemType.CHOICE_VIDEO_TYPE ||
                itemType == ItemType.VEDIO_OMS;
    }

    /**
     * Covers both the novel code (8) and the chapter code (23). Code that needs the chapter alone
     * compares itemType with NOVEL_CHAPTER_TYPE directly, as isRecommend does.
     */
    public boolean isItemTypeNovel() {
        return itemType == ItemType.NOVEL_TYPE || itemType == ItemType.NOVEL_CHAPTER_TYPE;
    }

    public boolean isItemTypeAnimeInfo() {
        return itemType == ItemType.IP_OFFICIAL_ANIME_TYPE;
    }

    public boolean isItemTypeRoom() {
        return itemType == ItemType.NORMAL_ROOM_TYPE;
    }

    public boolean isItemTypeAudio() {
        return itemType == ItemType.AUDIO_TYPE;
    }

    public boolean isItemTypeImgtxt() {
        return itemType == ItemType.IMG_TXT;
    }

    public boolean isItemTypeSubject() {
        return itemType == ItemType.SUBJECT;
    }

    public boolean isItemTypeGroup() {
        return itemType == ItemType.GROUP_TYPE;
    }

    public boolean isItemTypeChat() {
        return itemType == ItemType.CHAT_ROOM_TYPE;
    }

    public boolean isTalkerType() {
        return itemType == ItemType.TALKER_STORY_TYPE;
    }

    public boolean isItemTypeRadio() {
        return itemType == ItemType.RADIO_PLAYER;
    }

    public boolean isItemTypeAlbum() {
        return itemType == ItemType.ALBUM;
    }

    /**
     * Groups RADIO_PLAYER 105 and ALBUM 106, the two codes that getAuthorUid resolves through
     * radioDramaResp instead of through a DynamicModel.
     */
    public boolean isItemTypeRadioAlbum() {
        return itemType == ItemType.RADIO_PLAYER || itemType == ItemType.ALBUM;
    }

    /**
     * Maps itemType to its payload seen as a DynamicModel. Non-video payloads are returned as the
     * stored object, so writes through the result change that payload. The four video codes get a
     * new VideoModel around videoResp on each call. Any other code, for example GROUP_TYPE 25,
     * SUBJECT 40 or RADIO_PLAYER 105, is logged and yields null. A non-video payload field may
     * itself be null, so callers must null-check the result.
     */
    public DynamicModel getDynamicModel() {
        switch (itemType) {
            case ItemType.VEDIO_OMS:
            case ItemType.VIDEO_TYPE:
            case ItemType.CHOICE_VIDEO_TYPE:
            case ItemType.PIA_SHOW:
                // Built again on each call, so two calls for the same item return different
                // wrapper objects and cannot be compared by identity.
                return new VideoModel(getVideoResp());
            case ItemType.NOVEL_TYPE:
                return getNovelResp();
            case ItemType.NOVEL_CHAPTER_TYPE:
                return getChapterResp();
            case ItemType.AUDIO_TYPE:
                return getAudioResp();
            case ItemType.NORMAL_ROOM_TYPE:
                return getRoomResp();
            case ItemType.CHAT_ROOM_TYPE:
                return getChatRoomResp();
            case ItemType.TALKER_STORY_TYPE:
                return getTalkerResp();
            case ItemType.IMG_TXT:
                return getImgTxtResp();
            default:
                AppLog.logLiveCommon(TAG, "getDynamicModel itemType=" + itemType);
                break;
        }
        return null;
    }

    @Override
    public long getVideoResId() {
        // Reads videoResp whatever itemType is, so any item carrying a video payload reports that
        // payload's id; 0 means no video payload is attached.
        if (null != videoResp) {
            return videoResp.getId();
        }
        return 0;
    }

    /**
     * Like getVideoResId, this ignores itemType and returns 0 only when audioResp is null.
     */
    public long getAudioResId() {
        if (null != audioResp) {
            return audioResp.getId();
        }

        return 0;
    }

    @Override
    public String getVideoUrl() {
        // The video payload's file name serves as its URL; null when no video payload is attached.
        if (null != videoResp) {
            return videoResp.getFileName();
        }

        return null;
    }

    @Override
    public long getAuthorUid() {
        // Prefers the DynamicModel's user id. If a model exists but has no user, the result is 0
        // and the radio branch is not tried. Only when there is no model are RADIO_PLAYER and
        // ALBUM resolved through the owner of radioDramaResp. For example, itemType 106 with an
        // owner whose id is 42 gives 42, while GROUP_TYPE 25 always gives 0.
        if (null != getDynamicModel()) {
            if (null != getDynamicModel().getUserResp()) {
                return getDynamicModel().getUserResp().getId();
            }
        } else if (isItemTypeRadioAlbum()) {
            if (null != radioDramaResp) {
                DataLogin userInfo = radioDramaResp.getOwnerResp();
                if (null != userInfo) {
                    return userInfo.getId();
                }
            }
        }
        return 0;

    }

    /**
     * 设置打赏等级
     *
     * @param level
     */
    public void setVideoTipLevel(int level) {
        // Tip values go only to videoResp and are dropped when it is null. For audio items,
        // setCommentRespListAndFeed is the path that updates tip level and total.
        if (null != videoResp) {
            videoResp.setVideoTipLevel(level);
        }
    }

    public void setVideoTotalTipDiamond(long videoTotalTipDiamond) {
        if (null != videoResp) {
            videoResp.setVideoTotalTipDiamond(videoTotalTipDiamond);
        }
    }

    /**
     * True only when getIsLiked returns exactly 1, which needs a DynamicModel, so types without
     * one are always reported as not liked.
     */
    public boolean isLiked() {
        return getIsLiked() == 1;
    }

    public int getIsLiked() {
        int liked = 0;
        if (null != getDynamicModel()) {
            liked = getDynamicModel().getIsLike();
        }
        return liked;
    }

    /**
     * The boolean is stored on the model as 1 or 0; when there is no model the call has no effect.
     */
    public void setIsLiked(boolean liked) {
        DynamicModel dynamicModel = getDynamicModel();
        if (null != dynamicModel) {
            dynamicModel.setIsLike(liked ? 1 : 0);
        }
    }

    /**
     * Returns 0 both for a real zero count and for types without a DynamicModel, so the two cases
     * cannot be told apart here.
     */
    public int getLikeCount() {
        DynamicModel dynamicModel = getDynamicModel();
        if (null != dynamicModel) {
            return dynamicModel.getLikeCount();
        }
        return 0;
    }

    public void setLikeCount(int count) {
        DynamicModel dynamicModel = getDynamicModel();
        if (null != dynamicModel) {
            dynamicModel.setLikeCount(count);
        }
    }


    /**
     * Only a stored 1 counts as followed; a missing model reads as not followed.
     */
    public boolean getIsFollowed() {
        DynamicModel dynamicModel = getDynamicModel();
        if (null != dynamicModel) {
            return dynamicModel.getIsFollowed() == 1;
        }
        return false;
    }

    public void setFollowed(boolean followed) {
        DynamicModel dynamicModel = getDynamicModel();
        if (null != dynamicModel) {
            dynamicModel.setIsFollowed(followed ? 1 : 0);
        }
    }

    /**
     * Any value other than 1, including 0 or a negative code, is written as not followed, so this
     * path only ever passes 1 or 0 to the model.
     */
    public void setIsFollowed(int followed) {
          if (followed == 1){
              setFollowed(true);
          }else {
              setFollowed(false);
          }
    }

    public int getCommentCount() {
        DynamicModel dynamicModel = getDynamicModel();
        if (null != dynamicModel) {
            return dynamicModel.getCommentCount();
        }
        return 0;
    }

    /**
     * Dropped without notice for types that have no DynamicModel, such as group or radio items.
     */
    public void setCommentCount(int count) {
        DynamicModel dynamicModel = getDynamicModel();
        if (null != dynamicModel) {
            dynamicModel.setCommentCount(count);
        }
    }

    /**
     * For exposure reporting, the business type is the raw itemType code, for example 37 for an
     * audio item.
     */
    @Override
    public int getBizType() {
        return getItemType();
    }

    /**
     * The exposure content id is the same per-type id that getRealId resolves, so 0 is reported
     * when the payload is missing.
     */
    @Override
    public long getContentId() {
        return getRealId();
    }

    /**
     * 获取真实数据id
     */
    public long getRealId() {
        // Each branch reads one payload's own id: the room id for rooms, the novel id for
        // NOVEL_TYPE 8, the chapter id for NOVEL_CHAPTER_TYPE 23, and the radio drama id for both
        // radio codes. For example, itemType 23 with a chapterResp whose chapter id is 900 returns
        // 900. itemType 23 with chapterResp null returns 0 without checking novelResp. Codes that
        // match no branch are logged and also give 0.
        if (isItemTypeRoom()) {
            if (null != roomResp) {
                return roomResp.getRoomId();
            }
        } else if (isItemTypeNovel()) {
            if (itemType == ItemType.NOVEL_TYPE) {
                if (null != novelResp) {
                    return novelResp.getNovelId();
                }
            } else {
                if (null != chapterResp) {
                    return chapterResp.getChapterId();
                }
            }
        } else if (isItemTypeVideo()) {
            if (null != videoResp) {
                return videoResp.getId();
            }
        } else if (isItemTypeImgtxt()) {
            if (null != imgTxtResp) {
                return imgTxtResp.getId();
            }
        } else if (isItemTypeAudio()) {
            if (null != audioResp) {
                return audioResp.getId();
            }
        } else if (isItemTypeSubject()) {
            if (null != subjectResp) {
                return subjectResp.getId();
            }
        } else if (isItemTypeGroup()) {
            if (null != tagResp) {
                return tagResp.getId();
            }
        } else if (isItemTypeChat()) {
            if (null != chatRoomResp) {
                return chatRoomResp.getId();
            }
        } else if (isTalkerType()) {
            // Talker stories use the talker payload's chapter id as their content id.
            if (null != talkerResp) {
                return talkerResp.getChapterId();
            }
        } else if (isItemTypeRadio() || isItemTypeAlbum()) {
            if (null != radioDramaResp) {
                return radioDramaResp.getRadioDramaId();
            }
        } else {
            AppLog.logLiveCommon(TAG, "getTitle itemType=" + itemType);
        }
        return 0;
    }

    /**
     * 获取内容所属用户信息
     */
    public DataLogin getDataLogin() {
        // Returns the owning user from the matching payload, with group items using the group
        // leader. Subject and radio codes have no branch here; they are logged and give null, as a
        // missing payload does.
        if (isItemTypeRoom()) {
            if (null != roomResp) {
                DataLogin info = roomResp.getUserInfo();
                return info;
            }
        } else if (isItemTypeNovel()) {
            if (itemType == ItemType.NOVEL_TYPE) {
                if (null != novelResp) {
                    return novelResp.getUserResp();
                }
            } else {
                if (null != chapterResp) {
                    return chapterResp.getUserResp();
                }
            }
        } else if (isItemTypeVideo()) {
            if (null != videoResp) {
                return videoResp.getUserResp();
            }
        } else if (isItemTypeImgtxt()) {
            if (null != imgTxtResp) {
                return imgTxtResp.getUserResp();
            }
        } else if (isItemTypeAudio()) {
            if (null != audioResp) {
                return audioResp.getUserResp();
            }
        } else if (isItemTypeGroup()) {
            if (null != tagResp) {
                return tagResp.getGroupLeaderUserResp();
            }
        } else if (isItemTypeChat()) {
            if (null != chatRoomResp) {
                return chatRoomResp.getUserResp();
            }
        } else if (isTalkerType()) {
            if (null != talkerResp) {
                return talkerResp.getUserResp();
            }
        } else {
            AppLog.logLiveCommon(TAG, "getTitle itemType=" + itemType);
        }
        return null;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        DynamicModel dynamicModel = getDynamicModel();
        if (null != dynamicModel) {
            dynamicModel.setCommentRespList(commentRespList);
        }
    }


    /**
     * Updates the tip level (feed) and tip total together with the comment list. Audio payloads
     * take both through their own setters, and video items take them through the videoResp the
     * wrapper exposes. Every other model gets only the comments. The instanceof tests are false
     * for null, so an item without a model is left unchanged.
     */
    public void setCommentRespListAndFeed(List<DataComment> commentRespList, int feed, long totalRewardAmount) {
        DynamicModel dynamicModel = getDynamicModel();
        // getDynamicModel returns the stored audio payload itself for AUDIO_TYPE, so this cast
        // reaches the same object the item holds.
        if (dynamicModel instanceof DataAudioResp) {
            ((DataAudioResp) dynamicModel).setAudioTipLevel(feed);
            ((DataAudioResp) dynamicModel).setAudioTotalTipDiamond(totalRewardAmount);
            dynamicModel.setCommentRespList(commentRespList);

        } else if (dynamicModel instanceof VideoModel) {
            ((VideoModel) dynamicModel).getVideoResp().setVideoTipLevel(feed);
            ((VideoModel) dynamicModel).getVideoResp().setVideoTotalTipDiamond(totalRewardAmount);
            dynamicModel.setCommentRespList(commentRespList);
        } else if (dynamicModel != null) {
            dynamicModel.setCommentRespList(commentRespList);

        }
    }

    /**
     * 获取观看历史信息
     */
    public String getWatchHistoryTime() {
        // Only room, novel and video types carry watch history. For NOVEL_CHAPTER_TYPE the novel
        // branch still reads novelResp, not chapterResp, so a chapter item without novelResp
        // returns null.
        if (isItemTypeRoom()) {
            if (null != roomResp) {
                return roomResp.getWatchHistoryTime();
            }
        } else if (isItemTypeNovel()) {
            if (null != novelResp) {
                return novelResp.getWatchHistoryTime();
            }
        } else if (isItemTypeVideo()) {
            if (null != videoResp) {
                return videoResp.getWatchHistoryTime();
            }
        } else {
            AppLog.logLiveCommon(TAG, "getWatchHistoryTime itemType=" + itemType);
        }
        return null;
    }

    /**
     * 是否为动漫视频
     */
    public boolean isAnimeVideo() {
        // Stops at a missing videoResp, so a non-video item returns false instead of dereferencing
        // null.
        return null != videoResp && videoResp.isAnimeVideo();
    }

    /**
     * 获取推荐位信息
     */
    public boolean isRecommend() {
        // NOVEL_CHAPTER_TYPE is tested before isItemTypeNovel, so chapter items read chapterResp
        // and only NOVEL_TYPE reaches the novel branch further down. Moving that branch would send
        // chapters to novelResp. A stored 1 is the only value that counts as recommended.
        if (isItemTypeRoom()) {
            if (null != roomResp) {
                return roomResp.getIsRecommend() == 1;
            }
        } else if (itemType == ItemType.NOVEL_CHAPTER_TYPE) {
            if (null != chapterResp) {
                return chapterResp.getIsRecommend() == 1;
            }
        } else if (isItemTypeVideo()) {
            if (null != videoResp) {
                return videoResp.getIsRecommend() == 1;
            }
        } else if (isItemTypeImgtxt()) {
            if (null != imgTxtResp) {
                return imgTxtResp.getIsRecommend() == 1;
            }
        } else if (isItemTypeAudio()) {
            if (null != audioResp) {
                return audioResp.getIsRecommend() == 1;
            }
        } else if (isItemTypeChat()) {
            if (null != chatRoomResp) {
                return chatRoomResp.getIsRecommend() == 1;
            }
        } else if (isItemTypeNovel()) {
            if (null != novelResp) {
                return novelResp.getIsRecommend() == 1;
            }
        } else if (isTalkerType()) {
            if (null != talkerResp) {
                return talkerResp.getIsRecommend() == 1;
            }
        } else {
            AppLog.logLiveCommon(TAG, "isRecommend itemType=" + itemType);
        }
        return false;
    }

    /**
     * Follows the same branch order as isRecommend, so a value written here is read back from the
     * same payload. Codes outside these branches are logged and the value is ignored.
     */
    public void setIsRecommend(int isRecommend) {
        if (isItemTypeRoom()) {
            if (null != roomResp) {
                roomResp.setIsRecommend(isRecommend);
            }
        } else if (itemType == ItemType.NOVEL_CHAPTER_TYPE) {
            if (null != chapterResp) {
                chapterResp.setIsRecommend(isRecommend);
            }
        } else if (isItemTypeVideo()) {
            if (null != videoResp) {
                videoResp.setIsRecommend(isRecommend);
            }
        } else if (isItemTypeImgtxt()) {
            if (null != imgTxtResp) {
                imgTxtResp.setIsRecommend(isRecommend);
            }
        } else if (isItemTypeAudio()) {
            if (null != audioResp) {
                audioResp.setIsRecommend(isRecommend);
            }
        } else if (isItemTypeChat()) {
            if (null != chatRoomResp) {
                chatRoomResp.setIsRecommend(isRecommend);
            }
        } else if (isItemTypeNovel()) {
            if (null != novelResp) {
                novelResp.setIsRecommend(isRecommend);
            }
        } else if (isTalkerType()) {
            if (null != talkerResp) {
                talkerResp.setIsRecommend(isRecommend);
            }
        } else {
            AppLog.logLiveCommon(TAG, "isRecommend itemType=" + itemType);
        }
    }

    /**
     * 获取置顶信息
     */
    public boolean isTop() {
        // Same branch order as isRecommend, with chapter items checked before the general novel
        // test. Only a stored 1 counts as pinned, and a missing payload gives false.
        if (isItemTypeRoom()) {
            if (null != roomResp) {
                return roomResp.getIsTop() == 1;
            }
        } else if (itemType == ItemType.NOVEL_CHAPTER_TYPE) {
            if (null != chapterResp) {
                return chapterResp.getIsTop() == 1;
            }
        } else if (isItemTypeVideo()) {
            if (null != videoResp) {
                return videoResp.getIsTop() == 1;
            }
        } else if (isItemTypeImgtxt()) {
            if (null != imgTxtResp) {
                return imgTxtResp.getIsTop() == 1;
            }
        } else if (isItemTypeAudio()) {
            if (null != audioResp) {
                return audioResp.getIsTop() == 1;
            }
        } else if (isItemTypeChat()) {
            if (null != chatRoomResp) {
                return chatRoomResp.getIsTop() == 1;
            }
        } else if (isItemTypeNovel()) {
            if (null != novelResp) {
                return novelResp.getIsTop() == 1;
            }
        } else if (isTalkerType()) {
            if (null != talkerResp) {
                return talkerResp.getIsTop() == 1;
            }
        } else {
            AppLog.logLiveCommon(TAG, "isTop itemType=" + itemType);
        }
        return false;
    }

    /**
     * Yields the video payload's label string. It returns an empty string, never null, when
     * videoResp, its label exposure object or the labels are missing or empty.
     */
    private String getLabelContent() {
        String label = "";
        if (null != getVideoResp() && null != getVideoResp().getLabelExposureResp()
                && !TextUtils.isEmpty(getVideoResp().getLabelExposureResp().getLabels())) {
            label = getVideoResp().getLabelExposureResp().getLabels();
        }
        return label;
    }

    @Override
    public String getLabels() {
        return getLabelContent();
    }

    @Override
    public JSONObject getExtraExpData() {
        // Starts from the payload's own exposure JSON for the listed types. Other codes, such as
        // GROUP_TYPE, SUBJECT or the radio codes, leave this null, and then nothing is added and
        // null is returned.
        JSONObject dataJson = null;
        switch (itemType) {
            case ItemType.NORMAL_ROOM_TYPE:
                dataJson = null != roomResp ? roomResp.getExtraExpData() : null;
                break;
            case ItemType.PIA_SHOW:
                dataJson = null != videoResp ? videoResp.getExtraExposureData() : null;
                break;
            case ItemType.NOVEL_TYPE:
                dataJson = null != novelResp ? novelResp.getExtraExpData() : null;
                break;
            case ItemType.NOVEL_CHAPTER_TYPE:
                dataJson = null != chapterResp ? chapterResp.getExtraExposureData() : null;
                break;
            case ItemType.AUDIO_TYPE:
                dataJson = null != audioResp ? audioResp.getExtraExposureData() : null;
                break;
            case ItemType.CHAT_ROOM_TYPE:
                dataJson = null != chatRoomResp ? chatRoomResp.getExtraExposureData() : null;
                break;
            case ItemType.VIDEO_TYPE:
            case ItemType.VEDIO_OMS:
            case ItemType.CHOICE_VIDEO_TYPE:
                dataJson = null != videoResp ? videoResp.getExtraExposureData() : null;
                break;
            case ItemType.IMG_TXT:
                dataJson = null != imgTxtResp ? imgTxtResp.getExtraExposureData() : null;
                break;
            default:
                break;
        }
        // uid and recommendSource are put into the JSON that the payload returned, and
        // recommendSource is added only when positive. For example, an AUDIO_TYPE item whose
        // author id is 7 and whose recommendSource is 2 gets uid 7 and recommendSource 2; with
        // recommendSource 0 only uid is added.
        if (null != dataJson) {
            try {
                dataJson.put("uid", getAuthorUid());
                if (recommendSource > 0) {
                    dataJson.put("recommendSource", recommendSource);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataJson;
    }

    private List<DataLogin> tipUserListResp;

    public int getTipCountResp() {
        return tipCountResp;
    }

    public void setTipCountResp(int tipCountResp) {
        this.tipCountResp = tipCountResp;
    }

    /**
     * 打赏人数
     */
    private int tipCountResp;

    /**
     * 打赏人信息列表
     */
    public List<DataLogin> getTipUserListResp() {
        return tipUserListResp;
    }


    public void setTipUserListResp(List<DataLogin> tipUserListResp) {
        this.tipUserListResp = tipUserListResp;
    }

    /**
     * Payload for TALKER_STORY_TYPE items, read by getDynamicModel, getRealId, getDataLogin,
     * isRecommend, setIsRecommend and isTop.
     */
    private TakerResp talkerResp;

    public TakerResp getTalkerResp() {
        return talkerResp;
    }

    public void setTalkerResp(TakerResp talkerResp) {
        this.talkerResp = talkerResp;
    }
}

/*
 * Describes one group of search suggestions, whose content type selects which of three lists
 * applies: novels, radio dramas or live rooms. All three lists exist side by side. No method here
 * picks a list by contentType or checks that only the matching list is filled, so callers must
 * branch on contentType themselves.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSearchRecommend implements BaseData {

    /**
     * 联想词推荐--小说
     */
    public static final int CONTENT_TYPE_NOVEL = 1;

    /**
     * 联想词推荐--广播剧
     */
    public static final int CONTENT_TYPE_RADIO_DRAMA = 2;

    /**
     * 联想词推荐--直播
     */
    public static final int CONTENT_TYPE_LIVE = 3;

    /**
     * 联想词推荐内容， 1--小说  2--广播剧  3--直播
     */
    private int contentType;

    /**
     * 分类标题
     */
    private String title;

    /**
     * 小说推荐列表
     */
    private List<DataNovelDetailWithUserInfo> novelRespList;

    /**
     * 直播间推荐列表
     */
    private List<DataLiveRoomInfo> roomRespList;

    /**
     * 广播剧推荐列表
     */
    private List<DataRadioDrama> radioDramaRespList;


    /**
     * The expected values are CONTENT_TYPE_NOVEL (1), CONTENT_TYPE_RADIO_DRAMA (2) and
     * CONTENT_TYPE_LIVE (3); the setter accepts any int, so the caller must handle an unknown code
     * such as 0.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DataNovelDetailWithUserInfo> getNovelRespList() {
        return novelRespList;
    }

    public void setNovelRespList(List<DataNovelDetailWithUserInfo> novelRespList) {
        this.novelRespList = novelRespList;
    }

    public List<DataLiveRoomInfo> getRoomRespList() {
        return roomRespList;
    }

    public void setRoomRespList(List<DataLiveRoomInfo> roomRespList) {
        this.roomRespList = roomRespList;
    }

    public List<DataRadioDrama> getRadioDramaRespList() {
        return radioDramaRespList;
    }

    public void setRadioDramaRespList(List<DataRadioDrama> radioDramaRespList) {
        this.radioDramaRespList = radioDramaRespList;
    }
}

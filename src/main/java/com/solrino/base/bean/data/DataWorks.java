/*
 * Represents one block of works, with bizType naming its kind and several typed data fields (live
 * rooms, novels, dub novels, videos, anime) alongside a latest time. getItemExposureList meets
 * BaseExposureDataList by switching on bizType, reading only the data field that matches and
 * collecting its items into a new list of BaseExposureData. Data fields that do not match bizType
 * are ignored by that method, so the value of bizType alone decides which items are exposed.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品的信息列表
 */
public class DataWorks implements BaseExposureDataList {

    /* 直播*/
    public static final int WORKS_LIST_TYPE_LIVE = 1;
    public static final int WORKS_LIST_TYPE_NOVEL = 8;
    /* 视频 */
    public static final int WORKS_LIST_TYPE_VIDEO = 12;

    //配音演员相关的小说
    public static final int WORKS_LIST_NOVEL_ACTOR = 104;

    /* 番剧*/
    public static final int WORKS_LIST_TYPE_ANIME = 36;

    //数据类型
    private int bizType;
    //最新时间
    private long latestTime;
    //数据
    private DataLives roomData;
    /**
     * dubNovelData is read under no bizType in getItemExposureList, so it is reachable only
     * through its own getter and setter.
     */
    private DataNovelList novelData;
    private DataNovelList dubNovelData;
    private DataMyVideoWrapper videoData;
    private DataWorkOneTypeList<DataAnimeInfo> animeData;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public DataNovelList getNovelData() {
        return novelData;
    }

    public void setNovelData(DataNovelList novelData) {
        this.novelData = novelData;
    }

    public DataLives getRoomData() {
        return roomData;
    }

    public void setRoomData(DataLives roomData) {
        this.roomData = roomData;
    }

    public DataMyVideoWrapper getVideoData() {
        return videoData;
    }

    public void setVideoData(DataMyVideoWrapper videoData) {
        this.videoData = videoData;
    }

    public DataWorkOneTypeList<DataAnimeInfo> getAnimeData() {
        return animeData;
    }

    public void setAnimeData(DataWorkOneTypeList<DataAnimeInfo> animeData) {
        this.animeData = animeData;
    }

    /**
     * Builds a new list for the four handled bizType values 1, 8, 12 and 36, and returns null for
     * any other value, such as 104; callers must tell null (unhandled type) apart from an empty
     * list (handled type with no data). Example: bizType 12 with videoData holding 3 items returns
     * those 3 items in the same order, while bizType 12 with videoData null returns an empty list.
     */
    @Override
    public List<BaseExposureData> getItemExposureList() {
        // Starts as null so that an unhandled bizType falls through default and returns null
        // rather than an empty list.
        List<BaseExposureData> exposureDataList = null;
        switch (bizType) {
            case WORKS_LIST_TYPE_LIVE:
                exposureDataList = new ArrayList<>();
                if (roomData != null && roomData.getData() != null) {
                    // Reading through List<? extends BaseExposureData> treats each wrapper's
                    // elements as BaseExposureData; the element objects themselves are added, so
                    // the new list shares them with the source list.
                    List<? extends BaseExposureData> temp = roomData.getData();
                    int size = temp.size();
                    // The size is read once before the loop, so the source list must not change
                    // size while it is being copied.
                    for (int index = 0; index < size; index++) {
                        exposureDataList.add(temp.get(index));
                    }
                }
                break;
            case WORKS_LIST_TYPE_NOVEL:
                exposureDataList = new ArrayList<>();
                if (novelData != null && novelData.getData() != null) {
                    List<? extends BaseExposureData> temp = novelData.getData();
                    int size = temp.size();
                    for (int index = 0; index < size; index++) {
                        exposureDataList.add(temp.get(index));
                    }
                }
                break;
            case WORKS_LIST_TYPE_VIDEO:
                exposureDataList = new ArrayList<>();
                // The wrapper is checked before its getData result, so a null videoData or a null
                // inner list both lead to an empty list rather than an exception.
                if (null != videoData && videoData.getData() != null) {
                    List<? extends BaseExposureData> temp = videoData.getData();
                    int size = temp.size();
                    for (int index = 0; index < size; index++) {
                        exposureDataList.add(temp.get(index));
                    }
                }
                break;
            case WORKS_LIST_TYPE_ANIME:
                exposureDataList = new ArrayList<>();
                if (null != animeData && animeData.getData() != null) {
                    List<? extends BaseExposureData> temp = animeData.getData();
                    int size = temp.size();
                    for (int index = 0; index < size; index++) {
                        exposureDataList.add(temp.get(index));
                    }
                }
                break;
            default:
                break;
        }
        return exposureDataList;
    }

    public DataNovelList getDubNovelData() {
        return dubNovelData;
    }

    public void setDubNovelData(DataNovelList dubNovelData) {
        this.dubNovelData = dubNovelData;
    }
}

/*
 * Collects one user's works by kind in separate fields: novel, radio drama, record and video
 * works, plus live room info in roomWork. Each field is set and read independently, and any of
 * them may be null because nothing here fills in defaults.
 */
package com.solrino.base.bean.data;

/**
 * 用户作品 作品类型：videoWorks 视频 novelWorks 小说 recordWorks 电台 radioDramaWorks 电台剧
 */
public class DataUserWorkResp implements BaseData {
    /* 小说相关数据 */
    private DataNovelWorks novelWorks;
    private DataRadioDramaWorks radioDramaWorks;
    private DataRecordWorks recordWorks;

    /* 视频相关数据 */
    private DataVideoWorks videoWorks;

    /* 直播间信息 */
    private DataLiveRoomInfo roomWork;

    public DataNovelWorks getNovelWorks() {
        return novelWorks;
    }

    public void setNovelWorks(DataNovelWorks novelWorks) {
        this.novelWorks = novelWorks;
    }

    public DataRadioDramaWorks getRadioDramaWorks() {
        return radioDramaWorks;
    }

    public void setRadioDramaWorks(DataRadioDramaWorks radioDramaWorks) {
        this.radioDramaWorks = radioDramaWorks;
    }

    public DataRecordWorks getRecordWorks() {
        return recordWorks;
    }

    public void setRecordWorks(DataRecordWorks recordWorks) {
        this.recordWorks = recordWorks;
    }


    public DataVideoWorks getVideoWorks() {
        return videoWorks;
    }

    public void setVideoWorks(DataVideoWorks videoWorks) {
        this.videoWorks = videoWorks;
    }

    /**
     * roomWork holds a DataLiveRoomInfo directly, while the other four fields each hold a works
     * wrapper type.
     */
    public DataLiveRoomInfo getRoomWork() {
        return roomWork;
    }

    public void setRoomWork(DataLiveRoomInfo roomWork) {
        this.roomWork = roomWork;
    }

    @Override
    public String toString() {
        return "DataUserWorkResp{" +
                "novelWorks=" + novelWorks +
                ", radioDramaWorks=" + radioDramaWorks +
                ", recordWorks=" + recordWorks +
                ", videoWorks=" + videoWorks +
                '}';
    }
}

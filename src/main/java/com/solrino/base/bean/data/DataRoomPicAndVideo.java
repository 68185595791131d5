/*
 * Room picture or video item: an int duration, id, media type code, file name, cover picture, and
 * upload type and status. Only uploadType has a setter, so it can change locally while
 * uploadStatus keeps its filled value.
 */
package com.solrino.base.bean.data;

/**
 * 直播间图片/视频
 */
public class DataRoomPicAndVideo implements BaseData {
    private int duration;
    private long id;
    private int mediaType;
    private String fileName;
    private String coverPic;
    private int uploadType;
    private int uploadStatus;

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }
}

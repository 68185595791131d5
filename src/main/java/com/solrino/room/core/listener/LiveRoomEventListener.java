/*
 * Upload callbacks with one progress method, three success methods split by source (local, Pia,
 * out link), and one failure method that carries the video type.
 */
package com.solrino.room.core.listener;

import com.solrino.base.bean.data.DataRoomPicAndVideo;

import java.util.List;

/**
 * 麦上用户上传视频的进度与结果回调.
 */
public interface LiveRoomEventListener {

    void onMicerVideoUploadProgress(int progress);

    void onMicerLocalVideoUploadSuccess(DataRoomPicAndVideo videoBean);

    void onMicerPiaVideoUploadSuccess(List<DataRoomPicAndVideo> videoBeans);

    void onMicerOutLinkUploadSuccess(DataRoomPicAndVideo videoBean);

    void onMicerUploadVideoFailed(int videoType);
}

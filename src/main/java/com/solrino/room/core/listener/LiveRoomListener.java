/*
 * Declares callbacks in three groups. The first covers user actions that start uploads or pick
 * content: camera, image upload, effect and switcher. The second pushes images or short video into
 * the live view. The third reports results of the video upload and the picture and video list
 * fetch.
 */
package com.solrino.room.core.listener;

import com.solrino.base.bean.data.DataRoomPicAndVideo;

import java.util.List;

/**
 * 直播间图片/视频/特效相关回调：由直播间与开播页的presenter实现，
 * 图片视频面板和LiveRoomModel的上传流程回调到这里.
 */
public interface LiveRoomListener {

    void onCamearUploadImage(int uploadType);

    void uploadImage(boolean isUploadOutlink, int uploadType);

    void onAnchorPicVideoSwitcherChanged(boolean isSwitchOpen);

    void sendDisplayImageToLive(String url);

    void sendBgImageToLive(String url);

    void removeDisplayImage();

    void playShortVideoInLive(DataRoomPicAndVideo videoVo);

    void chooseEffect(int effectId);

    void showCameraAction();

    void onUploadVideoProgressChanged(int progress);

    void onGetPicAndShortVideoListSuccess();

    void onUploadVideoFail(int code);

    void onLocalVideoUploadSuccess(DataRoomPicAndVideo data);

    void onPiaVideoUploadSuccess(List<DataRoomPicAndVideo> videoInfo);

    void onOutLinkUploadSuccess(DataRoomPicAndVideo data);
}
